/*
 * Drives one MediaPlayer and its on-screen controls: play and pause views, a seek bar, and
 * running-time and duration labels. A caller gets the shared instance, calls setSource first, then
 * the view setters, then start. setDurationView and setSeekBar read the duration only from a
 * player that is already prepared. While playing, progressUpdater runs every 100 ms on the handler
 * to move the bar and the time label, and completionHandler resets the controls when the track
 * ends. Clicks on the play and pause views reach play() and pause() through the listener lists.
 */
package app.decor;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.IOException;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public final class PlaybackController {
    public View playView;
    public View pauseView;
    public TextView timeView;
    public SeekBar seekBar;
    public TextView durationView;
    public SourceMediaPlayer player;
    public Handler handler;

    /**
     * Static, so it holds the path from the latest setSource call on any instance; play() checks
     * it before checking the player.
     */
    public static String uri;
    public static PlaybackController instance;
    public Context context;

    /**
     * Run in insertion order after completionHandler has reset the controls.
     */
    public ArrayList<MediaPlayer.OnCompletionListener> completionListeners =
            new ArrayList<MediaPlayer.OnCompletionListener>();

    /**
     * Run by ClickDispatcher on each play view click; each setPlayView call inserts one more
     * PlayClickListener at index 0.
     */
    public ArrayList<View.OnClickListener> clickListeners =
            new ArrayList<View.OnClickListener>();

    public ArrayList<View.OnClickListener> pendingClickListeners =
            new ArrayList<View.OnClickListener>();

    public Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            if (seekBar == null)
                return;

            // player is null when a later setSource failed before this queued update ran.
            if (handler != null && player != null && player.isPlaying()) {
                seekBar.setProgress(player.getCurrentPosition());
                int progress = player.getCurrentPosition();

                updateTime(progress);
                // Reposts itself only while the player is playing, so the chain stops on its own
                // after a pause or at the end of the track, and play() starts a new one.
                handler.postDelayed(this, 100);
            }
        }
    };

    public MediaPlayer.OnCompletionListener completionHandler = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            try {
                // seekBar is null here when setSeekBar was never called; the exception is caught
                // so the rest of the reset still runs.
                seekBar.setProgress(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            updateTime(0);
            if (playView != null)
                playView.setVisibility(View.VISIBLE);
            if (pauseView != null)
                pauseView.setVisibility(View.GONE);

            for (MediaPlayer.OnCompletionListener listener : completionListeners)
                listener.onCompletion(mp);
        }
    };

    public static PlaybackController getInstance() {
        if (instance == null)
            instance = new PlaybackController();
        return instance;
    }

    public final PlaybackController setContext(Context context) {
        this.context = context;
        return this;
    }

    /**
     * Points the controller at a file: a fresh, prepared player and a handler for the progress
     * updates. If the file can't be opened the player stays null and start() does nothing.
     */
    public final PlaybackController setSource(String path) {
        uri = path;
        // new Handler() binds to the calling thread's Looper, so setSource must run on a thread
        // that has one, such as the main thread, and the progress updates then run there.
        handler = new Handler();
        if (player != null)
            player.release();
        player = null;
        try {
            SourceMediaPlayer mediaPlayer = new SourceMediaPlayer();
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepare();
            mediaPlayer.setOnCompletionListener(completionHandler);
            player = mediaPlayer;
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * A click on the play view runs every listener of clickListeners, the first being play().
     */
    public final PlaybackController setPlayView(View view) {
        playView = view;
        clickListeners.add(0, new PlayClickListener(this));
        view.setOnClickListener(new ClickDispatcher(this));
        return this;
    }

    /**
     * A click on the pause view runs every listener of pendingClickListeners, the first being
     * pause().
     */
    public final PlaybackController setPauseView(View view) {
        pauseView = view;
        pendingClickListeners.add(0, new ClickForwarder(this));
        view.setOnClickListener(new ClickBroadcaster(this));
        return this;
    }

    public final PlaybackController setTimeView(TextView view) {
        timeView = view;
        updateTime(0);
        return this;
    }

    /**
     * Shows the whole length in the same mm:ss form as the running time.
     */
    public final PlaybackController setDurationView(TextView view) {
        durationView = view;
        if (player != null) {
            long duration = player.getDuration();
            // Seconds are taken modulo 60, so 125000 ms shows 02:05, the same form updateTime
            // produces.
            view.setText(String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(duration),
                    TimeUnit.MILLISECONDS.toSeconds(duration) % 60));
        }
        return this;
    }

    /**
     * The bar's range is the track's length in milliseconds; a seek is made when the touch ends.
     */
    public final PlaybackController setSeekBar(SeekBar bar) {
        seekBar = bar;
        // Without a prepared player the bar keeps its previous max, so call setSource before this.
        if (player != null)
            bar.setMax(player.getDuration());
        bar.setOnSeekBarChangeListener(new SeekBarListener(this));
        return this;
    }

    public final void start() {
        // Unlike play(), this does nothing when setSource could not open the file.
        if (player != null)
            play();
    }

    public final void play() {
        if (playView == null)
            throw new IllegalStateException("Play view cannot be null");

        if (uri == null)
            throw new IllegalStateException("Uri cannot be null. Call init() before calling this method");

        if (player == null)
            throw new IllegalStateException("Call init() before calling this method");

        // If the track is already playing, play() returns here, so a second click posts no extra
        // progress chain.
        if (player.isPlaying())
            return;

        // Run the handler to start progress updates
        handler.postDelayed(progressUpdater, 100);

        // Make player control components visible
        if (seekBar != null)
            seekBar.setVisibility(View.VISIBLE);
        if (timeView != null)
            timeView.setVisibility(View.VISIBLE);
        if (durationView != null)
            durationView.setVisibility(View.VISIBLE);
        if (playView != null)
            playView.setVisibility(View.VISIBLE);
        if (pauseView != null)
            pauseView.setVisibility(View.VISIBLE);

        // The first update is due 100 ms after this start; by then isPlaying() is true, so the
        // chain keeps reposting.
        player.start();
        // If play view exists, hide it
        if (playView != null)
            playView.setVisibility(View.GONE);
        // If pause view exists, make it visible
        if (pauseView != null)
            pauseView.setVisibility(View.VISIBLE);
    }

    public final void pause() {
        if (player == null)
            return;

        // Pausing an idle player changes nothing; the progress chain stops at its next tick once
        // isPlaying() is false.
        if (player.isPlaying()) {
            player.pause();
            if (playView != null)
                playView.setVisibility(View.VISIBLE);
            if (pauseView != null)
                pauseView.setVisibility(View.GONE);
        }
    }

    public final void updateTime(int progress) {
        if (timeView == null)
            return;

        if (progress < 0)
            throw new IllegalArgumentException("Current playback time cannot be negative");

        // Seconds are the total seconds minus the whole minutes: 125000 ms gives 2 minutes and 125
        // - 120 = 5 seconds, shown as 02:05. Minutes are not capped, so 3900000 ms shows 65:00.
        timeView.setText(new StringBuilder().append(
                String.format("%02d:%02d",
                        TimeUnit.MILLISECONDS.toMinutes(progress),
                        TimeUnit.MILLISECONDS.toSeconds(progress) -
                                TimeUnit.MINUTES.toSeconds(
                                        TimeUnit.MILLISECONDS.toMinutes(progress)))));
    }
}
