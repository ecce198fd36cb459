// Plain stand-in for the ad service SDK (not served, and not wanted): a banner that never fills.
// loadAd() ends in the listener's onError, posted on the main looper so a listener set just after
// the call still hears it. Having no ad, the banner takes no room.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdView extends View implements Ad {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdListener listener;
    private boolean noFillPending;

    private final Runnable deliverNoFill = new Runnable() {
        @Override
        public void run() {
            if (noFillPending && listener != null) {
                noFillPending = false;
                listener.onError(AdView.this, new AdError());
            }
        }
    };

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        setVisibility(GONE);
    }

    public void loadAd() {
        noFillPending = true;
        handler.post(deliverNoFill);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
        handler.post(deliverNoFill);
    }
}
