/*
 * Shows a grid of hot theme thumbnails; a tap applies a complete keyboard theme. It does this by
 * writing the entry at the tapped index from each of seventeen resource string arrays into
 * AppSettings. Every setting except the background is applied at once. The background is applied
 * directly only when the stored "from" source is not a custom one (gallery, custombg or live).
 * Otherwise askChangeBackground opens a dialog, and its two listeners decide whether "from" is
 * reset to "theme".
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
import jack.martin.mykeyboard.gujaratikeyboard.activity.CustomActivity;
import jack.martin.mykeyboard.gujaratikeyboard.activity.StartingActivity;
import jack.martin.mykeyboard.gujaratikeyboard.adapter.ImageAdapter;
import jack.martin.mykeyboard.gujaratikeyboard.utils.AppSettings;
import jack.martin.mykeyboard.gujaratikeyboard.utils.Constants;

import java.util.ArrayList;
import java.util.Arrays;

public class HotThemesFragment extends Fragment {
    /**
     * Parallel lists, indexed by grid position; every list needs an entry for each position the
     * grid can report, or get throws.
     */
    private ArrayList<String> topBgs, foregrounds, keyNormals, keyPressed, backgrounds, menus, emojis, arts, stickers, gifs, mics,
            closes, enables, disables, specialKeyNormals, specialKeyPressed, specialKeyForegrounds;
    /**
     * Eleven thumbnails in grid order; thumbnail i pairs with entry i of each list.
     */
    Integer[] thumbs = null;
    View rootView;
    ImageAdapter adapter;
    AppSettings settings;
    /**
     * The dialog cannot be dismissed without a button, and both buttons carry the tapped position.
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
     * Redraws the grid from outside after settings change elsewhere.
     */
    public void refresh()
    {
        adapter.notifyDataSetChanged();
    }

    /**
     * "Yes": marks the source as "theme" so later taps apply backgrounds without asking, then
     * applies this theme's background.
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
     * "No": applies the same background but leaves "from" unchanged, so the next tap still opens
     * the dialog; then closes it.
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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.themes_layout, container, false);
        settings = new AppSettings(getContext());
        // Writes tab index 2 into the shared Constants field; ImageThemesFragment writes the same
        // value.
        Constants.currentTab = 2;

        thumbs = new Integer[]{R.drawable.hot_thumb0,
                R.drawable.hot_thumb1,
                R.drawable.hot_thumb2,
                R.drawable.hot_thumb3,
                R.drawable.hot_thumb4,
                R.drawable.hot_thumb5,
                R.drawable.hot_thumb6,
                R.drawable.hot_thumb7,
                R.drawable.hot_thumb8,
                R.drawable.hot_thumb9,
                R.drawable.hot_thumb_a

        };

        // Arrays are reloaded from resources on every view creation and copied into mutable lists.
        topBgs = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.hot_top_bg)));
        backgrounds = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.hot_theme_background)));
        foregrounds = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.hot_theme_foreground)));
        specialKeyForegrounds = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.hot_theme_special_key_foreground)));
        keyNormals = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.hot_theme_key_normal)));
        keyPressed = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.hot_theme_key_pressed)));
        specialKeyNormals = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.hot_theme_special_key_normal)));
        specialKeyPressed = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.hot_theme_special_key_pressed)));
        menus = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.hot_menu)));
        emojis = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.hot_emoji)));
        arts = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.hot_art)));
        stickers = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.hot_stk)));
        gifs = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.hot_gif)));
        mics = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.hot_mic)));
        closes = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.hot_close)));
        enables = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.hot_enable)));
        disables = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.hot_disable)));

        GridView gridView = (GridView) rootView.findViewById(R.id.color_palette);
        // The adapter gets the background list and the thumbnails.
        adapter = new ImageAdapter(getContext(), backgrounds, thumbs);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // An ad is requested before any setting is written.
                CustomActivity.showAd(getActivity());
                // These setters run on every tap, before and regardless of the background dialog.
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
                // The alternate foreground receives the same value as the main foreground.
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
                // Notifies immediately; the dialog listeners notify again once a button is chosen.
                adapter.notifyDataSetChanged();

            }
        });
        return rootView;
    }


}
