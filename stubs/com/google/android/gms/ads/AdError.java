/*
 * Plain stand-in for the ad SDK, an ad service that is not rebuilt here: an error and its message.
 */
package com.google.android.gms.ads;

public class AdError {
    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
