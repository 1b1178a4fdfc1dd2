/*
 * Callbacks through which the SDK reports init, login, logout, pay, exit and extension-method
 * outcomes to the game. On login and pay, platformId names the channel; for example,
 * KuPayType.PAY_GOOGLE is 1.
 */
package com.jz.overseasdk.listener;

import com.jz.overseasdk.info.KuUserInfo;

/**
 * The game's listener for SDK results.
 */
public interface KuGameListener {

    void onInitSuccess(String msg);

    void onInitFailed(int code, String msg);

    void onLoginSuccess(int platformId, KuUserInfo userInfo);

    void onLoginFailed(int platformId, int code, String msg);

    void onLogoutSuccess();

    void onLogoutFailed(int code, String msg);

    void onPaySuccess(int platformId);

    void onPayFailed(int platformId, int code, String msg);

    void onExitSuccess();

    void onCallExtMethodResult(String methodName, boolean result, Object... msg);
}
