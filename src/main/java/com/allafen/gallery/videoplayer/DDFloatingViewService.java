/*
 * Plays one video from a shared list inside a small overlay window that floats over other apps.
 * Each start command reads a list index and a start offset from the intent, and then setUpWindow
 * inflates the layout, adds it through the WindowManager and wires up the player, the controls and
 * dragging. ProgressUpdater reposts itself on the video view every 100 ms to move the seek bar and
 * the position label. A single tap toggles the controls, and ControlsHider hides them five seconds
 * later. Completion, the close button and switching to the full-screen activity each call
 * stopSelf, and onDestroy then detaches the overlay.
 */
package com.allafen.gallery.videoplayer;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.allafen.gallery.R;
import com.allafen.gallery.videoplayer.view.ZoomablePlayerScreenActivity;

import java.util.ArrayList;

import app.video.VideoDurationListener;

/**
 * Service that shows a draggable overlay window playing one video from the list held in
 * ZoomablePlayerScreenActivity.folderItems. It stops itself when playback completes, when close is tapped,
 * or when the full-screen player is opened.
 */
public class DDFloatingViewService extends Service {
    public WindowManager windowManager;
    public VideoView videoView;
    /**
     * Filled from folderItems.get(itemPosition) through String.valueOf, so list items need not be
     * Strings.
     */
    public String videoPath;
    public View floatingView;
    public GestureDetector gestureDetector;
    public ImageView playPauseButton;
    public SeekBar seekBar;
    public TextView leftTimeView;
    public TextView currentPositionView;
    public ControlsHider hideControlsTask = new ControlsHider();
    public GestureListener gestureListener = new GestureListener();
    public ProgressUpdater progressUpdater = new ProgressUpdater();
    /**
     * Replaced by a reference to the activity's static list on every start command, so this
     * initial empty list is only seen before the first start.
     */
    public ArrayList folderItems = new ArrayList();
    public int itemPosition;
    public View controlsView;
    public static final int DEFAULT_VALUE = 0;
    /**
     * Offset in milliseconds passed to seekTo once playback starts; it falls back to -1 when the
     * intent has no START_FROM extra.
     */
    public int startPosition;

    @Override
    public final IBinder onBind(Intent intent) {
        // Binding is not supported, so the service only runs through startService and
        // onStartCommand.
        return null;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);

        try{
            Log.e("Tag","onStartCommand--"+startId);
            // Plain reference assignment, so later changes to the activity's static list are
            // visible here.
            folderItems = ZoomablePlayerScreenActivity.folderItems;

            itemPosition = intent.getIntExtra("ITEM_POSITION", DEFAULT_VALUE);
            // An itemPosition outside the list throws here, and the catch below stops the service.
            videoPath = String.valueOf(folderItems.get(itemPosition));
            Bundle bundle = intent.getExtras();
            startPosition = bundle.getInt("START_FROM", -1);

            // Built once per start command and fed every touch on the root container, so single
            // taps can reach GestureListener while dragging still works.
            gestureDetector = new GestureDetector(gestureListener);
            setUpWindow();
        }catch (Exception e){
            Log.e("Tag","Exception--"+e.getMessage());
            stopSelf();
        }
        // With START_STICKY the system may restart the service with a null intent; getIntExtra
        // then throws, and the catch above stops the service.
        return Service.START_STICKY;
    }

    public final void setUpWindow() {
        try {
            // A second start command replaces any overlay that is still attached, and cancels its
            // pending progress updates first so two updaters never run on one view.
            if (floatingView != null && floatingView.getParent() != null) {
                if (videoView != null)
                    videoView.removeCallbacks(progressUpdater);
                windowManager.removeView(floatingView);
            }
            floatingView = LayoutInflater.from(this).inflate(R.layout.layout_floating_widget, null);
            WindowManager.LayoutParams params;
            // From API 26 overlays must use TYPE_APPLICATION_OVERLAY, while older releases use
            // TYPE_PHONE. FLAG_NOT_FOCUSABLE leaves key input to the windows behind the overlay.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                params = new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.TYPE_PHONE,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                        PixelFormat.TRANSLUCENT);
            }
            else
                params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,  WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT); 

            // These offsets are the window position that the drag handler changes later. The
            // anonymous listener captures params, so it must stay effectively final.
            params.x = 0;
            params.y = 0;

            windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            windowManager.addView(floatingView, params);

            final View expandedView = floatingView.findViewById(R.id.expanded_container);
            playPauseButton = (ImageView) floatingView.findViewById(R.id.play_pause_btn);
            leftTimeView = (TextView) floatingView.findViewById(R.id.left_time);
            currentPositionView = (TextView) floatingView.findViewById(R.id.current_position);
            controlsView = floatingView.findViewById(R.id.music_controls);
            seekBar = (SeekBar) floatingView.findViewById(R.id.video_seekbar);

            videoView = (VideoView) floatingView.findViewById(R.id.pop_up_video);
            videoView.setVideoPath(videoPath);
            videoView.start();
            // The seek is issued right after start, so playback begins from startPosition rather
            // than from zero.
            videoView.seekTo(startPosition);
            videoView.setOnPreparedListener(new VideoDurationListener(this));
            // Starts the 100 ms progress loop; from then on ProgressUpdater reschedules itself.
            videoView.postDelayed(progressUpdater, 100);

            playPauseButton.setOnClickListener(new PlayPauseListener());
            videoView.setOnCompletionListener(new CompletionListener());
            seekBar.setOnSeekBarChangeListener(new SeekBarListener());
            videoView.setKeepScreenOn(true);


            ImageView closeBtn = (ImageView) floatingView.findViewById(R.id.close_btn);
            closeBtn.setOnClickListener(new CloseClickListener());

            ImageView open_full_video = (ImageView) floatingView.findViewById(R.id.open_full_video);
            open_full_video.setOnClickListener(new OpenFullVideoListener());

            // Lets the user drag the floating window around the screen
            floatingView.findViewById(R.id.root_container).setOnTouchListener(new View.OnTouchListener() {
                int downX, downY;
                float rawDownX, rawDownY;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    gestureDetector.onTouchEvent(event);
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // Saves the window origin and the raw touch point, so each move places
                            // the window by the total distance since the press rather than by
                            // small steps.
                            downX = params.x;
                            downY = params.y;

                            rawDownX = event.getRawX();
                            rawDownY = event.getRawY();
                            return true;
                        case MotionEvent.ACTION_UP:
                            int leftMargin = (int) (event.getRawX() - rawDownX);
                            int topMargin = (int) (event.getRawY() - rawDownY);
                            if (leftMargin < 10 && topMargin < 10 && floatingView == null) {
                                expandedView.setVisibility(View.VISIBLE);
                            }
                            return true;
                        case MotionEvent.ACTION_MOVE:

                            // Example: with the window at (0,0) and the press at raw (200,300),
                            // moving to (250,340) puts the window at (50,40).
                            params.x = downX + (int) (event.getRawX() - rawDownX);
                            params.y = downY + (int) (event.getRawY() - rawDownY);

                            windowManager.updateViewLayout(floatingView, params);
                            return true;
                    }
                    return true;
                }
            });
        }catch(Exception e){
            Log.e("Tag","Exception-setUpWindow-"+e.getMessage());
            stopSelf();
        }
    }

    public final class ProgressUpdater implements Runnable {
        @SuppressLint("NewApi")
        public final void run() {
            try {
                // Dropping any queued copy before reposting keeps exactly one pending run, even if
                // run is also posted from elsewhere.
                videoView.removeCallbacks(progressUpdater);
                double currentPosition = videoView.getCurrentPosition();
                // The seek bar is only updated once the position is past zero; getDuration is read
                // each time because it is not known before the video is prepared.
                if (currentPosition > 0) {
                    seekBar.setMax(videoView.getDuration());
                    seekBar.setProgress((int) currentPosition);
                }
                // The position modulo one hour gives the minutes and seconds within the current
                // hour. Example: 3,725,000 ms leaves 125,000, so minutes is 2, seconds is 5 and
                // hours is 1, which prints "01:02:05". 65,000 ms prints "01:05".
                double timeRemaining = currentPosition % (60 * 60 * 1000);
                int minutes = (int) (timeRemaining / (60 * 1000));
                int seconds = (int) (timeRemaining % (60 * 1000) / 1000);
                int hours = (int) (currentPosition / (60 * 60 * 1000));
                String positionString = hours > 0 ? String.format("%02d:%02d:%02d",
                        hours, minutes, seconds) : String.format("%02d:%02d", minutes, seconds);
                currentPositionView.setText(positionString);
                // Posted last inside the try, so an exception above stops the loop, because it is
                // not rescheduled.
                videoView.postDelayed(this, 100);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final class ControlsHider implements Runnable {
        @Override
        public final void run() {
            try {
                // When the controls are already hidden, this does nothing, so the task scheduled
                // by a tap that hides them is harmless.
                if (controlsView.getVisibility() == View.VISIBLE) {
                    playPauseButton.setVisibility(View.GONE);
                    controlsView.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final class CompletionListener implements MediaPlayer.OnCompletionListener {
        @Override
        public final void onCompletion(MediaPlayer mp) {
            stopSelf();
        }
    }

    public final class CloseClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View v) {
            stopSelf();
        }
    }

    public final class OpenFullVideoListener implements View.OnClickListener{

        @Override
        public final void onClick(View view) {

            ArrayList folderItems1 = new ArrayList<>();
            for(int i = 0;i< folderItems.size();i++){
                folderItems1.add(folderItems.get(i));
            }

            Intent intent = new Intent(DDFloatingViewService.this, ZoomablePlayerScreenActivity.class);
            intent.putExtra("ITEM_POSITION", itemPosition);
            intent.putExtra("FOLDER_ITEMS", folderItems);
            // getCurrentPosition returns milliseconds, which matches the START_FROM offset this
            // service reads on its own start.
            intent.putExtra("START_FROM",videoView.getCurrentPosition());
            intent.putExtra("path",String.valueOf(folderItems.get(itemPosition)));
            intent.putExtra("list",folderItems1);
            // An activity started from a Service context needs FLAG_ACTIVITY_NEW_TASK, because
            // there is no calling activity task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            // Stopping here makes onDestroy remove the overlay, so the video does not play in two
            // places.
            stopSelf();
        }
    }

    public final class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        @Override
        public final boolean onSingleTapConfirmed(MotionEvent e) {
            // Cancelling the pending hide first restarts the five-second timer on every tap,
            // instead of letting an older timer hide the controls early.
            controlsView.removeCallbacks(hideControlsTask);
            int newVisibility = controlsView.getVisibility() == View.GONE ? View.VISIBLE : View.GONE;
            controlsView.setVisibility(newVisibility);
            playPauseButton.setVisibility(newVisibility);
            controlsView.postDelayed(hideControlsTask, 5000);
            return super.onSingleTapConfirmed(e);
        }
    }

    public final class PlayPauseListener implements View.OnClickListener {
        @Override
        public final void onClick(View v) {
            // The icon is set after each toggle, so it always shows the action that the next tap
            // will perform.
            if (videoView.isPlaying()) {
                videoView.pause();
                playPauseButton.setImageDrawable(getApplicationContext().getResources().getDrawable(R.drawable.ic_play1));
            } else {
                videoView.start();
                playPauseButton.setImageDrawable(getApplicationContext().getResources().getDrawable(R.drawable.ic_pause2));
            }
        }
    }

    public final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            try {
                // The fromUser check separates drags from the setProgress calls made by
                // ProgressUpdater, which would otherwise seek the video back to its own position
                // every 100 ms.
                if (videoView != null && fromUser) {
                    try {
                        videoView.seekTo(progress);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public final void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public final void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        // The overlay is removed only when it is still attached, so this also works if setUpWindow
        // failed before addView.
        if (floatingView != null && floatingView.getParent() != null)
            windowManager.removeView(floatingView);
    }
}
