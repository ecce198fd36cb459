/*
 * Lists ten bundled fonts in a grid, each tile drawn in its own typeface, and saves the tapped
 * font's asset path to AppSettings. The fonts and fontPaths arrays are parallel: grid position n
 * means the typeface at fonts[n] and the path at fontPaths[n]. Both arrays must therefore keep the
 * same length and order. After saving, the adapter is refreshed so the grid can redraw against the
 * new choice.
 */
package jack.martin.mykeyboard.gujaratikeyboard.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import jack.martin.mykeyboard.gujaratikeyboard.R;
import jack.martin.mykeyboard.gujaratikeyboard.activity.StartingActivity;
import jack.martin.mykeyboard.gujaratikeyboard.adapter.FontAdapter;
import jack.martin.mykeyboard.gujaratikeyboard.utils.AppSettings;

public class CustomFontsFragment extends Fragment {
    View rootView;
    GridView gridView;
    AppSettings settings;
    String[] fontPaths;
    Typeface[] fonts;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.custom_fonts_fragment, container, false);

        settings = new AppSettings(getContext());
        gridView = (GridView) rootView.findViewById(R.id.list);
        // Each typeface is loaded from assets every time the view is created;
        // Typeface.createFromAsset throws if a file is missing, which aborts onCreateView.
        fonts = new Typeface[]{
                Typeface.createFromAsset(getContext().getAssets(), "fonts/default.ttf"),
                Typeface.createFromAsset(getContext().getAssets(), "fonts/souvenir.ttf"),
                Typeface.createFromAsset(getContext().getAssets(), "fonts/romy.ttf"),
                Typeface.createFromAsset(getContext().getAssets(), "fonts/ross.ttf"),
                Typeface.createFromAsset(getContext().getAssets(), "fonts/tt1128m.ttf"),
                Typeface.createFromAsset(getContext().getAssets(), "fonts/vandijkb.ttf"),
                Typeface.createFromAsset(getContext().getAssets(), "fonts/zacmish.ttf"),
                Typeface.createFromAsset(getContext().getAssets(), "fonts/skinny_drip.ttf"),
                Typeface.createFromAsset(getContext().getAssets(), "fonts/goudhndn.ttf"),
                Typeface.createFromAsset(getContext().getAssets(), "fonts/chiller.ttf")

        };
        // Same order as fonts above; the stored setting is this asset path string, not the
        // Typeface object.
        fontPaths = new String[]{
                "fonts/default.ttf",
                "fonts/souvenir.ttf",
                "fonts/romy.ttf",
                "fonts/ross.ttf",
                "fonts/tt1128m.ttf",
                "fonts/vandijkb.ttf",
                "fonts/zacmish.ttf",
                "fonts/skinny_drip.ttf",
                "fonts/goudhndn.ttf",
                "fonts/chiller.ttf"
        };
        // Declared final so the click listener below can refresh it.
        final FontAdapter adapter = new FontAdapter(fontPaths, fonts, getContext());
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                StartingActivity.hideKeyboard(getActivity());
                // The grid position indexes fontPaths directly, in the same order the adapter
                // received the paths.
                settings.setFont(fontPaths[position]);
                adapter.notifyDataSetChanged();
            }
        });

        return rootView;
    }
}
