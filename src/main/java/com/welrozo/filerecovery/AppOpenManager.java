/*
 * Counts started activities minus stopped ones to tell a return to the foreground from a switch
 * between the app's own screens. The constructor registers for lifecycle callbacks and starts the
 * first load. onActivityStarted shows the ad only on the start that lifts the count from zero,
 * then drops it and loads the next one. Only started and stopped change any state; the other
 * callbacks are empty.
 */
package com.welrozo.filerecovery;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;

/**
 * Shows the loaded app-open ad when the app comes to the foreground, that is when one of its
 * activities starts while none was started, then loads the next one.
 */
public class AppOpenManager implements Application.ActivityLifecycleCallbacks {
    private static final String AD_UNIT_ID = "ca-app-pub-3940256099942544/9257395921";
    private final Application application;
    /**
     * Null until a load succeeds, and again right after a show, so one ad is never shown twice.
     */
    private AppOpenAd appOpenAd;
    /**
     * A switch between two of the app's screens starts the new one before the old one stops, so
     * the count stays above zero and no ad shows.
     */
    private int startedActivities = 0;

    public AppOpenManager(Application application) {
        this.application = application;
        application.registerActivityLifecycleCallbacks(this);
        fetchAd();
    }

    private void fetchAd() {
        AppOpenAd.load(application, AD_UNIT_ID, new AdRequest.Builder().build(),
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        appOpenAd = ad;
                    }
                });
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The post-increment compares the old value, so only the 0 → 1 start can show an ad, and
        // the count rises even when no ad is ready.
        if (startedActivities++ == 0 && appOpenAd != null) {
            appOpenAd.show(activity);
            // Cleared before fetchAd, not after it, so a load that calls back at once is not wiped
            // out.
            appOpenAd = null;
            fetchAd();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedActivities--;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
