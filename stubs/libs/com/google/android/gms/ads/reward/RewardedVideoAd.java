// Stand-in for Google Mobile Ads: rewarded video that never loads.
package com.google.android.gms.ads.reward;

import android.content.Context;
import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {
    public boolean isLoaded() { return false; }
    public void loadAd(String adUnitId, AdRequest request) {}
    public void pause(Context context) {}
    public void resume(Context context) {}
    public void destroy(Context context) {}
}
