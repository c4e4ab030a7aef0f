/*
 * Stand-in: Google Mobile Ads is not served by the package registries here, and no ad service is
 * reached. This class only lets the app's code run; it shows no ad.
 */
package com.google.android.gms.ads;

import android.content.Context;

/** No ad is ever loaded, so isLoaded() is always false and show() does nothing. */
public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
