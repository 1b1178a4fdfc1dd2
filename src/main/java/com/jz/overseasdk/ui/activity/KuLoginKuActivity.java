/*
 * Shows a username and password login screen whose login button checks the input and sends it to
 * the LoginManager2 singleton, while the back and close icons both reopen KuNewSwitchActivity and
 * finish this screen. onCreate inflates the layout by name and passes its root to initView, which
 * finds the widgets by tag, attaches the listeners and then calls resetFields to empty both inputs
 * and set loginType to LOGIN_KU_SDK. doLogin branches on loginType: LOGIN_KU_SDK goes through
 * doPasswordLogin, and any other type sends a stored token instead. A text watcher on the account
 * field sets loginType back to LOGIN_KU_SDK when the text really changes.
 */
package com.jz.overseasdk.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jz.overseasdk.info.KuLocalAccountInfo;
import com.jz.overseasdk.sdk.LoginManager2;
import com.jz.overseasdk.type.KuLoginType;
import com.jz.overseasdk.ui.base.KuBaseActivity;
import com.jz.overseasdk.util.KuUtil;

import java.util.ArrayList;

public class KuLoginKuActivity extends KuBaseActivity{

    private EditText accountInput;
    private EditText pwdInput;
    private Button loginButton;
    private ImageView backImageView;
    private ImageView closeImageView;

    /**
     * beforeText and currentText record the account field's text before and during each edit, so
     * afterTextChanged can tell a real change from an edit that leaves the text the same.
     */
    private String beforeText;
    private String currentText;

    /**
     * loginType picks the branch in doLogin. resetFields sets it to LOGIN_KU_SDK, and the account
     * watcher sets it back to that value after an edit.
     */
    private int loginType;

    private KuLocalAccountInfo lastAccount = null;

    private ArrayList<KuLocalAccountInfo> accountList = null;

    private Activity activity;

    /**
     * Widgets are found by tag string, not by id, so each tag must match the inflated layout
     * exactly. findViewWithTag returns null for a missing tag, and the setOnClickListener calls
     * below would then throw.
     */
    private void initView(View activityView){
        accountInput = (EditText)activityView.findViewWithTag("ku_login_ku2_activity_account_tv");
        pwdInput = (EditText)activityView.findViewWithTag("ku_login_ku2_activity_pwd_tv");

        loginButton = (Button)activityView.findViewWithTag("ku_login_ku2_activity_login_btn");
        LinearLayout accountLayout = (LinearLayout)activityView.findViewWithTag("ku_login_ku2_activity_account_ll");
        LinearLayout passwordLayout = (LinearLayout)activityView.findViewWithTag("ku_login_activity_kuthrid_mk_pwd_ll");
        LinearLayout thirdPasswordLayout = (LinearLayout)activityView.findViewWithTag("ku_login_activity_kuthrid_third_pwd_ll");

        backImageView = (ImageView)activityView.findViewWithTag("ku_change_pwd_activity_back_iv");
        closeImageView = (ImageView)activityView.findViewWithTag("ku_change_pwd_activity_close_iv");

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doLogin(activity);
            }
        });

        // Back and close behave the same way: both start KuNewSwitchActivity and finish this
        // activity, so this screen does not stay on the back stack.
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(activity, KuNewSwitchActivity.class);
                activity.startActivity(intent);
                finish();
            }
        });

        closeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent();
                intent.setClass(activity, KuNewSwitchActivity.class);
                activity.startActivity(intent);
                finish();
            }
        });

        // resetFields runs before the watcher is attached, so its setText("") calls do not reach
        // the watcher or change loginType.
        resetFields(this);

        accountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                beforeText = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                currentText = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: pasting "abc" over the identical "abc" leaves both strings equal, so
                // nothing happens; typing one character makes them differ, and the type switch
                // runs.
                if(!beforeText.equals(currentText)){
                    // onLoginTypeChanged is called only on an actual switch into LOGIN_KU_SDK, so
                    // repeated edits in SDK mode do nothing more.
                    if(KuLoginType.LOGIN_KU_SDK != loginType){
                        loginType = KuLoginType.LOGIN_KU_SDK;
                        onLoginTypeChanged(loginType);
                    }
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, otherwise Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // activity holds this instance for the anonymous listeners in initView.
        activity = this;

        View activityView = getResourceHelper().inflateLayout(this, "ku_sdk_login_ku2_activity_layout");
        setContentView(activityView);

        initView(activityView);
    }

    private void onLoginTypeChanged(int loginType){

    }

    /**
     * Reloads the local account list into accountList and sets loginType to LOGIN_KU_SDK. The
     * stored SDK user name and password only decide whether the fields are set to "" a second
     * time, so both fields end empty whatever was stored.
     */
    private void resetFields(Activity activity){
        accountList = LoginManager2.getInstance().getLocalAccounts(activity);
        int count = accountList.size();

        accountInput.setText("");
        pwdInput.setText("");

        Bundle activityData = getIntent().getExtras();

        String sdkUserName = KuUtil.getSdkUserName(activity);
        String accountPwd = KuUtil.getSdkAccountPassword(activity);
        loginType = KuLoginType.LOGIN_KU_SDK;

        if(!TextUtils.isEmpty(sdkUserName)){
            accountInput.setText("");
        }
        if(!TextUtils.isEmpty(accountPwd)){
            pwdInput.setText("");
        }
    }

    /**
     * Checks run in order: empty account, empty password, then a password that is not
     * alphanumeric. The first check that fails shows a localized tip and returns without sending.
     * Example: an account of "  " trims to "" and stops at the first check.
     */
    private void doPasswordLogin(Activity activity){
        String alertInfo;
        String account = accountInput.getText().toString().trim();
        String pwd = pwdInput.getText().toString().trim();

        if(TextUtils.isEmpty(account)){
            alertInfo = KuUtil.getLocalizedString(activity,"ku_game_login_m_activity_account_invalid_txt");
            KuUtil.showTip(activity,alertInfo);
            return;
        }
        if(TextUtils.isEmpty(pwd)){
            alertInfo = KuUtil.getLocalizedString(activity,"ku_game_login_m_activity_pwd_invalid_txt");
            KuUtil.showTip(activity,alertInfo);
            return;
        }

        // An empty password and a non-alphanumeric password show the same localized message key.
        if(false == KuUtil.isAlphanumeric(pwd)){
            alertInfo = KuUtil.getLocalizedString(activity,"ku_game_login_m_activity_pwd_invalid_txt");
            KuUtil.showTip(activity,alertInfo);
            return;
        }

        LoginManager2.getInstance().loginWithCredentials(activity,account, pwd, KuLoginType.LOGIN_KU_SDK);
    }

    private void doLogin(Activity activity){
        if(loginType == KuLoginType.LOGIN_KU_SDK){
            doPasswordLogin(activity);
        }
        else{
            // The token starts as "". LINE reads its own token, Facebook, Google and guest read
            // the SDK token, and any other type keeps "".
            String loginToken = "";
            if(loginType == KuLoginType.LOGIN_KU_FACEBOOK){
                loginToken = KuUtil.getSdkLoginToken(activity);
            }
            else if(loginType == KuLoginType.LOGIN_KU_GOOGLE){
                loginToken = KuUtil.getSdkLoginToken(activity);
            }
            else if(loginType == KuLoginType.LOGIN_KU_LINE){
                loginToken = KuUtil.getLineLoginToken(activity);
            }
            else if(loginType == KuLoginType.LOGIN_KU_GUEST){
                loginToken = KuUtil.getSdkLoginToken(activity);
            }

            if(null != lastAccount){
                loginToken = lastAccount.getLoginToken();
            }
            LoginManager2.getInstance().loginWithToken(activity,loginToken, loginType,true);
        }
    }
}
