/*
 * Robolectric tests for the themes tab of StartingActivity, opened with AppFlags.startTab = 1. The
 * tab has three pages: ThemeFragment at tab 0, ImageThemesFragment at 1 and HotThemesFragment at
 * 2, each with a color_palette grid. Tapping item i stores the whole theme, seventeen settings,
 * each read from the resource array named by the page's prefix plus a suffix from ARRAYS at index
 * i; assertTheme compares them one by one. While "from" is gallery, custombg or live, a tap first
 * asks in a dialog. "No" keeps the source and "Yes" sets it to "theme". The last test checks the
 * pages after a recreate.
 */
package jack.martin.mykeyboard.gujaratikeyboard.fragment;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import jack.martin.keyboard.KeyboardHarness;
import jack.martin.mykeyboard.gujaratikeyboard.R;
import jack.martin.mykeyboard.gujaratikeyboard.activity.StartingActivity;
import jack.martin.mykeyboard.gujaratikeyboard.utils.AppConstants;
import jack.martin.mykeyboard.gujaratikeyboard.utils.AppFlags;
import jack.martin.mykeyboard.gujaratikeyboard.utils.AppSettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ThemePickingTest {
    /**
     * Array-name suffixes in the same order as the getters in assertTheme; for example, prefix
     * "simple" plus "_menu" names the array simple_menu.
     */
    private static final String[] ARRAYS = {"_top_bg", "_theme_background", "_theme_foreground",
            "_theme_special_key_foreground", "_theme_key_normal", "_theme_key_pressed", "_theme_special_key_normal",
            "_theme_special_key_pressed", "_menu", "_emoji", "_art", "_stk", "_gif", "_mic", "_close", "_enable", "_disable"};
    private final Resources res = RuntimeEnvironment.getApplication().getResources();
    private StartingActivity activity;
    private SharedPreferences prefs;

    @Before
    public void openThemes() {
        // A static read at creation; it opens the themes tab.
        AppFlags.startTab = 1;
        activity = Robolectric.setupActivity(StartingActivity.class);
        prefs = activity.getSharedPreferences(AppConstants.prefsName, 0);
    }

    @Test
    public void colorTapStoresTheWholeThemeAndTheKeyboardDrawsIt() {
        // Position 2 on the hot page, with no "from" stored yet.
        tap(tab(2, HotThemesFragment.class), 2);
        // No gallery, custom or live background is in use: nothing is asked.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTheme("hot", 2);
        GridView grid = tab(0, ThemeFragment.class);
        tap(grid, 3);
        assertTheme("simple", 3);
        // The tapped color item now shows its check mark.
        assertEquals(View.VISIBLE, grid.getAdapter().getView(3, null, grid).findViewById(R.id.checked).getVisibility());

        // A bound keyboard must draw the stored theme; for example, its top background comes from
        // the drawable named by simple_top_bg[3].
        KeyboardHarness h = new KeyboardHarness(InputType.TYPE_CLASS_TEXT);
        assertEquals(id("simple_top_bg", 3), shadowOf(h.<View>field("topLayout").getBackground()).getCreatedFromResId());
        assertEquals(id("simple_menu", 3), resOf(h.<ImageView>field("menuButton").getDrawable()));
        assertEquals(id("simple_mic", 3), resOf(h.<ImageView>field("micButton").getDrawable()));
        assertEquals(id("simple_enable", 3), resOf(h.<ImageView>field("switchButton").getDrawable()));
        // The foreground entry is a color string, parsed to compare with the text color.
        assertEquals(Color.parseColor(value("simple_theme_foreground", 3)), h.<TextView>field("fastHindiText").getCurrentTextColor());
    }

    @Test
    public void asksOnlyWhileAGalleryCustomOrLiveBackgroundIsInUse() {
        // With "gallery" as the source, the tap asks first.
        prefs.edit().putString("from", "gallery").commit();
        GridView photo = tab(1, ImageThemesFragment.class);
        tap(photo, 2);
        // "No" still stores the picked theme but leaves "from" unchanged.
        button(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("gallery", prefs.getString("from", null));
        assertTheme("image", 2);
        // "No" keeps the source, so the next pick asks again; "Yes" makes the theme the source.
        tap(photo, 1);
        button(AlertDialog.BUTTON_POSITIVE);
        assertEquals("theme", prefs.getString("from", null));
        assertTheme("image", 1);

        // A live background is in use, so a hot-theme tap asks as well.
        prefs.edit().putString("from", "live").commit();
        tap(tab(2, HotThemesFragment.class), 4);
        button(AlertDialog.BUTTON_POSITIVE);
        assertEquals("theme", prefs.getString("from", null));
        assertTheme("hot", 4);

        // A custom background asks too, and "No" keeps "custombg".
        prefs.edit().putString("from", "custombg").commit();
        GridView color = tab(0, ThemeFragment.class);
        tap(color, 5);
        button(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("custombg", prefs.getString("from", null));
    }

    /** After a recreate, as on rotation, the pages shown are the restored ones and a page change refreshes them. */
    @Test
    public void aRecreatedScreenKeepsWorkingItsPages() {
        // A separate controller, so the test can recreate the activity; get() then returns the new
        // instance.
        ActivityController<StartingActivity> controller = Robolectric.buildActivity(StartingActivity.class).setup();
        controller.recreate();
        activity = controller.get();
        tap(tab(1, ImageThemesFragment.class), 2);
        assertTheme("image", 2);
        GridView hot = tab(2, HotThemesFragment.class);
        // An image theme is selected, so hot item 4 shows no check mark.
        assertEquals(View.GONE, hot.getAdapter().getView(4, null, hot).findViewById(R.id.checked).getVisibility());
    }

    /**
     * Clicks the tab strip's child at the position, runs the posted work, and returns the grid of
     * the first attached fragment of the page's type; it throws when no such fragment is attached.
     */
    private GridView tab(int position, Class<?> page) {
        ((ViewGroup) activity.findViewById(R.id.tabHost)).getChildAt(position).performClick();
        KeyboardHarness.idle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f)) {
                return (GridView) f.getView().findViewById(R.id.color_palette);
            }
        }
        throw new AssertionError(page + " not shown");
    }

    /**
     * Clicks the item's view, then runs the work the click posted.
     */
    private static void tap(GridView grid, int position) {
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        KeyboardHarness.idle();
    }

    /**
     * Requires the latest dialog to be showing, clicks the chosen button, and requires the dialog
     * to close.
     */
    private static void button(int which) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(which).performClick();
        KeyboardHarness.idle();
        assertTrue(!dialog.isShowing());
    }

    /**
     * Worked case: ("hot", 4) expects getThemeName() to equal hot_theme_key_normal[4], with the
     * array name used as the failure message.
     */
    private void assertTheme(String prefix, int index) {
        AppSettings s = new AppSettings(activity);
        String[] stored = {s.getBackgroundName(), s.getDefaultBgName(), s.getTextColor(), s.getSpecialKeyTextColor(),
                s.getThemeName(), s.getKeyPressedName(), s.getSpecialKeyNormalName(), s.getSpecialKeyPressedName(),
                s.getMenuIconName(), s.getEmojiIconName(), s.getArtIconName(), s.getStickerIconName(), s.getGifIconName(),
                s.getMicIconName(), s.getCloseIconName(), s.getSwitchOnIconName(), s.getSwitchOffIconName()};
        for (int i = 0; i < ARRAYS.length; i++) {
            assertEquals(prefix + ARRAYS[i], value(prefix + ARRAYS[i], index), stored[i]);
        }
    }

    /**
     * Finds the array by name in the app package; an index past its end throws.
     */
    private String value(String array, int index) {
        return res.getStringArray(res.getIdentifier(array, "array", activity.getPackageName()))[index];
    }

    /**
     * Drawable id named by the array entry; getIdentifier returns 0 when no drawable has that
     * name.
     */
    private int id(String array, int index) {
        return res.getIdentifier(value(array, index), "drawable", activity.getPackageName());
    }

    private static int resOf(Drawable d) {
        return shadowOf(d).getCreatedFromResId();
    }
}
