/*
 * MediaPlayer subclass whose setDataSource(String) only passes the path on to MediaPlayer;
 * PlaybackController.setSource builds one per file.
 */
package app.decor;

import android.media.MediaPlayer;

import java.io.IOException;

public final class SourceMediaPlayer extends MediaPlayer {

    @Override
    public final void setDataSource(String source) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        super.setDataSource(source);
    }

}
