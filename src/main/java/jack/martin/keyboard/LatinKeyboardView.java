/*
 * Paints every key itself in onDraw instead of calling the base drawing. Each frame it looks up
 * the theme's drawables by name and its text colours from AppSettings. It then draws each key's
 * background with a density-based inset, then the key's label or icon, and finally advances the
 * particle burst. showPressEffect creates a burst and invalidates. onDraw then reposts a redraw
 * every 16 ms until the burst reports it is finished, and then drops it. The typeface is reloaded
 * only when the stored font name changes.
 */
package jack.martin.keyboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

import java.util.List;

import jack.martin.mykeyboard.gujaratikeyboard.R;
import jack.martin.mykeyboard.gujaratikeyboard.c.ParticleSystem;
import jack.martin.mykeyboard.gujaratikeyboard.utils.AppSettings;

/**
 * Draws the keys in the chosen theme: key drawables and text colours by name from AppSettings,
 * the chosen font, and a particle burst at the pressed key while the effect is on.
 */
public class LatinKeyboardView extends KeyboardView {

    /**
     * Particle count handed to each new ParticleSystem.
     */
    private static final int PARTICLES = 10;

    private final AppSettings settings;
    private final Paint paint = new Paint();
    /**
     * The running burst, or null when none runs; a new press replaces a running burst.
     */
    private ParticleSystem particles;
    /**
     * Font name the cached typeface came from, so the asset is not reloaded on every draw.
     */
    private String fontName;
    private Typeface typeface = Typeface.DEFAULT;

    public LatinKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        settings = new AppSettings(context);
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Called as a key at (x, y) goes down: starts the particle burst there while the effect is on.
     */
    public void showPressEffect(int x, int y) {
        if (!settings.isEffectEnabled()) {
            return;
        }
        int centerX = x;
        int centerY = y;
        List<Keyboard.Key> keys = getKeyboard().getKeys();
        // The press point is matched against each key's top-left corner, and only an exact match
        // recentres the burst. For example, a 100×60 key at (0, 0) gives (50, 30); with no match
        // the burst starts at (x, y) as given.
        for (Keyboard.Key key : keys) {
            if (key.x == x && key.y == y) {
                centerX = x + key.width / 2;
                centerY = y + key.height / 2;
                break;
            }
        }
        // Key coordinates are relative to the keyboard, so the padding is added, as onDraw does,
        // to reach view coordinates.
        particles = new ParticleSystem(PARTICLES, centerX + getPaddingLeft(), centerY + getPaddingTop(), getContext());
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        Keyboard keyboard = getKeyboard();
        if (keyboard == null) {
            return;
        }
        paint.setTypeface(getTypeface());
        // The stored colours must be strings Color.parseColor accepts, such as "#FFFFFF"; anything
        // else throws here.
        int textColor = Color.parseColor(settings.getTextColor());
        int specialTextColor = Color.parseColor(settings.getSpecialKeyTextColor());
        // A name with no drawable resource yields null, and keys using it get no background.
        Drawable keyNormal = drawable(settings.getThemeName());
        Drawable keyPressed = drawable(settings.getKeyPressedName());
        Drawable specialNormal = drawable(settings.getSpecialKeyNormalName());
        Drawable specialPressed = drawable(settings.getSpecialKeyPressedName());
        float keyTextSize = getResources().getDimension(R.dimen.key_text_size);
        float labelTextSize = getResources().getDimension(R.dimen.key_label_text_size);
        // A gap of one pixel per 80 dpi, at least 1: 480 dpi gives 6 px, 120 dpi gives 1, 60 dpi
        // gives 1.
        int inset = Math.max(1, getResources().getDisplayMetrics().densityDpi / 80);

        int left = getPaddingLeft();
        int top = getPaddingTop();
        for (Keyboard.Key key : keyboard.getKeys()) {
            // A sticky key that is on (shift / caps lock) shows as pressed.
            boolean down = key.pressed || key.on;
            // Modifier keys take the special drawables, other keys the theme ones.
            Drawable background = key.modifier ? (down ? specialPressed : specialNormal) : (down ? keyPressed : keyNormal);
            int x = left + key.x;
            int y = top + key.y;
            if (background != null) {
                background.setBounds(x + inset, y + inset, x + key.width - inset, y + key.height - inset);
                background.draw(canvas);
            }
            if (key.label != null) {
                String label = adjustCase(keyboard, key.label.toString());
                paint.setColor(key.modifier ? specialTextColor : textColor);
                // Labels of two or more characters on single-code keys use the smaller label size;
                // for example, "abc" with one code. Single characters, and keys with several
                // codes, use the key size.
                paint.setTextSize(label.length() > 1 && key.codes.length < 2 ? labelTextSize : keyTextSize);
                // Centres the text vertically: a 60 px key, 30 px text and 6 px descent give a
                // baseline 42 px below the key's top.
                float baseline = y + (key.height + paint.getTextSize() - paint.descent()) / 2;
                canvas.drawText(label, x + key.width / 2f, baseline, paint);
            } else if (key.icon != null) {
                // The icon is centred at its intrinsic size and is not scaled to the key.
                int iconX = x + (key.width - key.icon.getIntrinsicWidth()) / 2;
                int iconY = y + (key.height - key.icon.getIntrinsicHeight()) / 2;
                key.icon.setBounds(iconX, iconY, iconX + key.icon.getIntrinsicWidth(), iconY + key.icon.getIntrinsicHeight());
                key.icon.draw(canvas);
            }
        }

        if (particles != null) {
            particles.updateAndDraw(canvas);
            if (particles.isFinished()) {
                particles = null;
            } else {
                // About 60 frames a second, until isFinished ends the loop.
                postInvalidateDelayed(16);
            }
        }
    }

    /** Single letters show in upper case while the keyboard is shifted. */
    private String adjustCase(Keyboard keyboard, String label) {
        // Up to two characters whose first is lower case are upper-cased, so "ab" becomes "AB".
        if (keyboard.isShifted() && label.length() < 3 && Character.isLowerCase(label.charAt(0))) {
            return label.toUpperCase();
        }
        return label;
    }

    private Drawable drawable(String name) {
        int id = getResources().getIdentifier(name, "drawable", getContext().getPackageName());
        // getIdentifier returns 0 when no drawable has that name.
        return id == 0 ? null : getResources().getDrawable(id);
    }

    /** The font chosen on the fonts tab, an asset path; the default font if it can't be loaded. */
    private Typeface getTypeface() {
        String name = settings.getFontName();
        // A null name keeps the current typeface. The name is recorded before loading, so a font
        // that fails to load falls back to the default and is not retried until the name changes.
        if (name != null && !name.equals(fontName)) {
            fontName = name;
            try {
                typeface = Typeface.createFromAsset(getContext().getAssets(), name);
            } catch (RuntimeException e) {
                typeface = Typeface.DEFAULT;
            }
        }
        return typeface;
    }
}
