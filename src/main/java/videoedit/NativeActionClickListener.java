/*
 * Passes each click on to the crop activity's togglePlayback; the clicked view is not used.
 */
package videoedit;

import android.view.View;

import com.allafen.gallery.VideoEditer.Ve_VideoCropActivity;

public final class NativeActionClickListener implements View.OnClickListener {
    public final Ve_VideoCropActivity activity;

    public NativeActionClickListener(Ve_VideoCropActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.togglePlayback();
    }
}
