// Stand-in for the Google Mobile Ads SDK's initialisation status: it carries nothing.
package com.google.android.gms.ads.initialization;

/**
 * No adapter status map, unlike the real interface.
 */
public interface InitializationStatus {
}
