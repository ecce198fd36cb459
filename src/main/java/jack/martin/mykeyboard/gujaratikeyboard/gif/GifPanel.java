package jack.martin.mykeyboard.gujaratikeyboard.gif;

import android.content.Context;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import jack.martin.mykeyboard.gujaratikeyboard.dynamic_stickers.StickerPanel;
import jack.martin.mykeyboard.gujaratikeyboard.utils.AppConstants;

/**
 * The keyboard's GIF panel: the sticker panel's grid over the files in AppConstants.gifList; a tap
 * shares the GIF to the most recent app.
 */
public class GifPanel extends StickerPanel {

    public GifPanel(Context context, RelativeLayout parent) {
        super(context, parent);
    }

    @Override
    protected ArrayList<String> files() {
        return AppConstants.gifList;
    }

    /** Shows AppConstants.gifList anew, after it was loaded again. */
    public void reloadGifs() {
        reloadStickers();
    }

    public void showCachedGifs() {
        showStickers();
    }
}
