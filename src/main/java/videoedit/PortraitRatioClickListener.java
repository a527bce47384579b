/*
 * Locks the crop view to 9:16, taller than wide, then sets the pressed 9:16 icon on portraitButton
 * after resetRatioIcons so the icon change is applied last.
 */
package videoedit;

import android.view.View;

import com.allafen.gallery.R;
import com.allafen.gallery.VideoEditer.Ve_VideoCropActivity;

public final class PortraitRatioClickListener implements View.OnClickListener {
    public final Ve_VideoCropActivity activity;

    public PortraitRatioClickListener(Ve_VideoCropActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.cropView.setFixedAspectRatio(true);
        activity.cropView.setCustomRatio(9, 16);
        activity.resetRatioIcons();
        activity.portraitButton.setImageResource(R.drawable.ratio_9_16_click);
    }
}
