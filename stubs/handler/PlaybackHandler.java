// Stands in for the video-filter sample player's timer (named handler.PlaybackHandler by the code;
// not in the tree, not served): while started, it tells its listener the elapsed time every 100 ms
// on the main thread. Called members only.
package handler;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import videoplayer.VideoPlayer;

public class PlaybackHandler {
    private static final long INTERVAL_MS = 100;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private VideoPlayer.Listener listener;
    private long startTime;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.onTick(SystemClock.uptimeMillis() - startTime);
            }
            handler.postDelayed(this, INTERVAL_MS);
        }
    };

    public void setListener(VideoPlayer.Listener listener) {
        this.listener = listener;
    }

    public void start() {
        handler.removeCallbacks(tick);
        startTime = SystemClock.uptimeMillis();
        handler.postDelayed(tick, INTERVAL_MS);
    }

    public void stop() {
        handler.removeCallbacks(tick);
    }
}
