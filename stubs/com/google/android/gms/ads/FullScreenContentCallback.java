package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads (no served version has this API): what a full-screen ad reports. */
public abstract class FullScreenContentCallback {

    public void onAdShowedFullScreenContent() {
    }

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }
}
