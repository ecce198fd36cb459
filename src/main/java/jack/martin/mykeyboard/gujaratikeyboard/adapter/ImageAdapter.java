/*
 * Shows bundled image thumbnails in grid cells and marks the cell whose name equals the saved
 * default background name. Unlike the background adapter, it checks no "from" preference, so the
 * mark always follows getDefaultBgName. names and thumbnails are matched by index. The cell size
 * is fixed at construction, and cells are recycled through a holder kept in the view tag.
 */
package jack.martin.mykeyboard.gujaratikeyboard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.squareup.picasso.Picasso;

import jack.martin.mykeyboard.gujaratikeyboard.R;
import jack.martin.mykeyboard.gujaratikeyboard.utils.AppFlags;
import jack.martin.mykeyboard.gujaratikeyboard.utils.AppSettings;

import java.util.ArrayList;

public class ImageAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<String> names;
    private Integer thumbnails[];
    private AppSettings settings;
    RelativeLayout.LayoutParams params;

    public ImageAdapter(Context context, ArrayList<String> names, Integer thumbnails[]) {

        this.thumbnails = thumbnails;
        this.names = names;
        this.context = context;
        this.settings = new AppSettings(this.context);
        // Width is half the screen and height is that width minus 65 dp in pixels. This one object
        // is reused for every inflated cell.
        this.params = new RelativeLayout.LayoutParams(AppFlags.screenWidth / 2,
                AppFlags.screenWidth / 2 - (AppFlags.dpToPx(this.context, 65)));

    }

    @Override
    public int getCount() {
        // The count comes from thumbnails, so names must hold at least as many entries or
        // names.get throws in getView.
        return this.thumbnails.length;
    }

    @Override
    public Object getItem(int position) {

        // Returns the boxed drawable resource id for the position.
        return thumbnails[position];
    }

    @Override
    public long getItemId(int position) {

        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView,
                        ViewGroup parent) {

        ImageViewHolder viewHolder;

        // With no recycled view, inflates a new cell and caches its child views in a holder.
        if (convertView == null) {

            LayoutInflater layoutInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.image_themes_item,
                    null);

            viewHolder = new ImageViewHolder();
            viewHolder.thumbnail = (ImageView) convertView
                    .findViewById(R.id.img);
            viewHolder.checkMark = (ImageView) convertView
                    .findViewById(R.id.checked);
            viewHolder.selectedBg = (ImageView) convertView
                    .findViewById(R.id.ivselbg);

            viewHolder.container = (FrameLayout) convertView.findViewById(R.id.fl_parent);
            // The size is applied once, at inflation, and recycled cells keep it.
            viewHolder.container.setLayoutParams(params);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ImageViewHolder) convertView.getTag();
        }

        // The Integer is unboxed, so a null thumbnail entry throws here.
        Picasso.with(this.context).load(thumbnails[position]).into(viewHolder.thumbnail);

        // equals is called on the saved name, so getDefaultBgName must not return null.
        if (settings.getDefaultBgName().equals(names.get(position))) {
            viewHolder.checkMark.setVisibility(View.VISIBLE);
            viewHolder.selectedBg.setVisibility(View.VISIBLE);

        } else {
            // Both marks are cleared explicitly so that a recycled cell does not keep the marks of
            // its earlier position.
            viewHolder.checkMark.setVisibility(View.GONE);
            viewHolder.selectedBg.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Holds the cell's looked-up views for reuse.
     */
    private static class ImageViewHolder {
        ImageView thumbnail;
        ImageView checkMark, selectedBg;
        FrameLayout container;
    }
}
