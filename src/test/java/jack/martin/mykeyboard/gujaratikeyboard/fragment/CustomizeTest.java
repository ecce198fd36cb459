/*
 * Drives CustomActivity's fragment pages by tapping grid items, reads back what AppSettings and
 * the shared preferences stored, and then builds a KeyboardHarness to see that a keyboard opened
 * afterwards uses those values. A fresh activity and settings object are made before each test.
 */
package jack.martin.mykeyboard.gujaratikeyboard.fragment;

import android.app.AlertDialog;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import jack.martin.keyboard.KeyboardHarness;
import jack.martin.mykeyboard.gujaratikeyboard.R;
import jack.martin.mykeyboard.gujaratikeyboard.activity.CustomActivity;
import jack.martin.mykeyboard.gujaratikeyboard.utils.AppConstants;
import jack.martin.mykeyboard.gujaratikeyboard.utils.AppSettings;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CustomizeTest {
    private CustomActivity activity;
    private AppSettings settings;

    @Before
    public void openCustomize() {
        activity = Robolectric.setupActivity(CustomActivity.class);
        settings = new AppSettings(activity);
    }

    @Test
    public void eachTabStoresWhatIsPickedAndTheKeyboardUsesIt() {
        GridView backgrounds = grid(CustomBackgroundFragment.class, R.id.gvimg);
        tap(backgrounds, 2);
        assertEquals("custombg", activity.getSharedPreferences(AppConstants.prefsName, 0).getString("from", null));
        assertEquals(value(R.array.custom_background, 2), settings.getBgName());
        assertEquals(View.VISIBLE, backgrounds.getAdapter().getView(2, null, backgrounds).findViewById(R.id.checked).getVisibility());

        // Key style 3 writes six settings: the normal and pressed images go to both ordinary and
        // special keys, and its text colour to both kinds of key text.
        tap(grid(CustomKeyFragment.class, R.id.gvimg), 3);
        String normal = value(R.array.custom_key_normal, 3), pressed = value(R.array.custom_key_pressed, 3);
        String text = value(R.array.custom_text_color, 3);
        assertEquals(normal + pressed + normal + pressed + text + text, settings.getThemeName() + settings.getKeyPressedName()
                + settings.getSpecialKeyNormalName() + settings.getSpecialKeyPressedName() + settings.getTextColor() + settings.getSpecialKeyTextColor());

        // Fonts and sounds are picked from their own pages in the same way.
        tap(grid(CustomFontsFragment.class, R.id.list), 2);
        assertEquals("fonts/romy.ttf", settings.getFontName());
        tap(grid(SoundThemesFragment.class, R.id.color_palette), 4);
        assertEquals("piano", settings.getSoundName());

        KeyboardHarness h = new KeyboardHarness(InputType.TYPE_CLASS_TEXT);
        final List<DataSource> played = new ArrayList<>();
        // The provider is installed before the key press so that each data source the player is
        // given is recorded, each reported as 50 ms long; the first one must be the raw piano
        // resource.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(50, 0);
        });
        h.type('a');
        assertEquals(DataSource.toDataSource("android.resource://" + activity.getPackageName() + "/" + R.raw.piano), played.get(0));
    }

    @Test
    public void colourPickerHandsItsColourToTheKeysOnlyOnOk() {
        // Position 0 of the key grid opens the colour picker dialog.
        GridView keys = grid(CustomKeyFragment.class, R.id.gvimg);
        // Only opaque colours leave the picker, so a typed alpha of 05 still gives a colour the keyboard parses.
        pickColour(keys, "#05336699", AlertDialog.BUTTON_POSITIVE);
        assertEquals("#ff336699", settings.getTextColor());
        assertEquals("#ff336699", settings.getSpecialKeyTextColor());
        // Cancelling with a different colour typed leaves the stored colour unchanged.
        pickColour(keys, "#FF000000", AlertDialog.BUTTON_NEGATIVE);
        assertEquals("#ff336699", settings.getTextColor());

        KeyboardHarness h = new KeyboardHarness(InputType.TYPE_CLASS_TEXT);
        // A keyboard opened afterwards draws its text in the colour accepted earlier.
        assertEquals(Color.parseColor("#ff336699"), h.<TextView>field("fastHindiText").getCurrentTextColor());
    }

    /**
     * Types a hex value into the picker's last child, its text field, and presses the given dialog
     * button.
     */
    private static void pickColour(GridView keys, String typed, int button) {
        tap(keys, 0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ViewGroup picker = (ViewGroup) org.robolectric.Shadows.shadowOf(dialog).getView();
        ((EditText) picker.getChildAt(picker.getChildCount() - 1)).setText(typed);
        dialog.getButton(button).performClick();
        KeyboardHarness.idle();
    }

    /**
     * Returns the grid from the first attached fragment of the given class, failing the test if
     * none is attached.
     */
    private GridView grid(Class<?> page, int id) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f)) {
                return (GridView) f.getView().findViewById(id);
            }
        }
        throw new AssertionError(page + " not shown");
    }

    private static void tap(GridView grid, int position) {
        // The position doubles as the item id, and the looper is idled so work posted by the click
        // completes.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        KeyboardHarness.idle();
    }

    /**
     * Looks up one entry of a string array resource, to compare with what a tap stored.
     */
    private String value(int array, int index) {
        return activity.getResources().getStringArray(array)[index];
    }
}
