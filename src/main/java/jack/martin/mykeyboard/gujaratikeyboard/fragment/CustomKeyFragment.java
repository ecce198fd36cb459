/*
 * Lets the user choose the look of the keys. Grid tile 0 opens a colour picker for key text
 * colour, and the other tiles apply a bundled key style. A bundled pick reads three parallel
 * string arrays by grid position and copies the same normal and pressed drawables to regular and
 * special keys, then sets both text colours. The picker path changes only the two text colours.
 * Both paths refresh the static adapter so the grid can redraw against the new settings.
 */
package jack.martin.mykeyboard.gujaratikeyboard.fragment;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import colorpicker.ColorPickerView;
import colorpicker.OnColorSelectedListener;
import colorpicker.builder.ColorPickerClickListener;
import colorpicker.builder.ColorPickerDialogBuilder;

import jack.martin.mykeyboard.gujaratikeyboard.R;
import jack.martin.mykeyboard.gujaratikeyboard.activity.StartingActivity;
import jack.martin.mykeyboard.gujaratikeyboard.adapter.ThemeAdapter;
import jack.martin.mykeyboard.gujaratikeyboard.utils.AppSettings;

import java.util.ArrayList;
import java.util.Arrays;

public class CustomKeyFragment extends Fragment {
    /**
     * Static and replaced on each onCreateView; the colour picker's OK handler refreshes the grid
     * through it.
     */
    public static ThemeAdapter adapter;
    View rootView;
    AppSettings settings;
    Integer[] thumbs;
    ArrayList<String> keyNormals;
    ArrayList<String> keyPressed;
    ArrayList<String> textColors;
    GridView gridView;

    /**
     * Builds and shows a flower-style wheel dialog that starts at white with density 12; nothing
     * is saved until OK, because the live selection listener and the Cancel handler are both
     * empty.
     */
    private void showColorPicker() {
        ColorPickerDialogBuilder.with(getActivity())
                .setTitle("Choose Color")
                .initialColor(Color.WHITE)
                .wheelType(ColorPickerView.WheelType.FLOWER)
                .density(12)
                .setOnColorSelectedListener(new OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(int selectedColor) {

                    }
                })
                .setPositiveButton("Ok", new ColorPickerClickListener() {
                    @SuppressLint("DefaultLocale")
                    @Override
                    public void onClick(DialogInterface dialog, int lastSelectedColor, Integer[] allColors) {
                        // Integer.toHexString prints the ARGB int unpadded with alpha first, so
                        // opaque white 0xFFFFFFFF is stored as "#ffffffff".
                        settings.setForeground("#" + Integer.toHexString(lastSelectedColor));
                        // Special keys get the same text colour as regular keys.
                        settings.setSpecialKeyForeground("#" + Integer.toHexString(lastSelectedColor));
                        adapter.notifyDataSetChanged();
                        if (allColors != null) {
                            StringBuilder colorsString = null;
                            for (Integer color : allColors) {
                                if (color != null) {
                                    if (colorsString == null) {
                                        colorsString = new StringBuilder("Color List:");
                                    }
                                    colorsString.append("\r\n#" + Integer.toHexString(color).toUpperCase());
                                }
                            }
                        }
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                })
                .showColorEdit(true)
                .setColorEditTextColor(getResources().getColor(android.R.color.holo_blue_bright))
                .build().show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.custom_fragment, container, false);

        gridView = (GridView) rootView.findViewById(R.id.gvimg);
        settings = new AppSettings(getContext());
        // Index 0 is the colour picker tile; positions 1 to 15 select bundled styles from the
        // arrays below.
        thumbs = new Integer[]{
                R.drawable.custom_key_color,
                R.drawable.custom_key_thumb_a,
                R.drawable.custom_key_thumb_b,
                R.drawable.custom_key_thumb_c,
                R.drawable.custom_key_thumb_d,
                R.drawable.custom_key_thumb_e,
                R.drawable.custom_key_thumb_f,
                R.drawable.custom_key_thumb_g,
                R.drawable.custom_key_thumb_h,
                R.drawable.custom_key_thumb_i,
                R.drawable.custom_key_thumb_j,
                R.drawable.custom_key_thumb_k,
                R.drawable.custom_key_thumb_l,
                R.drawable.custom_key_thumb_m,
                R.drawable.custom_key_thumb_n,
                R.drawable.custom_key_thumb_o};
        // Three parallel arrays read by the same grid position; each needs an entry for every
        // selectable position, or ArrayList.get throws IndexOutOfBoundsException.
        keyNormals = new ArrayList<>(Arrays.asList(this.getResources().getStringArray(R.array.custom_key_normal)));
        keyPressed = new ArrayList<>(Arrays.asList(this.getResources().getStringArray(R.array.custom_key_pressed)));
        textColors = new ArrayList<>(Arrays.asList(this.getResources().getStringArray(R.array.custom_text_color)));
        // The adapter receives only keyNormals and thumbs; pressed drawables and text colours are
        // read only on click.
        adapter = new ThemeAdapter(getContext(), keyNormals, thumbs);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                StartingActivity.hideKeyboard(getActivity());
                if (position == 0) {
                    showColorPicker();
                }
                else {
                    settings.setKeyNormal(keyNormals.get(position));
                    settings.setKeyPressed(keyPressed.get(position));
                    // Special keys take the regular key drawables, so a bundled style looks the
                    // same across all keys.
                    settings.setSpecialKeyNormal(keyNormals.get(position));
                    settings.setSpecialKeyPressed(keyPressed.get(position));

                    settings.setForeground(textColors.get(position));
                    settings.setSpecialKeyForeground(textColors.get(position));
                    adapter.notifyDataSetChanged();
                }
            }

        });
        return rootView;
    }
}
