/*
 * Hosts the vault screen: a two-page pager of photo and video fragments with matching tabs, a
 * banner ad, and an overflow menu that launches CustomPinActivity to enable, change or disable the
 * PIN lock. Whether the lock counts as on comes from the "passwordForgeted" preference plus static
 * state in PinPrefs and three listener holders. While the "setpassword" flag in the "ForgetPin"
 * preferences is false, creation starts the PIN setup screen and shows a non-cancelable
 * ForgetPinDialog. onActivityResult clears the forgotten flag after the enable flow.
 */
package com.allafen.gallery.LockLib.uses;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.decor.AdManager;

import base.BaseActivity;
import base.SessionHolder;
import base.SessionState;

import com.allafen.gallery.R;

import app.dialog.ForgetPinDialog;

import pinlock.PinPrefs;

import app.collage.PhotoVaultFragment;
import app.collage.VideoVaultFragment;

import java.io.File;

public class SafeActivity extends BaseActivity implements View.OnClickListener {


    public ImageView moreButton;
    public ImageView backButton;
    public RelativeLayout photosTab;
    public RelativeLayout videoTab;
    public TextView photosLabel;
    public TextView videoLabel;
    public ViewPager viewPager;
    public PhotoVaultFragment photosFragment;
    public VideoVaultFragment videosFragment;
    /**
     * Colour for the label of the tab that is not showing; the showing tab's label uses
     * unselectedTabColor (white).
     */
    public int selectedTabColor;
    public int unselectedTabColor = Color.WHITE;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar for this window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_safe);


        moreButton = (ImageView) findViewById(R.id.iv_more);
        backButton = (ImageView) findViewById(R.id.iv_back);


        photosTab = (RelativeLayout) findViewById(R.id.rl_photos);
        videoTab = (RelativeLayout) findViewById(R.id.rl_video);
        photosLabel = (TextView) findViewById(R.id.tv_photos);
        videoLabel = (TextView) findViewById(R.id.tv_video);

        selectedTabColor = getResources().getColor(R.color.status_tab_color);

        // Creates the hidden media folder and its .Photos and .Videos subfolders on external
        // storage if they are absent. mkdirs also builds any missing parent folders, and the
        // results are not checked.
        final File path1 = new File(Environment.getExternalStorageDirectory(), "Android/Media/com.allafen.gallery1/.Media");
        if (!path1.exists()) {
            path1.mkdirs();
            path1.mkdir();
        }
        final File path2 = new File(path1, ".Photos");
        final File path3 = new File(path1, ".Videos");
        if (!path2.exists()) {
            path2.mkdirs();
            path2.mkdir();
        }
        if (!path3.exists()) {
            path3.mkdirs();
            path3.mkdir();
        }


        LinearLayout adView = findViewById(R.id.lv_google_banner);
        AdManager.loadBanner(this, adView);


        backButton.setOnClickListener(this);
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {

                // A forgotten PIN forces the menu into its lock-off state, whatever PinPrefs still
                // holds.
                boolean isPinForgot1 = PreferenceManager.getDefaultSharedPreferences(
                        SafeActivity.this.getApplicationContext()).getBoolean("passwordForgeted", false);
                final PopupMenu popupMenu1 = new PopupMenu(SafeActivity.this.getApplicationContext(), view);
                popupMenu1.getMenuInflater().inflate(R.menu.menu_lock, popupMenu1.getMenu());
                boolean lockEnabled = false;
                if (!isPinForgot1) {
                    // Called before the static pinManager field is read. The lock counts as on
                    // only when that field is set and at least one of the three static listeners
                    // is non-null.
                    PinPrefs.getInstance();
                    lockEnabled = PinPrefs.pinManager != null
                            && (BaseActivity.listener != null || SessionHolder.listener != null || SessionState.listener != null);
                }
                // Lock off shows only enable. Lock on shows change and disable. The check item is
                // hidden in both cases.
                if (!lockEnabled) {
                    popupMenu1.getMenu().findItem(R.id.menu_enable).setVisible(true);
                    popupMenu1.getMenu().findItem(R.id.menu_disable).setVisible(false);
                    popupMenu1.getMenu().findItem(R.id.menu_check).setVisible(false);
                    popupMenu1.getMenu().findItem(R.id.menu_change).setVisible(false);
                } else {
                    popupMenu1.getMenu().findItem(R.id.menu_enable).setVisible(false);
                    popupMenu1.getMenu().findItem(R.id.menu_change).setVisible(true);
                    popupMenu1.getMenu().findItem(R.id.menu_check).setVisible(false);
                    popupMenu1.getMenu().findItem(R.id.menu_disable).setVisible(true);
                }
                popupMenu1.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Every item opens CustomPinActivity with a "type" extra: change 2
                        // (request 13), check 4 (no result), disable 1 (request 12), enable 0
                        // (request 11). Only request 11 is handled in onActivityResult.
                        final Intent intent = new Intent(SafeActivity.this, CustomPinActivity.class);
                        switch (item.getItemId()) {
                            case R.id.menu_change:
                                intent.putExtra("type", 2);
                                SafeActivity.this.startActivityForResult(intent, 13);
                                return true;
                            case R.id.menu_check:
                                intent.putExtra("type", 4);
                                SafeActivity.this.startActivity(intent);
                                return true;
                            case R.id.menu_disable:
                                intent.putExtra("type", 1);
                                SafeActivity.this.startActivityForResult(intent, 12);
                                return true;
                            case R.id.menu_enable:
                                intent.putExtra("type", 0);
                                SafeActivity.this.startActivityForResult(intent, 11);
                                return true;
                        }
                        return true;
                    }
                });
                popupMenu1.show();
            }
        });

        try {
            // Runs on each onCreate while the flag is missing or false; nothing in this class sets
            // it. The setup screen starts first, and the dialog is shown on this activity's
            // fragment manager.
            if (!getSharedPreferences("ForgetPin", Context.MODE_PRIVATE).getBoolean("setpassword", false)) {
                try {
                    Intent intent = new Intent(this, CustomPinActivity.class);
                    intent.putExtra("type", 0);
                    startActivity(intent);
                    DialogFragment dialogFragment = new ForgetPinDialog();
                    dialogFragment.setCancelable(false);
                    dialogFragment.show(getSupportFragmentManager(), "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The adapter's constructor fills photosFragment and videosFragment, so both exist once
        // this line returns.
        MediaPagerAdapter mediaPagerAdapter = new MediaPagerAdapter(getSupportFragmentManager());
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(mediaPagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Page 0 is photos and any other page is video; the styling matches what onClick
                // applies for each tab.
                if (position == 0) {
                    photosTab.setBackgroundResource(R.drawable.ic_status_photos_bg_selected);
                    videoLabel.setTextColor(selectedTabColor);
                    photosLabel.setTextColor(unselectedTabColor);
                    videoTab.setBackgroundResource(R.drawable.ic_status_video_bg);
                } else {
                    photosTab.setBackgroundResource(R.drawable.ic_status_photos_bg);
                    photosLabel.setTextColor(selectedTabColor);
                    videoLabel.setTextColor(unselectedTabColor);
                    videoTab.setBackgroundResource(R.drawable.ic_status_video_bg_selected);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Both tabs and the back button share onClick below.
        photosTab.setOnClickListener(this);
        videoTab.setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        try {
            if (i == 11) {
                SharedPreferences.Editor edit2 = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
                edit2.putBoolean("passwordForgeted", false);
                edit2.apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // A tab click sets the styling directly and then switches pages. When the page actually
        // changes, ViewPager also fires onPageSelected, which applies the same styling again.
        switch (v.getId()) {
            case R.id.rl_photos:
                photosTab.setBackgroundResource(R.drawable.ic_status_photos_bg_selected);
                videoLabel.setTextColor(selectedTabColor);
                photosLabel.setTextColor(unselectedTabColor);
                videoTab.setBackgroundResource(R.drawable.ic_status_video_bg);
                viewPager.setCurrentItem(0);
                break;
            case R.id.rl_video:
                photosTab.setBackgroundResource(R.drawable.ic_status_photos_bg);
                photosLabel.setTextColor(selectedTabColor);
                videoLabel.setTextColor(unselectedTabColor);
                videoTab.setBackgroundResource(R.drawable.ic_status_video_bg_selected);
                viewPager.setCurrentItem(1);
                break;
            case R.id.iv_back:
                // The back arrow behaves like the system back key.
                onBackPressed();
                break;

        }
    }

    /**
     * Fixed two-page adapter that hands out the outer activity's fragments instead of building new
     * ones in getItem.
     */
    public final class MediaPagerAdapter extends FragmentPagerAdapter {

        public int pageCount = 2;

        /**
         * Creates both fragments up front and stores them on SafeActivity, so each new adapter
         * replaces the activity's fragment fields.
         */
        public MediaPagerAdapter(final FragmentManager fragmentManager) {

            super(fragmentManager);

            photosFragment = new PhotoVaultFragment();
            videosFragment = new VideoVaultFragment();

        }

        @Override
        public Fragment getItem(final int viewID) {

            switch (viewID) {

                case 0:
                    return photosFragment;
                case 1:
                    return videosFragment;
            }

            return null;
        }

        @Override
        public int getCount() {
            return pageCount;
        }
    }
}
