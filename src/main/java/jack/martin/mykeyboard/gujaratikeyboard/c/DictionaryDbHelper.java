/*
 * Defines the SQLite schema for a keyword-to-transliteration table. SQLiteOpenHelper calls
 * onCreate on first open and onUpgrade when the version passed in rises.
 */
package jack.martin.mykeyboard.gujaratikeyboard.c;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DictionaryDbHelper extends SQLiteOpenHelper {



    public DictionaryDbHelper(Context context, String name,
                              SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // KEYWORD has no unique constraint, so the same keyword can be stored more than once.
        db.execSQL("create table TRANS_TABLE( ID integer primary key autoincrement unique not null,KEYWORD  text , TRANSLITERATION  text); ");

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        Log.w("TaskDBAdapter", "Upgrading from version " + oldVersion
                + " to " + newVersion + ", which will destroy all old data");

        // TRANS_TABLE is dropped here. onCreate then creates it again.
        db.execSQL("DROP TABLE IF EXISTS " + "TRANS_TABLE");
        // Upgrading discards every stored row instead of migrating it.
        onCreate(db);

    }

}
