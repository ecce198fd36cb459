/*
 * Loads an image into a fixed-ratio crop view, lets the user turn it in quarter steps, and hands
 * the cropped result back through a static field on AppFlags. onCreate reads the source from
 * shared AppFlags state and intent extras: a picked image URI when one is set, then a camera file
 * path when launched with isFromMain and the camera type "cameraimage", which overwrites the URI
 * image. Each rotation replaces the held bitmap and the view's image together, so the crop always
 * works on the latest turn. Crop scales the selection to 720x491, stores it and returns RESULT_OK,
 * while back finishes without setting a result.
 */
package jack.martin.mykeyboard.gujaratikeyboard.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.edmodo.cropper.CropImageView;

import jack.martin.mykeyboard.gujaratikeyboard.R;
import jack.martin.mykeyboard.gujaratikeyboard.utils.AppFlags;
import jack.martin.mykeyboard.gujaratikeyboard.utils.ImageUtils;

import java.io.IOException;

public class MyCropActivity extends Activity implements View.OnClickListener{
    CropImageView cropImageView;
    ImageButton leftButton, rightButton, cropButton;
    ImageView backImage;
    /**
     * The working image; replaced on every rotation, and null when loading failed.
     */
    Bitmap bitmap;

    int screenWidth, screenHeight;
    Uri imageUri;

    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;

    Boolean fromMain = false;

    private void initViews() {
        leftButton = (ImageButton) findViewById(R.id.Button_left);
        rightButton = (ImageButton) findViewById(R.id.Button_right);
        cropButton = (ImageButton) findViewById(R.id.Button_crop);
        backImage = (ImageView) findViewById(R.id.imgback);
        cropImageView = (CropImageView) findViewById(R.id.cropImageView);
        // The frame keeps the 720:491 ratio, the same one the crop button scales to, so the final
        // scaling does not stretch the selection.
        cropImageView.setFixedAspectRatio(true);
        cropImageView.setAspectRatio(720, 491);

    }

    /**
     * Returns a new bitmap and leaves the input as it is; createBitmap sizes the result to the
     * rotated bounds, so turning a 400x300 image by 90 or -90 gives 300x400, and the true flag
     * filters the pixels.
     */
    public Bitmap rotateBitmap(Bitmap bitmap, float degree) {
        Matrix matrix = new Matrix();
        matrix.preRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.imgback:
                onBackPressed();
                break;
            case R.id.Button_left:
                // Assigning inside the call keeps the field and the view in step, so a later turn
                // or crop starts from this rotated image.
                cropImageView.setImageBitmap(bitmap = rotateBitmap(bitmap, -90));
                break;

            case R.id.Button_right:
                cropImageView.setImageBitmap(bitmap = rotateBitmap(bitmap, 90));
                break;

            case R.id.Button_crop:
                // The scale is unfiltered (false); the caller reads the result from
                // AppFlags.croppedBitmap after receiving RESULT_OK.
                AppFlags.croppedBitmap = Bitmap.createScaledBitmap(cropImageView.getCroppedImage(), 720, 491, false);
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_crop);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        initViews();

        DisplayMetrics displayMetrics = getApplicationContext().getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;

        prefs = getSharedPreferences("mypref", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();

        fromMain = getIntent().getBooleanExtra("isFromMain", false);
        // The extra is stored in AppFlags before use, so other code reading cameraType sees the
        // value this screen was opened with.
        AppFlags.cameraType = getIntent().getStringExtra("camera");

        String camera = AppFlags.cameraType;
        if (AppFlags.imageUri != null) {
            imageUri = AppFlags.imageUri;
            try {
                // URI source: decoded with screenHeight passed in, then copied, since copy(...,
                // true) yields a mutable ARGB_8888 bitmap.
                bitmap = ImageUtils.fromUri(getApplicationContext(), imageUri, screenHeight);
                bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Runs after the URI branch, so when both apply the camera file wins; any exception here
        // resets bitmap to null, discarding even an image loaded from the URI above.
        if (fromMain.equals(true) && camera.equals("cameraimage")) {
            try {
                bitmap = ImageUtils.fromPath(AppFlags.cameraPath, screenHeight, screenWidth);
                // The orientation step takes the file path and runs before the mutable copy is
                // made.
                bitmap = ImageUtils.applyOrientation(AppFlags.cameraPath, bitmap);
                bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            } catch (Exception e) {
                e.printStackTrace();
                bitmap = null;
            }
        }

        // bitmap is still null here if neither source applied or a load threw: the user is told
        // and the crop closes without a result.
        cropImageView.setImageBitmap(bitmap);
        if (bitmap == null) {
            Toast.makeText(getApplicationContext(), "Image could not be loaded!", Toast.LENGTH_LONG).show();
            finish();
        }

        backImage.setOnClickListener(this);

        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        cropButton.setOnClickListener(this);

    }

    @Override
    protected void onDestroy() {
        // Clears the keep-screen-on flag that onCreate added.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onDestroy();
    }

}
