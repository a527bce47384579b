/*
 * Locks the crop view to 16:9, then sets the pressed 16:9 icon on ratio16by9Button after
 * resetRatioIcons so the icon change is applied last.
 */
package videoedit;

import android.view.View;

import com.allafen.gallery.R;
import com.allafen.gallery.VideoEditer.Ve_VideoCropActivity;

public final class SixteenNineRatioClickListener implements View.OnClickListener {
    public final Ve_VideoCropActivity activity;

    public SixteenNineRatioClickListener(Ve_VideoCropActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.cropView.setFixedAspectRatio(true);
        activity.cropView.setCustomRatio(16, 9);
        activity.resetRatioIcons();
        activity.ratio16by9Button.setImageResource(R.drawable.ratio_16_9_click);
    }
}
