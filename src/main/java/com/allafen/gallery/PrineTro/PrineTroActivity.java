/*
 * Hosts a two-page ViewPager with a photo picker on page 0 and a HomeFragment on page 1. Two tab
 * layouts act as the page switch. The selected tab is restyled whenever a tab is tapped or the
 * page is swiped, so the styling follows the current page. Back, whether pressed or sent from the
 * cancel button, first collapses the picker's sub-grid to its folder grid before leaving. A
 * successful result for request code 551 is passed on to the caller. A banner ad is loaded at
 * creation.
 */
package com.allafen.gallery.PrineTro;

import android.view.WindowManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import base.BaseActivity;

import com.allafen.gallery.R;

import app.collage.HomeFragment;
import app.collage.PhotoPickerFragment;
import app.decor.AdManager;

public class PrineTroActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Text color of the tab that is not selected, read from R.color.status_tab_color in onCreate.
     */
    public int statusTabColor;
    /**
     * Text color of the selected tab; as an ARGB int, -1 is 0xFFFFFFFF, opaque white.
     */
    public int unselectedColor = -1;

    public ImageView cancelButton;

    public TextView videoStatusText;

    public TextView photosStatusText;

    public HomeFragment videoFragment;

    public PhotoPickerFragment photosFragment;

    public RelativeLayout photosStatusLayout;

    public RelativeLayout videoStatusLayout;

    public ViewPager viewPager;

    /**
     * Builds both fragments in its constructor and stores them in the outer fields, replaced by
     * any restored fragment the pager reuses. onBackPressed reads photosFragment, so the adapter
     * must be created before back can be pressed.
     */
    public final class CollagePagerAdapter extends FragmentPagerAdapter {
        /**
         * Only positions 0 and 1 are ever requested, which matches the two cases in getItem.
         */
        public int pageCount = 2;

        public CollagePagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
            photosFragment = new PhotoPickerFragment();

            videoFragment = new HomeFragment();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // After recreation, FragmentPagerAdapter reuses the fragment already in the
            // FragmentManager and skips getItem, so the fields are reassigned here to point at the
            // fragments actually on screen.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            if (position == 0) {
                photosFragment = (PhotoPickerFragment) fragment;
            } else if (position == 1) {
                videoFragment = (HomeFragment) fragment;
            }
            return fragment;
        }

        @Override
        public final Fragment getItem(int position) {
            if (position == 0) {
                return photosFragment;
            }
            if (position != 1) {
                return null;
            }
            return videoFragment;
        }

        @Override
        public final int getCount() {
            return pageCount;
        }
    }

    @Override
    public final void onBackPressed() {
        // On the photos page, go back from the picker's sub-list to its folder list first.
        if (viewPager.getCurrentItem() == 0 && photosFragment.folderGrid.getVisibility() != View.VISIBLE) {
            // Returning here keeps the activity open; a later back press, with the folder grid now
            // visible, falls through to super.
            photosFragment.subGrid.setVisibility(View.GONE);
            photosFragment.folderGrid.setVisibility(View.VISIBLE);
            return;
        }
        super.onBackPressed();
    }

    @Override
    public final void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        // Only forwards RESULT_OK without data; the activity is not finished here.
        if (i2 == RESULT_OK && i == 551) {
            setResult(RESULT_OK);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Cancel goes through onBackPressed, so it collapses the picker's sub-grid before it
        // closes the activity.
        if (id == R.id.btn_cancel) {
            onBackPressed();
        } else if (id == R.id.rl_photos_status) {
            // Styling is set here and again in onPageSelected; setCurrentItem fires onPageSelected
            // when the page actually changes, and both apply the same styles.
            photosStatusLayout.setBackgroundResource(R.drawable.ic_status_photos_bg_selected);
            videoStatusText.setTextColor(statusTabColor);
            photosStatusText.setTextColor(unselectedColor);
            videoStatusLayout.setBackgroundResource(R.drawable.ic_status_video_bg);
            viewPager.setCurrentItem(0);
        } else if (id == R.id.rl_video_status) {
            photosStatusLayout.setBackgroundResource(R.drawable.ic_status_photos_bg);
            photosStatusText.setTextColor(statusTabColor);
            videoStatusText.setTextColor(unselectedColor);
            videoStatusLayout.setBackgroundResource(R.drawable.ic_status_video_bg_selected);
            viewPager.setCurrentItem(1);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView((int) R.layout.cm_activity_collage_maker);
        statusTabColor = getResources().getColor(R.color.status_tab_color);
        cancelButton = (ImageView) findViewById(R.id.btn_cancel);
        photosStatusLayout = (RelativeLayout) findViewById(R.id.rl_photos_status);
        videoStatusLayout = (RelativeLayout) findViewById(R.id.rl_video_status);
        photosStatusText = (TextView) findViewById(R.id.tv_photos_status);
        videoStatusText = (TextView) findViewById(R.id.tv_video_status);
        AdManager.loadBanner(this, (LinearLayout) findViewById(R.id.lv_google_banner));
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        // Creating the adapter fills photosFragment and videoFragment, which onBackPressed needs,
        // so this must run before any back press.
        viewPager.setAdapter(new CollagePagerAdapter(getSupportFragmentManager()));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public final void onPageSelected(int position) {
                // Any position other than 0 is styled as the second tab.
                if (position == 0) {
                    photosStatusLayout.setBackgroundResource(R.drawable.ic_status_photos_bg_selected);
                    videoStatusText.setTextColor(statusTabColor);
                    photosStatusText.setTextColor(unselectedColor);
                    videoStatusLayout.setBackgroundResource(R.drawable.ic_status_video_bg);
                    return;
                }
                photosStatusLayout.setBackgroundResource(R.drawable.ic_status_photos_bg);
                photosStatusText.setTextColor(statusTabColor);
                videoStatusText.setTextColor(unselectedColor);
                videoStatusLayout.setBackgroundResource(R.drawable.ic_status_video_bg_selected);
            }

            @Override
            public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public final void onPageScrollStateChanged(int state) {
            }
        });
        // All three views share this activity's onClick, which tells them apart by view id.
        photosStatusLayout.setOnClickListener(this);
        videoStatusLayout.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }
}
