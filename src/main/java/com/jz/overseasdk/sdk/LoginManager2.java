/*
 * Coordinates SDK startup, account login and binding, payments and progress reporting, and hands
 * each outcome to the game listener held in KuLocalSaveManager. Startup sets up analytics, then
 * looks up the advertising id; the lookup's callback runs the server app-init and reports success,
 * failure or a forced update. Login entry points read saved credentials through KuUtil and then
 * log in by token, open a login screen or start a fresh platform sign-in. Server successes all
 * lead into handleLoginSuccess, which saves the account, publishes a KuApiLoginInfo and notifies
 * the game. Payments pass a throttle and create a server order, then go to GooglePay or a web
 * page.
 */
package com.jz.overseasdk.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.jz.overseasdk.api.KuApiClient;
import com.jz.overseasdk.callback.IKuRequestCallback;
import com.jz.overseasdk.database.AccountDatabase;
import com.jz.overseasdk.dialog.UpdateDialog;
import com.jz.overseasdk.info.KuApiLoginInfo;
import com.jz.overseasdk.info.KuLocalAccountInfo;
import com.jz.overseasdk.info.KuOrderInfo;
import com.jz.overseasdk.info.KuPayInfo;
import com.jz.overseasdk.info.KuRoleInfo;
import com.jz.overseasdk.info.KuUserInfo;
import com.jz.overseasdk.listener.BooleanListener;
import com.jz.overseasdk.listener.KuGameListener;
import com.jz.overseasdk.listener.VoidListener;
import com.jz.overseasdk.manager.AnalyticsManager;
import com.jz.overseasdk.manager.KuConfigManager;
import com.jz.overseasdk.manager.KuLocalSaveManager;
import com.jz.overseasdk.manager.UserPrefs;
import com.jz.overseasdk.ad.core.AdManager;
import com.jz.overseasdk.d.facebook.FacebookAdsManager;
import com.jz.overseasdk.d.facebook.FacebookLoginSdk;
import com.jz.overseasdk.google.AdvertisingIdFetcher;
import com.jz.overseasdk.google.GoogleAnalyticsChannel;
import com.jz.overseasdk.google.GoogleLoginManager;
import com.jz.overseasdk.google.GooglePay;
import com.jz.overseasdk.google.RewardedAdManager;
import com.jz.overseasdk.login.line.LineLoginHandler;
import com.jz.overseasdk.type.KuLoginType;
import com.jz.overseasdk.type.KuPayType;
import com.jz.overseasdk.type.KuReportType;
import com.jz.overseasdk.ui.activity.KuLinkandSwitchActivity;
import com.jz.overseasdk.ui.activity.KuLoginKuActivity;
import com.jz.overseasdk.ui.activity.KuLoginKuThird2Activity;
import com.jz.overseasdk.ui.activity.KuNewBind2Activity;
import com.jz.overseasdk.ui.activity.KuNewSwitchActivity;
import com.jz.overseasdk.ui.activity.KuWebCommonActivity;
import com.jz.overseasdk.util.ActivityCleaner;
import com.jz.overseasdk.util.Base64Utils;
import com.jz.overseasdk.util.CipherUtil;
import com.jz.overseasdk.util.DeviceUtil;
import com.jz.overseasdk.util.ForegroundTimer;
import com.jz.overseasdk.util.KuLog;
import com.jz.overseasdk.util.KuUtil;
import com.jz.overseasdk.util.PrefsUtil;
import com.jz.overseasdk.util.RoleDataCollector;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

/**
 * No constructor is declared, so the implicit public one exists and getInstance only shares state
 * when every caller goes through it. lastPayTime is static and shared by any instance. The three
 * pending fields belong to the instance that created the web-pay order.
 */
public class LoginManager2 {

    // 单例实例
    private static LoginManager2 instance;
    // 上一次触发支付的时间，用于支付防抖
    private static long lastPayTime = 0;
    // 暂存待处理的订单信息（用于异步支付回调）
    private KuOrderInfo pendingOrderInfo;
    // 暂存待处理的支付信息
    private KuPayInfo pendingPayInfo;
    // 暂存待处理的角色信息
    private KuRoleInfo pendingRoleInfo;

    /**
     * 清除账号缓存数据
     */
    private void clearAccountCache(Activity activity) {
        AccountDatabase.getInstance().clearCache(activity);
    }

    /**
     * 初始化Google Analytics
     */
    private void initGoogleAnalytics(Activity activity) {
        GoogleAnalyticsChannel.getInstance().initialize(activity);
    }

    /**
     * 获取Google广告ID
     * 用于Google广告追踪
     */
    private void fetchGoogleAdId(Activity activity) {
        // 先清除缓存
        clearAccountCache(activity);
        // 获取广告ID
        AdvertisingIdFetcher.getInstance().fetchAdvertisingId(activity, new IKuRequestCallback() {
            @Override
            public void onFusionSDKRequestCallback(int code, String error, Map<String, Object> results) {
                // Both branches fall through to initGameSdk, so server app-init goes ahead whether
                // or not the advertising id was obtained. On failure the strategy number is set
                // from the device id, and the stored advertising id and the gpadid property are
                // left untouched.
                if (code == 0) {
                    // 获取广告ID成功
                    String adid = String.valueOf(results.get("google_adid"));
                    KuLog.i("adid " + adid);
                    // 保存广告ID到本地
                    KuLocalSaveManager.getInstance().setStrategyNo(adid);
                    KuLocalSaveManager.getInstance().setGoogleADID(adid);
                    UserPrefs.setProperty(activity, "gpadid", adid);
                } else {
                    // 获取广告ID失败
                    KuLog.e("获取谷歌ADID失败");
                    KuLocalSaveManager.getInstance().setStrategyNo(DeviceUtil.getDeviceId(activity));
                }
                // 获取游戏SDK监听器并初始化游戏SDK
                KuGameListener gameSDKListener = KuLocalSaveManager.getInstance().getGameSDKListener();
                // The game listener is read from KuLocalSaveManager when this callback fires, not
                // when startSdkInit was called, so it only has to be registered before the lookup
                // completes.
                initGameSdk(activity, gameSDKListener);
            }
        });
    }

    /**
     * 上报登录失败事件并显示提示
     */
    private void reportLoginFailure(Activity activity) {
        // 上报登录失败事件
        getInstance().reportAction(activity, KuReportType.KU_ACTION_LOGIN_SUCC, "2", "");
        // 显示登录失败提示
        KuUtil.showTip(activity, KuUtil.getLocalizedString(activity, "ku_game_login_failed_tip"));
    }

    /**
     * 登录成功后的处理
     * 保存用户信息、上报事件、通知游戏侧
     *
     * @param activity 当前Activity
     * @param loginType 登录类型
     * @param results 登录返回的数据
     */
    public void handleLoginSuccess(Activity activity, int loginType,Map<String, Object> results) {
        // Every registration and login callback in this class ends here on success. The account
        // row is written first, and auto-login is switched on. The KuApiLoginInfo is published
        // before payment code reads its user id. SDK screens are told to finish before the game's
        // onLoginSuccess runs. Missing string keys arrive as the text "null", not as null.
        logInfo("loginSuccess");
        // 显示登录成功提示
        KuUtil.showTip(activity, KuUtil.getLocalizedString(activity, "ku_game_login_success_tip"));
        // 保存账号信息到本地
        saveLocalAccountByType(activity, loginType, results);
        // The event name comes from the config key ku_ad_event_login and goes to AdManager through
        // reportAdEvent.
        getInstance().reportAdEvent(activity, KuConfigManager.getInstance().getConfigParam("ku_ad_event_login"));
        // With auto-login set, the Google, Facebook, LINE, saved-guest and SDK-account entries go
        // straight to loginWithToken when their stored values are present. clearLoginState turns
        // this back off.
        KuUtil.setAutoLogin(activity, true);

        // 保存绑定账号信息
        String google = String.valueOf(results.get("google"));
        String facebook = String.valueOf(results.get("facebook"));
        String account = String.valueOf(results.get("account"));
        // Absent "google", "facebook" or "account" entries reach saveBindAccounts as the text
        // "null" because of String.valueOf.
        KuUtil.saveBindAccounts(activity, google, account, facebook);
        // Clears the flag that clearLoginState sets, marking the session as logged in again.
        KuLocalSaveManager.getInstance().setLogoutState(false);
        // 创建API登录信息对象
        KuApiLoginInfo apiLoginInfo = new KuApiLoginInfo();
        apiLoginInfo.setUserId(String.valueOf(results.get("userId")));
        apiLoginInfo.setUsername(String.valueOf(results.get("username")));
        // The int login type is stored as text and parsed back below for setLastLoginType and the
        // listener. Because it started as an int (for example, 3 becomes "3" and parses to 3),
        // those parses cannot fail.
        apiLoginInfo.setLoginUserType(String.valueOf(loginType));
        apiLoginInfo.setLoginAccessToken(String.valueOf(results.get("loginAccessToken")));
        apiLoginInfo.setLoginToken(String.valueOf(results.get("loginToken")));
        // confirmPendingOrder and createPayOrder read the user id for GooglePay from the object
        // stored here.
        KuLocalSaveManager.getInstance().setKuApiLoginInfo(apiLoginInfo);
        Log.d("newuitesttt",apiLoginInfo.toString());
        KuUtil.setLastLoginType(activity, Integer.parseInt(apiLoginInfo.getLoginUserType()));
        // 创建用户信息对象
        KuUserInfo kuUserInfo = new KuUserInfo();
        kuUserInfo.setAccessToken(apiLoginInfo.getLoginAccessToken());
        kuUserInfo.setAccountID(apiLoginInfo.getUserId());
        kuUserInfo.setAccountName(apiLoginInfo.getUsername());
        kuUserInfo.setLoginType(apiLoginInfo.getLoginUserType());

        // This runs on every login success, including token and password logins, not only after
        // registerGuest or registerAccount.
        AnalyticsManager.getInstance().reportRegistration(activity);
        // 上报登录成功点位
        getInstance().reportAction(activity, KuReportType.KU_ACTION_LOGIN_SUCC, "1", "");
        Activity gameActivity = KuLocalSaveManager.getInstance().getGameActivity();
        // Billing is initialised with the game activity stored in KuLocalSaveManager, not with the
        // activity passed in.
        GooglePay.getInstance().init(gameActivity ,null);
        KuLog.i(kuUserInfo.toString());
        // SDK screens are told to finish before the listener call, so the game's onLoginSuccess
        // runs while the login UI is already closing.
        ActivityCleaner.finishAll();
        // 通知游戏侧登录成功
        KuGameListener gameListener = KuLocalSaveManager.getInstance().getGameSDKListener();
        if(gameListener != null){
            // Receives the same int login type that was passed in, restored from the string kept
            // on apiLoginInfo.
            gameListener.onLoginSuccess(Integer.parseInt(apiLoginInfo.getLoginUserType()), kuUserInfo);
        }
    }

    /**
     * 显示退出游戏对话框
     * 用户确认后退出游戏
     */
    public void showExitDialog(Activity activity) {
        // 获取对话框文本
        String title = KuUtil.getLocalizedString(activity, "ku_game_exit_title_txt");
        String message = KuUtil.getLocalizedString(activity, "ku_game_exit_msg_txt");
        String cancel = KuUtil.getLocalizedString(activity, "ku_game_exit_btn1_txt");
        String confirm = KuUtil.getLocalizedString(activity, "ku_game_exit_btn2_txt");

        // 构建对话框
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
        dialog.setTitle(title);
        dialog.setMessage(message);
        // Back presses and outside taps cannot dismiss the dialog, so the player must choose one
        // of the two buttons.
        dialog.setCancelable(false);
        // 取消按钮
        dialog.setPositiveButton(cancel, new DialogInterface.OnClickListener() {
            // The positive button carries the cancel label and does nothing beyond the dismissal
            // AlertDialog performs for any button press.
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        // 确认退出按钮
        dialog.setNeutralButton(confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Exit here only finishes tracked screens and tells the game. The process is not
                // killed, so the rest of the shutdown is left to the onExitSuccess handler.
                ActivityCleaner.finishAll();
                // 通知游戏侧退出成功
                KuGameListener gameListener =  KuLocalSaveManager.getInstance().getGameSDKListener();
                if(gameListener != null){
                    gameListener.onExitSuccess();
                }
            }
        });
        dialog.show();
    }

    /**
     * Empty username and password with status "0" ask the server to create a guest account. On
     * success the server-issued credentials are saved as the guest login with bind value 2, then
     * handleLoginSuccess runs with the server's login type. On failure a localized tip is shown
     * with the server error on a new line after it.
     */
    public void registerGuest(Activity activity) {
        KuApiClient.getInstance().register(activity, "", "", "0", new IKuRequestCallback() {
            @Override
            public void onFusionSDKRequestCallback(int code, String error, Map<String, Object> results) {
                if (code == 0) {
                    String username = String.valueOf(results.get("username"));
                    String password = String.valueOf(results.get("password"));
                    String loginUserId = String.valueOf(results.get("userId"));
                    String loginToken = String.valueOf(results.get("loginToken"));
                    // A missing loginUserType becomes "null", and parseInt throws
                    // NumberFormatException inside this callback, so neither the save nor
                    // handleLoginSuccess happens.
                    int loginType = Integer.parseInt(String.valueOf(results.get("loginUserType")));
                    Log.d("游客注册", "userId=" + loginUserId);
                    KuUtil.saveGuestLogin(activity, loginUserId, username, password, loginToken, 2);
                    handleLoginSuccess(activity, loginType, results);
                } else {
                    String success = KuUtil.getLocalizedString(activity, "ku_game_guest_register_success_tip");
                    KuUtil.showTip(activity, success + "\r\n" + error);
                }
            }
        });
    }

    /**
     * 启动SDK初始化流程
     * 包括Google Analytics、广告ID获取和第三方SDK初始化
     *
     * @param activity 当前Activity
     */
    public void startSdkInit(Activity activity) {
        // 初始化Google Analytics
        initGoogleAnalytics(activity);
        // 获取Google广告ID
        fetchGoogleAdId(activity);
        // 初始化第三方SDK（Facebook、Google等）
        getInstance().initThirdPartySdks(activity);
    }

    /**
     * All local accounts live in the "ku_game_account" table. findAccountById scans this list, and
     * deleteLocalAccount removes rows from the same table.
     */
    public ArrayList<KuLocalAccountInfo> getLocalAccounts(Activity activity) {
        return AccountDatabase.getInstance().getAccounts(activity, "ku_game_account");
    }

    // 初始化第三方SDK
    public void initThirdPartySdks(Activity activity){
        // One try covers all three calls, so an exception from the Facebook login init skips
        // Google login and Facebook ads initialisation. The error is only logged.
        try {
            Log.d("googlelogin", "11111");
            FacebookLoginSdk.getInstance().init(activity);
            GoogleLoginManager.getInstance().initialize(activity);
            FacebookAdsManager.getInstance().initialize(activity);
        }catch (Exception e){
            Log.d("googlelogin",e.toString());
            KuLog.e(e.getMessage(), e);
        }
    }

    // 打开账号关联和切换页面
    // 显示账号绑定和切换窗口
    public void openLinkAndSwitch(Activity activity) {
        // The caller's name as returned by getLocalClassName is passed along as the "activityName"
        // extra.
        Intent intent = new Intent(activity, KuLinkandSwitchActivity.class);
        String name = activity.getLocalClassName();
        intent.putExtra("activityName",name);
        activity.startActivity(intent);
    }

    public void startFacebookLogin(Activity activity){
        FacebookLoginSdk.getInstance().login(activity);
    }


    // Facebook 登录入口
    public void loginWithFacebook(Activity activity){
        // Restoring a Facebook session needs all four stored values. With user id, name, token and
        // account id saved and auto-login on, the call becomes a token login. With auto-login off,
        // KuLoginKuActivity opens carrying the rebuilt account. If any value is empty, a fresh
        // Facebook login starts instead.
        String sdkUserId = KuUtil.getSdkUserId(activity);
        String username = KuUtil.getFacebookUserName(activity);
        String loginToken = KuUtil.getSdkLoginToken(activity);
        String account = KuUtil.getFacebookAccountId(activity);

        if (!TextUtils.isEmpty(sdkUserId) && !TextUtils.isEmpty(username) && !TextUtils.isEmpty(loginToken)
                && !TextUtils.isEmpty(account)) {
            // The bind flag is only copied into the account object handed to the login screen; the
            // token path does not use it.
            int isbind = KuUtil.getFacebookBind(activity);
            // 构建Facebook账号信息
            KuLocalAccountInfo facebookAccount = new KuLocalAccountInfo();
            facebookAccount.setUserId(sdkUserId);
            facebookAccount.setAccountName(username);
            facebookAccount.setLoginToken(loginToken);
            facebookAccount.setLoginType(KuLoginType.LOGIN_KU_FACEBOOK);
            facebookAccount.setIsBind(isbind);
            facebookAccount.setAccount(account);
            // 判断是否自动登录
            if (KuUtil.isAutoLogin(activity)) {
                // 自动使用Facebook Token登录
                loginWithToken(activity, loginToken, KuLoginType.LOGIN_KU_FACEBOOK, false);
            } else {
                // 打开登录页面
                startLoginActivity(activity, KuLoginKuActivity.class, facebookAccount);
            }
        } else {
            FacebookLoginSdk.getInstance().login(activity);
        }
    }

    // Google 登录入口
    public void launchGoogleSignIn(Activity activity) {
        GoogleLoginManager.getInstance().launchSignIn(activity);
    }

    /**
     * Makes the same three-way choice as loginWithFacebook, using the Google name, account id and
     * bind flag. The user id and login token are read with the same getters the Facebook and guest
     * paths use.
     */
    public void loginWithGoogle(Activity activity) {
        String sdkUserId = KuUtil.getSdkUserId(activity);
        String username = KuUtil.getGoogleUserName(activity);
        String loginToken = KuUtil.getSdkLoginToken(activity);
        String account = KuUtil.getGoogleAccountId(activity);

        if (!TextUtils.isEmpty(sdkUserId) && !TextUtils.isEmpty(username) && !TextUtils.isEmpty(loginToken)
                && !TextUtils.isEmpty(account)) {
            int isbind = KuUtil.getGoogleBind(activity);
            // 构建Google账号信息
            KuLocalAccountInfo googleAccount = new KuLocalAccountInfo();
            googleAccount.setUserId(sdkUserId);
            googleAccount.setAccountName(username);
            googleAccount.setLoginToken(loginToken);
            googleAccount.setLoginType(KuLoginType.LOGIN_KU_GOOGLE);
            googleAccount.setIsBind(isbind);
            googleAccount.setAccount(account);
            // 判断是否自动登录
            if (KuUtil.isAutoLogin(activity)) {
                // 自动使用Google Token登录
                loginWithToken(activity, loginToken, KuLoginType.LOGIN_KU_GOOGLE, false);
            } else {
                // 打开登录页面
                startLoginActivity(activity, KuLoginKuActivity.class, googleAccount);
            }
        } else {
            // Fallback when any of the four values is empty: the platform sign-in starts with no
            // token attempt.
            GoogleLoginManager.getInstance().launchSignIn(activity);
        }
    }


    // 游客登录入口
    public void loginWithGuest(Activity activity) {
        // Logs in with the stored guest name and password exactly as stored and skips the token.
        // If either value is empty, a new guest account is registered instead.
        String username = KuUtil.getGuestAccountName(activity);
        String password = KuUtil.getGuestAccountPassword(activity);
        // 判断用户名密码是否存在
        if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
            // 使用游客账号密码登录
            loginWithCredentials(activity, username, password, KuLoginType.LOGIN_KU_GUEST);
        } else {
            // 注册新的游客账号
            getInstance().registerGuest(activity);
        }
    }


    // 游客身份登录逻辑
    // 检查游客信息完整性、自动登录或手动登录
    public void loginWithSavedGuest(Activity activity) {
        String guestSdkUserId = KuUtil.getSdkUserId(activity);
        String guestUsername = KuUtil.getGuestAccountName(activity);
        String guestPassword = KuUtil.getGuestAccountPassword(activity);
        String guestLoginToken = KuUtil.getSdkLoginToken(activity);

        // Unlike loginWithGuest, this also needs the user id and token. With auto-login on it uses
        // the token; otherwise the login screen opens with the rebuilt guest account. Any missing
        // value registers a new guest.
        if (!TextUtils.isEmpty(guestSdkUserId) && !TextUtils.isEmpty(guestUsername) && !TextUtils.isEmpty(guestPassword)
                && !TextUtils.isEmpty(guestLoginToken)) {
            int isbind = KuUtil.getGuestBind(activity);
            // 构建游客账号信息
            KuLocalAccountInfo guestAccount = new KuLocalAccountInfo();
            guestAccount.setUserId(guestSdkUserId);
            guestAccount.setAccountName(guestUsername);
            guestAccount.setPassword(guestPassword);
            guestAccount.setLoginToken(guestLoginToken);
            guestAccount.setLoginType(KuLoginType.LOGIN_KU_GUEST);
            guestAccount.setIsBind(isbind);
            // 判断是否自动登录
            if (KuUtil.isAutoLogin(activity)) {
                // 自动使用Token登录
                Log.d("newuuu1", "guest token login");
                loginWithToken(activity,
                        guestLoginToken,
                        KuLoginType.LOGIN_KU_GUEST,
                        false);
            } else {
                // 打开登录页面
                startLoginActivity(activity, KuLoginKuActivity.class, guestAccount);
            }
        } else {
            // 注册新的游客账号
            getInstance().registerGuest(activity);
        }

    }

    /**
     * There are no presence checks here, so the stored token is sent even when empty. A rejected
     * token goes through loginWithToken's failure path, which clears login state and opens the
     * switch-account screen without finishing this activity.
     */
    public void autoLoginGuest(Activity activity){
        String guestSdkUserId = KuUtil.getSdkUserId(activity);
        String guestUsername = KuUtil.getGuestAccountName(activity);
        String guestPassword = KuUtil.getGuestAccountPassword(activity);
        String guestLoginToken = KuUtil.getSdkLoginToken(activity);
        int isbind = KuUtil.getGuestBind(activity);
        // 构建游客账号信息
        KuLocalAccountInfo guestAccount = new KuLocalAccountInfo();
        guestAccount.setUserId(guestSdkUserId);
        guestAccount.setAccountName(guestUsername);
        guestAccount.setPassword(guestPassword);
        guestAccount.setLoginToken(guestLoginToken);
        guestAccount.setLoginType(KuLoginType.LOGIN_KU_GUEST);
        guestAccount.setIsBind(isbind);
        Log.d("newuuu1", "guest token login");
        loginWithToken(activity,
                guestLoginToken,
                KuLoginType.LOGIN_KU_GUEST,
                false);
    }

    // LINE 登录入口
    public void loginWithLine(Activity activity) {
        // Differs from the Google and Facebook entries in three ways: it reads a LINE-specific
        // token, opens KuLoginKuThird2Activity for manual login, and falls back to
        // LineLoginHandler.
        String lineUserId = KuUtil.getSdkUserId(activity);
        String lineUsername = KuUtil.getLineUserName(activity);
        String lineLoginToken = KuUtil.getLineLoginToken(activity);
        String lineAccount = KuUtil.getLineAccountId(activity);

        if (!TextUtils.isEmpty(lineUserId) && !TextUtils.isEmpty(lineUsername) && !TextUtils.isEmpty(lineLoginToken)
                && !TextUtils.isEmpty(lineAccount)) {
            int isbind = KuUtil.getLineBind(activity);
            // 构建LINE账号信息
            KuLocalAccountInfo lineAccountInfo = new KuLocalAccountInfo();
            lineAccountInfo.setUserId(lineUserId);
            lineAccountInfo.setAccountName(lineUsername);
            lineAccountInfo.setLoginToken(lineLoginToken);
            lineAccountInfo.setLoginType(KuLoginType.LOGIN_KU_LINE);
            lineAccountInfo.setIsBind(isbind);
            lineAccountInfo.setAccount(lineAccount);
            // 判断是否自动登录
            if (KuUtil.isAutoLogin(activity)) {
                // 自动使用LINE Token登录
                loginWithToken(activity, lineLoginToken, KuLoginType.LOGIN_KU_LINE, false);
            } else {
                // 打开登录页面
                startLoginActivity(activity, KuLoginKuThird2Activity.class, lineAccountInfo);
            }
        } else {
            LineLoginHandler.getInstance().startLogin(activity);
        }
    }

    // 注销登录
    public void logout(Activity activity) {
        // clearLoginState does the data work and fires no callback; only this method tells the
        // game about the logout.
        logInfo("logoutSuccess");
        // 清除所有登录状态和缓存
        clearLoginState(activity);

        // 通知游戏侧用户登出成功
        KuGameListener gameListener = KuLocalSaveManager.getInstance().getGameSDKListener();
        if (gameListener != null) {
            gameListener.onLogoutSuccess();
        }
    }

    // Google 支付回调
    public void onGooglePurchase(Activity activity) {
        // 通知游戏侧支付成功
        KuGameListener gameListener = KuLocalSaveManager.getInstance().getGameSDKListener();
        // The game hears of success, and the purchase event is logged, without any server check in
        // this method.
        if (gameListener != null) {
            gameListener.onPaySuccess(KuPayType.PAY_GOOGLE);
        }
        // 记录购买成功事件
        AnalyticsManager.getInstance().logEvent(activity, "purchase", null);
        KuLog.w("注意！！！该回调仅供CP进行更新UI的处理，具体支付状态以后端的回调通知为准！！！");
    }

    // 打开切换账号页面
    public void openSwitchAccount(Activity activity) {
        // Opens the switch screen without extras. loginWithToken also calls this after a rejected
        // token.
        Intent intent = new Intent();
        intent.setClass(activity, KuNewSwitchActivity.class);
        activity.startActivity(intent);
    }

    // 加载广告
    public void loadAdVideo(Activity activity,String adUnitId) {
        RewardedAdManager.getInstance().loadAd(activity,adUnitId);
    }

    public void requestShareInfo(Activity activity,String msg) {
        FacebookLoginSdk.getInstance().requestShareInfo(activity);
    }

    // 通知SDK开始分享
    public void shareImage(Activity activity,String imagePath) {
        FacebookLoginSdk.getInstance().shareImage(activity, imagePath);
    }

    // 展示广告
    public void showAdVideo(Activity activity,String adUnitId) {
        RewardedAdManager.getInstance().showAd(activity,adUnitId);
    }

    public void reportAdEvent(Activity activity,String event) {
        // handleLoginSuccess calls this with the configured login event name.
        AdManager.getInstance().reportEvent(activity, event);
    }

    // 使用暂存的订单发起Google支付
    public void confirmPendingOrder(Activity activity ,String productId) {
        // pendingOrderInfo is set only by the web-pay branch of createPayOrder on this instance,
        // so without such an order it is still null when handed to GooglePay. The user id comes
        // from the KuApiLoginInfo published at login success.
        GooglePay.getInstance().pay(activity, KuLocalSaveManager.getInstance().getKuApiLoginInfo().getUserId(), productId, pendingOrderInfo);
    }

    /**
     * Returns the first stored account whose user id equals userId, or null when none match.
     * userId itself must not be null, because equals is called on it.
     */
    public KuLocalAccountInfo findAccountById(Activity activity, String userId) {
        ArrayList<KuLocalAccountInfo> accounts = getLocalAccounts(activity);
        for (KuLocalAccountInfo account : accounts) {
            if (userId.equals(account.getUserId())) {
                return account;
            }
        }
        return null;
    }

    // 单例获取（非线程安全）
    public static LoginManager2 getInstance() {
        // Created lazily on the first call.
        if (instance == null) {
            instance = new LoginManager2();
        }
        return instance;
    }

    /**
     * 初始化游戏SDK
     * 获取应用配置信息并初始化游戏SDK
     *
     * @param activity 当前Activity
     * @param gameListener 游戏SDK监听器
     */
    private void initGameSdk(Activity activity, KuGameListener gameListener) {
        // Reads app config from the server. A version_status of 1 shows the update dialog and
        // fires no init callback. A status of 0 stores channel and reporting settings, then
        // reports success with the server message. Any other status, a non-zero code or any
        // parsing exception reports failure.
        KuApiClient.getInstance().initApp(activity, new IKuRequestCallback() {
            @Override
            public void onFusionSDKRequestCallback(int code, String error, Map<String, Object> results) {
                try {
                    if (code == 0) {
                        Log.d("hnewgame",results.toString());
                        String channel = (String) results.get("channelName");
                        KuLocalSaveManager.getInstance().setChannelName(channel);
                        // Defaults to 0, so a response without version_status counts as current
                        // and goes on to the settings parse.
                        int status = 0;
                        if(results.get("version_status") != null){
                            // The cast needs an Integer in the map; any other type throws
                            // ClassCastException, which the catch below turns into an init
                            // failure.
                            status = (int) results.get("version_status");
                        }
                        // 检查是否需要更新
                        if (status == 1) {
                            // Init neither succeeds nor fails on this path; the dialog either
                            // opens the download link or ends the process.
                            showUpdateDialog(activity, results);
                        } else if(status == 0){
                            Log.d("test44533",results.toString());
                            String creative = (String) results.get("creative");
                            String biRealChannelName = (String) results.get("channelName");
                            // huai_snid and huai_gameid must be numeric strings. A missing value
                            // or non-numeric text throws and ends in notifyInitFailed through the
                            // catch.
                            int snid = Integer.parseInt((String) results.get("huai_snid"));
                            String url = (String) results.get("huai_biurl");
                            int gameid = Integer.parseInt((String) results.get("huai_gameid"));
                            String ip = (String) results.get("ipStr");
                            // toString accepts either a number or a string for this key, so 30 and
                            // "30" both give 30, but a missing key throws NullPointerException.
                            int everytime = Integer.parseInt(results.get("huai_everytime").toString());
                            KuLocalSaveManager.getInstance().setBiCreative(creative);
                            KuLocalSaveManager.getInstance().setBiGameid(gameid);
                            KuLocalSaveManager.getInstance().setBiSnid(snid);
                            KuLocalSaveManager.getInstance().setBiUrl(url);
                            KuLocalSaveManager.getInstance().setBiIp(ip);
                            KuLocalSaveManager.getInstance().setBiEverytime(everytime);
                            // Overwrites the channel name set at the top with the same
                            // "channelName" entry.
                            KuLocalSaveManager.getInstance().setChannelName(biRealChannelName);
                            // 通知SDK初始化成功
                            notifyInitSuccess(activity, error, gameListener);
                        } else {
                            // 通知SDK初始化失败
                            notifyInitFailed(activity, gameListener, code, results.toString());
                        }
                    } else {
                        // 通知SDK初始化失败
                        notifyInitFailed(activity, gameListener, code, error);
                    }
                } catch (Exception e) {
                    // Any exception from the parse lands here. The game gets the localized
                    // init-failed text rather than the exception message.
                    KuLog.e(e.getMessage(), e);
                    // 通知SDK初始化失败
                    notifyInitFailed(activity, gameListener, code, KuUtil.getLocalizedString(activity, "ku_init_filed"));
                }
            }
        });
    }

    // 显示版本更新对话框
    private void showUpdateDialog(Activity activity, Map<String, Object> results){

        // All three values are cast to String, so a non-String entry throws ClassCastException
        // before the dialog exists.
        final String updateUrl = (String) results.get("download_url");
        final String versionName = (String) results.get("version_name");
        final String size = (String) results.get("size");
        UpdateDialog tDialog = new UpdateDialog(activity, false, new UpdateDialog.UpdateDialogListener() {
            @Override
            public void onConfirm() {
                try{
                    // Opening the link needs an app that handles ACTION_VIEW for it; without one,
                    // ActivityNotFoundException is caught. Any other failure hits the second
                    // catch, and both show the same update-error tip.
                    Uri download = Uri.parse(updateUrl);  //下载地址
                    Intent intent = new Intent(Intent.ACTION_VIEW, download);
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException e){
                    KuLog.e(e.getMessage(), e);
                    KuUtil.showTip(activity, KuUtil.getLocalizedString(activity, "ku_game_update_err_msg"));  //更新失败提示
                } catch (Exception e){
                    KuLog.e(e.getMessage(), e);
                    KuUtil.showTip(activity, KuUtil.getLocalizedString(activity, "ku_game_update_err_msg"));  //更新失败提示
                }
            }

            @Override
            public void onCancel() {
                // Declining the update ends the whole process with status 0, so an outdated build
                // cannot continue past init.
                System.exit(0); //退出游戏
            }
        });
        tDialog.setTitle(KuUtil.getAppName(activity) + KuUtil.getLocalizedString(activity, "ku_game_update_title_txt")); //提示更新标题
        // A null or empty version or size is shown as empty text.
        tDialog.setVersionName(TextUtils.isEmpty(versionName)?"":versionName);
        tDialog.setSize(TextUtils.isEmpty(size)?"":size ); //显示包大小
        tDialog.show(); //显示对话框
    }



    // 发起支付
    public void startPayment(Activity activity,KuPayInfo payInfo, KuRoleInfo roleInfo) {
        // Goes straight to the throttle check, which every payment in this class passes through.
        Log.d("thirdPay1","2");
        startPayWithThrottle(activity, payInfo, roleInfo);
    }

    // 提交角色数据
    public void submitRoleInfo(Activity activity, KuRoleInfo kuRoleInfo) {
        // The guards run in order: null role info first, then a missing login token. Each only
        // logs and returns, without calling the server or the game.
        if (kuRoleInfo == null) {
            KuLog.e("submitGameRoleInfo, roleInfo is null");
            return;
        }

        if (KuUtil.isLoginTokenEmpty()) {
            KuLog.e("提交角色数据失败！未获取登录数据，请确认是否已经登录");
            return;
        }

        // Data type 1 also triggers RoleDataCollector and stores the role id in UserPrefs before
        // the report is sent; other data types skip both.
        if (kuRoleInfo.getDataType() == 1) {
            RoleDataCollector.getInstance().collect(activity);
            UserPrefs.setRoleId(activity, kuRoleInfo.getRoleID());
        }

        // The server result is only logged; the game gets no callback from role submission.
        KuApiClient.getInstance().reportRole(activity, kuRoleInfo, new IKuRequestCallback() {

            @Override
            public void onFusionSDKRequestCallback(int code, String msg, Map<String, Object> results) {
                KuLog.d("submitGameRole, code=" + code + ", msg=" + msg);
            }

        });
    }

    // 初始化失败处理
    private void notifyInitFailed(Activity activity, KuGameListener gameListener, int code, String error) {
        // After a localized init-failed tip, the game listener gets the fixed code 11002 with the
        // given error text.
        logInfo("initFailed");
        KuUtil.showTip(activity, KuUtil.getLocalizedString(activity, "ku_init_filed"));
        if (gameListener != null){
            gameListener.onInitFailed(11002, error);
        }
    }

    // 初始化成功处理
    private void notifyInitSuccess(Activity activity, String msg, KuGameListener gameSDKListener) {
        // The message passed on is the server's message string from the init response.
        logInfo("initSuccess");
        if (gameSDKListener != null){
            gameSDKListener.onInitSuccess(msg);
        }
    }

    //纯数据清理，不触发回调
    public void clearLoginState(Activity activity){
        // Pure state reset: sets the logout flag, sets the last login type to logout, signs out of
        // Google and turns auto-login off. Afterwards a login entry with saved values opens the
        // login screen instead of a token login, because isAutoLogin is now false.
        KuLocalSaveManager.getInstance().setLogoutState(true);

        KuUtil.setLastLoginType(activity, KuLoginType.LOGIN_KU_LOGOUT);
        //登出google
        GoogleLoginManager.getInstance().signOut(activity);
        // 手动登出后，下次进入游戏再打开登录
        KuUtil.setAutoLogin(activity, false);
    }

    /**
     * Reports status "2" for the login action type, which is skipped if that type was already
     * acknowledged. It then forwards the type, sub-code and message to the game.
     */
    public void notifyLoginFailed(Activity activity, int loginType, int subCode, String error) {
        logInfo("onLoginFailed");
        // 上报登录失败事件
        getInstance().reportAction(activity, KuReportType.KU_ACTION_LOGIN_SUCC, "2", "");
        KuGameListener gameListener = KuLocalSaveManager.getInstance().getGameSDKListener();
        if (gameListener != null) {
            gameListener.onLoginFailed(loginType, subCode, error);
        }
    }

    private void logInfo(String message) {
        KuLog.i("KuGame " + message);
    }

//注册
    public void registerAccount(Activity activity, String username, String password, String status){

        // The server gets the password Base64-encoded, while saveSdkLogin stores the raw password
        // locally. Status is passed through unchanged. On failure only the server error is shown,
        // and the game hears nothing.
        KuApiClient.getInstance().register(activity, username, Base64Utils.encode(password.getBytes()), status, new IKuRequestCallback() {
            @Override
            public void onFusionSDKRequestCallback(int code, String error, Map<String, Object> results) {
                if (code == 0) {
                    // 注册成功处理
                    KuUtil.showTip(activity, KuUtil.getLocalizedString(activity, "ku_game_register_succ_tip"));
                    String loginUserId = (String) results.get("userId");
                    String loginToken = String.valueOf(results.get("loginToken"));
                    int loginType = Integer.parseInt(String.valueOf(results.get("loginUserType")));
                    // 保存用户名、密码、登录令牌，用于自动登录
                    KuUtil.saveSdkLogin(activity, loginUserId, username, password, loginToken);

                    handleLoginSuccess(activity,loginType,results);
                } else {
                    KuUtil.showTip(activity, error);
                }
            }

        });
    }

    //修改密码
    public void changePassword(Activity activity, String userId, String username, String currentPassword, String newPassword){
        // Both passwords are Base64-encoded. On success the stored password and token are blanked,
        // so loginWithSdkAccount's check fails. For example, name "abc" with password "" opens
        // KuLoginKuActivity after ActivityCleaner.finishAll runs.
        KuApiClient.getInstance().changePassword(activity, username, Base64Utils.encode(currentPassword.getBytes()), Base64Utils.encode(newPassword.getBytes()), new IKuRequestCallback() {
            @Override
            public void onFusionSDKRequestCallback(int code, String error, Map<String, Object> results) {
                if (code == 0) {
                    KuUtil.showTip(activity, KuUtil.getLocalizedString(activity, "ku_game_change_pwd_success_tip"));
                    // 清空本地保存的密码和令牌，然后重新登录
                    KuUtil.saveSdkLogin(activity, userId, username, "", "");
                    ActivityCleaner.finishAll();
                    loginWithSdkAccount(activity, false);
                } else {
                    KuUtil.showTip(activity, error);
                }
            }
        });
    }

    // 账号密码登录
    public void loginWithCredentials(Activity activity, String username,
                                     String password, int loginType) {
        // The password is sent exactly as passed, unlike loginWithAccountType, which encrypts it
        // with CipherUtil first.
        KuApiClient.getInstance().login(activity, username, password, loginType, null, new IKuRequestCallback() {
            @Override
            public void onFusionSDKRequestCallback(int code, String error, Map<String, Object> results) {
                if (code == 0) {
                    // Only SDK-account logins save credentials here; guest logins from
                    // loginWithGuest rely on values already stored.
                    if (loginType == KuLoginType.LOGIN_KU_SDK) {
                        // Casting to Integer requires the server to return userId as a number; a
                        // string value throws ClassCastException in this callback.
                        int loginUserId = (Integer) results.get("userId");
                        String loginToken = String.valueOf(results.get("loginToken"));
                        KuUtil.saveSdkLogin(activity, String.valueOf(loginUserId), username, password, loginToken);
                    }
                    int loginUserType = Integer.parseInt(String.valueOf(results.get("loginUserType")));
                    handleLoginSuccess(activity, loginUserType,results);
                } else {
                    // Failures report status "2" and show a generic localized tip. The server's
                    // error text is not displayed, and the game listener is not called.
                    reportLoginFailure(activity);
                }
            }

        });
    }

//    绑定账号
     public void bindAccount(Activity activity,
                             String username,
                             String bindType,
                             String password,
                             String accountId,
                             String sdkLoginToken,
                             boolean isSdkBind ){
        Log.d("test888",accountId);
         // The password is Base64-encoded. For an SDK-account bind, the result's account is saved,
         // deleteLocalAccount is called with the same userId, the SDK bind flag is set to "1" and
         // the last login type to SDK. Otherwise the account is saved and the platform login
         // record is rewritten with the resolved account id. Both branches end with a Toast of the
         // server message and a bindAccount success callback.
         KuApiClient.getInstance().bindAccountWithType(activity, bindType, accountId, Base64Utils.encode(password.getBytes()), username, sdkLoginToken,new IKuRequestCallback() {
            @Override
            public void onFusionSDKRequestCallback(int code, String error, Map<String, Object> results) {
                if (code == 0) {
                    // 绑定成功提示
                    KuUtil.showTip(activity, KuUtil.getLocalizedString(activity, "ku_game_account_bind_success_tip"));
                    // 提取账号信息
                    String bindUserId = (String) results.get("userId");
                    String bindUsername = String.valueOf(results.get("username"));
                    String bindLoginToken = (String) results.get("loginToken");
                    int loginUserType = Integer.parseInt(String.valueOf(results.get("loginUserType")));
                    // 获取绑定状态
                    int isBind = (int) results.get("isBind");
                    if(isSdkBind) {
                        // SDK绑定处理
                        // 保存本地账号
                        saveLocalAccountByType(activity, loginUserType, results);
                        // 删除本地账号信息
                        deleteLocalAccount(activity, bindUserId);
                        // 设置SDK绑定状态
                        KuUtil.setSdkAccountBindSdkAccount(activity, "1");
                        KuUtil.setLastLoginType(activity, KuLoginType.LOGIN_KU_SDK);
                    }else{
                        saveLocalAccountByType(activity,loginUserType,results);
                        String bindAccount = resolveAccount(activity, bindUserId, loginUserType);
                        // 根据不同登录类型保存账号信息
                        if (loginUserType == KuLoginType.LOGIN_KU_GOOGLE) {
                            // Google绑定
                            KuUtil.saveGoogleLogin(activity, bindUserId, bindAccount, bindUsername, bindLoginToken, isBind);
                        } else if (loginUserType == KuLoginType.LOGIN_KU_FACEBOOK) {
                            // Facebook绑定
                            KuUtil.saveFacebookLogin(activity, bindUserId, bindAccount, bindUsername, bindLoginToken, isBind);
                        } else if (loginUserType == KuLoginType.LOGIN_KU_LINE) {
                            KuUtil.saveLineLogin(activity,bindUserId,bindAccount,bindUsername,bindLoginToken,isBind);
                        } else if (loginUserType == KuLoginType.LOGIN_KU_FACEBOOK) {
                            KuUtil.saveFacebookLogin(activity,bindUserId,bindAccount,bindUsername,bindLoginToken,isBind);
                        }
                    }
                    Toast.makeText(activity, error, Toast.LENGTH_LONG).show();
                    // 通知游戏侧绑定操作完成
                    KuLocalSaveManager.getInstance().getGameSDKListener().onCallExtMethodResult("bindAccount", true, "success");
                } else {
                    // 绑定失败处理
                    KuUtil.showTip(activity, error);
                    // 通知游戏侧绑定操作失败
                    KuLocalSaveManager.getInstance().getGameSDKListener().onCallExtMethodResult("bindAccount", false, "failed");
                }
            }
        });
     }


    public void loginWithDefaults(Activity activity, String username, String password, int loginType) {
        // Same as loginWithAccountType with no extra request parameters.
        loginWithAccountType(activity, username, password, loginType, null);
    }

    public void bindAccountWithExtras(Activity activity,
                                      String username,
                                      String bindType,
                                      String password,
                                      String accountId,
                                      String sdkLoginToken,
                                      Map<String,String> extras,
                                      boolean isSdkBind,
                                      BooleanListener listener){
        Log.d("test888",accountId);
        // Unlike bindAccount, this sends the password unencoded and forwards extras. In the
        // non-SDK branch, Google and Facebook binds also set their bind flag to "1", which
        // checkBindState reads, and the listener gets TRUE. The SDK branch never calls the
        // listener. Bind-account info is saved in both branches before the game is told.
        KuApiClient.getInstance().bindAccountWithExt(activity, bindType, accountId, password, username, sdkLoginToken,extras,new IKuRequestCallback() {
            @Override
            public void onFusionSDKRequestCallback(int code, String error, Map<String, Object> results) {
                if (code == 0) {
                    // 绑定成功提示
                    KuUtil.showTip(activity, KuUtil.getLocalizedString(activity, "ku_game_account_bind_success_tip"));
                    // 提取登录信息
                    String loginUserId = (String) results.get("userId");
                    String loginUsername = String.valueOf(results.get("username"));
                    String loginToken = (String) results.get("loginToken");
                    int loginType = Integer.parseInt(String.valueOf(results.get("loginUserType")));
                    // 获取绑定状态
                    int isBind = (int) results.get("isBind");
                    if(isSdkBind) {
                        // 保存本地账号
                        saveLocalAccountByType(activity, loginType, results);
                        // 删除本地账号信息
                        deleteLocalAccount(activity, loginUserId);
                        // 设置SDK绑定状态
                        KuUtil.setSdkAccountBindSdkAccount(activity, "1");
                        KuUtil.setLastLoginType(activity, KuLoginType.LOGIN_KU_SDK);
                    }else{
                        saveLocalAccountByType(activity,loginType,results);
                        String account = resolveAccount(activity, loginUserId, loginType);

                        if (loginType == KuLoginType.LOGIN_KU_GOOGLE) {
                            KuUtil.saveGoogleLogin(activity, loginUserId, account, loginUsername, loginToken, isBind);
                            KuUtil.setGoogleBindGoogle(activity, "1");
                        } else if (loginType == KuLoginType.LOGIN_KU_FACEBOOK) {
                            KuUtil.saveFacebookLogin(activity, loginUserId, account, loginUsername, loginToken, isBind);
                            KuUtil.setFacebookBindFacebook(activity, "1");
                        } else if (loginType == KuLoginType.LOGIN_KU_LINE) {
                            KuUtil.saveLineLogin(activity,loginUserId,account,loginUsername,loginToken,isBind);
                        }
                        // listener must be non-null whenever a non-SDK bind succeeds.
                        listener.onResult(Boolean.TRUE);
                    }
                    // 保存绑定账号信息
                    String google = String.valueOf(results.get("google"));
                    String facebook = String.valueOf(results.get("facebook"));
                    String account = String.valueOf(results.get("account"));
                    KuUtil.saveBindAccounts(activity, google, account, facebook);
                    KuLocalSaveManager.getInstance().getGameSDKListener().onCallExtMethodResult("bindAccount", true, "success");
                } else {
                    KuUtil.showTip(activity, error);
                    KuLocalSaveManager.getInstance().getGameSDKListener().onCallExtMethodResult("bindAccount", false, "failed");
                }
            }
        });
    }

//    类别登录
    public void loginWithAccountType(Activity activity, String username, String password, int loginType, Map<String, String> param) {
        // The password is encrypted with CipherUtil for the request, but SDK-account logins store
        // the plain password through saveSdkLogin. Failures only show the server error.
        KuApiClient.getInstance().login(activity, username, CipherUtil.encrypt(password), loginType, param, new IKuRequestCallback() {
            @Override
            public void onFusionSDKRequestCallback(int code, String error, Map<String, Object> results) {
                if (code == 0) {
                    if (loginType == KuLoginType.LOGIN_KU_SDK) {
                        // 如果是ku登录，保存用户名、密码、登录令牌，用于自动登录
                        int loginUserId = (Integer) results.get("userId");
                        String loginToken = String.valueOf(results.get("loginToken"));
                        KuUtil.saveSdkLogin(activity, String.valueOf(loginUserId), username,password, loginToken);
                    }
                    int loginUserType = Integer.parseInt(String.valueOf(results.get("loginUserType")));
                    handleLoginSuccess(activity,loginUserType,results);
                } else {
                    KuUtil.showTip(activity, error);
                }
            }

        });
    }



//  通过token登录
    public void loginWithToken(Activity activity, String loginToken, int loginType, boolean finishOnFail) {
        // The server call always uses LOGIN_KU_TOKEN. The loginType argument only picks which
        // local record is rewritten and is the type handleLoginSuccess receives. On rejection the
        // session is cleared, the switch screen opens and, if finishOnFail is set, the calling
        // activity finishes.
        KuApiClient.getInstance().loginWithToken(activity, loginToken, KuLoginType.LOGIN_KU_TOKEN, new IKuRequestCallback() {
            @Override
            public void onFusionSDKRequestCallback(int code, String error, Map<String, Object> results) {
                if (code == 0) {
                    String loginUserId = String.valueOf(results.get("userId"));
                    String loginUsername = String.valueOf(results.get("username"));
                    String loginLoginToken = String.valueOf(results.get("loginToken"));
                    int isBind = (int) results.get("isBind");
                    // 保存绑定账号信息
                    String google = String.valueOf(results.get("google"));
                    String facebook = String.valueOf(results.get("facebook"));
                    String account = String.valueOf(results.get("account"));
                    KuUtil.saveBindAccounts(activity, google, account, facebook);
                    // Prefers the account stored in the local database for this user, falling back
                    // to the platform's saved account id.
                    String accountToShow = resolveAccount(activity, loginUserId, loginType);

                    if (loginType == KuLoginType.LOGIN_KU_GOOGLE) {
                        KuUtil.saveGoogleLogin(activity, loginUserId, accountToShow, loginUsername, loginLoginToken, isBind);
                    } else if (loginType == KuLoginType.LOGIN_KU_FACEBOOK) {
                        KuUtil.saveFacebookLogin(activity, loginUserId, accountToShow, loginUsername, loginLoginToken, isBind);
                    } else if (loginType == KuLoginType.LOGIN_KU_LINE) {
                        KuUtil.saveLineLogin(activity, loginUserId, accountToShow, loginUsername, loginLoginToken, isBind);
                    } else if (loginType == KuLoginType.LOGIN_KU_GUEST) {
                        // Token responses carry no password, so guest and SDK records keep the
                        // password from the local database row, or "" when the user has no row.
                        KuLocalAccountInfo kuLocalAccountInfo = findAccountById(activity, loginUserId);
                        String password = kuLocalAccountInfo != null ? kuLocalAccountInfo.getPassword() : "";
                        KuUtil.saveGuestLogin(activity, loginUserId, loginUsername, password, loginLoginToken, isBind);
                    } else if (loginType == KuLoginType.LOGIN_KU_SDK) {
                        KuLocalAccountInfo kuLocalAccountInfo = findAccountById(activity, loginUserId);
                        String password = kuLocalAccountInfo != null ? kuLocalAccountInfo.getPassword() : "";
                        KuUtil.saveSdkLogin(activity, loginUserId, loginUsername, password, loginLoginToken);
                    }
                    // Passes the caller's loginType rather than the server's loginUserType.
                    handleLoginSuccess(activity,loginType, results);

                } else {
                    KuUtil.showTip(activity, error);
                    LoginManager2.getInstance().clearLoginState(activity);
                    LoginManager2.getInstance().openSwitchAccount(activity);
                    if (finishOnFail) {
                        activity.finish();
                    }
                }
            }
        });
    }


//    支付
    public void startPayWithThrottle(Activity activity, KuPayInfo payInfo, KuRoleInfo roleInfo) {
        Log.d("thirdPay1","3");
        // Example: with lastPayTime 1000, a tap at 1400 gives 400, which is not above 500, so it
        // is refused with code 14002 and lastPayTime stays 1000. A tap at 1600 gives 600 and
        // proceeds. Only accepted taps move the mark, and the initial 0 lets the first call
        // through.
        long now = System.currentTimeMillis();
        if (now - lastPayTime > 500) {
            lastPayTime = now;
            AnalyticsManager.getInstance().logEvent(activity, "client_iap", null);
            createPayOrder(activity, payInfo, roleInfo);
        } else {
            String tip = KuUtil.getLocalizedString(activity, "ku_game_pay_frequent_time_tip");
            KuUtil.showTip(activity, tip);
            notifyPayFailed(activity, 14002, tip);
        }
    }

//    简化绑定
   public void bindAccountSimple(Activity activity,

                           String username,
                           String bindType,
                           String password,
                           String accountId,
                           String sdkLoginToken,
                           boolean isSdkBind){
       Log.d("test888",accountId);
        // Sends the same request and makes the same local saves as bindAccount, but the game
        // listener is not told the result.
        KuApiClient.getInstance().bindAccountWithType(activity, bindType, accountId, Base64Utils.encode(password.getBytes()), username, sdkLoginToken, new  IKuRequestCallback() {

            @Override
            public void onFusionSDKRequestCallback(int code, String error, Map<String, Object> results) {
                if(code == 0) {
                    KuUtil.showTip(activity, KuUtil.getLocalizedString(activity, "ku_game_account_bind_success_tip"));
                    String loginUserId = (String) results.get("userId");
                    String loginUsername = String.valueOf(results.get("username"));
                    String loginToken = (String) results.get("loginToken");
                    int loginType = Integer.parseInt(String.valueOf(results.get("loginUserType")));
                    // 获取绑定状态
                    int isBind = (int) results.get("isBind");
                    if(isSdkBind){
                        // 保存本地账号
                        saveLocalAccountByType(activity, loginType, results);
                        // 删除本地账号信息
                        deleteLocalAccount(activity, loginUserId);
                        // 设置SDK绑定状态
                        KuUtil.setSdkAccountBindSdkAccount(activity, "1");
                        KuUtil.setLastLoginType(activity, KuLoginType.LOGIN_KU_SDK);
                    } else{
                        saveLocalAccountByType(activity, loginType, results);

                        String account = resolveAccount(activity, loginUserId, loginType);

                        if (loginType == KuLoginType.LOGIN_KU_GOOGLE) {
                            KuUtil.saveGoogleLogin(activity, loginUserId, account, loginUsername, loginToken, isBind);
                        } else if (loginType == KuLoginType.LOGIN_KU_FACEBOOK) {
                            KuUtil.saveFacebookLogin(activity, loginUserId, account, loginUsername, loginToken, isBind);
                        } else if (loginType == KuLoginType.LOGIN_KU_LINE) {
                            KuUtil.saveLineLogin(activity, loginUserId, account, loginUsername, loginToken, isBind);
                        } else if (loginType == KuLoginType.LOGIN_KU_FACEBOOK) {
                            KuUtil.saveFacebookLogin(activity, loginUserId, account, loginUsername, loginToken, isBind);
                        }
                    }
                    Toast.makeText(activity,error,Toast.LENGTH_LONG).show();
                }else{
                    KuUtil.showTip(activity,error);
                }
            }
        });
    }

    /**
     * The account goes in as a Serializable "accountInfo" extra for the opened login screen to
     * read.
     */
    private void startLoginActivity(Activity activity, Class clazz, KuLocalAccountInfo accountInfo) {
        Intent intent = new Intent();
        intent.setClass(activity, clazz);
        Bundle bundle = new Bundle();
        bundle.putSerializable("accountInfo", accountInfo);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    // ku账号登录
    public void loginWithSdkAccount(Activity activity, boolean finishActivity) {
        // Only the name and password are checked, so with auto-login on the stored token is sent
        // even if empty. finishActivity only applies to the manual-login branch; the fallback
        // branch opens KuLoginKuActivity and leaves the caller open.
        String sdkUsername = KuUtil.getSdkUserName(activity);
        String password = KuUtil.getSdkAccountPassword(activity);
        String loginToken = KuUtil.getSdkLoginToken(activity);

        if (!TextUtils.isEmpty(sdkUsername) && !TextUtils.isEmpty(password)) {
            // 判断是否需要自动登录
            if (KuUtil.isAutoLogin(activity)) {
                loginWithToken(activity, loginToken, KuLoginType.LOGIN_KU_SDK, false);
            } else {
                Intent intent = new Intent();
                intent.setClass(activity, KuLoginKuActivity.class);
                activity.startActivity(intent);
                if(finishActivity) {
                    activity.finish();
                }
            }
        } else {
            activity.startActivity(new Intent(activity, KuLoginKuActivity.class));
        }
    }

    public void deleteLocalAccount(Activity activity, String userId) {
        // Null or empty ids are logged and nothing is deleted.
        if (!TextUtils.isEmpty(userId)) {
            AccountDatabase.getInstance().deleteAccount(activity, "ku_game_account", userId);
            KuLog.d("DbAccount 删除账号成功:" + userId);
        } else {
            KuLog.d("DbAccount 删除账号失败:" + userId);
        }
    }

    public void bindFacebookAccount(Activity activity, BooleanListener listener){
        FacebookLoginSdk.getInstance().bindAccount(activity, listener);
        Log.d("test123123","1");
    }

    // 通知扩展方法成功
    public void notifyExtMethodSuccess(String methodName,String msg) {
        // Does nothing when no game listener is registered.
        KuGameListener gameSDKListener = KuLocalSaveManager.getInstance().getGameSDKListener();
        if (gameSDKListener != null) {
            gameSDKListener.onCallExtMethodResult(methodName, true, msg);
        }

    }

    /**
     * Does the same work as bindAccountWithExtras, including the listener call in the non-SDK
     * branch, but never sends the game's bindAccount callback, on success or failure.
     */
    public void bindAccountWithExtrasSilently(Activity activity,
                                      String username,
                                      String bindType,
                                      String password,
                                      String accountId,
                                      String sdkLoginToken,
                                      Map<String,String> extras,
                                      boolean isSdkBind,
                                      BooleanListener listener){
        Log.d("test888",accountId);
        KuApiClient.getInstance().bindAccountWithExt(activity, bindType, accountId, password, username, sdkLoginToken,extras,new IKuRequestCallback() {
            @Override
            public void onFusionSDKRequestCallback(int code, String error, Map<String, Object> results) {
                if (code == 0) {
                    // 绑定成功提示
                    KuUtil.showTip(activity, KuUtil.getLocalizedString(activity, "ku_game_account_bind_success_tip"));
                    // 提取登录信息
                    String loginUserId = (String) results.get("userId");
                    String loginUsername = String.valueOf(results.get("username"));
                    String loginToken = (String) results.get("loginToken");
                    int loginType = Integer.parseInt(String.valueOf(results.get("loginUserType")));
                    // 获取绑定状态
                    int isBind = (int) results.get("isBind");
                    if(isSdkBind) {
                        // 保存本地账号
                        saveLocalAccountByType(activity, loginType, results);
                        // 删除本地账号信息
                        deleteLocalAccount(activity, loginUserId);
                        // 设置SDK绑定状态
                        KuUtil.setSdkAccountBindSdkAccount(activity, "1");
                        KuUtil.setLastLoginType(activity, KuLoginType.LOGIN_KU_SDK);
                    }else{
                        saveLocalAccountByType(activity,loginType,results);
                        String account = resolveAccount(activity, loginUserId, loginType);

                        if (loginType == KuLoginType.LOGIN_KU_GOOGLE) {
                            KuUtil.saveGoogleLogin(activity, loginUserId, account, loginUsername, loginToken, isBind);
                            KuUtil.setGoogleBindGoogle(activity, "1");
                        } else if (loginType == KuLoginType.LOGIN_KU_FACEBOOK) {
                            KuUtil.saveFacebookLogin(activity, loginUserId, account, loginUsername, loginToken, isBind);
                            KuUtil.setFacebookBindFacebook(activity, "1");
                        } else if (loginType == KuLoginType.LOGIN_KU_LINE) {
                            KuUtil.saveLineLogin(activity,loginUserId,account,loginUsername,loginToken,isBind);
                        }
                        listener.onResult(Boolean.TRUE);
                    }
                    // 保存绑定账号信息
                    String google = String.valueOf(results.get("google"));
                    String facebook = String.valueOf(results.get("facebook"));
                    String account = String.valueOf(results.get("account"));
                    KuUtil.saveBindAccounts(activity, google, account, facebook);
                } else {
                    KuUtil.showTip(activity, error);
                }
            }
        });
    }


    private void createPayOrder(Activity activity, KuPayInfo payInfo, KuRoleInfo roleInfo) {
        Log.d("thirdPay1","4");
        // Without a login token no order is created: a fixed tip shows, and no payment-failed
        // callback reaches the game.
        if (KuUtil.isLoginTokenEmpty()) {
            KuUtil.showTip(activity, "暂未登陆，不能使用充值功能！");
            KuLog.e("createOrder 未获取登录数据，请确认是否已经登录");
            return;
        }
        KuApiClient.getInstance().createOrder(activity, payInfo, roleInfo, new IKuRequestCallback() {
            @Override
            public void onFusionSDKRequestCallback(int code, String error, Map<String, Object> results) {
                Log.d("thirdPay1","5");
                Log.d("thirdPay1",results.toString());
                // The string form of "thirdPay" picks the route, and only the exact text "false"
                // goes to GooglePay. A missing entry becomes "null" and takes the third-party
                // branch.
                String value = String.valueOf(results.get("thirdPay"));
                Log.d("thirdPay1",value);
                if(value.equals("false")){
                    if (code == 0) {
                        Log.d("thirdPay1","6");
                        // 获取支付信息
                        String goodsName = payInfo.getGoodsName();
                        String goodsDesc = payInfo.getGoodsDesc();
                        String goodsId = payInfo.getGoodsId();
                        String cpNotifyUrl = payInfo.getCpNotifyUrl();
                        String cpExt = payInfo.getCpExt();
                        int isSandbox = payInfo.getIsSandbox();
                        int payType = payInfo.getPayType();
                        int payStone = payInfo.getPayStone();
                        int payMoney = payInfo.getPayMoney();
                        int exchangeGoldRate = payInfo.getExchangeGoldRate();
                        // 创建订单信息
                        String cpChannelOrderId = String.valueOf(results.get("orderId"));
                        // The server order id becomes the channel order id, combined with the
                        // game's pay info.
                        KuOrderInfo orderInfo = new KuOrderInfo(goodsName, goodsDesc, goodsId, cpChannelOrderId, cpNotifyUrl, cpExt, isSandbox, payType, payStone, payMoney, exchangeGoldRate);
                        KuLog.i(orderInfo.toString());
                        KuLog.i(roleInfo.toString());
                        try {  // Extract extra information
                            // The product id comes from the appleProductid field of the ext JSON.
                            // Any exception from the parse or the GooglePay call is swallowed, so
                            // the game gets neither success nor failure from here.
                            JSONObject jsonExt = new JSONObject(String.valueOf(results.get("ext")));
                            String productId = jsonExt.getString("appleProductid");
                            GooglePay.getInstance().pay(activity ,KuLocalSaveManager.getInstance().getKuApiLoginInfo().getUserId(), productId, orderInfo);
                        } catch (Exception ignored) {}
                    } else {
                        // 订单创建失败
                        KuUtil.showTip(activity, error);
                        notifyPayFailed(activity, 14002, error);
                    }
                }else{
                    // 第三方支付
                    if(code == 0){
                        Log.d("thirdPay1","7");
                        String webUrl = String.valueOf(results.get("webPayUrl"));
                        // Both variables hold the same webPayUrl text; they become the load_url
                        // and intent_url extras.
                        final String webUrl1 = String.valueOf(results.get("webPayUrl"));
                        // A missing webPayUrl becomes "null", which is not empty, so this tip only
                        // appears for an empty string.
                        if(TextUtils.isEmpty(webUrl)){
                            KuUtil.showTip(activity, "支付地址为空 请联系GM解决！");
                        }else{
                            // 获取支付信息
                            String goodsName = payInfo.getGoodsName();
                            String goodsDesc = payInfo.getGoodsDesc();
                            String goodsId = payInfo.getGoodsId();
                            String cpNotifyUrl = payInfo.getCpNotifyUrl();
                            String cpExt = payInfo.getCpExt();
                            int isSandbox = payInfo.getIsSandbox();
                            int payType = payInfo.getPayType();
                            int payStone = payInfo.getPayStone();
                            int payMoney = payInfo.getPayMoney();
                            int exchangeGoldRate = payInfo.getExchangeGoldRate();
                            String cpOrderId = String.valueOf(results.get("orderId"));
                            // Saved before the web page opens, so confirmPendingOrder can later
                            // send this order to GooglePay.
                            pendingOrderInfo = new KuOrderInfo(goodsName, goodsDesc, goodsId, cpOrderId, cpNotifyUrl, cpExt,isSandbox, payType, payStone, payMoney, exchangeGoldRate);
                            //  第三方支付
                            try{
                                Log.d("thirdPay1","8");
                                Intent web2Pager = new Intent(activity, KuWebCommonActivity.class);
                                web2Pager.putExtra("load_url", webUrl);
                                web2Pager.putExtra("intent_url",webUrl1);

                                pendingPayInfo = payInfo;
                                pendingRoleInfo = roleInfo;
                                activity.startActivity(web2Pager);
                            } catch (Exception e){Log.d("thirdPay1","9");
                                KuLog.e(e.getMessage(), e);
                            }
                        }
                    }else{
                        // 订单创建失败
                        KuUtil.showTip(activity, error);
                        notifyPayFailed(activity, 14002, error);
                    }
                }
            }
        });
    }

    // 通知游戏侧支付失败
    public void notifyPayFailed(Activity activity, int code, String msg) {
        KuGameListener gameSDKListener = KuLocalSaveManager.getInstance().getGameSDKListener();
        // The pay type is PAY_GOOGLE here for every caller, including failed web-pay orders and
        // throttled taps.
        if (gameSDKListener != null) gameSDKListener.onPayFailed(KuPayType.PAY_GOOGLE, code, msg);
        KuLog.w("注意！！！该回调仅供CP进行更新UI的处理，具体支付状态以后端的回调通知为准！！！");
    }

//    退出sdk
    public void logoutSdk(Activity activity){
        // Only marks the last login type as logged out. Unlike clearLoginState, it keeps
        // auto-login, the logout flag and the Google session.
        KuUtil.setLastLoginType(activity, KuLoginType.LOGIN_KU_LOGOUT);
    }

    // 保存账号信息到本地数据库
    private void saveLocalAccount(Activity activity, String userId, String username, String loginToken, String password, int loginType, int isBind, String account) {
        // Needs a non-empty id, name and token. Values built with String.valueOf from missing keys
        // are the text "null" and pass this check.
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(username) && !TextUtils.isEmpty(loginToken)) {
            AccountDatabase.getInstance().saveAccount(activity, userId, username, loginToken, password, loginType, isBind, account);
        } else {
            KuLog.d("DbAccount ku_game_account保存账号信息失败，用户名或者密码为空");
        }
    }

    //    根据登录类型获取账号信息，用于保存本地账号
    private void saveLocalAccountByType(Activity activity, int loginType, Map<String, Object> results) {

        // isBind defaults to 2 unless the response has it, and SDK accounts are forced to 1. Guest
        // and SDK rows take their password from stored prefs, third-party rows take the platform
        // account id, and all other fields stay empty. Example: a LINE result with isBind 0 saves
        // isBind 0, password "" and the stored LINE account id.
        String userId = String.valueOf(results.get("userId"));
        String username = String.valueOf(results.get("username"));
        String loginToken = String.valueOf(results.get("loginToken"));
        String account = "";
        String password = "";
        int isBind = 2;
        if(results.containsKey("isBind")) {
            isBind = (int) results.get("isBind");
        }
        if (loginType == KuLoginType.LOGIN_KU_GUEST) {
            password = KuUtil.getGuestAccountPassword(activity);
        } else if (loginType == KuLoginType.LOGIN_KU_SDK) {
            isBind = 1;
            password = KuUtil.getSdkAccountPassword(activity);
        } else if (loginType == KuLoginType.LOGIN_KU_GOOGLE) {
            account = KuUtil.getGoogleAccountId(activity);
        } else if (loginType == KuLoginType.LOGIN_KU_FACEBOOK) {
            account = KuUtil.getFacebookAccountId(activity);
        } else if (loginType == KuLoginType.LOGIN_KU_LINE) {
            account = KuUtil.getLineAccountId(activity);
        }

        saveLocalAccount(activity, userId, username, loginToken, password, loginType, isBind, account);
    }

    /**
     * Example: for user "42" with a row in the local table, that row's account is returned. With
     * no row and a Google type, the stored Google account id is returned; with no row and a guest
     * or SDK type, "" is returned.
     */
    private String resolveAccount(Activity activity, String userId, int loginType) {
        KuLocalAccountInfo kuLocalAccountInfo = findAccountById(activity, userId);
        return kuLocalAccountInfo != null ?kuLocalAccountInfo.getAccount() :
                loginType == KuLoginType.LOGIN_KU_GOOGLE ? KuUtil.getGoogleAccountId(activity) :
                        loginType == KuLoginType.LOGIN_KU_FACEBOOK ? KuUtil.getFacebookAccountId(activity) :
                                loginType == KuLoginType.LOGIN_KU_LINE ? KuUtil.getLineAccountId(activity) : "";
    }

    public void loginFacebookWithListener(Activity activity,BooleanListener listener){
        FacebookLoginSdk.getInstance().loginWithListener(activity,listener);
        Log.d("test123123","1");
    }

    public void checkBindState(Activity activity,String accountId){
        // If any of the SDK, Google or Facebook bind flags equals "1", success is reported to the
        // game at once. Otherwise the bind screen opens and the outcome comes from there.
        if(KuUtil.getSdkAccountBindSdkAccount(activity).equals("1") ||
                KuUtil.getGoogleBindGoogle(activity).equals("1") ||
                KuUtil.getFacebookBindFacebook(activity).equals("1")){
            KuLocalSaveManager.getInstance().getGameSDKListener().onCallExtMethodResult("bindAccount", true, "success");
        }else{
            activity.startActivity(new Intent(activity, KuNewBind2Activity.class));
        }
    }

    public void notifyExtMethodResult(String methodName, boolean isSuccess, String msg) {
        // Routes to the success or failure helper; both skip the call when no listener is
        // registered.
        if (isSuccess) {
            notifyExtMethodSuccess(methodName, msg);
        } else {
            notifyExtMethodFailure(methodName, msg);
        }

    }

    public void notifyExtMethodResultWithExtra(String methodName, boolean isSuccess, String msg, String extra) {
        // Uses the listener's four-argument variant so that an extra string reaches the game.
        KuGameListener gameSDKListener = KuLocalSaveManager.getInstance().getGameSDKListener();
        Log.d("googleadtest", "callback");
        gameSDKListener.onCallExtMethodResult(methodName, isSuccess, msg, extra);
    }

    // 通知扩展方法失败
    public void notifyExtMethodFailure(String methodName, String msg) {
        KuGameListener gameSDKListener = KuLocalSaveManager.getInstance().getGameSDKListener();
        if (gameSDKListener != null) gameSDKListener.onCallExtMethodResult(methodName, false, msg);
    }

    public void requestShare(Activity activity, IKuRequestCallback callback) {
        // The callback is handed straight to the API client; this class adds no handling.
        KuApiClient.getInstance().share(activity, callback);

    }

    public void checkSplashReport(Activity activity, VoidListener voidListener) {
        // 判断是否初次安装
        if (!KuLocalSaveManager.getInstance().isFirstInstall()) {
            // Only a first install is reported; otherwise the listener fails at once with no
            // server call.
            voidListener.onFailure();
            return;
        }
        // 计算距离上次上报的时长（秒）
        long costTime = (System.currentTimeMillis() - KuLocalSaveManager.getInstance().getLastReportTime()) / 1000;
        // costTime is the number of seconds since the last splash report; for example, a last time
        // of 10000 ms and a current time of 25500 ms give 15. The last report time is refreshed
        // after the response, whether or not it succeeded.
        KuApiClient.getInstance().reportAction(activity, KuReportType.KU_ACTION_SHOW_SPLASH, String.valueOf(costTime), "1", "", new IKuRequestCallback() {
            @Override
            public void onFusionSDKRequestCallback(int code, String error, Map<String, Object> results) {
                if (code == 0) {
                    KuLog.d("上报成功:actionType--" + KuReportType.KU_ACTION_SHOW_SPLASH);
                    voidListener.onSuccess();
                } else {
                    KuLog.d("上报失败:actionType--" + KuReportType.KU_ACTION_SHOW_SPLASH);
                    voidListener.onFailure();
                }
                KuLocalSaveManager.getInstance().setLastReportTime(System.currentTimeMillis());
            }
        });
    }

//    点位上报
    public void reportAction(Activity activity, int actionType, String actionStatus, String ext) {
        // The stored action type is a high-water mark that starts at the splash type. Example:
        // with 3 stored, a type-2 call resets costTime to 0 and returns. A type-5 call sends the
        // stored costTime and, only on success, stores 5 and resets costTime, so a failed send is
        // retried by the next type-5 call.
        int lastActionType = (int) PrefsUtil.get(activity, "lastReportActionType",  KuReportType.KU_ACTION_SHOW_SPLASH);
        if (actionType <= lastActionType) {
            PrefsUtil.put(activity, "costTime", 0);
            KuLog.d("已报送过该点位 actionType:" + actionType);
            return;
        }

        int costTime = (int) PrefsUtil.get(activity, "costTime", 0);
        KuLog.d("报送点位 actionType:" + actionType + ",costTime:" + costTime);
        KuApiClient.getInstance().reportAction(activity, actionType, String.valueOf(costTime), actionStatus, ext, new IKuRequestCallback() {
            @Override
            public void onFusionSDKRequestCallback(int code, String error, Map<String, Object> results) {
                if (code == 0) {
                    PrefsUtil.put(activity, "lastReportActionType", actionType);

                    PrefsUtil.put(activity, "costTime", 0);
                    // Once an acknowledged type reaches the novice-guide-finish step, the
                    // foreground timer stops.
                    if (actionType >= KuReportType.KU_ACTION_NOVICE_GUIDE_FINISH) {
                        ForegroundTimer.getInstance().stop();
                    }
                    KuLog.d("上报成功:actionType--" + actionType);
                } else {
                    KuLog.d("上报失败:actionType--" + actionType);
                }
            }
        });
    }

}
