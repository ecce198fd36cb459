package jack.martin.mykeyboard.gujaratikeyboard.gif;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputConnection;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;

import java.io.File;

import jack.martin.keyboard.SoftKeyboard;
import jack.martin.mykeyboard.gujaratikeyboard.R;
import jack.martin.mykeyboard.gujaratikeyboard.utils.AppConstants;

/**
 * The keyboard's GIF panel: a grid of the files in AppConstants.gifList; a tap shares the
 * GIF to the most recent app.
 */
public class GifPanel {

    private final Context context;
    private final RelativeLayout parent;
    private View view;
    private GridView grid;
    private GifAdapter adapter;
    private InputConnection inputConnection;

    public GifPanel(Context context, RelativeLayout parent) {
        this.context = context;
        this.parent = parent;
    }

    public void initialize() {
        view = LayoutInflater.from(context).inflate(R.layout.image_panel, parent, false);
        grid = (GridView) view.findViewById(R.id.panel_grid);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View itemView, int position, long id) {
                AppConstants.imagePath = AppConstants.gifList.get(position);
                ((SoftKeyboard) SoftKeyboard.instance).shareToRecentApp();
            }
        });
        reloadGifs();
    }

    /** Shows AppConstants.gifList anew, after it was loaded again. */
    public void reloadGifs() {
        adapter = new GifAdapter();
        grid.setAdapter(adapter);
    }

    public void showCachedGifs() {
        adapter.notifyDataSetChanged();
    }

    public void setShown(boolean shown) {
        view.setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    public View getView() {
        return view;
    }

    /** Opens the panel for the editor of this connection. */
    public void attach(InputConnection inputConnection) {
        this.inputConnection = inputConnection;
        setShown(true);
    }

    class GifAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return AppConstants.gifList == null ? 0 : AppConstants.gifList.size();
        }

        @Override
        public Object getItem(int position) {
            return AppConstants.gifList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView image = (ImageView) convertView;
            if (image == null) {
                image = new ImageView(context);
                int size = SoftKeyboard.dpToPx(80, context);
                image.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size));
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }
            Glide.with(context).load(new File(AppConstants.gifList.get(position).replace("file://", ""))).into(image);
            return image;
        }
    }
}
