// Stand-in for the banner slider library, which no registry serves: one slide's holder. Written
// from the callers.
package ss.com.bannerslider.viewholder;

import android.widget.ImageView;

import ss.com.bannerslider.ImageLoadingService;

/** Holds a slide's ImageView; bindImageSlide() loads a drawable into it through the slider's loading service. */
public class ImageSlideViewHolder {
    private final ImageView imageView;
    private final ImageLoadingService loadingService;

    public ImageSlideViewHolder(ImageView imageView, ImageLoadingService loadingService) {
        this.imageView = imageView;
        this.loadingService = loadingService;
    }

    public void bindImageSlide(int drawable) {
        loadingService.loadImage(drawable, imageView);
    }
}
