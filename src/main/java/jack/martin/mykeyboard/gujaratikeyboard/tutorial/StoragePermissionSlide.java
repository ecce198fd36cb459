/*
 * Permission step of the intro, added only on API 23 and up. Tapping the grant image asks for
 * write and read external storage plus audio recording in a single request tagged with
 * requestCode. onRequestPermissionsResult stores only the outcome of the first permission into
 * permissionGranted. Whether the user may advance is decided separately in canMoveFurther.
 */
package jack.martin.mykeyboard.gujaratikeyboard.tutorial;

import android.Manifest;
import android.content.pm.PackageManager;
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
    /**
     * Tags this slide's request so onRequestPermissionsResult can ignore results for any other
     * code.
     */
    private int requestCode = 23;
    boolean permissionGranted = false;

    /**
     * Both branches ask for the same three permissions with the same code.
     */
    private void requestStoragePermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO}, this.requestCode);
        } else {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO}, this.requestCode);
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Uses the custom_slide1 layout, which must contain an ImageView with id
        // btn_grant_permission.
        View view = layoutInflater.inflate(R.layout.custom_slide1, viewGroup, false);
        grantButton = (ImageView) view.findViewById(R.id.btn_grant_permission);
        grantButton.setOnClickListener(new GrantClickListener());
        return view;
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
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A result for a different request code leaves permissionGranted untouched.
        if (requestCode != this.requestCode) {
            return;
        }
        // Only grantResults[0], the write-storage result, is checked. An empty array, as returned
        // for an interrupted request, counts as not granted.
        if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            this.permissionGranted = false;
        } else {
            this.permissionGranted = true;
        }
    }

    @Override
    public boolean canMoveFurther() {
        // Each call asks the system again, so a permission granted or revoked in system settings
        // is picked up at the next check.
        return ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Forwards taps on the grant image to requestStoragePermission.
     */
    class GrantClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            requestStoragePermission();
        }
    }
}
