/*
 * Shows the images tied to one face name in a full-screen, swipeable pager. onCreate loads that
 * face's MediaStore ids from the object database and reads the start position from the intent.
 * Each id is appended to the images collection uri to load its picture, and the shown page's file
 * path is kept in currentPath, which the info and share buttons read. Slideshow mode hides the
 * chrome with setControlsVisible(true), and back, pause or the close icon bring it back. Ids whose
 * file reads as empty or missing are deleted from the face table when their page is resolved.
 */
package com.allafen.gallery.Activity;

import android.view.WindowManager;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.allafen.gallery.Models.ItemData;
import com.allafen.gallery.R;

import java.io.File;
import java.util.ArrayList;

import base.BaseActivity;
import app.data.ObjectDatabase;
import app.decor.AdManager;
import com.alexvasilkov.gestures.commons.RecyclePagerAdapter;
import app.dialog.InfoDialog;
import format.CountFormatter;
import com.alexvasilkov.gestures.views.GestureImageView;
import app.gallery.support.FaceViewerAutoSlide;

public class FaceViewrActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Raw list whose elements are read back as Long ids; each use casts to Long, so any other
     * element type would throw ClassCastException.
     */
    public ArrayList mediaIds;
    public ImageView backIcon;
    public TextView countsText;
    public LinearLayout bottomInfoButton, shareButton, slideShowButton;
    /**
     * Starting page index from the intent; later swipes do not write back here, so it only
     * reflects the page chosen at launch.
     */
    public int currentPosition = 0;
    public ViewPager pager;
    public ImageView playIcon;
    public boolean slideShowing = false;
    public RelativeLayout touchLayout, topLayout;
    /**
     * Slide interval in seconds; the duration list compares it with each entry to highlight the
     * selected one, and it is scaled by 1000 for the Handler delay.
     */
    public float slideDelay = 1.0f;
    public Integer[] durations = new Integer[]{1, 2, 3, 4, 5};
    public RecyclerView durationList;
    public int darkColor = Color.parseColor("#000000");
    public int lightColor = Color.parseColor("#EEEEEE");
    public LinearLayout bannerLayout, selectionMenu;
    public ImageView secondsIcon, closeIcon;
    /**
     * Absolute path of the image on screen; empty until resolved, and reset to empty when a page's
     * lookup fails.
     */
    public String currentPath="";
    public ObjectDatabase dataHelper;
    /**
     * Base collection uri; every media id is appended to it to address one image.
     */
    public Uri contentUri;

    public FaceViewrActivity() {
        this.mediaIds = new ArrayList();
    }

    /**
     * Handles the three bottom buttons; each case reads currentPath or slideDelay at click time.
     */
    @Override
    public void onClick(View view) {
        ItemData itemData;
        switch (view.getId()) {
            case R.id.lv_bottom_info:
                // Info is built from the file on disk at currentPath, so size and date come from
                // the file system rather than MediaStore.
                itemData = new ItemData();
                File file = new File(currentPath);
                itemData.setSize(file.length());
                itemData.setDate(file.lastModified());
                itemData.setItempath(file.getAbsolutePath());
                itemData.setUri(Uri.fromFile(file));
                itemData.setItemtype(true);
                InfoDialog.InfoLauncher launcher = new InfoDialog.InfoLauncher(this);
                launcher.item = itemData;
                launcher.show();
                return;
            case R.id.lv_bottom_share:
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_SUBJECT, "Share Multiple files");
                intent.putExtra(Intent.EXTRA_STREAM, Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(this, "com.allafen.gallery.provider", new File(currentPath)) : Uri.fromFile(new File(currentPath)));
                intent.setType("image/*");
                // Lets the receiving app read the granted content uri.
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(intent);
                return;
            case R.id.lv_bottom_slidShow:
                // Chrome is hidden before the first step is posted, which then runs after
                // slideDelay seconds, e.g. 1.0f gives 1000 ms.
                setControlsVisible(true);
                slideShowing = true;
                new Handler().postDelayed(new FaceViewerAutoSlide(this), (long) (slideDelay * 1000.0f));
                return;
            default:
                return;
        }
    }

    /**
     * True switches to the slideshow layout: dark background, top bar, banner and bottom menu
     * gone, touch layer and timer icons shown. False restores everything and also hides the
     * duration list. topLayout being GONE is the marker onBackPressed and onPause use to detect
     * slideshow mode.
     */
    public final void setControlsVisible(boolean visible) {
        if (visible) {
            pager.setBackgroundColor(darkColor);
            topLayout.setVisibility(View.GONE);
            bannerLayout.setVisibility(View.GONE);
            selectionMenu.setVisibility(View.GONE);
            touchLayout.setVisibility(View.VISIBLE);
            secondsIcon.setVisibility(View.VISIBLE);
            closeIcon.setVisibility(View.VISIBLE);

        } else {
            pager.setBackgroundColor(lightColor);
            durationList.setVisibility(View.GONE);
            secondsIcon.setVisibility(View.GONE);
            closeIcon.setVisibility(View.GONE);
            touchLayout.setVisibility(View.GONE);
            topLayout.setVisibility(View.VISIBLE);
            bannerLayout.setVisibility(View.VISIBLE);
            selectionMenu.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes an OK result for request code 55 through to this activity's own caller.
        if (resultCode == RESULT_OK && requestCode == 55) {
            setResult(RESULT_OK);
        }
    }

    @Override
    public final void onBackPressed() {
        // In slideshow mode back only leaves the slideshow; the activity closes on a second press.
        if (topLayout.getVisibility() == View.GONE) {
            slideShowing = false;
            setControlsVisible(false);
            return;
        }
        super.onBackPressed();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Full-screen flag is set before the content view is inflated.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_things_imgeviewr);
        dataHelper = new ObjectDatabase(getApplicationContext());
        dataHelper.openDatabase();
        // The face name arrives in the "type" extra.
        mediaIds = dataHelper.getImageIdsByFaceName(getIntent().getStringExtra("type"));
        currentPosition = getIntent().getIntExtra("position", 0);
        pager = (ViewPager) findViewById(R.id.viewPager);
        // From Android Q the collection is requested for the "external" volume by name; older
        // versions use the fixed constant.
        contentUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? MediaStore.Images.Media.getContentUri("external") : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

        // getPathFromUri throws when the query yields no cursor or no row; the exception is logged
        // and currentPath keeps its empty default.
        try {
            currentPath = new File(getPathFromUri(this, ContentUris.withAppendedId(contentUri, (Long) mediaIds.get(currentPosition)))).getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        }
        File file = new File(currentPath);
        // File.length() is 0 both for an empty file and for a path that does not exist, so a
        // failed lookup also deletes the face entry. The id stays in mediaIds, so its page remains
        // for this session.
        if (file.length() == 0) {
            dataHelper.deleteFace((Long) mediaIds.get(currentPosition));
        }
        slideShowButton = (LinearLayout) findViewById(R.id.lv_bottom_slidShow);
        bottomInfoButton = (LinearLayout) findViewById(R.id.lv_bottom_info);
        shareButton = (LinearLayout) findViewById(R.id.lv_bottom_share);
        playIcon = (ImageView) findViewById(R.id.iv_play);
        backIcon = (ImageView) findViewById(R.id.iv_back);
        countsText = (TextView) findViewById(R.id.tv_counts);
        durationList = (RecyclerView) findViewById(R.id.rvDuration);
        secondsIcon = (ImageView) findViewById(R.id.iv_seconds);
        closeIcon = (ImageView) findViewById(R.id.iv_close);
        touchLayout = (RelativeLayout) findViewById(R.id.rl_touchlistner);
        topLayout = (RelativeLayout) findViewById(R.id.rl_top);
        bannerLayout = (LinearLayout) findViewById(R.id.lv_google_banner);
        selectionMenu = (LinearLayout) findViewById(R.id.lv_selection_menu);
        // Same view as bannerLayout; the ad banner is loaded into it.
        LinearLayout adContainer = (LinearLayout) findViewById(R.id.lv_google_banner);
        AdManager.loadBanner(this, adContainer);
        durationList.setHasFixedSize(true);
        durationList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        durationList.setAdapter(new DurationAdapter());
        slideShowButton.setOnClickListener(this);
        bottomInfoButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        // Keeps currentPath and the counter in step with the selected page.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public final void onPageScrollStateChanged(int state) {
            }

            @Override
            public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public final void onPageSelected(int position) {
                try {
                    currentPath = new File(getPathFromUri(FaceViewrActivity.this, ContentUris.withAppendedId(contentUri, (Long) mediaIds.get(position)))).getAbsolutePath();
                } catch (Exception e) {
                    currentPath = "";
                    e.printStackTrace();
                }
                File file = new File(currentPath);
                if (file.length() == 0) {
                    dataHelper.deleteFace((Long) mediaIds.get(position));
                }
                playIcon.setVisibility(View.GONE);
                // The builder starts with the 1-based page number and a slash, e.g. index 2 gives
                // "3/", and CountFormatter finishes the counter text using mediaIds.
                StringBuilder builder = new StringBuilder().append(position + 1).append("/");
                CountFormatter.updateCounter(mediaIds, builder, countsText);
            }
        });
        backIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View view) {
                finish();
            }
        });
        // TouchListener returns true, so touches reaching this layer go no further while it is
        // visible.
        touchLayout.setOnTouchListener(new TouchListener());
        secondsIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View view) {
                // The timer icon swaps itself and the close icon for the list of slide durations.
                secondsIcon.setVisibility(View.GONE);
                closeIcon.setVisibility(View.GONE);
                durationList.setVisibility(View.VISIBLE);
            }
        });
        closeIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View view) {
                // Goes through onBackPressed, so in slideshow mode it restores the controls
                // instead of finishing.
                onBackPressed();
            }
        });
        try {
            ImagePagerAdapter adapter = new ImagePagerAdapter();
            try {
                pager.setAdapter(adapter);
                pager.setCurrentItem(currentPosition);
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
            // Counter is 1-based, e.g. position 0 with five ids shows "1/5".
            countsText.setText(currentPosition +1+ "/" + mediaIds.size());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Leaving the screen ends a running slideshow and restores the normal layout.
        if (topLayout.getVisibility() == View.GONE) {
            slideShowing = false;
            setControlsVisible(false);
        }
    }

    @Override
    protected void onDestroy() {
        // Closes the database opened in onCreate.
        dataHelper.close();
        super.onDestroy();
    }

    /**
     * Queries the DATA column for the single row the uri names. A null cursor or an empty result
     * throws, so callers wrap it in try/catch; the finally block closes the cursor on return and
     * on exceptions.
     */
    public final String getPathFromUri(Context context, Uri uri) {
        Cursor cursor = null;
        try {
            String[] projection = { MediaStore.Images.Media.DATA };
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

    /**
     * One row per entry in durations, laid out horizontally; the entry equal to slideDelay is
     * drawn highlighted.
     */
    public final class DurationAdapter extends RecyclerView.Adapter {
        public final FaceViewrActivity outer = FaceViewrActivity.this;
        public LayoutInflater inflater;

        public DurationAdapter() {
            this.inflater = LayoutInflater.from(FaceViewrActivity.this);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            DurationHolder durationHolder = (DurationHolder) holder;
            int number = durations[position];
            durationHolder.durationText.setText(number + " Sec.");
            TextView textView = durationHolder.durationText;
            // The int is widened to float for the comparison, so 1 matches a slideDelay of 1.0f
            // and is drawn white; all other entries are black.
            int newColor = number != slideDelay ? getResources().getColor(R.color.black) : getResources().getColor(R.color.white);
            textView.setTextColor(newColor);
            // Each row gets its own listener carrying its seconds value and its holder.
            durationHolder.durationText.setOnClickListener(new FaceViewerTabClickListener(this, number, durationHolder));
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // Not attached here; RecyclerView attaches the row itself.
            return new DurationHolder(inflater.inflate(R.layout.duration_list_item, viewGroup, false));
        }

        @Override
        public final int getItemCount() {
            return durations.length;
        }

        public final class DurationHolder extends RecyclerView.ViewHolder {
            public TextView durationText;

            public DurationHolder(View view) {
                super(view);
                durationText = (TextView) view.findViewById(R.id.text1_chechk);
            }
        }
    }

    /**
     * One zoomable GestureImageView per id in mediaIds. Views are recycled between pages.
     */
    public final class ImagePagerAdapter extends RecyclePagerAdapter {
        public ImagePagerAdapter() {
        }

        @Override
        public final RecyclePagerAdapter.ViewHolder onCreateViewHolder(ViewGroup container) {
            final ImagePageHolder holder = new ImagePageHolder(container);
            // Allows up to 6x zoom, a 3x double-tap zoom and two-finger rotation.
            holder.imageView.getController().getSettings()
                    .setMaxZoom(6f)
                    .setZoomEnabled(true)
                    .setRotationEnabled(true)
                    .setDoubleTapZoom(3f);
            // Coordinates the image's gestures with the pager's swipes, so panning a zoomed image
            // and changing pages work together.
            holder.imageView.getController().enableScrollInViewPager(FaceViewrActivity.this.pager);
            return holder;
        }

        @Override
        public final void onRecycleViewHolder(RecyclePagerAdapter.ViewHolder holder) {
            GestureImageView imageView = ((ImagePageHolder) holder).imageView;
            // Cancels any pending Glide load and clears the drawable so a recycled page never
            // shows the previous image before it is rebound.
            Glide.with(imageView).clear(imageView);
            imageView.setImageDrawable(null);
        }

        @Override
        public final int getCount() {
            // Counts every id loaded in onCreate, including ones deleted from the face table
            // during this session.
            return mediaIds.size();
        }

        @Override
        public final void onBindViewHolder(RecyclePagerAdapter.ViewHolder holder, int position) {
            // Loads from the content uri rather than currentPath, so pages render even where path
            // lookup fails.
            Glide.with(FaceViewrActivity.this).load(ContentUris.withAppendedId(contentUri, (Long) mediaIds.get(position))).into(((ImagePageHolder) holder).imageView);
        }

        public final class ImagePageHolder extends RecyclePagerAdapter.ViewHolder {
            public final GestureImageView imageView;

            public ImagePageHolder(ViewGroup container) {
                // The GestureImageView is the whole page view; no layout is inflated.
                this(new GestureImageView(container.getContext()));
            }

            private ImagePageHolder(GestureImageView imageView) {
                super(imageView);
                this.imageView = imageView;
            }
        }
    }
}
