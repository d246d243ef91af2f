/*
 * Application subclass that stores itself in a static context when created, then sets up the
 * interstitial helper, the Mobile Ads SDK and an app-open manager, in that order.
 */
package com.welrozo.filerecovery.ui;

import android.content.Context;

import androidx.multidex.MultiDexApplication;

import com.google.android.gms.ads.MobileAds;
import com.welrozo.filerecovery.AppOpenManager;
import com.welrozo.filerecovery.InterstitialHelper;

public class App extends MultiDexApplication {
    /**
     * Set first in onCreate; null until the application object has been created.
     */
    public static Context context;
    AppOpenManager mAppOpenManager;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        InterstitialHelper.init(this);
        // initialize the SDK
        MobileAds.initialize(this, initializationStatus -> {
        });
        mAppOpenManager = new AppOpenManager(this);
    }
}
