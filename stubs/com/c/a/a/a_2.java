// Stand-in for the colour picker library, which no registry serves: the positive button's
// listener, handed the chosen colour. Written from the callers.
package com.c.a.a;

import android.content.DialogInterface;

public interface a_2 {
    void a(DialogInterface dialog, int lastSelectedColor, Integer[] allColors);
}
