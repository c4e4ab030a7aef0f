/*
 * Stand-in: Google Mobile Ads is not served by the package registries here, and no ad service is
 * reached. This class only lets the app's code run; it shows no ad.
 */
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
