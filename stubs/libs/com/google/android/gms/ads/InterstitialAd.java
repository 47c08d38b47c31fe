// Stand-in for Google Mobile Ads: interstitial that never loads and shows nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context) {}
    public void setAdUnitId(String id) {}
    public void loadAd(AdRequest request) {}
    public boolean isLoaded() { return false; }
    public void show() {}
}
