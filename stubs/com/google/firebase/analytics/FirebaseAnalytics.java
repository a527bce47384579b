// Stand-in for Firebase Analytics (com.google.firebase.analytics.FirebaseAnalytics). The served
// 21.3.0 needs many AARs and a Firebase project; here the app only gets its one shared instance.
package com.google.firebase.analytics;

import android.content.Context;

public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {}

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }
}
