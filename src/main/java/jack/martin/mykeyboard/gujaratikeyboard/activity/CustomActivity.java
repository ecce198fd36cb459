/*
 * Hosts the customize tabs: a ViewPager over five fixed fragments, kept in step with a
 * MaterialTabHost in both directions. It also runs the gallery pick, crop and save flow. onCreate
 * fills the statics the fragments use (instance, app context, prefs, AdManager), so these hold
 * values only after this activity has been created. A picked image's Uri is passed to
 * MyCropActivity through AppFlags. The crop result is written by saveCroppedImage, which
 * MainActivity also uses for camera photos. After that, the background and live grids are
 * refreshed.
 */
package jack.martin.mykeyboard.gujaratikeyboard.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.example.material_lib.MaterialTab;
import com.example.material_lib.MaterialTabHost;
import com.example.material_lib.TabListener;

import jack.martin.mykeyboard.gujaratikeyboard.R;
import jack.martin.mykeyboard.gujaratikeyboard.b.AdManager;
import jack.martin.mykeyboard.gujaratikeyboard.fragment.CustomBackgroundFragment;
import jack.martin.mykeyboard.gujaratikeyboard.fragment.CustomFontsFragment;
import jack.martin.mykeyboard.gujaratikeyboard.fragment.CustomFragment;
import jack.martin.mykeyboard.gujaratikeyboard.fragment.CustomKeyFragment;
import jack.martin.mykeyboard.gujaratikeyboard.fragment.SoundThemesFragment;
import jack.martin.mykeyboard.gujaratikeyboard.utils.AppConstants;
import jack.martin.mykeyboard.gujaratikeyboard.utils.AppFlags;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Customize screen: tabs over the background, key, font, sound and live pages. The statics are what
 * those pages reach: this instance, the app context, the prefs file and the one AdManager.
 */
public class CustomActivity extends AppCompatActivity implements TabListener {
    /**
     * Request codes that tell the pick result from the crop result in onActivityResult.
     */
    static final int PICK_IMAGE = 1;
    static final int CROP_IMAGE = 2;

    public static CustomActivity instance;
    public static Context appContext;
    public static SharedPreferences prefs;
    public static AdManager adManager;

    /**
     * Order must match pages: tab i shows page i.
     */
    String tabTitles[] = new String[]{"BACKGROUND", "KEYS", "FONTS", "SOUNDS", "LIVE"};
    /**
     * One instance of each page, made with the activity; the pager adapter returns these same
     * objects.
     */
    Fragment pages[] = new Fragment[]{new CustomBackgroundFragment(), new CustomKeyFragment(),
            new CustomFontsFragment(), new SoundThemesFragment(), new CustomFragment()};
    ViewPager viewPager;
    MaterialTabHost tabHost;

    /**
     * Shows the interstitial this screen loaded. Errors are swallowed, as when none is loaded.
     */
    public static void showAd(Activity activity) {
        try {
            // Null until onCreate has run.
            if (adManager != null) {
                adManager.showInterstitial(activity, false);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Saves AppFlags.croppedBitmap as the custom_image.png that the keyboard shows while "from" is
     * "gallery".
     */
    public static void saveCroppedImage(Context context) {
        // Folder under external storage named from the package and app name; it is separate from
        // AppConstants.dataPath.
        File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/"
                + context.getPackageName() + "/." + context.getString(R.string.app_name));
        dir.mkdirs();
        try {
            FileOutputStream out = new FileOutputStream(new File(dir, "custom_image.png"));
            // AppFlags.croppedBitmap must have been set by the crop screen before this runs.
            AppFlags.croppedBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            // "from" changes only after the file is written; commit stores it synchronously, so on
            // an IOException the previous background choice stays.
            context.getSharedPreferences(AppConstants.prefsName, Context.MODE_PRIVATE).edit().putString("from", "gallery").commit();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom);
        instance = this;
        appContext = getApplicationContext();
        prefs = getSharedPreferences(AppConstants.prefsName, Context.MODE_PRIVATE);
        // The grid cells are sized from it.
        AppFlags.screenWidth = getResources().getDisplayMetrics().widthPixels;
        // Each creation replaces the static manager and starts loading its interstitial so showAd
        // has one later.
        adManager = new AdManager();
        adManager.loadInterstitial(this);

        tabHost = (MaterialTabHost) findViewById(R.id.tabHost);
        viewPager = (ViewPager) findViewById(R.id.pager);
        // Every page is made at once, since the pages refresh each other's static adapters.
        viewPager.setOffscreenPageLimit(pages.length - 1);
        // Returns the prebuilt pages by position instead of creating fragments.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }
        });
        // Swipe to tab: keeps the highlighted tab on the shown page; onTabSelected handles the
        // other way.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tabHost.setSelectedNavigationItem(position);
            }
        });
        // Tabs are added in title order so tab positions equal page positions.
        for (String title : tabTitles) {
            tabHost.addTab(tabHost.newTab().setText(title).setTabListener(this));
        }
    }

    /**
     * Picks an image for MyCropActivity; the crop becomes the gallery background.
     */
    public void openGallery() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, PICK_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or crop changes nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == PICK_IMAGE && data != null) {
            AppFlags.imageUri = data.getData();
            // The crop screen gets the picked image through AppFlags.imageUri, not through the
            // intent.
            startActivityForResult(new Intent(this, MyCropActivity.class), CROP_IMAGE);
        } else if (requestCode == CROP_IMAGE) {
            saveCroppedImage(this);
            // "from" is now "gallery", so no preset or live tile stays marked.
            CustomBackgroundFragment.adapter.notifyDataSetChanged();
            // Both adapters are statics of the fragments, which exist because every page is
            // created up front.
            CustomFragment.thumbAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onTabSelected(MaterialTab tab) {
        // Tab to page.
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabReselected(MaterialTab tab) {

    }

    @Override
    public void onTabUnselected(MaterialTab tab) {

    }
}
