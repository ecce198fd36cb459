package jack.martin.keyboard;

import android.text.InputType;
import android.inputmethodservice.Keyboard;
import android.view.inputmethod.BaseInputConnection;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import java.time.Duration;
import jack.martin.mykeyboard.gujaratikeyboard.utils.AppSettings;

@RunWith(RobolectricTestRunner.class)
public class ScratchT3Test {
    @Test
    public void explore() {
        new AppSettings(RuntimeEnvironment.getApplication()).setTransliteration(false);
        KeyboardHarness h = new KeyboardHarness(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        System.out.println("XX focus=" + h.editor.hasWindowFocus() + " vr=" + h.editor.getViewRootImpl() + " hasFocus=" + h.editor.hasFocus());
        System.out.println("XX shown=" + h.keyboard.isInputViewShown() + " t=" + System.currentTimeMillis());
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        System.out.println("XX t=" + System.currentTimeMillis());
        h.type(Keyboard.KEYCODE_SHIFT); h.type("ab");
        System.out.println("XX text=[" + h.text() + "]");
        h.type('\n');
        System.out.println("XX text=[" + h.text() + "]");
        h.type("1");
        h.type(' ');
        h.keyboard.swipeLeft(); KeyboardHarness.idle();
        System.out.println("XX text=[" + h.text() + "]");
        h.type("xy");
        System.out.println("XX comp=" + BaseInputConnection.getComposingSpanStart(h.editor.getText()));
        h.keyboard.swipeDown(); KeyboardHarness.idle();
        System.out.println("XX comp=" + BaseInputConnection.getComposingSpanStart(h.editor.getText()) + " shown=" + h.keyboard.isInputViewShown() + " text=[" + h.text() + "]");
        System.out.println("XX gfx=" + org.robolectric.annotation.GraphicsMode.class + " " + android.graphics.Bitmap.createBitmap(2,2,android.graphics.Bitmap.Config.ARGB_8888).getClass());
    }
}
