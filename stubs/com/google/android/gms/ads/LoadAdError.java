/*
 * Plain stand-in for the ad SDK, an ad service that is not rebuilt here: the error of a failed load.
 */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(String message) {
        super(message);
    }
}
