// Stand-in for the material intro screen library, which no registry serves: the slide base class,
// with the members this app's slides override. Written from the callers.
package agency.tango.materialintroscreen;

import android.support.v4.app.Fragment;

/**
 * One intro slide. The intro activity paints its page with backgroundColor() and its Next control
 * with buttonsColor(), and moves on from it only while canMoveFurther() is true, showing
 * cantMoveFurtherErrorMessage() otherwise.
 */
public abstract class SlideFragment extends Fragment {

    /** Background colour resource of this slide. */
    public abstract int backgroundColor();

    /** Colour resource of the slide's buttons. */
    public abstract int buttonsColor();

    /** Whether the user may move on from this slide. */
    public boolean canMoveFurther() {
        return true;
    }

    /** The message shown when the user tries to move on while canMoveFurther() is false. */
    public String cantMoveFurtherErrorMessage() {
        return null;
    }
}
