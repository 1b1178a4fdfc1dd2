/*
 * Single-method callback that hands back a boxed Boolean result.
 */
package com.jz.overseasdk.listener;

public interface BooleanListener {
    void onResult(Boolean result);
}
