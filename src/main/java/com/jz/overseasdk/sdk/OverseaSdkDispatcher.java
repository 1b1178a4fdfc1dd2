/*
 * Routes the public SDK calls to LoginManager2, which does the work, while this class mainly picks
 * the path. login chooses a sign-in flow from the last stored login type, and callExtMethod maps
 * extension method names to LoginManager2 actions. onActivityResult gives results to the base
 * handler first and then to Facebook login. Logout, exit, payment, role submission, init and
 * action reports pass straight through to LoginManager2.
 */
package com.jz.overseasdk.sdk;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.jz.overseasdk.info.KuExtMethodInfo;
import com.jz.overseasdk.info.KuPayInfo;
import com.jz.overseasdk.info.KuRoleInfo;
import com.jz.overseasdk.manager.KuLocalSaveManager;
import com.jz.overseasdk.d.facebook.FacebookLoginSdk;
import com.jz.overseasdk.type.KuLoginType;
import com.jz.overseasdk.type.KuReportType;
import com.jz.overseasdk.ui.activity.KuNewSwitchActivity;
import com.jz.overseasdk.util.KuLog;
import com.jz.overseasdk.util.KuUtil;

/**
 * desc   : SDK 总调度
 */
public class OverseaSdkDispatcher extends BaseSdkHandler {

    @Override
    public void login(Activity activity) {
        // The login-open action is reported with status "1" before any branch, so every login call
        // records it.
        LoginManager2.getInstance().reportAction(activity, KuReportType.KU_ACTION_LOGIN_OPEN, "1", "");
        // Branches are checked in order: Facebook, Google, Line, saved guest, SDK account, then
        // logout; the logout type always opens the switch screen.
        int loginType = KuUtil.getLastLoginType(activity);
        Log.d("newuiLogin", "+" + loginType);
        if (loginType == KuLoginType.LOGIN_KU_FACEBOOK) {
            LoginManager2.getInstance().loginWithFacebook(activity);
        } else if (loginType == KuLoginType.LOGIN_KU_GOOGLE) {
            LoginManager2.getInstance().loginWithGoogle(activity);
        } else if (loginType == KuLoginType.LOGIN_KU_LINE) {
            LoginManager2.getInstance().loginWithLine(activity);
        } else if (loginType == KuLoginType.LOGIN_KU_GUEST) {
            LoginManager2.getInstance().loginWithSavedGuest(activity);
        } else if (loginType == KuLoginType.LOGIN_KU_SDK) {
            LoginManager2.getInstance().loginWithSdkAccount(activity, false);
        } else if (loginType == KuLoginType.LOGIN_KU_LOGOUT) {
            Intent intent = new Intent(activity, KuNewSwitchActivity.class);
            activity.startActivity(intent);
        } else {
            if (KuLocalSaveManager.getInstance().isLogoutState()) {
                Intent intent = new Intent(activity, KuNewSwitchActivity.class);
                activity.startActivity(intent);
            } else {
                LoginManager2.getInstance().loginWithGuest(activity);
            }
        }
    }

    @Override
    public void logout(Activity activity) {
        LoginManager2.getInstance().logout(activity);
    }

    @Override
    public void exit(Activity activity) {
        LoginManager2.getInstance().showExitDialog(activity);
    }

    @Override
    public void pay(Activity activity, KuPayInfo payInfo, KuRoleInfo roleInfo) {
        Log.d("thirdPay1","1");
        LoginManager2.getInstance().startPayment(activity, payInfo, roleInfo);
    }

    @Override
    public void submitGameRoleInfo(Activity activity, KuRoleInfo roleInfo) {
        LoginManager2.getInstance().submitRoleInfo(activity, roleInfo);
    }

    @Override
    public void initSDK(Activity activity) {
        LoginManager2.getInstance().startSdkInit(activity);
    }

    @Override
    public void reportAction(Activity activity, int actionType, String actionStatus, String ext) {
        LoginManager2.getInstance().reportAction(activity,actionType,actionStatus,ext);
    }

    @Override
    public void showFloatView(Activity activity, boolean show) {
    }

    @Override
    public boolean isSupportMethod(String name) {
        // The answer comes from KuUtil.hasPublicField checked against the public fields of
        // KuExtMethodInfo, while callExtMethod also handles several names that are not declared
        // there.
        return KuUtil.hasPublicField(name, KuExtMethodInfo.class);
    }

    @Override
    public void callExtMethod(Activity activity, String method, Object... params) {
        // The name is stored before dispatch, so it is kept even when no branch matches and
        // nothing else happens.
        KuLocalSaveManager.getInstance().setExtendMethodName(method);
        // method must be non-null for these equals calls. Each branch reads only params[0],
        // converted through argToString, and ignores any extra params.
        if (method.equals(KuExtMethodInfo.SHARE_IMAGE_2_FACEBOOK)) {
            String imagePath = KuUtil.argToString(0, params);
            LoginManager2.getInstance().shareImage(activity, imagePath);
        } else if (method.equals(KuExtMethodInfo.SHARE_LINK_2_FACEBOOK)) {
            String msg = KuUtil.argToString(0, params);
            LoginManager2.getInstance().requestShareInfo(activity, msg);
        } else if (method.equals("showAdVideo")) {
            String adUnitId = KuUtil.argToString(0, params);
            LoginManager2.getInstance().showAdVideo(activity, adUnitId);
        } else if (method.equals("loadAdVideo")) {
            String adUnitId = KuUtil.argToString(0, params);
            LoginManager2.getInstance().loadAdVideo(activity, adUnitId);
        } else if (method.equals("linkandswitch")) {
            LoginManager2.getInstance().openLinkAndSwitch(activity);
        }  else if (method.equals("trackAdjustEvent")) {
            String event = KuUtil.argToString(0, params);
            LoginManager2.getInstance().reportAdEvent(activity, event);
        } else if (method.equals("bindAccount")) {
            String accountId = KuUtil.argToString(0, params);
            LoginManager2.getInstance().checkBindState(activity, accountId);
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // The base handler sees the result first; an exception from the Facebook SDK is logged and
        // not rethrown.
        super.onActivityResult(activity, requestCode, resultCode, data);

        try {
            FacebookLoginSdk.getInstance().onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            KuLog.e(e.getMessage(), e);
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        super.onDestroy(activity);
    }
}
