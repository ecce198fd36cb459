/*
 * Shows a grid of keyboard background choices. The first tile opens the gallery through the host
 * activity, and every other tile stores a bundled background path. Tile images come from a fixed
 * drawable list and stored values come from the custom_background string array, both read by grid
 * position, so the two must stay in the same order. A pick saves the path to AppSettings, records
 * "custombg" as the source under the "from" key in CustomActivity's preferences, refreshes this
 * grid and CustomFragment's grid, then may show an interstitial ad.
 */
package jack.martin.mykeyboard.gujaratikeyboard.fragment;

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
import jack.martin.mykeyboard.gujaratikeyboard.adapter.CustomBgAdapter;
import jack.martin.mykeyboard.gujaratikeyboard.utils.AppSettings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

public class CustomBackgroundFragment extends Fragment {
    /**
     * Static so other screens can refresh this grid; it is reassigned on each onCreateView, so it
     * always refers to the adapter of the most recently created view.
     */
    public static CustomBgAdapter adapter;
    View rootView;
    AppSettings settings;
    Integer[] thumbs;
    ArrayList<String> backgroundPaths;
    GridView gridView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.custom_fragment, container, false);
        gridView = (GridView) rootView.findViewById(R.id.gvimg);
        settings = new AppSettings(getContext());
        // Index 0 is the gallery tile, so custom_background entry 0 is never stored; indexes 1 to
        // 15 pair each thumbnail with the path at the same index.
        thumbs = new Integer[]{
                R.drawable.custom_bg_gallery,
                R.drawable.custom_thumb_a,
                R.drawable.custom_thumb_b,
                R.drawable.custom_thumb_c,
                R.drawable.custom_thumb_d,
                R.drawable.custom_thumb_e,
                R.drawable.custom_thumb_f,
                R.drawable.custom_thumb_g,
                R.drawable.custom_thumb_h,
                R.drawable.custom_thumb_i,
                R.drawable.custom_thumb_j,
                R.drawable.custom_thumb_k,
                R.drawable.custom_thumb_l,
                R.drawable.custom_thumb_m,
                R.drawable.custom_thumb_n,
                R.drawable.custom_thumb_o};
        backgroundPaths = new ArrayList<>(Arrays.asList(this.getResources().getStringArray(R.array.custom_background)));
        adapter = new CustomBgAdapter(getContext(), backgroundPaths, thumbs);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The soft keyboard is hidden before either branch runs.
                StartingActivity.hideKeyboard(getActivity());
                if (position == 0) {
                    // first tile picks a background from the gallery
                    CustomActivity.instance.openGallery();
                }
                else {
                    // commit writes the "from" value synchronously, before the new background path
                    // is saved.
                    CustomActivity.prefs.edit().putString("from", "custombg").commit();
                    settings.setCustomBackground(backgroundPaths.get(position));
                    adapter.notifyDataSetChanged();
                    // Relies on the live page having already set its static
                    // thumbAdapter.
                    CustomFragment.thumbAdapter.notifyDataSetChanged();
                    // Any exception from the ad calls is caught and dropped, so a failed ad cannot
                    // undo or block the background already saved above.
                    try {
                        if (CustomActivity.adManager != null) {
                            CustomActivity.adManager.loadInterstitial(CustomActivity.instance);
                            Random rand = new Random();
                            // nextInt(3) returns 0, 1 or 2 and only 1 shows the ad, so about one
                            // pick in three shows it; the ad is loaded on every pick.
                            int roll = rand.nextInt(3);
                            if (roll == 1) {
                                CustomActivity.adManager.showInterstitial(CustomActivity.instance, true);
                            }
                        }
                    } catch (Exception e) {

                    }

                }
            }
        });
        return rootView;
    }
}
