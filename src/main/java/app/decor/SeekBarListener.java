/*
 * Seek bar listener that seeks the controller's player when a touch ends and ignores progress
 * changes in between.
 */
package app.decor;

import android.widget.SeekBar;

public final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final PlaybackController player;

    public SeekBarListener(PlaybackController player) {
        this.player = player;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        if (player.player == null) {
            return;
        }
        player.player.seekTo(seekBar.getProgress());
        // Sets the label at once; progressUpdater refreshes it only while playing, so without this
        // a seek while paused would not show.
        player.updateTime(seekBar.getProgress());
    }
}
