/*
 * Drives the keyboard's top-bar panels end to end through KeyboardHarness: emoji, art, sticker and
 * GIF, mic, and menu. Each test opens a panel by clicking its button field and checks the panel is
 * visible. It then acts on an item view and checks either the editor's text, the started Intent,
 * or shared state in AppFlags and AppSettings. The @Before step resets the saved settings and
 * static AppConstants state before the keyboard binds, so each test starts from the same point.
 */
package jack.martin.keyboard;

import android.app.Application;
import android.app.usage.UsageStatsManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.support.v4.content.FileProvider;
import android.speech.SpeechRecognizer;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowUsageStatsManager.UsageStatsBuilder;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import jack.martin.mykeyboard.gujaratikeyboard.R;
import jack.martin.mykeyboard.gujaratikeyboard.activity.StartingActivity;
import jack.martin.mykeyboard.gujaratikeyboard.utils.AppConstants;
import jack.martin.mykeyboard.gujaratikeyboard.utils.AppFlags;
import jack.martin.mykeyboard.gujaratikeyboard.utils.AppSettings;
import jack.martin.mykeyboard.gujaratikeyboard.utils.SpeechInputView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric gives each test a fresh application and data directory.
 */
@RunWith(RobolectricTestRunner.class)
public class PanelsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final AppSettings settings = new AppSettings(app);
    private KeyboardHarness h;

    @Before
    public void bindKeyboard() {
        // With transliteration off, typed Latin letters reach the editor unchanged and the mic
        // starts in English.
        settings.setTransliteration(false);
        // Cleared before the harness binds the keyboard, so paths and lists from an earlier test
        // do not carry over.
        AppConstants.stickerPath = AppConstants.gifPath = "";
        AppConstants.stickerList.clear();
        AppConstants.gifList.clear();
        h = new KeyboardHarness(InputType.TYPE_CLASS_TEXT);
    }

    /** Taps a top-bar button and returns the item view of the panel it shows. */
    private <T extends View> T open(String button, String panel, int id) {
        // Fails the test unless the panel field is visible after the click.
        h.click(button);
        RelativeLayout layout = h.field(panel);
        assertEquals(View.VISIBLE, layout.getVisibility());
        return layout.findViewById(id);
    }

    private static void touch(View view, int action) {
        // A single event at coordinates 0,0. Idling lets handlers posted by the touch run.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
        KeyboardHarness.idle();
    }

    /** An emoji tap commits it; the panel's backspace deletes on press, again after 400 ms and every 100 ms until let go. */
    @Test
    public void emojiPanelCommitsAnEmojiAndItsBackspaceRepeatsWhileHeld() {
        // Trace: "abcd " plus emoji 0 gives "abcd 😀". A press deletes the whole surrogate pair,
        // leaving "abcd ". Within 550 ms, repeats fire at 400 and 500 ms, removing the space and
        // "d" to leave "abc". After release, a further second deletes nothing.
        h.type("abcd ");
        AdapterView<?> grid = open("emojiButton", "emojiLayout", R.id.emoji_grid);
        grid.performItemClick(null, 0, 0);
        assertEquals("abcd \uD83D\uDE00", h.text());

        View backspace = ((View) h.field("emojiLayout")).findViewById(R.id.emojis_backspace);
        touch(backspace, MotionEvent.ACTION_DOWN);
        assertEquals("abcd ", h.text());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(550));
        assertEquals("abc", h.text());
        touch(backspace, MotionEvent.ACTION_UP);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("abc", h.text());
    }

    @Test
    public void artPanelCommitsTheTappedArt() {
        AdapterView<?> list = open("artButton", "artLayout", R.id.emojiarts_list);
        // Position 1 must commit entry 1 of emojiList and nothing else.
        list.performItemClick(null, 1, 1);
        assertEquals(AppConstants.emojiList.get(1), h.text());
    }

    /** A sticker or GIF put in its folder shows after reopening; a tap sends it to the most recently used app. */
    @Test
    public void stickerAndGifPanelsShareTheFileToTheMostRecentApp() throws Exception {
        // FileProvider keeps the folders of the first data dir it saw; each test has its own.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        // Two daily usage records; the second has the later last-used time of 2, so its package
        // must be the share target.
        UsageStatsManager usage = app.getSystemService(UsageStatsManager.class);
        shadowOf(usage).addUsageStats(UsageStatsManager.INTERVAL_DAILY, UsageStatsBuilder.newBuilder()
                .setPackageName("org.telegram.messenger").setFirstTimeStamp(1).setLastTimeStamp(2).setLastTimeUsed(1).build());
        shadowOf(usage).addUsageStats(UsageStatsManager.INTERVAL_DAILY, UsageStatsBuilder.newBuilder()
                .setPackageName("com.whatsapp").setFirstTimeStamp(1).setLastTimeStamp(2).setLastTimeUsed(2).build());
        for (String kind : Arrays.asList("stk", "gif")) {
            // The path is read after the harness bound the keyboard; an empty file is enough for
            // the grid to list it.
            File file = new File(kind.equals("stk") ? AppConstants.stickerPath : AppConstants.gifPath, kind + ".png");
            file.getParentFile().mkdirs();
            new FileOutputStream(file).close();
            AdapterView<?> grid = open(kind.equals("stk") ? "stickerButton" : "gifButton", kind.equals("stk") ? "stickerLayout" : "gifLayout", R.id.panel_grid);
            // A count of 1 shows the panel rescanned its folder when reopened.
            assertEquals(1, grid.getCount());
            grid.performItemClick(null, 0, 0);

            Intent share = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, share.getAction());
            assertEquals("com.whatsapp", share.getPackage());
            Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
            assertEquals("content", uri.getScheme());
            // The file is shared through the app's FileProvider authority as a content URI, not as
            // a raw file path.
            assertEquals(app.getPackageName() + ".fileprovider", uri.getAuthority());
            assertTrue(uri.getPath().endsWith("/" + kind + ".png"));
        }
    }

    /** The mic panel listens in English, or Gujarati once the top-bar toggle turns transliteration on; the result is committed. */
    @Test
    public void micPanelCommitsTheRecognisedSpeech() {
        // Transliteration was turned off in setup, so the first tap must request en-US.
        h.click("micButton");
        SpeechInputView mic = h.field("speechView");
        assertEquals(View.VISIBLE, ((View) h.field("micLayout")).getVisibility());
        mic.getChildAt(1).performClick();
        assertEquals("en-US", shadowOf(mic.speechRecognizer).getLastRecognizerIntent().getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        // The top-bar toggle must both save the setting and switch the mic to gu-IN.
        h.click("transliterationLayout");
        assertTrue(settings.isTransliterationOn());
        mic.getChildAt(1).performClick();
        assertEquals("gu-IN", shadowOf(mic.speechRecognizer).getLastRecognizerIntent().getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));

        Bundle results = new Bundle();
        // Two matches are given, and only the first may be committed.
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList("કેમ છો", "kem")));
        shadowOf(mic.speechRecognizer).triggerOnResults(results);
        KeyboardHarness.idle();
        assertEquals("કેમ છો", h.text());
    }

    /** The menu's Themes and Settings open the app's screen on tab 1 and 2. */
    @Test
    public void menuOpensThemesAndSettings() {
        // Expected tab: 1 for Themes, then 2 for Settings.
        int tab = 1;
        for (int button : new int[]{R.id.btnTheme, R.id.btnSetting}) {
            // Reset before each click, so the assertion proves the click itself set the tab.
            AppFlags.startTab = 0;
            open("menuButton", "menuLayout", button).performClick();
            Intent next = shadowOf(app).getNextStartedActivity();
            assertEquals(StartingActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(tab++, AppFlags.startTab);
        }
    }
}
