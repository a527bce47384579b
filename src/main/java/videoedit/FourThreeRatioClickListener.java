/*
 * Locks the crop view to a 4:3 ratio, then calls resetRatioIcons before setting the pressed 4:3
 * icon, so the icon change is applied last.
 */
package videoedit;

import android.view.View;

import com.allafen.gallery.R;
import com.allafen.gallery.VideoEditer.Ve_VideoCropActivity;

public final class FourThreeRatioClickListener implements View.OnClickListener {
    public final Ve_VideoCropActivity activity;

    public FourThreeRatioClickListener(Ve_VideoCropActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.cropView.setFixedAspectRatio(true);
        activity.cropView.setCustomRatio(4, 3);
        activity.resetRatioIcons();
        activity.ratio4by3Button.setImageResource(R.drawable.ratio_4_3_click);
    }
}
