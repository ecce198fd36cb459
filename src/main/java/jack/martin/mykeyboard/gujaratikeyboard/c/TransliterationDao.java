/*
 * Stores and looks up keyword-to-transliteration pairs in TRANS_TABLE of DICTIONARY.db through
 * DictionaryDbHelper. open must be called first, because transliterate and addTransliteration use
 * the database handle it sets.
 */
package jack.martin.mykeyboard.gujaratikeyboard.c;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class TransliterationDao {

    private DictionaryDbHelper dbHelper;
    public SQLiteDatabase database;

    private final Context context;

    public TransliterationDao(Context context) {
        this.context = context;
        this.dbHelper = new DictionaryDbHelper(this.context, "DICTIONARY.db", null, 1);
    }

    public TransliterationDao open() {
        this.database = this.dbHelper.getWritableDatabase();
        return this;
    }

    public String transliterate(String input) {
        // With duplicate keywords, whichever matching row the cursor yields first wins. With no
        // match, the input comes back unchanged.
        Cursor cursor = this.database.query("TRANS_TABLE", null, " KEYWORD=?", new String[]{input}, null, null, null);
        if (cursor.getCount() < 1) {
            cursor.close();
            return input;
        }
        cursor.moveToFirst();

        String transliteration = cursor.getString(cursor.getColumnIndex("TRANSLITERATION"));
        cursor.close();

        return transliteration;
    }

    public void addTransliteration(String keyword, String transliteration) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("KEYWORD", keyword);
        contentValues.put("TRANSLITERATION", transliteration);
        // Always inserts a new row, even when the keyword already exists.
        this.database.insert("TRANS_TABLE", null, contentValues);
    }
}
