// Stand-in for the Google Mobile Ads SDK's app-open ad: a load hands back an ad at once, and
// showing it draws nothing.
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;

public class AppOpenAd {
    public static void load(Context context, String adUnitId, AdRequest request, AppOpenAdLoadCallback callback) {
        // Never fails here; the real load can report a failure.
        callback.onAdLoaded(new AppOpenAd());
    }

    public void show(Activity activity) {
    }

    public abstract static class AppOpenAdLoadCallback {
        public abstract void onAdLoaded(AppOpenAd ad);
    }
}
