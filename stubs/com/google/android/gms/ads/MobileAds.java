// Stand-in for the Google Mobile Ads SDK, which the registries here don't serve: only what the
// app calls. Initialising does nothing but call the listener back.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // Called at once here; the real SDK calls back later.
        listener.onInitializationComplete(new InitializationStatus() {
        });
    }
}
