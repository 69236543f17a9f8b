package com.pelnevik.coupondealsapp;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

/**
 * The app's Application; it holds the one Analytics tracker that the screens log to.
 */
public class AnalyticsApplication extends Application {
    private static final String TRACKING_ID = "UA-000000000-1";
    private Tracker mTracker;

    synchronized public Tracker getDefaultTracker() {
        if (mTracker == null) {
            mTracker = GoogleAnalytics.getInstance(this).newTracker(TRACKING_ID);
        }
        return mTracker;
    }
}
