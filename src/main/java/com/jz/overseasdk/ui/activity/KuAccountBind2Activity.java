/*
 * Lets a signed-in user attach an account name and password to the current SDK login and passes
 * them to LoginManager2.bindAccount. onCreate inflates a layout by name, and initView finds the
 * widgets by tag, wires the two buttons and caches the login token. A bind click first checks that
 * both password fields match, then submitBind checks lengths and submits. The token is read only
 * once, when the screen is built.
 */
package com.jz.overseasdk.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jz.overseasdk.sdk.LoginManager2;
import com.jz.overseasdk.type.KuLoginType;
import com.jz.overseasdk.ui.base.KuBaseActivity;
import com.jz.overseasdk.util.KuUtil;

public class KuAccountBind2Activity extends KuBaseActivity {

    private EditText accountEt;
    private EditText passwordEt;
    private EditText confirmPasswordEt;
    private Button confirmButton;

    private ImageView backImage;

    /**
     * Same object as this; click handlers and submitBind use it as the Context for toasts, tips
     * and cache reads.
     */
    private Activity activity;

    private String loginToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView adds content, so this call stays
        // ahead of it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        activity = this;

        // The layout is looked up by resource name and its widgets by view tag, so renaming either
        // in the resources breaks these lookups.
        View contentView = getResourceHelper().inflateLayout(KuAccountBind2Activity.this, "ku_sdk_bind_account_activity_layout");
        setContentView(contentView);

        initView(contentView);
    }

    private void initView(View contentView) {
        TextView titleText = (TextView) contentView.findViewWithTag("ku_bind_pwd_activity_title_tv");
        backImage = (ImageView) contentView.findViewWithTag("ku_bind_pwd_activity_back_iv");

        TextView bindingThirdPlatformText = (TextView) contentView.findViewWithTag("ku_account_bind_activity_account_third_platform_tv");

        accountEt = (EditText) contentView.findViewWithTag("ku_bind_account_activity_confirm_et");
        passwordEt = (EditText) contentView.findViewWithTag("ku_bind_pwd_activity_pwd_confirm_et");
        confirmPasswordEt = (EditText) contentView.findViewWithTag("ku_bind_pwd_activity_pwd_confirm_et1");
        CheckBox checkBox = (CheckBox) contentView.findViewWithTag("ku_account_bind_activity_eye_cb");
        confirmButton = (Button) contentView.findViewWithTag("ku_account_bind_activity_bind_btn");

        accountEt.setHint(KuUtil.getLocalizedString(this, "ku_game_account_bind_activity_account_txt"));
        passwordEt.setHint(KuUtil.getLocalizedString(this, "ku_game_account_bind_activity_pwd_txt"));

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("newui112233","account"+accountEt.getText().toString());
                // Exact comparison of the two password fields; two empty fields count as equal and
                // reach submitBind, which then rejects the empty password.
                if(passwordEt.getText().toString().equals(confirmPasswordEt.getText().toString())){
                    submitBind();

                }else{
                    Toast.makeText(activity,"Password Inconsistent",Toast.LENGTH_LONG).show();

                }

            }
        });

        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        loadLoginToken(this);
    }

    /**
     * Stores the cached SDK login token in loginToken; getSdkLoginToken runs first so the token
     * is read from freshly loaded cache.
     */
    public void loadLoginToken(Activity activity) {

        KuUtil.getSdkLoginToken(activity);

        loginToken = KuUtil.getSdkLoginToken(activity);
    }

    // 绑定提交
    public void submitBind() {

        String account = accountEt.getText().toString();

        String loginPwd = passwordEt.getText().toString();

        if (TextUtils.isEmpty(loginPwd)) {
            KuUtil.showTip(activity, KuUtil.getLocalizedString(activity, "ku_game_change_pwd_empty_pwd_tip"));
            return;
        }

        // Accepts 6 to 18 characters inclusive: "abcde" (5) fails, "abcdef" (6) passes, and an
        // 18-character name passes. An empty account fails here too.
        if (account.length() < 6 | account.length() > 18 ) {
            KuUtil.showTip(activity, KuUtil.getLocalizedString(activity, "ku_game_register_m_activity_account_tip"));
            return;
        }

        // Only a minimum of 6 characters is enforced; there is no upper limit.
        if (loginPwd.length() < 6  ) {
            KuUtil.showTip(activity, KuUtil.getLocalizedString(activity, "ku_game_register_m_activity_pwd_length_tip"));
            return;
        }
        Log.d("test999",KuUtil.getSdkUserId(activity));
        // The login type goes as text, so LOGIN_KU_SDK (2) becomes "2". The user id is read from
        // the cache again at call time.
        LoginManager2.getInstance().bindAccount(this, account,
                KuLoginType.LOGIN_KU_SDK + "", loginPwd,
                KuUtil.getSdkUserId(activity), loginToken,
                true);
        // Closes the screen right after handing off the request, without waiting for the bind
        // result.
        finish();
    }
}
