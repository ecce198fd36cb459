/*
 * Shows a grid of ten image-theme thumbnails; a tap applies a full keyboard theme. Entry position
 * of each of seventeen parallel resource string arrays is copied into AppSettings. All parts
 * except the background are applied straight away. The background is set directly unless the
 * stored "from" source is gallery, custombg or live; in that case askChangeBackground shows a
 * dialog, and its Yes and No listeners either reset "from" to "theme" or leave it as is. Tapping
 * also hides the keyboard.
 */
package jack.martin.mykeyboard.gujaratikeyboard.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import jack.martin.mykeyboard.gujaratikeyboard.R;
import jack.martin.mykeyboard.gujaratikeyboard.activity.StartingActivity;
import jack.martin.mykeyboard.gujaratikeyboard.adapter.ImageAdapter;
import jack.martin.mykeyboard.gujaratikeyboard.utils.AppSettings;
import jack.martin.mykeyboard.gujaratikeyboard.utils.Constants;

import java.util.ArrayList;
import java.util.Arrays;

public class ImageThemesFragment extends Fragment {
    View rootView;
    /**
     * Parallel lists, indexed by grid position; an index past the end of any list makes the tap
     * handler throw.
     */
    private ArrayList<String> topBgs, foregrounds, keyNormals, keyPressed, backgrounds, menus, emojis, arts, stickers, gifs, mics,
            closes, enables, disables, specialKeyNormals, specialKeyPressed, specialKeyForegrounds;
    /**
     * Thumbnail i pairs with entry i of every list.
     */
    Integer[] thumbs = null;
    ImageAdapter adapter;
    AppSettings settings;

    /**
     * Each button listener is given the tapped position, because the dialog outlives the click
     * handler.
     */
    private void askChangeBackground(final int position) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity(), R.style.MyAlertDialogStyle);
        alertDialogBuilder
                .setMessage("do you want to change background?")
                .setCancelable(false)
                .setPositiveButton("Yes", new PositiveClickListener(position))

                .setNegativeButton("No", new NegativeClickListener(position));

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }


    /**
     * Public so callers outside the fragment can make the grid redraw.
     */
    public void refresh() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.themes_layout, container, false);
        settings = new AppSettings(getContext());
        // Sets the same tab index as HotThemesFragment.
        Constants.currentTab = 2;

        thumbs = new Integer[]{R.drawable.image_thumb0,
                R.drawable.image_thumb1,
                R.drawable.image_thumb2,
                R.drawable.image_thumb3,
                R.drawable.image_thumb4,
                R.drawable.image_thumb5,
                R.drawable.image_thumb6,
                R.drawable.image_thumb7,
                R.drawable.image_thumb8,
                R.drawable.image_thumb9

        };

        // Loaded fresh on every view creation from the image_* resource arrays.
        topBgs = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.image_top_bg)));
        backgrounds = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.image_theme_background)));
        foregrounds = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.image_theme_foreground)));
        specialKeyForegrounds = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.image_theme_special_key_foreground)));
        keyNormals = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.image_theme_key_normal)));
        keyPressed = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.image_theme_key_pressed)));
        specialKeyNormals = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.image_theme_special_key_normal)));
        specialKeyPressed = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.image_theme_special_key_pressed)));
        menus = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.image_menu)));
        emojis = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.image_emoji)));
        arts = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.image_art)));
        stickers = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.image_stk)));
        gifs = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.image_gif)));
        mics = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.image_mic)));
        closes = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.image_close)));
        enables = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.image_enable)));
        disables = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.image_disable)));

        GridView gridView = (GridView) rootView.findViewById(R.id.color_palette);
        // The backgrounds list and the thumbnails feed the adapter.
        adapter = new ImageAdapter(getContext(), backgrounds, thumbs);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Hides the keyboard on each tap; no ad is requested here.
                StartingActivity.hideKeyboard(getActivity());
                // Every part except the background is written immediately, whatever the dialog
                // outcome.
                settings.setTopBackground(topBgs.get(position));
                settings.setForeground(foregrounds.get(position));
                settings.setSpecialKeyForeground(specialKeyForegrounds.get(position));
                settings.setKeyNormal(keyNormals.get(position));
                settings.setKeyPressed(keyPressed.get(position));
                settings.setSpecialKeyNormal(specialKeyNormals.get(position));
                settings.setSpecialKeyPressed(specialKeyPressed.get(position));
                settings.setMenu(menus.get(position));
                settings.setEmoji(emojis.get(position));
                settings.setArt(arts.get(position));
                settings.setSticker(stickers.get(position));
                settings.setGif(gifs.get(position));
                settings.setMic(mics.get(position));
                settings.setClose(closes.get(position));
                settings.setEnable(enables.get(position));
                settings.setDisable(disables.get(position));
                // The alternate foreground copies the main foreground value.
                settings.setForegroundAlt(foregrounds.get(position));

                // A custom background is in use: ask before replacing it
                if (StartingActivity.prefs.getString("from", "theme").equals("gallery")
                        || StartingActivity.prefs.getString("from", "theme").equals("custombg")
                        || StartingActivity.prefs.getString("from", "theme").equals("live")) {
                    askChangeBackground(position);
                } else {
                    StartingActivity.prefs.edit().putString("from", "theme").commit();
                    settings.setBackground(backgrounds.get(position));
                }
                // Redraws now; a dialog choice redraws again after it updates the background.
                adapter.notifyDataSetChanged();

            }
        });
        return rootView;
    }

    /**
     * Resetting "from" to "theme" means later theme taps replace the background without asking.
     */
    class PositiveClickListener implements DialogInterface.OnClickListener {
        int position;

        PositiveClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            StartingActivity.prefs.edit().putString("from", "theme").commit();
            settings.setBackground(backgrounds.get(position));
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Applies the background but keeps the custom "from" value, so the next tap asks again; then
     * dismisses the dialog.
     */
    class NegativeClickListener implements DialogInterface.OnClickListener {
        int position;

        NegativeClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            settings.setBackground(backgrounds.get(position));
            dialog.cancel();
            adapter.notifyDataSetChanged();
        }
    }
}
