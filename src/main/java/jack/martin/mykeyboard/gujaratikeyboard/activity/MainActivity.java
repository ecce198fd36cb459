/*
 * Home screen. The themes and settings buttons open StartingActivity with AppFlags.startTab set to
 * 1 or 2, and the custom button opens CustomActivity. The camera button runs capture, crop and
 * save: the photo is written to camera.jpg in the cache folder through a FileProvider Uri, and its
 * path is kept in AppFlags.cameraPath. MyCropActivity is told by extras that the image comes from
 * the camera, and its result is saved with CustomActivity.saveCroppedImage, as the gallery flow
 * does.
 */
package jack.martin.mykeyboard.gujaratikeyboard.activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import jack.martin.mykeyboard.gujaratikeyboard.R;
import jack.martin.mykeyboard.gujaratikeyboard.utils.AppFlags;

import java.io.File;

/**
 * Home screen: opens the themes, the settings, the custom screen, and takes a camera photo that is
 * cropped into the gallery background.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * These codes equal CustomActivity's, but each activity receives only the results of its own
     * requests.
     */
    static final int TAKE_PHOTO = 1;
    static final int CROP_PHOTO = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.ivthemes).setOnClickListener(this);
        findViewById(R.id.ivsettings).setOnClickListener(this);
        findViewById(R.id.ivcustom).setOnClickListener(this);
        findViewById(R.id.ivcamera).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivthemes:
                // startTab is a static set before the start, for the next screen to read.
                AppFlags.startTab = 1;
                startActivity(new Intent(this, StartingActivity.class));
                break;
            case R.id.ivsettings:
                AppFlags.startTab = 2;
                startActivity(new Intent(this, StartingActivity.class));
                break;
            case R.id.ivcustom:
                startActivity(new Intent(this, CustomActivity.class));
                break;
            case R.id.ivcamera:
                // The same file is used each time, so a new photo replaces the previous one.
                File photo = new File(getCacheDir(), "camera.jpg");
                AppFlags.cameraPath = photo.getAbsolutePath();
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // getUriForFile throws if no FileProvider with this authority covers the cache
                // folder.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", photo));
                startActivityForResult(intent, TAKE_PHOTO);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture or crop stops the flow here.
        if (resultCode != RESULT_OK) {
            return;
        }
        // The returned data is not read; the photo is already in the file at AppFlags.cameraPath.
        if (requestCode == TAKE_PHOTO) {
            Intent intent = new Intent(this, MyCropActivity.class);
            intent.putExtra("isFromMain", true);
            intent.putExtra("camera", "cameraimage");
            startActivityForResult(intent, CROP_PHOTO);
        } else if (requestCode == CROP_PHOTO) {
            // Unlike the gallery flow, no customize grids are refreshed here.
            CustomActivity.saveCroppedImage(this);
        }
    }
}
