/*
 * Frees the crop view's aspect ratio so the rectangle can take any shape, then sets the pressed
 * icon on customRatioButton after resetRatioIcons.
 */
package videoedit;

import android.view.View;

import com.allafen.gallery.R;
import com.allafen.gallery.VideoEditer.Ve_VideoCropActivity;

public final class FreeRatioClickListener implements View.OnClickListener {
    public final Ve_VideoCropActivity activity;

    public FreeRatioClickListener(Ve_VideoCropActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.cropView.setFixedAspectRatio(false);
        activity.resetRatioIcons();
        activity.customRatioButton.setImageResource(R.drawable.crop_free_click);
    }
}
