package com.jz.overseasdk.callback;

import java.util.Map;

/**
 * Result of an SDK request: code 0 is success, data is the decoded server answer (may be null).
 */
public interface IKuRequestCallback {

    void onFusionSDKRequestCallback(int resultCode, String resultMessage, Map<String, Object> data);
}
