/*
 * Stand-in for the Google Mobile Ads SDK (stubs/): the callbacks an ad reports to; all do nothing
 * unless overridden.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {}

    public void onAdFailedToLoad(int errorCode) {}

    public void onAdLeftApplication() {}

    public void onAdOpened() {}

    public void onAdLoaded() {}
}
