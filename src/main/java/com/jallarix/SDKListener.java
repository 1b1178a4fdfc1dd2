/*
 * Receives the game SDK's callbacks and passes each one on to a static MainActivity method. Init
 * and login results go out as JSON, and extension-method results go out as pipe-separated strings.
 * Failures are logged and shown as a short Toast on the held activity, while success tips are
 * dropped. A successful exit runs MainActivity's exit callback and then ends the process.
 */
package com.jallarix;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.jz.overseasdk.info.KuUserInfo;
import com.jz.overseasdk.listener.KuGameListener;
import com.jz.overseasdk.manager.KuLocalSaveManager;

import org.json.JSONObject;

public class SDKListener implements KuGameListener {

    /**
     * Used only for error toasts; it may be null, which showErrTip checks.
     */
    private Activity activity;
    public SDKListener(Activity activity){
        this.activity = activity;
    }

    @Override
    public void onInitSuccess(String msg) {
        showTip("调用init函数成功,msg:" + msg);
        // The JSON object is built outside the try, so whatever was put before a failure is still
        // sent.
        JSONObject jo = new JSONObject();
        try {
            Log.e("kugame111","init2"+msg);

            jo.put("biChannel","");
            jo.put("channel","miku");
        } catch (Exception e) {
            Log.e("kugame111","init1");

            showErrTip("onInitSuccess失败", 1, -1, e.getMessage());
        }
        // This runs after the catch, so MainActivity is told init succeeded even if building the
        // JSON failed.
        MainActivity.onInitSuccess(jo.toString());
    }

    @Override
    public void onInitFailed(int code, String msg) {

        showErrTip("调用Init函数失败", 0, code, msg);
        MainActivity.onInitFail(msg);
    }

    @Override
    public void onLoginSuccess(int platformId, KuUserInfo userInfo) {
        Log.d("hnewsdk",platformId+userInfo.toString()+"channel ");
        showTip("调用login函数成功" + ",platformName=" + platformId+ "\r\n" +",LoginUserInfo=" + userInfo.toString());

        try {
            JSONObject jo = new JSONObject();
            jo.put("nickName",userInfo.getAccountName());
            // Account ID 42 gives uid "42" and channelUid "hgame42".
            jo.put("uid",""+userInfo.getAccountID());
            jo.put("accessToken",userInfo.getAccessToken());
            jo.put("channelId", KuLocalSaveManager.getInstance().getChannelName());
            jo.put("channel",""+platformId);
            jo.put("productId","");
            jo.put("channelUid","hgame"+userInfo.getAccountID());
            jo.put("extendInfo","");
            // If any getter or put throws, this call is skipped and only an error toast appears;
            // no failure callback is sent.
            MainActivity.onLoginSuccess(jo);
        }catch (Exception e){
            Log.d("hnewsdk",e.toString());
            showErrTip("onLoginSuccess失败", 1, -1, e.getMessage());
        }

    }

    @Override
    public void onLoginFailed(int platformId, int code, String msg) {

        // platformId reaches showErrTip, but only msg is displayed.
        showErrTip("(>_<)调用login函数失败,platformName=android", platformId, code, msg);
        MainActivity.onLoginFailed(msg);
    }

    @Override
    public void onLogoutSuccess() {
        showTip("调用Logout函数成功，接下来调用login函数");
        try{
            MainActivity.LogoutCallback();
        }catch (Exception e){
            showErrTip("onLogoutSuccess失败", 1, -1, e.getMessage());
        }
    }

    @Override
    public void onLogoutFailed(int code, String msg) {

        // Logout failure only shows a toast; MainActivity is not notified.
        showErrTip("(>_<)调用Logout函数失败", 0, code, msg);
    }

    @Override
    public void onPaySuccess(int platformId) {

        showTip("调用充值成功");
        MainActivity.PayCallbackSuccess();
    }

    @Override
    public void onPayFailed(int platformId, int code, String msg) {

        showErrTip("(>_<)调用充值失败", platformId, code, msg);
        MainActivity.PayCallbackFail();
    }

    @Override
    public void onExitSuccess() {
        showTip("调用Exit函数成功");
        MainActivity.ExitSuccessCallback();
        // The process ends as soon as the exit callback returns.
        System.exit(0);
    }

    // result 2001 requests a screenshot
    public void onExtendResult(int result, String msg) {
        // Any result code other than 2001 is ignored.
        if (result == 2001)
        {
            MainActivity.Screenshot();
        }
    }

    @Override
    public void onCallExtMethodResult(String methodName, boolean result, Object... msg) {
        // msg[0] is read on every call, so an empty varargs array throws here before any callback
        // runs.
        Log.d("MK SDKLISTENER:","onCallExtMethodResult："+"methodName="+methodName+",msg="+result+",result="+msg[0].toString());
        if (methodName.equals("share2Facebook"))
        {
            if (result)
            {
                MainActivity.FacebookCallback("true");
            }
            else
            {
                MainActivity.FacebookCallback("false"+"|"+msg[0].toString());
            }
        }
        // A share2Facebook failure whose msg[0] is "cancel" sends "false|cancel" above and
        // "false|share2Facebook|cancel" here.
        if(result)
        {
            MainActivity.CallExtMethodResultCallback("true|"+methodName+"|success");
        }
        else
        {

            MainActivity.CallExtMethodResultCallback("false|"+methodName+"|"+msg[0].toString());
        }
    }

    /**
     * Does nothing, so success tips are neither logged nor shown.
     */
    private void showTip(String msg) {
    }

    private void showErrTip(String msg, int platformId, int errorCode,
                             String errorMsg) {
        // Only errorMsg reaches the user; the label, platformId and errorCode are dropped.
        showErrTip(errorMsg);
    }

    private void showErrTip(String msg) {
        // String.valueOf logs a null message as "null" instead of throwing.
        Log.d("showErrTip:",String.valueOf(msg));
        if (activity != null && !activity.isFinishing()){
            // A Toast failure is caught and logged so it never propagates back into the SDK
            // callback.
            try {
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            }catch (Exception e)
            {
                Log.e("Exception:",String.valueOf(e.getMessage()));
            }

        }
    }
}
