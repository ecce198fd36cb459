// Stand-in for the material intro screen library, which no registry serves: the slide base class,
// with the members this app's slides override. Written from the callers.
package agency.tango.materialintroscreen;

import android.support.v4.app.Fragment;

/**
 * One intro slide. The intro activity paints its page with b() and its Next control with c(),
 * and moves on from it only while f() is true, showing g() otherwise.
 */
public abstract class SlideFragment extends Fragment {

    /** Background colour resource of this slide. */
    public abstract int b();

    /** Colour resource of the slide's buttons. */
    public abstract int c();

    /** Whether the user may move on from this slide. */
    public boolean f() {
        return true;
    }

    /** The message shown when the user tries to move on while f() is false. */
    public String g() {
        return null;
    }
}
