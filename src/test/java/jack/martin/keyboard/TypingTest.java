/*
 * Drives the keyboard service through KeyboardHarness under Robolectric and checks two things
 * after each run of key codes: which layout object the keyboard view holds and what text has
 * reached the editor. Every test begins through start, so transliteration is off and typed letters
 * are committed as they are. Layouts are compared by identity with the harness's fields of the
 * same name.
 */
package jack.martin.keyboard;

import android.inputmethodservice.Keyboard;
import android.text.InputType;
import android.view.inputmethod.BaseInputConnection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jack.martin.mykeyboard.gujaratikeyboard.utils.AppSettings;

import static android.inputmethodservice.Keyboard.KEYCODE_MODE_CHANGE;
import static android.inputmethodservice.Keyboard.KEYCODE_SHIFT;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TypingTest {
    private static final int TEXT = InputType.TYPE_CLASS_TEXT;

    /**
     * The setting is written before the harness is constructed, so the keyboard it creates already
     * finds transliteration off.
     */
    private static KeyboardHarness start(int inputType) {
        new AppSettings(RuntimeEnvironment.getApplication()).setTransliteration(false);
        return new KeyboardHarness(inputType);
    }

    /**
     * The layout name is both the failure message and the harness field to read, and assertSame
     * demands the very object the view holds.
     */
    private static void assertLayout(KeyboardHarness h, String layout) {
        assertSame(layout, h.field(layout), ((LatinKeyboardView) h.field("keyboardView")).getKeyboard());
    }

    @Test
    public void gujaratiAndEnglishKeysReachTheEditor() {
        KeyboardHarness h = start(TEXT);
        assertLayout(h, "qwertyKeyboard");
        h.type("ok ");
        // After the switch code the Gujarati layout is active, and the two code points and space
        // typed next land right after the "ok " typed on qwerty.
        h.type(30000);
        assertLayout(h, "otherKeyboard");
        h.type(0x0A95, 0x0ABE, ' ');
        assertEquals("ok કા ", h.text());
    }

    /** The editor's type picks the layout; the mode key walks to the symbol pages and back, shift to their second pages. */
    @Test
    public void layoutsFollowTheEditorAndTheModeAndShiftKeys() {
        KeyboardHarness h = start(TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        assertLayout(h, "emailKeyboard");
        h.type("me@x.in");
        h.type(KEYCODE_MODE_CHANGE);
        assertLayout(h, "symbolsKeyboard");
        h.type(KEYCODE_SHIFT);
        assertLayout(h, "symbolsShiftKeyboard");
        h.type(KEYCODE_SHIFT);
        assertLayout(h, "symbolsKeyboard");
        h.type("#1");
        // Leaving the symbol pages lands on qwerty, not on the email layout the field opened with.
        h.type(KEYCODE_MODE_CHANGE);
        assertLayout(h, "qwertyKeyboard");
        assertEquals("me@x.in#1", h.text());

        h = start(InputType.TYPE_CLASS_NUMBER);
        assertLayout(h, "numericKeyboard");
        h.type("42");
        assertEquals("42", h.text());
    }

    /** 30000 switches Gujarati/English both ways, the keyboard opens again on the layout last chosen; the Gujarati pages. */
    @Test
    public void gujaratiSwitchIsRememberedAndHasItsOwnPages() {
        KeyboardHarness h = start(TEXT);
        h.type(30000);
        h.type(KEYCODE_SHIFT);
        assertLayout(h, "otherShiftKeyboard");
        h.type(KEYCODE_SHIFT);
        assertLayout(h, "otherKeyboard");
        h.type(KEYCODE_MODE_CHANGE);
        assertLayout(h, "subLangSymbolsKeyboard");
        h.type(KEYCODE_SHIFT);
        assertLayout(h, "subLangSymbolsShiftKeyboard");
        h.type(KEYCODE_MODE_CHANGE);
        assertLayout(h, "otherKeyboard");

        // A new harness stands for the keyboard opening again, and it starts on the Gujarati
        // layout because the switch made above was kept.
        h = new KeyboardHarness(TEXT);
        assertLayout(h, "otherKeyboard");
        h.type(30000);
        assertLayout(h, "qwertyKeyboard");
        // After switching back, yet another harness opens on qwerty, so the choice is stored in
        // both directions.
        assertLayout(new KeyboardHarness(TEXT), "qwertyKeyboard");
    }

    /** One shift tap capitalises one letter, two taps within 600 ms lock caps, two slow taps don't; the special codes, delete, enter, swipes and close.
     * A modifier key such as shift shows no key preview, though previews are on. */
    @Test
    public void shiftCapsLockSpecialCodesAndEditingKeys() throws InterruptedException {
        KeyboardHarness h = start(TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        LatinKeyboardView view = h.field("keyboardView");
        assertTrue(view.isPreviewEnabled());
        h.type(KEYCODE_SHIFT);
        assertFalse(view.isPreviewEnabled());
        // Trace of the taps: the second tap comes 700 ms after the first, past the 600 ms window,
        // so it is a separate tap that turns shift off again and "a" stays lower case; the next
        // single tap gives "B" with "c" lower; the two quick taps lock caps and give "DE".
        Thread.sleep(700);
        h.type(KEYCODE_SHIFT);
        h.type("a");
        Thread.sleep(700);
        h.type(KEYCODE_SHIFT);
        h.type("bc");
        Thread.sleep(700);
        h.type(KEYCODE_SHIFT, KEYCODE_SHIFT);
        h.type("de ");
        assertEquals("aBcDE ", h.text());

        // The enter at the end of this run leaves the text ending in a newline.
        h.type(123456, 1234567, -10001, -10002, -10003, 1567, 'x', Keyboard.KEYCODE_DELETE, '\n');
        assertEquals("aBcDE ક્ષ\u200cજ્ઞ\u200c\u200cẋẊ؟\n", h.text());
        // After these three swipes the trailing newline is gone and the rest of the text is
        // unchanged.
        h.keyboard.swipeLeft();
        h.keyboard.swipeRight();
        h.keyboard.swipeUp();
        KeyboardHarness.idle();
        assertEquals("aBcDE ક્ષ\u200cજ્ઞ\u200c\u200cẋẊ؟", h.text());

        h.type("xyz");
        // Caps lock from the double tap above is still on, so "xyz" reaches the editor as "XYZ";
        // after the swipe down and the cancel code no composing span is left.
        h.keyboard.swipeDown();
        h.type(Keyboard.KEYCODE_CANCEL);
        assertEquals(-1, BaseInputConnection.getComposingSpanStart(h.editor.getText()));
        assertEquals("aBcDE ક્ષ\u200cજ્ઞ\u200c\u200cẋẊ؟XYZ", h.text());
    }
}
