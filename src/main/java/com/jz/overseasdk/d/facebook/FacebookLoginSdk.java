/*
 * Drives Facebook login, account binding and sharing through the Facebook SDK, keeping its state
 * in static fields behind one shared instance. init must run first: it starts the SDK, creates the
 * CallbackManager and registers the login and share callbacks. The host must forward
 * onActivityResult so results reach them. login signs in to the game backend through KuApiClient,
 * while loginWithListener and bindAccount send the result to LoginManager2's bind methods with the
 * caller's BooleanListener. Cancels and errors end in onLoginFailed.
 */
package com.jz.overseasdk.d.facebook;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.jz.overseasdk.api.KuApiClient;
import com.jz.overseasdk.callback.IKuRequestCallback;
import com.jz.overseasdk.dialog.LoadingDialogManager;
import com.jz.overseasdk.info.KuExtMethodInfo;
import com.jz.overseasdk.listener.BooleanListener;
import com.jz.overseasdk.manager.KuLocalSaveManager;
import com.jz.overseasdk.sdk.LoginManager2;
import com.jz.overseasdk.plugin.BasePay;
import com.jz.overseasdk.type.KuLoginType;
import com.jz.overseasdk.util.KuLog;
import com.jz.overseasdk.util.KuUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * For developers, you should know about how Facebook SDK process authentication!
 * <p>
 * onActivityResult() > LoginManager > CallbackManager
 */
public class FacebookLoginSdk extends BasePay {

    private static FacebookLoginSdk instance;
    /**
     * Created in init and shared by the login and share callbacks; it is null until then, so
     * onActivityResult does nothing before init.
     */
    private static CallbackManager callbackManager;
    /**
     * Set only inside the SDK's initialize callback; it gates init, login and
     * registerLoginCallback.
     */
    private static boolean sdkInitialized;
    /**
     * Overwritten by every login or bind call and read by the login success callback.
     */
    private static Activity activity;
    /**
     * False only for plain login; handleLoginResult uses it to choose between the backend login
     * and a LoginManager2 bind.
     */
    private static boolean isFusionLogin;

    public static FacebookLoginSdk getInstance() {
        if (instance == null) {
            instance = new FacebookLoginSdk();
        }
        return instance;
    }

    private void initEventsLogger(Activity activity) {
        AppEventsLogger.newLogger(activity);
    }

    private ShareDialog shareDialog;

    /**
     * Set just before a share dialog is shown, so the success callback can report which kind of
     * share finished.
     */
    private String shareType = "";

    private void initShareDialog(Activity activity) {
        shareDialog = new ShareDialog(activity);
        // Registered on the shared callbackManager, so share results arrive only through
        // onActivityResult. Cancel and error are only logged, and the game gets no result for
        // them.
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {

            @Override
            public void onSuccess(Sharer.Result result) {
                KuLog.d("ShareCallback onSuccess");
                LoginManager2.getInstance().notifyExtMethodResult(shareType, true, result.toString());
            }

            @Override
            public void onCancel() {
                KuLog.d("ShareCallback onCancel");
            }

            @Override
            public void onError(FacebookException error) {
                KuLog.d("ShareCallback onError");
                if (error != null) KuLog.d(error.getMessage());
            }
        });
    }

    /**
     * Handed to LoginManager2's bind methods; set by loginWithListener and bindAccount, and left
     * unchanged by login.
     */
    BooleanListener loginListener;

    /**
     * Sets bind mode, so a later success goes to bindAccountWithExtras rather than the silent
     * bind.
     */
    public void bindAccount(Activity activity, BooleanListener loginListener) {
        FacebookLoginSdk.activity = activity;
        Log.d("test123123", "2");
        isFusionLogin = true;
        isBindMode = true;
        this.loginListener = loginListener;
        LoginManager loginManager = LoginManager.getInstance();
        loginManager.logInWithReadPermissions(activity, Arrays.asList("email", "public_profile", "user_friends"));
    }

    /**
     * NOTE: does nothing until {@code FacebookSdk.sdkInitialize} has succeeded
     */
    private void registerLoginCallback(final Activity hostActivity) {
        // sdkInitialized is set only in the initialize callback, so init registers a login
        // callback here only if that callback has already run.
        if (!sdkInitialized) return;

        LoginManager loginManager = LoginManager.getInstance();
        loginManager.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                KuLog.d("LoginCallback onSuccess");
                // Uses the static activity from the last login call, not the parameter hostActivity.
                handleLoginResult(activity, loginResult);
            }

            @Override
            public void onCancel() {
                KuLog.d("LoginCallback onCancel");
                // A cancel is reported as code 22001 with the localized cancel message.
                FacebookLoginSdk.this.onLoginFailed(22001, KuUtil.getLocalizedString(hostActivity, "ku_msg_login_cancel"));
            }

            @Override
            public void onError(FacebookException error) {
                KuLog.d("LoginCallback onError");
                // On an authorization error the Facebook session is logged out before the failure
                // is reported.
                if (error instanceof FacebookAuthorizationException) {

                    LoginManager loginManager = LoginManager.getInstance();
                    loginManager.logOut();

                }
                KuLog.d("FB onError:" + error.getMessage());
                // Any other error is reported as 22002 with the SDK's own message.
                FacebookLoginSdk.this.onLoginFailed(22002, error.getMessage());
            }
        });
    }

    public void dismissLoading() {
        LoadingDialogManager.getInstance().dismiss();
    }

    /**
     * Uses the game activity stored in KuLocalSaveManager, not the login activity; a cancel shows
     * a tip such as "22001 <message>" and then logs the SDK out.
     */
    public void onLoginFailed(int errorCode, String message) {
        dismissLoading();
        KuLog.e("login fail or cancel about FacebookSdk, code: " + errorCode + " msg: " + message);
        KuUtil.showTip(KuLocalSaveManager.getInstance().getGameActivity(), errorCode + " " + message);
        LoginManager2.getInstance().logoutSdk(KuLocalSaveManager.getInstance().getGameActivity());
    }

    /**
     * Read only when isFusionLogin is true.
     */
    boolean isBindMode = false;

    public void loginWithListener(Activity activity, BooleanListener loginListener) {
        FacebookLoginSdk.activity = activity;
        Log.d("test123123", "2");
        isFusionLogin = true;
        isBindMode = false;
        this.loginListener = loginListener;
        LoginManager loginManager = LoginManager.getInstance();
        loginManager.logInWithReadPermissions(activity, Arrays.asList("email", "public_profile", "user_friends"));
    }

    /**
     * Clears fusion mode, so a success goes to the backend login. An uninitialized SDK fails at
     * once with 22002 and a localized message.
     */
    public void login(Activity activity) {
        FacebookLoginSdk.activity = activity;
        isFusionLogin = false;
        if (!sdkInitialized) {
            KuLog.e("The FacebookSdk has not been initialized");
            onLoginFailed(22002, KuUtil.getLocalizedString(activity, "ku_msg_login_init_failed"));
            return;
        }
        LoginManager loginManager = LoginManager.getInstance();
        loginManager.logInWithReadPermissions(activity, Arrays.asList("email", "public_profile", "user_friends"));
    }

    private void handleLoginResult(Activity activity, LoginResult loginResult) {

        //登录结果 userId
        AccessToken accessToken = loginResult.getAccessToken();

        // The backend receives the Facebook user id, access token and application id under these
        // three keys.
        Map<String, String> loginExt = new HashMap();
        loginExt.put("accountID", accessToken.getUserId());
        loginExt.put("token", accessToken.getToken());
        loginExt.put("applicationId", accessToken.getApplicationId());

        if (isFusionLogin) {
            if (!isBindMode) {
                // Both bind branches pass the current SDK user id and login token with the
                // Facebook extras; only bind mode chooses the non-silent call.
                LoginManager2.getInstance().bindAccountWithExtrasSilently(activity, "", KuLoginType.LOGIN_KU_FACEBOOK + "", "",
                        KuUtil.getSdkUserId(activity), KuUtil.getSdkLoginToken(activity), loginExt, false, loginListener);
            } else {
                LoginManager2.getInstance().bindAccountWithExtras(activity, "", KuLoginType.LOGIN_KU_FACEBOOK + "", "",
                        KuUtil.getSdkUserId(activity), KuUtil.getSdkLoginToken(activity), loginExt,
                        false,
                        loginListener);
            }
        } else {
            // Plain login sends empty account and password strings; the Facebook extras in
            // loginExt stand in for them.
            KuApiClient.getInstance().login(activity, "", "", KuLoginType.LOGIN_KU_FACEBOOK, loginExt, new IKuRequestCallback() {
                @Override
                public void onFusionSDKRequestCallback(int resultCode, String message, Map<String, Object> data) {

                    // On resultCode 0, data must hold isBind as an Integer. Other results only show a
                    // tip and do not call onLoginFailed.
                    if (resultCode == 0) {
                        // String.valueOf turns a missing key into the text "null" rather than
                        // throwing.
                        String globalId = String.valueOf(data.get("userId"));
                        String userName = String.valueOf(data.get("username"));
                        int isBind = (int) data.get("isBind");
                        String loginToken = String.valueOf(data.get("loginToken"));

                        // Stores the backend ids next to the Facebook user id and marks the
                        // account as Facebook-bound before the success is handed to LoginManager2.
                        KuUtil.saveFacebookLogin(activity, globalId, accessToken.getUserId(), userName, loginToken, isBind);
                        KuUtil.setFacebookBindFacebook(activity, "1");

                        LoginManager2.getInstance().handleLoginSuccess(activity, KuLoginType.LOGIN_KU_FACEBOOK, data);
                    } else {
                        KuUtil.showTip(activity, message);
                    }
                }
            });
        }
    }

    /**
     * Fetches share_url and des from the backend and then shares them as a link; a failure is only
     * logged.
     */
    public void requestShareInfo(Activity activity) {
        LoginManager2.getInstance().requestShare(activity, new IKuRequestCallback() {
            @Override
            public void onFusionSDKRequestCallback(int resultCode, String resultMessage, Map<String, Object> data) {
                if (resultCode == 0) {

                    String shareUrl = String.valueOf(data.get("share_url"));
                    String des = String.valueOf(data.get("des"));

                    shareLink(shareUrl, des);
                } else {
                    KuLog.d("分享失败-msg:" + resultMessage);
                }
            }
        });
    }


    /**
     * Needs init to have built shareDialog first.
     */
    private void shareLink(String shareUrl, String des) {
        shareType = KuExtMethodInfo.SHARE_LINK_2_FACEBOOK;
        ShareLinkContent linkContent = new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(shareUrl))
                .setQuote(des)
                .build();

        // Shown without a canShow check, unlike shareImage.
        shareDialog.show(linkContent);
    }


    public void shareImage(Activity activity, String path) {
        shareType = KuExtMethodInfo.SHARE_IMAGE_2_FACEBOOK;

        // BitmapFactory.decodeFile returns null when the file cannot be read or decoded.
        Bitmap bitmap = BitmapFactory.decodeFile(path);//path 图片的地址

        SharePhoto sharePhoto = new SharePhoto.Builder()
                .setBitmap(bitmap)
                .build();
        SharePhotoContent sharePhotoContent = new SharePhotoContent.Builder()
                .addPhoto(sharePhoto)
                .build();
        // When the dialog cannot show this content, only a log line is written and the game gets
        // no result.
        if (shareDialog.canShow(sharePhotoContent)) {
            shareDialog.show(sharePhotoContent);
        } else {
            KuLog.d("无法分享,没有登录态" + AccessToken.isCurrentAccessTokenActive() + ",重新拉起登录");
        }
    }


    public void init(Activity activity) {
        // The guard holds only once the SDK's callback has set sdkInitialized; calls before that
        // repeat the whole setup and create a new CallbackManager.
        if (sdkInitialized) return;

        log("init");

        FacebookSdk.sdkInitialize(activity, new FacebookSdk.InitializeCallback() {
            @Override
            public void onInitialized() {
                KuLog.d("FacebookSdk 初始化成功");
                sdkInitialized = true;
            }
        });

        // Must be created before the login and share callbacks below, since both register on it.
        callbackManager = CallbackManager.Factory.create();

        //login
        registerLoginCallback(activity);
        //share
        initShareDialog(activity);

        FacebookSdk.setIsDebugEnabled(true);
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);

        initEventsLogger(activity);
    }

    /**
     * The host activity must forward its results here; without that, the login and share callbacks
     * never fire.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public String getChannelName() {
        return "FacebookLogin";
    }
}
