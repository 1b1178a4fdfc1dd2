/*
 * Runs Google sign-in and hands the signed-in account to the SDK's own backend login. initialize
 * builds the sign-in client, asking for email and an ID token using the configured
 * "ku_google_idtoken" value. launchSignIn starts the sign-in screen, and the host must pass that
 * activity's result Intent to handleSignInResult. The account's ID, display name and ID token then
 * go to KuApiClient.login, and a backend success is saved and handed to LoginManager2. The client
 * and the initialized flag are static, so all callers share them.
 */
package com.jz.overseasdk.google;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.jz.overseasdk.api.KuApiClient;
import com.jz.overseasdk.dialog.LoadingDialogManager;
import com.jz.overseasdk.callback.IKuRequestCallback;
import com.jz.overseasdk.plugin.BasePay;
import com.jz.overseasdk.manager.KuConfigManager;
import com.jz.overseasdk.sdk.LoginManager2;
import com.jz.overseasdk.type.KuLoginType;
import com.jz.overseasdk.util.KuLog;
import com.jz.overseasdk.util.KuUtil;

import java.util.HashMap;
import java.util.Map;

public class GoogleLoginManager extends BasePay{
    //谷歌登陆管理类

    private static GoogleLoginManager instance;
    /**
     * Set only by initialize. While it is false, launchSignIn and handleSignInResult do nothing.
     */
    private static boolean initialized;

    /**
     * Built by initialize from the activity passed there.
     */
    private static GoogleSignInClient signInClient;

    //单例模式
    public static GoogleLoginManager getInstance(){
        if(instance == null){
            instance = new GoogleLoginManager();
        }
        return instance;
    }


    //启动登陆
    public void launchSignIn(Activity activity) {
        // Before initialize, no sign-in screen starts and the caller gets no result.
        if (initialized) {
            Log.d("googlelogin", ""+initialized);
            Intent signInIntent = signInClient.getSignInIntent();
            // The host activity gets the result under request code 9001 and should forward its
            // Intent to handleSignInResult.
            activity.startActivityForResult(signInIntent, 9001);
        }
        Log.d("googlelogin", "init"+ initialized);
    }

    //初始化谷歌登陆
    public void initialize(Activity activity) {

        Log.d("googlelogin", "init");
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestIdToken(KuConfigManager.getInstance().getConfigParam("ku_google_idtoken"))
                .build();
        signInClient = GoogleSignIn.getClient(activity, gso);
        initialized = true;
    }

    public void signOut(final Activity activity) {
        // Treats an installed Play Store package as the sign that Google services are present.
        // Without it, sign-out is skipped and the client is never called.
        if (!KuUtil.isPackageInstalled(activity, "com.android.vending")) {
            KuLog.d("当前设备没有安装谷歌环境，暂时不调用google signOut 接口");
            return;
        }
        signInClient.signOut().addOnCompleteListener(activity, new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                GoogleLoginManager.this.onSignOutComplete();
            }
        });
    }

    private void onSignOutComplete() {}

    public static void dismissLoading() {
        LoadingDialogManager.getInstance().dismiss();
    }

    /**
     * The backend callback reads "userId", "username", "isBind" and "loginToken" from its result.
     * isBind is unboxed straight from an Integer, so it must be present with that type.
     */
    private void handleSignInAccount(final Activity activity, final GoogleSignInAccount account) {
        HashMap<String, String> loginExt = new HashMap<>();
        loginExt.put("accountID", account.getId());
        loginExt.put("accountName", account.getDisplayName());
        // The ID token is available because initialize asked for one through requestIdToken.
        loginExt.put("token", account.getIdToken());

        KuApiClient.getInstance().login(activity, "", "", KuLoginType.LOGIN_KU_GOOGLE, loginExt, new IKuRequestCallback() {
            @Override
            public void onFusionSDKRequestCallback(int errorCode, String message, Map<String, Object> result) {
                if (errorCode == 0) {
                    String userId = String.valueOf(result.get("userId"));
                    String username = String.valueOf(result.get("username"));
                    int isBind = (Integer) result.get("isBind");
                    String loginToken = String.valueOf(result.get("loginToken"));

                    // Stores the backend user ID together with the Google account ID. This happens
                    // before the success is passed to LoginManager2.
                    KuUtil.saveGoogleLogin(activity, userId, account.getId(), username, loginToken, isBind);

                    //登录成功
                    LoginManager2.getInstance().handleLoginSuccess(activity, KuLoginType.LOGIN_KU_GOOGLE, result);

                } else {
                    // For a nonzero code, the backend's message is the only thing the user sees.
                    KuUtil.showTip(activity, message);
                }
            }
        });
    }

    /**
     * Closes the loading dialog, logs the code and text, and shows the text as a tip.
     */
    private void handleSignInFailure(Activity activity, int errorCode, String error) {
        GoogleLoginManager.dismissLoading();
        KuLog.e("login fail or cancel about Google Play, code: " + errorCode + " msg: " + error);
        KuUtil.showTip(activity, error);
    }

    public void handleSignInResult(Activity activity, Intent data) {

        if (initialized) {
            // Reads the signed-in account, or the failure, from the result Intent returned by the
            // sign-in screen.
            Task<GoogleSignInAccount> completedTask = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInTask(activity, completedTask);
        }
    }

    private void handleSignInTask(Activity activity, Task<GoogleSignInAccount> task) {
        try {
            // Throws ApiException when sign-in fails or is cancelled. A status code of 7, for
            // example, leads to the tip "signInResult:failed code= 7".
            GoogleSignInAccount account = task.getResult(ApiException.class);
            handleSignInAccount(activity, account);

        } catch(ApiException e) {
            Log.d("googlelogintest", e.getLocalizedMessage());
            KuLog.w("signInResult:failed code=" + e.getStatusCode());
            // 22002 appears only in the failure log line, while the user sees just the status
            // text.
            handleSignInFailure(activity, 22002, "signInResult:failed code= " + e.getStatusCode());
        }
    }

    @Override
    public String getChannelName() {
        return "GoogleLogin";
    }
}
