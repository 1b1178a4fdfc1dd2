package com.jz.overseasdk.type;

/**
 * Pay channel ids handed to the game's pay callbacks.
 */
public class KuPayType {

    // Google Play 支付
    public static final int PAY_GOOGLE = 1;
}
