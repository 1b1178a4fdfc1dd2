/*
 * Declares the per-channel operations on top of IKuActivity. They mirror IKuGame's login, logout,
 * exit, pay, role, action, float-view and extension methods, but take a bare initSDK in place of
 * init and include no tracking methods.
 */
package com.jz.overseasdk.callback;

import android.app.Activity;

import com.jz.overseasdk.info.KuPayInfo;
import com.jz.overseasdk.info.KuRoleInfo;

public interface IKuJob extends IKuActivity{
    void exit(Activity activity);

    void initSDK(Activity activity);

    void login(Activity activity);

    void logout(Activity activity);

    void pay(Activity activity, KuPayInfo kuPayInfo, KuRoleInfo kuRoleInfo);

    void submitGameRoleInfo(Activity activity, KuRoleInfo kuRoleInfo);

    void reportAction(Activity activity, int actionType, String actionStatus, String ext);

    void showFloatView(Activity activity, boolean visible);

    boolean isSupportMethod(String methodName);

    /**
     * Like IKuGame's counterpart, params are untyped, and their meaning depends on methodName.
     */
    public void callExtMethod(Activity activity, String methodName, Object... params);
}
