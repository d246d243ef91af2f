// Stand-in for the Google Mobile Ads SDK's interstitial ad: a load hands back an ad at once.
package com.google.android.gms.ads.interstitial;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

public class InterstitialAd {
    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        // Never fails here, unlike the real load.
        callback.onAdLoaded(new InterstitialAd());
    }
}
