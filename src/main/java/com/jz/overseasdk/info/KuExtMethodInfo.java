/*
 * Names the extension methods that OverseaSdkDispatcher checks for and dispatches by string.
 */
package com.jz.overseasdk.info;

public class KuExtMethodInfo {

    public static String SHARE_LINK_2_FACEBOOK = "share2Facebook";
    //分享图片到facebook
    public static String SHARE_IMAGE_2_FACEBOOK = "sharePicture2Facebook";
    //展示激励视频
    public static String showAdVideo = "showAdVideo";

}
