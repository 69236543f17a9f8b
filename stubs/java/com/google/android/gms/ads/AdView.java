/*
 * Stand-in for the Google Mobile Ads SDK (stubs/): an empty banner view. loadAd only logs the ad
 * unit it was asked for; no ad is ever filled.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;

public class AdView extends View {
    private AdSize adSize;
    private String adUnitId;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
        Log.i("Ads", "Banner " + adSize + " requested for " + adUnitId + ": no fill");
    }
}
