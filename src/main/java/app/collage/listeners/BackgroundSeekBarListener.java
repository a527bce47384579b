/*
 * Blurs the activity's selected bitmap at a strength equal to the seek bar progress and sets the
 * result as the collage view's background. Touch start and stop do nothing.
 */
package app.collage.listeners;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.SeekBar;

import com.allafen.gallery.PrineTro.ProcessActivity;

public final class BackgroundSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final ProcessActivity activity;

    public BackgroundSeekBarListener(ProcessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean isUser) {
        // A progress of 0 is skipped, so dragging back to zero keeps the last blurred background.
        // Nothing changes until a bitmap is selected.
        if (activity.selectedBitmap != null && progress != 0) {
            final Drawable newBg = new BitmapDrawable(activity.getResources(),
                    ProcessActivity.blurBitmap(activity.selectedBitmap, activity, progress));
            activity.collageView.setBackground(newBg);
        }
    }

}
