/*
 * Extends the platform Keyboard so that, while keys are built from the layout XML, the key whose
 * first code is a newline is remembered. setImeOptions later relabels that key for the editor's
 * action. createKeyFromXml is called while the super constructor parses the layout, so enterKey is
 * already set once construction ends. A layout with no such key leaves it null, and setImeOptions
 * then does nothing.
 */
package jack.martin.keyboard;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.inputmethodservice.Keyboard;
import android.view.inputmethod.EditorInfo;

import jack.martin.mykeyboard.gujaratikeyboard.R;

/**
 * A keyboard layout from res/xml whose enter key is labelled for the editor's action.
 */
public class LatinKeyboard extends Keyboard {

    /**
     * Keep this field without an initializer: it is assigned from inside the super constructor,
     * and an initializer would run after that and reset it to null.
     */
    private Key enterKey;

    public LatinKeyboard(Context context, int xmlLayoutResId) {
        super(context, xmlLayoutResId);
    }

    /**
     * @param modeId the resource id of the row mode (R.integer.keyboard_normal / keyboard_email)
     */
    public LatinKeyboard(Context context, int xmlLayoutResId, int modeId) {
        super(context, xmlLayoutResId, modeId);
    }

    @Override
    protected Key createKeyFromXml(Resources res, Row parent, int x, int y, XmlResourceParser parser) {
        Key key = super.createKeyFromXml(res, parent, x, y, parser);
        // If several keys start with '\n', the last one parsed is kept.
        if (key.codes[0] == '\n') {
            enterKey = key;
        }
        return key;
    }

    /**
     * Labels the enter key for the action in the editor's imeOptions.
     */
    void setImeOptions(Resources res, int options) {
        if (enterKey == null) {
            return;
        }
        // The icons are cleared so the key shows only the label; LatinKeyboardView draws a label
        // in preference to an icon.
        enterKey.icon = null;
        enterKey.iconPreview = null;
        // IME_FLAG_NO_ENTER_ACTION is kept in the mask, so an editor that sets it never matches an
        // action case. For example, IME_ACTION_SEARCH plus that flag gives a value that is not
        // IME_ACTION_SEARCH and falls to the plain enter label.
        switch (options & (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION)) {
            case EditorInfo.IME_ACTION_GO:
                enterKey.label = res.getText(R.string.label_go_key);
                break;
            case EditorInfo.IME_ACTION_NEXT:
                enterKey.label = res.getText(R.string.label_next_key);
                break;
            case EditorInfo.IME_ACTION_SEARCH:
                enterKey.label = res.getText(R.string.label_search_key);
                break;
            case EditorInfo.IME_ACTION_SEND:
                enterKey.label = res.getText(R.string.label_send_key);
                break;
            case EditorInfo.IME_ACTION_DONE:
                enterKey.label = res.getText(R.string.label_done_key);
                break;
            default:
                enterKey.label = res.getText(R.string.label_enter_key);
                break;
        }
    }
}
