package jack.martin.mykeyboard.gujaratikeyboard.utils;

import android.inputmethodservice.Keyboard;

/**
 * The keyboard's current layouts, set by SoftKeyboard when input starts.
 */
public class KeyboardMode {
    public static Keyboard numericKeyboard;
    public static Keyboard currentKeyboard;
}
