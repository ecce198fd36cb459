/*
 * Onboarding screen that walks the user through enabling this app's keyboard and then selecting it
 * as the current input method, above a three-page image slider. Each step has a plain and an
 * activated layout, and three show methods set which one of each pair is visible. onResume chooses
 * between the enable and select steps by checking whether the enabled input-method list mentions
 * this package. onWindowFocusChanged schedules KeyboardCheckTask 100 ms later, which moves to the
 * done step once the default input method belongs to this package. Tapping the done icon opens
 * MainActivity after one second and closes this screen.
 */
package jack.martin.mykeyboard.gujaratikeyboard.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.squareup.picasso.Picasso;

import jack.martin.mykeyboard.gujaratikeyboard.R;
import jack.martin.mykeyboard.gujaratikeyboard.utils.AppSettings;

import java.util.List;

import ss.com.bannerslider.Slider;
import ss.com.bannerslider.ImageLoadingService;
import ss.com.bannerslider.viewholder.ImageSlideViewHolder;

public class SliderActivity extends AppCompatActivity implements View.OnClickListener{

    Slider bannerSlider;
    ImageView privacyIcon;
    ImageView enableIcon, enableActivatedIcon, selectIcon,
            selectActivatedIcon, doneIcon, doneActivatedIcon;
    LinearLayout enableLayout, enableActivatedLayout, selectLayout,
            selectActivatedLayout, doneLayout, doneActivatedLayout;
    AppSettings preferences;


    /**
     * Runs 100 ms after each focus change, for example when the input-method picker closes and the
     * window regains focus. Once this package is the default input method it shows the done step
     * and clears the slider-shown flag that SplashActivity sets before opening this screen.
     */
    class KeyboardCheckTask implements Runnable {

        @Override
        public void run() {
            if (isKeyboardSelected()) {
                showDoneState();
                preferences.setSliderShown(false);

                SliderActivity.this.overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slider);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        bannerSlider = (Slider) findViewById(R.id.banner_slider1);
        // The loader is registered through Slider's static init before the adapter is set, so each
        // slide's drawable id is bound through Picasso.
        Slider.init(new SliderImageLoader(this));
        bannerSlider.setAdapter(new SliderAdapter());
        privacyIcon = (ImageView) findViewById(R.id.ivprivacy);

        privacyIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SliderActivity.this, PrivacyPolicyActivity.class));
            }
        });

        preferences = new AppSettings(this);

        enableIcon = (ImageView) findViewById(R.id.iv_enable);
        enableActivatedIcon = (ImageView) findViewById(R.id.iv_enable_activated);

        selectIcon = (ImageView) findViewById(R.id.iv_select);
        selectActivatedIcon = (ImageView) findViewById(R.id.iv_select_activated);

        doneIcon = (ImageView) findViewById(R.id.iv_done);
        doneActivatedIcon = (ImageView) findViewById(R.id.iv_done_activated);

        enableLayout = (LinearLayout) findViewById(R.id.ll_enable);
        enableActivatedLayout = (LinearLayout) findViewById(R.id.ll_enable_activated);

        selectLayout = (LinearLayout) findViewById(R.id.ll_select);
        selectActivatedLayout = (LinearLayout) findViewById(R.id.ll_select_activated);

        doneLayout = (LinearLayout) findViewById(R.id.ll_done);
        doneActivatedLayout = (LinearLayout) findViewById(R.id.ll_done_activated);

        enableIcon.setOnClickListener(this);
        selectIcon.setOnClickListener(this);
        doneIcon.setOnClickListener(this);
    }

    /**
     * Passes the drawable id supplied by SliderAdapter on to Picasso for the given ImageView.
     */
    public class SliderImageLoader implements ImageLoadingService {

        public Context context;

        public SliderImageLoader(Context context) {
            this.context = context;
        }

        @Override
        public void loadImage(int drawable, ImageView imageView) {
            Picasso.with(context).load(drawable).into(imageView);
        }
    }

    public class SliderAdapter extends ss.com.bannerslider.adapters.SliderAdapter {

        @Override
        public int getItemCount() {
            // Fixed page count; it must match the cases in onBindImageSlide, where positions 0 to
            // 2 each map to one drawable.
            return 3;
        }

        @Override
        public void onBindImageSlide(int position, ImageSlideViewHolder imageSlideView) {
            // A position outside 0..2 binds nothing.
            switch (position) {
                case 0:
                    imageSlideView.bindImageSlide(R.drawable.slider1_bg);
                    break;
                case 1:
                    imageSlideView.bindImageSlide(R.drawable.slider2_bg);
                    break;
                case 2:
                    imageSlideView.bindImageSlide(R.drawable.slider3_bg);
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The test runs on the string form of the whole enabled list and passes when the package
        // name appears anywhere in that text.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        List<InputMethodInfo> imes = imm.getEnabledInputMethodList();
        String list = imes.toString();

        // Enabled leads to the select step; this runs on every resume, so returning from system
        // settings after enabling moves the screen forward. KeyboardCheckTask can later replace it
        // with the done step.
        if (list.contains(getPackageName())) {
            showSelectState();
        } else {
            showEnableState();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // A new main-thread Handler is made on each call, and the task is posted whether focus was
        // gained or lost.
        Handler handler = new Handler();
        handler.postDelayed(new KeyboardCheckTask(), 100);
    }

    /**
     * Only the enable pair shows its plain layout, while select and done show their activated
     * layouts; showSelectState and showDoneState follow the same pattern for their own step.
     */
    private void showEnableState() {
        enableLayout.setVisibility(View.VISIBLE);
        enableActivatedLayout.setVisibility(View.GONE);

        selectLayout.setVisibility(View.GONE);
        selectActivatedLayout.setVisibility(View.VISIBLE);

        doneLayout.setVisibility(View.GONE);
        doneActivatedLayout.setVisibility(View.VISIBLE);
    }

    private void showSelectState() {
        enableLayout.setVisibility(View.GONE);
        enableActivatedLayout.setVisibility(View.VISIBLE);

        selectLayout.setVisibility(View.VISIBLE);
        selectActivatedLayout.setVisibility(View.GONE);

        doneLayout.setVisibility(View.GONE);
        doneActivatedLayout.setVisibility(View.VISIBLE);
    }

    private void showDoneState() {
        enableLayout.setVisibility(View.GONE);
        enableActivatedLayout.setVisibility(View.VISIBLE);

        selectLayout.setVisibility(View.GONE);
        selectActivatedLayout.setVisibility(View.VISIBLE);

        doneLayout.setVisibility(View.VISIBLE);
        doneActivatedLayout.setVisibility(View.GONE);
    }

    public boolean isKeyboardSelected() {
        // DEFAULT_INPUT_METHOD holds the id of the current default input method; the test is a
        // plain substring match on this package name.
        String activeInputMethodId = Settings.Secure.getString(getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);

        if (activeInputMethodId.contains(getPackageName())) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_enable:
                // Enable opens the system input-method settings, select opens the picker, and done
                // posts the move to MainActivity.
                openInputMethodSettings();
                break;

            case R.id.iv_select:
                showInputMethodPicker();
                break;

            case R.id.iv_done:
                // After 1000 ms MainActivity starts and this screen finishes.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(SliderActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }, 1000);
                break;
        }
    }

    private void openInputMethodSettings() {
        Intent intent = new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS);
        // This class has no onActivityResult, so progress made in settings is picked up by
        // onResume when the user returns.
        startActivityForResult(intent, 0);
    }

    private void showInputMethodPicker() {
        InputMethodManager imeManager = (InputMethodManager) getApplicationContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService may return null, and then no picker is shown.
        if (imeManager != null) {
            imeManager.showInputMethodPicker();
        }
    }
}
