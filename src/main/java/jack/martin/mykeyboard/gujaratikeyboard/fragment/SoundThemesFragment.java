/*
 * Lists twelve keyboard sounds in a grid, and tapping one stores its key through
 * AppSettings.setSoundTheme. soundKeys and soundLabels are parallel arrays: the adapter shows the
 * labels, and the tapped position selects the matching key.
 */
package jack.martin.mykeyboard.gujaratikeyboard.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import jack.martin.mykeyboard.gujaratikeyboard.R;
import jack.martin.mykeyboard.gujaratikeyboard.activity.CustomActivity;
import jack.martin.mykeyboard.gujaratikeyboard.adapter.SoundAdapter;
import jack.martin.mykeyboard.gujaratikeyboard.utils.AppSettings;

public class SoundThemesFragment extends Fragment {
    RelativeLayout rootLayout;
    /**
     * Keys stored in settings, in the same order as soundLabels.
     */
    String[] soundKeys;
    /**
     * Display labels; label i describes key i.
     */
    String[] soundLabels;
    View rootView;
    AppSettings settings;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.themes_layout, container, false);
        settings = new AppSettings(getContext());
        soundKeys = new String[]{"default_sound",
                "tick",
                "water",
                "water2",
                "piano",
                "key_drop",
                "switch_btn",
                "tip",
                "tiktok",
                "doubledrop",
                "door",
                "cool"
                };
        soundLabels = new String[]{"Default",
                "Tick",
                "Wood",
                "Water Drop",
                "Piano Button",
                "Key Drop",
                "Switch",
                "tip",
                "tiktok",
                "doubledrop",
                "door",
                "cool"

        };
        rootLayout = (RelativeLayout) rootView.findViewById(R.id.rl_parent);
        GridView gridView = (GridView) rootView.findViewById(R.id.color_palette);
        // final so the click listener can notify it.
        final SoundAdapter adapter = new SoundAdapter(getContext(), soundLabels, soundKeys);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // An ad is requested on every tap.
                CustomActivity.showAd(getActivity());
                adapter.notifyDataSetChanged();
                // Stores the key, not the label: position 2, shown as "Wood", stores "water".
                settings.setSoundTheme(soundKeys[position]);
            }
        });
        rootLayout = (RelativeLayout) rootView.findViewById(R.id.rl_parent);
        return rootView;
    }
}
