package jack.martin.keyboard;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Vibrator;
import android.provider.Telephony;
import android.support.v4.content.FileProvider;
import android.text.InputType;
import android.text.method.MetaKeyKeyListener;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import hani.momanii.supernova_emoji_library.EmojiPanel;
import hani.momanii.supernova_emoji_library.Helper.RepeatListener;

import jack.martin.mykeyboard.gujaratikeyboard.R;
import jack.martin.mykeyboard.gujaratikeyboard.activity.StartingActivity;
import jack.martin.mykeyboard.gujaratikeyboard.art.ArtPanel;
import jack.martin.mykeyboard.gujaratikeyboard.c.TransliterationDao;
import jack.martin.mykeyboard.gujaratikeyboard.dynamic_stickers.StickerPanel;
import jack.martin.mykeyboard.gujaratikeyboard.gif.GifPanel;
import jack.martin.mykeyboard.gujaratikeyboard.b.WordSuggester;
import jack.martin.mykeyboard.gujaratikeyboard.utils.AppConstants;
import jack.martin.mykeyboard.gujaratikeyboard.utils.AppSettings;
import jack.martin.mykeyboard.gujaratikeyboard.utils.ConnectivityHelper;
import jack.martin.mykeyboard.gujaratikeyboard.utils.KeyboardMode;
import jack.martin.mykeyboard.gujaratikeyboard.utils.AppFlags;
import jack.martin.mykeyboard.gujaratikeyboard.utils.SpeechInputView;
import jack.martin.mykeyboard.gujaratikeyboard.utils.SpeechTextListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;

import suggestionclient.SuggestionClient;

public class SoftKeyboard extends InputMethodService implements KeyboardView.OnKeyboardActionListener {

    public static SharedPreferences prefs;
    public static SoftKeyboard instance;
    public static AppSettings settings;

    TextView fastHindiText;


    TransliterationDao transliterator;

    ImageView switchButton;


    LinearLayout suggestionsLayout, keyboardLayout;

    ImageView backgroundImage;

    LinearLayout micLayout;


    SpeechInputView speechView;
    SpeechTextListener speechListener;


    RelativeLayout transliterationLayout;

    LinearLayout suggestionsScroll;

    private static final String TAG = "SoftKeyboard";
    private WordSuggester predictor;
    private ArrayList<String> candidates;
    private int emojiClicks = 0;
    private FrameLayout rootView = null;
    private boolean emojiPanelShown = false;
    private boolean transliterationOn = false;
    private StringBuilder composingText = new StringBuilder();
    int deleteOffset = 1;
    String currentWord = "";
    private CompletionInfo[] completions;

    private LatinKeyboardView keyboardView;
    private LatinKeyboard symbolsKeyboard;
    private LatinKeyboard subLangSymbolsKeyboard;
    private LatinKeyboard subLangSymbolsShiftKeyboard;
    private LatinKeyboard emailKeyboard;
    private LatinKeyboard symbolsShiftKeyboard;
    private LatinKeyboard numericKeyboard;
    private LatinKeyboard qwertyKeyboard;
    private LatinKeyboard otherKeyboard;
    private LatinKeyboard otherShiftKeyboard;
    private LatinKeyboard currentKeyboard;

    private boolean capsLock;
    private long metaState;
    private long lastShiftTapTime;
    private int lastMaxWidth;

    private String wordSeparators;
    private boolean suggestionsEnabled;
    private boolean completionOn;

    private ImageView emojiButton;
    private ImageView gifButton;
    private ImageView artButton;
    private ImageView stickerButton;
    private ImageView menuButton;
    private ImageView micButton;
    private ImageView closeButton;

    private RelativeLayout emojiLayout;
    private RelativeLayout artLayout;
    private RelativeLayout stickerLayout;
    private RelativeLayout gifLayout;
    private RelativeLayout menuLayout;
    private RelativeLayout topLayout;

    private int backspaceRun;
    private int sessionCounter; //Number of times keyboard was used

    private RequestQueue requestQueue;
    private String requestUrl = System.getProperty("inputtools.url", "https://inputtools.google.com/request");
    private SuggestionClient suggestionClient = new SuggestionClient(requestUrl);

    private EmojiPanel emojiPanel = null;
    private ArtPanel artPanel = null;
    private StickerPanel stickerPanel = null;
    private GifPanel gifPanel = null;

    public static int dpToPx(float dp, Context ctx) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, ctx.getResources().getDisplayMetrics());
    }

    public static String getDefaultSmsPackage(Context context) {
        String packageName;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                packageName = Telephony.Sms.getDefaultSmsPackage(context);
            } else {
                // Get the list of all sms apps
                Intent sendIntent = new Intent(Intent.ACTION_VIEW).addCategory(Intent.CATEGORY_DEFAULT).setType("vnd.android-dir/mms-sms");
                List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentActivities(sendIntent, 0);
                // If there is no sms app
                if (resolveInfos == null || resolveInfos.isEmpty()) {
                    return "com.android.mms";
                }
                // Get the first one
                packageName = resolveInfos.get(0).activityInfo.packageName;
            }
        } catch (Exception ex) {
            packageName = "com.android.mms";
        }
        return packageName;
    }

    public SoftKeyboard() {
        instance = this;
    }

    /**
     * Helper to determine if a given character code is alphabetic.
     */
    private boolean isAlphabet(int code) {
        if (Character.isLetter(code)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Appends a character to the composing text and updates the suggestion strip.
     */
    private void appendCharacter(int primaryCode, int[] keyCodes) {
        if (isInputViewShown()) {
            if (keyboardView.isShifted()) {
                primaryCode = Character.toUpperCase(primaryCode);
            }
        }
        if (isAlphabet(primaryCode) && suggestionsEnabled) {
            composingText.append((char) primaryCode);
            getCurrentInputConnection().setComposingText(composingText, 1);
            updateShiftState(getCurrentInputEditorInfo());
        } else {
            composingText.append((char) primaryCode);
            getCurrentInputConnection().setComposingText(composingText, 1);
        }

        currentWord = composingText.toString();
        deleteOffset = currentWord.length() + 1;
        if (settings.isTransliterationOn() && settings.isSuggestionsEnabled() && keyboardView.getKeyboard() == qwertyKeyboard) {
            requestSuggestions(currentWord);
            suggestionsScroll.setVisibility(View.VISIBLE);
            menuButton.setVisibility(View.GONE);
            micButton.setVisibility(View.GONE);
            transliterationLayout.setVisibility(View.GONE);
            emojiButton.setVisibility(View.GONE);
            artButton.setVisibility(View.GONE);
            stickerButton.setVisibility(View.GONE);
            gifButton.setVisibility(View.GONE);
        } else if (!settings.isTransliterationOn() && settings.isSuggestionsEnabled() && keyboardView.getKeyboard() == qwertyKeyboard) {
            updateSuggestions();
        } else {
            if (settings.isTransliterationOn() && transliterationOn && currentKeyboard == qwertyKeyboard)
                requestSuggestions(currentWord);
            suggestionsScroll.setVisibility(View.GONE);
            menuButton.setVisibility(View.VISIBLE);
            if (settings.isSpeechEnabled())
                micButton.setVisibility(View.VISIBLE);
            else
                micButton.setVisibility(View.GONE);
            if (keyboardView.getKeyboard() == qwertyKeyboard) {
                transliterationLayout.setVisibility(View.VISIBLE);
            } else {
                transliterationLayout.setVisibility(View.GONE);
            }
            emojiButton.setVisibility(View.VISIBLE);
            artButton.setVisibility(View.VISIBLE);
            stickerButton.setVisibility(View.VISIBLE);
            gifButton.setVisibility(View.VISIBLE);

        }

    }

    /**
     * Helper to update the shift state of our keyboard based on the initial
     * editor state.
     */
    private void updateShiftState(EditorInfo attr) {
        if (attr != null && keyboardView != null && qwertyKeyboard == keyboardView.getKeyboard()) {
            int caps = 0;
            EditorInfo ei = getCurrentInputEditorInfo();
            if (ei != null && ei.inputType != InputType.TYPE_NULL) {
                caps = getCurrentInputConnection().getCursorCapsMode(attr.inputType);
            }
            keyboardView.setShifted(capsLock || caps != 0);
        }
    }

    /**
     * Sends a separator character to the editor; digits and enter go as key events.
     */
    private void commitCode(int primaryCode) {
        if (primaryCode == '\n') {
            sendDownUpKeyEvents(KeyEvent.KEYCODE_ENTER);
        } else {
            if (primaryCode >= '0' && primaryCode <= '9') {
                sendDownUpKeyEvents(primaryCode - '0' + KeyEvent.KEYCODE_0);
            } else {
                getCurrentInputConnection().commitText(String.valueOf((char) primaryCode), 1);
            }
        }
    }

    /**
     * Helper to commit any text being composed in to the editor.
     */
    private void commitComposing(InputConnection ic) {
        if (composingText.length() > 0) {
            ic.commitText(composingText, 1);
            composingText.setLength(0);
            if (settings.isSuggestionsEnabled() && !settings.isTransliterationOn() && currentKeyboard == qwertyKeyboard) {
                updateSuggestions();
            }
        }
    }

    /**
     * Helper to switch the keyboard to a given layout.
     */
    private void switchKeyboard(LatinKeyboard useKeyboard) {
        emojiLayout.setVisibility(View.GONE);
        artLayout.setVisibility(View.GONE);
        stickerLayout.setVisibility(View.GONE);
        gifLayout.setVisibility(View.GONE);
        micLayout.setVisibility(View.GONE);
        keyboardView.setVisibility(View.VISIBLE);
        emojiPanelShown = false;
        EditorInfo attrs = getCurrentInputEditorInfo();

        // Apply the selected keyboard to the input view.
        useKeyboard.setImeOptions(getResources(), attrs.imeOptions);

        keyboardView.setKeyboard(useKeyboard);

    }

    /**
     * Helper to handle a key event from the hardware keyboard.
     */
    private boolean keyDown(int keyCode, KeyEvent event) {
        // Capture meta states.
        metaState = MetaKeyKeyListener.handleKeyDown(metaState, keyCode, event);
        int c = event.getUnicodeChar(MetaKeyKeyListener.getMetaState(metaState));
        metaState = MetaKeyKeyListener.adjustMetaAfterKeypress(metaState);

        InputConnection ic = getCurrentInputConnection();
        if (c != 0 && ic != null) {
            // Strip the combining accent flag.
            if ((c & KeyCharacterMap.COMBINING_ACCENT) != 0) {
                c = c & KeyCharacterMap.COMBINING_ACCENT_MASK;
            }
            if (composingText.length() > 0) {
                char accent = composingText.charAt(composingText.length() - 1);
                int composed = KeyEvent.getDeadChar(accent, c);

                if (composed != 0) {
                    c = composed;
                    composingText.setLength(composingText.length() - 1);
                }
            }
            onKey(c, null);
            return true;
        }
        return false;
    }

    /**
     * Loads settings and preferences and creates the request queue.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        wordSeparators = getResources().getString(R.string.word_separators);

        settings = new AppSettings(getApplicationContext());
        sessionCounter = settings.getSessionCount();

        prefs = getSharedPreferences(AppConstants.prefsName, Context.MODE_PRIVATE);
        requestQueue = Volley.newRequestQueue(this);

        speechListener = new CommitSpeechText();


    }

    /**
     * Creates the keyboard layouts; skipped when the available width is unchanged.
     */
    @Override
    public void onInitializeInterface() {
        if (otherKeyboard != null) {
            int displayWidth = getMaxWidth();

            if (displayWidth == lastMaxWidth) {
                return;

            } else {
                lastMaxWidth = displayWidth;
            }
        }

        // Get keyboard layout XML files.
        numericKeyboard = new LatinKeyboard(this, R.xml.numeric);
        qwertyKeyboard = new LatinKeyboard(this, R.xml.qwerty, R.integer.keyboard_normal);
        emailKeyboard = new LatinKeyboard(this, R.xml.qwerty, R.integer.keyboard_email);
        symbolsKeyboard = new LatinKeyboard(this, R.xml.symbols);
        subLangSymbolsKeyboard = new LatinKeyboard(this, R.xml.sub_lang_symbols);
        symbolsShiftKeyboard = new LatinKeyboard(this, R.xml.symbols_shift);
        subLangSymbolsShiftKeyboard = new LatinKeyboard(this, R.xml.sub_lang_symbols_shift);
        otherKeyboard = new LatinKeyboard(this, R.xml.other);
        otherShiftKeyboard = new LatinKeyboard(this, R.xml.other_shift);

        if (transliterator != null)
            transliterator.database.close();
        transliterator = new TransliterationDao(getApplicationContext());
        transliterator = transliterator.open();
    }


    /**
     * Set the initial state of the keyboard on start input.
     */
    @Override
    public void onStartInput(EditorInfo attr, boolean restarting) {
        super.onStartInput(attr, restarting);
        composingText.setLength(0);
        if (settings.isSuggestionsEnabled() && !settings.isTransliterationOn() && currentKeyboard == qwertyKeyboard) {
            updateSuggestions();
        }
        // Select a keyboard based on the input type of the editor.
        suggestionsEnabled = false;
        completionOn = false;
        completions = null;
        if (!restarting) {
            // Clear shift states.
            metaState = 0;
        }
        suggestionsEnabled = false;

        switch (attr.inputType & InputType.TYPE_MASK_CLASS) {
            case InputType.TYPE_CLASS_NUMBER:
            case InputType.TYPE_CLASS_PHONE:
            case InputType.TYPE_CLASS_DATETIME:
                // Numbers, phones and dates use the numeric keyboard.
                currentKeyboard = numericKeyboard;
                KeyboardMode.numericKeyboard = numericKeyboard;
                break;

            case InputType.TYPE_CLASS_TEXT:
                // This is general text editing. We will default to the
                // normal alphabetic keyboard, but check for a few things.
                suggestionsEnabled = true;
                currentKeyboard = qwertyKeyboard;
                int variation = attr.inputType & InputType.TYPE_MASK_VARIATION;
                // Passwords get no suggestions.
                if (variation == InputType.TYPE_TEXT_VARIATION_PASSWORD
                        || variation == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
                    currentKeyboard = qwertyKeyboard;
                    suggestionsEnabled = false;
                }
                // E-mail, URI and filter fields use the e-mail layout.
                if (variation == InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                        || variation == InputType.TYPE_TEXT_VARIATION_URI
                        || variation == InputType.TYPE_TEXT_VARIATION_FILTER) {
                    currentKeyboard = emailKeyboard;
                    suggestionsEnabled = false;
                }
                if ((attr.inputType & InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE) != 0) {
                    suggestionsEnabled = false;
                    completionOn = isFullscreenMode();
                }

                // Update the caps-lock status for the current cursor position.
                updateShiftState(attr);
                break;

            default:
                // For all unknown input types, default to the alphabetic
                // keyboard with no special features.
                currentKeyboard = qwertyKeyboard;
                updateShiftState(attr);
        }

        if (currentKeyboard == otherKeyboard) {
            suggestionsEnabled = false;
        }

        if (suggestionsEnabled) {
            predictor = new WordSuggester(this);
        }

        KeyboardMode.currentKeyboard = currentKeyboard;

        // Apply the selected keyboard to the input view.
        currentKeyboard.setImeOptions(getResources(), attr.imeOptions);

    }

    /**
     * Called by the framework when your view for creating input needs to be
     * generated.
     */
    @Override
    public View onCreateInputView() {
        return createKeyboardView();
    }

    /**
     * Suggestions are shown inside the input view, so there is no candidates view.
     */
    @Override
    public View onCreateCandidatesView() {
        return null;

    }

    @Override
    public void onDisplayCompletions(CompletionInfo[] completionInfos) {
        if (completionOn) {
            completions = completionInfos;
            if (completionInfos == null) {
                showCandidates(null, false, false);
                return;
            }
            List<String> stringList = new ArrayList<>();
            for (CompletionInfo ci : completionInfos) {
                if (ci != null) {
                    stringList.add(ci.getText().toString());
                }
            }
            showCandidates(stringList, true, true);
        }
    }

    /**
     * Inflates and wires up the whole keyboard UI.
     */
    private View createKeyboardView() {
        currentWord = "";
        deleteOffset = 1;
        if (rootView != null) {
            rootView.removeAllViews();
        }

        rootView = (FrameLayout) getLayoutInflater().inflate(R.layout.input, null);

        keyboardLayout = (LinearLayout) rootView.findViewById(R.id.ll_keyboard);
        backgroundImage = (ImageView) rootView.findViewById(R.id.ivmainbg);
        suggestionsLayout = (LinearLayout) rootView.findViewById(R.id.ll_suggessions);
        suggestionsScroll = (LinearLayout) rootView.findViewById(R.id.sv_suggessions);
        micButton = (ImageView) rootView.findViewById(R.id.btn_mic);
        menuButton = (ImageView) rootView.findViewById(R.id.ivMenu);
        closeButton = (ImageView) rootView.findViewById(R.id.ivclose);
        fastHindiText = (TextView) rootView.findViewById(R.id.tvfasthindi);
        menuLayout = (RelativeLayout) rootView.findViewById(R.id.customMenulay);

        hideMenuLayout();

        speechView = new SpeechInputView(this, null);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestHideSelf(0);
                stopListening();
            }
        });

        menuButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                keyboardView.setVisibility(View.VISIBLE);
                emojiLayout.setVisibility(View.GONE);
                micLayout.setVisibility(View.GONE);
                artLayout.setVisibility(View.GONE);
                stickerLayout.setVisibility(View.GONE);
                gifLayout.setVisibility(View.GONE);
                stopListening();
                int height = keyboardView.getHeight();
                int width = keyboardView.getWidth();

                height = height - dpToPx(15, SoftKeyboard.this.getApplicationContext());
                width = width - dpToPx(20, SoftKeyboard.this.getApplicationContext());

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
                menuLayout.setLayoutParams(params);
                toggleMenuLayout();
            }
        });
        transliterationLayout = (RelativeLayout) rootView.findViewById(R.id.ll_transliteration);
        micLayout = (LinearLayout) rootView.findViewById(R.id.ll_mic);
        switchButton = (ImageView) rootView.findViewById(R.id.iv_switch);
        emojiButton = (ImageView) rootView.findViewById(R.id.btn_emoji);
        artButton = (ImageView) rootView.findViewById(R.id.btn_art);
        stickerButton = (ImageView) rootView.findViewById(R.id.btn_stk);
        gifButton = (ImageView) rootView.findViewById(R.id.btn_gif);
        suggestionsLayout.removeAllViews();
        suggestionsScroll.setVisibility(View.GONE);
        menuButton.setVisibility(View.VISIBLE);
        if (settings.isSpeechEnabled())
            micButton.setVisibility(View.VISIBLE);
        else
            micButton.setVisibility(View.GONE);


        emojiButton.setVisibility(View.VISIBLE);
        artButton.setVisibility(View.VISIBLE);
        stickerButton.setVisibility(View.VISIBLE);
        gifButton.setVisibility(View.VISIBLE);

        emojiLayout = (RelativeLayout) rootView.findViewById(R.id.emoji_keyboard_layout);
        artLayout = (RelativeLayout) rootView.findViewById(R.id.rlart);
        stickerLayout = (RelativeLayout) rootView.findViewById(R.id.rlstk);
        gifLayout = (RelativeLayout) rootView.findViewById(R.id.rlgif);
        topLayout = (RelativeLayout) rootView.findViewById(R.id.rltopkb);

        emojiButton.setOnClickListener(new EmojiClickListener());
        artButton.setOnClickListener(new ArtClickListener());
        stickerButton.setOnClickListener(new StickerClickListener());
        gifButton.setOnClickListener(new GifClickListener());
        micButton.setOnClickListener(new MicClickListener());

        keyboardView = (LatinKeyboardView) rootView.findViewById(R.id.keyboard);
        keyboardView.setOnKeyboardActionListener(this);
        switchKeyboard(otherKeyboard);


        // Hide Emoji Panel
        emojiLayout.setVisibility(View.GONE);
        artLayout.setVisibility(View.GONE);
        stickerLayout.setVisibility(View.GONE);
        gifLayout.setVisibility(View.GONE);
        keyboardView.setVisibility(View.VISIBLE);
        emojiPanelShown = false;
        deleteOffset = 1;
        currentWord = "";

        if (keyboardView.getKeyboard() == qwertyKeyboard) {
            transliterationLayout.setVisibility(View.VISIBLE);
        } else {
            transliterationLayout.setVisibility(View.GONE);
        }

        setupEmojiPanel();
        setupArtPanel();
        setupStickerPanel();
        setupGifPanel();
        setupMenuPopup();

        return rootView;
    }


    private void setupEmojiPanel() {
        emojiPanel = new EmojiPanel(getApplicationContext(), emojiLayout);
        emojiPanel.initialize();
        emojiPanel.setShown(false);
        ImageButton backspace = (ImageButton) emojiPanel.getView().findViewById(R.id.emojis_backspace);
        backspace.setOnTouchListener(new RepeatListener(400, 100, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleBackspace();
            }
        }));
        emojiPanel.setInputConnection(getCurrentInputConnection());
        emojiLayout.removeAllViews();
        emojiLayout.addView(emojiPanel.getView());
    }

    private void setupArtPanel() {
        if (AppConstants.emojiList == null || AppConstants.emojiList.size() == 0)
            AppConstants.loadEmojis(getApplicationContext());

        artPanel = new ArtPanel(getApplicationContext(), artLayout);
        artPanel.initialize();
        artPanel.setShown(false);

        ImageButton backspace = (ImageButton) artPanel.getView().findViewById(R.id.emojiarts_backspace);
        backspace.setOnTouchListener(new RepeatListener(400, 100, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleBackspace();
            }
        }));
    }

    private void setupStickerPanel() {
        if (AppConstants.stickerPath == null || AppConstants.stickerPath.equals("")) {
            String state = Environment.getExternalStorageState();
            AppConstants.setupStorage(getApplicationContext(), state, prefs);
        }
        if (AppConstants.stickerList == null || AppConstants.stickerList.size() == 0)
            AppConstants.loadStickers();

        stickerPanel = new StickerPanel(getApplicationContext(), stickerLayout);
        stickerPanel.initialize();
        stickerPanel.setShown(false);

    }

    private void setupGifPanel() {
        if (AppConstants.gifPath == null || AppConstants.gifPath.equals("")) {
            String state = Environment.getExternalStorageState();
            AppConstants.setupStorage(getApplicationContext(), state, prefs);
        }
        if (AppConstants.gifList == null || AppConstants.gifList.size() == 0)
            AppConstants.loadGifs();

        gifPanel = new GifPanel(getApplicationContext(), gifLayout);
        gifPanel.initialize();
        gifPanel.setShown(false);
    }

    private void setupMenuPopup() {
        LayoutInflater inflater = getLayoutInflater();
        View popupView = inflater.inflate(R.layout.menu_poup_kb, null);
        ((View) popupView.findViewById(R.id.btnTheme)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                hideMenuLayout();
                hideWindow();
                Intent intent = new Intent(getApplicationContext(), StartingActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AppFlags.startTab = 1;
                startActivity(intent);
            }
        });
        ((View) popupView.findViewById(R.id.btnSetting)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                hideMenuLayout();
                hideWindow();
                Intent intent = new Intent(getApplicationContext(), StartingActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AppFlags.startTab = 2;
                startActivity(intent);
            }
        });
        menuLayout.setGravity(Gravity.LEFT);
        menuLayout.addView(popupView);
    }

    /**
     * Handle backspace
     */
    private void handleBackspace() {
        InputConnection ic = getCurrentInputConnection();

        AppConstants.suggestedWord = "";
        if (ic != null) {
            backspaceRun++;
            ic.beginBatchEdit();
            int length = composingText.length();
            if (length <= 0) {
                if (settings.isSuggestionsEnabled() && !settings.isTransliterationOn() && currentKeyboard == qwertyKeyboard) {
                    updateSuggestions();
                }
                sendDownUpKeyEvents(KeyEvent.KEYCODE_DEL);
                if (backspaceRun > 20) {
                    sendDownUpKeyEvents(KeyEvent.KEYCODE_DEL);
                }
                currentWord = "";
            } else {
                if (length > 1) {
                    currentWord = composingText.delete(length - 1, length).toString();
                    ic.setComposingText(composingText, 1);
                    if (settings.isSuggestionsEnabled() && !settings.isTransliterationOn() && currentKeyboard == qwertyKeyboard) {
                        updateSuggestions();
                    }
                } else {
                    currentWord = "";
                    if (backspaceRun > 20) {
                        composingText.setLength(0);
                        ic.setComposingText("", 1);

                    } else {
                        composingText.delete(length - 1, length);
                        ic.setComposingText(composingText, 1);
                        if (settings.isSuggestionsEnabled() && !settings.isTransliterationOn() && currentKeyboard == qwertyKeyboard) {
                            updateSuggestions();
                        }
                    }
                }
            }
            ic.endBatchEdit();
            updateShiftState(getCurrentInputEditorInfo());
            if (deleteOffset > 1) {
                deleteOffset--;
            }
            suggestionsLayout.removeAllViews();
            deleteOffset = currentWord.length() + 1;
            suggestionsScroll.setVisibility(View.GONE);
            menuButton.setVisibility(View.VISIBLE);
            if (settings.isSpeechEnabled())
                micButton.setVisibility(View.VISIBLE);
            else
                micButton.setVisibility(View.GONE);

            if (keyboardView.getKeyboard() == qwertyKeyboard) {
                transliterationLayout.setVisibility(View.VISIBLE);
            } else {
                transliterationLayout.setVisibility(View.GONE);
            }
            emojiButton.setVisibility(View.VISIBLE);
            artButton.setVisibility(View.VISIBLE);
            stickerButton.setVisibility(View.VISIBLE);
            gifButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Helper to handle input from the shift button, either locking or changing
     * the keyboard shift state.
     */
    private void handleShift() {
        if (keyboardView == null) {
            return;
        }

        Keyboard current = keyboardView.getKeyboard();
        if (qwertyKeyboard == current || emailKeyboard == current) {
            // Alphabet keyboard

            toggleCapsLock();
            keyboardView.setShifted(capsLock || !keyboardView.isShifted());

        } else if (current == symbolsKeyboard) {
            symbolsKeyboard.setShifted(true);
            switchKeyboard(symbolsShiftKeyboard);
            symbolsShiftKeyboard.setShifted(true);
        } else if (current == symbolsShiftKeyboard) {
            symbolsShiftKeyboard.setShifted(false);
            switchKeyboard(symbolsKeyboard);
            symbolsKeyboard.setShifted(false);
        } else if (current == subLangSymbolsKeyboard) {
            subLangSymbolsKeyboard.setShifted(true);
            switchKeyboard(subLangSymbolsShiftKeyboard);
            subLangSymbolsShiftKeyboard.setShifted(true);
        } else if (current == subLangSymbolsShiftKeyboard) {
            subLangSymbolsShiftKeyboard.setShifted(false);
            switchKeyboard(subLangSymbolsKeyboard);
            subLangSymbolsKeyboard.setShifted(false);
        } else if (current == otherKeyboard) {
            otherKeyboard.setShifted(true);
            switchKeyboard(otherShiftKeyboard);
            otherShiftKeyboard.setShifted(true);
        } else if (current == otherShiftKeyboard) {
            otherShiftKeyboard.setShifted(false);
            switchKeyboard(otherKeyboard);
            otherKeyboard.setShifted(false);
        }
    }

    /**
     * Helper to close the softkeyboard.
     */
    private void closeKeyboard() {
        stopListening();
        InputConnection ic = getCurrentInputConnection();
        commitComposing(ic);
        requestHideSelf(0);
        keyboardView.closing();
    }

    /**
     * Helper to activate or deactivate caps lock.
     */
    private void toggleCapsLock() {
        long now = System.currentTimeMillis();
        if (lastShiftTapTime + 600 > now) {
            capsLock = !capsLock;
            lastShiftTapTime = 0;
        } else {
            lastShiftTapTime = now;
        }
    }

    /**
     * Returns the characters that end a word, i.e. space, period, comma,
     * semicolon, etc.
     */
    private String getWordSeparators() {
        return wordSeparators;
    }

    private void updateSuggestions() {
        if (completionOn || !suggestionsEnabled) {
            /* Don't show suggestions */
        } else if (composingText.length() > 0) {
            DictionaryTask task = new DictionaryTask();
            candidates = new ArrayList<String>();
            candidates.add(composingText.toString());
            task.setLanguage(currentKeyboard);
            task.execute(composingText.toString());
        } else {
            showCandidates(null, false, false);
        }
    }

    private class DictionaryTask extends AsyncTask<String, Integer, ArrayList<String>> {
        private String language;

        @Override
        protected ArrayList<String> doInBackground(String... params) {
            return lookupWords(params);
        }

        void setLanguage(LatinKeyboard keyboard) {
            if (keyboard == qwertyKeyboard) {
                language = "english";
            }

        }

        protected ArrayList<String> lookupWords(String... params) {
            String word = params[0];
            ArrayList<String> found = predictor.suggest(word, language);
            if (found.size() == 0) {
                found.add(params[0]);
            }
            return found;
        }

        @Override
        protected void onPostExecute(ArrayList<String> result) {
            showResults(result);
        }

        protected void showResults(ArrayList<String> result) {
            candidates = result;
            suggestionsScroll.setVisibility(View.VISIBLE);
            menuButton.setVisibility(View.GONE);
            micButton.setVisibility(View.GONE);
            transliterationLayout.setVisibility(View.GONE);
            emojiButton.setVisibility(View.GONE);
            artButton.setVisibility(View.GONE);
            stickerButton.setVisibility(View.GONE);
            gifButton.setVisibility(View.GONE);
            showCandidates(result, true, true);
        }
    }

    public void stopListening(){
        try {
            speechView.speechRecognizer.stopListening();
        }catch (Exception e) {
            
        }
    }

    public void shareImageTo(String packageName) {
        try {

            String appname = getResources().getString(R.string.app_name);
            Intent share = new Intent(Intent.ACTION_SEND);
            share.putExtra(Intent.EXTRA_SUBJECT, appname);
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".fileprovider",
                        new File(AppConstants.imagePath.replace("file://", "")));
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(new File(AppConstants.imagePath.replace("file://", "")));
            }
            share.setType("image/png");
            share.putExtra(Intent.EXTRA_STREAM, uri);
            share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            if (AppConstants.sharePackages.contains(packageName)) {
                share.setPackage(packageName);
            } else if (packageName.equals(getDefaultSmsPackage(getApplicationContext()))) {
                packageName = getDefaultSmsPackage(getApplicationContext());
                share.setPackage(packageName);

            }

            startActivity(share);
        } catch (Exception e) {
            Log.v("Exception :", String.valueOf(e.getMessage()));
            Toast.makeText(getApplicationContext(), "Unable to share!", Toast.LENGTH_LONG).show();
        }
    }

    public void requestSuggestions(String sequence) {
        if (settings.isSuggestionsEnabled()) {
            suggestionsScroll.setVisibility(View.VISIBLE);
        } else {
            suggestionsScroll.setVisibility(View.GONE);
        }
        requestQueue.cancelAll("REQUEST_TAG");
        if (isPasswordInput()) {
            return;
        }
        new SuggestionTask().execute(sequence.toLowerCase());
    }

    private boolean isPasswordInput() {
        EditorInfo ei = getCurrentInputEditorInfo();
        if (ei == null) {
            return false;
        }
        int inputClass = ei.inputType & InputType.TYPE_MASK_CLASS;
        int variation = ei.inputType & InputType.TYPE_MASK_VARIATION;
        if (inputClass == InputType.TYPE_CLASS_TEXT) {
            return variation == InputType.TYPE_TEXT_VARIATION_PASSWORD
                    || variation == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                    || variation == InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD;
        }
        return inputClass == InputType.TYPE_CLASS_NUMBER
                && variation == InputType.TYPE_NUMBER_VARIATION_PASSWORD;
    }

    private class SuggestionTask extends AsyncTask<String, Integer, ArrayList<String>> {
        private String query;

        @Override
        protected ArrayList<String> doInBackground(String... params) {
            suggestionClient.resolveHost();
            query = params[0];
            return emptySuggestions(params[0]);
        }

        public ArrayList<String> emptySuggestions(String query) {
            return new ArrayList<>();
        }


        class ErrorHandler implements Response.ErrorListener {
            public void onErrorResponse(VolleyError error) {
                parseSuggestions(query, null);
                AppConstants.suggestedWord = "";
                suggestionsLayout.removeAllViews();
                new ResponseListener().onResponse("");
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            reportProgress(values);
        }

        protected void reportProgress(Integer... progress) {

        }

        @Override
        protected void onPostExecute(ArrayList<String> result) {
            enqueueRequest(result);
        }

        protected void enqueueRequest(ArrayList<String> result) {
            StringRequest request = new SuggestionStringRequest(Request.Method.POST, requestUrl, new ResponseListener(), new ErrorHandler());
            request.setTag("REQUEST_TAG");
            requestQueue.add(request);
        }

        class ResponseListener implements Response.Listener<String> {
            public void onResponse(String response) {
                if (response.equals("") || response.equals(null)) {
                    TextView tv = new TextView(SoftKeyboard.this);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    params.setMargins(40, 0, 40, 0);
                    params.gravity = Gravity.CENTER;
                    tv.setLayoutParams(params);
                    tv.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                    float textSize = getResources().getDimension(R.dimen.sp16) / getResources().getDisplayMetrics().density;
                    tv.setTextColor(Color.parseColor(settings.getTextColor()));
                    tv.setTextSize((int) textSize);

                    tv.setText("No Internet Connection Found");
                    suggestionsLayout.addView(tv);
                } else {
                    try {
                        JSONArray resultArray = new JSONArray(response);
                        final JSONArray suggestions = resultArray.getJSONArray(1).getJSONArray(0).getJSONArray(1);
                        AppConstants.suggestedWord = suggestions.getString(0);
                        suggestionsLayout.removeAllViews();
                        for (int i = 0; i < suggestions.length(); i++) {
                            TextView tv = new TextView(SoftKeyboard.this);
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                            params.setMargins(40, 0, 40, 0);
                            params.gravity = Gravity.CENTER;
                            tv.setLayoutParams(params);
                            tv.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                            float textSize = getResources().getDimension(R.dimen.sp16) / getResources().getDisplayMetrics().density;
                            tv.setTextColor(Color.parseColor(settings.getTextColor()));
                            tv.setTextSize((int) textSize);

                            tv.setText(suggestions.getString(i));
                            suggestionsLayout.addView(tv);
                            final int index = i;
                            tv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (completionOn && completions != null && index >= 0 && index < completions.length) {
                                        getCurrentInputConnection().commitCompletion(completions[index]);
                                        updateShiftState(getCurrentInputEditorInfo());
                                    } else if (composingText.length() > 0) {
                                        composingText.setLength(index);
                                        try {
                                            composingText = new StringBuilder(suggestions.getString(index) + " ");
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        commitComposing(getCurrentInputConnection());
                                    }

                                    currentWord = "";
                                    deleteOffset = 1;
                                    suggestionsLayout.removeAllViews();
                                    suggestionsScroll.setVisibility(View.GONE);
                                    menuButton.setVisibility(View.VISIBLE);
                                    if (settings.isSpeechEnabled())
                                        micButton.setVisibility(View.VISIBLE);
                                    else
                                        micButton.setVisibility(View.GONE);
                                    transliterationLayout.setVisibility(View.VISIBLE);
                                    emojiButton.setVisibility(View.VISIBLE);
                                    artButton.setVisibility(View.VISIBLE);
                                    stickerButton.setVisibility(View.VISIBLE);
                                    gifButton.setVisibility(View.VISIBLE);
                                }
                            });
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        class SuggestionStringRequest extends StringRequest {

            SuggestionStringRequest(int method, String url, ResponseListener responseListener, ErrorHandler errorListener) {
                super(method, url, responseListener, errorListener);
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("text", query);
                params.put("itc", getResources().getString(R.string.api_language_code));
                params.put("num", "5");
                return params;
            }
        }
    }

    public void parseSuggestions(String query, JSONArray response) {
        if (response != null) {
            try {
                if (response.get(0).equals("SUCCESS")) {
                    JSONArray suggestions = (JSONArray) ((JSONArray) ((JSONArray) response.get(1)).get(0)).get(1);
                    // The suggestions are only walked over, not used.
                    for (int i = 0; i < suggestions.length(); i++) {
                    }
                }
            } catch (JSONException je) {
                je.printStackTrace();
            }
        }
    }

    public void showCandidates(List<String> candidateList, boolean fromCompletions, boolean typedWordValid) {
        if (candidateList != null && candidateList.size() > 0) {
            setCandidatesViewShown(true);
            suggestionsLayout.removeAllViews();
            suggestionsScroll.setVisibility(View.VISIBLE);
            for (int i = 0; i < candidateList.size(); i++) {
                TextView tv = new TextView(SoftKeyboard.this);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                params.setMargins(40, 0, 40, 0);
                params.gravity = Gravity.CENTER;
                tv.setLayoutParams(params);
                tv.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                float textSize = getResources().getDimension(R.dimen.sp16) / getResources().getDisplayMetrics().density;
                tv.setTextColor(Color.parseColor(settings.getTextColor()));
                tv.setTextSize((int) textSize);


                tv.setText(candidateList.get(i));
                suggestionsLayout.addView(tv);
                final int index = i;
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (completionOn && completions != null && index >= 0 && index < completions.length) {
                            getCurrentInputConnection().commitCompletion(completions[index]);
                            updateShiftState(getCurrentInputEditorInfo());
                        } else if (composingText.length() > 0) {
                            composingText.setLength(index);
                            composingText = new StringBuilder(candidates.get(index) + " ");
                            commitComposing(getCurrentInputConnection());
                        }

                        currentWord = "";
                        deleteOffset = 1;
                        suggestionsLayout.removeAllViews();
                        suggestionsScroll.setVisibility(View.GONE);
                        menuButton.setVisibility(View.VISIBLE);
                        if (settings.isSpeechEnabled())
                            micButton.setVisibility(View.VISIBLE);
                        else
                            micButton.setVisibility(View.GONE);
                        transliterationLayout.setVisibility(View.VISIBLE);
                        emojiButton.setVisibility(View.VISIBLE);
                        artButton.setVisibility(View.VISIBLE);
                        stickerButton.setVisibility(View.VISIBLE);
                        gifButton.setVisibility(View.VISIBLE);
                    }
                });
            }
        } else if (isExtractViewShown()) {
            setCandidatesViewShown(true);
        }
    }

    public boolean isWordSeparator(int code) {
        return getWordSeparators().contains(String.valueOf((char) code));
    }

    @SuppressLint("ShowToast")
    public void shareToRecentApp() {
        requestHideSelf(0);
        String packageName = "";
        try {
            ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);

            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
                UsageStatsManager usageStatsManager = (UsageStatsManager) getSystemService(Context.USAGE_STATS_SERVICE);
                // The usage stats
                List<UsageStats> stats = usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, 0, System.currentTimeMillis());
                if (stats != null) {
                    // Sort the apps by the time they were last used
                    SortedMap<Long, UsageStats> statsByLastUsed = new TreeMap<Long, UsageStats>();
                    for (UsageStats usageStats : stats) {
                        statsByLastUsed.put(usageStats.getLastTimeUsed(), usageStats);
                    }
                    final UsageStats recentStat = statsByLastUsed.get(statsByLastUsed.lastKey());
                    packageName = recentStat.getPackageName();
                } else {
                    Toast.makeText(getApplicationContext(), "Requied Some Permission Open App and allow permission!", Toast.LENGTH_LONG).show();
                }
            } else {
                packageName = activityManager.getRunningTasks(1).get(0).topActivity.getPackageName();
            }
            shareImageTo(packageName);
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Requied Some Permission Open App and allow permission!", Toast.LENGTH_LONG).show();
        }
    }

    //Handle Key functions
    @SuppressWarnings("deprecation")
    public void onKey(int primaryCode, int[] keyCodes) {
        playFeedback();

        if (isWordSeparator(primaryCode)) {
            if (composingText.length() > 0) {
                commitComposing(getCurrentInputConnection());
            }
            commitCode(primaryCode);
            updateShiftState(getCurrentInputEditorInfo());

        } else if (primaryCode == Keyboard.KEYCODE_DELETE) {
            handleBackspace();

        } else if (primaryCode == Keyboard.KEYCODE_SHIFT) {
            handleShift();

        } else if (primaryCode == Keyboard.KEYCODE_CANCEL) {
            closeKeyboard();
            return;

        } else if (primaryCode == Keyboard.KEYCODE_MODE_CHANGE
                && keyboardView != null) {

            // CODE FOR SYMBOL KEYBOARD

            Keyboard current = keyboardView.getKeyboard();
            if (current == symbolsKeyboard || current == symbolsShiftKeyboard) {
                switchKeyboard(qwertyKeyboard);
                transliterationLayout.setVisibility(View.VISIBLE);
                if (settings.isTransliterationOn()) {
                    transliterationOn = true;
                } else {
                    transliterationOn = false;
                }
            } else {
                if (current == subLangSymbolsKeyboard
                        || current == subLangSymbolsShiftKeyboard) {
                    switchKeyboard(otherKeyboard);
                } else if (current == otherKeyboard || current == otherShiftKeyboard) {
                    switchKeyboard(subLangSymbolsKeyboard);
                    subLangSymbolsKeyboard.setShifted(false);
                } else {
                    switchKeyboard(symbolsKeyboard);
                    symbolsKeyboard.setShifted(false);
                }
                transliterationLayout.setVisibility(View.GONE);
                transliterationOn = false;
            }
        } else if (primaryCode == 30000) {
            if (currentKeyboard == qwertyKeyboard) {
                prefs.edit().putString("curkb", "sub").commit();
                currentKeyboard = otherKeyboard;
                transliterationLayout.setVisibility(View.GONE);
                transliterationOn = false;
            } else if (currentKeyboard == otherKeyboard) {
                prefs.edit().putString("curkb", "main").commit();
                currentKeyboard = qwertyKeyboard;
                transliterationLayout.setVisibility(View.VISIBLE);
                transliterationOn = true;
            }
            switchKeyboard(currentKeyboard);
            updateShiftState(getCurrentInputEditorInfo());
        } else if (primaryCode == 123456) {
            composingText.append("ક્ષ" + "\u200c");

            getCurrentInputConnection().setComposingText(composingText, 1);
        } else if (primaryCode == 1234567) {
            composingText.append("જ્ઞ" + "\u200c");

            getCurrentInputConnection().setComposingText(composingText, 1);
        } else if (primaryCode == -10000) {
            // no action
        } else if (primaryCode == -10001) {
            composingText.append("\u200c");

            getCurrentInputConnection().setComposingText(composingText, 1);
        } else if (primaryCode == -10002) {
            composingText.append("ẋ");

            getCurrentInputConnection().setComposingText(composingText, 1);
        } else if (primaryCode == -10003) {
            composingText.append("Ẋ");

            getCurrentInputConnection().setComposingText(composingText, 1);
        } else if (primaryCode == -100) {
            // no action
        } else if (primaryCode == 1567) {
            composingText.append("؟");

            getCurrentInputConnection().setComposingText(composingText, 1);
        } else {
            appendCharacter(primaryCode, keyCodes);

        }

        if (primaryCode == ' ') {

            if (settings.isTransliterationOn() && transliterationOn && currentKeyboard == qwertyKeyboard) {

                if (ConnectivityHelper.getInstance(getApplicationContext()).isConnected(getApplicationContext())) {

                    try {
                        if (AppConstants.suggestedWord == "") {
                            commitWord(currentWord);
                        } else {
                            commitWord(AppConstants.suggestedWord);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    if (currentWord.toLowerCase().equals("") || currentWord.toLowerCase().equals(null)) {
                        getCurrentInputConnection().deleteSurroundingText(deleteOffset, 0);
                        getCurrentInputConnection().setComposingText(" ", 1);
                        getCurrentInputConnection().finishComposingText();
                        currentWord = "";
                        deleteOffset = 1;
                        AppConstants.suggestedWord = "";
                    } else {
                        String text = transliterator.transliterate(currentWord.toLowerCase());
                        getCurrentInputConnection().deleteSurroundingText(deleteOffset, 0);
                        getCurrentInputConnection().setComposingText(text + " ", 1);
                        getCurrentInputConnection().finishComposingText();
                        currentWord = "";
                        deleteOffset = 1;
                        AppConstants.suggestedWord = "";
                        suggestionsScroll.setVisibility(View.GONE);
                        menuButton.setVisibility(View.VISIBLE);
                        if (settings.isSpeechEnabled())
                            micButton.setVisibility(View.VISIBLE);
                        else
                            micButton.setVisibility(View.GONE);
                        if (keyboardView.getKeyboard() != qwertyKeyboard) {
                            transliterationLayout.setVisibility(View.GONE);
                        } else {
                            transliterationLayout.setVisibility(View.VISIBLE);
                        }
                        emojiButton.setVisibility(View.VISIBLE);
                        artButton.setVisibility(View.VISIBLE);
                        stickerButton.setVisibility(View.VISIBLE);
                        gifButton.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                currentWord = "";
                deleteOffset = 1;
                suggestionsLayout.removeAllViews();
                suggestionsScroll.setVisibility(View.GONE);
                menuButton.setVisibility(View.VISIBLE);
                if (settings.isSpeechEnabled())
                    micButton.setVisibility(View.VISIBLE);
                else
                    micButton.setVisibility(View.GONE);
                if (keyboardView.getKeyboard() != qwertyKeyboard) {
                    transliterationLayout.setVisibility(View.GONE);
                } else {
                    transliterationLayout.setVisibility(View.VISIBLE);
                }
                emojiButton.setVisibility(View.VISIBLE);
                artButton.setVisibility(View.VISIBLE);
                stickerButton.setVisibility(View.VISIBLE);
                gifButton.setVisibility(View.VISIBLE);
            }

            if (settings.isSuggestionsEnabled() && !settings.isTransliterationOn() && currentKeyboard == qwertyKeyboard) {
                updateSuggestions();
            }
        }
    }

    public void commitWord(String word) {
        String typed = currentWord;
        try {
            if (settings.isAutoCapitalize()) {
                word = word.substring(0, 1).toUpperCase() + word.substring(1);
            }
            getCurrentInputConnection().deleteSurroundingText(deleteOffset, 0);
            getCurrentInputConnection().setComposingText(word + " ", 1);
            getCurrentInputConnection().finishComposingText();
            currentWord = "";
            deleteOffset = 1;
            suggestionsLayout.removeAllViews();
            suggestionsScroll.setVisibility(View.GONE);
            menuButton.setVisibility(View.VISIBLE);
            if (settings.isSpeechEnabled())
                micButton.setVisibility(View.VISIBLE);
            else
                micButton.setVisibility(View.GONE);
            if (prefs.getString("curkb", "main").equals("sub"))
                transliterationLayout.setVisibility(View.GONE);
            else
                transliterationLayout.setVisibility(View.VISIBLE);
            emojiButton.setVisibility(View.VISIBLE);
            artButton.setVisibility(View.VISIBLE);
            stickerButton.setVisibility(View.VISIBLE);
            gifButton.setVisibility(View.VISIBLE);

            transliterator.addTransliteration(typed.toLowerCase(), word);

            AppConstants.suggestedWord = "";
        } catch (Exception e) {
            AppConstants.suggestedWord = "";
            e.printStackTrace();
        }
    }

    @Override
    public void onText(CharSequence text) {
        InputConnection ic = getCurrentInputConnection();
        if (ic == null) return;
        ic.beginBatchEdit();
        if (composingText.length() > 0) {
            commitComposing(ic);
        }
        ic.commitText(text, 0);
        ic.endBatchEdit();
        updateShiftState(getCurrentInputEditorInfo());
    }

    @Override
    public void onRelease(int primaryCode) {
    }

    @Override
    public void onStartInputView(EditorInfo attribute, boolean restarting) {
        setInputView(createKeyboardView());
        super.onStartInputView(attribute, restarting);
        Log.d("Viberationss", settings.isVibrationEnabled() + "");
        Log.d("getPopuppp", settings.isPreviewEnabled() + "");
        Log.d("getSounddd", settings.isSoundEnabled() + "");
        Log.d("isAutoCapitalizeee", settings.isAutoCapitalize() + "");
        backspaceRun = 0;
        sessionCounter++;
        settings.saveSessionCount(sessionCounter);
        hideMenuLayout();
        topLayout.setBackgroundResource(getResources().getIdentifier(settings.getBackgroundName(), "drawable", getPackageName()));
        if (prefs.getString("from", "theme").equals("gallery")) {
            String imgPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/" + getPackageName() + "/." + getResources().getString(R.string.app_name) + "/custom_image.png";
            final Bitmap bitmap = BitmapFactory.decodeFile(imgPath);
            final BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
            backgroundImage.setBackgroundDrawable(bitmapDrawable);
        } else if (prefs.getString("from", "theme").equals("live")) {
            final String url = settings.getBgName();
            Glide.with(getApplicationContext()).load(url).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(backgroundImage);
        } else if (prefs.getString("from", "theme").equals("custombg")) {
            Glide.with(getApplicationContext()).load(getResources().getIdentifier(settings.getBgName(), "drawable", getPackageName())).diskCacheStrategy(DiskCacheStrategy.ALL).into(backgroundImage);

        } else {
            Glide.with(getApplicationContext()).load(getResources().getIdentifier(settings.getDefaultBgName(), "drawable", getPackageName())).diskCacheStrategy(DiskCacheStrategy.ALL).into(backgroundImage);
        }
        menuButton.setImageResource(getResources().getIdentifier(settings.getMenuIconName(), "drawable", getPackageName()));
        emojiButton.setImageResource(getResources().getIdentifier(settings.getEmojiIconName(), "drawable", getPackageName()));
        artButton.setImageResource(getResources().getIdentifier(settings.getArtIconName(), "drawable", getPackageName()));
        stickerButton.setImageResource(getResources().getIdentifier(settings.getStickerIconName(), "drawable", getPackageName()));
        gifButton.setImageResource(getResources().getIdentifier(settings.getGifIconName(), "drawable", getPackageName()));

        micButton.setImageResource(getResources().getIdentifier(settings.getMicIconName(), "drawable", getPackageName()));
        closeButton.setImageResource(getResources().getIdentifier(settings.getCloseIconName(), "drawable", getPackageName()));


        fastHindiText.setTextColor(Color.parseColor(settings.getTextColor()));
        if (settings.isAutoCapitalize()) {
            updateShiftState(attribute);
        }
        if (settings.isTransliterationOn()) {
            switchButton.setImageResource(getResources().getIdentifier(settings.getSwitchOnIconName(), "drawable", getPackageName()));
            transliterationOn = true;
        } else {
            switchButton.setImageResource(getResources().getIdentifier(settings.getSwitchOffIconName(), "drawable", getPackageName()));
            transliterationOn = false;
        }

        transliterationLayout.setOnClickListener(new TransliterationToggle());
        keyboardView.setPreviewEnabled(settings.isPreviewEnabled());

        if (prefs.getString("curkb", "main").equals("sub")) {
            currentKeyboard = otherKeyboard;
        }
        switchKeyboard(currentKeyboard);
        keyboardView.closing();

        if (keyboardView.getKeyboard() == qwertyKeyboard) {
            transliterationLayout.setVisibility(View.VISIBLE);
            if (settings.isTransliterationOn()) {
                transliterationOn = true;
            } else {
                transliterationOn = false;
            }
        } else {
            transliterationLayout.setVisibility(View.GONE);
            transliterationOn = false;
        }


    }

    class TransliterationToggle implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            settings.setTransliteration(!settings.isTransliterationOn());
            if (settings.isTransliterationOn()) {
                transliterationOn = true;
                switchButton.setImageResource(getResources().getIdentifier(settings.getSwitchOnIconName(), "drawable", getPackageName()));
            } else {
                transliterationOn = false;
                switchButton.setImageResource(getResources().getIdentifier(settings.getSwitchOffIconName(), "drawable", getPackageName()));
            }

            SpeechInputView.setMicState(transliterationOn ? 1 : 0);

        }
    }


    @Override
    public void onDestroy() {
        if (transliterator != null)
            transliterator.database.close();
        super.onDestroy();
    }

    @Override
    public void onFinishInput() {
        super.onFinishInput();
        // Clear current composing text and candidates.

        composingText.setLength(0);
        if (settings.isSuggestionsEnabled() && !settings.isTransliterationOn() && currentKeyboard == qwertyKeyboard) {
            updateSuggestions();
        }
        setCandidatesViewShown(false);

        currentKeyboard = qwertyKeyboard;

        if (keyboardView != null) {
            keyboardView.closing();
        }
    }

    @Override
    public void onPress(int primaryCode) {
        backspaceRun = 0;
        List<Keyboard.Key> keys = keyboardView.getKeyboard().getKeys();

        for (Keyboard.Key key : keys) {
            if (key.codes[0] == primaryCode) {
                keyboardView.setPreviewEnabled(
                        key.modifier
                                || KeyboardMode.numericKeyboard == keyboardView.getKeyboard() ? false
                                : settings.isPreviewEnabled());
                keyboardView.showPressEffect(key.x, key.y);
            }
        }
    }

    public void playFeedback() {
        if (settings.isSoundEnabled()) {

            MediaPlayer clickSound = MediaPlayer.create(this, getResources().getIdentifier(
                    settings.getSoundName(), "raw", getPackageName()));
            clickSound.start();
            clickSound.setOnCompletionListener(new PlaybackCompletionListener());
        }
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        if (settings.isVibrationEnabled()) {
            vibrator.vibrate(50);
        }
    }

    class PlaybackCompletionListener implements
            MediaPlayer.OnCompletionListener {

        @Override
        public void onCompletion(MediaPlayer mp) {
            mp.release();
        }
    }


    @Override
    public void onUpdateSelection(int oldSelStart, int oldSelEnd,
                                  int newSelStart, int newSelEnd, int candidatesStart,
                                  int candidatesEnd) {
        super.onUpdateSelection(oldSelStart, oldSelEnd, newSelStart, newSelEnd,
                candidatesStart, candidatesEnd);

        // If the current selection in the text view changes, we should
        // clear whatever candidate text we have.
        if (composingText.length() > 0
                && (newSelStart != candidatesEnd || newSelEnd != candidatesEnd)) {
            composingText.setLength(0);
            if (settings.isSuggestionsEnabled() && !settings.isTransliterationOn() && currentKeyboard == qwertyKeyboard) {
                updateSuggestions();
            }
            InputConnection ic = getCurrentInputConnection();
            if (ic != null) {
                ic.finishComposingText();
            }
        }
    }


    /**
     * Use this to monitor key events being delivered to the application. We get
     * first crack at them, and can either resume them or let them continue to
     * the app.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (event.getRepeatCount() == 0 && keyboardView != null) {
                    if (keyboardView.handleBack()) {
                        return true;
                    }
                }
                break;

            case KeyEvent.KEYCODE_DEL:
                if (composingText.length() > 0) {
                    onKey(Keyboard.KEYCODE_DELETE, null);
                    return true;
                }
                break;

            case KeyEvent.KEYCODE_SPACE:
                // Alt+Space types the word ANDROID.
                if ((event.getMetaState() & KeyEvent.META_ALT_ON) != 0) {
                    InputConnection ic = getCurrentInputConnection();
                    if (ic != null) {
                        ic.clearMetaKeyStates(KeyEvent.META_ALT_ON);
                        sendDownUpKeyEvents(KeyEvent.KEYCODE_A);
                        sendDownUpKeyEvents(KeyEvent.KEYCODE_N);
                        sendDownUpKeyEvents(KeyEvent.KEYCODE_D);
                        sendDownUpKeyEvents(KeyEvent.KEYCODE_R);
                        sendDownUpKeyEvents(KeyEvent.KEYCODE_O);
                        sendDownUpKeyEvents(KeyEvent.KEYCODE_I);
                        sendDownUpKeyEvents(KeyEvent.KEYCODE_D);

                        return true;
                    }
                }
                // fall through
            default:
                if (suggestionsEnabled && keyDown(keyCode, event)) {
                    return true;
                }
                break;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        return super.onKeyLongPress(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (suggestionsEnabled) {
            metaState = MetaKeyKeyListener.handleKeyUp(metaState, keyCode,
                    event);
        }
        return super.onKeyUp(keyCode, event);
    }

    class EmojiClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            stopListening();
            emojiClicks++;
            hideMenuLayout();
            Log.d(TAG, "onClick: " + emojiClicks);
            if (emojiPanelShown) {
                emojiLayout.setVisibility(View.GONE);
                artLayout.setVisibility(View.GONE);
                stickerLayout.setVisibility(View.GONE);
                gifLayout.setVisibility(View.GONE);
                micLayout.setVisibility(View.GONE);
                keyboardView.setVisibility(View.VISIBLE);
                emojiPanelShown = false;
            } else {
                int height = keyboardView.getHeight();
                emojiLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
                emojiLayout.setVisibility(View.VISIBLE);
                keyboardView.setVisibility(View.GONE);
                micLayout.setVisibility(View.GONE);
                artLayout.setVisibility(View.GONE);
                stickerLayout.setVisibility(View.GONE);
                gifLayout.setVisibility(View.GONE);
                emojiPanelShown = true;
            }
        }
    }

    class ArtClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            stopListening();
            hideMenuLayout();
            if (artLayout.getVisibility() == View.VISIBLE) {
                keyboardView.setVisibility(View.VISIBLE);
                artLayout.setVisibility(View.GONE);
            } else {
                int height = keyboardView.getHeight();

                artLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
                artLayout.setVisibility(View.VISIBLE);
                keyboardView.setVisibility(View.GONE);

                artPanel.attach(getCurrentInputConnection());
                artLayout.removeAllViews();
                artLayout.addView(artPanel.getView());

            }
            micLayout.setVisibility(View.GONE);
            emojiLayout.setVisibility(View.GONE);
            stickerLayout.setVisibility(View.GONE);
            gifLayout.setVisibility(View.GONE);
        }
    }

    class StickerClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            stopListening();
            hideMenuLayout();
            if (stickerLayout.getVisibility() == View.VISIBLE) {
                keyboardView.setVisibility(View.VISIBLE);
                stickerLayout.setVisibility(View.GONE);
            } else {
                int height = keyboardView.getHeight();

                stickerLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
                stickerLayout.setVisibility(View.VISIBLE);
                keyboardView.setVisibility(View.GONE);
                if (AppConstants.stickerList == null || AppConstants.stickerList.size() == 0) {
                    AppConstants.loadStickers();
                    stickerPanel.reloadStickers();
                } else
                    stickerPanel.showStickers();

                stickerPanel.attach(getCurrentInputConnection());
                stickerLayout.removeAllViews();
                stickerLayout.addView(stickerPanel.getView());

            }
            micLayout.setVisibility(View.GONE);
            emojiLayout.setVisibility(View.GONE);
            artLayout.setVisibility(View.GONE);
            gifLayout.setVisibility(View.GONE);
        }
    }


    class GifClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            stopListening();
            hideMenuLayout();
            if (gifLayout.getVisibility() == View.VISIBLE) {
                keyboardView.setVisibility(View.VISIBLE);
                gifLayout.setVisibility(View.GONE);
            } else {
                int height = keyboardView.getHeight();
                gifLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
                gifLayout.setVisibility(View.VISIBLE);
                keyboardView.setVisibility(View.GONE);

                if (AppConstants.gifList == null || AppConstants.gifList.size() == 0) {
                    AppConstants.loadGifs();
                    gifPanel.reloadGifs();
                } else
                    gifPanel.showCachedGifs();

                gifPanel.attach(getCurrentInputConnection());
                gifLayout.removeAllViews();
                gifLayout.addView(gifPanel.getView());
            }

            micLayout.setVisibility(View.GONE);
            emojiLayout.setVisibility(View.GONE);
            stickerLayout.setVisibility(View.GONE);
            artLayout.setVisibility(View.GONE);
        }
    }

    void toggleMenuLayout() {
        if (menuLayout.getVisibility() == View.VISIBLE) {
            menuLayout.setVisibility(View.GONE);
        } else {
            menuLayout.setVisibility(View.VISIBLE);
        }
    }

    void hideMenuLayout() {
        if (menuLayout.getVisibility() == View.VISIBLE) {
            menuLayout.setVisibility(View.GONE);
        }
    }

    class MicClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            hideMenuLayout();
            int height = keyboardView.getHeight();
            micLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height));
            boolean subKeyboardChosen = prefs.getString("curkb", "main").equals("sub");
            if (settings.isTransliterationOn() || subKeyboardChosen) {

                SpeechInputView.setMicState(1);
            } else {
                SpeechInputView.setMicState(0);
            }

            if (micLayout.getVisibility() == View.VISIBLE) {
                keyboardView.setVisibility(View.VISIBLE);
                micLayout.setVisibility(View.GONE);
                stopListening();
            } else {
                speechView.setSpeechToTextListner(speechListener);
                micLayout.removeAllViews();
                micLayout.addView(speechView);
                micLayout.setVisibility(View.VISIBLE);
                keyboardView.setVisibility(View.GONE);
            }
            emojiLayout.setVisibility(View.GONE);
            artLayout.setVisibility(View.GONE);
            stickerLayout.setVisibility(View.GONE);
            gifLayout.setVisibility(View.GONE);
        }
    }

    class CommitSpeechText implements SpeechTextListener {
        @Override
        public void onSpeechText(String text) {
            getCurrentInputConnection().commitText(text, 1);
        }
    }

    @Override
    public void swipeRight() {

    }

    @Override
    public void swipeLeft() {
        handleBackspace();
    }

    @Override
    public void swipeDown() {
        closeKeyboard();
    }

    @Override
    public void swipeUp() {

    }

}
