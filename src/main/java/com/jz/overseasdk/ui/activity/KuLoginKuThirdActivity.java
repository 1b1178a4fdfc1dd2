/*
 * Shows a login form for one account, which is either a password account
 * (KuLoginType.LOGIN_KU_SDK) or a token-based type, and starts the matching login through
 * LoginManager2. onCreate inflates the layout and calls initView. initView wires the buttons,
 * fills the fields through restoreLastAccount (from an "accountInfo" intent extra or from the
 * saved SDK credentials), and only then attaches the account text watcher. The loginType field is
 * shared by the dropdown, the watcher and doLogin: it picks which password row showLoginTypeViews
 * displays and which LoginManager2 call doLogin makes. Register and "other login" hand off to
 * other screens and finish this one.
 */
package com.jz.overseasdk.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jz.overseasdk.popup.AccountDropdown;
import com.jz.overseasdk.sdk.LoginManager2;
import com.jz.overseasdk.info.KuLocalAccountInfo;
import com.jz.overseasdk.type.KuLoginType;
import com.jz.overseasdk.ui.base.KuBaseActivity;
import com.jz.overseasdk.util.KuUtil;

import java.util.ArrayList;

public class KuLoginKuThirdActivity extends KuBaseActivity
{

    private EditText accountEt;
    private EditText passwordEt;
    private ImageView accountIconIv;
    private ImageView accountSpinnerIv;
    private CheckBox passwordToggle;
    private TextView passwordLabel;
    private Button registerButton;
    private Button loginButton;
    private TextView otherLoginText;
    /**
     * Same object as this, set in onCreate; used inside listeners, where this would mean the
     * listener.
     */
    private Activity hostActivity;
    /**
     * Filled by restoreLastAccount and handed to the dropdown; when it is empty the spinner arrow
     * is hidden.
     */
    private ArrayList<KuLocalAccountInfo> accountList = null;
    private LinearLayout accountLayout;
    private LinearLayout passwordLayout;
    private LinearLayout thirdPasswordLayout;

    /**
     * Account taken from the intent extra or picked in the dropdown; while non-null, its stored
     * token replaces the one doLogin would otherwise read.
     */
    private KuLocalAccountInfo selectedAccount = null;
    /**
     * Holds a KuLoginType constant: LOGIN_KU_SDK means username and password, and every other
     * value means token login.
     */
    private int loginType;
    /**
     * Starts false (arrow down); flipped once when the dropdown opens and once when it is
     * dismissed, so the two calls stay paired.
     */
    private boolean arrowUp;

    /** Account field text before the latest change. */
    private String previousText;
    /** Account field text after the latest change. */
    private String currentText;

    /**
     * Looks views up by tag rather than by id, sets the localized texts and installs the
     * listeners. restoreLastAccount must run before the text watcher is added, so that filling the
     * fields does not count as a user edit and reset loginType.
     */
    private void initView(final View contentView)
    {
        accountIconIv = (ImageView) contentView.findViewWithTag("ku_login_activity_kuthrid_account_iv");
        accountEt = (EditText) contentView.findViewWithTag("ku_login_activity_kuthrid_account_et");
        accountSpinnerIv = (ImageView) contentView.findViewWithTag("ku_login_activity_kuthrid_account_spinner_iv");
        passwordEt = (EditText) contentView.findViewWithTag("ku_login_activity_kuthird_pwd_et");
        passwordToggle = (CheckBox) contentView.findViewWithTag("ku_login_activity_kuthrid_pwd_cb");
        passwordLabel = (TextView) contentView.findViewWithTag("ku_login_activity_kuthird_pwd_tv");
        registerButton = (Button) contentView.findViewWithTag("ku_login_activity_kuthrid_reigster_btn");
        loginButton = (Button) contentView.findViewWithTag("ku_login_activity_kuthrid_login_btn");
        otherLoginText = (TextView) contentView.findViewWithTag("ku_login_activity_kuthrid_other_login_tv");
        accountLayout = (LinearLayout) contentView.findViewWithTag("ku_login_activity_kuthrid_account_ll");
        passwordLayout = (LinearLayout) contentView.findViewWithTag("ku_login_activity_kuthrid_mk_pwd_ll");
        thirdPasswordLayout = (LinearLayout) contentView.findViewWithTag("ku_login_activity_kuthrid_third_pwd_ll");

        registerButton.setText(
            KuUtil.getLocalizedString(this, "ku_game_third_platfrom_activity_register_txt"));
        loginButton.setText(
            KuUtil.getLocalizedString(this, "ku_game_third_platfrom_activity_login_txt"));
        otherLoginText.setText(
            KuUtil.getLocalizedString(this, "ku_game_third_platfrom_activity_login_other_txt"));
        passwordLabel.setText(
            KuUtil.getLocalizedString(this, "ku_game_third_platfrom_activity_pwd_txt"));
        accountEt.setHint(
            KuUtil.getLocalizedString(this, "ku_game_login_m_activity_account_invalid_txt"));
        passwordEt.setHint(
            KuUtil.getLocalizedString(this, "ku_game_login_m_activity_pwd_invalid_txt"));

        KuBaseActivity.setToggleDrawable(passwordToggle,
            getResourceHelper().createToggleDrawable("ku_icon_eye_close", "ku_icon_eye_open"));
        passwordToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked)
            {
                // Checked shows the password as plain text; unchecked masks it again.
                if (isChecked)
                {
                    passwordEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                else
                {
                    passwordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });

        registerButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(final View v)
            {
                Intent intent = new Intent(hostActivity, KuRegisterKuActivity.class);
                // Passes this screen's local class name to the register screen as "activityName";
                // finish then removes this screen from the back stack.
                intent.putExtra("activityName", hostActivity.getLocalClassName());
                startActivity(intent);
                finish();
            }
        });

        loginButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(final View v)
            {
                doLogin(hostActivity);
            }
        });

        otherLoginText.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(final View v)
            {
                Intent intent = new Intent(hostActivity, KuLoginActivity.class);
                startActivity(intent);
                finish();
            }
        });

        accountSpinnerIv.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(final View v)
            {
                showAccountDropdown();
            }
        });

        // Runs before addTextChangedListener below, so its setText calls reach no watcher.
        restoreLastAccount(this);

        accountEt.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count,
                                          final int after)
            {
                // beforeTextChanged runs before afterTextChanged for the same edit, so
                // previousText is already set when the two are compared.
                previousText = s.toString();
            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before,
                                      final int count)
            {
                currentText = s.toString();
            }

            @Override
            public void afterTextChanged(final Editable s)
            {
                // Reset login type back to SDK when the user manually edits the account field.
                if (!previousText.equals(currentText)
                    && KuLoginType.LOGIN_KU_SDK != loginType)
                {
                    // Example: after an account of type LOGIN_KU_GOOGLE is picked, typing one
                    // letter changes the text, so loginType becomes LOGIN_KU_SDK, the icon
                    // switches and the password row is shown. An edit that leaves the text the
                    // same keeps the token type.
                    loginType = KuLoginType.LOGIN_KU_SDK;
                    accountIconIv.setImageDrawable(
                        getResourceHelper().loadDrawable(KuUtil.getLoginIconName(KuLoginType.LOGIN_KU_SDK)));
                    showLoginTypeViews(loginType);
                }
            }
        });
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to be called before setContentView, which is why it comes first
        // here.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Set before initView, whose listeners read it.
        hostActivity = this;
        View contentView = getResourceHelper()
                  .inflateLayout(this, "ku_sdk_login_kuthird_platform_activity_layout");
        setContentView(contentView);
        initView(contentView);
    }

    /**
     * 恢复上次账号
     */
    private void restoreLastAccount(final Activity activity)
    {
        // Loads the saved accounts, clears both fields, then picks credentials. When the intent
        // has extras, it uses the "accountInfo" entry, keeping that entry's login type and taking
        // its password only for LOGIN_KU_SDK. Otherwise it uses the saved SDK username and
        // password with LOGIN_KU_SDK. Only non-empty values are written back, so a token account
        // leaves the password field empty.
        accountList = LoginManager2.getInstance().getLocalAccounts(activity);
        if (accountList.size() <= 0)
        {
            accountSpinnerIv.setVisibility(View.GONE);
        }

        // 显示上次登录成功的账号
        String username = "";
        String password = "";
        // Cleared first, so earlier text does not survive when no credential is found below.
        accountEt.setText(username);
        passwordEt.setText(password);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null)
        {
            KuLocalAccountInfo info =
                (KuLocalAccountInfo) bundle.get("accountInfo");
            selectedAccount = info;
            username = info.getAccountName();
            loginType = info.getLoginType();
            // Token accounts give no password here; password stays empty and the token row is
            // shown instead of the password row.
            if (loginType == KuLoginType.LOGIN_KU_SDK)
            {
                password = info.getPassword();
            }
        }
        else
        {
            username = KuUtil.getSdkUserName(activity);
            password = KuUtil.getSdkAccountPassword(activity);
            loginType = KuLoginType.LOGIN_KU_SDK;
        }
        showLoginTypeViews(loginType);
        accountIconIv.setImageDrawable(getResourceHelper().loadDrawable(KuUtil.getLoginIconName(loginType)));
        if (!TextUtils.isEmpty(username))
        {
            accountEt.setText(username);
        }
        if (!TextUtils.isEmpty(password))
        {
            passwordEt.setText(password);
        }
    }

    /**
     * 账号下拉列表
     */
    private void showAccountDropdown()
    {
        // Flips the arrow up before the popup opens; the dismiss listener flips it back down.
        toggleDropdownArrow();
        AccountDropdown dropdown = new AccountDropdown();
        dropdown.setPopupWidth(300);
        dropdown.setOnAccountSelectListener(new AccountDropdown.OnAccountSelectListener()
        {

            @Override
            public void onAccountSelected(final KuLocalAccountInfo info)
            {
                selectedAccount = info;
                // setText fires the watcher while loginType still holds the old value, and the
                // watcher may reset it to LOGIN_KU_SDK. Assigning loginType after this line makes
                // the picked account's type win.
                accountEt.setText(selectedAccount.getAccountName());
                accountIconIv.setImageDrawable(getResourceHelper().loadDrawable(KuUtil.getLoginIconName(selectedAccount.getLoginType())));
                loginType = selectedAccount.getLoginType();
                if (loginType == KuLoginType.LOGIN_KU_SDK)
                {
                    // Only password accounts fill the password field; for token accounts the field
                    // keeps its text but is hidden by showLoginTypeViews.
                    passwordEt.setText(selectedAccount.getPassword());
                }
                showLoginTypeViews(loginType);
            }
        });
        dropdown.setOnPopupDismissListener(new AccountDropdown.OnPopupDismissListener()
        {

            @Override
            public void onDismiss()
            {
                toggleDropdownArrow();
            }
        });
        // The popup is anchored under the whole account row, not just the arrow, with no offset.
        PopupWindow popupWindow = dropdown.createPopup(this, accountList);
        popupWindow.showAsDropDown(accountLayout, 0, 0);
    }

    /**
     * 账号登录
     */
    private void loginWithAccount(final Activity activity)
    {
        // Both values are trimmed, so a field holding only spaces counts as empty. The checks stop
        // at the first failure, in this order: empty username, empty password, non-alphanumeric
        // password. The last two show the same message.
        final String username = accountEt.getText().toString().trim();
        final String password = passwordEt.getText().toString().trim();
        if (TextUtils.isEmpty(username))
        {
            KuUtil.showTip(activity, KuUtil.getLocalizedString(activity, "ku_game_login_m_activity_account_invalid_txt"));
            return;
        }
        if (TextUtils.isEmpty(password))
        {
            KuUtil.showTip(activity, KuUtil.getLocalizedString(activity, "ku_game_login_m_activity_pwd_invalid_txt"));
            return;
        }

        if (!KuUtil.isAlphanumeric(password))
        {
            KuUtil.showTip(activity, KuUtil.getLocalizedString(activity, "ku_game_login_m_activity_pwd_invalid_txt"));
            return;
        }
        // This path only runs for password accounts, so the type is always LOGIN_KU_SDK.
        final int accountLoginType = KuLoginType.LOGIN_KU_SDK;
        LoginManager2.getInstance()
                     .loginWithDefaults(activity, username, password, accountLoginType);
    }

    /**
     * 开始登录
     */
    private void doLogin(final Activity activity)
    {
        // Password accounts go through loginWithAccount's checks; every other type logs in with a
        // token. The token is read from stored SDK values per type (LOGIN_KU_LINE has its own
        // getter) and stays empty for a type not listed. Any set selectedAccount replaces it.
        // Example: opened with an "accountInfo" extra of type LOGIN_KU_LINE, selectedAccount is
        // set, so its token is sent instead of getLineLoginToken's.
        if (loginType == KuLoginType.LOGIN_KU_SDK)
        {
            loginWithAccount(activity);
        }
        else
        {
            String token = "";
            if (loginType == KuLoginType.LOGIN_KU_FACEBOOK)
            {
                token = KuUtil.getSdkLoginToken(activity);
            }
            else if (loginType == KuLoginType.LOGIN_KU_GOOGLE)
            {
                token = KuUtil.getSdkLoginToken(activity);
            }
            else if (loginType == KuLoginType.LOGIN_KU_LINE)
            {
                token = KuUtil.getLineLoginToken(activity);
            }
            else if (loginType == KuLoginType.LOGIN_KU_GUEST)
            {
                token = KuUtil.getSdkLoginToken(activity);
            }
            if(selectedAccount != null){
                token = selectedAccount.getLoginToken();
            }
            LoginManager2.getInstance().loginWithToken(activity, token, loginType, true);
        }
    }

    /**
     * 显示登录类型的视图
     */
    private void showLoginTypeViews(final int loginType) {
        // The parameter shadows the field of the same name, and callers pass the field. Exactly
        // one of the two password rows is visible afterwards.
        if(loginType == KuLoginType.LOGIN_KU_SDK) {
            passwordLayout.setVisibility(View.VISIBLE);
            thirdPasswordLayout.setVisibility(View.GONE);
        } else {
            passwordLayout.setVisibility(View.GONE);
            thirdPasswordLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 切换账号下拉
     */
    private void toggleDropdownArrow()
    {
        // The icon follows the new state: the first call sets arrowUp to true and shows
        // "ku_arrow_up".
        arrowUp = !arrowUp;
        String arrowIcon = arrowUp ? "ku_arrow_up": "ku_arrow_down";
        accountSpinnerIv.setImageDrawable(getResourceHelper().loadDrawable(arrowIcon));
    }
}
