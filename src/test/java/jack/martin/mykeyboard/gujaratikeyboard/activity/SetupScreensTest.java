/*
 * Exercises the screens around keyboard setup: the slider's enable, select and done steps, which
 * follow the enabled input methods and the default input method in secure settings; the privacy
 * page, which picks its source by connectivity; the main screen's buttons, which set
 * AppFlags.startTab before opening the tabbed screen; and that tabbed screen's settings button.
 * System state is changed through Robolectric shadows, and the main looper's clock is moved by
 * hand so delayed work runs.
 */
package jack.martin.mykeyboard.gujaratikeyboard.activity;

import android.app.Activity;
import android.app.Application;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;

import jack.martin.mykeyboard.gujaratikeyboard.R;
import jack.martin.mykeyboard.gujaratikeyboard.utils.AppFlags;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SetupScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Reads the component of the next started intent, so it is used only where an explicit screen
     * is expected.
     */
    private String nextScreen(Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Moves the main looper's clock forward by ms and runs every task that falls due in that time.
     */
    private void idle(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void sliderWalksEnableSelectDoneToMain() {
        // Another package is the default input method, so the slider starts on the enable step.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, "com.other.ime/.Ime");
        ActivityController<SliderActivity> c = Robolectric.buildActivity(SliderActivity.class).setup();
        SliderActivity slider = c.get();
        // Main looper work due within 200 ms runs before the visible steps are checked.
        idle(200);
        assertTrue(shown(slider, R.id.ll_enable) && !shown(slider, R.id.ll_select) && !shown(slider, R.id.ll_done));
        slider.findViewById(R.id.iv_enable).performClick();
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, shadowOf(slider).getNextStartedActivity().getAction());

        // Listing this package's SoftKeyboard as enabled and then pausing and resuming moves the
        // slider to the select step.
        shadowOf((InputMethodManager) app.getSystemService(Application.INPUT_METHOD_SERVICE)).setEnabledInputMethodInfoList(
                Collections.singletonList(new InputMethodInfo(app.getPackageName(), "jack.martin.keyboard.SoftKeyboard", "Gujarati", null)));
        c.pause().resume();
        assertTrue(shown(slider, R.id.ll_select) && !shown(slider, R.id.ll_enable));
        // Making this package's service the default and giving the window focus moves the slider
        // to the done step once 100 ms of looper time pass.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
                app.getPackageName() + "/jack.martin.keyboard.SoftKeyboard");
        slider.onWindowFocusChanged(true);
        idle(100);
        assertTrue(shown(slider, R.id.ll_done) && !shown(slider, R.id.ll_select));

        // Done starts nothing at once; the main screen opens only after 1000 ms of looper time,
        // and the slider is then finishing.
        slider.findViewById(R.id.iv_done).performClick();
        assertNull(shadowOf(slider).getNextStartedActivity());
        idle(1000);
        assertEquals(MainActivity.class.getName(), nextScreen(slider));
        assertTrue(slider.isFinishing());

        // The privacy link still starts its screen after the slider is finishing.
        slider.findViewById(R.id.ivprivacy).performClick();
        assertEquals(PrivacyPolicyActivity.class.getName(), nextScreen(slider));
    }

    @Test
    public void privacyPolicyLoadsAssetOfflineAndPolicyPageOnline() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE);
        // With no active network the page loads the bundled asset and toasts a request to connect;
        // its back button finishes it.
        shadowOf(cm).setActiveNetworkInfo(null);
        Activity offline = Robolectric.setupActivity(PrivacyPolicyActivity.class);
        assertEquals("file:///android_asset/Privacypolicy.html", shadowOf((WebView) offline.findViewById(R.id.webView1)).getLastLoadedUrl());
        assertEquals("Please connect to internet! ", ShadowToast.getTextOfLatestToast());
        offline.findViewById(R.id.fback).performClick();
        assertTrue(offline.isFinishing());

        // A connected Wi-Fi network makes a newly created page load the remote policy instead.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Activity online = Robolectric.setupActivity(PrivacyPolicyActivity.class);
        assertEquals("https://publisher.example/privacy_policy.html", shadowOf((WebView) online.findViewById(R.id.webView1)).getLastLoadedUrl());
    }

    @Test
    public void mainOpensThemesSettingsAndCustomScreens() {
        Activity main = Robolectric.setupActivity(MainActivity.class);
        // Themes and settings both open StartingActivity and differ only in AppFlags.startTab, 1
        // and 2; custom opens CustomActivity.
        main.findViewById(R.id.ivthemes).performClick();
        assertEquals(StartingActivity.class.getName(), nextScreen(main));
        assertEquals(1, AppFlags.startTab);
        main.findViewById(R.id.ivsettings).performClick();
        assertEquals(StartingActivity.class.getName(), nextScreen(main));
        assertEquals(2, AppFlags.startTab);
        main.findViewById(R.id.ivcustom).performClick();
        assertEquals(CustomActivity.class.getName(), nextScreen(main));
    }

    @Test
    public void adsNeverFillYetSettingsStillOpen() {
        // The static tab is set before launch, so the tabbed screen opens on tab 1.
        AppFlags.startTab = 1;
        StartingActivity themes = Robolectric.setupActivity(StartingActivity.class);
        idle(100);
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) themes.findViewById(R.id.rlContent).getBackground()).getColor());
        // After settings is tapped and 2000 ms pass, the settings panel shows in place of the
        // pager and no dialog has appeared.
        themes.findViewById(R.id.ivsettings).performClick();
        idle(2000);
        assertTrue(shown(themes, R.id.rlsettings) && !shown(themes, R.id.pager));
        assertNull(ShadowDialog.getLatestDialog());
    }
}
