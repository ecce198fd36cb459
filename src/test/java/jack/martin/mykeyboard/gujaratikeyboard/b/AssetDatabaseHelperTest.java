/*
 * Opens the bundled words database twice through AssetDatabaseHelper to see whether the second
 * helper reuses the first one's copy.
 */
package jack.martin.mykeyboard.gujaratikeyboard.b;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AssetDatabaseHelperTest {
    /** The first helper copies the dictionary asset; a later one opens that copy rather than copying again. */
    @Test
    public void copiesTheDictionaryAssetOnce() {
        Context context = RuntimeEnvironment.getApplication();
        AssetDatabaseHelper first = new AssetDatabaseHelper(context, "words.db");
        SQLiteDatabase words = first.getDatabase();
        assertEquals(1, DatabaseUtils.longForQuery(words, "SELECT COUNT(*) FROM english WHERE WORD = ?", new String[]{"hello"}));
        // The "hello" row is deleted from the copy before a second helper opens it; a fresh copy
        // from the asset would bring it back, so a count of 0 shows the earlier copy was reused.
        words.delete("english", "WORD = ?", new String[]{"hello"});
        first.close();

        SQLiteDatabase again = new AssetDatabaseHelper(context, "words.db").getDatabase();
        assertEquals(0, DatabaseUtils.longForQuery(again, "SELECT COUNT(*) FROM english WHERE WORD = ?", new String[]{"hello"}));
    }
}
