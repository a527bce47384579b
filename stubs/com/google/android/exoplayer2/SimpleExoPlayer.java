// Stands in for ExoPlayer's SimpleExoPlayer (com.google.android.exoplayer2; served only as 2.19.1, which lacks the ExoPlayerFactory and VideoListener that the app calls): keeps the
// playback clock of a local media file (position, duration, play / pause, seek, repeat, end) and
// tells its listeners, on the main thread, as the real player does. The file's length and frame
// size are read with Debian's ffprobe; no frames are drawn. Called members only.
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.TextureView;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.video.VideoListener;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CopyOnWriteArrayList;

public class SimpleExoPlayer implements Player {
    public static final String FFPROBE = System.getProperty("ffprobe.binary", "/usr/bin/ffprobe");

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final CopyOnWriteArrayList<Player.EventListener> listeners = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<VideoListener> videoListeners = new CopyOnWriteArrayList<>();
    private int state = STATE_IDLE;
    private int repeatMode = REPEAT_MODE_OFF;
    private boolean playWhenReady;
    private long durationMs = -9223372036854775807L; // C.TIME_UNSET
    private long positionMs;
    private long clockStart = -1;
    private int prepareCount;
    private TextureView textureView;
    private final Runnable endCheck = this::checkEnd;

    SimpleExoPlayer() {
    }

    public void addListener(Player.EventListener listener) {
        listeners.add(listener);
    }

    public void addVideoListener(VideoListener listener) {
        videoListeners.add(listener);
    }

    public void setVideoTextureView(TextureView textureView) {
        this.textureView = textureView;
    }

    /** Reads the file's length and frame size off the main thread, then becomes ready. */
    public void prepare(MediaSource mediaSource) {
        final int prepared = ++prepareCount;
        setState(STATE_BUFFERING);
        final String path = mediaSource.getUri().getPath();
        new Thread(() -> {
            String[] info = probe(path);
            handler.post(() -> {
                if (prepared != prepareCount) {
                    return;
                }
                if (info == null) {
                    setState(STATE_IDLE);
                    for (Player.EventListener l : listeners) {
                        l.onPlayerError(new ExoPlaybackException("Cannot read " + path));
                    }
                    return;
                }
                durationMs = Math.round(Double.parseDouble(info[2]) * 1000);
                for (Player.EventListener l : listeners) {
                    l.onTimelineChanged(new Timeline(durationMs), TIMELINE_CHANGE_REASON_PREPARED);
                }
                setState(STATE_READY);
                int width = Integer.parseInt(info[0]);
                int height = Integer.parseInt(info[1]);
                for (VideoListener l : videoListeners) {
                    l.onVideoSizeChanged(width, height, 0, 1f);
                    l.onRenderedFirstFrame();
                }
            });
        }, "player-probe").start();
    }

    /** width, height and duration in seconds, or null when the file has no readable video. */
    private static String[] probe(String path) {
        try {
            Process p = new ProcessBuilder(FFPROBE, "-v", "error", "-select_streams", "v:0",
                    "-show_entries", "stream=width,height:format=duration", "-of", "csv=p=0", path)
                    .redirectErrorStream(true).start();
            String[] lines = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8).trim().split("\\s+");
            if (p.waitFor() != 0 || lines.length < 2) {
                return null;
            }
            String[] size = lines[0].split(",");
            return new String[]{size[0], size[1], lines[1]};
        } catch (IOException | RuntimeException e) {
            return null;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        }
    }

    private void setState(int newState) {
        state = newState;
        for (Player.EventListener l : listeners) {
            l.onPlayerStateChanged(playWhenReady, state);
        }
        scheduleEndCheck();
    }

    private boolean clockRunning() {
        return clockStart >= 0;
    }

    private void scheduleEndCheck() {
        handler.removeCallbacks(endCheck);
        boolean run = playWhenReady && state == STATE_READY && durationMs > 0;
        if (run && !clockRunning()) {
            clockStart = SystemClock.uptimeMillis();
        } else if (!run && clockRunning()) {
            positionMs = getCurrentPosition();
            clockStart = -1;
        }
        if (run) {
            handler.postDelayed(endCheck, Math.max(0L, durationMs - getCurrentPosition()));
        }
    }

    private void checkEnd() {
        if (!clockRunning() || getCurrentPosition() < durationMs) {
            scheduleEndCheck();
            return;
        }
        clockStart = -1;
        if (repeatMode != REPEAT_MODE_OFF) {
            positionMs = 0;
            for (Player.EventListener l : listeners) {
                l.onPositionDiscontinuity(DISCONTINUITY_REASON_PERIOD_TRANSITION);
            }
            scheduleEndCheck();
        } else {
            positionMs = durationMs;
            setState(STATE_ENDED);
        }
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) {
            return;
        }
        positionMs = getCurrentPosition();
        clockStart = -1;
        this.playWhenReady = playWhenReady;
        for (Player.EventListener l : listeners) {
            l.onPlayerStateChanged(playWhenReady, state);
        }
        scheduleEndCheck();
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public int getPlaybackState() {
        return state;
    }

    public void setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
        for (Player.EventListener l : listeners) {
            l.onRepeatModeChanged(repeatMode);
        }
    }

    public int getCurrentWindowIndex() {
        return 0;
    }

    public void seekTo(long positionMs) {
        seekTo(getCurrentWindowIndex(), positionMs);
    }

    public void seekTo(int windowIndex, long positionMs) {
        long limit = durationMs > 0 ? durationMs : Long.MAX_VALUE;
        this.positionMs = Math.max(0L, Math.min(limit, positionMs));
        clockStart = -1;
        if (state == STATE_ENDED) {
            state = STATE_READY;
        }
        for (Player.EventListener l : listeners) {
            l.onPositionDiscontinuity(DISCONTINUITY_REASON_SEEK);
            l.onSeekProcessed();
        }
        scheduleEndCheck();
    }

    public long getCurrentPosition() {
        long position = positionMs + (clockRunning() ? SystemClock.uptimeMillis() - clockStart : 0L);
        return durationMs > 0 ? Math.min(position, durationMs) : position;
    }

    public long getDuration() {
        return durationMs;
    }

    public int getBufferedPercentage() {
        return state == STATE_READY || state == STATE_ENDED ? 100 : 0;
    }

    public void stop() {
        prepareCount++;
        positionMs = getCurrentPosition();
        clockStart = -1;
        setState(STATE_IDLE);
    }

    public void release() {
        prepareCount++;
        handler.removeCallbacks(endCheck);
        listeners.clear();
        videoListeners.clear();
        textureView = null;
        clockStart = -1;
        state = STATE_IDLE;
    }
}
