package jack.martin.keyboard;

import android.text.InputType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jack.martin.mykeyboard.gujaratikeyboard.utils.AppSettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class TypingTest {
    @Test
    public void gujaratiAndEnglishKeysReachTheEditor() {
        new AppSettings(RuntimeEnvironment.getApplication()).setTransliteration(false);
        KeyboardHarness h = new KeyboardHarness(InputType.TYPE_CLASS_TEXT);
        LatinKeyboardView view = h.field("keyboardView");
        assertSame(h.field("qwertyKeyboard"), view.getKeyboard());
        h.type("ok ");
        h.type(30000);
        assertSame(h.field("otherKeyboard"), view.getKeyboard());
        h.type(0x0A95, 0x0ABE, ' ');
        assertEquals("ok કા ", h.text());
    }
}
