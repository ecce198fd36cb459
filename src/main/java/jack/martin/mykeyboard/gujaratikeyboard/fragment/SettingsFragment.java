/*
 * Settings screen for the keyboard. Each row flips one boolean in an AppSettings store and
 * switches its checkbox image between the filled and outline drawables, so the stored value and
 * the icon stay in step. onCreateView finds every view, paints all checkboxes from the store, and
 * registers the fragment as the only click listener; onClick then tells the views apart by id.
 * Tapping the effect image opens a grid dialog of 31 numbered choices. Picking one stores its
 * position as the effect index and redraws the image from AppConstants.effectIcons, but only while
 * effects are enabled. The change-keyboard text opens the system input method picker.
 */
package jack.martin.mykeyboard.gujaratikeyboard.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import jack.martin.mykeyboard.gujaratikeyboard.R;
import jack.martin.mykeyboard.gujaratikeyboard.adapter.EffectAdapter;
import jack.martin.mykeyboard.gujaratikeyboard.utils.AppConstants;
import jack.martin.mykeyboard.gujaratikeyboard.utils.AppSettings;

import java.util.ArrayList;
import java.util.Arrays;

public class SettingsFragment extends Fragment implements View.OnClickListener {

    /**
     * Inflated layout, kept so the views below can be looked up from it and returned to the
     * fragment manager.
     */
    View rootView;
    /**
     * Source and target of every toggle. It is created in onCreateView, so it stays null until the
     * view has been built.
     */
    AppSettings settingsStore;
    PackageManager packageManager;

    /**
     * These are not real CheckBoxes: each ImageView shows ic_check_box when its setting is on and
     * ic_check_box_outline when it is off.
     */
    ImageView autoCapitalizeCheckbox;
    ImageView suggestionsCheckbox;
    ImageView voiceCheckbox;
    ImageView vibrateCheckbox;
    ImageView popupCheckbox;
    ImageView soundCheckbox;
    ImageView effectCheckbox;

    TextView changeKeyboardText;

    /**
     * Clickable rows. A tap anywhere on a row toggles its setting; the icons inside these rows
     * have no listener of their own.
     */
    RelativeLayout autoCapitalizeRow;
    RelativeLayout suggestionsRow;
    RelativeLayout voiceRow;
    RelativeLayout vibrateRow;
    RelativeLayout popupRow;
    RelativeLayout soundRow;

    /**
     * Shows the icon for the stored effect index and opens the effect picker when tapped.
     */
    ImageView effectImage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        rootView = inflater.inflate(R.layout.tab1fragment, container, false);

        settingsStore = new AppSettings(getContext());
        packageManager = getActivity().getPackageManager();

        autoCapitalizeCheckbox = rootView.findViewById(R.id.checkbox_auto_capitalize);
        suggestionsCheckbox = rootView.findViewById(R.id.checkbox_suggestions);
        voiceCheckbox = rootView.findViewById(R.id.checkbox_voice);
        popupCheckbox = rootView.findViewById(R.id.checkbox_popup);
        soundCheckbox = rootView.findViewById(R.id.checkbox_sound);
        vibrateCheckbox = rootView.findViewById(R.id.checkbox_vibrate);
        changeKeyboardText = rootView.findViewById(R.id.tv_change_keyboard);

        autoCapitalizeRow = rootView.findViewById(R.id.rl_auto_capitalize);
        suggestionsRow = rootView.findViewById(R.id.rl_suggestions);
        voiceRow = rootView.findViewById(R.id.rl_voice);
        vibrateRow = rootView.findViewById(R.id.rl_vibrate);
        popupRow = rootView.findViewById(R.id.rl_popup);
        soundRow = rootView.findViewById(R.id.rl_sound);

        effectCheckbox = rootView.findViewById(R.id.checkbox_effect);
        effectImage = rootView.findViewById(R.id.effect_image);

        // Icons must match the stored values before any click is handled, because onClick decides
        // what to write by reading the store, not the icon.
        updateCheckboxes();
        // The fragment is the one listener for all nine views: six rows, the change-keyboard text,
        // the effect image and the effect checkbox.
        autoCapitalizeRow.setOnClickListener(this);
        suggestionsRow.setOnClickListener(this);
        voiceRow.setOnClickListener(this);
        vibrateRow.setOnClickListener(this);
        popupRow.setOnClickListener(this);
        soundRow.setOnClickListener(this);
        changeKeyboardText.setOnClickListener(this);
        effectImage.setOnClickListener(this);
        effectCheckbox.setOnClickListener(this);

        // The stored effect index selects the drawable, so it must lie within effectIcons. For
        // example, index 4 decodes effectIcons[4].
        effectImage.setImageBitmap(BitmapFactory.decodeResource(getResources(), AppConstants.effectIcons[settingsStore.getEffectIndex()]));
        return rootView;
    }

    /**
     * Repaints all seven icons from the store. Each block maps true to ic_check_box and false to
     * ic_check_box_outline, the same pairing onClick uses.
     */
    private void updateCheckboxes() {
        // Auto-capitalize
        if (settingsStore.isAutoCapitalize()) {
            autoCapitalizeCheckbox.setImageResource(R.drawable.ic_check_box);
        } else {
            autoCapitalizeCheckbox.setImageResource(R.drawable.ic_check_box_outline);
        }

        // Suggestions
        if (settingsStore.isSuggestionsEnabled()) {
            suggestionsCheckbox.setImageResource(R.drawable.ic_check_box);
        } else {
            suggestionsCheckbox.setImageResource(R.drawable.ic_check_box_outline);
        }

        // Voice
        if (settingsStore.isSpeechEnabled()) {
            voiceCheckbox.setImageResource(R.drawable.ic_check_box);
        } else {
            voiceCheckbox.setImageResource(R.drawable.ic_check_box_outline);
        }

        // Popup
        if (settingsStore.isPreviewEnabled()) {
            popupCheckbox.setImageResource(R.drawable.ic_check_box);
        } else {
            popupCheckbox.setImageResource(R.drawable.ic_check_box_outline);
        }

        // Sound
        if (settingsStore.isSoundEnabled()) {
            soundCheckbox.setImageResource(R.drawable.ic_check_box);
        } else {
            soundCheckbox.setImageResource(R.drawable.ic_check_box_outline);
        }

        // Vibrate
        if (settingsStore.isVibrationEnabled()) {
            vibrateCheckbox.setImageResource(R.drawable.ic_check_box);
        } else {
            vibrateCheckbox.setImageResource(R.drawable.ic_check_box_outline);
        }

        // Effect
        if (settingsStore.isEffectEnabled()) {
            effectCheckbox.setImageResource(R.drawable.ic_check_box);
        } else {
            effectCheckbox.setImageResource(R.drawable.ic_check_box_outline);
        }
    }

    /**
     * Opens the system dialog for choosing the active input method. If the service lookup returns
     * null, nothing happens.
     */
    private void showKeyboardPicker() {
        InputMethodManager imeManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imeManager != null) {
            imeManager.showInputMethodPicker();
        }
    }

    private void showEffectPicker() {
        GridView gridView = new GridView(getActivity());
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Black with alpha 0x60 gives a translucent backdrop behind the grid.
        gridView.setBackgroundColor(Color.parseColor("#60000000"));

        // The labels run from 1 to 31, and the 0-based grid position becomes the effect index, so
        // tapping "5" stores index 4. effectIcons needs at least 31 entries for every position to
        // be drawable.
        String[] values = {
                "1", "2", "3", "4", "5", "6", "7", "8", "9", "10",
                "11", "12", "13", "14", "15", "16", "17", "18", "19", "20",
                "21", "22", "23", "24", "25", "26", "27", "28", "29", "30", "31"
        };

        ArrayList<String> list = new ArrayList<>(Arrays.asList(values));
        gridView.setAdapter(new EffectAdapter(getActivity().getApplicationContext(), list));
        // With four columns, 31 items fill eight rows, and the last row holds three.
        gridView.setNumColumns(4);

        builder.setView(gridView);
        builder.setTitle("Effects");

        // show() returns the displayed dialog. It is captured as final so the item listener can
        // close it.
        final AlertDialog dialog = builder.show();
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
                // With effects off, the choice is discarded and a toast asks the user to enable
                // them. In both cases the dialog closes after one tap.
                if (settingsStore.isEffectEnabled()) {
                    settingsStore.setEffectIndex(position);
                    // The index is read back from the store, so the image shows what was actually
                    // saved.
                    effectImage.setImageBitmap(BitmapFactory.decodeResource(getResources(), AppConstants.effectIcons[settingsStore.getEffectIndex()]));
                } else {
                    Toast.makeText(getActivity().getApplicationContext(), "Please Enable Effect!", Toast.LENGTH_LONG).show();
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * Each toggle reads the current stored value, writes its negation and sets the matching icon,
     * so one tap turns on to off or off to on. The switch has no default branch.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_auto_capitalize:
                if (settingsStore.isAutoCapitalize()) {
                    settingsStore.setAutoCapitalize(false);
                    autoCapitalizeCheckbox.setImageResource(R.drawable.ic_check_box_outline);
                } else {
                    settingsStore.setAutoCapitalize(true);
                    autoCapitalizeCheckbox.setImageResource(R.drawable.ic_check_box);
                }
                break;

            case R.id.rl_suggestions:
                if (settingsStore.isSuggestionsEnabled()) {
                    settingsStore.setSuggestions(false);
                    suggestionsCheckbox.setImageResource(R.drawable.ic_check_box_outline);
                } else {
                    settingsStore.setSuggestions(true);
                    suggestionsCheckbox.setImageResource(R.drawable.ic_check_box);
                }
                break;

            case R.id.rl_voice:
                if (settingsStore.isSpeechEnabled()) {
                    settingsStore.setVoice(false);
                    voiceCheckbox.setImageResource(R.drawable.ic_check_box_outline);
                } else {
                    settingsStore.setVoice(true);
                    voiceCheckbox.setImageResource(R.drawable.ic_check_box);
                }
                break;

            case R.id.rl_vibrate:
                if (settingsStore.isVibrationEnabled()) {
                    settingsStore.setVibrate(false);
                    vibrateCheckbox.setImageResource(R.drawable.ic_check_box_outline);
                } else {
                    settingsStore.setVibrate(true);
                    vibrateCheckbox.setImageResource(R.drawable.ic_check_box);
                }
                break;

            case R.id.rl_popup:
                if (settingsStore.isPreviewEnabled()) {
                    settingsStore.setPopup(false);
                    popupCheckbox.setImageResource(R.drawable.ic_check_box_outline);
                } else {
                    settingsStore.setPopup(true);
                    popupCheckbox.setImageResource(R.drawable.ic_check_box);
                }
                break;

            case R.id.rl_sound:
                if (settingsStore.isSoundEnabled()) {
                    settingsStore.setSound(false);
                    soundCheckbox.setImageResource(R.drawable.ic_check_box_outline);
                } else {
                    settingsStore.setSound(true);
                    soundCheckbox.setImageResource(R.drawable.ic_check_box);
                }
                break;

            case R.id.tv_change_keyboard:
                showKeyboardPicker();
                break;

            case R.id.effect_image:
                showEffectPicker();
                break;

            // The effect checkbox is clicked directly, since it has no surrounding row; its state
            // decides whether picks in the effect dialog are accepted.
            case R.id.checkbox_effect:
                if (settingsStore.isEffectEnabled()) {
                    settingsStore.setEffectEnabled(false);
                    effectCheckbox.setImageResource(R.drawable.ic_check_box_outline);
                } else {
                    settingsStore.setEffectEnabled(true);
                    effectCheckbox.setImageResource(R.drawable.ic_check_box);
                }
                break;
        }
    }

    /**
     * Only calls super. Icons are not repainted here, so they show the store as it was when the
     * view was created.
     */
    @Override
    public void onResume() {
        super.onResume();
    }
}
