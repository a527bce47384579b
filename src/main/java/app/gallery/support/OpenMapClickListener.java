/*
 * Opens MapClusterActivity from ThingsActivity1 when the bound view is clicked, building the
 * Intent on the application context and starting it from the activity itself.
 */
package app.gallery.support;

import android.content.Intent;
import android.view.View;

import com.allafen.gallery.Activity.ThingsActivity1;
import com.allafen.gallery.GooglePlace.MapClusterActivity;

public final class OpenMapClickListener implements View.OnClickListener {
    public final ThingsActivity1 activity;

    public OpenMapClickListener(ThingsActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.startActivity(new Intent(activity.getApplicationContext(), MapClusterActivity.class));
    }
}
