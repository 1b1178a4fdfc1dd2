/*
 * Takes an old password and a new one typed twice, checks them, and asks
 * LoginManager2.changePassword to apply the change. The target is either the account passed in the
 * launching Intent or the currently cached SDK user. submitChange runs its checks in a fixed order
 * and stops at the first failure with a localized tip. The back button returns to the screen named
 * by the "activityName" extra.
 */
package com.jz.overseasdk.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jz.overseasdk.info.KuLocalAccountInfo;
import com.jz.overseasdk.sdk.LoginManager2;
import com.jz.overseasdk.ui.base.KuBaseActivity;
import com.jz.overseasdk.util.KuLog;
import com.jz.overseasdk.util.KuUtil;

/**
 * 修改密码Activity
 */
public class KuChangePwdActivity extends KuBaseActivity {

    private EditText oldPasswordEt;
    private EditText newPasswordEt;
    private EditText confirmPasswordEt;
    private Button changeButton;

    private ImageView backImage;

    private TextView titleText;

    /**
     * Assigned at the end of onCreate. It is read only from click handlers, which cannot fire
     * until onCreate has returned.
     */
    private Activity activity;

    // 提交修改
    private void submitChange() {

        String oldPassword = oldPasswordEt.getText().toString();
        String newPassword = newPasswordEt.getText().toString();
        String confirmPassword = confirmPasswordEt.getText().toString();

        // All three fields must be non-empty, and one tip covers any blank field.
        if (TextUtils.isEmpty(oldPassword) || TextUtils.isEmpty(newPassword)
                || TextUtils.isEmpty(confirmPassword)) {
            KuUtil.showTip(activity, KuUtil.getLocalizedString(activity, "ku_game_change_pwd_empty_pwd_tip"));
            return;
        }

        // Only the new password is length-checked; the old one is sent as typed.
        if (newPassword.length() < 6) {
            KuUtil.showTip(activity, KuUtil.getLocalizedString(activity, "ku_game_register_m_activity_pwd_length_tip"));
            return;
        }

        if (!newPassword.equals(confirmPassword)) {
            KuUtil.showTip(activity, KuUtil.getLocalizedString(activity, "ku_game_change_pwd_two_pwd_diff_tip"));
            return;
        }

        // Checked last, so entering "abc123" in all three fields passes the length and match
        // checks and is rejected only here.
        if (oldPassword.equals(newPassword)) {
            KuUtil.showTip(activity, KuUtil.getLocalizedString(activity, "ku_game_register_m_activity_new_old_pwd_tip"));
            return;
        }

        // getExtras() is used directly, so the launching Intent is expected to carry an extras
        // bundle. The "accountInfo" entry inside it may be absent.
        KuLocalAccountInfo accountInfo = (KuLocalAccountInfo) getIntent()
                .getExtras().get("accountInfo");

        String account = "";
        String username = "";

        // 有账号信息
        if (accountInfo != null) {
            KuLog.d(accountInfo.toString());
            username = accountInfo.getAccountName();
            account = accountInfo.getAccount();
        } else {// 使用已登录账号
            username = KuUtil.getSdkUserName(activity);
            account = KuUtil.getSdkUserId(activity);
        }

        // Account id and name come as a pair, either both from accountInfo or both from the SDK
        // cache.
        LoginManager2.getInstance().changePassword(activity, account, username,
                oldPassword, newPassword);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Requested before setContentView, as window features must be.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        View contentView = getResourceHelper().inflateLayout(KuChangePwdActivity.this,
                "ku_sdk_change_pwd_activity_layout");
        setContentView(contentView);

        initView(contentView);

        activity = this;
    }

    private void initView(View contentView) {

        titleText = (TextView) contentView
                .findViewWithTag("ku_change_pwd_activity_title_tv");

        oldPasswordEt = (EditText) contentView
                .findViewWithTag("ku_change_pwd_activity_pwd_old_et");
        newPasswordEt = (EditText) contentView
                .findViewWithTag("ku_change_pwd_activity_pwd_new_et");
        confirmPasswordEt = (EditText) contentView
                .findViewWithTag("ku_change_pwd_activity_pwd_confirm_et");

        changeButton = (Button) contentView
                .findViewWithTag("ku_change_pwd_activity_pwd_change_btn");
        backImage = (ImageView) contentView
                .findViewWithTag("ku_change_pwd_activity_back_iv");

        // Title, hints and button text come from localized strings at runtime instead of from the
        // layout.
        titleText.setText(KuUtil.getLocalizedString(this,
                "ku_game_change_pwd_activity_title_txt"));

        oldPasswordEt.setHint(KuUtil.getLocalizedString(this,
                "ku_game_change_pwd_activity_oldpwd_txt"));
        newPasswordEt.setHint(KuUtil.getLocalizedString(this,
                "ku_game_change_pwd_activity_newpwd_txt"));
        confirmPasswordEt.setHint(KuUtil.getLocalizedString(this,
                "ku_game_change_pwd_activity_newpwd_again_txt"));
        changeButton.setText(KuUtil.getLocalizedString(this,
                "ku_game_change_pwd_activity_changepwd_txt"));

        changeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitChange();
            }
        });

        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The caller's name arrives in the "activityName" extra, and the base class's
                // backToActivity uses it to navigate back.
                String activityName = getIntent().getStringExtra("activityName");
                backToActivity(KuChangePwdActivity.this, activityName);
            }
        });
    }
}
