package jack.martin.mykeyboard.gujaratikeyboard.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import jack.martin.mykeyboard.gujaratikeyboard.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Values shared by the screens and the keyboard: the preferences file, the data folders and the
 * lists the keyboard's panels show.
 */
public class AppConstants {
    /** The one preferences file of the screens and the keyboard ("AppIntro", "tokenid", "from", "curkb"). */
    public static final String prefsName = "mypref";

    public static String appVersion = "1.0";

    /** A path inside the data folder; the folder itself exists once CopyDataActivity has run. */
    public static String dataPath = "";
    public static String stickerPath = "";
    public static String gifPath = "";
    /** Live backgrounds, listed and downloaded by the live tab. */
    public static String LOCAL_DIR = "";

    /** The particle styles of the effect picker; the stored effect index picks one. */
    public static int[] effectIcons = {R.drawable.parti1, R.drawable.parti2, R.drawable.parti3, R.drawable.parti4,
            R.drawable.parti5, R.drawable.parti6, R.drawable.parti7, R.drawable.parti8, R.drawable.parti9,
            R.drawable.parti10, R.drawable.parti11, R.drawable.parti12, R.drawable.parti13, R.drawable.parti14,
            R.drawable.parti15, R.drawable.parti16, R.drawable.parti17, R.drawable.parti18, R.drawable.parti19,
            R.drawable.parti20, R.drawable.parti21, R.drawable.parti22, R.drawable.parti23, R.drawable.parti24,
            R.drawable.parti25, R.drawable.parti26, R.drawable.parti27, R.drawable.parti28, R.drawable.parti29,
            R.drawable.parti30, R.drawable.parti31};

    /** Text art of the art panel. */
    public static ArrayList<String> emojiList = new ArrayList<String>();
    /** Files of the sticker and GIF panels. */
    public static ArrayList<String> stickerList = new ArrayList<String>();
    public static ArrayList<String> gifList = new ArrayList<String>();

    /** First transliteration suggestion, committed on space. */
    public static String suggestedWord = "";
    /** The sticker or GIF file the keyboard shares. */
    public static String imagePath = "";

    /** Messaging apps a sticker or GIF is sent to directly. */
    public static List<String> sharePackages = Arrays.asList(
            "com.whatsapp",
            "com.whatsapp.w4b",
            "com.facebook.orca",
            "com.facebook.katana",
            "com.instagram.android",
            "org.telegram.messenger",
            "com.google.android.apps.messaging",
            "com.google.android.gm",
            "com.snapchat.android",
            "com.twitter.android",
            "com.viber.voip",
            "jp.naver.line.android",
            "com.skype.raider",
            "com.discord");

    /**
     * Fills the data paths under the app's folder on external storage when it is mounted, else in
     * internal storage. The folder chosen first is kept in prefs, so the keyboard later finds the
     * files the screens copied whatever the storage state is then. Nothing is created here.
     */
    public static void setupStorage(Context context, String externalStorageState, SharedPreferences prefs) {
        String folder = prefs.getString("dataFolder", null);
        if (folder == null) {
            File base = null;
            if (Environment.MEDIA_MOUNTED.equals(externalStorageState)) {
                base = context.getExternalFilesDir(null);
            }
            if (base == null) {
                base = context.getFilesDir();
            }
            folder = base.getAbsolutePath() + "/GujaratiKeyboard";
            prefs.edit().putString("dataFolder", folder).commit();
        }
        dataPath = folder + "/data";
        stickerPath = folder + "/stickers";
        gifPath = folder + "/gifs";
        LOCAL_DIR = folder + "/live";
    }

    public static void loadEmojis(Context context) {
        emojiList = new ArrayList<String>(Arrays.asList(context.getResources().getStringArray(R.array.text_art)));
    }

    public static void loadStickers() {
        stickerList = listFiles(stickerPath);
    }

    public static void loadGifs() {
        gifList = listFiles(gifPath);
    }

    /** Absolute paths of the files in a folder, by name; empty when the folder is missing. */
    private static ArrayList<String> listFiles(String folder) {
        ArrayList<String> paths = new ArrayList<String>();
        File[] files = new File(folder).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    paths.add(file.getAbsolutePath());
                }
            }
        }
        Collections.sort(paths);
        return paths;
    }
}
