/*
 * Stand-in: Firebase Analytics is not served by the package registries here, and no analytics
 * service is reached. The app only takes an instance; nothing is recorded.
 */
package com.google.firebase.analytics;

import android.content.Context;

public class FirebaseAnalytics {

    private FirebaseAnalytics() {
    }

    public static FirebaseAnalytics getInstance(Context context) {
        return new FirebaseAnalytics();
    }
}
