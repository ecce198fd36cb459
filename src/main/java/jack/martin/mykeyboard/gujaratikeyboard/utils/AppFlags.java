package jack.martin.mykeyboard.gujaratikeyboard.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

/**
 * State handed between the screens and the keyboard.
 */
public class AppFlags {
    public static int screenWidth;
    /** Tab StartingActivity opens on: 1 themes, 2 settings. */
    public static int startTab;
    /** The image MyCropActivity cropped, for its caller to save. */
    public static Bitmap croppedBitmap;
    /** "cameraimage" when the crop screen gets a camera capture. */
    public static String cameraType;
    /** A picked image for the crop screen. */
    public static Uri imageUri;
    /** File the camera writes its capture to. */
    public static String cameraPath;
    /** True below Android 6.0, where permissions are granted at install. */
    public static boolean legacyPermissions;

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
