/*
 * Shows images one per page in a full-screen pager, with MediaStore ids read from ObjectDatabase
 * for the object name in the "type" extra, and opens at the "position" extra. Each time the page
 * changes, getPathFromUri turns the current id into a file path in currentFilePath, and the share
 * and info buttons read that path. setControlsVisible switches between the normal layout and a
 * slideshow layout, and back and pause treat a hidden topBar as the sign that slideshow mode is
 * on. DurationAdapter lists the delay choices and PhotoPagerAdapter loads each page with Glide.
 * The database is opened in onCreate and closed in onDestroy.
 */
package com.allafen.gallery.Activity;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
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

import base.BaseActivity;
import com.bumptech.glide.Glide;
import com.allafen.gallery.Models.ItemData;
import app.data.ObjectDatabase;
import app.decor.AdManager;
import com.alexvasilkov.gestures.commons.RecyclePagerAdapter;
import app.dialog.InfoDialog;
import com.alexvasilkov.gestures.views.GestureImageView;
import app.gallery.support.ThingsViewerAutoSlide;
import format.CountFormatter;

import java.io.File;
import java.util.ArrayList;

public class ThingsViewrActivity extends BaseActivity implements View.OnClickListener {
    public RecyclerView durationList;
    /**
     * Absolute path of the image on screen; it is set to "" when the lookup fails on a page
     * change, and File("").length() is 0, so that page's id is then deleted.
     */
    public String currentFilePath = "";
    /**
     * Set true when a slideshow starts and false when back or pause leaves slideshow mode; the
     * ThingsViewerAutoSlide runnable receives this activity.
     */
    public boolean isSlideShowRunning = false;
    public ImageView backButton, closeButton, secondsButton, playIcon;
    public RelativeLayout touchOverlay, topBar;
    public LinearLayout infoButton, bannerLayout, slideShowButton, shareButton, selectionMenu;
    public ViewPager viewPager;
    public TextView counterText;
    /**
     * Raw list of MediaStore image ids; each entry is cast with (long), which unboxes it, so
     * entries must be Long objects or the cast throws ClassCastException.
     */
    public ArrayList mediaIds = new ArrayList<>();
    public int currentPosition = 0;
    /**
     * Seconds offered in the duration list, one row per entry and in this order.
     */
    public Integer[] durationOptions = {1, 2, 3, 4, 5};
    public int blackColor = Color.parseColor("#000000");
    public int lightColor = Color.parseColor("#EEEEEE");
    public ObjectDatabase repository;
    /**
     * Delay before the posted slideshow step, turned into milliseconds on click: 1.0f gives 1000
     * ms. DurationAdapter compares it to each option to pick the highlighted row.
     */
    public float slideShowDelaySeconds = 1.0f;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The fullscreen flag is set on the window before super.onCreate and setContentView run.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(com.allafen.gallery.R.layout.activity_things_imgeviewr);
        // Opened here and closed in onDestroy; the pager and delete calls below need it open.
        repository = new ObjectDatabase(getApplicationContext());
        repository.openDatabase();
        mediaIds = repository.getImageIdsByObjectName(getIntent().getStringExtra("type"));
        // Used both as the index into mediaIds and as the pager's starting page, so it must be
        // below mediaIds.size().
        currentPosition = getIntent().getIntExtra("position", 0);

        viewPager = findViewById(com.allafen.gallery.R.id.viewPager);

        // API 29 and newer use the external volume URI, older ones the fixed constant;
        // PhotoPagerAdapter.contentUri makes the same choice, so the ids resolve the same way for
        // paths and for loading.
        Uri baseUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            baseUri = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL);
        else
            baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // Resolves the starting image's path; on failure the error is logged and currentFilePath
        // keeps its "" default.
        try {
            File file = new File(getPathFromUri(this, ContentUris.withAppendedId(baseUri, (long) mediaIds.get(currentPosition))));
            currentFilePath = file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An empty or missing file means the stored entry is stale
        if (new File(currentFilePath).length() == 0)
            repository.deleteObject((long) mediaIds.get(currentPosition));

        slideShowButton = findViewById(com.allafen.gallery.R.id.lv_bottom_slidShow);
        infoButton = findViewById(com.allafen.gallery.R.id.lv_bottom_info);
        shareButton = findViewById(com.allafen.gallery.R.id.lv_bottom_share);
        playIcon = findViewById(com.allafen.gallery.R.id.iv_play);
        backButton = findViewById(com.allafen.gallery.R.id.iv_back);
        counterText = findViewById(com.allafen.gallery.R.id.tv_counts);
        durationList = findViewById(com.allafen.gallery.R.id.rvDuration);
        secondsButton = findViewById(com.allafen.gallery.R.id.iv_seconds);
        closeButton = findViewById(com.allafen.gallery.R.id.iv_close);
        touchOverlay = findViewById(com.allafen.gallery.R.id.rl_touchlistner);
        topBar = findViewById(com.allafen.gallery.R.id.rl_top);
        bannerLayout = findViewById(com.allafen.gallery.R.id.lv_google_banner);
        selectionMenu = findViewById(com.allafen.gallery.R.id.lv_selection_menu);

        // Same id as bannerLayout, so the banner loads into the view that slideshow mode hides.
        LinearLayout topAdLayout = findViewById(com.allafen.gallery.R.id.lv_google_banner);
        AdManager.loadBanner(this, topAdLayout);

        // Horizontal list of the durationOptions rows; it stays hidden until the seconds button is
        // pressed.
        durationList.setHasFixedSize(true);
        durationList.setLayoutManager(new LinearLayoutManager(ThingsViewrActivity.this, LinearLayoutManager.HORIZONTAL, false));
        durationList.setAdapter(new DurationAdapter());

        slideShowButton.setOnClickListener(this);
        infoButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);

        // Only onPageSelected does work: it refreshes the path, the delete check, the play icon
        // and the counter for the new page.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public final void onPageScrollStateChanged(int state) {
            }

            @Override
            public final void onPageSelected(final int position) {
                try {
                    File file = new File(getPathFromUri(ThingsViewrActivity.this, ContentUris.withAppendedId(baseUri, (long) mediaIds.get(position))));
                    currentFilePath = file.getAbsolutePath();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Clearing the path keeps the previous page's file from being shared or shown
                    // in info for this page.
                    currentFilePath = "";
                }
                if (new File(currentFilePath).length() == 0)
                    repository.deleteObject((long) mediaIds.get(position));
                playIcon.setVisibility(View.GONE);
                // Position 4 builds "5/"; the builder, mediaIds and counterText all go to
                // CountFormatter.updateCounter.
                StringBuilder builder = new StringBuilder().append(position + 1).append("/");
                CountFormatter.updateCounter(mediaIds, builder, counterText);
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(final View v) {
                finish();
            }
        });

        // The overlay is shown only in slideshow mode, and TouchBlocker consumes every touch on
        // it, so the pager beneath gets no touches while it is shown.
        touchOverlay.setOnTouchListener(new TouchBlocker());

        // Swaps the seconds and close buttons for the duration list.
        secondsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                secondsButton.setVisibility(View.GONE);
                closeButton.setVisibility(View.GONE);
                durationList.setVisibility(View.VISIBLE);
            }
        });

        // Goes through onBackPressed, which leaves slideshow mode because the top bar is hidden
        // there.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                onBackPressed();
            }
        });

        // The adapter must be set before setCurrentItem, or the pager has no pages to move to.
        try {
            RecyclePagerAdapter adapter = new PhotoPagerAdapter();
            try {
                viewPager.setAdapter(adapter);
                viewPager.setCurrentItem(currentPosition);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            playIcon.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // With currentPosition 2 and 10 ids this shows "3/10".
            counterText.setText((currentPosition + 1) + "/" + mediaIds.size());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case com.allafen.gallery.R.id.lv_bottom_share:

                Intent shareFileIntent = new Intent();
                shareFileIntent.setAction(Intent.ACTION_SEND);
                shareFileIntent.putExtra(Intent.EXTRA_SUBJECT, "Share Multiple files");
                File file = new File(currentFilePath);
                Uri uri = null;
                // API 24 and newer share a FileProvider content URI, and
                // FLAG_GRANT_READ_URI_PERMISSION lets the receiving app read it; older versions
                // share a file URI.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = FileProvider.getUriForFile(ThingsViewrActivity.this, "com.allafen.gallery.provider", file);
                } else {
                    uri = Uri.fromFile(file);
                }
                shareFileIntent.putExtra(Intent.EXTRA_STREAM, uri);
                shareFileIntent.setType("image/*");
                shareFileIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(shareFileIntent);

                break;

            case com.allafen.gallery.R.id.lv_bottom_info:
                // Details come from the file on disk, not from MediaStore; a missing file gives
                // size 0 and date 0, since File.length and lastModified return 0 for it.
                ItemData photoData = new ItemData();
                File imageFile = new File(currentFilePath);
                photoData.setSize(imageFile.length());
                photoData.setDate(imageFile.lastModified());
                photoData.setItempath(imageFile.getAbsolutePath());
                photoData.setUri(Uri.fromFile(imageFile));
                photoData.setItemtype(true);
                InfoDialog.InfoLauncher dialog = new InfoDialog.InfoLauncher(ThingsViewrActivity.this);
                dialog.item = photoData;
                dialog.show();

                break;

            // Enters slideshow mode and posts one ThingsViewerAutoSlide run after the delay; with
            // slideShowDelaySeconds 3 it runs after 3000 ms.
            case com.allafen.gallery.R.id.lv_bottom_slidShow:
                setControlsVisible(true);
                this.isSlideShowRunning = true;
                Handler handler = new Handler();
                ThingsViewerAutoSlide runnable = new ThingsViewerAutoSlide(this);
                long delay = (long) (slideShowDelaySeconds * 1000.0f);
                handler.postDelayed(runnable, delay);
                break;
            default:
                break;
        }
    }

    /**
     * true gives the slideshow layout: black background, top bar, banner and menu hidden, touch
     * overlay and slideshow buttons shown. false restores the light layout and also hides the
     * duration list.
     */
    public final void setControlsVisible(boolean visible) {
        if (visible) {
            viewPager.setBackgroundColor(blackColor);
            topBar.setVisibility(RelativeLayout.GONE);
            bannerLayout.setVisibility(RelativeLayout.GONE);
            selectionMenu.setVisibility(RelativeLayout.GONE);
            touchOverlay.setVisibility(RelativeLayout.VISIBLE);
            secondsButton.setVisibility(ImageView.VISIBLE);
            closeButton.setVisibility(ImageView.VISIBLE);
        } else {
            viewPager.setBackgroundColor(lightColor);
            durationList.setVisibility(RecyclerView.GONE);
            secondsButton.setVisibility(ImageView.GONE);
            closeButton.setVisibility(ImageView.GONE);
            touchOverlay.setVisibility(RelativeLayout.GONE);
            topBar.setVisibility(RelativeLayout.VISIBLE);
            bannerLayout.setVisibility(RelativeLayout.VISIBLE);
            selectionMenu.setVisibility(RelativeLayout.VISIBLE);
        }
    }


    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK result for request 55 is passed on to this activity's caller.
        if (resultCode == RESULT_OK && requestCode == 55) {
            setResult(RESULT_OK);
        }

    }

    @Override
    public final void onBackPressed() {
        // 8 is View.GONE; the top bar is hidden only in slideshow mode, so back first leaves the
        // slideshow and only a second press closes the activity.
        if (topBar.getVisibility() == 8) {
            this.isSlideShowRunning = false;
            setControlsVisible(false);
        } else super.onBackPressed();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Leaving the screen ends slideshow mode, so the normal controls show when the user
        // returns.
        if (topBar.getVisibility() == 8) {
            this.isSlideShowRunning = false;
            setControlsVisible(false);
        }
    }

    @Override
    protected void onDestroy() {
        // Closes the database opened in onCreate before the superclass tears down.
        repository.close();
        super.onDestroy();
    }

    /**
     * Queries only the DATA column for the single image URI and returns the first row's value; the
     * finally block closes the cursor whether the query succeeds or throws.
     */
    public final String getPathFromUri(Context context, Uri uri) {
        Cursor cursor = null;
        try {
            final String[] projection = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(uri, projection, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public final class DurationAdapter extends RecyclerView.Adapter {
        public final ThingsViewrActivity outer = ThingsViewrActivity.this;

        public LayoutInflater inflater;

        public DurationAdapter() {
            this.inflater = LayoutInflater.from(ThingsViewrActivity.this);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            DurationViewHolder holder1 = (DurationViewHolder) holder;
            // Rows map one to one onto durationOptions, so position 0 is 1 second.
            final int duration = durationOptions[position];
            holder1.label.setText(duration + " Sec.");

            // An int is compared to a float: option 2 against slideShowDelaySeconds 2.0f is equal,
            // so that row is white and the others black.
            holder1.label.setTextColor(duration == slideShowDelaySeconds
                    ? getResources().getColor(com.allafen.gallery.R.color.white)
                    : getResources().getColor(com.allafen.gallery.R.color.black));
            // Row clicks go to ThingsViewerTabClickListener, which gets this adapter, the row's
            // seconds and its holder.
            holder1.label.setOnClickListener(new ThingsViewerTabClickListener(this, duration, holder1));
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
            View view = inflater.inflate(com.allafen.gallery.R.layout.duration_list_item, parent, false);
            return new DurationViewHolder(view);
        }

        @Override
        public final int getItemCount() {
            return durationOptions.length;
        }

        public final class DurationViewHolder extends RecyclerView.ViewHolder {
            public TextView label;

            public DurationViewHolder(View view) {
                super(view);
                label = view.findViewById(com.allafen.gallery.R.id.text1_chechk);
            }
        }
    }

    public final class PhotoPagerAdapter extends RecyclePagerAdapter {
        public Uri contentUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL) : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

        @Override
        public final int getCount() {
            return mediaIds.size();
        }

        @Override
        public final RecyclePagerAdapter.ViewHolder onCreateViewHolder(ViewGroup container) {
            // Each page is a bare GestureImageView with at most 6x zoom, 3x on double tap, and
            // rotation on; enableScrollInViewPager ties its gestures to this pager.
            PhotoPageHolder pageHolder = new PhotoPageHolder(container);
            pageHolder.photoView.getController().getSettings()
                    .setMaxZoom(6f)
                    .setZoomEnabled(true)
                    .setRotationEnabled(true)
                    .setDoubleTapZoom(3f);
            pageHolder.photoView.getController().enableScrollInViewPager(viewPager);
            return pageHolder;
        }

        /**
         * Clears the Glide request and the drawable, so a recycled page neither shows the old
         * image nor receives a late load for it.
         */
        @Override
        public final void onRecycleViewHolder(RecyclePagerAdapter.ViewHolder holder) {
            GestureImageView view = ((PhotoPageHolder) holder).photoView;
            Glide.with(view).clear(view);
            view.setImageDrawable(null);
        }

        @Override
        public final void onBindViewHolder(RecyclePagerAdapter.ViewHolder holder, int position) {
            PhotoPageHolder pageHolder = (PhotoPageHolder) holder;
            // Loads by content URI built from the id, not by file path, so pages do not depend on
            // getPathFromUri.
            Glide.with(ThingsViewrActivity.this).load(ContentUris.withAppendedId(contentUri, (long) mediaIds.get(position))).into(pageHolder.photoView);
        }

        public final class PhotoPageHolder extends RecyclePagerAdapter.ViewHolder {
            public final GestureImageView photoView;

            /**
             * The page view is the GestureImageView itself, with no wrapping layout.
             */
            public PhotoPageHolder(ViewGroup container) {
                this(new GestureImageView(container.getContext()));
            }

            private PhotoPageHolder(GestureImageView photoView) {
                super(photoView);
                this.photoView = photoView;
            }
        }
    }
}
