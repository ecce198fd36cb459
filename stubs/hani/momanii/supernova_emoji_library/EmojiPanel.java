// Stand-in for the emoji library, which no registry serves: the keyboard's emoji panel, a grid of
// emoji that commits the tapped one to the editor. Written from the callers; its layout is
// res/layout/emojicons.xml.
package hani.momanii.supernova_emoji_library;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputConnection;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jack.martin.mykeyboard.gujaratikeyboard.R;

/** initialize() builds the panel, getView() is its view, setInputConnection() is where tapped emoji go. */
public class EmojiPanel {
    private static final int[] EMOJI = {
            0x1F600, 0x1F601, 0x1F602, 0x1F603, 0x1F604, 0x1F605, 0x1F606, 0x1F609,
            0x1F60A, 0x1F60B, 0x1F60D, 0x1F618, 0x1F60E, 0x1F642, 0x1F914, 0x1F610,
            0x1F611, 0x1F644, 0x1F60F, 0x1F625, 0x1F62E, 0x1F634, 0x1F61C, 0x1F612,
            0x1F614, 0x1F622, 0x1F62D, 0x1F621, 0x1F631, 0x1F607, 0x1F44D, 0x1F44E,
            0x1F44F, 0x1F64F, 0x1F44B, 0x1F4AA, 0x2764, 0x1F494, 0x1F389, 0x1F525,
            0x2B50, 0x1F31E, 0x1F308, 0x1F339, 0x1F382, 0x1F381, 0x1F4AF, 0x2705
    };

    private final Context context;
    private final RelativeLayout container;
    private View view;
    private InputConnection inputConnection;

    public EmojiPanel(Context context, RelativeLayout container) {
        this.context = context;
        this.container = container;
    }

    /** Builds the panel's view. */
    public void initialize() {
        view = LayoutInflater.from(context).inflate(R.layout.emojicons, container, false);
        String[] emoji = new String[EMOJI.length];
        for (int i = 0; i < EMOJI.length; i++) {
            emoji[i] = new String(Character.toChars(EMOJI[i]));
        }
        GridView grid = (GridView) view.findViewById(R.id.emoji_grid);
        grid.setAdapter(new ArrayAdapter<String>(context, 0, emoji) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
                cell.setGravity(Gravity.CENTER);
                cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
                cell.setText(getItem(position));
                return cell;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View cell, int position, long id) {
                if (inputConnection != null) {
                    inputConnection.commitText((String) parent.getItemAtPosition(position), 1);
                }
            }
        });
    }

    /** Shows or hides the panel's container. */
    public void setShown(boolean shown) {
        container.setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    /** The panel's view, built by initialize(). */
    public View getView() {
        return view;
    }

    /** The editor connection tapped emoji are committed to. */
    public void setInputConnection(InputConnection inputConnection) {
        this.inputConnection = inputConnection;
    }
}
