/*
 * Usage-access step of the intro, added only above API 19. This access is switched on from a
 * system settings screen, not a runtime prompt. So a tap on the grant image, while access is still
 * off, shows an explanatory dialog whose positive button opens the Usage Access settings. Both the
 * click handler and canMoveFurther ask AppOpsManager the same question for this process's uid and
 * package. The slide therefore unlocks once the user comes back with access switched on.
 */
package jack.martin.mykeyboard.gujaratikeyboard.tutorial;

import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import agency.tango.materialintroscreen.SlideFragment;
import jack.martin.mykeyboard.gujaratikeyboard.R;

/**
 * Slide asking for usage access. canMoveFurther() returns true only when the usage stats app op
 * is allowed for this app's uid and package.
 */
public class UsageAccessSlide extends SlideFragment {
    ImageView grantButton;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.custom_slide2, viewGroup, false);
        grantButton = (ImageView) view.findViewById(R.id.btn_grant_permission);
        grantButton.setOnClickListener(new UsageAccessClickListener());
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

    private void requestUsageAccess() {
        // The dialog is built on AppIntroActivity.instance, not this fragment's own activity, so
        // it relies on that field having been set in onCreate; MyAlertDialogStyle sets its theme.
        AlertDialog.Builder builder = new AlertDialog.Builder(AppIntroActivity.instance, R.style.MyAlertDialogStyle);
        builder.setTitle("Notification");
        // Not cancelable, so only the two buttons close it.
        builder.setCancelable(false);
        // The app's name comes from the app_name string resource, so the text follows localisation
        // of that resource.
        builder.setMessage("Android needs special permission to work " + getResources().getString(R.string.app_name) + " App.\n\nWithout permission App Will Not Work properly.");
        builder.setPositiveButton("Permissions", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
                // NEW_TASK opens the settings screen in its own task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Started through the fragment with request code 7.
                startActivityForResult(intent, 7);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Any mode other than MODE_ALLOWED, including MODE_DEFAULT, keeps the user on this slide.
     */
    @Override
    public boolean canMoveFurther() {
        // checkOpNoThrow returns a mode instead of throwing.
        return ((AppOpsManager) getActivity().getApplicationContext().getSystemService(Context.APP_OPS_SERVICE)).checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), getActivity().getApplicationContext().getPackageName()) == AppOpsManager.MODE_ALLOWED;
    }

    class UsageAccessClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // The dialog appears only while access is not allowed; once it is granted, taps do
            // nothing.
            if (!(((AppOpsManager) UsageAccessSlide.this.getActivity().getApplicationContext().getSystemService(Context.APP_OPS_SERVICE)).checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), UsageAccessSlide.this.getActivity().getApplicationContext().getPackageName()) == AppOpsManager.MODE_ALLOWED)) {
                requestUsageAccess();
            }
        }
    }
}
