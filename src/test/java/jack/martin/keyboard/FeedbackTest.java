package jack.martin.keyboard;

import android.app.Application;
import android.graphics.Canvas;
import android.inputmethodservice.Keyboard;
import android.os.Vibrator;
import android.text.InputType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

import jack.martin.mykeyboard.gujaratikeyboard.R;
import jack.martin.mykeyboard.gujaratikeyboard.utils.AppSettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final AppSettings settings = new AppSettings(app);

    private KeyboardHarness start() {
        settings.setTransliteration(false);
        return new KeyboardHarness(InputType.TYPE_CLASS_TEXT);
    }

    /** Off, a key neither sounds nor vibrates nor previews; on, it plays the chosen sound theme, vibrates 50 ms and
     * previews a letter key (never a modifier key). */
    @Test
    public void keySoundVibrationAndPreviewFollowTheSettings() {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        settings.setSound(false);
        settings.setVibrate(false);
        settings.setPopup(false);
        KeyboardHarness h = start();
        LatinKeyboardView view = h.field("keyboardView");
        Vibrator vibrator = app.getSystemService(Vibrator.class);
        h.type('a');
        assertTrue(players.isEmpty());
        assertFalse(shadowOf(vibrator).isVibrating());
        assertFalse(view.isPreviewEnabled());

        settings.setSound(true);
        settings.setSoundTheme("water");
        settings.setVibrate(true);
        settings.setPopup(true);
        h.type('b');
        assertEquals(1, players.size());
        assertEquals(R.raw.water, players.get(0).getSourceResId());
        assertTrue(players.get(0).isReallyPlaying());
        assertTrue(shadowOf(vibrator).isVibrating());
        assertEquals(50, shadowOf(vibrator).getMilliseconds());
        assertTrue(view.isPreviewEnabled());
        h.type(Keyboard.KEYCODE_SHIFT);
        assertFalse(view.isPreviewEnabled());
    }

    /** While the effect is on a key press draws a burst of the chosen particle style; off, none. */
    @Test
    public void particleEffectOfTheChosenStyleIsDrawnWhileOn() {
        settings.setEffectEnabled(true);
        settings.setEffectIndex(2);
        KeyboardHarness h = start();
        LatinKeyboardView view = h.field("keyboardView");
        h.type('a');
        Canvas canvas = new Canvas();
        view.draw(canvas);
        assertTrue(shadowOf(canvas).getDescription().contains("drawable/parti3 "));

        settings.setEffectEnabled(false);
        h = start();
        view = h.field("keyboardView");
        h.type('a');
        canvas = new Canvas();
        view.draw(canvas);
        assertFalse(shadowOf(canvas).getDescription().contains("drawable/parti"));
    }
}
