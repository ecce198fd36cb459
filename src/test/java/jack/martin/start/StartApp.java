package jack.martin.start;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import jack.martin.keyboard.KeyboardHarness;
import stubs.servers.InputToolsServer;
import stubs.servers.ItemServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command, not a test: Robolectric hosts the app as a phone would. It resolves the launcher
 * activity from the manifest, follows where each screen leads (tapping Next, the setup steps and the
 * main screen's buttons as a user), then binds SoftKeyboard to an editor and types. Each screen is
 * saved as target/screens/NN-Name.png and what it shows is printed. The stand-in servers run on
 * loopback ports for the whole start.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The output directory can be overridden with the "screens.dir" system property.
     */
    private final File screens = new File(System.getProperty("screens.dir", "target/screens"));
    /**
     * Incremented before each file name is formatted, so the first screen is numbered 01.
     */
    private int shot;

    @Test
    public void start() throws Exception {
        InputToolsServer inputTools = new InputToolsServer();
        ItemServer items = new ItemServer(new File("stubs/items"));
        // Both servers bind free loopback ports, and the properties are set before any app code
        // reads them.
        System.setProperty("inputtools.url", "http://127.0.0.1:" + inputTools.start(0) + "/request");
        System.setProperty("items.url", "http://127.0.0.1:" + items.start(0));
        try {
            screens.mkdirs();
            // What a user grants on the intro's permission and usage-access slides.
            shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.RECORD_AUDIO);
            app.getSystemService(AppOpsManager.class).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                    Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);

            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            // Takes the first activity matching the launcher intent; get(0) throws if the manifest
            // has none.
            ResolveInfo info = app.getPackageManager().queryIntentActivities(launcher, 0).get(0);
            launcher.setComponent(new ComponentName(app, info.activityInfo.name));
            Activity screen = follow(launcher);

            // The user enables and selects the keyboard, then taps the setup screen's done step.
            String ime = app.getPackageName() + "/jack.martin.keyboard.SoftKeyboard";
            // The value uses the "package/class" component form that this setting holds.
            Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, ime);
            // The last screen of the done step's chain becomes the screen whose buttons are tapped
            // next.
            screen = follow(tap(screen, "iv_done"));
            // Each button's chain is followed in turn, while screen stays the same activity for
            // all three taps.
            for (String button : new String[]{"ivthemes", "ivsettings", "ivcustom"}) {
                follow(tap(screen, button));
            }

            KeyboardHarness keyboard = new KeyboardHarness(InputType.TYPE_CLASS_TEXT);
            keyboard.type("namaste");
            // Pauses after the word and again after the space, so posted and background work
            // settles before the next step.
            waitIdle(2);
            keyboard.type(' ');
            waitIdle(2);
            View input = keyboard.field("rootView");
            save("SoftKeyboard", input, "editor: " + keyboard.text());
        } finally {
            inputTools.stop();
            items.stop();
        }
    }

    /** Starts the intent's screen and keeps going wherever the app leads, returning the last screen. */
    private Activity follow(Intent intent) throws Exception {
        Activity last = null;
        // Continues only while the intent names a component in this app's package; any other
        // intent ends the walk.
        while (intent != null && intent.getComponent() != null
                && intent.getComponent().getPackageName().equals(app.getPackageName())) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup drives the activity through creation to a resumed, visible state.
            last = Robolectric.buildActivity(type, intent).setup().get();
            waitIdle(3);
            save(type.getSimpleName(), last.getWindow().getDecorView(), null);
            // Presses Next until no view shows that text or the activity is finishing, saving a
            // shot after each press.
            for (View next = find(last, "Next"); next != null && !last.isFinishing(); next = find(last, "Next")) {
                next.performClick();
                waitIdle(1);
                save(type.getSimpleName(), last.getWindow().getDecorView(), "after Next");
            }
            // Null when the app started nothing, which ends the loop.
            intent = shadowOf(app).getNextStartedActivity();
            // An intent with no component, such as a settings action, is printed and ends the
            // walk.
            if (intent != null && intent.getComponent() == null) {
                System.out.println("    leads to the system: " + intent.getAction());
                intent = null;
            }
        }
        return last;
    }

    /**
     * Resolves the id name at run time; an unknown name or a missing view throws. Returns the
     * intent the click started, or null.
     */
    private Intent tap(Activity screen, String id) {
        screen.findViewById(screen.getResources().getIdentifier(id, "id", app.getPackageName())).performClick();
        waitIdle(2);
        return shadowOf(app).getNextStartedActivity();
    }

    /** Lets the given seconds pass, on the clock and for the app's worker threads alike. */
    private static void waitIdle(int seconds) {
        // seconds times ten steps of 100 ms: for 2, twenty steps, about 2 seconds on both clocks.
        for (int i = 0; i < seconds * 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * findViewsWithText matches text that contains the word, ignoring case, so "next" would also
     * match; the cast is valid because found is an ArrayList.
     */
    private static View find(Activity activity, String text) {
        List<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText((ArrayList<View>) found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.isEmpty() ? null : found.get(0);
    }

    private void save(String name, View view, String note) throws Exception {
        // Under the xhdpi qualifier, 360 dp comes to 720 px wide, and the height is capped at 640
        // dp, or 1280 px.
        int width = app.getResources().getDisplayMetrics().widthPixels;
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(app.getResources().getDisplayMetrics().heightPixels, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // Image loaders wait for the first pre-draw of a laid-out view before they fetch.
        view.getViewTreeObserver().dispatchOnPreDraw();
        waitIdle(1);
        // At least 1 px high, because a bitmap cannot have zero height.
        Bitmap bitmap = Bitmap.createBitmap(width, Math.max(1, view.getMeasuredHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // For example, the third shot of StartingActivity is saved as "03-StartingActivity.png".
        File file = new File(screens, String.format("%02d-%s.png", ++shot, name));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        List<String> texts = new ArrayList<>();
        collectTexts(view, texts);
        System.out.println(file + (note == null ? "" : " (" + note + ")") + "\n    shows: " + texts);
    }

    /**
     * Skips any view that is not visible, along with its subtree; otherwise it adds non-empty text
     * and the entry names of images created from a resource, then recurses into children in order.
     */
    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            int resId = shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
            if (resId > 0) {
                texts.add("image " + view.getResources().getResourceEntryName(resId));
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
