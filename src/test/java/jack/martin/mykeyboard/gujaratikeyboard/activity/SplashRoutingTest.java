/*
 * Follows SplashActivity's routing from the launcher intent. On a first start it stores a token id
 * and opens the intro; once the intro flag is set it sends the user to CopyDataActivity, which
 * copies stickers and GIFs and starts the splash again. The restarted splash asks for both storage
 * permissions and closes if either is denied; otherwise it waits two seconds and then opens
 * MainActivity when this keyboard is enabled or SliderActivity when it is not, and a back press
 * during the wait cancels the move.
 */
package jack.martin.mykeyboard.gujaratikeyboard.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Collections;

import jack.martin.mykeyboard.gujaratikeyboard.tutorial.AppIntroActivity;
import jack.martin.mykeyboard.gujaratikeyboard.utils.AppConstants;
import jack.martin.mykeyboard.gujaratikeyboard.utils.Constants;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashRoutingTest {
    /**
     * The order is the one assertArrayEquals expects from the request, and the grant arrays below
     * follow the same order.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * setup takes the activity through create, start and resume, so work done in those steps has
     * happened on return.
     */
    private Activity start(Class<? extends Activity> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private Activity launch() {
        return start(SplashActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** The next screen started, past the system's permission request. */
    private Intent next(Activity a) {
        // Started intents with no component are implicit, such as the permission request, and are
        // skipped by recursing; null means nothing else was started.
        Intent i = shadowOf(a).getNextStartedActivity();
        return i != null && i.getComponent() == null ? next(a) : i;
    }

    private void idle(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The intro done and the data copied, as after a first start; returns the splash it restarts with. */
    private Intent introDoneAndDataCopied() {
        // commit writes the flag synchronously, so the splash launched next already reads it.
        app.getSharedPreferences(AppConstants.prefsName, 0).edit().putBoolean("AppIntro", true).commit();
        Intent copy = next(launch());
        assertEquals(CopyDataActivity.class.getName(), copy.getComponent().getClassName());
        // Returns the intent CopyDataActivity starts once it has run through setup.
        return next(start(CopyDataActivity.class, copy));
    }

    private void enableKeyboard() {
        InputMethodManager imm = (InputMethodManager) app.getSystemService(Application.INPUT_METHOD_SERVICE);
        shadowOf(imm).setEnabledInputMethodInfoList(Collections.singletonList(
                new InputMethodInfo(app.getPackageName(), "jack.martin.keyboard.SoftKeyboard", "Gujarati", null)));
    }

    @Test
    public void firstStartStoresTokenAndOpensIntro() {
        // Without the intro flag in the preferences the splash routes straight to the intro.
        Activity splash = launch();
        assertTrue(app.getSharedPreferences(AppConstants.prefsName, 0).getString("tokenid", "").contains(Constants.appId));
        assertEquals(AppIntroActivity.class.getName(), next(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void copiedDataLetsSplashGoOnToKeyboardSetup() {
        Intent again = introDoneAndDataCopied();
        assertEquals(SplashActivity.class.getName(), again.getComponent().getClassName());
        assertEquals(3, new File(AppConstants.stickerPath).list().length);
        assertTrue(new File(AppConstants.stickerPath, "sticker1.png").length() > 0);
        assertEquals(2, new File(AppConstants.gifPath).list().length);

        // Permissions are granted before the splash starts, and with no keyboard enabled it goes
        // to the slider after 2000 ms.
        shadowOf(app).grantPermissions(STORAGE);
        Activity splash = start(SplashActivity.class, again);
        idle(2000);
        assertEquals(SliderActivity.class.getName(), next(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void enabledKeyboardGoesToMainAfterTwoSecondsUnlessBackedOut() {
        Intent again = introDoneAndDataCopied();
        shadowOf(app).grantPermissions(STORAGE);
        enableKeyboard();
        Activity splash = start(SplashActivity.class, again);
        // Trace of the delay: at 1000 ms nothing has started, and by 2000 ms the main screen has.
        idle(1000);
        assertNull(next(splash));
        idle(1000);
        assertEquals(MainActivity.class.getName(), next(splash).getComponent().getClassName());

        Activity backed = start(SplashActivity.class, again);
        // Backing out before the delay ends finishes the splash, and even 3000 ms later it has
        // started nothing.
        backed.onBackPressed();
        idle(3000);
        assertNull(next(backed));
        assertTrue(backed.isFinishing());
    }

    @Test
    public void storagePermissionIsAskedAndADenialClosesSplash() {
        Intent again = introDoneAndDataCopied();
        shadowOf(app).denyPermissions(STORAGE);
        Activity splash = start(SplashActivity.class, again);
        // With permissions denied, the splash requests both under code 201 as it starts.
        assertEquals(201, shadowOf(splash).getLastRequestedPermission().requestCode);
        assertArrayEquals(STORAGE, shadowOf(splash).getLastRequestedPermission().requestedPermissions);
        // One denial out of the two grants is enough to toast, finish and start nothing later.
        splash.onRequestPermissionsResult(201, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals("Premission not granted", ShadowToast.getTextOfLatestToast());
        assertTrue(splash.isFinishing());
        idle(3000);
        assertNull(next(splash));

        Activity granted = start(SplashActivity.class, again);
        // A new splash given both grants goes on to the slider after 2000 ms, since this test
        // enables no keyboard.
        granted.onRequestPermissionsResult(201, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        idle(2000);
        assertEquals(SliderActivity.class.getName(), next(granted).getComponent().getClassName());
    }
}
