/*
 * Home screen with two modes switched by bottom buttons. In themes mode a ViewPager of three theme
 * fragments is kept in step with a MaterialTabHost; in settings mode a SettingsFragment placed in
 * its own layout is shown. The pager and tabs follow each other: selecting a tab moves the pager,
 * and a page change selects the tab and refreshes the visible fragment. AdManager shows a banner
 * on create and tries an interstitial when settings mode or the custom screen opens.
 * AppFlags.startTab picks the starting mode, 1 for themes and any other value for settings, and
 * back returns to MainActivity.
 */
package jack.martin.mykeyboard.gujaratikeyboard.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.material_lib.MaterialTab;
import com.example.material_lib.MaterialTabHost;
import com.example.material_lib.TabListener;

import jack.martin.mykeyboard.gujaratikeyboard.R;
import jack.martin.mykeyboard.gujaratikeyboard.b.AdManager;
import jack.martin.mykeyboard.gujaratikeyboard.fragment.HotThemesFragment;
import jack.martin.mykeyboard.gujaratikeyboard.fragment.ImageThemesFragment;
import jack.martin.mykeyboard.gujaratikeyboard.fragment.SettingsFragment;
import jack.martin.mykeyboard.gujaratikeyboard.fragment.ThemeFragment;
import jack.martin.mykeyboard.gujaratikeyboard.utils.AppConstants;
import jack.martin.mykeyboard.gujaratikeyboard.utils.AppFlags;

public class StartingActivity extends AppCompatActivity implements TabListener {

    ThemeFragment colorThemesFragment;
    ImageThemesFragment photoThemesFragment;
    HotThemesFragment fancyThemesFragment;

    String tabTitles[] = new String[]{"COLOR THEMES", "PHOTO THEMES", "FANCY THEMES"};

    ViewPager viewPager;
    TabPagerAdapter pagerAdapter;
    MaterialTabHost tabHost;
    RelativeLayout settingsLayout;
    ImageView themesButton, settingsButton, customButton, showKeyboardButton;

    /**
     * Static and reassigned on every onCreate; it holds the preferences file named by
     * AppConstants.prefsName.
     */
    public static SharedPreferences prefs;

    AdManager adHelper;

    /**
     * When nothing has focus a fresh View is used, so the hide call still has a view to take a
     * window token from.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Themes mode marks the themes button, hides the settings layout and shows the tabs and pager;
     * showSettingsTab does the reverse and also tries an interstitial.
     */
    public void showThemesTab() {

        themesButton.setSelected(true);
        settingsButton.setSelected(false);

        settingsLayout.setVisibility(View.GONE);
        tabHost.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.VISIBLE);

    }

    @Override
    public void onTabSelected(MaterialTab tab) {

        // Tab positions equal page positions because onCreate adds the tabs in page order.
        viewPager.setCurrentItem(tab.getPosition());

    }

    public void showSettingsTab() {

        settingsButton.setSelected(true);
        themesButton.setSelected(false);

        settingsLayout.setVisibility(View.VISIBLE);
        tabHost.setVisibility(View.GONE);
        viewPager.setVisibility(View.GONE);

        // The empty catch means an ad failure never stops the switch to settings mode.
        try {
            if (adHelper != null) {
                adHelper.showInterstitial(this, true);
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onTabReselected(MaterialTab tab) {

    }

    @Override
    public void onTabUnselected(MaterialTab tab) {

    }

    /**
     * Returns the fragments built in onCreate, the same instance each time. Any index outside 0..2
     * falls back to the color page. After a recreate the pager keeps the restored fragments, and
     * instantiateItem points the fields at them.
     */
    private class TabPagerAdapter extends FragmentPagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return colorThemesFragment;
                case 1:
                    return photoThemesFragment;
                case 2:
                   return fancyThemesFragment;

                default:
                    return colorThemesFragment;
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // After a recreate FragmentPagerAdapter hands back the fragment restored by the
            // FragmentManager rather than the one from getItem; repointing the fields keeps the
            // identity checks in onPageSelected matching the live instances.
            Object item = super.instantiateItem(container, position);
            if (position == 0) colorThemesFragment = (ThemeFragment) item;
            else if (position == 1) photoThemesFragment = (ImageThemesFragment) item;
            else if (position == 2) fancyThemesFragment = (HotThemesFragment) item;
            return item;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The tab labels come from tabTitles in onCreate, not from this method.
            return "Sezione " + position;
        }

        @Override
        public int getCount() {
            // Both the page count and the tab labels come from tabTitles, so pages and tabs stay
            // at three each.
            return tabTitles.length;
        }

    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, MainActivity.class);
        // setFlags replaces the flag added on the line above, so the intent carries only
        // FLAG_ACTIVITY_CLEAR_TOP.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_starting);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The screen width is stored in AppFlags for other code to read.
        AppFlags.screenWidth = metrics.widthPixels;

        adHelper = new AdManager();
        RelativeLayout contentLayout = (RelativeLayout) findViewById(R.id.rlContent);
        // The banner goes into rlContent, and the interstitial is loaded ahead of time so later
        // showInterstitial calls can use it.
        adHelper.showBanner(getApplicationContext(), contentLayout, true);
        adHelper.loadInterstitial(this);

        prefs = getSharedPreferences(AppConstants.prefsName, Context.MODE_PRIVATE);

        // Built before the adapter so getItem can return them; onPageSelected compares these same
        // instances by identity.
        colorThemesFragment = new ThemeFragment();
        photoThemesFragment = new ImageThemesFragment();
        fancyThemesFragment = new  HotThemesFragment();

        settingsLayout = (RelativeLayout) findViewById(R.id.rlsettings);
        tabHost = (MaterialTabHost) findViewById(R.id.tabHost);
        viewPager = (ViewPager) findViewById(R.id.pager);

        // The settings fragment is placed once, and later mode switches only change its layout's
        // visibility.
        getSupportFragmentManager().beginTransaction().replace(R.id.rlsettings, new SettingsFragment()).commit();

        themesButton = (ImageView) findViewById(R.id.ivthemes);
        settingsButton = (ImageView) findViewById(R.id.ivsettings);
        customButton = (ImageView) findViewById(R.id.ivcustom);
        showKeyboardButton = (ImageView) findViewById(R.id.ivshowkb);

        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                tabHost.setSelectedNavigationItem(position);

                // getItem returns the field for each position, so each comparison picks the
                // matching refresh; swiping to page 1, for example, calls refresh on
                // photoThemesFragment.
                if (pagerAdapter.getItem(position) == colorThemesFragment) {

                    ((ThemeFragment) pagerAdapter.getItem(position)).refreshAdapter();

                } else if (pagerAdapter.getItem(position) == photoThemesFragment) {

                    ((ImageThemesFragment) pagerAdapter.getItem(position)).refresh();

                } else if (pagerAdapter.getItem(position) == fancyThemesFragment) {

                    ((HotThemesFragment) pagerAdapter.getItem(position)).refresh();

                }
            }

        });

        // One tab per title, in page order, each sending selection to onTabSelected.
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            tabHost.addTab(tabHost.newTab().setText(tabTitles[i]).setTabListener(this));
        }

        themesButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showThemesTab();
            }
        });

        settingsButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showSettingsTab();
            }
        });

        customButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The custom screen starts first, then an interstitial is tried with the false
                // flag.
                startActivity(new Intent(StartingActivity.this, CustomActivity.class));
                try {
                    if (adHelper != null) {
                        adHelper.showInterstitial(StartingActivity.this, false);
                    }
                } catch (Exception e) {

                }

            }
        });

        showKeyboardButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                InputMethodManager imeManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // SHOW_FORCED toggles the soft keyboard open or closed from this screen.
                imeManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            }
        });

        // Only 1 opens in themes mode; any other value starts in settings mode, which also tries
        // an interstitial straight away.
        if (AppFlags.startTab == 1) {
            showThemesTab();
        } else {
            showSettingsTab();
        }
    }

}
