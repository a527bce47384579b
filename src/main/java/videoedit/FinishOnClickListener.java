/*
 * Finishes the crop activity when clicked, without starting a crop.
 */
package videoedit;

import android.view.View;

import com.allafen.gallery.VideoEditer.Ve_VideoCropActivity;

public final class FinishOnClickListener implements View.OnClickListener {
    public final Ve_VideoCropActivity activity;

    public FinishOnClickListener(Ve_VideoCropActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
