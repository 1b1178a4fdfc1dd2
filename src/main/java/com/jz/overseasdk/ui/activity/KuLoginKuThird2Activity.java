/*
 * Shows the account panel for a passed-in or last-used account: its name, a login-type icon and
 * its bind status, with buttons to log in, switch to KuLoginKuThirdActivity, bind the account or
 * change the password. onCreate and onNewIntent both run loadAccountState. It takes the account
 * from the "accountInfo" extra when the intent has extras; otherwise it reads stored values chosen
 * by the last login type. updateBindState then picks which of three button rows is visible.
 * Choosing an entry in the account dropdown replaces selectedAccount and loginType, which the
 * login, bind, switch and change-password actions all read. Each navigation action finishes this
 * activity after starting the next one.
 */
package com.jz.overseasdk.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jz.overseasdk.popup.AccountDropdown;
import com.jz.overseasdk.info.KuLocalAccountInfo;
import com.jz.overseasdk.sdk.LoginManager2;
import com.jz.overseasdk.type.KuLoginType;
import com.jz.overseasdk.ui.base.KuBaseActivity;
import com.jz.overseasdk.util.KuUtil;

import java.util.ArrayList;

public class KuLoginKuThird2Activity extends KuBaseActivity{
    private Button loginButton;
    private Button switchButton;
    private Button bindButton;

    private Button bindBindButton;
    private Button bindSwitchButton;
    private Button changePwdButton;
    private Button changeSwitchButton;

    private TextView titleText;

    private TextView accountNameText;
    private TextView bindStatusText;

    private ImageView spinnerImage;
    private ImageView accountIcon;
    private ImageView bindIcon;

    private LinearLayout accountLayout;
    private LinearLayout unbindLayout;
    private LinearLayout bindLayout;
    private LinearLayout changePwdLayout;

    /**
     * spinnerUp records which arrow drawable is shown. It flips once when the dropdown opens and
     * once when it is dismissed.
     */
    private boolean spinnerUp;

    /**
     * loginType is written by loadAccountState and by the dropdown selection. updateBindState
     * reads it to choose the change-password row (SDK) or the bind row (other types).
     */
    private int loginType;

    private ArrayList<KuLocalAccountInfo> accountList;

    /**
     * selectedAccount is null until an intent extra or a dropdown pick supplies one, or until
     * openAccountBind builds one. When it is set, its token replaces the one that
     * loginWithSelected reads from storage.
     */
    private KuLocalAccountInfo selectedAccount = null;

    /**
     * Widgets are found by tag string, so every tag must exist in the inflated layout. A missing
     * tag returns null, and the calls below would then throw.
     */
    private void initView(View activityView){
        titleText = (TextView)activityView.findViewWithTag("ku_login_third_platform2_activity_title_tv");
        accountNameText = (TextView)activityView.findViewWithTag("ku_login_activit_thrid_platform_account_tv");
        bindStatusText = (TextView)activityView.findViewWithTag("ku_login_third_platform2_activity_bind_tv");

        loginButton = (Button)activityView.findViewWithTag("ku_login_thrid_platform2_activity_login_btn");
        switchButton = (Button)activityView.findViewWithTag("ku_login_thrid_platform2_activity_account_switch_btn");
        bindButton = (Button)activityView.findViewWithTag("ku_login_thrid_platform2_activity_account_bind_btn");

        bindBindButton = (Button)activityView.findViewWithTag("ku_login_thrid_platform2_activity_account_bind_bind_btn");
        bindSwitchButton = (Button)activityView.findViewWithTag("ku_login_thrid_platform2_activity_account_bind_switch_btn");

        changePwdButton = (Button)activityView.findViewWithTag("ku_login_thrid_platform2_activity_change_pwd_btn");
        changeSwitchButton = (Button)activityView.findViewWithTag("ku_login_thrid_platform2_account_change_switch_btn");

        spinnerImage = (ImageView)activityView.findViewWithTag("ku_login_thrid_platform2_activity_account_spinner_iv");
        accountIcon = (ImageView)activityView.findViewWithTag("ku_login_activit_thrid_platform_account_iv");
        bindIcon = (ImageView)activityView.findViewWithTag("ku_login_third_platform2_activity_bind_iv");

        accountLayout = (LinearLayout)activityView.findViewWithTag("ku_login_thrid_platform2_activity_account_ll");
        unbindLayout = (LinearLayout)activityView.findViewWithTag("ku_login_thrid_platform2_activity_account_unBind_ll");
        bindLayout = (LinearLayout)activityView.findViewWithTag("ku_login_thrid_platform2_activity_account_bind_ll");

        changePwdLayout = (LinearLayout)activityView.findViewWithTag("ku_login_thrid_platform2_activity_account_change_pwd_ll");

        // bindBindButton is disabled and gets no click listener here, so in this activity it only
        // shows its label.
        bindBindButton.setEnabled(false);

        // Labels come from localized string keys at runtime. The same switch text is used on all
        // three switch buttons, one for each row.
        titleText.setText(KuUtil.getLocalizedString(this,"ku_game_third_platfrom2_activity_title_txt"));
        loginButton.setText(KuUtil.getLocalizedString(this,"ku_game_third_platfrom2_activity_login_txt"));
        switchButton.setText(KuUtil.getLocalizedString(this,"ku_game_third_platfrom2_activity_account_switch_txt"));
        bindButton.setText(KuUtil.getLocalizedString(this,"ku_game_third_platfrom2_activity_account_bind_txt"));

        bindBindButton.setText(KuUtil.getLocalizedString(this,"ku_game_third_platfrom2_activity_account_bind_txt"));
        bindSwitchButton.setText(KuUtil.getLocalizedString(this,"ku_game_third_platfrom2_activity_account_switch_txt"));

        changePwdButton.setText(KuUtil.getLocalizedString(this,"ku_game_login_m2_activity_change_pwd_txt"));
        changeSwitchButton.setText(KuUtil.getLocalizedString(this,"ku_game_third_platfrom2_activity_account_switch_txt"));

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loginWithSelected(KuLoginKuThird2Activity.this);
            }
        });

        // switchButton, bindSwitchButton and changeSwitchButton all call goToThirdLogin, so
        // switching works the same from whichever row is visible.
        switchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToThirdLogin();
            }
        });

        bindSwitchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToThirdLogin();
            }
        });

        changeSwitchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToThirdLogin();
            }
        });

        bindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openAccountBind(KuLoginKuThird2Activity.this);
            }
        });

        changePwdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //开启修改密码页面
                Intent intent = new Intent(KuLoginKuThird2Activity.this, KuChangePwdActivity.class);
                // Passes this activity's class name as "activityName" and selectedAccount as
                // "accountInfo". selectedAccount can still be null here if nothing was passed in
                // or picked.
                intent.putExtra("activityName", getLocalClassName());

                Bundle args = new Bundle();
                args.putSerializable("accountInfo",selectedAccount);
                intent.putExtras(args);
                startActivity(intent);
                finish();
            }
        });

        spinnerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAccountDropdown();
            }
        });

        // loadAccountState runs last because it writes to the views looked up above.
        loadAccountState(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        View activityView = getResourceHelper().inflateLayout(this, "ku_sdk_login_third_platform2_activity_layout");

        setContentView(activityView);
        initView(activityView);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent is needed because getIntent would otherwise keep returning the first intent,
        // and loadAccountState would read the old extras again.
        setIntent(intent);
        loadAccountState(this);
    }


    /**
     * Flips spinnerUp and loads the matching arrow drawable by resource name.
     */
    private void toggleSpinner(){
        spinnerUp = !spinnerUp;

        String arrowName = "ku_arrow_down";
        if(spinnerUp){
            arrowName = "ku_arrow_up";
        }

        Drawable drawable= getResourceHelper().loadDrawable(arrowName);
        spinnerImage.setImageDrawable(drawable);
    }

    private void showAccountDropdown(){
        // Opening toggles the arrow and the dismiss listener toggles it again, so the calls pair
        // up. Example: false becomes true (up) on open, then true becomes false (down) on dismiss.
        toggleSpinner();
        AccountDropdown popup = new AccountDropdown();

        popup.setPopupWidth(300);
        popup.setOnAccountSelectListener(new AccountDropdown.OnAccountSelectListener() {
            @Override
            public void onAccountSelected(KuLocalAccountInfo item) {
                // Name, icon, selectedAccount and loginType are all updated before
                // updateBindState, because that method reads the loginType field to choose the
                // row.
                accountNameText.setText(item.getAccountName());

                int loginType = item.getLoginType();
                String iconName = KuUtil.getLoginIconName(loginType);

                accountIcon.setImageDrawable(getResourceHelper().loadDrawable(iconName));

                selectedAccount = item;
                // The qualified this is needed because the local loginType above shadows the
                // field.
                KuLoginKuThird2Activity.this.loginType = item.getLoginType();

                int isBind = item.getIsBind();
                updateBindState(KuLoginKuThird2Activity.this,isBind);
            }
        });

        popup.setOnPopupDismissListener(new AccountDropdown.OnPopupDismissListener(){
            @Override
            public void onDismiss() {
                toggleSpinner();
            }
        });

        // The list comes from the last loadAccountState call, and the popup is anchored below
        // accountLayout with no offset.
        popup.createPopup(this,accountList).showAsDropDown(accountLayout,0,0);
    }

    /**
     * Passes selectedAccount as "accountInfo" when one exists; otherwise the intent carries no
     * extras.
     */
    private void goToThirdLogin() {
        Intent intent = new Intent(this, KuLoginKuThirdActivity.class);

        if(null != selectedAccount){
            Bundle args = new Bundle();
            args.putSerializable("accountInfo",selectedAccount);
            intent.putExtras(args);
        }

        startActivity(intent);
        finish();
    }

    /**
     * Picks a stored token by loginType: LINE has its own getter, and Facebook, Google, guest and
     * SDK use the SDK token. An unknown type leaves "". A non-null selectedAccount's token then
     * replaces this value.
     */
    private void loginWithSelected(Activity activity){
        String loginToken = "";

        if(loginType == KuLoginType.LOGIN_KU_FACEBOOK){
            loginToken = KuUtil.getSdkLoginToken(activity);
        }
        else if(loginType== KuLoginType.LOGIN_KU_GOOGLE){
            loginToken = KuUtil.getSdkLoginToken(activity);
        }
        else if(loginType == KuLoginType.LOGIN_KU_LINE){
            loginToken = KuUtil.getLineLoginToken(activity);
        }
        else if(loginType == KuLoginType.LOGIN_KU_GUEST){
            loginToken = KuUtil.getSdkLoginToken(activity);
        }
        else if(loginType == KuLoginType.LOGIN_KU_SDK){
            loginToken = KuUtil.getSdkLoginToken(activity);
        }

        if(null != selectedAccount){
            loginToken = selectedAccount.getLoginToken();
        }
        LoginManager2.getInstance().loginWithToken(activity,loginToken, loginType,true);
    }

    /**
     * With no account selected, builds one from stored per-type values. LINE sets no user id,
     * guest sets no account id, and any other type gets only its loginType. The result goes into
     * "accountInfo" along with "activityName".
     */
    private void openAccountBind(Activity activity){
        Intent intent = new Intent(this, KuAccountBindActivity.class);
        if(null == selectedAccount){
            // This assigns the field, not a local, so the account built here stays in
            // selectedAccount.
            selectedAccount = new KuLocalAccountInfo();
            if(loginType == KuLoginType.LOGIN_KU_FACEBOOK){
                selectedAccount.setUserId(KuUtil.getSdkUserId(activity));
                selectedAccount.setAccount(KuUtil.getFacebookAccountId(activity));
                selectedAccount.setAccountName(KuUtil.getFacebookUserName(activity));
                selectedAccount.setLoginToken( KuUtil.getSdkLoginToken(activity) );
            }
            else if(loginType == KuLoginType.LOGIN_KU_GOOGLE){
                selectedAccount.setUserId( KuUtil.getSdkUserId(activity) );
                selectedAccount.setAccount(KuUtil.getGoogleAccountId(activity));
                selectedAccount.setAccountName(KuUtil.getGoogleUserName(activity));
                selectedAccount.setLoginToken( KuUtil.getSdkLoginToken(activity) );
            }
            else if(loginType == KuLoginType.LOGIN_KU_LINE){
                selectedAccount.setAccount(KuUtil.getLineAccountId(activity));
                selectedAccount.setAccountName(KuUtil.getLineUserName(activity));
                selectedAccount.setLoginToken( KuUtil.getLineLoginToken(activity) );
            }
            else if(loginType == KuLoginType.LOGIN_KU_GUEST){
                selectedAccount.setUserId( KuUtil.getSdkUserId(activity) );
                selectedAccount.setAccountName(KuUtil.getGuestAccountName(activity));
                selectedAccount.setLoginToken( KuUtil.getSdkLoginToken(activity));
            }
            selectedAccount.setLoginType(loginType);
        }

        Bundle bundle = new Bundle();
        bundle.putSerializable("accountInfo",selectedAccount);
        intent.putExtras(bundle);

        intent.putExtra("activityName", activity.getLocalClassName());
        startActivity(intent);
        finish();
    }
    /**
     * Reloads accountList, then chooses the account name, bind flag and loginType from the intent
     * or from storage, and then updates the icon, rows and name text.
     */
    private void loadAccountState(Activity activity){
        String accountName;
        int isBind;

        accountList = LoginManager2.getInstance().getLocalAccounts(activity);
        Bundle activityData = getIntent().getExtras();

        // Any non-null extras are assumed to hold a KuLocalAccountInfo under "accountInfo".
        // Callers that pass extras must include it, or the getAccountName call below dereferences
        // null.
        if(null != activityData){
            KuLocalAccountInfo accountInfo = (KuLocalAccountInfo)activityData.get("accountInfo");
            selectedAccount = accountInfo;

            accountName = accountInfo.getAccountName();
            isBind = accountInfo.getIsBind();
            loginType = accountInfo.getLoginType();
        }
        else{
            // Falls back to the last stored login type. SDK accounts count as bound (1), while
            // guest and unknown types use 2. Example: LOGIN_KU_SDK reads getSdkUserName and sets
            // isBind to 1, so updateBindState shows the change-password row.
            loginType = KuUtil.getLastLoginType(activity);

            if(loginType == KuLoginType.LOGIN_KU_FACEBOOK){
                accountName = KuUtil.getFacebookUserName(activity);
                isBind = KuUtil.getFacebookBind(activity);
            }
            else if(loginType == KuLoginType.LOGIN_KU_GOOGLE){
                accountName = KuUtil.getGoogleUserName(activity);
                isBind = KuUtil.getGoogleBind(activity);
            }
            else if(loginType == KuLoginType.LOGIN_KU_LINE){
                accountName = KuUtil.getLineUserName(activity);
                isBind = KuUtil.getLineBind(activity);
            }
            else if(loginType == KuLoginType.LOGIN_KU_SDK){
                accountName = KuUtil.getSdkUserName(activity);
                isBind = 1;
            }
            else if(loginType == KuLoginType.LOGIN_KU_GUEST){
                accountName = KuUtil.getGuestAccountName(activity);
                isBind = 2;
            }
            else{
                accountName = "";
                isBind = 2;
            }
        }

        String iconName = KuUtil.getLoginIconName(loginType);
        accountIcon.setImageDrawable(getResourceHelper().loadDrawable(iconName));

        updateBindState(activity,isBind);

        // An empty name leaves accountNameText unchanged, for example the previous account's name
        // after onNewIntent.
        if(TextUtils.isEmpty(accountName) == false) {
            accountNameText.setText(accountName);
        }
    }

    /**
     * Exactly one of the three rows ends up visible. If isBind is 1, it shows the bound text and
     * the bind icon, plus the change-password row for SDK or the bind row for other types. Any
     * other value shows the unbound text and the unbind row, and hides the icon.
     */
    private void updateBindState(Activity activity,int isBind){
        if(isBind == 1){
            bindStatusText.setText(KuUtil.getLocalizedString(activity,"ku_game_login_m2_activity_binding_txt"));

            if(loginType == KuLoginType.LOGIN_KU_SDK){
                changePwdLayout.setVisibility(View.VISIBLE);
                bindLayout.setVisibility(View.GONE);
            }
            else{
                changePwdLayout.setVisibility(View.GONE);
                bindLayout.setVisibility(View.VISIBLE);
            }

            unbindLayout.setVisibility(View.GONE);

            bindIcon.setVisibility(View.VISIBLE);
        }
        else{
            bindStatusText.setText(KuUtil.getLocalizedString(activity,"ku_game_third_platfrom2_activity_bind_txt"));

            unbindLayout.setVisibility(View.VISIBLE);
            bindLayout.setVisibility(View.GONE);
            changePwdLayout.setVisibility(View.GONE);

            bindIcon.setVisibility(View.GONE);
        }
    }
}
