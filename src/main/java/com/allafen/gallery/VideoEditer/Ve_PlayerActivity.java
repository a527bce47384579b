/*
 * Plays the video whose path arrives in the intent through a GL render view and lets the user
 * switch its visual filter from a horizontal list. onCreate inflates the layout, fills the list
 * with every FilterType and wires the back, done and progress-area listeners to helper classes
 * holding this activity. onResume builds a fresh ExoPlayer, a new GlRenderView bound to it inside
 * the wrapper layout, and a PlaybackHandler; onPause stops and drops them, so player and glView
 * are non-null only between those two callbacks. Other activities open this screen through start
 * and get its result under request code 158.
 */
package com.allafen.gallery.VideoEditer;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.GalleryUtils;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.BaseActivity;
import filter.FilterType;
import frame.Frame;
import frame.FrameDecorator;
import frame.FrameScaler;
import frame.FrameSmoothing;
import handler.PlaybackHandler;
import render.GlRenderView;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import com.bumptech.glide.Glide;
import com.allafen.gallery.MyApplication;
import com.allafen.gallery.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import videoedit.ApplyFilterClickListener;
import videoedit.ConsumeTouchListener;
import videoedit.PlayerCallback;
import videoedit.PlayerFinishClickListener;

public class Ve_PlayerActivity extends BaseActivity {

    /**
     * Static, so one value is shared by every instance; onCreate overwrites it with the inputPath
     * extra, which is null if the extra was not supplied, before onResume parses it.
     */
    public static String videoPath = "/storage/emulated/0/VidMate/download/Ishare_Tere_Karti_Nigah_|_इशारे_तेरी_करती_निगाह_|_Sumit_Goswami_|_Filling_|_Love_Story_|_Feelings(360p).mp4";
    public ImageView backButton, doneButton;
    public GlRenderView glView;
    /**
     * Both filter fields start as separate instances of the same composition, a scale of 1
     * combined with smoothing; a row tap replaces each with a new filter of the tapped type, and
     * only defaultFilter is handed to the render view.
     */
    public Frame defaultFilter = new FrameDecorator(new FrameScaler(1), new FrameSmoothing());
    public Frame currentFilter = new FrameDecorator(new FrameScaler(1), new FrameSmoothing());
    /**
     * Created and started in each onResume with a PlayerCallback bound to this activity as its
     * listener, and stopped in onPause.
     */
    public PlaybackHandler progressHandler;
    /**
     * Non-null only between onResume and onPause; it is released and nulled on pause, so each
     * resume builds a new player.
     */
    public SimpleExoPlayer player;

    /**
     * Shows one row per FilterType with a thumbnail and the filter's string form; tapping a row
     * applies that filter to the playing video.
     */
    public final class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterViewHolder> {

        public List<FilterType> filters = new ArrayList<FilterType>();
        /**
         * Thumbnail paths indexed in parallel with filters: row n loads entry n, so this list
         * needs at least as many entries as filters or binding throws IndexOutOfBoundsException.
         * It holds 36 entries, the second 18 repeating the first 18 in the same order.
         */
        public ArrayList filterImages = new ArrayList<String>();

        public FilterAdapter(List<FilterType> filters) {
            this.filters = filters;

            filterImages.add("assets/filters/auto_fix.jpg");
            filterImages.add("assets/filters/brightness.jpg");
            filterImages.add("assets/filters/contrast.jpg");
            filterImages.add("assets/filters/documentary.jpg");
            filterImages.add("assets/filters/fish_eye.jpg");
            filterImages.add("assets/filters/grain.jpg");
            filterImages.add("assets/filters/gray_scale.jpg");
            filterImages.add("assets/filters/lomish.jpg");
            filterImages.add("assets/filters/negative.jpg");
            filterImages.add("assets/filters/posterize.jpg");
            filterImages.add("assets/filters/saturate.jpg");
            filterImages.add("assets/filters/sepia.jpg");
            filterImages.add("assets/filters/sharpen.jpg");
            filterImages.add("assets/filters/temprature.jpg");
            filterImages.add("assets/filters/tint.jpg");
            filterImages.add("assets/filters/vignette.jpg");
            filterImages.add("assets/filters/cross_process.jpg");
            filterImages.add("assets/filters/b_n_w.jpg");
            filterImages.add("assets/filters/auto_fix.jpg");
            filterImages.add("assets/filters/brightness.jpg");
            filterImages.add("assets/filters/contrast.jpg");
            filterImages.add("assets/filters/documentary.jpg");
            filterImages.add("assets/filters/fish_eye.jpg");
            filterImages.add("assets/filters/grain.jpg");
            filterImages.add("assets/filters/gray_scale.jpg");
            filterImages.add("assets/filters/lomish.jpg");
            filterImages.add("assets/filters/negative.jpg");
            filterImages.add("assets/filters/posterize.jpg");
            filterImages.add("assets/filters/saturate.jpg");
            filterImages.add("assets/filters/sepia.jpg");
            filterImages.add("assets/filters/sharpen.jpg");
            filterImages.add("assets/filters/temprature.jpg");
            filterImages.add("assets/filters/tint.jpg");
            filterImages.add("assets/filters/vignette.jpg");
            filterImages.add("assets/filters/cross_process.jpg");
            filterImages.add("assets/filters/b_n_w.jpg");
        }

        @Override
        public FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ve_row_filter_view, parent, false);
            return new FilterViewHolder(view);
        }

        @Override
        public void onBindViewHolder(FilterViewHolder holder, int position) {
            FilterType filter = filters.get(position);
            // The thumbnail URL is MyApplication.serverUrl with the relative path appended, e.g.
            // serverUrl + "assets/filters/sepia.jpg" for row 11; Glide loads it asynchronously
            // into the row's image view.
            Glide.with(holder.itemView.getContext()).load(MyApplication.serverUrl + filterImages.get(position)).into(holder.thumbnail);
            // String.valueOf uses the enum's toString, which is the constant's name unless
            // FilterType overrides it.
            holder.nameText.setText(String.valueOf(filter));
        }

        @Override
        public int getItemCount() {
            // The row count comes from filters alone, not from filterImages.
            return filters.size();
        }

        public final class FilterViewHolder extends RecyclerView.ViewHolder {
            public ImageView thumbnail;
            public TextView nameText;

            public FilterViewHolder(View itemView) {
                super(itemView);
                thumbnail = (ImageView)itemView.findViewById(R.id.imgFilterView);
                nameText = (TextView)itemView.findViewById(R.id.txtFilterName);

                // The listener is attached once per holder when it is created, so it reads the
                // adapter position at click time rather than a position captured during binding.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Two filters are created from the same tapped type: currentFilter keeps
                        // one, and defaultFilter gets another, which becomes the view's filter.
                        currentFilter = null;
                        FilterType filterType = filters.get(FilterViewHolder.this.getAdapterPosition());
                        currentFilter = FilterType.createFilter(filterType);

                        defaultFilter = (FilterType.createFilter(filters.get(FilterViewHolder.this.getAdapterPosition())));

                        // Applies the tapped filter to the glView created by the latest onResume.
                        glView.setGlFilter(defaultFilter);
                    }
                });
            }
        }


    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Fullscreen flags are set before setContentView, so the layout is inflated into the
        // full-screen window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.ve_activity_player);

        videoPath = getIntent().getStringExtra("inputPath");

        backButton = findViewById(R.id.iv_back);
        doneButton = findViewById(R.id.iv_done);

        RecyclerView filterList = findViewById(R.id.list);
        // Arrays.asList over values() gives a fixed-size list in enum declaration order, so row
        // positions follow that order.
        List<FilterType> filterTypes = Arrays.asList(FilterType.values());

        filterList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        filterList.setAdapter(new FilterAdapter(filterTypes));

        // Back and done behaviour lives in PlayerFinishClickListener and ApplyFilterClickListener,
        // each given a reference to this activity.
        backButton.setOnClickListener(new PlayerFinishClickListener(Ve_PlayerActivity.this));
        doneButton.setOnClickListener(new ApplyFilterClickListener(Ve_PlayerActivity.this));
        findViewById(R.id.rl_progress).setOnTouchListener(new ConsumeTouchListener());
    }

    @Override
    public final void onPause() {
        super.onPause();

        // The GL view is paused and detached before the player it draws from is stopped and
        // released.
        glView.onPause();

        RelativeLayout layout = findViewById(R.id.layout_movie_wrapper);
        // Removing every child of the wrapper leaves it empty, so the next onResume adds exactly
        // one new render view.
        layout.removeAllViews();

        glView = null;
        player.stop();
        player.release();
        // Nulling the field makes the next onResume build a new player, since a released ExoPlayer
        // cannot be prepared again.
        player = null;

        // Stopped here because onResume creates and starts a new handler each time.
        if (progressHandler != null) {
            progressHandler.stop();
        }
    }

    @Override
    public final void onResume() {

        super.onResume();

        // Each resume assembles a new playback pipeline: a track selector, a data-source factory
        // with a user agent and bandwidth meter, and an extractor-based progressive source for the
        // video URI.
        DefaultTrackSelector videoTrackSelectorFactory = new DefaultTrackSelector();
        String userAgent = Util.getUserAgent(this, "yourApplicationName");
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this,  userAgent, bandwidthMeter);

        GalleryUtils commonUtils = new GalleryUtils();
        Uri mp4VideoUri = Uri.parse(videoPath);
        DefaultExtractorsFactory extractorsFactory =new DefaultExtractorsFactory();
        ProgressiveMediaSource videoSource = new ProgressiveMediaSource(mp4VideoUri,dataSourceFactory, extractorsFactory,  commonUtils);

        DefaultRenderersFactory trackSelectorDef = new DefaultRenderersFactory(this);


        // The renderers factory, track selector and a default load control are combined into one
        // player; prepare starts loading the source and setPlayWhenReady(true) makes playback
        // begin as soon as the player is ready.
        player = ExoPlayerFactory.newSimpleInstance(this, trackSelectorDef, videoTrackSelectorFactory, new DefaultLoadControl());
        player.prepare(videoSource);
        player.setPlayWhenReady(true);

        // A new render view is made on each resume because onPause detaches and drops the previous
        // one; it is bound to the player before it is attached to the wrapper.
        glView = new GlRenderView(this);
        glView.setPlayer(player);

        glView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        RelativeLayout wrapperView = findViewById(R.id.layout_movie_wrapper);
        wrapperView.addView(glView);
        // The view's onResume is called after it is attached, mirroring the onPause call made
        // before it is detached.
        glView.onResume();

        progressHandler = new PlaybackHandler();
        progressHandler.setListener(new PlayerCallback(Ve_PlayerActivity.this));
        progressHandler.start();
    }

    /**
     * Launches this screen for a result with the given path in the inputPath extra; the caller's
     * onActivityResult sees request code 158.
     */
    public static void start(Activity activity, String inputPath) {

        Intent intent = new Intent(activity, Ve_PlayerActivity.class);
        intent.putExtra("inputPath", inputPath);
        activity.startActivityForResult(intent, 158);
    }
}
