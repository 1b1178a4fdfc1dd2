/*
 * Entry point the game calls: it loads the SDK config, builds the dispatcher that platform work
 * goes through, and forwards login, payment, role, exit and float-view requests to it on the UI
 * thread. init stores the init info and listener, then doInit1 loads config, sets the ad dev key,
 * reports the init ad event, installs an OverseaSdkDispatcher as the inherited static handler and
 * saves init state in KuLocalSaveManager before posting SDK init to the UI thread.
 * Dispatcher-bound calls made before that find no handler and do nothing, while reportAction and
 * the tracking methods go to their managers directly. Failures are logged and, for user-facing
 * actions, shown as a localized tip when error tips are enabled.
 */
package com.jz.overseasdk;

import android.app.Activity;
import android.content.Intent;

import com.jz.overseasdk.ad.core.AdManager;
import com.jz.overseasdk.callback.IKuGame;
import com.jz.overseasdk.info.KuInitInfo;
import com.jz.overseasdk.info.KuPayInfo;
import com.jz.overseasdk.info.KuRoleInfo;
import com.jz.overseasdk.listener.KuGameListener;
import com.jz.overseasdk.listener.VoidListener;
import com.jz.overseasdk.manager.AnalyticsManager;
import com.jz.overseasdk.manager.KuConfigManager;
import com.jz.overseasdk.manager.KuLocalSaveManager;
import com.jz.overseasdk.sdk.LoginManager2;
import com.jz.overseasdk.sdk.OverseaSdkDispatcher;
import com.jz.overseasdk.type.KuReportType;
import com.jz.overseasdk.ui.activity.KuPrivatePolicyActivity;
import com.jz.overseasdk.util.DeviceUtil;
import com.jz.overseasdk.util.KuLog;
import com.jz.overseasdk.util.KuUtil;

import java.util.Map;

public class KuGame extends KuActivity implements IKuGame {
  /**
   * Created on the first getInstance call and returned unchanged after that.
   */
  private static KuGame instance;
  
  /**
   * Set by init so doInit1 can store it in KuLocalSaveManager.
   */
  private KuInitInfo initInfo;
  
  /**
   * Set by init so doInit1 can store it and report init failures to it.
   */
  private KuGameListener listener;
  
  private void logError(String message, Throwable throwable) {
    KuLog.e("KuGame " + message + ", exception=" + throwable.getMessage(), throwable);
  }
  
  private void logInfo(String message) {
    KuLog.i("KuGame " + message);
  }
  
  public static KuGame getInstance() {
    if (instance == null)
      instance = new KuGame(); 
    return instance;
  }
  
  public static String getSDKVersion() {
    return "1.2.8";
  }
  
  @Override
  public void callExtMethod(final Activity activity, final String methodName, final Object... params) {
    logInfo("callExtMethod, methodName=" + methodName + ", paramObjects：" + KuUtil.joinArguments(params));
    // runOnUiThread runs the Runnable at once when called on the UI thread, so dispatcher
    // exceptions reach this catch. From another thread the Runnable is only queued, and later
    // exceptions do not come back here.
    try {
      activity.runOnUiThread(new Runnable() {
            public void run() {
              if (mSDKWork != null)
                mSDKWork.callExtMethod(activity, methodName, params); 
            }
          });
    } catch (Exception exception) {
      logError("callExtMethod", exception);
      return;
    } 
  }
  
  /**
   * Runs the same steps as doInit1, but takes the init info and listener as arguments instead of
   * reading the fields, so the fields init sets stay untouched on this path.
   */
  public void doInit(final Activity activity, KuInitInfo initInfo, final KuGameListener kuGameSDKListener) {
    logInfo("init1");
    logInfo("init1" + activity.toString());
    // Stops before any SDK state is touched when the config can't be loaded. By then the listener
    // has already been told through onInitFailed.
    if (!initConfigOrNotify(activity, kuGameSDKListener))
      return; 
    // The dev key and init event name are read from the config just loaded, so these steps must
    // come after the config load.
    String devKey = KuConfigManager.getInstance().getConfigParam("ku_ad_dev_key");
    AdManager.getInstance().setDevKey(activity, devKey);
    LoginManager2.getInstance().reportAdEvent(activity, KuConfigManager.getInstance().getConfigParam("ku_ad_event_init"));
    try {
      // A new dispatcher replaces any earlier one, so a second init also changes the handler that
      // lifecycle callbacks forward to.
      mSDKWork = new OverseaSdkDispatcher();
      // These values are saved before initSDK is posted, so they are already in place when it
      // runs.
      KuLocalSaveManager.getInstance().setUsInitParams(initInfo);
      KuLocalSaveManager.getInstance().setGameSDKListener(kuGameSDKListener);
      KuLocalSaveManager.getInstance().setGameActivity(activity);
      KuLocalSaveManager.getInstance().setCurrentLanguage(KuUtil.getLocaleCountry(activity));
      DeviceUtil.initDeviceInfo(activity);
      LoginManager2.getInstance().reportAction(activity, KuReportType.KU_ACTION_CHECK_PERMISSION, "1", "");
      // From a background thread initSDK is queued, and this method returns before SDK init has
      // started.
      activity.runOnUiThread(new Runnable() {
            public void run() {
              if (mSDKWork != null)
                mSDKWork.initSDK(activity); 
            }
          });
    } catch (Exception exception) {
      // A failure in the setup steps reports code 21001 with the localized init-error text, and
      // the posted initSDK is then not queued.
      logError("init", exception);
      notifyInitFailed(kuGameSDKListener, KuUtil.getLocalizedString(activity, "ku_inf_init_error"));
      return;
    } 
  }
  
  // Uses the init info and listener stored by init().
  public void doInit1(final Activity activity) {
    // Logs "init2", which tells this path apart from doInit's "init1" in the log.
    logInfo("init2");
    logInfo("init2" + activity.toString());
    if (!initConfigOrNotify(activity, this.listener))
      return; 
    String devKey = KuConfigManager.getInstance().getConfigParam("ku_ad_dev_key");
    AdManager.getInstance().setDevKey(activity, devKey);
    LoginManager2.getInstance().reportAdEvent(activity, KuConfigManager.getInstance().getConfigParam("ku_ad_event_init"));
    try {
      mSDKWork = new OverseaSdkDispatcher();
      KuLocalSaveManager.getInstance().setUsInitParams(this.initInfo);
      KuLocalSaveManager.getInstance().setGameSDKListener(this.listener);
      KuLocalSaveManager.getInstance().setGameActivity(activity);
      KuLocalSaveManager.getInstance().setCurrentLanguage(KuUtil.getLocaleCountry(activity));
      DeviceUtil.initDeviceInfo(activity);
      LoginManager2.getInstance().reportAction(activity, KuReportType.KU_ACTION_CHECK_PERMISSION, "1", "");
      activity.runOnUiThread(new Runnable() {
            public void run() {
              if (mSDKWork != null)
                mSDKWork.initSDK(activity); 
            }
          });
    } catch (Exception exception) {
      logError("init", exception);
      notifyInitFailed(this.listener, KuUtil.getLocalizedString(activity, "ku_inf_init_error"));
      return;
    } 
  }
  
  @Override
  public void exit(final Activity activity) {
    logInfo("exit");
    try {
      activity.runOnUiThread(new Runnable() {
            public void run() {
              if (mSDKWork != null)
                mSDKWork.exit(activity); 
            }
          });
    } catch (Exception exception) {
      logError("exit", exception);
      showErrorTip(activity, "ku_inf_exit_error", exception);
      return;
    } 
  }
  
  @Override
  public void init(Activity activity, KuInitInfo initInfo, KuGameListener gameListener) {
    this.initInfo = initInfo;
    this.listener = gameListener;
    logInfo("init0");
    logInfo("init0" + activity.toString());
    doInit1(activity);
  }
  
  /**
   * Loads config and saves init info only. It creates no dispatcher, so lifecycle and SDK calls
   * stay no-ops after it. A failed config load shows the tip but has no listener to notify, and
   * the splash report is requested only when a listener is given.
   */
  public void initSplash(Activity activity, KuInitInfo initInfo, VoidListener splashListener) {
    logInfo("initSplash");
    if (!initConfig(activity))
      return; 
    try {
      KuLocalSaveManager.getInstance().setUsInitParams(initInfo);
      if (splashListener != null)
        LoginManager2.getInstance().checkSplashReport(activity, splashListener); 
    } catch (Exception exception) {
      logError("init", exception);
      return;
    } 
  }
  
  @Override
  public boolean isSupportMethod(String methodName) {
    // Returns false both before init and when the dispatcher throws.
    logInfo("isSupportMethod, methodName=" + methodName);
    try {
      if (mSDKWork != null)
        return mSDKWork.isSupportMethod(methodName); 
    } catch (Exception exception) {
      logError("isSupportMethod", exception);
    } 
    return false;
  }
  
  @Override
  public void login(Activity activity) {
    logInfo("login");
    // The privacy policy is shown first until the user has agreed to it.
    if (!KuUtil.getPrivateInitAgree(activity)) {
      // On this branch login starts no dispatcher login.
      activity.startActivity(new Intent(activity, KuPrivatePolicyActivity.class));
    } else {
      login1(activity);
    } 
  }
  
  public void login1(final Activity activity) {
    logInfo("login");
    // The login-page ad event is reported before the dispatcher call, even when no dispatcher
    // exists yet.
    LoginManager2.getInstance().reportAdEvent(activity, KuConfigManager.getInstance().getConfigParam("ku_ad_event_login_page"));
    try {
      activity.runOnUiThread(new Runnable() {
            public void run() {
              if (mSDKWork != null)
                mSDKWork.login(activity); 
            }
          });
    } catch (Exception exception) {
      logError("login", exception);
      showErrorTip(activity, "ku_inf_login_error", exception);
      return;
    } 
  }
  
  @Override
  public void logout(final Activity activity) {
    logInfo("logout");
    try {
      activity.runOnUiThread(new Runnable() {
            public void run() {
              if (mSDKWork != null)
                mSDKWork.logout(activity); 
            }
          });
    } catch (Exception exception) {
      logError("logout", exception);
      showErrorTip(activity, "ku_inf_logout_error", exception);
      return;
    } 
  }
  
  @Override
  public void pay(final Activity activity, final KuPayInfo payInfo, final KuRoleInfo roleInfo) {
    logInfo("pay");
    // toString is called outside the try, so payInfo and roleInfo must be non-null, or the
    // exception goes to the caller.
    logInfo("pay, " + payInfo.toString());
    logInfo("pay, " + roleInfo.toString());
    try {
      activity.runOnUiThread(new Runnable() {
            public void run() {
              if (mSDKWork != null)
                mSDKWork.pay(activity, payInfo, roleInfo); 
            }
          });
    } catch (Exception exception) {
      logError("pay", exception);
      showErrorTip(activity, "ku_inf_pay_error", exception);
      return;
    } 
  }
  
  @Override
  public void reportAction(final Activity activity, final int actionType, final String actionStatus, final String ext) {
    // Goes straight to LoginManager2, so it works without a dispatcher. Failures are only logged,
    // under the "trackEvent" label, with no tip.
    logInfo("reportEvent actionType:" + actionType);
    try {
      activity.runOnUiThread(new Runnable() {
            public void run() {
              LoginManager2.getInstance().reportAction(activity, actionType, actionStatus, ext);
            }
          });
    } catch (Exception exception) {
      logError("trackEvent", exception);
      return;
    } 
  }
  
  @Override
  public void showFloatView(final Activity activity, final boolean visible) {
    logInfo("showFloatView");
    try {
      activity.runOnUiThread(new Runnable() {
            public void run() {
              if (mSDKWork != null)
                mSDKWork.showFloatView(activity, visible); 
            }
          });
    } catch (Exception exception) {
      logError("showFloatView", exception);
      showErrorTip(activity, "ku_inf_showfloat_error", exception);
      return;
    } 
  }
  
  @Override
  public void submitGameRoleInfo(final Activity activity, final KuRoleInfo roleInfo) {
    logInfo("submitGameRoleInfo");
    logInfo("submitGameRoleInfo, " + roleInfo.toString());
    // The role is saved locally before, and whatever the outcome of, the dispatcher call.
    KuLocalSaveManager.getInstance().setKuRoleInfo(roleInfo);
    try {
      activity.runOnUiThread(new Runnable() {
            public void run() {
              if (mSDKWork != null)
                mSDKWork.submitGameRoleInfo(activity, roleInfo); 
            }
          });
    } catch (Exception exception) {
      logError("submitGameRoleInfo", exception);
      showErrorTip(activity, "ku_inf_submitinfo_error", exception);
      return;
    } 
  }
  
  @Override
  public void trackEventAF(final Activity activity, final String eventName, final Map<String, Object> params) {
    logInfo("trackEventAF");
    logInfo("trackEventAF, eventName=" + eventName);
    try {
      activity.runOnUiThread(new Runnable() {
            public void run() {
              // Goes straight to AnalyticsManager without the dispatcher, and its failures are
              // only logged. The Facebook and Firebase variants below work the same way.
              AnalyticsManager.getInstance().logEventAppsFlyer(activity, eventName, params);
            }
          });
    } catch (Exception exception) {
      logError("trackEvent", exception);
      return;
    } 
  }
  
  @Override
  public void trackEventFacebook(final Activity activity, final String eventName, final String paramValue) {
    logInfo("trackEventFacebook");
    logInfo("trackEventFacebook, eventName=" + eventName);
    try {
      activity.runOnUiThread(new Runnable() {
            public void run() {
              AnalyticsManager.getInstance().logEventFacebook(activity, eventName, paramValue);
            }
          });
    } catch (Exception exception) {
      logError("trackEvent", exception);
      return;
    } 
  }
  
  @Override
  public void trackEventFirebase(final Activity activity, final String eventName, final Map<String, Object> params) {
    logInfo("trackEventFirebase");
    logInfo("trackEventFirebase, eventName=" + eventName);
    try {
      activity.runOnUiThread(new Runnable() {
            public void run() {
              AnalyticsManager.getInstance().logEventFirebase(activity, eventName, params);
            }
          });
    } catch (Exception exception) {
      logError("trackEvent", exception);
      return;
    } 
  }
  
  @Override
  public void trackPayment(final Activity activity, final KuPayInfo payInfo) {
    logInfo("trackPayment");
    logInfo("trackPayment, " + payInfo.toString());
    try {
      activity.runOnUiThread(new Runnable() {
            public void run() {
              // The pay event name comes from config and the amount from payInfo.getPayMoney().
              // Config must already be loaded by init or initSplash when this Runnable runs.
              AdManager.getInstance().reportEvent(activity, KuConfigManager.getInstance().getConfigParam("ku_ad_event_pay"), payInfo.getPayMoney());
            }
          });
    } catch (Exception exception) {
      logError("pay", exception);
      showErrorTip(activity, "ku_inf_pay_error", exception);
      return;
    } 
  }
  
  /**
   * Used by initSplash, which has no listener. On failure it shows a tip saying init failed and
   * asking the user to check that the config file exists and that its JSON is valid.
   */
  private boolean initConfig(Activity activity) {
    boolean loaded = KuConfigManager.getInstance().initConfigParam(activity);
    if (!loaded)
      KuUtil.showTip(activity, "初始化失败，请检查文件是否存在或者JSON格式是否正确!!!"); 
    return loaded;
  }
  
  /**
   * Same load and tip as initConfig, plus a failure callback to the given listener.
   */
  private boolean initConfigOrNotify(Activity activity, KuGameListener gameListener) {
    boolean loaded = KuConfigManager.getInstance().initConfigParam(activity);
    if (!loaded) {
      String message = "初始化失败，请检查文件是否存在或者JSON格式是否正确!!!";
      KuUtil.showTip(activity, message);
      notifyInitFailed(gameListener, message);
    } 
    return loaded;
  }
  
  /**
   * A null listener is skipped, so the failure is then seen only through the tip or the log. Every
   * init failure reported here uses code 21001.
   */
  private void notifyInitFailed(KuGameListener gameListener, String message) {
    if (gameListener != null)
      gameListener.onInitFailed(21001, message); 
  }
  
  /**
   * The tip is the localized text for messageKey, then ", " and the exception message. Nothing is
   * shown when isShowErrTip is false.
   */
  private void showErrorTip(Activity activity, String messageKey, Throwable throwable) {
    if (KuLocalSaveManager.getInstance().isShowErrTip())
      KuUtil.showTip(activity, KuUtil.getLocalizedString(activity, messageKey) + ", " + throwable.getMessage()); 
  }
}
