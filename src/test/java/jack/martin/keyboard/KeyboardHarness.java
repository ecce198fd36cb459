/*
 * Sets up SoftKeyboard under Robolectric and bound to a focused EditText in a fresh Activity, then
 * offers typing, text reads and reflective access to the service's private fields. The constructor
 * follows a fixed order: editor focus and window focus, the input connection, service creation,
 * the window token, startInput, then showWindow. Every action ends with an idle of the main
 * looper, so work the keyboard has posted finishes before a test asserts.
 */
package jack.martin.keyboard;

import android.app.Activity;
import android.inputmethodservice.InputMethodService;
import android.os.Binder;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowViewRootImpl;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Binds SoftKeyboard to an EditText the way the system does: the service is created, gets its
 * window token, starts input on the editor's connection and shows its window; the editor's window has focus.
 */
public class KeyboardHarness {
    public final EditText editor;
    public final SoftKeyboard keyboard;
    public final EditorInfo info = new EditorInfo();

    public KeyboardHarness(int inputType) {
        // Set only when absent, so a test may point the property elsewhere before building a
        // harness.
        if (System.getProperty("inputtools.url") == null) {
            // No test reaches the real service: a closed loopback port unless a test starts the stand-in.
            System.setProperty("inputtools.url", "http://127.0.0.1:9/request");
        }
        // Every media source reports a 50 ms duration and no preparation delay, so key sounds can
        // prepare and play under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(50, 0));
        Activity activity = Robolectric.setupActivity(Activity.class);
        editor = new EditText(activity);
        editor.setInputType(inputType);
        activity.setContentView(editor);
        editor.requestFocus();
        ((ShadowViewRootImpl) Shadow.extract(editor.getViewRootImpl())).callWindowFocusChanged(true);
        // Fills info from the editor, including the input type given to the constructor, before
        // startInput receives it.
        InputConnection connection = editor.onCreateInputConnection(info);
        keyboard = Robolectric.buildService(SoftKeyboard.class).create().get();
        // Must come before showWindow, which needs the token to add the input window.
        giveWindowToken();
        keyboard.onCreateInputMethodInterface().startInput(connection, info);
        keyboard.showWindow(true);
        idle();
    }

    /** The token the system hands the service when it binds it; Robolectric's window manager has none. */
    private void giveWindowToken() {
        try {
            IBinder token = new Binder();
            // mToken and mWindow are private fields of InputMethodService, so reflection is the
            // only way to set them from here.
            Field tokenField = InputMethodService.class.getDeclaredField("mToken");
            tokenField.setAccessible(true);
            tokenField.set(keyboard, token);
            Field windowField = InputMethodService.class.getDeclaredField("mWindow");
            windowField.setAccessible(true);
            Object window = windowField.get(keyboard);
            Method setToken = window.getClass().getDeclaredMethod("setToken", IBinder.class);
            setToken.setAccessible(true);
            setToken.invoke(window, token);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Press, key and release in that order mirror one real tap. The looper idles once, after all
     * codes.
     */
    public void type(int... codes) {
        for (int code : codes) {
            keyboard.onPress(code);
            keyboard.onKey(code, null);
            keyboard.onRelease(code);
        }
        idle();
    }

    public void type(String text) {
        for (char c : text.toCharArray()) {
            // Each UTF-16 char is used as its own key code; a surrogate pair becomes two key
            // presses.
            type((int) c);
        }
    }

    public String text() {
        return editor.getText().toString();
    }

    public static void idle() {
        ShadowLooper.idleMainLooper();
    }

    /**
     * Reads a private SoftKeyboard field by name and casts it to the caller's type. A missing
     * field fails the test with an AssertionError.
     */
    @SuppressWarnings("unchecked")
    public <T> T field(String name) {
        try {
            Field f = SoftKeyboard.class.getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(keyboard);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The field must hold a View; the click's posted work runs before returning.
     */
    public void click(String viewField) {
        ((View) field(viewField)).performClick();
        idle();
    }
}
