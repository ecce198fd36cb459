/*
 * Builds the mic panel in code as a vertical layout: a status line at child 0 and a Speak button
 * at child 1. Tapping the button sends a free-form recognition intent to a SpeechRecognizer
 * created with the view. The language tag comes from the static micState, so one setMicState call
 * affects every instance. The nested RecognitionListener updates the status text. On results it
 * passes only the first match to the registered SpeechTextListener; with no listener set, results
 * are dropped.
 */
package jack.martin.mykeyboard.gujaratikeyboard.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import jack.martin.mykeyboard.gujaratikeyboard.R;

/**
 * The keyboard's mic panel: a tap starts the speech recognizer in the language of the mic state,
 * and the best result goes to the SpeechTextListener.
 */
public class SpeechInputView extends LinearLayout {

    /** 1 listens for Gujarati, 0 for English. */
    private static int micState = 0;

    /**
     * Created once per view in the constructor and public, so the panel's owner can reach it
     * directly.
     */
    public SpeechRecognizer speechRecognizer;
    /**
     * Null until setSpeechToTextListner is called; onResults checks for that.
     */
    private SpeechTextListener listener;
    private TextView statusText;

    public SpeechInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.parseColor("#303030"));

        statusText = new TextView(context);
        statusText.setTextColor(Color.WHITE);
        statusText.setGravity(Gravity.CENTER);
        statusText.setText(R.string.speech_tap);
        addView(statusText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // Added after statusText, so the button is child 1.
        Button micButton = new Button(context);
        micButton.setText("Speak");
        micButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startListening();
            }
        });
        addView(micButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // Created with this view's context; the listener is attached before any tap can start
        // listening.
        speechRecognizer = SpeechRecognizer.createSpeechRecognizer(context);
        speechRecognizer.setRecognitionListener(new SpeechListener());
    }

    /**
     * Static, so every SpeechInputView shares the value. 1 selects Gujarati and any other value
     * selects English.
     */
    public static void setMicState(int state) {
        micState = state;
    }

    public void setSpeechToTextListner(SpeechTextListener listener) {
        this.listener = listener;
    }

    private void startListening() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        // For example, micState 1 sends gu-IN, while 0 or 2 sends en-US.
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, micState == 1 ? "gu-IN" : "en-US");
        intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, getContext().getPackageName());
        // Shown before startListening, so the status reads as listening even if the recognizer
        // reports an error at once.
        statusText.setText(R.string.speech_listening);
        speechRecognizer.startListening(intent);
    }

    class SpeechListener implements RecognitionListener {
        @Override
        public void onReadyForSpeech(Bundle params) {
        }

        @Override
        public void onBeginningOfSpeech() {
        }

        @Override
        public void onRmsChanged(float rmsdB) {
        }

        @Override
        public void onBufferReceived(byte[] buffer) {
        }

        @Override
        public void onEndOfSpeech() {
        }

        @Override
        public void onError(int error) {
            // The recognizer stops on error; tapping Speak again builds a new intent and restarts
            // it.
            statusText.setText(R.string.speech_failed);
        }

        @Override
        public void onResults(Bundle results) {
            // The status is reset before delivery, whether or not any match arrived.
            statusText.setText(R.string.speech_tap);
            ArrayList<String> matches = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
            // Recognizers order matches best first. Later alternatives are ignored, and an empty
            // or missing list delivers nothing.
            if (matches != null && matches.size() > 0 && listener != null) {
                listener.onSpeechText(matches.get(0));
            }
        }

        @Override
        public void onPartialResults(Bundle partialResults) {
        }

        @Override
        public void onEvent(int eventType, Bundle params) {
        }
    }
}
