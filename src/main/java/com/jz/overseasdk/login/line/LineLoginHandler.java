/*
 * Runs Line sign-in in two steps: startLogin opens the Line SDK login screen with the profile
 * scope and the app id from config key ku_line, and handleLoginResult reads the Intent that comes
 * back. On success the Line user id and access token go to the SDK server through KuApiClient
 * login. A code-0 reply caches the account locally and passes the server data to LoginManager2,
 * while any other code shows the server message. Cancel and error results dismiss the loading
 * indicator through GoogleLoginManager, log the reason and show it as a tip.
 */
package com.jz.overseasdk.login.line;

import android.app.Activity;
import android.content.Intent;

import com.jz.overseasdk.api.KuApiClient;
import com.jz.overseasdk.callback.IKuRequestCallback;
import com.jz.overseasdk.manager.KuConfigManager;
import com.jz.overseasdk.plugin.BasePay;
import com.jz.overseasdk.google.GoogleLoginManager;
import com.jz.overseasdk.sdk.LoginManager2;
import com.jz.overseasdk.type.KuLoginType;
import com.jz.overseasdk.util.KuLog;
import com.jz.overseasdk.util.KuUtil;
import com.linecorp.linesdk.Scope;
import com.linecorp.linesdk.auth.LineAuthenticationParams;
import com.linecorp.linesdk.auth.LineLoginApi;
import com.linecorp.linesdk.auth.LineLoginResult;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LineLoginHandler extends BasePay {
    private static LineLoginHandler instance;

    public static LineLoginHandler getInstance() {
        if (instance == null) {
            instance = new LineLoginHandler();
        }
        return instance;
    }

    @Override
    public String getChannelName() {
        return null;
    }

    public void startLogin(Activity activity) {
        String lineAppId = KuConfigManager.getInstance().getConfigParam("ku_line");
        // Scope
        List<com.linecorp.linesdk.Scope> scopes = Arrays.asList(com.linecorp.linesdk.Scope.PROFILE);
        LineAuthenticationParams.Builder builder = new LineAuthenticationParams.Builder()
                .scopes(scopes);
        Intent loginIntent = LineLoginApi.getLoginIntent(activity, lineAppId, builder.build());
        // The result comes back to the activity's onActivityResult under request code 9002, and
        // the caller has to pass that Intent on to handleLoginResult.
        activity.startActivityForResult(loginIntent, 9002);
    }

    public void handleLoginResult(final Activity activity, Intent data) {
        LineLoginResult result = LineLoginApi.getLoginResultFromIntent(data);

        // SUCCESS forwards the credentials, CANCEL reports the error data's text, and every other
        // response code reports the code's own name.
        switch (result.getResponseCode()) {

            case SUCCESS:
                final String accessToken = result.getLineCredential().getAccessToken().getTokenString();
                final String accountId = result.getLineProfile().getUserId();
                loginWithServer(activity,accountId,accessToken);
                break;

            case CANCEL:
                handleLoginFailure(activity,result.getErrorData().toString());
                break;

            default:
                handleLoginFailure(activity,result.getResponseCode().toString());
                break;
        }
    }
    private void loginWithServer(final Activity activity, final String accountId,String token){
        HashMap<String,String> params=new HashMap<>();
        params.put("accountID",accountId);
        params.put("token",token);
        // Both account arguments are empty strings here; the Line identity travels only in params,
        // under accountID and token.
        KuApiClient.getInstance().login(activity,"","", KuLoginType.LOGIN_KU_LINE,params, new IKuRequestCallback() {
            @Override
            public void onFusionSDKRequestCallback(int code,String message, Map<String, Object> data) {

                // Code 0 means success, and data must then carry userId, username, loginToken and
                // isBind; isBind must be an Integer for the cast to succeed.
                if(code==0){
                    // String.valueOf turns a missing key into the text "null" rather than failing.
                    String userId=String.valueOf(data.get("userId"));
                    String username=String.valueOf(data.get("username"));
                    int isBind=(Integer) data.get("isBind");
                    String loginToken=String.valueOf(data.get("loginToken"));
                    //缓存数据
                    KuUtil.saveLineLogin(activity,userId, accountId, username, loginToken,isBind);
                    LoginManager2.getInstance().handleLoginSuccess(activity, KuLoginType.LOGIN_KU_LINE,data);
                }else {
                    KuUtil.showTip(activity, message);
                }
            }
        });
    }
    private void handleLoginFailure(Activity activity,String msg) {
        GoogleLoginManager.dismissLoading();
        KuLog.e("login fail or cancel about Line, msg: "+msg);
        KuUtil.showTip(activity, " " +msg);
    }
}
