/*
 * Finishes the player activity when clicked, without starting an export or setting a result.
 */
package videoedit;

import android.view.View;

import com.allafen.gallery.VideoEditer.Ve_PlayerActivity;

public final class PlayerFinishClickListener implements View.OnClickListener {
    public final Ve_PlayerActivity activity;

    public PlayerFinishClickListener(Ve_PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
