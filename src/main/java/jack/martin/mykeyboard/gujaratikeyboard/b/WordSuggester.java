/*
 * Opens the words.db asset once per process, through a static AssetDatabaseHelper shared by every
 * instance. suggest answers prefix queries: up to ten words from the english table that start with
 * the lower-cased input, highest FREQUENCY first. Empty or null input, or any language other than
 * "english", gives an empty list.
 */
package jack.martin.mykeyboard.gujaratikeyboard.b;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

/**
 * Word completions from the prebuilt dictionary asset words.db, one table per language
 * (english: WORD, FREQUENCY), most frequent words first.
 */
public class WordSuggester {

    private static final String DATABASE_NAME = "words.db";
    private static final int LIMIT = 10;
    private static AssetDatabaseHelper helper;

    private final SQLiteDatabase database;

    public WordSuggester(Context context) {
        // Locking the class means two instances built at once still create one helper.
        synchronized (WordSuggester.class) {
            if (helper == null) {
                helper = new AssetDatabaseHelper(context.getApplicationContext(), DATABASE_NAME);
            }
            database = helper.getDatabase();
        }
    }

    public ArrayList<String> suggest(String word, String language) {
        ArrayList<String> words = new ArrayList<String>();
        if (word == null || word.length() == 0 || !"english".equals(language)) {
            return words;
        }
        // The prefix is bound as a parameter, so "Th" becomes "th%"; % or _ typed by the user keep
        // their LIKE meaning.
        Cursor cursor = database.rawQuery("SELECT WORD FROM english WHERE WORD LIKE ? ORDER BY FREQUENCY DESC LIMIT " + LIMIT,
                new String[]{word.toLowerCase() + "%"});
        try {
            while (cursor.moveToNext()) {
                words.add(cursor.getString(0));
            }
        } finally {
            // The cursor is closed even if reading fails.
            cursor.close();
        }
        return words;
    }
}
