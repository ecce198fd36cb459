// Stand-in for the banner slider library, which no registry serves: one slide's holder. Written
// from the callers.
package ss.com.bannerslider.d;

import android.widget.ImageView;

import ss.com.bannerslider.b_2;

/** Holds a slide's ImageView; c() loads a drawable into it through the slider's loading service. */
public class a_2 {
    private final ImageView imageView;
    private final b_2 loadingService;

    public a_2(ImageView imageView, b_2 loadingService) {
        this.imageView = imageView;
        this.loadingService = loadingService;
    }

    public void c(int drawable) {
        loadingService.a(drawable, imageView);
    }
}
