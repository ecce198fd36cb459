/*
 * Builds a grid panel over the paths returned by files(). initialize inflates the layout, sets the
 * tap handler and installs an adapter. The adapter asks files() on every call, so the GIF panel
 * reuses all of this by overriding that one method. A tap stores the path in
 * AppConstants.imagePath and asks SoftKeyboard.instance to share it. reloadStickers installs a
 * fresh adapter, while showStickers only redraws through the current one.
 */
package jack.martin.mykeyboard.gujaratikeyboard.dynamic_stickers;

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
import java.util.ArrayList;

import jack.martin.keyboard.SoftKeyboard;
import jack.martin.mykeyboard.gujaratikeyboard.R;
import jack.martin.mykeyboard.gujaratikeyboard.utils.AppConstants;

/**
 * The keyboard's sticker panel: a grid of the files in AppConstants.stickerList; a tap shares the
 * sticker to the most recent app.
 */
public class StickerPanel {

    private final Context context;
    private final RelativeLayout parent;
    private View view;
    private GridView grid;
    private StickerAdapter adapter;

    public StickerPanel(Context context, RelativeLayout parent) {
        this.context = context;
        this.parent = parent;
    }

    public void initialize() {
        view = LayoutInflater.from(context).inflate(R.layout.image_panel, parent, false);
        grid = (GridView) view.findViewById(R.id.panel_grid);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View itemView, int position, long id) {
                // The path is stored first because the share call takes no argument.
                AppConstants.imagePath = files().get(position);
                SoftKeyboard.instance.shareToRecentApp();
            }
        });
        // initialize must run before the other methods, which use the view, grid and adapter it
        // sets.
        reloadStickers();
    }

    /** The files shown; the GIF panel shows its own. */
    protected ArrayList<String> files() {
        return AppConstants.stickerList;
    }

    /** Shows AppConstants.stickerList anew, after it was loaded again. */
    public void reloadStickers() {
        adapter = new StickerAdapter();
        grid.setAdapter(adapter);
    }

    public void showStickers() {
        // Redraws the cells; files() is read again, so a replaced list is picked up too.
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
        // The connection is not kept; this panel acts only by sharing through SoftKeyboard.
        setShown(true);
    }

    class StickerAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // A null list gives an empty grid.
            return files() == null ? 0 : files().size();
        }

        @Override
        public Object getItem(int position) {
            return files().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled cells are reused; a new cell spans the column width and is 80 dp tall.
            ImageView image = (ImageView) convertView;
            if (image == null) {
                image = new ImageView(context);
                int size = SoftKeyboard.dpToPx(80, context);
                image.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size));
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }
            Glide.with(context).load(new File(files().get(position).replace("file://", ""))).into(image);
            return image;
        }
    }
}
