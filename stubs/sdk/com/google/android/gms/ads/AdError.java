// Stand-in for Google Mobile Ads' AdError: an ad failure (the stand-in never fails).
package com.google.android.gms.ads;

public class AdError {
}
