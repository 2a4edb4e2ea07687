/*
 * Stand-in for the Google Mobile Ads SDK, which is not served here (see README.md). It never
 * loads an ad: nothing is fetched, isLoaded() stays false and no listener is called back.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdClosed() {
    }
}
