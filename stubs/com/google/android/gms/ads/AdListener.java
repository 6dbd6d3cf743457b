package com.google.android.gms.ads;

/**
 * Stand-in for the ads library's ad listener, which is not served here. The stand-in
 * InterstitialAd never shows an ad, so onAdClosed is never called.
 */
public abstract class AdListener {

    public void onAdClosed() {
    }
}
