// Stand-in for the banner slider library, which no registry serves: the slider's adapter. Written
// from the callers.
package ss.com.bannerslider.a;

import ss.com.bannerslider.d.a_2;

/** Tells the slider how many slides there are and fills each one. */
public abstract class b {

    /** Number of slides. */
    public abstract int a();

    /** Fills the slide at position through its holder. */
    public abstract void a(int position, a_2 imageSlideView);
}
