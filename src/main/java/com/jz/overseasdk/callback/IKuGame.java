/*
 * Declares the game-facing SDK surface. It covers init with a KuGameListener, login, logout, exit,
 * payment and role reporting, a floating-view toggle, a name-keyed extension point and several
 * event-tracking entry points for payments and named event sinks.
 */
package com.jz.overseasdk.callback;

import android.app.Activity;

import com.jz.overseasdk.info.KuInitInfo;
import com.jz.overseasdk.info.KuPayInfo;
import com.jz.overseasdk.info.KuRoleInfo;
import com.jz.overseasdk.listener.KuGameListener;

import java.util.Map;

public interface IKuGame {

    void init(Activity activity, KuInitInfo initInfo, KuGameListener gameListener);

    void login(Activity activity);

    void logout(Activity activity);

    void exit(Activity activity);

    void pay(Activity activity, KuPayInfo payInfo, KuRoleInfo roleInfo);

    void submitGameRoleInfo(Activity activity, KuRoleInfo roleInfo);

    void reportAction(Activity activity, int actionType, String actionStatus, String ext);

    void showFloatView(Activity activity, boolean visible);
    /**
     * Takes the same method name that callExtMethod receives.
     */
    boolean isSupportMethod(String methodName);

    /**
     * params are untyped. Their count and types depend on methodName.
     */
    void callExtMethod(Activity activity, String methodName, Object... params);

    void trackPayment(Activity activity, KuPayInfo payInfo);

    void trackEventFirebase(Activity activity, String eventName, Map<String, Object> params);

    void trackEventFacebook(Activity activity, String eventName,String paramValue);

    void trackEventAF(Activity activity, String eventName, Map<String, Object> params);

}
