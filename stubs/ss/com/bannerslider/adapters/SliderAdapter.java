// Stand-in for the banner slider library, which no registry serves: the slider's adapter. Written
// from the callers.
package ss.com.bannerslider.adapters;

import ss.com.bannerslider.viewholder.ImageSlideViewHolder;

/** Tells the slider how many slides there are and fills each one. */
public abstract class SliderAdapter {

    /** Number of slides. */
    public abstract int getItemCount();

    /** Fills the slide at position through its holder. */
    public abstract void onBindImageSlide(int position, ImageSlideViewHolder imageSlideView);
}
