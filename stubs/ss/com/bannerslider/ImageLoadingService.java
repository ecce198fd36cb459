// Stand-in for the banner slider library, which no registry serves: the image loading service the
// slider hands each slide's image to. Written from the callers.
package ss.com.bannerslider;

import android.widget.ImageView;

/** Loads a drawable resource into a slide's ImageView. */
public interface ImageLoadingService {
    void loadImage(int drawable, ImageView imageView);
}
