/*
 * Ships a prebuilt SQLite database in the app's assets and serves it as a writable database. The
 * constructor records the target path and calls getDatabase right away. On first use, getDatabase
 * tries to open the file read-only; if that fails, it copies the asset of the same name into the
 * app's database directory and then opens it read-write. The handle is cached until close.
 * onCreate and onUpgrade do nothing.
 */
package jack.martin.mykeyboard.gujaratikeyboard.b;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

class  AssetDatabaseHelper extends SQLiteOpenHelper {

    public final Context context;
    /**
     * Static, so every instance uses the path and name of the most recently constructed helper.
     */
    private static String databasePath;
    private static String databaseName;
    private SQLiteDatabase database;

    AssetDatabaseHelper(Context context, String name) {
        super(context, name, null, 1);
        this.context = context;
        databasePath = context.getDatabasePath(name).getParent() + "/";
        databaseName = name;
        getDatabase();
    }

    /**
     * A missing or unreadable file makes openDatabase throw SQLException, which is reported as
     * false.
     */
    private boolean databaseExists() {
        SQLiteDatabase tmpDatabase = null;

        try {
            String path = AssetDatabaseHelper.databasePath + AssetDatabaseHelper.databaseName;
            tmpDatabase = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
            if (tmpDatabase != null)
                tmpDatabase.close();
        } catch (SQLException e) {
            Log.e(getClass().toString(), "Error while checking db");
            return false;
        }
        return tmpDatabase != null;
    }

    private void copyDatabase() throws IOException {
        InputStream input = context.getAssets().open(databaseName);

        File outDirectory = new File(databasePath);
        if(!outDirectory.exists())
            outDirectory.mkdirs();

        FileOutputStream output = new FileOutputStream(databasePath + databaseName);

        byte[] buffer = new byte[1024];
        int length;
        try {
            // read returns -1 at end of stream, which ends the loop.
            while((length = input.read(buffer)) > 0) {
                output.write(buffer, 0, length);
            }
        } finally {
            output.close();
            input.close();
        }

    }

    private void prepareDatabase() {
        if(!databaseExists()) {
            // Lets SQLiteOpenHelper create the database directory and an empty file first; the
            // copy then overwrites that file.
            this.getReadableDatabase();
            try {
                copyDatabase();
            } catch (IOException e) {
                Log.e(getClass().toString(), "Copying error");
                // A copy failure is fatal: an Error, not an exception, escapes the constructor.
                throw new Error("Error copying database!");
            }
        } else {
            Log.i(getClass().toString(), "Database already exists");
        }
    }

    SQLiteDatabase getDatabase() {
        String path = databasePath + databaseName;
        if(this.database == null) {
            prepareDatabase();
            this.database = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
        }
        return this.database;
    }

    @Override
    public void close() {
        synchronized (this)
        {
            if(database != null)
                database.close();
            super.close();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

}
