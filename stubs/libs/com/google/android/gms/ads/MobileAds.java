// Stand-in for Google Mobile Ads: plain stand-in, nothing loads.
package com.google.android.gms.ads;

import android.content.Context;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {
    /**
     * Never calls the listener, unlike Google Mobile Ads.
     */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {}

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) { return new RewardedVideoAd(); }
}
