/*
 * Locks the crop view to 3:4, then sets the pressed 3:4 icon on landscapeButton after
 * resetRatioIcons so the icon change is applied last.
 */
package videoedit;

import android.view.View;

import com.allafen.gallery.R;
import com.allafen.gallery.VideoEditer.Ve_VideoCropActivity;

public final class ThreeFourRatioClickListener implements View.OnClickListener {
    public final Ve_VideoCropActivity activity;

    public ThreeFourRatioClickListener(Ve_VideoCropActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.cropView.setFixedAspectRatio(true);
        activity.cropView.setCustomRatio(3, 4);
        activity.resetRatioIcons();
        activity.landscapeButton.setImageResource(R.drawable.ratio_3_4_click);
    }
}
