/*
 * Robolectric tests for AppIntroActivity's slides. One test grants everything up front and checks
 * the six slides in order, ending with the "AppIntro" flag stored and CopyDataActivity started.
 * The other shows the permission and usage-access slides refusing Next until both are granted.
 * Helpers press the button labelled "Next" and read the shown slide as the first fragment the
 * manager lists. Before each test, WaitSlide.ready is true and usage access is at MODE_DEFAULT,
 * meaning not granted.
 */
package jack.martin.mykeyboard.gujaratikeyboard.tutorial;

import android.Manifest;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jack.martin.mykeyboard.gujaratikeyboard.R;
import jack.martin.mykeyboard.gujaratikeyboard.activity.CopyDataActivity;
import jack.martin.mykeyboard.gujaratikeyboard.utils.AppConstants;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IntroTest {
    /**
     * The three permissions the grant button requests, in the order the request must list them.
     */
    private static final String[] ASKED = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO};
    private final Application app = RuntimeEnvironment.getApplication();
    private AppIntroActivity intro;

    @Before
    public void freshPhone() {
        // A static flag set before each test; with it true, Next leaves the WaitSlide in the first
        // test.
        WaitSlide.ready = true;
        usageAccess(AppOpsManager.MODE_DEFAULT);
    }

    /**
     * Sets the usage-stats operation mode for this app's uid and package.
     */
    private void usageAccess(int mode) {
        AppOpsManager ops = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        shadowOf(ops).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), mode);
    }

    /**
     * Takes the first fragment the manager lists as the slide being shown.
     */
    private Class<?> slide() {
        return intro.getSupportFragmentManager().getFragments().get(0).getClass();
    }

    /**
     * Depth-first search for a Button whose text is exactly "Next"; returns the first match or
     * null, and next throws when it is null.
     */
    private Button find(View v) {
        if (v instanceof Button && "Next".contentEquals(((Button) v).getText())) return (Button) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            Button b = find(((ViewGroup) v).getChildAt(i));
            if (b != null) return b;
        }
        return null;
    }

    private void next() {
        find(intro.getWindow().getDecorView()).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void grantedIntroShowsSlidesInOrderAndEndsInDataCopy() {
        shadowOf(app).grantPermissions(ASKED);
        usageAccess(AppOpsManager.MODE_ALLOWED);
        intro = Robolectric.setupActivity(AppIntroActivity.class);
        List<Class<?>> shown = new ArrayList<Class<?>>();
        // Six presses: the sixth, on IntroSlideSix, ends the intro.
        for (int i = 0; i < 6; i++) {
            shown.add(slide());
            next();
        }
        assertEquals(Arrays.<Class<?>>asList(StoragePermissionSlide.class, UsageAccessSlide.class, WaitSlide.class,
                IntroSlideFour.class, IntroSlideFive.class, IntroSlideSix.class), shown);
        assertTrue(app.getSharedPreferences(AppConstants.prefsName, 0).getBoolean("AppIntro", false));
        assertEquals(CopyDataActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
        assertTrue(intro.isFinishing());
    }

    @Test
    public void permissionAndUsageSlidesBlockNextUntilGranted() {
        intro = Robolectric.setupActivity(AppIntroActivity.class);
        // Nothing is granted yet, so Next shows a toast and stays on the slide.
        next();
        assertEquals("Grant permission to move further", ShadowToast.getTextOfLatestToast());
        assertEquals(StoragePermissionSlide.class, slide());
        intro.findViewById(R.id.btn_grant_permission).performClick();
        assertArrayEquals(ASKED, shadowOf(intro).getLastRequestedPermission().requestedPermissions);
        // Granting only the two storage permissions still blocks: RECORD_AUDIO is required too.
        shadowOf(app).grantPermissions(ASKED[0], ASKED[1]);
        next();
        assertEquals(StoragePermissionSlide.class, slide());
        shadowOf(app).grantPermissions(ASKED);
        next();
        assertEquals(UsageAccessSlide.class, slide());

        // Clears earlier toasts, so the assert below sees a new toast and not the one with the
        // same text.
        ShadowToast.reset();
        next();
        assertEquals("Grant permission to move further", ShadowToast.getTextOfLatestToast());
        intro.findViewById(R.id.btn_grant_permission).performClick();
        // On the usage slide, the grant button opens a dialog, and its positive button sends the
        // user to settings.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        Intent started;
        // Skips earlier started intents until the usage-access settings one; it throws if the
        // queue runs out first.
        do {
            started = shadowOf(intro).getNextStartedActivity();
        } while (!"android.settings.USAGE_ACCESS_SETTINGS".equals(started.getAction()));
        // Stands for the user granting access on the settings screen.
        usageAccess(AppOpsManager.MODE_ALLOWED);
        next();
        assertEquals(WaitSlide.class, slide());
    }
}
