/*
 * Shows bundled theme thumbnails in grid cells and marks the cell whose name equals the saved
 * theme name. No other preference is checked. names and thumbnails are matched by index, with the
 * count taken from thumbnails. The cell size is computed once from the screen width, and cells are
 * recycled through a holder stored in the view tag.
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

public class ThemeAdapter extends BaseAdapter
{


    Context context;
    ArrayList<String> names;
    Integer thumbnails[];
    AppSettings settings;
    RelativeLayout.LayoutParams params;

    public ThemeAdapter(Context context, ArrayList<String> names, Integer thumbnails[])
    {
        this.names = names;
        this.thumbnails = thumbnails;
        this.context = context;
        this.settings = new AppSettings(this.context);
        // Width is half the screen and height is that width minus 65 dp in pixels. For example, a
        // 720 px screen with dpToPx(65) returning 130 gives 360 by 230 px.
        this.params = new RelativeLayout.LayoutParams(AppFlags.screenWidth / 2,
                AppFlags.screenWidth / 2 - (AppFlags.dpToPx(this.context, 65)));
    }

    @Override
    public int getCount() {

        // names must be at least this long, or names.get throws in getView.
        return this.thumbnails.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed drawable resource id for the position.
        return this.thumbnails[position];
    }

    @Override
    public long getItemId(int position) {

        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {

        ThemeViewHolder viewHolder;

        // Inflates and caches child views only when there is no recycled cell.
        if(convertView == null)
        {
            LayoutInflater layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.image_themes_item, null);

            viewHolder = new ThemeViewHolder();

            viewHolder.thumbnail = (ImageView) convertView.findViewById(R.id.img);
            viewHolder.checkMark = (ImageView) convertView.findViewById(R.id.checked);
            viewHolder.selectedBg = (ImageView) convertView.findViewById(R.id.ivselbg);

            viewHolder.container = (FrameLayout) convertView.findViewById(R.id.fl_parent);
            viewHolder.container.setLayoutParams(this.params);
            convertView.setTag(viewHolder);
        }

        else
        {

            viewHolder = (ThemeViewHolder) convertView.getTag();
        }

        // Picasso unboxes the Integer resource id, so a null entry throws here.
        Picasso.with(this.context).load(this.thumbnails[position]).into(viewHolder.thumbnail);
        // Throws if getThemeName returns null. The match is an exact string comparison.
        if(this.settings.getThemeName().equals(names.get(position)))
        {

            viewHolder.checkMark.setVisibility(View.VISIBLE);
            viewHolder.selectedBg.setVisibility(View.VISIBLE);
        }

        else
        {

            // Both marks are reset so a recycled cell does not show a stale selection.
            viewHolder.checkMark.setVisibility(View.GONE);
            viewHolder.selectedBg.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Caches looked-up views so recycled cells skip findViewById.
     */
    private static class ThemeViewHolder {

        ImageView thumbnail;
        ImageView checkMark,selectedBg;
        FrameLayout container;

    }
}
