/*
 * Stand-in: Google Mobile Ads is not served by the package registries here, and no ad service is
 * reached. This class only lets the app's code run; it shows no ad.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** An empty banner: loadAd leaves it blank. */
public class AdView extends FrameLayout {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
    }
}
