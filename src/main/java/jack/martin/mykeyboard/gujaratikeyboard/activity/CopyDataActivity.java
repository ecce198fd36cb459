/*
 * Resolves the data folders, copies every file from the "stickers" and "gifs" asset folders into
 * stickerPath and gifPath, then starts SplashActivity again and finishes. setupStorage has to run
 * first, because the copy targets are the paths it fills. An IOException ends the copying early,
 * but the splash is started regardless.
 */
package jack.martin.mykeyboard.gujaratikeyboard.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;

import jack.martin.mykeyboard.gujaratikeyboard.utils.AppConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies the bundled stickers and GIFs into the app's data folder, then starts the splash again,
 * which now finds the folder and goes on.
 */
public class CopyDataActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // It uses the same prefs file the keyboard reads, so the chosen folder stays the same for
        // both.
        AppConstants.setupStorage(getApplicationContext(), Environment.getExternalStorageState(),
                getSharedPreferences(AppConstants.prefsName, Context.MODE_PRIVATE));
        try {
            // If the sticker copy throws, the GIF copy is skipped too.
            copyAssets("stickers", AppConstants.stickerPath);
            copyAssets("gifs", AppConstants.gifPath);
        } catch (IOException e) {
            e.printStackTrace();
        }
        startActivity(new Intent(this, SplashActivity.class));
        finish();
    }

    private void copyAssets(String folder, String targetPath) throws IOException {
        File target = new File(targetPath);
        // Creates the whole folder chain and does nothing if it already exists.
        target.mkdirs();
        // A flat copy: every asset entry is opened as a file, and a file already present with the
        // same name is overwritten.
        for (String name : getAssets().list(folder)) {
            InputStream in = getAssets().open(folder + "/" + name);
            OutputStream out = new FileOutputStream(new File(target, name));
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            in.close();
            out.close();
        }
    }
}
