package com.jz.overseasdk.info;

/**
 * Init options the game passes to KuGame.init; read through KuLocalSaveManager.
 */
public class KuInitInfo {

    /**
     * On a network error: 0 gives up at once, 1 shows retry and cancel, 2 shows retry only.
     */
    public int networkErrorReconnectType = 1;

    // 日志级别
    public int logLevel = 1;

    // 是否显示错误提示
    public boolean showErrTip = false;

    // 是否显示闪屏
    public boolean showSplash = false;
}
