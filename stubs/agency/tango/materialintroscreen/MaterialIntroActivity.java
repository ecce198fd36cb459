// Stand-in for the material intro screen library, which no registry serves: an activity that shows
// the added slides one at a time with a Next control. Written from the callers.
package agency.tango.materialintroscreen;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the slides given to addSlide in order. Next stays on a slide whose canMoveFurther() is
 * false and shows its cantMoveFurtherErrorMessage() text; Next on the last slide calls
 * onLastSlidePassed().
 */
public class MaterialIntroActivity extends AppCompatActivity {
    private final List<SlideFragment> slides = new ArrayList<SlideFragment>();
    private int position;
    private LinearLayout rootLayout;
    private Button nextButton;
    private int containerId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        rootLayout = new LinearLayout(this);
        rootLayout.setOrientation(LinearLayout.VERTICAL);

        FrameLayout container = new FrameLayout(this);
        containerId = View.generateViewId();
        container.setId(containerId);
        rootLayout.addView(container, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        nextButton = new Button(this);
        nextButton.setText("Next");
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                next();
            }
        });
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonParams.gravity = Gravity.END;
        rootLayout.addView(nextButton, buttonParams);

        setContentView(rootLayout);
    }

    /** Adds a slide; the slide at the current position is shown as soon as it is added. */
    public void addSlide(SlideFragment slide) {
        slides.add(slide);
        if (slides.size() - 1 == position) {
            showSlide();
        }
    }

    /** Called after Next on the last slide. */
    public void onLastSlidePassed() {
        finish();
    }

    private void next() {
        if (position >= slides.size()) {
            return;
        }
        SlideFragment slide = slides.get(position);
        if (!slide.canMoveFurther()) {
            if (slide.cantMoveFurtherErrorMessage() != null) {
                Toast.makeText(this, slide.cantMoveFurtherErrorMessage(), Toast.LENGTH_SHORT).show();
            }
            return;
        }
        if (position == slides.size() - 1) {
            onLastSlidePassed();
            return;
        }
        position++;
        showSlide();
    }

    private void showSlide() {
        SlideFragment slide = slides.get(position);
        getSupportFragmentManager().beginTransaction().replace(containerId, slide).commitNow();
        rootLayout.setBackgroundColor(ContextCompat.getColor(this, slide.backgroundColor()));
        int buttonColor = ContextCompat.getColor(this, slide.buttonsColor());
        nextButton.setBackgroundColor(buttonColor);
        // Dark text on a light button, white text on a dark one.
        boolean light = Color.red(buttonColor) * 299 + Color.green(buttonColor) * 587 + Color.blue(buttonColor) * 114 > 128000;
        nextButton.setTextColor(light ? Color.BLACK : Color.WHITE);
    }

    /** Requests made through the activity reach the slide that is showing. */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (position < slides.size()) {
            slides.get(position).onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
