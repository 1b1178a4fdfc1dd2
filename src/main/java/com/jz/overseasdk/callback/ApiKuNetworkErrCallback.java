package com.jz.overseasdk.callback;

/**
 * Answers of the network-error dialog: retry (ok) or give up (cancel).
 */
public interface ApiKuNetworkErrCallback {

    void onNetErrOkCallback();

    void onNetErrCancelCallback();
}
