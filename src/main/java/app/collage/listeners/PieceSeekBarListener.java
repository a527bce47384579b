/*
 * Forwards seek bar progress to the activity's collage view, as piece padding when editMode is 1
 * or as piece radian when it is 2; any other mode ignores the change.
 */
package app.collage.listeners;

import android.widget.SeekBar;

import com.allafen.gallery.PrineTro.ProcessActivity;

public final class PieceSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    public final ProcessActivity activity;

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) { }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) { }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean fromUser) {
        // Negative progress is skipped, and the same value feeds both settings, so each setting
        // receives the bar's own range.
        if(i >= 0) {
            if(activity.editMode == 1) {
                activity.collageView.setPiecePadding(i);
            } else if (activity.editMode == 2) {
                activity.collageView.setPieceRadian(i);
            }
        }
    }

    public PieceSeekBarListener(ProcessActivity activity) {
        this.activity = activity;
    }
}
