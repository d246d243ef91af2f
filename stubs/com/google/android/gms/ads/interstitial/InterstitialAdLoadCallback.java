// Stand-in for the Google Mobile Ads SDK: called back with the loaded interstitial ad.
package com.google.android.gms.ads.interstitial;

public abstract class InterstitialAdLoadCallback {
    public abstract void onAdLoaded(InterstitialAd ad);
}
