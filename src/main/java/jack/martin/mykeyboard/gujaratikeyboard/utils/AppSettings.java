/*
 * Stores the keyboard's options and theme values in one private SharedPreferences file, with a
 * getter and setter pair per key. Boolean options default to true, except the particle effect,
 * which defaults to false. Theme and icon getters go through getString: a key that was never
 * written reads as entry 0 of its own string-array resource. Other string keys, and the int keys,
 * use plain literal defaults. Every setter writes at once with commit(), so there is no batching,
 * and an instance can be made wherever a Context is at hand.
 */
package jack.martin.mykeyboard.gujaratikeyboard.utils;

import android.content.Context;
import android.content.SharedPreferences;

import jack.martin.mykeyboard.gujaratikeyboard.R;

/**
 * The keyboard's settings, one SharedPreferences key per value. The screens write them and the
 * keyboard and the adapters read them back. Until a theme is picked, the theme values are entry 0
 * of the simple_* theme arrays.
 */
public class AppSettings {
    /**
     * Every AppSettings opens this same file name, so a value written through one instance is read
     * back by any other instance in the same process.
     */
    private static final String FILE_NAME = "keyboard_settings";

    /**
     * Kept so that getString can resolve default arrays at read time rather than once at
     * construction.
     */
    private final Context context;
    private final SharedPreferences preferences;

    public AppSettings(Context context) {
        this.context = context;
        // MODE_PRIVATE keeps the file readable only by this app.
        this.preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns element 0 of the array, so each simple_* array used as a default must have at least
     * one entry, or the read throws.
     */
    private String firstOf(int arrayId) {
        return context.getResources().getStringArray(arrayId)[0];
    }

    /**
     * The null default tells an absent key from a stored one. A stored empty string is returned as
     * is, not replaced. Before any theme is picked, getThemeName() therefore yields entry 0 of
     * simple_theme_key_normal.
     */
    private String getString(String key, int defaultArrayId) {
        String value = preferences.getString(key, null);
        return value != null ? value : firstOf(defaultArrayId);
    }

    /**
     * commit() writes to disk before returning. Its success flag is discarded.
     */
    private void putString(String key, String value) {
        preferences.edit().putString(key, value).commit();
    }

    private void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).commit();
    }

    // Options of the settings panel.

    public boolean isAutoCapitalize() {
        return preferences.getBoolean("auto_capitalize", true);
    }

    public void setAutoCapitalize(boolean value) {
        putBoolean("auto_capitalize", value);
    }

    public boolean isSuggestionsEnabled() {
        return preferences.getBoolean("suggestions", true);
    }

    public void setSuggestions(boolean value) {
        putBoolean("suggestions", value);
    }

    public boolean isSpeechEnabled() {
        return preferences.getBoolean("voice", true);
    }

    public void setVoice(boolean value) {
        putBoolean("voice", value);
    }

    public boolean isVibrationEnabled() {
        return preferences.getBoolean("vibrate", true);
    }

    public void setVibrate(boolean value) {
        putBoolean("vibrate", value);
    }

    public boolean isPreviewEnabled() {
        return preferences.getBoolean("popup", true);
    }

    public void setPopup(boolean value) {
        putBoolean("popup", value);
    }

    public boolean isSoundEnabled() {
        return preferences.getBoolean("sound", true);
    }

    public void setSound(boolean value) {
        putBoolean("sound", value);
    }

    public boolean isEffectEnabled() {
        return preferences.getBoolean("effect", false);
    }

    public void setEffectEnabled(boolean value) {
        putBoolean("effect", value);
    }

    /** Index into AppConstants.effectIcons of the particle style. */
    public int getEffectIndex() {
        // No bounds check is made here. The caller must keep the index within the icon array it
        // indexes, and gets 0 until one is saved.
        return preferences.getInt("effect_index", 0);
    }

    public void setEffectIndex(int index) {
        preferences.edit().putInt("effect_index", index).commit();
    }

    /** The top-bar toggle: English letters on the qwerty layout are written in Gujarati. */
    public boolean isTransliterationOn() {
        return preferences.getBoolean("transliteration", true);
    }

    public void setTransliteration(boolean value) {
        putBoolean("transliteration", value);
    }

    /**
     * Only written in this class; no getter for slider_shown is present here.
     */
    public void setSliderShown(boolean value) {
        putBoolean("slider_shown", value);
    }

    public int getSessionCount() {
        return preferences.getInt("session_count", 0);
    }

    /**
     * Overwrites rather than increments, so callers read getSessionCount(), add to it, and save
     * the sum.
     */
    public void saveSessionCount(int count) {
        preferences.edit().putInt("session_count", count).commit();
    }

    /** Name of the raw resource played on a key press. */
    public String getSoundName() {
        // Uses a literal default instead of an array entry, so no theme array affects it.
        return preferences.getString("sound_theme", "default_sound");
    }

    public void setSoundTheme(String name) {
        putString("sound_theme", name);
    }

    /** Asset path of the keys' font. */
    public String getFontName() {
        return preferences.getString("font", "fonts/default.ttf");
    }

    public void setFont(String path) {
        putString("font", path);
    }

    // Theme values: drawable names, or colours as #rrggbb / #aarrggbb.

    /** Drawable of the top bar. */
    public String getBackgroundName() {
        return getString("top_background", R.array.simple_top_bg);
    }

    public void setTopBackground(String name) {
        putString("top_background", name);
    }

    /** Drawable behind the keys when the background comes from a theme. */
    public String getDefaultBgName() {
        return getString("background", R.array.simple_theme_background);
    }

    public void setBackground(String name) {
        putString("background", name);
    }

    /** A custom background drawable name, or the file of a live background. */
    public String getBgName() {
        // Unlike the theme getters, the default is a literal empty string, not an array entry.
        return preferences.getString("custom_background", "");
    }

    public void setCustomBackground(String name) {
        putString("custom_background", name);
    }

    /** Drawable of a normal key. */
    public String getThemeName() {
        return getString("key_normal", R.array.simple_theme_key_normal);
    }

    public void setKeyNormal(String name) {
        putString("key_normal", name);
    }

    public String getKeyPressedName() {
        return getString("key_pressed", R.array.simple_theme_key_pressed);
    }

    public void setKeyPressed(String name) {
        putString("key_pressed", name);
    }

    public String getSpecialKeyNormalName() {
        return getString("special_key_normal", R.array.simple_theme_special_key_normal);
    }

    public void setSpecialKeyNormal(String name) {
        putString("special_key_normal", name);
    }

    public String getSpecialKeyPressedName() {
        return getString("special_key_pressed", R.array.simple_theme_special_key_pressed);
    }

    public void setSpecialKeyPressed(String name) {
        putString("special_key_pressed", name);
    }

    /** Text colour of the keys and the top bar. */
    public String getTextColor() {
        // Falls back to entry 0 of simple_theme_foreground, like the other colour keys. The stored
        // text is a colour string, not a drawable name.
        return getString("foreground", R.array.simple_theme_foreground);
    }

    public void setForeground(String color) {
        putString("foreground", color);
    }

    public String getSpecialKeyTextColor() {
        return getString("special_key_foreground", R.array.simple_theme_special_key_foreground);
    }

    public void setSpecialKeyForeground(String color) {
        putString("special_key_foreground", color);
    }

    /** Secondary text colour; a theme sets it to its main foreground. */
    public void setForegroundAlt(String color) {
        // The key is written here but has no getter in this class.
        putString("foreground_alt", color);
    }

    // Top-bar icons.

    public String getMenuIconName() {
        // Each top-bar icon falls back to entry 0 of its own simple_* array, so a theme that sets
        // only some icons leaves the rest at their defaults.
        return getString("menu", R.array.simple_menu);
    }

    public void setMenu(String name) {
        putString("menu", name);
    }

    public String getEmojiIconName() {
        return getString("emoji", R.array.simple_emoji);
    }

    public void setEmoji(String name) {
        putString("emoji", name);
    }

    public String getArtIconName() {
        return getString("art", R.array.simple_art);
    }

    public void setArt(String name) {
        putString("art", name);
    }

    public String getStickerIconName() {
        return getString("sticker", R.array.simple_stk);
    }

    public void setSticker(String name) {
        putString("sticker", name);
    }

    public String getGifIconName() {
        return getString("gif", R.array.simple_gif);
    }

    public void setGif(String name) {
        putString("gif", name);
    }

    public String getMicIconName() {
        return getString("mic", R.array.simple_mic);
    }

    public void setMic(String name) {
        putString("mic", name);
    }

    public String getCloseIconName() {
        return getString("close", R.array.simple_close);
    }

    public void setClose(String name) {
        putString("close", name);
    }

    /** Transliteration switch icon while on. */
    public String getSwitchOnIconName() {
        return getString("enable", R.array.simple_enable);
    }

    public void setEnable(String name) {
        putString("enable", name);
    }

    /** Transliteration switch icon while off. */
    public String getSwitchOffIconName() {
        return getString("disable", R.array.simple_disable);
    }

    public void setDisable(String name) {
        putString("disable", name);
    }
}
