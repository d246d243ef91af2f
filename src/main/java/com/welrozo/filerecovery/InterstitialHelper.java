/*
 * Starts a load and keeps the result in a static field. The field gets an ad only when the load
 * succeeds; until then, or if the load fails, it stays null, so anything that reads it must check
 * first. Nothing here shows the ad or loads a new one.
 */
package com.welrozo.filerecovery;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Preloads an interstitial ad when the app starts, so that one is ready when a screen wants it.
 */
public class InterstitialHelper {
    private static final String AD_UNIT_ID = "ca-app-pub-3940256099942544/1033173712";
    /**
     * Package-private and static, so one ad is shared by the whole package and outlives any single
     * screen.
     */
    static InterstitialAd interstitialAd;

    public static void init(Context context) {
        InterstitialAd.load(context, AD_UNIT_ID, new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        interstitialAd = ad;
                    }
                });
    }
}
