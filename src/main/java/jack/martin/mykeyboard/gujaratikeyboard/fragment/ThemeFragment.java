/*
 * Shows a grid of preset keyboard themes. Tapping one writes every themed value into AppSettings,
 * from key drawables and text colours to toolbar icons. Fifteen resource string arrays are read as
 * parallel lists indexed by grid position, so all of them must keep the same order as thumbs. If
 * StartingActivity's "from" preference says the background came from the gallery, a custom
 * background or a live one, the pick raises a Yes/No dialog; otherwise "from" is set to "theme" at
 * once. refreshAdapter lets other code redraw the grid after outside changes.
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

public class ThemeFragment extends Fragment {
    View rootView;
    Integer[] thumbs;
    /**
     * Assigned in onCreateView, so refreshAdapter can only be called after the view has been
     * created.
     */
    public ImageAdapter adapter;
    AppSettings settings;
    private ArrayList<String> topBackgrounds;
    private ArrayList<String> foregrounds;
    private ArrayList<String> keyNormals;
    private ArrayList<String> keyPressed;
    private ArrayList<String> backgrounds;
    private ArrayList<String> menus;
    private ArrayList<String> emojis;
    private ArrayList<String> arts;
    private ArrayList<String> stickers;
    private ArrayList<String> gifs;
    private ArrayList<String> mics;
    private ArrayList<String> closes;
    private ArrayList<String> enables;
    private ArrayList<String> disables;

    private ArrayList<String> specialKeyNormals;
    private ArrayList<String> specialKeyPressed;
    private ArrayList<String> specialKeyForegrounds;


    /**
     * The dialog is not cancelable, so Back or a tap outside cannot dismiss it; the user must pick
     * Yes or No, and each listener carries pos to find the background.
     */
    private void showConfirmDialog(int pos) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyAlertDialogStyle);
        builder.setMessage("do you want to change background?")
                .setCancelable(false)
                .setPositiveButton("Yes", new BackgroundConfirmListener(pos))
                .setNegativeButton("No", new BackgroundCancelListener(pos));

        AlertDialog alert = builder.create();
        alert.show();

    }

    public void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.themes_layout, container, false);
        settings = new AppSettings(getContext());
        // Records tab index 1 as current in a shared static field each time the view is created.
        Constants.currentTab = 1;
        // Ten thumbnails; grid position 0 to 9 selects the same index in every list below.
        thumbs = new Integer[]{
                R.drawable.simple_thumb0,
                R.drawable.simple_thumb1,
                R.drawable.simple_thumb2,
                R.drawable.simple_thumb3,
                R.drawable.simple_thumb4,
                R.drawable.simple_thumb5,
                R.drawable.simple_thumb6,
                R.drawable.simple_thumb7,
                R.drawable.simple_thumb8,
                R.drawable.simple_thumb9};
        topBackgrounds = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.simple_top_bg)));
        backgrounds = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.simple_theme_background)));
        foregrounds = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.simple_theme_foreground)));

        specialKeyForegrounds = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.simple_theme_special_key_foreground)));
        keyNormals = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.simple_theme_key_normal)));
        keyPressed = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.simple_theme_key_pressed)));

        specialKeyNormals = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.simple_theme_special_key_normal)));
        specialKeyPressed = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.simple_theme_special_key_pressed)));

        menus = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.simple_menu)));
        emojis = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.simple_emoji)));
        arts = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.simple_art)));
        stickers = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.simple_stk)));
        gifs = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.simple_gif)));
        mics = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.simple_mic)));
        closes = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.simple_close)));
        enables = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.simple_enable)));
        disables = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.simple_disable)));
        GridView gridView = (GridView) rootView.findViewById(R.id.color_palette);
        // The adapter gets backgrounds and thumbs; all other lists are read only on click.
        adapter = new ImageAdapter(getContext(), backgrounds, thumbs);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
                StartingActivity.hideKeyboard(getActivity());
                // All of these values are written on every tap, before the background source check
                // below.
                settings.setTopBackground(topBackgrounds.get(index));
                settings.setBackground(backgrounds.get(index));

                //Here you add the color for the keyboard
                settings.setForeground(foregrounds.get(index));

                settings.setSpecialKeyForeground(specialKeyForegrounds.get(index));
                settings.setKeyNormal(keyNormals.get(index));
                settings.setKeyPressed(keyPressed.get(index));
                settings.setSpecialKeyNormal(specialKeyNormals.get(index));
                settings.setSpecialKeyPressed(specialKeyPressed.get(index));


                settings.setMenu(menus.get(index));
                settings.setEmoji(emojis.get(index));
                settings.setArt(arts.get(index));
                settings.setSticker(stickers.get(index));
                settings.setGif(gifs.get(index));
                settings.setMic(mics.get(index));
                settings.setClose(closes.get(index));

                settings.setEnable(enables.get(index));
                settings.setDisable(disables.get(index));

                // The alternate foreground gets the same value as the main foreground.
                settings.setForegroundAlt(foregrounds.get(index));

                // A missing "from" key defaults to "theme" and skips the dialog. For example,
                // after a gallery pick "from" is "gallery", so the dialog opens and "from" stays
                // "gallery" unless the user taps Yes.
                if (StartingActivity.prefs.getString("from", "theme").equals("gallery") || StartingActivity.prefs.getString("from", "theme").equals("custombg") || StartingActivity.prefs.getString("from", "theme").equals("live")) {
                    showConfirmDialog(index);
                } else {
                    // commit saves "theme" synchronously before the background is stored.
                    StartingActivity.prefs.edit().putString("from", "theme").commit();
                    settings.setBackground(backgrounds.get(index));
                }
                adapter.notifyDataSetChanged();

            }
        });
        return rootView;
    }

    /**
     * Yes handler: marks the theme as the background source, stores the chosen theme's background
     * and refreshes the grid.
     */
    class BackgroundConfirmListener implements DialogInterface.OnClickListener {
        int position;

        BackgroundConfirmListener(int position) {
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
     * No handler: stores the same background but leaves "from" unchanged, so later theme picks
     * will ask again; it then closes the dialog and refreshes the grid.
     */
    class BackgroundCancelListener implements DialogInterface.OnClickListener {
        int position;

        BackgroundCancelListener(int position) {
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
