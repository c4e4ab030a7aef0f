package com.example.utilities;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

/**
 * The app's Application class; the screens share its one analytics Tracker.
 */
public class AnalyticsApplication extends Application {

    private Tracker mTracker;

    /**
     * The Tracker is made on the first call and reused after it.
     */
    synchronized public Tracker getDefaultTracker() {
        if (mTracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            mTracker = analytics.newTracker("UA-00000000-0");
        }
        return mTracker;
    }
}
