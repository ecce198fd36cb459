/*
 * Runs the custom-background image flow end to end: an image is picked from the gallery on the
 * customise screen or captured with the camera on the main screen, handed to MyCropActivity for
 * rotating and cropping, and the result returned so the first screen saves it as custom_image.png
 * and records "gallery" as the background source. Static fields of AppFlags carry the image URI,
 * the camera path and the cropped bitmap between these screens, so they are reset before each
 * test. A KeyboardHarness built afterwards shows what a newly opened keyboard displays.
 */
package jack.martin.mykeyboard.gujaratikeyboard.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.InputType;
import android.view.View;
import android.widget.GridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

import jack.martin.keyboard.KeyboardHarness;
import jack.martin.mykeyboard.gujaratikeyboard.R;
import jack.martin.mykeyboard.gujaratikeyboard.utils.AppConstants;
import jack.martin.mykeyboard.gujaratikeyboard.utils.AppFlags;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CropTest {
    /**
     * Whether this file exists after a result is handed back is how each test tells a saved crop
     * from a backed-out one.
     */
    private File saved;

    @Before
    public void clear() {
        AppFlags.imageUri = null;
        AppFlags.croppedBitmap = null;
        Context app = RuntimeEnvironment.getApplication();
        saved = new File(Environment.getExternalStorageDirectory(), "Android/data/" + app.getPackageName() + "/."
                + app.getString(R.string.app_name) + "/custom_image.png");
    }

    @Test
    public void galleryPickIsRotatedCroppedSavedAndShownByTheKeyboard() throws IOException {
        CustomActivity custom = Robolectric.setupActivity(CustomActivity.class);
        GridView backgrounds = (GridView) custom.pages[0].getView().findViewById(R.id.gvimg);
        // Tapping the first background item asks for an image, and the started intent is a
        // GET_CONTENT request for any image type.
        backgrounds.performItemClick(backgrounds.getAdapter().getView(0, null, backgrounds), 0, 0);
        Intent pick = shadowOf(custom).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        // A blank 300 by 200 PNG is written to the cache directory and returned as the picked
        // image's file URI.
        File image = png(new File(custom.getCacheDir(), "pick.png"), 300, 200);
        shadowOf(custom).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));

        Intent cropIntent = shadowOf(custom).getNextStartedActivityForResult().intent;
        MyCropActivity crop = Robolectric.buildActivity(MyCropActivity.class, cropIntent).setup().get();
        // Rotation trace: the bitmap starts 300 wide; turning right swaps the sides to 200 by 300,
        // and turning left brings it back to 300 wide.
        assertEquals(300, crop.bitmap.getWidth());
        crop.findViewById(R.id.Button_right).performClick();
        assertEquals(200, crop.bitmap.getWidth());
        assertEquals(300, crop.bitmap.getHeight());
        crop.findViewById(R.id.Button_left).performClick();
        assertEquals(300, crop.bitmap.getWidth());
        crop.findViewById(R.id.Button_crop).performClick();
        assertTrue(crop.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        // Cropping finishes with RESULT_OK and leaves the bitmap in AppFlags.croppedBitmap, here
        // 720 by 491 from the 300 by 200 source.
        assertEquals(720, AppFlags.croppedBitmap.getWidth());
        assertEquals(491, AppFlags.croppedBitmap.getHeight());

        // The result is returned with no data because the bitmap travels in AppFlags; handling it
        // writes the file and sets "from".
        shadowOf(custom).receiveResult(cropIntent, Activity.RESULT_OK, null);
        assertTrue(saved.exists());
        assertEquals("gallery", custom.getSharedPreferences(AppConstants.prefsName, 0).getString("from", null));
        // A keyboard started afterwards shows the saved image as its background at the same 720 by
        // 491 size.
        KeyboardHarness h = new KeyboardHarness(InputType.TYPE_CLASS_TEXT);
        Bitmap shown = ((BitmapDrawable) h.<View>field("backgroundImage").getBackground()).getBitmap();
        assertEquals(720, shown.getWidth());
        assertEquals(491, shown.getHeight());
    }

    @Test
    public void cameraCaptureFromTheMainScreenIsCroppedAndABackedOutCropSavesNothing() throws IOException {
        // FileProvider keeps the folders of the first data dir it saw; each test here has its own.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.ivcamera).performClick();
        Intent capture = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        assertEquals(main.getPackageName() + ".fileprovider", ((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getAuthority());
        // The camera click has set AppFlags.cameraPath; a 200 by 300 PNG is written there, and the
        // capture result carries no data because the camera writes to the EXTRA_OUTPUT URI.
        png(new File(AppFlags.cameraPath), 200, 300);
        shadowOf(main).receiveResult(capture, Activity.RESULT_OK, null);

        Intent cropIntent = shadowOf(main).getNextStartedActivityForResult().intent;
        assertTrue(cropIntent.getBooleanExtra("isFromMain", false));
        assertEquals("cameraimage", cropIntent.getStringExtra("camera"));
        MyCropActivity crop = Robolectric.buildActivity(MyCropActivity.class, cropIntent).setup().get();
        assertEquals(200, crop.bitmap.getWidth());
        // Backing out finishes the crop, and its result code, handed back to the main screen,
        // leads to no file being written.
        crop.findViewById(R.id.imgback).performClick();
        assertTrue(crop.isFinishing());
        shadowOf(main).receiveResult(cropIntent, shadowOf(crop).getResultCode(), null);
        assertFalse(saved.exists());

        // The same crop intent is opened a second time; cropping now writes the file, and even for
        // a camera image the source is recorded as "gallery".
        crop = Robolectric.buildActivity(MyCropActivity.class, cropIntent).setup().get();
        crop.findViewById(R.id.Button_crop).performClick();
        shadowOf(main).receiveResult(cropIntent, shadowOf(crop).getResultCode(), null);
        assertTrue(saved.exists());
        assertEquals("gallery", main.getSharedPreferences(AppConstants.prefsName, 0).getString("from", null));
    }

    @Test
    public void anImageThatCannotBeReadIsReportedAndTheCropCloses() {
        // Built with no intent, the crop screen reads the image location from AppFlags.imageUri; a
        // file that doesn't exist makes it toast, cancel and finish during setup.
        AppFlags.imageUri = Uri.fromFile(new File(RuntimeEnvironment.getApplication().getCacheDir(), "missing.png"));
        MyCropActivity crop = Robolectric.buildActivity(MyCropActivity.class).setup().get();
        assertTrue(crop.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());
        assertEquals("Image could not be loaded!", ShadowToast.getTextOfLatestToast());
    }

    private static File png(File file, int width, int height) throws IOException {
        FileOutputStream out = new FileOutputStream(file);
        // Writes a blank ARGB_8888 bitmap of the given size as a PNG at quality 100 and returns
        // the same file.
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }
}
