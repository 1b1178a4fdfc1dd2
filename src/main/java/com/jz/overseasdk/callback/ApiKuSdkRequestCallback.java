/*
 * Adapts ApiKuRequestCallback to an IKuRequestCallback. Each decoded reply is passed on unchanged
 * through onFusionSDKRequestCallback, and a user cancel after a network error becomes code 10001
 * with a localized message. getDataMap builds a fresh map of device, app and game fields on each
 * call. It then hands that map to the subclass's setDataMap, which may add or overwrite entries
 * before the map is returned.
 */
package com.jz.overseasdk.callback;

import android.app.Activity;

import com.jz.overseasdk.info.KuInitInfo;
import com.jz.overseasdk.manager.KuLocalSaveManager;
import com.jz.overseasdk.util.AppInfoUtils;
import com.jz.overseasdk.util.CipherUtil;
import com.jz.overseasdk.util.DeviceUtil;
import com.jz.overseasdk.util.KuLog;
import com.jz.overseasdk.util.KuUtil;

import java.util.HashMap;
import java.util.Map;

public abstract class ApiKuSdkRequestCallback extends ApiKuRequestCallback {

    public abstract void setDataMap(KuInitInfo initInfo, HashMap<String, Object> dataMap);

    @Override
    public void onApiRequestCallback(int resultCode, String resultMessage, Map<String, Object> data) {
        // With a null callback, every reply is dropped without notice.
        if (callback != null) {
            callback.onFusionSDKRequestCallback(resultCode, resultMessage, data);
        }
    }

    public ApiKuSdkRequestCallback(Activity activity, String msgStr, IKuRequestCallback callback) {
        super(activity, msgStr);
        // Kept in a private field of its own, since the parent's activity field is private and
        // getDataMap needs it.
        this.activity = activity;
        this.callback = callback;
    }

    public ApiKuSdkRequestCallback(Activity activity, IKuRequestCallback callback) {
        super(activity);
        this.activity = activity;
        this.callback = callback;
    }

    private Activity activity;
    private IKuRequestCallback callback;


    @Override
    public HashMap<String, Object> getDataMap(KuInitInfo initInfo) {
        HashMap<String, Object> config = new HashMap<>();

        // A new 11-character random string on every call, so two requests never share the same
        // map.
        config.put("RandomStr", KuUtil.randomString(11));
        config.put("DeviceType", AppInfoUtils.getDeviceType());
        config.put("AccessNetwork", AppInfoUtils.getAccessNetwork(activity));
        config.put("SystemOs", AppInfoUtils.getSystemOs());
        config.put("ResolutionRatio", KuUtil.getScreenSizeString(activity));
        config.put("SdkVersion", "1.2.8");
        config.put("LoginToken", "");
        config.put("GameSole", KuUtil.getGameId());
        config.put("SubGameSole", KuUtil.getSubGameId());
        config.put("DeviceCode", DeviceUtil.getDeviceId(activity));
        config.put("PlatformType", "2");
        config.put("BuildVersion", AppInfoUtils.getVersionName(activity));
        config.put("buildVersionNum", AppInfoUtils.getBuildVersionNum(activity));
        // The stored strategy number is sent encrypted by CipherUtil, not as plain text.
        config.put("devId", CipherUtil.encrypt(KuLocalSaveManager.getInstance().getStrategyNo()));
        config.put("UserLoginType", "");
        config.put("sim", DeviceUtil.getSim(activity));
        config.put("googleAdId", KuLocalSaveManager.getInstance().getGoogleADID());
        /*获取android id*/
        config.put("androidId", DeviceUtil.getAndroidId(activity));

        // Called last, so any key the subclass sets replaces the default above it.
        setDataMap(initInfo, config);

        return config;

    }

    @Override
    public void onNetErrCancelCallback() {
        KuLog.e("玩家取消了网络操作");
        // Cancels are reported only to the wrapped callback; onApiRequestCallback is not called
        // for them.
        if (callback != null) {
            String message = kuReflectResourceUtil.getString("ku_msg_request_net_failed");
            callback.onFusionSDKRequestCallback(10001, message, null);
        }
    }
}
