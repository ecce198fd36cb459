/*
 * Robolectric tests for the settings tab of StartingActivity, opened with AppFlags.startTab = 2.
 * The first test clicks every toggle row, checks that its checkbox icon flips, and measures
 * through keyboardObeys that a keyboard bound by KeyboardHarness follows each setting. The second
 * covers the effect picker, refused while the effect is off, and the change-keyboard button.
 * PickerShadow records calls to the input method picker. ROWS, BOXES and the array from
 * keyboardObeys share one index order.
 */
package jack.martin.mykeyboard.gujaratikeyboard.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Vibrator;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowInputMethodManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import jack.martin.keyboard.KeyboardHarness;
import jack.martin.keyboard.LatinKeyboardView;
import jack.martin.mykeyboard.gujaratikeyboard.R;
import jack.martin.mykeyboard.gujaratikeyboard.activity.StartingActivity;
import jack.martin.mykeyboard.gujaratikeyboard.utils.AppConstants;
import jack.martin.mykeyboard.gujaratikeyboard.utils.AppFlags;
import jack.martin.mykeyboard.gujaratikeyboard.utils.AppSettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = SettingsTest.PickerShadow.class)
public class SettingsTest {
    /**
     * Click targets, index-aligned with BOXES; the effect entry is its checkbox itself, because
     * the effect has no separate row.
     */
    private static final int[] ROWS = {R.id.rl_auto_capitalize, R.id.rl_suggestions, R.id.rl_voice, R.id.rl_vibrate,
            R.id.rl_sound, R.id.rl_popup, R.id.checkbox_effect};
    /**
     * Icons whose drawable shows each setting's state, in ROWS order.
     */
    private static final int[] BOXES = {R.id.checkbox_auto_capitalize, R.id.checkbox_suggestions, R.id.checkbox_voice,
            R.id.checkbox_vibrate, R.id.checkbox_sound, R.id.checkbox_popup, R.id.checkbox_effect};
    private StartingActivity activity;

    /** Records that the input method picker was asked for; Robolectric's manager does nothing there. */
    @Implements(InputMethodManager.class)
    public static class PickerShadow extends ShadowInputMethodManager {
        /**
         * Static, so a test must clear it before the click it checks.
         */
        static boolean shown;

        @Implementation
        protected void showInputMethodPicker() {
            shown = true;
        }
    }

    @Before
    public void openSettings() {
        // Points the input-tools URL at a loopback address, so typing never reaches an outside
        // host.
        System.setProperty("inputtools.url", "http://127.0.0.1:9/request");
        // A static read when the activity is created, so it must be set before setupActivity.
        AppFlags.startTab = 2;
        activity = Robolectric.setupActivity(StartingActivity.class);
    }

    @Test
    public void everyToggleFlipsItsBoxAndTheKeyboardObeysIt() {
        // auto-capitalize, suggestions, voice, vibrate, sound, popup are on at first; the effect is off.
        assertEquals("[true, true, true, true, true, true, false]", Arrays.toString(keyboardObeys()));
        // Each click must swap the icon: checked becomes outline, and anything else becomes
        // checked.
        for (int i = 0; i < ROWS.length; i++) {
            int before = icon(BOXES[i]);
            activity.findViewById(ROWS[i]).performClick();
            assertEquals(before == R.drawable.ic_check_box ? R.drawable.ic_check_box_outline : R.drawable.ic_check_box, icon(BOXES[i]));
        }
        // After one click per row, every result is the inverse of the starting state.
        assertEquals("[false, false, false, false, false, false, true]", Arrays.toString(keyboardObeys()));
    }

    @Test
    public void effectPickerRefusesWhileTheEffectIsOffAndChangeKeyboardOpensThePicker() {
        AppSettings settings = new AppSettings(activity);
        // With the effect off, picking position 5 is refused: a toast appears, the index stays 0,
        // and the image stays parti1.
        pickEffect(5);
        assertEquals("Please Enable Effect!", ShadowToast.getTextOfLatestToast());
        assertEquals(0, settings.getEffectIndex());
        assertEquals(R.drawable.parti1, shadowOf(((ImageView) activity.findViewById(R.id.effect_image)).getDrawable()).getCreatedFromResId());

        // Turns the effect on, so the next pick is accepted.
        activity.findViewById(R.id.checkbox_effect).performClick();
        pickEffect(5);
        // Worked case: position 5 is stored as index 5 and shown as parti6.
        assertEquals(5, settings.getEffectIndex());
        assertEquals(R.drawable.parti6, shadowOf(((ImageView) activity.findViewById(R.id.effect_image)).getDrawable()).getCreatedFromResId());
        // A key press draws the chosen style.
        KeyboardHarness h = new KeyboardHarness(InputType.TYPE_CLASS_TEXT);
        h.type('a');
        Canvas canvas = new Canvas();
        // Drawing onto a shadow canvas records what was drawn as text.
        h.<LatinKeyboardView>field("keyboardView").draw(canvas);
        // The trailing space stops a longer drawable name that begins with "parti6" from matching.
        assertTrue(shadowOf(canvas).getDescription().contains("drawable/parti6 "));

        // Cleared here because the flag is static and may still be set from an earlier click.
        PickerShadow.shown = false;
        activity.findViewById(R.id.tv_change_keyboard).performClick();
        assertTrue(PickerShadow.shown);
    }

    /**
     * Opens the picker from the effect image, taps an item, runs the posted work, and requires the
     * dialog to close whether the pick was refused or accepted.
     */
    private void pickEffect(int position) {
        activity.findViewById(R.id.effect_image).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        GridView grid = (GridView) shadowOf(dialog).getView();
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        KeyboardHarness.idle();
        assertFalse(dialog.isShowing());
    }

    /**
     * Resource id the checkbox image's drawable was created from, which identifies the checked or
     * outline icon.
     */
    private int icon(int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** Binds the keyboard and types "ab ": what each setting governs, in ROWS order. */
    private boolean[] keyboardObeys() {
        // A new harness on each call, so the keyboard binds after the latest toggles.
        KeyboardHarness h = new KeyboardHarness(InputType.TYPE_CLASS_TEXT);
        // Clears the shared suggested word, so text left from earlier typing cannot change the
        // result.
        AppConstants.suggestedWord = "";
        // Clears earlier vibrations, so the reading below reflects only this typing.
        ShadowVibrator.reset();
        // A one-element array, so the lambda can increment it.
        final int[] played = {0};
        // The provider runs when a media player is given a source, so the count shows whether a
        // click sound was set up; MediaInfo(50, 0) gives each source a 50 ms duration.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played[0]++;
            return new ShadowMediaPlayer.MediaInfo(50, 0);
        });
        LatinKeyboardView view = h.field("keyboardView");
        // The mic button's visibility is read before any key is pressed.
        boolean mic = h.<View>field("micButton").getVisibility() == View.VISIBLE;
        h.type('a');
        // The suggestion strip is checked after the first letter, while a word is still being
        // typed.
        boolean strip = h.<View>field("suggestionsScroll").getVisibility() == View.VISIBLE;
        boolean preview = view.isPreviewEnabled();
        // A non-null "particles" field on the view means the effect is active.
        boolean effect = ReflectionHelpers.getField(view, "particles") != null;
        // Space commits the word; auto-capitalize writes its first letter in upper case.
        h.type("b ");
        Vibrator vibrator = (Vibrator) h.keyboard.getSystemService(Context.VIBRATOR_SERVICE);
        // Worked case with all settings on: typing "ab " gives "Ab ", the vibrator last ran for 50
        // ms, and at least one sound source was set.
        return new boolean[]{h.text().equals("Ab "), strip, mic, shadowOf(vibrator).getMilliseconds() == 50,
                played[0] > 0, preview, effect};
    }
}
