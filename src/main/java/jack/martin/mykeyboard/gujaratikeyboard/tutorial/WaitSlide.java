/*
 * Intro slide, placed after the permission steps, that lets the user advance only while the static
 * ready flag is true. While the flag is false it shows "Please Wait..." instead of moving on.
 */
package jack.martin.mykeyboard.gujaratikeyboard.tutorial;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import agency.tango.materialintroscreen.SlideFragment;
import jack.martin.mykeyboard.gujaratikeyboard.R;

@SuppressLint("NewApi")
public class WaitSlide extends SlideFragment {
    /**
     * Static, so it is shared by every instance and readable from any class. It starts true, so
     * the slide passes unless the flag is set to false.
     */
    public static boolean ready = true;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.custom_slide3, viewGroup, false);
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
        return "Please Wait...";
    }

    @Override
    public boolean canMoveFurther() {
        return ready;
    }
}
