package com.jz.overseasdk.type;

/**
 * Report points (点位) in the order a player reaches them: an action is reported only when it is
 * above the last one reported. Types above 5 are sent with the login token.
 */
public class KuReportType {

    // 闪屏展示
    public static final int KU_ACTION_SHOW_SPLASH = 1;
    // 权限检查
    public static final int KU_ACTION_CHECK_PERMISSION = 2;
    // 打开登录
    public static final int KU_ACTION_LOGIN_OPEN = 3;
    // 登录结果
    public static final int KU_ACTION_LOGIN_SUCC = 6;
    // 新手引导完成
    public static final int KU_ACTION_NOVICE_GUIDE_FINISH = 10;
}
