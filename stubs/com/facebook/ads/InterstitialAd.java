// Plain stand-in for the ad service SDK (not served, and not wanted): an interstitial that never
// loads, so nothing is ever shown.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {

    public InterstitialAd(Context context, String placementId) {
    }

    /** Asks for an ad; none ever comes. */
    public void loadAd() {
    }

    public boolean isAdLoaded() {
        return false;
    }

    /** Shows the ad if one were loaded; none ever is. */
    public void show() {
    }
}
