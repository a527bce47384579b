/*
 * Routes a click on a back view to the process activity's onBackPressed, giving it the same path
 * as the hardware back key.
 */
package app.collage.listeners;

import android.view.View;

import com.allafen.gallery.PrineTro.ProcessActivity;

public final class ProcessBackClickListener implements View.OnClickListener {
    public final ProcessActivity activity;

    public ProcessBackClickListener(ProcessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }

}
