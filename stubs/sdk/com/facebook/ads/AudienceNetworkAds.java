// Stand-in for the Facebook Audience Network's AudienceNetworkAds: nothing to set up here.
package com.facebook.ads;

import android.content.Context;
import android.util.Log;

public class AudienceNetworkAds {
    public static void initialize(Context context) {
        Log.d("AudienceNetworkAds", "initialize");
    }
}
