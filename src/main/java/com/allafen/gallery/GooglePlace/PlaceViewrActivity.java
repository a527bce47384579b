/*
 * Shows a list of image file paths in a swipeable, zoomable pager with a 1-based position counter,
 * and offers share, info and timed slideshow actions on a bottom bar. onCreate wires the views and
 * listeners, and setSlideshowMode switches between the normal screen and a dark slideshow screen.
 * The top bar's visibility doubles as the slideshow state that onBackPressed and onPause check.
 * The inner PhotoPagerAdapter loads each page through Glide. DurationAdapter and
 * DurationClickListener let the user pick the seconds kept in slideDuration, which sets the delay
 * before SlideshowRunner is posted.
 */
package com.allafen.gallery.GooglePlace;

import format.CountFormatter;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.decor.AdManager;
import com.alexvasilkov.gestures.commons.RecyclePagerAdapter;
import app.dialog.InfoDialog;
import com.alexvasilkov.gestures.views.GestureImageView;

import base.BaseActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.allafen.gallery.Models.ItemData;
import com.allafen.gallery.R;

import slideshow.SlideshowRunner;

import java.io.File;
import java.util.ArrayList;

public class PlaceViewrActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Raised when the slideshow button starts a slideshow, and lowered whenever slideshow mode is
     * left through back or pause.
     */
    public boolean          slideshowRunning    = false;

    /**
     * Image file paths taken from the launching intent's "param1" extra; a page index is used
     * directly as the list index for loading, sharing and info.
     */
    public ArrayList<String> imagePaths;
    public static final int INITIAL_POSITION   = 0;
    public ViewPager        viewPager;
    /**
     * Delay in seconds before the slideshow runner is posted; it starts at 1 and is replaced by
     * the value of whichever duration row is tapped.
     */
    public float            slideDuration       = 1.0f;
    public LinearLayout     slideshowButton ;
    public LinearLayout     infoButton;
    public LinearLayout     shareLayout;
    public ImageView playIcon;
    public ImageView backIcon;
    public TextView counterText;
    public RecyclerView durationList;
    /**
     * Choices in seconds shown by DurationAdapter, one row each, in this order.
     */
    public Integer[] durationOptions = {1, 2, 3, 4, 5};
    public ImageView secondsIcon;
    public ImageView closeIcon;
    /**
     * Shown only in slideshow mode, where a TouchBlocker swallows its touches.
     */
    public RelativeLayout touchOverlay;
    public RelativeLayout topBar;
    /**
     * Pager backgrounds: black during a slideshow, light gray otherwise.
     */
    public int darkBackground = Color.parseColor("#000000");
    public int lightBackground = Color.parseColor("#EEEEEE");
    public LinearLayout bannerLayout;
    public LinearLayout selectionMenu;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Fullscreen is requested on the window before the layout is set.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_things_imgeviewr);

        imagePaths          = getIntent().getStringArrayListExtra("param1");
        viewPager           = findViewById(R.id.viewPager);
        slideshowButton     = findViewById(R.id.lv_bottom_slidShow);
        infoButton          = findViewById(R.id.lv_bottom_info);
        shareLayout         = findViewById(R.id.lv_bottom_share);
        playIcon            = findViewById(R.id.iv_play);
        backIcon            = findViewById(R.id.iv_back);
        counterText         = findViewById(R.id.tv_counts);
        durationList        = findViewById(R.id.rvDuration);
        secondsIcon         = findViewById(R.id.iv_seconds);
        closeIcon           = findViewById(R.id.iv_close);
        touchOverlay        = findViewById(R.id.rl_touchlistner);
        topBar              = findViewById(R.id.rl_top);
        bannerLayout        = findViewById(R.id.lv_google_banner);
        selectionMenu       = findViewById(R.id.lv_selection_menu);

        AdManager.loadBanner(this, findViewById(R.id.lv_google_banner));
        durationList.setHasFixedSize(true);
        // Orientation 0 is horizontal, so the duration choices sit in a single row.
        durationList.setLayoutManager(new LinearLayoutManager(this, 0, false));
        durationList.setAdapter(new DurationAdapter());

        slideshowButton.setOnClickListener(this);
        infoButton.setOnClickListener(this);
        shareLayout.setOnClickListener(this);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
            @Override public void onPageScrollStateChanged(int state) {}
            // The counter prefix is 1-based, so selecting index 2 starts it as "3/", and
            // CountFormatter receives it along with the path list and the counter view; the play
            // icon is hidden on every page change.
            @Override public void onPageSelected(int position) {
                playIcon.setVisibility(View.GONE);
                StringBuilder sb = new StringBuilder().append(position + 1).append("/");
                CountFormatter.updateCounter(imagePaths,sb, counterText);
            }
        });

        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // While the overlay is visible, its touches are consumed and go no further.
        touchOverlay.setOnTouchListener(new TouchBlocker());
        // Swaps the seconds and close icons for the duration picker; tapping a duration row swaps
        // them back.
        secondsIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                secondsIcon.setVisibility(View.GONE);
                closeIcon.setVisibility(View.GONE);
                durationList.setVisibility(View.VISIBLE);
            }
        });
        // Routes through onBackPressed, which in slideshow mode only leaves the slideshow instead
        // of closing the screen.
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Each step sits in its own try, so a failure in one still lets the later ones run.
        try {
            viewPager.setAdapter(new PhotoPagerAdapter());
            viewPager.setCurrentItem(INITIAL_POSITION);
        }catch (Exception e){e.printStackTrace();}
        try {
            playIcon.setVisibility(View.GONE);
        }catch (Exception e){e.printStackTrace();}
        try {
            // Integer addition happens before string concatenation, so with five paths at index 0
            // the text reads "1/5".
            counterText.setText(viewPager.getCurrentItem() + 1 + "/" + imagePaths.size());
        }catch (Exception e){e.printStackTrace();}
    }
    /**
     * True hides the top bar, banner and selection menu and shows the overlay and slideshow icons
     * on black; false reverses this and also hides the duration list, which may have been left
     * open.
     */
    public final void setSlideshowMode(boolean isMode) {
        if (isMode) {
            viewPager.setBackgroundColor(darkBackground);
            topBar.setVisibility(View.GONE);
            bannerLayout.setVisibility(View.GONE);
            selectionMenu.setVisibility(View.GONE);
            touchOverlay.setVisibility(View.VISIBLE);
            secondsIcon.setVisibility(View.VISIBLE);
            closeIcon.setVisibility(View.VISIBLE);
        }
        else {
            viewPager.setBackgroundColor(lightBackground);
            durationList.setVisibility(View.GONE);
            secondsIcon.setVisibility(View.GONE);
            closeIcon.setVisibility(View.GONE);
            touchOverlay.setVisibility(View.GONE);
            topBar.setVisibility(View.VISIBLE);
            bannerLayout.setVisibility(View.VISIBLE);
            selectionMenu.setVisibility(View.VISIBLE);
        }
    }
    @Override
    public void onBackPressed() {
        // A hidden top bar means slideshow mode is on, so back leaves the slideshow instead of
        // finishing the activity.
        if (topBar.getVisibility() == View.GONE) {
            slideshowRunning = false;
            setSlideshowMode(false);
        } else super.onBackPressed();
    }
    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen during a slideshow restores the normal layout and lowers the running
        // flag.
        if (topBar.getVisibility() == View.GONE) {
            slideshowRunning = false;
            setSlideshowMode(false);
        }
    }
    @Override
    public final void onActivityResult (
            int requestCode , int resultCode , Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // A successful result for request code 55 is passed on as this activity's own OK result.
        if (resultCode == RESULT_OK && requestCode == 55)
            setResult(RESULT_OK);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.lv_bottom_share:
            Intent shareIntent=new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Share Multiple files");
                // From API 24 the current file is shared as a content URI from the app's
                // FileProvider authority; older versions use a plain file URI.
                Uri videoURI = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N?
                        FileProvider.getUriForFile(this, "com.allafen.gallery.provider", new File(imagePaths.get(viewPager.getCurrentItem()))) :
                        Uri.fromFile(new File(imagePaths.get(viewPager.getCurrentItem())));
                shareIntent.putExtra(Intent.EXTRA_STREAM, videoURI);
                shareIntent.setType("image/*");
                // The read grant lets the receiving app open the content URI.
                shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(shareIntent);
            break;
        case R.id.lv_bottom_info:
            // Size, modified time and absolute path are read straight from the current file on
            // disk and handed to the info dialog.
            ItemData item=new ItemData();

                File file=new File(imagePaths.get(viewPager.getCurrentItem()));
                item.setSize(file.length());
                item.setDate(file.lastModified());
                item.setItempath(file.getAbsolutePath());
                item.setUri(Uri.fromFile(file));
                item.setItemtype(true);
                InfoDialog.InfoLauncher infoBuilder = new InfoDialog.InfoLauncher(this);
                infoBuilder.item = item;
                infoBuilder.show();
            break;
        case R.id.lv_bottom_slidShow:
            // The first advance is posted after slideDuration seconds, so 3.0f gives 3000 ms; the
            // runner is given this activity.
            setSlideshowMode(true);
            slideshowRunning  = true;
            /**
             * Start auto slideshow after the set delay period
             */
            new Handler().postDelayed(new SlideshowRunner(this),(long) (slideDuration * 1000));
            break;
        }
    }

    /**
     * Pages reuse GestureImageView holders, and each page shows the image at the same index in
     * imagePaths.
     */
    public final class PhotoPagerAdapter extends RecyclePagerAdapter {
        @Override
        public final RecyclePagerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent) {
            PhotoViewHolder holder = new PhotoViewHolder(parent);
            // Zoom goes up to 6x, a double tap jumps to 3x, and rotation is allowed.
            holder.photoView.getController().getSettings()
                    .setMaxZoom(6f)
                    .setZoomEnabled(true)
                    .setRotationEnabled(true)
                    .setDoubleTapZoom(3f);
            // Lets the gesture controller share horizontal drags with the pager, so swiping
            // between pages still works.
            holder.photoView
                    .getController()
                    .enableScrollInViewPager(viewPager);
            return holder;
        }
        @Override
        public final void onRecycleViewHolder(RecyclePagerAdapter.ViewHolder holder) {
            GestureImageView photoView = ((PhotoViewHolder)holder).photoView;
            RequestManager requestManager = Glide.with(photoView);
            // Cancels any pending Glide load and empties the view, so a reused holder cannot show
            // the previous image.
            requestManager.clear(photoView);
            photoView.setImageDrawable(null);
        }
        @Override
        public final void onBindViewHolder(RecyclePagerAdapter.ViewHolder holder, int position) {
            GestureImageView photoView = ((PhotoViewHolder)holder).photoView;
            // The load is tied to the activity's lifecycle rather than to the single view.
            Glide.with(PlaceViewrActivity.this).load(imagePaths.get(position)).into(photoView);
        }
        @Override
        public final int getCount() {
            return imagePaths.size();
        }
        public final class PhotoViewHolder extends RecyclePagerAdapter.ViewHolder {
            public final GestureImageView photoView;
            public PhotoViewHolder(ViewGroup parent) {
                this(new GestureImageView(parent.getContext()));
            }
            private PhotoViewHolder(GestureImageView view) {
                super(view);
                photoView = view;
            }
        }
    }

    public final class DurationAdapter extends RecyclerView.Adapter {
        // Owning activity, used by the item click listener.
        public final PlaceViewrActivity activity = PlaceViewrActivity.this;

        public LayoutInflater  inflater;
        {
            inflater = LayoutInflater.from(PlaceViewrActivity.this);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder = new DurationViewHolder(inflater.inflate(R.layout.duration_list_item, parent, false));
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            DurationViewHolder durationVh = (DurationViewHolder) holder;
            // The row's value, not its index, is what the click listener receives; rows 0 to 4
            // hold 1 to 5 seconds.
            final int slideDuration = durationOptions[position];
            durationVh.durationText.setText(slideDuration + " Sec.");

            // The int is compared with the float setting, so with slideDuration at 1.0f only "1
            // Sec." is white and the rest are black.
            durationVh.durationText.setTextColor(slideDuration != PlaceViewrActivity.this.slideDuration
                    ? getResources().getColor(R.color.black)
                    : getResources().getColor(R.color.white));
            // A new listener is attached on every bind and replaces the previous one on the reused
            // text view.
            durationVh.durationText.setOnClickListener(new DurationClickListener(this,slideDuration,durationVh));
        }

        @Override
        public int getItemCount() {
            return durationOptions.length;
        }

        public final class DurationViewHolder extends RecyclerView.ViewHolder {

            public TextView    durationText;

            public DurationViewHolder(View itemView) {
                super(itemView);
                durationText = itemView.findViewById(R.id.text1_chechk);
            }
        }
    }
}
