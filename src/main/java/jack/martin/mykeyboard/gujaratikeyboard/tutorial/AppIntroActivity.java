/*
 * Runs the first-launch intro. onCreate builds the slide sequence according to the device's API
 * level. When the last slide is passed, onLastSlidePassed sets an AppIntro flag in the prefsName
 * shared preferences, starts CopyDataActivity and closes the intro. The storage slide is added
 * only on API 23 and up, the usage-access slide only above API 19, and the other four slides
 * always.
 */
package jack.martin.mykeyboard.gujaratikeyboard.tutorial;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import agency.tango.materialintroscreen.MaterialIntroActivity;
import jack.martin.mykeyboard.gujaratikeyboard.activity.CopyDataActivity;
import jack.martin.mykeyboard.gujaratikeyboard.utils.AppConstants;
import jack.martin.mykeyboard.gujaratikeyboard.utils.AppFlags;

@SuppressLint("NewApi")
public class AppIntroActivity extends MaterialIntroActivity {
    /**
     * Set in onCreate so that UsageAccessSlide can build its dialog on this activity.
     */
    public static AppIntroActivity instance;
    SharedPreferences preferences;
    SharedPreferences.Editor preferencesEditor;

    @Override
    public void onLastSlidePassed() {
        // apply() queues the write and returns without waiting for it to reach disk.
        preferencesEditor = preferences.edit();
        preferencesEditor.putBoolean("AppIntro", true);
        preferencesEditor.apply();
        startActivity(new Intent(this, CopyDataActivity.class));
        // Finishing removes the intro from the back stack, so Back from CopyDataActivity does not
        // return here.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        instance = this;

        preferences = getSharedPreferences(AppConstants.prefsName, Context.MODE_PRIVATE);
        preferencesEditor = preferences.edit();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Records whether runtime permissions apply: false on API 23 and up, where the storage
            // slide asks for them, and true below.
            AppFlags.legacyPermissions = false;
            addSlide(new StoragePermissionSlide());
        } else {
            AppFlags.legacyPermissions = true;
        }

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            addSlide(new UsageAccessSlide());
        }
        addSlide(new WaitSlide());
        addSlide(new IntroSlideFour());
        addSlide(new IntroSlideFive());
        addSlide(new IntroSlideSix());
    }
}
