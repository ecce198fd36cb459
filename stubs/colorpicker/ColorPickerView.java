// Stand-in for the colour picker library, which no registry serves: the picker view, a grid of
// colour swatches. Written from the callers.
package colorpicker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of swatches: `density` hues at full, pale and dark strength, then greys from white to
 * black. A tap selects a swatch and tells the listener.
 */
public class ColorPickerView extends LinearLayout {

    /** How the swatches are drawn. */
    public enum WheelType {
        /** Round swatches. */
        FLOWER
    }

    private final List<View> swatches = new ArrayList<View>();
    private final List<Integer> colors = new ArrayList<Integer>();
    private final WheelType type;
    private int selectedColor;
    private final OnColorSelectedListener listener;

    public ColorPickerView(Context context, WheelType type, int density, int initialColor, OnColorSelectedListener listener) {
        super(context);
        setOrientation(VERTICAL);
        this.type = type;
        this.listener = listener;
        selectedColor = initialColor;
        float[][] strengths = {{1f, 1f}, {0.45f, 1f}, {1f, 0.6f}};
        for (float[] strength : strengths) {
            LinearLayout row = newRow();
            for (int i = 0; i < density; i++) {
                addSwatch(row, Color.HSVToColor(new float[]{360f * i / density, strength[0], strength[1]}));
            }
        }
        LinearLayout greys = newRow();
        for (int i = 0; i < density; i++) {
            int v = density > 1 ? 255 - 255 * i / (density - 1) : 255;
            addSwatch(greys, Color.rgb(v, v, v));
        }
        mark();
    }

    private LinearLayout newRow() {
        LinearLayout row = new LinearLayout(getContext());
        int size = (int) (36 * getResources().getDisplayMetrics().density);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, size));
        return row;
    }

    private void addSwatch(LinearLayout row, final int color) {
        View swatch = new View(getContext());
        swatch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedColor = color;
                mark();
                listener.onColorSelected(color);
            }
        });
        LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
        params.setMargins(2, 2, 2, 2);
        row.addView(swatch, params);
        swatches.add(swatch);
        colors.add(color);
    }

    /** Redraws the swatches, the selected one with a dark ring. */
    private void mark() {
        for (int i = 0; i < swatches.size(); i++) {
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(type == WheelType.FLOWER ? GradientDrawable.OVAL : GradientDrawable.RECTANGLE);
            shape.setColor(colors.get(i));
            shape.setStroke(colors.get(i) == selectedColor ? 6 : 1, Color.DKGRAY);
            swatches.get(i).setBackground(shape);
        }
    }
}
