// Stand-in for the colour picker library, which no registry serves: the listener told of each
// colour the user taps. Written from the callers.
package colorpicker;

public interface OnColorSelectedListener {
    void onColorSelected(int selectedColor);
}
