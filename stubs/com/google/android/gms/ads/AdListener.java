// Stand-in for the Google Mobile Ads SDK's ad listener: the callbacks do nothing until overridden.
package com.google.android.gms.ads;

/**
 * Unlike the SDK's AdListener, this lacks onAdFailedToLoad and onAdClicked.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
