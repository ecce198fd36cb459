package jack.martin.keyboard;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.inputmethodservice.Keyboard;
import android.net.ConnectivityManager;
import android.text.InputType;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import jack.martin.mykeyboard.gujaratikeyboard.c.DictionaryDbHelper;
import jack.martin.mykeyboard.gujaratikeyboard.c.TransliterationDao;
import jack.martin.mykeyboard.gujaratikeyboard.utils.AppConstants;
import jack.martin.mykeyboard.gujaratikeyboard.utils.AppSettings;
import stubs.servers.InputToolsServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SuggestionsTest {
    private static final int TEXT = InputType.TYPE_CLASS_TEXT;
    private final AppSettings settings = new AppSettings(RuntimeEnvironment.getApplication());

    /** Types each letter and lets its request go out before the next, as a typist's pace does. */
    private static void typeWord(KeyboardHarness h, String word) throws InterruptedException {
        for (char c : word.toCharArray()) {
            h.type(c);
            Thread.sleep(40);
            KeyboardHarness.idle();
        }
    }

    /** Answers arrive on other threads and are posted to the main looper: wait up to 5 s. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            KeyboardHarness.idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static TextView suggestion(KeyboardHarness h, int index) {
        LinearLayout strip = h.field("suggestionsLayout");
        return index < strip.getChildCount() ? (TextView) strip.getChildAt(index) : new TextView(h.editor.getContext());
    }

    private static boolean shows(KeyboardHarness h, String word) {
        return word.equals(suggestion(h, 0).getText().toString());
    }

    /** Online: the stand-in fills the strip and space commits its first word, the text after the cursor stays; a password
     * field and the Gujarati layout send no request; an error answer leaves the typed word (auto-capitalised); offline: a
     * learned word is transliterated, an unknown one stays, and a letter deleted before space is gone from the word. */
    @Test
    public void transliterationOnlineThenOfflineFromWhatWasLearned() throws Exception {
        settings.setTransliteration(true);
        AppConstants.suggestedWord = "";
        InputToolsServer server = new InputToolsServer();
        System.setProperty("inputtools.url", "http://127.0.0.1:" + server.start(0) + "/request");
        KeyboardHarness h = new KeyboardHarness(TEXT);
        h.editor.append("!");
        h.editor.setSelection(0);
        try {
            typeWord(h, "namaste");
            waitFor(() -> shows(h, "નમસ્તે"));
            h.type(' ');
            assertEquals("નમસ્તે !", h.text());

            KeyboardHarness password = new KeyboardHarness(TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            typeWord(password, "namaste");
            KeyboardHarness gujarati = new KeyboardHarness(TEXT);
            gujarati.type(30000);
            typeWord(gujarati, "કમ");
            Thread.sleep(1000);
            KeyboardHarness.idle();
            assertEquals(0, ((LinearLayout) password.field("suggestionsLayout")).getChildCount());
            assertEquals(0, ((LinearLayout) gujarati.field("suggestionsLayout")).getChildCount());
        } finally {
            server.stop();
            System.clearProperty("inputtools.url");
        }
        typeWord(h, "kem");
        Thread.sleep(500);
        KeyboardHarness.idle();
        h.type(' ');
        assertEquals("નમસ્તે Kem !", h.text());

        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        typeWord(h, "namaste ");
        typeWord(h, "ghar ");
        assertEquals("નમસ્તે Kem નમસ્તે ghar !", h.text());
        typeWord(h, "namastee");
        h.type(Keyboard.KEYCODE_DELETE);
        typeWord(h, " k");
        h.type(Keyboard.KEYCODE_DELETE);
        typeWord(h, " ");
        assertEquals("નમસ્તે Kem નમસ્તે ghar નમસ્તે  !", h.text());
    }

    /** A new database version rebuilds the learned-words table. */
    @Test
    public void learnedWordsTableIsRebuiltOnUpgrade() {
        TransliterationDao dao = new TransliterationDao(RuntimeEnvironment.getApplication()).open();
        dao.addTransliteration("ghar", "ઘર");
        dao.database.close();
        SQLiteDatabase upgraded = new DictionaryDbHelper(RuntimeEnvironment.getApplication(), "DICTIONARY.db", null, 2).getWritableDatabase();
        assertEquals(0, DatabaseUtils.queryNumEntries(upgraded, "TRANS_TABLE"));
        upgraded.close();
    }

    /** With transliteration off the dictionary completes the typed prefix on qwerty; a tap commits the word. */
    @Test
    public void englishSuggestionsCompleteTheWordAndATapCommitsIt() throws InterruptedException {
        settings.setTransliteration(false);
        KeyboardHarness h = new KeyboardHarness(TEXT);
        typeWord(h, "hel");
        waitFor(() -> shows(h, "hello"));
        assertEquals("help", suggestion(h, 1).getText().toString());
        suggestion(h, 1).performClick();
        assertEquals("help ", h.text());
    }
}
