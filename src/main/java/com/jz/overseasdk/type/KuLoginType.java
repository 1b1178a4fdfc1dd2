package com.jz.overseasdk.type;

/**
 * 
 * 用户登陆类型定义
 * 
 */
public class KuLoginType {

	// 未知登陆
	public static int LOGIN_KU_UNKNOWN = -1;
	// 游客登陆
	public static int LOGIN_KU_GUEST = 1;
	// sdk登陆
	public static int LOGIN_KU_SDK = 2;
	// facebook登陆
	public static int LOGIN_KU_FACEBOOK = 3;
	// google登陆
	public static int LOGIN_KU_GOOGLE = 4;
	// line登陆
	public static int LOGIN_KU_LINE = 6;
	//token登录
	public static int LOGIN_KU_TOKEN = 7;
	//登出
	public static int LOGIN_KU_LOGOUT = 8;
}
