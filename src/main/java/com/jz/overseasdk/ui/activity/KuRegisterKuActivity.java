/*
 * Screen that takes an account, a password and a confirmation, checks them locally and passes a
 * valid set on with the SDK login type as text. Its views are found by tag in a layout inflated by
 * name, so the tags have to match that layout. Each check stops at the first failure.
 */
package com.jz.overseasdk.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.jz.overseasdk.sdk.LoginManager2;
import com.jz.overseasdk.type.KuLoginType;
import com.jz.overseasdk.ui.base.KuBaseActivity;
import com.jz.overseasdk.util.KuUtil;

/**
 * Registers a new SDK account through LoginManager2.registerAccount. Back returns to the screen
 * named in the "activityName" extra.
 */
public class KuRegisterKuActivity extends KuBaseActivity {

    private EditText accountEt;
    private EditText passwordEt;
    private EditText confirmPasswordEt;

    /**
     * Kept so the inner click listeners can pass this screen as an Activity.
     */
    private Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to run before setContentView below; Android throws if a window feature is requested
        // after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        activity = this;
        View contentView = getResourceHelper().inflateLayout(this, "ku_sdk_register_activity_layout");
        setContentView(contentView);
        initView(contentView);
    }

    private void initView(View contentView) {
        ImageView backImage = (ImageView) contentView.findViewWithTag("ku_register_activity_back_iv");
        accountEt = (EditText) contentView.findViewWithTag("ku_register_activity_account_et");
        passwordEt = (EditText) contentView.findViewWithTag("ku_register_activity_pwd_et");
        confirmPasswordEt = (EditText) contentView.findViewWithTag("ku_register_activity_pwd_confirm_et");
        Button registerButton = (Button) contentView.findViewWithTag("ku_register_activity_register_btn");

        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitRegister();
            }
        });

        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the extra is missing, back only finishes this screen.
                backToActivity(activity, getIntent().getStringExtra("activityName"));
            }
        });
    }

    // Same account and password rules as the bind and login screens; the first failure shows its tip.
    private void submitRegister() {
        // Because of trim, surrounding spaces don't count toward the lengths below. For example, "
        // abc123  " is checked and sent as "abc123".
        String account = accountEt.getText().toString().trim();
        String password = passwordEt.getText().toString().trim();
        String confirmPassword = confirmPasswordEt.getText().toString().trim();

        // The account must be 6 to 18 characters inclusive: 6 and 18 pass, while 5 and 19 show the
        // tip.
        if (account.length() < 6 || account.length() > 18) {
            KuUtil.showTip(activity, KuUtil.getLocalizedString(activity, "ku_game_register_m_activity_account_tip"));
            return;
        }
        // Only a minimum is enforced here; there is no upper limit on password length.
        if (password.length() < 6) {
            KuUtil.showTip(activity, KuUtil.getLocalizedString(activity, "ku_game_register_m_activity_pwd_length_tip"));
            return;
        }
        // The login screens refuse other passwords, so such an account could never log in.
        if (!KuUtil.isAlphanumeric(password)) {
            KuUtil.showTip(activity, KuUtil.getLocalizedString(activity, "ku_game_login_m_activity_pwd_invalid_txt"));
            return;
        }
        // Checked last, so a mismatch is reported only once the first password passes its own
        // checks.
        if (!password.equals(confirmPassword)) {
            KuUtil.showTip(activity, KuUtil.getLocalizedString(activity, "ku_game_change_pwd_two_pwd_diff_tip"));
            return;
        }

        // On success LoginManager2 logs the new account in, which closes the SDK screens.
        LoginManager2.getInstance().registerAccount(activity, account, password, KuLoginType.LOGIN_KU_SDK + "");
    }
}
