package com.jz.overseasdk.google;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.jz.overseasdk.plugin.BasePay;
import com.jz.overseasdk.sdk.LoginManager2;

/**
 * <p>
 * 广告管理类
 * </p>
 *
 */
public class RewardedAdManager extends BasePay {

    private static RewardedAdManager instance;

    private RewardedAd rewardedAd;

    public static RewardedAdManager getInstance() {
        if (instance == null) {
            instance = new RewardedAdManager();
        }
        return instance;
    }

    /**
     * MobileAds is initialized on every call, and the load starts only once that completes. The
     * outcome is reported as "loadAdVideo" through notifyExtMethodResultWithExtra.
     */
    public void loadAd(Activity activity, String adUnitId) {
        AdRequest adRequest = new AdRequest.Builder().build();
        Log.d("googleadtest", "load");
        MobileAds.initialize(activity, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                RewardedAd.load(activity, adUnitId, adRequest, new RewardedAdLoadCallback() {
                    @Override
                    public void onAdLoaded(RewardedAd ad) {
                        // The rewardedAd reference will be null until
                        // an ad is loaded.
                        rewardedAd = ad;
                        Log.d("googleadtest", "Ad was loaded.");
                        LoginManager2.getInstance().notifyExtMethodResultWithExtra("loadAdVideo", true,"success","load");
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.d("googleadtest", loadAdError.toString());
                        LoginManager2.getInstance().notifyExtMethodResultWithExtra("loadAdVideo", false,"success","load");
                        // After a failed load no ad is held until a later load succeeds.
                        rewardedAd = null;
                    }
                });
            }
        });

    }

    @Override
    public String getChannelName() {
        return null;
    }

    /**
     * Without a loaded ad, "showAdVideo" is reported false at once. A shown ad is used up: the
     * next show needs the reload that starts after the reward, or after a dismissal without one.
     */
    public void showAd(Activity activity, String adUnitId) {
        if (rewardedAd == null) {
            LoginManager2.getInstance().notifyExtMethodResultWithExtra("showAdVideo", false,"failed","show");
            return;
        }
        final boolean[] rewarded = {false};

        // Set before show() so that a show failure is reported as "showAdVideo" false.
        rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdClicked() {
                // Called when a click is recorded for an ad.
                Log.d("googleadtest", "Ad was clicked.");
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                // Called when ad is dismissed.
                Log.d("googleadtest", "Ad dismissed fullscreen content.");
                if (!rewarded[0]) {
                    loadAd(activity, adUnitId);
                }
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError e) {
                // Called when ad fails to show.
                super.onAdFailedToShowFullScreenContent(e);
                Log.d("googleadtest", "Ad dismissed fullscreen content." + e.toString());
                // Besides a show with no ad loaded, this is the only failure report for showing. A
                // dismissal without a reward reports only the result of the load that it starts.
                LoginManager2.getInstance().notifyExtMethodResultWithExtra("showAdVideo", false,"failed","show");
            }

            @Override
            public void onAdImpression() {
                // Called when an impression is recorded for an ad.
                Log.d("googleadtest", "Ad recorded an impression.");
            }

            @Override
            public void onAdShowedFullScreenContent() {
                // Called when ad is shown.
                Log.d("googleadtest", "Ad showed fullscreen content.");
                rewardedAd = null;
            }
        });

        // "showAdVideo" success is reported only when the reward is earned, not when the ad
        // appears.
        rewardedAd.show(activity, new OnUserEarnedRewardListener() {
            @Override
            public void onUserEarnedReward(RewardItem rewardItem) {
                Log.d("googleadtest", "The user earned the reward.");
                rewarded[0] = true;
                int rewardAmount = rewardItem.getAmount();
                String rewardType = rewardItem.getType();
                LoginManager2.getInstance().notifyExtMethodResultWithExtra("showAdVideo", true,"success","show");
                //重新加载
                RewardedAd.load(activity, adUnitId, new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
                    @Override
                    public void onAdLoaded(RewardedAd ad) {
                        // The rewardedAd reference will be null until
                        // an ad is loaded.
                        rewardedAd = ad;
                        Log.d("googleadtest", "Ad was loaded.");
                        LoginManager2.getInstance().notifyExtMethodResultWithExtra("loadAdVideo", true,"success","load");
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.d("googleadtest", loadAdError.toString());
                        LoginManager2.getInstance().notifyExtMethodResultWithExtra("loadAdVideo", false,"success","load");
                        rewardedAd = null;
                    }
                });
            }
        });
    }


}
