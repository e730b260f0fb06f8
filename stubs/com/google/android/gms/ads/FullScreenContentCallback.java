/*
 * Plain stand-in for the ad SDK, an ad service that is not rebuilt here: told when a full-screen ad
 * shows, fails to show or is dismissed.
 */
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
