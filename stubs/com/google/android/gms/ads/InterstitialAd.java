/*
 * Stand-in for Google's ad SDK (com.google.android.gms.ads): a full-screen ad that never loads, since there is no
 * ad service, and so is never shown.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void loadAd(AdRequest request) {
    }

    /**
     * Always false here, unlike the SDK, which gives true once an ad has loaded.
     */
    public boolean isLoaded() {
        return false;
    }

    public void show() {
        throw new IllegalStateException("No interstitial ad is loaded");
    }
}
