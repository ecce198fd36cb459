// Plain stand-in for the ad service SDK (not served, and not wanted): why no ad came.
package com.facebook.ads;

public class AdError {
    private final String message;

    AdError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
