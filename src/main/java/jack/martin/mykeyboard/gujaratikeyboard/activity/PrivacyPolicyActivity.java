/*
 * Shows the privacy policy in a WebView behind a progress dialog that closes when a page finishes
 * loading. The connectivity check picks the source: a bundled HTML asset when offline, together
 * with a toast asking for a connection, or a remote page when online. Load errors reach the user
 * only as a short toast with the WebView's description, and both the back image and the back key
 * simply finish the activity.
 */
package jack.martin.mykeyboard.gujaratikeyboard.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import jack.martin.mykeyboard.gujaratikeyboard.R;
import jack.martin.mykeyboard.gujaratikeyboard.utils.ConnectivityHelper;

public class PrivacyPolicyActivity extends Activity {

    WebView webView;
    ImageView backButton;
    ProgressDialog progressDialog;

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Repeats the keep-screen-on and fullscreen flags set just above; setting them again
        // changes nothing further.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);


        // Back or an outside touch can cancel the dialog, so the user can close it before
        // onPageFinished fires.
        progressDialog = new ProgressDialog(this, R.style.MyAlertDialogStyle);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(true);

        backButton = (ImageView) findViewById(R.id.fback);
        webView = (WebView) findViewById(R.id.webView1);

        backButton.setOnClickListener(new BackClickListener());

        webView.getSettings().setJavaScriptEnabled(true);
        // Captured so the anonymous WebViewClient can use the activity as its toast context.
        final Activity activity = this;

        // onPageFinished dismisses the dialog for either source; onReceivedError only shows the
        // description and does not dismiss the dialog itself.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                progressDialog.dismiss();
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Toast.makeText(activity, description, Toast.LENGTH_SHORT).show();
            }
        });
        boolean isConnected = ConnectivityHelper.getInstance(getApplicationContext()).isConnected(getApplicationContext());
        // Offline path: the dialog is shown and the local asset is loaded instead of the remote
        // page.
        if (!isConnected) {
            progressDialog.show();

            // The catch dismisses the dialog only if loadUrl itself throws; load failures after
            // the call go to onReceivedError.
            try {
                webView.loadUrl("file:///android_asset/Privacypolicy.html");
            } catch (Exception e) {
                progressDialog.dismiss();
            }

            Toast.makeText(getApplicationContext(), "Please connect to internet! ", Toast.LENGTH_LONG).show();
        } else {
            progressDialog.show();
            try {
                webView.loadUrl("https://publisher.example/privacy_policy.html");
            } catch (Exception e) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Sends the back image to the same finish as the back key.
     */
    class BackClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    }
}
