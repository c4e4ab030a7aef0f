/*
 * Stand-in: Google Mobile Ads is not served by the package registries here, and no ad service is
 * reached. This class only lets the app's code run; it shows no ad.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String applicationCode) {
    }
}
