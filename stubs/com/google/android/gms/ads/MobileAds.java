/*
 * Stand-in for the Google Mobile Ads SDK, which is not served here (see README.md). It never
 * loads an ad: nothing is fetched, isLoaded() stays false and no listener is called back.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String applicationCode) {
    }
}
