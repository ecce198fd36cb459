/*
 * Shows downloadable items as grid cells whose thumbnails Ion loads from each item's image fields.
 * Two marks are independent. The highlight follows the item's own selected flag. The check mark
 * shows only when the "from" preference is "live" and the saved background name equals the item's
 * image. deselectItem clears a flag and redraws. The holder is an instance field that each getView
 * call reassigns before the Ion load reads it.
 */
package jack.martin.mykeyboard.gujaratikeyboard.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.koushikdutta.ion.Ion;

import jack.martin.data.DownloadItem;
import jack.martin.mykeyboard.gujaratikeyboard.R;
import jack.martin.mykeyboard.gujaratikeyboard.activity.CustomActivity;
import jack.martin.mykeyboard.gujaratikeyboard.utils.AppFlags;
import jack.martin.mykeyboard.gujaratikeyboard.utils.AppSettings;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class LiveAdapter extends BaseAdapter {

	Context context;
	/**
	 * This initial list is replaced by the constructor argument.
	 */
	ArrayList<DownloadItem> items = new ArrayList<DownloadItem>();
	LayoutInflater inflater;
	/**
	 * Shared across calls and reassigned at the start of each getView, so it refers to the current
	 * row only during that call.
	 */
	LiveViewHolder holder;
	RelativeLayout.LayoutParams params;
	AppSettings settings;

	public LiveAdapter(Context context, ArrayList<DownloadItem> items) {
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
		this.items = items;
		// Half the screen wide, and that width minus 65 dp tall. It is shared by every cell.
		params = new RelativeLayout.LayoutParams(AppFlags.screenWidth / 2, AppFlags.screenWidth / 2 - (AppFlags.dpToPx(context, 65)));
		settings = new AppSettings(context);
	}

	public DownloadItem getItemAt(int position) {
		return items.get(position);
	}

	/**
	 * Only clears the flag; setting it is left to callers that hold the item from getItemAt.
	 * notifyDataSetChanged makes the list redraw, so the highlight and the thumbnail switch back.
	 */
	public void deselectItem(int position) {
		items.get(position).selected = false;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {

		holder = null;

		View rowView = view;

		if (rowView == null) {
			holder = new LiveViewHolder();
			rowView = inflater.inflate(R.layout.custom_live_item, null);

			holder.thumbnail = (ImageView) rowView.findViewById(R.id.img);
			holder.checkMark = (ImageView) rowView.findViewById(R.id.checked);
			holder.selectedBg = (ImageView) rowView.findViewById(R.id.ivselbg);
			holder.container = (FrameLayout) rowView.findViewById(R.id.fl_parent);
			holder.container.setLayoutParams(this.params);

			rowView.setTag(holder);
		} else {
			holder = (LiveViewHolder) rowView.getTag();
		}

		// The highlight tracks the item's own selected flag, independent of saved settings.
		if (getItemAt(position).selected) {
			holder.selectedBg.setVisibility(View.VISIBLE);
		} else {
			holder.selectedBg.setVisibility(View.GONE);
		}

		if (CustomActivity.prefs.getString("from", "theme").equals("live"))
		{

			// Compares the saved background name with the item's image string, the same value
			// loaded as its unselected thumbnail below.
			if (this.settings.getBgName().equals(getItemAt(position).image))
			{

				holder.checkMark.setVisibility(View.VISIBLE);
			}

			else
			{
				holder.checkMark.setVisibility(View.GONE);
			}

		}

		else
		{

			// When the list was not opened with "live", no check mark shows, even on a recycled
			// cell.
			holder.checkMark.setVisibility(View.GONE);
		}

		// An exception while starting the load is logged, and the row is still returned. Selected
		// items load selectedImage and others load image, so toggling selected swaps the picture.
		// load_icon shows until the image arrives.
		try {
			if (getItemAt(position).selected) {
				Ion.with(this.holder.thumbnail).placeholder(R.drawable.load_icon).centerCrop().load(getItemAt(position).selectedImage);
			} else {
				Ion.with(this.holder.thumbnail).placeholder(R.drawable.load_icon).centerCrop().load(getItemAt(position).image);
			}
			
		} catch (Exception e) {
			
			e.printStackTrace();
		}

		return rowView;

	}

	class LiveViewHolder {
		ImageView thumbnail;
		ImageView checkMark, selectedBg;

		FrameLayout container;
	}
}
