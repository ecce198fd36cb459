package jack.martin.mykeyboard.gujaratikeyboard.utils;

/**
 * Receives the text that SpeechInputView recognised.
 */
public interface SpeechTextListener {
    void onSpeechText(String text);
}
