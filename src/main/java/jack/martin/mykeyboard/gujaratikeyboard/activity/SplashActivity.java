/*
 * Launch screen that prepares storage, stores a token string in preferences, and then routes the
 * user. Without the AppIntro flag it goes to AppIntroActivity, and when the data folder is missing
 * it goes to CopyDataActivity. Otherwise, once storage permissions are held, the navigate runnable
 * fires after two seconds and opens SliderActivity when this keyboard is not yet enabled, or
 * MainActivity when it is. Back removes the pending runnable before finishing, so navigate does
 * not open a screen after the user leaves.
 */
package jack.martin.mykeyboard.gujaratikeyboard.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import jack.martin.data.LoaderConstants;
import jack.martin.mykeyboard.gujaratikeyboard.R;
import jack.martin.mykeyboard.gujaratikeyboard.tutorial.AppIntroActivity;
import jack.martin.mykeyboard.gujaratikeyboard.utils.AppConstants;
import jack.martin.mykeyboard.gujaratikeyboard.utils.AppSettings;
import jack.martin.mykeyboard.gujaratikeyboard.utils.Constants;

import java.io.File;
import java.util.List;

public class SplashActivity extends AppCompatActivity {
    AppSettings keyboardPrefs;
    /**
     * Created with the activity, so postDelayed and removeCallbacks work on the same queue.
     */
    Handler handler = new Handler();
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;

    @Override
    public void onBackPressed() {

        try {
            // Cancels a pending navigate; the empty catch ignores any failure.
            handler.removeCallbacks(navigate);
        } catch (Exception e) {

        }

        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        keyboardPrefs = new AppSettings(this);

        prefs = getSharedPreferences(AppConstants.prefsName, Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();

        // Runs before hasDataFolder reads AppConstants.dataPath further down.
        AppConstants.setupStorage(getApplicationContext(), Environment.getExternalStorageState(), prefs);

        // Token built from the two resource parts around the loader, app and version identifiers
        String token = getResources().getString(R.string.cd1) + LoaderConstants.loaderKey + Constants.appId + AppConstants.appVersion + getResources().getString(R.string.cd2);
        prefsEditor.putString("tokenid", token);

        // From Honeycomb on apply() writes in the background; earlier versions use the synchronous
        // commit().
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            prefsEditor.apply();
        } else {
            prefsEditor.commit();
        }

        // The AppIntro flag defaults to false, so a fresh install always sees the intro first.
        if (prefs.getBoolean("AppIntro", false)) {

            if (hasDataFolder()) {
                // When permissions are being requested, navigation waits for
                // onRequestPermissionsResult instead.
                if (requestStoragePermissions())
                    scheduleNavigation();
            } else {
                startActivity(new Intent(getApplicationContext(), CopyDataActivity.class));
                finish();
            }
        } else {
            startActivity(new Intent(getApplicationContext(), AppIntroActivity.class));
            finish();
        }
    }

    public void scheduleNavigation() {
        // navigate runs 2000 ms later unless onBackPressed removes it first.
        handler.postDelayed(navigate, 2000L);
    }

    Runnable navigate = new Runnable() {
        @Override
        public void run() {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            List<InputMethodInfo> imes = imm.getEnabledInputMethodList();
            String list = imes.toString();
            // Uses the same substring test on the enabled input-method list as
            // SliderActivity.onResume, and marks the slider as shown before opening it.
            if (!list.contains(getPackageName())) {
                keyboardPrefs.setSliderShown(true);
                startActivity(new Intent(SplashActivity.this, SliderActivity.class));
            } else {
                Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                startActivity(intent);
            }
            // Both branches end here, so the splash screen never stays in the back stack.
            finish();
        }
    };

    @SuppressLint("InlinedApi")
    boolean requestStoragePermissions() {

        boolean writeDenied, readDenied;

        writeDenied = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;
        readDenied = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;

        // Runtime requests happen only from M on; below M, or when both are already granted, this
        // returns true and navigation is scheduled at once. Request code 201 matches the check in
        // onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (writeDenied || readDenied)) {

            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                    201);
            return false;
        } else {
            return true;
        }
    }

    @Override
    @SuppressLint("Override")
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Results for any other request code are ignored.
        if (requestCode != 201) return;

        // Both results must be granted, in the order requested (write, then read); otherwise a
        // toast shows and the screen finishes.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            scheduleNavigation();
        } else {
            Toast.makeText(this, "Premission not granted", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    public boolean hasDataFolder() {
        // Drops the last path segment, so "/storage/app/data/file.bin" becomes
        // "/storage/app/data", and checks that this directory exists.
        String path = AppConstants.dataPath.substring(0, AppConstants.dataPath.lastIndexOf('/'));
        File f = new File(path);
        if (f.exists()) {
            return true;
        } else {
            return false;
        }
    }
}
