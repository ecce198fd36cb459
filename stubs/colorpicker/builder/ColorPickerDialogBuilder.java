// Stand-in for the colour picker library, which no registry serves: the builder of the picker
// dialog. Written from the callers.
package colorpicker.builder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.LinearLayout;

import colorpicker.ColorPickerView;
import colorpicker.OnColorSelectedListener;

/**
 * Builds an AlertDialog holding a swatch picker (and, when asked, a hex field the user may also
 * type a colour into); the positive listener gets the colour chosen last.
 */
public class ColorPickerDialogBuilder {
    private final Context context;
    private String title;
    private int initialColor = Color.WHITE;
    private ColorPickerView.WheelType type = ColorPickerView.WheelType.FLOWER;
    private int density = 10;
    private OnColorSelectedListener selectedListener;
    private String positiveText;
    private ColorPickerClickListener positiveListener;
    private String negativeText;
    private DialogInterface.OnClickListener negativeListener;
    private boolean showHexField;
    private int hexTextColor = Color.BLACK;

    private ColorPickerDialogBuilder(Context context) {
        this.context = context;
    }

    public static ColorPickerDialogBuilder with(Context context) {
        return new ColorPickerDialogBuilder(context);
    }

    /** Title. */
    public ColorPickerDialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    /** Colour selected when the dialog opens. */
    public ColorPickerDialogBuilder initialColor(int initialColor) {
        this.initialColor = initialColor;
        return this;
    }

    /** How the swatches are drawn. */
    public ColorPickerDialogBuilder wheelType(ColorPickerView.WheelType type) {
        this.type = type;
        return this;
    }

    /** Number of swatches in a row. */
    public ColorPickerDialogBuilder density(int density) {
        this.density = density;
        return this;
    }

    /** Told of each colour the user taps. */
    public ColorPickerDialogBuilder setOnColorSelectedListener(OnColorSelectedListener listener) {
        this.selectedListener = listener;
        return this;
    }

    /** Positive button, handed the chosen colour. */
    public ColorPickerDialogBuilder setPositiveButton(String text, ColorPickerClickListener listener) {
        positiveText = text;
        positiveListener = listener;
        return this;
    }

    /** Negative button. */
    public ColorPickerDialogBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        negativeText = text;
        negativeListener = listener;
        return this;
    }

    /** Whether the dialog shows the colour as an editable hex code. */
    public ColorPickerDialogBuilder showColorEdit(boolean showHexField) {
        this.showHexField = showHexField;
        return this;
    }

    /** Text colour of the hex field. */
    public ColorPickerDialogBuilder setColorEditTextColor(int color) {
        hexTextColor = color;
        return this;
    }

    public AlertDialog build() {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        final int[] chosen = {initialColor};
        final EditText hexField = new EditText(context);
        layout.addView(new ColorPickerView(context, type, density, initialColor, new OnColorSelectedListener() {
            @Override
            public void onColorSelected(int selectedColor) {
                chosen[0] = selectedColor;
                if (showHexField) {
                    hexField.setText(hex(selectedColor));
                }
                if (selectedListener != null) {
                    selectedListener.onColorSelected(selectedColor);
                }
            }
        }));
        if (showHexField) {
            hexField.setSingleLine(true);
            hexField.setTextColor(hexTextColor);
            hexField.setText(hex(initialColor));
            hexField.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    try {
                        // The alpha slider is off: only opaque colours leave the picker.
                        chosen[0] = Color.parseColor(s.toString().trim()) | 0xFF000000;
                    } catch (IllegalArgumentException ignored) {
                        // Not a colour yet; the last valid one stays chosen.
                    }
                }
            });
            layout.addView(hexField);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setView(layout);
        if (positiveText != null) {
            builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (positiveListener != null) {
                        positiveListener.onClick(dialog, chosen[0], new Integer[]{chosen[0]});
                    }
                }
            });
        }
        if (negativeText != null) {
            builder.setNegativeButton(negativeText, negativeListener);
        }
        return builder.create();
    }

    private static String hex(int color) {
        return String.format("#%08X", color);
    }
}
