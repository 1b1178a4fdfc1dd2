/*
 * Callback with no payload that reports only success or failure.
 */
package com.jz.overseasdk.listener;

public interface VoidListener {
    void onSuccess();
    void onFailure();
}
