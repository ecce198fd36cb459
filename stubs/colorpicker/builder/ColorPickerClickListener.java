// Stand-in for the colour picker library, which no registry serves: the positive button's
// listener, handed the chosen colour. Written from the callers.
package colorpicker.builder;

import android.content.DialogInterface;

public interface ColorPickerClickListener {
    void onClick(DialogInterface dialog, int lastSelectedColor, Integer[] allColors);
}
