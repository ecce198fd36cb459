/*
 * Wraps the com.facebook.ads SDK to show full-screen interstitial ads and banner ads from an
 * Activity. loadInterstitial creates the interstitial and starts loading it, and showInterstitial
 * later reads it, so loadInterstitial has to be called first. showInterstitial waits two seconds,
 * behind an optional non-cancelable "Loading Ads" dialog, before showing the ad. showBanner works
 * on its own: each call builds a new banner, attaches it to the given RelativeLayout, and
 * recolours that layout by load outcome. Every SDK call sits in a try block whose exceptions are
 * silently swallowed.
 */
package jack.martin.mykeyboard.gujaratikeyboard.b;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;

public class AdManager {

    /**
     * Set by loadInterstitial; showInterstitial reads it without a null check, so it relies on
     * that call having happened.
     */
    InterstitialAd mFacebookInterstitial;
    ProgressDialog loadingDialog;

    public void loadInterstitial(Activity activity) {
        try {
            mFacebookInterstitial = new InterstitialAd(activity, "YOUR_INTERSTITIAL_PLACEMENT_ID");
            mFacebookInterstitial.loadAd();
        }catch (Exception e)
        {

        }
    }

    /**
     * The dialog appears only if the ad is already loaded and showDialog is true; in every case
     * the posted Runnable shows the ad if it has loaded by then and dismisses the dialog.
     */
    public void showInterstitial(Activity activity,boolean showDialog) {
        loadingDialog = new ProgressDialog(activity, AlertDialog.THEME_HOLO_LIGHT);
        loadingDialog.setMessage("Loading Ads");
        loadingDialog.setCancelable(false);
        if (mFacebookInterstitial.isAdLoaded()) {
            if (loadingDialog != null && !loadingDialog.isShowing() && showDialog)
                loadingDialog.show();
            else {
                try {
                    if (loadingDialog != null && loadingDialog.isShowing())
                        loadingDialog.dismiss();
                }catch (Exception e)
                {

                }
            }
        }
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one, such as the main thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {

                    if (mFacebookInterstitial.isAdLoaded())
                        mFacebookInterstitial.show();
                }catch (Exception e)
                {

                }
                try {

                    if (loadingDialog != null && loadingDialog.isShowing())
                        loadingDialog.dismiss();
                }catch (Exception e)
                {

                }
            }
        }, 2000);
    }

    public void showBanner(Context context, final RelativeLayout layout,boolean alignTop) {

        try {
            // Instantiate an AdView view
            AdView adView = new AdView(context, "YOUR_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
// Request an ad
            adView.loadAd();

            // Dark background behind a filled banner, transparent when loading fails, so an empty
            // slot shows no dark bar.
            adView.setAdListener(new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    layout.setBackgroundColor(Color.TRANSPARENT);
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    layout.setBackgroundColor(Color.parseColor("#2A2B2B"));
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });
            // addView must come first, because RelativeLayout gives the child default
            // RelativeLayout.LayoutParams there, and the cast below relies on them.
            layout.addView(adView);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) adView.getLayoutParams();
            if(alignTop)
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            else
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            adView.setLayoutParams(params);
        }catch (Exception e)
        {

        }
    }
}
