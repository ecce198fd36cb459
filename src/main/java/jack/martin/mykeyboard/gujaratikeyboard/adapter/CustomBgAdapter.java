/*
 * Supplies grid cells that each show one bundled background image, with a check mark and highlight
 * on the cell whose name equals the saved background name. The names list and thumbnails array are
 * matched by index, so names needs at least as many entries as thumbnails. Each cell's size is
 * computed once in the constructor and shared by every inflated cell. getView reuses recycled
 * cells through a holder stored in the view tag, loads the image with Picasso, and then sets the
 * marks.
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
import jack.martin.mykeyboard.gujaratikeyboard.activity.CustomActivity;
import jack.martin.mykeyboard.gujaratikeyboard.utils.AppFlags;
import jack.martin.mykeyboard.gujaratikeyboard.utils.AppSettings;

import java.util.ArrayList;

public class CustomBgAdapter extends BaseAdapter
{


    Context context;
    ArrayList<String> names;
    Integer thumbnails[];
    AppSettings settings;
    /**
     * One layout object shared by every cell. Its width is half the screen, and its height is that
     * width minus 65 dp in pixels. For example, with a 1080 px screen and dpToPx(65) returning
     * 195, each cell is 540 by 345 px.
     */
    RelativeLayout.LayoutParams params;

    public CustomBgAdapter(Context context, ArrayList<String> names, Integer thumbnails[])
    {

        this.names = names;
        this.thumbnails = thumbnails;
        this.context = context;
        this.settings = new AppSettings(this.context);
        // AppFlags.screenWidth is read only here, so cells keep the size computed when the adapter
        // was built, even if the value changes later.
        this.params = new RelativeLayout.LayoutParams(AppFlags.screenWidth / 2,
                AppFlags.screenWidth / 2 - (AppFlags.dpToPx(this.context, 65)));
    }

    @Override
    public int getCount() {

        // The row count comes from thumbnails, not from names.
        return this.thumbnails.length;
    }

    @Override
    public Object getItem(int position) {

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

        CustomBgViewHolder viewHolder;

        // A null convertView means there is no recycled cell to reuse. The layout is inflated and
        // its child views are cached in a holder, so reused cells skip findViewById.
        if(convertView == null)
        {

            LayoutInflater layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.image_themes_item, null);

            viewHolder = new CustomBgViewHolder();

            viewHolder.thumbnail = (ImageView) convertView.findViewById(R.id.img);
            viewHolder.checkMark = (ImageView) convertView.findViewById(R.id.checked);
            viewHolder.selectedBg = (ImageView) convertView.findViewById(R.id.ivselbg);

            viewHolder.container = (FrameLayout) convertView.findViewById(R.id.fl_parent);
            // The size is applied only when a cell is inflated; recycled cells already carry it.
            viewHolder.container.setLayoutParams(this.params);


            convertView.setTag(viewHolder);
        }

        else
        {

            viewHolder = (CustomBgViewHolder) convertView.getTag();
        }

        // The Integer is unboxed, so a null entry in thumbnails throws NullPointerException
        // here.
        Picasso.with(this.context).load(this.thumbnails[position]).into(viewHolder.thumbnail);

        // Marks can appear only when the static "from" preference is "custombg". When the key is
        // missing it defaults to "theme", which hides every mark. CustomActivity.prefs must be
        // initialised before the list draws.
        if(CustomActivity.prefs.getString("from", "theme").equals("custombg"))
        {
            // Throws if names has fewer entries than position, or if getBgName returns null.
            if(this.settings.getBgName().equals(this.names.get(position)))
            {

                viewHolder.checkMark.setVisibility(View.VISIBLE);
                viewHolder.selectedBg.setVisibility(View.VISIBLE);

            }

            else
            {

                viewHolder.checkMark.setVisibility(View.GONE);
                viewHolder.selectedBg.setVisibility(View.GONE);

            }

        }

        else
        {
            // Both marks are reset on every path because a recycled cell may still show the marks
            // of the position it held before.
            viewHolder.checkMark.setVisibility(View.GONE);
            viewHolder.selectedBg.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Caches the cell's child views so a recycled cell needs no further lookups.
     */
    private static class CustomBgViewHolder {

        ImageView thumbnail;
        ImageView checkMark,selectedBg;


        FrameLayout container;

    }
}
