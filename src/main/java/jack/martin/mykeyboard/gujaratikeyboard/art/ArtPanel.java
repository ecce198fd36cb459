/*
 * Inflates the emojiarts list in initialize, which must run before setShown, getView or attach,
 * since they use the view. attach stores the editor's InputConnection and shows the panel. Each
 * tap on a row then commits that art string to the editor.
 */
package jack.martin.mykeyboard.gujaratikeyboard.art;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.view.inputmethod.InputConnection;

import jack.martin.mykeyboard.gujaratikeyboard.R;
import jack.martin.mykeyboard.gujaratikeyboard.utils.AppConstants;

/**
 * The keyboard's text art panel: lists AppConstants.emojiList, a tap commits the art to the editor.
 */
public class ArtPanel {

    private final Context context;
    private final RelativeLayout parent;
    private View view;
    private InputConnection inputConnection;

    public ArtPanel(Context context, RelativeLayout parent) {
        this.context = context;
        this.parent = parent;
    }

    public void initialize() {
        // The view is not added to parent here; the caller places getView() itself.
        view = LayoutInflater.from(context).inflate(R.layout.emojiarts, parent, false);
        ListView list = (ListView) view.findViewById(R.id.emojiarts_list);
        // The adapter holds the list object current now; loadEmojis assigns a new list, which
        // shows only after initialize runs again.
        list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, AppConstants.emojiList));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View itemView, int position, long id) {
                // Taps before attach do nothing.
                if (inputConnection != null) {
                    // A cursor position of 1 places the cursor right after the committed text.
                    inputConnection.commitText((String) adapterView.getItemAtPosition(position), 1);
                }
            }
        });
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
}
