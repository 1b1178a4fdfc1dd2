// Stand-in for Google Mobile Ads' LoadAdError: an ad that failed to load (the stand-in never fails).
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
}
