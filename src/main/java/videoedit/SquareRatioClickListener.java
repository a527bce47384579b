/*
 * Locks the crop view to 10:10, which is a 1:1 square, then sets the pressed 1:1 icon on
 * squareButton after resetRatioIcons.
 */
package videoedit;

import android.view.View;

import com.allafen.gallery.R;
import com.allafen.gallery.VideoEditer.Ve_VideoCropActivity;

public final class SquareRatioClickListener implements View.OnClickListener {
    public final Ve_VideoCropActivity activity;

    public SquareRatioClickListener(Ve_VideoCropActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.cropView.setFixedAspectRatio(true);
        activity.cropView.setCustomRatio(10, 10);
        activity.resetRatioIcons();
        activity.squareButton.setImageResource(R.drawable.ratio_1_1_click);
    }
}
