/*
 * Makes a clicked view act as back navigation in the playground activity by calling its
 * onBackPressed, so the back logic stays in one place.
 */
package app.collage.listeners;

import android.view.View;

import com.allafen.gallery.PrineTro.PlaygroundActivity;

public final class PlaygroundBackClickListener implements View.OnClickListener {
    public final PlaygroundActivity activity;

    public PlaygroundBackClickListener(PlaygroundActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }

}
