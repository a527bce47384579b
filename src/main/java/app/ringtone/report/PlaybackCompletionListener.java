/*
 * When a MediaPlayer completes, logs it and stores the current wall-clock time in the static
 * ScanCompletedListener.completionTimeMillis.
 */
package app.ringtone.report;

import android.media.MediaPlayer;
import android.util.Log;

public final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
      @Override
      public final synchronized void onCompletion( MediaPlayer mediaPlayer) {
            Log.i("Ringdroid", "Got callback");
            ScanCompletedListener.completionTimeMillis = System.currentTimeMillis();
        }
    }
