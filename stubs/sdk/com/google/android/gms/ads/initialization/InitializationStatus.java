// Stand-in for Google Mobile Ads' InitializationStatus: the (here empty) outcome of MobileAds.initialize.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
