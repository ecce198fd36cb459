/*
 * Shows font samples in grid cells, each label drawn in one of the given typefaces, and marks the
 * cell whose name equals the saved font name. names and typefaces are matched by index, and the
 * count comes from typefaces. The cell size is computed once from the screen width and shared by
 * all cells, and cells are recycled through a tagged holder.
 */
package jack.martin.mykeyboard.gujaratikeyboard.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jack.martin.mykeyboard.gujaratikeyboard.R;
import jack.martin.mykeyboard.gujaratikeyboard.utils.AppFlags;
import jack.martin.mykeyboard.gujaratikeyboard.utils.AppSettings;

public class FontAdapter extends BaseAdapter
{

    String[] names;
    private Context context;
    Typeface[] typefaces;
    AppSettings settings;
    RelativeLayout.LayoutParams params;

    public FontAdapter(String[] names, Typeface typefaces[], Context context)
    {

        this.names = names;
        this.typefaces = typefaces;
        this.context = context;
        settings = new AppSettings(context);
        // Width is half the screen and height is that width minus 65 dp in pixels. It is computed
        // once and shared by all cells.
        this.params = new RelativeLayout.LayoutParams(AppFlags.screenWidth / 2,
                AppFlags.screenWidth / 2 - (AppFlags.dpToPx(context, 65)));
    }

    @Override
    public int getCount() {


        // names must be at least this long, or getView throws at names[position].
        return this.typefaces.length;
    }

    @Override
    public Object getItem(int position) {

        // getItem returns null for every position, so callers that need the font must read their
        // own arrays.
        return null;
    }

    @Override
    public long getItemId(int position) {

        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View rowView = convertView;

        if (rowView == null) {

            // Inflated with no parent, then sized explicitly through the container below.
            rowView = View.inflate(context, R.layout.fonts_list, null);

            FontViewHolder viewHolder = new FontViewHolder();
            viewHolder.label = (TextView) rowView.findViewById(R.id.tv_font);
            viewHolder.checkMark = (ImageView) rowView.findViewById(R.id.ivselected);
            viewHolder.selectedBg = (ImageView) rowView.findViewById(R.id.ivselbg);
            viewHolder.container = (FrameLayout) rowView.findViewById(R.id.fl_parent);
            viewHolder.container.setLayoutParams(this.params);

            rowView.setTag(viewHolder);
        }
        // The holder is read from the tag on both paths, whether the cell was just inflated or
        // recycled.
        FontViewHolder holder = (FontViewHolder) rowView.getTag();

        // Only the typeface is changed here. The label's text is never set, so each cell keeps
        // whatever text the label already has.
        holder.label.setTypeface(typefaces[position]);

        // An exact, case-sensitive string match. Both marks are set on every call because the cell
        // may be recycled.
        if (settings.getFontName().equals(names[position])) {

            holder.checkMark.setVisibility(View.VISIBLE);
            holder.selectedBg.setVisibility(View.VISIBLE);
        } else {
            holder.checkMark.setVisibility(View.GONE);
            holder.selectedBg.setVisibility(View.GONE);
        }

        return rowView;
    }

    public class FontViewHolder
    {

        FrameLayout container;
        TextView label;
        ImageView checkMark, selectedBg;
    }
}
