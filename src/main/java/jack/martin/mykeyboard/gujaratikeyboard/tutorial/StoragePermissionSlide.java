package jack.martin.mykeyboard.gujaratikeyboard.tutorial;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import agency.tango.materialintroscreen.SlideFragment;
import jack.martin.mykeyboard.gujaratikeyboard.R;

/**
 * Slide asking for storage read and write plus RECORD_AUDIO. canMoveFurther() returns true only
 * when all three are granted, checked live each time rather than from permissionGranted.
 */
public class StoragePermissionSlide extends SlideFragment {
    ImageView grantButton;
    private int requestCode = 23;
    boolean permissionGranted = false;

    private void requestStoragePermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), "android.permission.WRITE_EXTERNAL_STORAGE")) {
            // All three permissions go in one request under requestCode 23, answered in
            // onRequestPermissionsResult.
            ActivityCompat.requestPermissions(getActivity(), new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO"}, this.requestCode);
        } else {
            ActivityCompat.requestPermissions(getActivity(), new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO"}, this.requestCode);
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.custom_slide1, viewGroup, false);
        grantButton = (ImageView) inflate.findViewById(R.id.btn_grant_permission);
        grantButton.setOnClickListener(new GrantClickListener());
        return inflate;
    }

    @Override
    public int backgroundColor() {
        return R.color.backnextcolor;
    }

    @Override
    public int buttonsColor() {
        return R.color.backnextcolor;
    }

    @Override
    public String cantMoveFurtherErrorMessage() {
        return "Grant permission to move further";
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        int code = this.requestCode;
    }

    @Override
    public void onRequestPermissionsResult(int i, String[] strArr, int[] iArr) {
        // Results for other request codes are ignored.
        if (i != this.requestCode) {
            return;
        }
        // Only the first result, write storage, sets permissionGranted; an empty result array, as
        // when the request is interrupted, counts as not granted.
        if (iArr.length <= 0 || iArr[0] != 0) {
            this.permissionGranted = false;
        } else {
            this.permissionGranted = true;
        }
    }

    @Override
    public boolean canMoveFurther() {
        // 0 is PackageManager.PERMISSION_GRANTED.
        return ContextCompat.checkSelfPermission(getActivity(), "android.permission.WRITE_EXTERNAL_STORAGE") == 0 && ContextCompat.checkSelfPermission(getActivity(), "android.permission.READ_EXTERNAL_STORAGE") == 0 && ContextCompat.checkSelfPermission(getActivity(), "android.permission.RECORD_AUDIO") == 0;
    }

    class GrantClickListener implements View.OnClickListener {
        GrantClickListener() {
        }

        @Override
        public void onClick(View view) {
            requestStoragePermission();
        }
    }
}
