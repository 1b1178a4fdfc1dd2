package com.jz.overseasdk.callback;

import com.jz.overseasdk.info.KuInitInfo;

import java.util.HashMap;

/**
 * What RequestSender needs from a request: the fields to send and where the answer goes.
 */
public interface KuRequestCallback {

    /**
     * @param requestType the code the request was sent with
     * @param isSuccess   true on HTTP 200
     * @param result      the response body, or the error text on failure
     */
    boolean onRequestCallback(int requestType, boolean isSuccess, String result);

    HashMap<String, Object> getDataMap(KuInitInfo initInfo);
}
