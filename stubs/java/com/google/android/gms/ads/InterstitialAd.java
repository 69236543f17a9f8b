/*
 * Stand-in for the Google Mobile Ads SDK (stubs/): a full-screen ad that is never filled, so
 * isLoaded() stays false and show() has nothing to show.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
    private String adUnitId;

    public InterstitialAd(Context context) {}

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {}

    public void loadAd(AdRequest request) {
        Log.i("Ads", "Interstitial requested for " + adUnitId + ": no fill");
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
        Log.i("Ads", "Interstitial " + adUnitId + " not loaded, nothing shown");
    }
}
