/*
 * Routes a click by a mode chosen at construction. Mode 0 treats the activity as a ThingsActivity
 * and triggers its back handling. Any other value treats it as a MapClusterActivity, toggling its
 * enabled flag and calling applyChanges.
 */
package app.gallery.support;

import android.view.View;

import com.allafen.gallery.Activity.ThingsActivity;
import com.allafen.gallery.GooglePlace.MapClusterActivity;

public final class MenuActionClickListener implements View.OnClickListener {
    public final int mode;
    public final androidx.fragment.app.FragmentActivity activity;

    public MenuActionClickListener(androidx.fragment.app.FragmentActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                ThingsActivity thingsActivity = (ThingsActivity) activity;
                int i = ThingsActivity.DEFAULT_MODE;
                thingsActivity.onBackPressed();
                return;
            default:
                // The cast throws ClassCastException if the activity passed in does not match the
                // mode.
                MapClusterActivity mapClusterActivity = (MapClusterActivity) activity;
                mapClusterActivity.enabled = !mapClusterActivity.enabled;
                mapClusterActivity.applyChanges();
                return;
        }
    }
}
