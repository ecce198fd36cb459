/*
 * Plain slide that AppIntroActivity adds on every device, between IntroSlideFour and
 * IntroSlideSix. It holds no state and reads nothing.
 */
package jack.martin.mykeyboard.gujaratikeyboard.tutorial;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import agency.tango.materialintroscreen.SlideFragment;
import jack.martin.mykeyboard.gujaratikeyboard.R;

/**
 * Static slide showing custom_slide5. canMoveFurther() always returns true, and
 * backgroundColor() and buttonsColor() both return backnextcolor.
 */
public class IntroSlideFive extends SlideFragment {
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.custom_slide5, viewGroup, false);
    }

    @Override
    public int backgroundColor() {
        // This is a color resource id, not a packed ARGB value.
        return R.color.backnextcolor;
    }

    @Override
    public int buttonsColor() {
        return R.color.backnextcolor;
    }

    @Override
    public boolean canMoveFurther() {
        return true;
    }
}
