/*
 * Shows sound choices in grid cells, each showing a label, and marks the cell whose value equals
 * the saved sound name. labels are what the user sees and values are what gets compared; both are
 * matched by index. The count comes from labels, so values must be at least as long. The cell size
 * is fixed at construction, and cells are recycled through a tagged holder.
 */
package jack.martin.mykeyboard.gujaratikeyboard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jack.martin.mykeyboard.gujaratikeyboard.R;
import jack.martin.mykeyboard.gujaratikeyboard.utils.AppFlags;
import jack.martin.mykeyboard.gujaratikeyboard.utils.AppSettings;

public class SoundAdapter extends BaseAdapter {

    private Context context;
    /**
     * Matched by index to labels. These are the strings compared with the saved sound name.
     */
    private String values[];
    /**
     * The display text for each cell; it also sets the row count.
     */
    private String labels[];
    private AppSettings settings;
    RelativeLayout.LayoutParams params;

    /**
     * Takes labels before values, unlike the field order.
     */
    public SoundAdapter(Context context, String labels[], String values[])
    {

        this.labels = labels;
        this.values = values;
        this.context = context;
        this.settings = new AppSettings(this.context);

        // Width is half the screen and height is that width minus 65 dp in pixels. This one object
        // is shared by every cell.
        this.params = new RelativeLayout.LayoutParams(AppFlags.screenWidth / 2,
                AppFlags.screenWidth / 2 - (AppFlags.dpToPx(this.context, 65)));
    }

    @Override
    public int getCount() {
        return this.labels.length;
    }

    @Override
    public Object getItem(int position) {

        // Returns the display label, not the value that selection compares against.
        return this.labels[position];
    }

    @Override
    public long getItemId(int position) {

        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView,
                        ViewGroup parent) {

        SoundViewHolder viewHolder;

        if (convertView == null) {

            LayoutInflater layoutInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.sounds_item, null);

            viewHolder = new SoundViewHolder();
            viewHolder.colorView = (ImageView) convertView
                    .findViewById(R.id.color);
            viewHolder.checkMark = (ImageView) convertView
                    .findViewById(R.id.checked);
            viewHolder.selectedBg = (ImageView) convertView
                    .findViewById(R.id.ivselbg);
            viewHolder.nameView = (TextView) convertView
                    .findViewById(R.id.tv_soundName);

            // This layout's container is a RelativeLayout, not the FrameLayout the image adapters
            // use.
            viewHolder.container = (RelativeLayout) convertView
                    .findViewById(R.id.rl_parent);
            viewHolder.container.setLayoutParams(params);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (SoundViewHolder) convertView.getTag();
        }

        // The text is set on every call so that a recycled cell shows its new position's label.
        viewHolder.nameView.setText(labels[position]);

        // Matching uses values, not labels. For example, if values[2] equals the saved sound name,
        // the third cell is marked, whatever labels[2] reads.
        if (settings.getSoundName().equals(values[position])) {
            viewHolder.checkMark.setVisibility(View.VISIBLE);
            viewHolder.selectedBg.setVisibility(View.VISIBLE);

        } else {
            // Both marks are cleared so a recycled cell does not keep an earlier selection.
            viewHolder.checkMark.setVisibility(View.GONE);
            viewHolder.selectedBg.setVisibility(View.GONE);
        }

        return convertView;
    }

    private static class SoundViewHolder {
        ImageView colorView;
        ImageView checkMark, selectedBg;

        TextView nameView;
        RelativeLayout container;
    }
}
