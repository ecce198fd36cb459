/*
 * Lists a fixed set of 31 effect preview drawables and marks the row whose position equals the
 * saved effect index. The row count comes from the drawables array, while getItem reads names at
 * the same position. Rows are recycled through a holder kept in the view tag.
 */
package jack.martin.mykeyboard.gujaratikeyboard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import jack.martin.mykeyboard.gujaratikeyboard.R;
import jack.martin.mykeyboard.gujaratikeyboard.utils.AppSettings;

import java.util.ArrayList;

public class EffectAdapter extends BaseAdapter {
	ArrayList<String> names = null;
	Context context = null;
	private LayoutInflater inflater;
	/**
	 * Position i shows drawables[i]. The saved effect index refers to this order, so reordering
	 * the array changes which preview matches a stored index.
	 */
	int[] drawables = { R.drawable.parti1, R.drawable.parti2, R.drawable.parti3, R.drawable.parti4, R.drawable.parti5,
			R.drawable.parti6, R.drawable.parti7, R.drawable.parti8, R.drawable.parti9, R.drawable.parti10, R.drawable.parti11,
			R.drawable.parti12, R.drawable.parti13, R.drawable.parti14, R.drawable.parti15, R.drawable.parti16, R.drawable.parti17,
			R.drawable.parti18, R.drawable.parti19, R.drawable.parti20, R.drawable.parti21, R.drawable.parti22, R.drawable.parti23,
			R.drawable.parti24, R.drawable.parti25, R.drawable.parti26, R.drawable.parti27, R.drawable.parti28, R.drawable.parti29,
			R.drawable.parti30, R.drawable.parti31 };
	AppSettings settings;

	public EffectAdapter(Context context, ArrayList<String> names) {
		this.context = context;
		this.names = names;
		// The inflater is fetched once here and reused for every row.
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		settings = new AppSettings(context);
	}

	/**
	 * Throws IndexOutOfBoundsException when names has no entry at position.
	 */
	public String getNameAt(int position) {
		return names.get(position);
	}

	@Override
	public int getCount() {
		return drawables.length;
	}

	@Override
	public Object getItem(int position) {
		return getNameAt(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		View rowView = view;
		EffectViewHolder holder = null;

		if (rowView == null) {

			holder = new EffectViewHolder();

			rowView = inflater.inflate(R.layout.effect_item, null);
			holder.preview = (ImageView) rowView.findViewById(R.id.imageView1);
			holder.selectedMark = (ImageView) rowView.findViewById(R.id.select);

			// The initial state does not matter, because visibility is set again below on every
			// call.
			holder.selectedMark.setVisibility(View.GONE);

			rowView.setTag(holder);

		} else {
			holder = (EffectViewHolder) rowView.getTag();
		}

		// Selection is by index, not by name. With a saved index of 4, only the fifth row, showing
		// parti5, gets the mark.
		if (settings.getEffectIndex() == position) {
			holder.selectedMark.setVisibility(View.VISIBLE);

		} else {
			holder.selectedMark.setVisibility(View.GONE);
		}
		// The preview is set as the view's background resource, not as its image source.
		holder.preview.setBackgroundResource(drawables[position]);

		return rowView;
	}

	class EffectViewHolder {

		ImageView preview;
		ImageView selectedMark;

	}
}
