/*
 * Opens another screen when a list row is clicked, using the adapter and data item captured when
 * the listener was created. Action 0 treats them as a search adapter and entry and opens
 * ThingsViewrActivity with the entry's name as the "type" extra. Any other action treats them as a
 * face-detect adapter and a string. It opens FaceViewrActivity with that string, or
 * FaceDetectActivity when the outer activity is in sub-grid mode.
 */
package app.gallery.support;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.allafen.gallery.Activity.FaceDetectActivity;
import com.allafen.gallery.Activity.FaceViewrActivity;
import com.allafen.gallery.Activity.SearchObjectActivity;
import com.allafen.gallery.Activity.ThingsActivity1;
import com.allafen.gallery.Activity.ThingsViewrActivity;

public final class ActivityOpenListener implements View.OnClickListener {
    /**
     * Picks both the branch and the casts applied to holder and data, so the action must match the
     * adapter and data kinds passed in.
     */
    public final int action;
    public final RecyclerView.Adapter holder;
    public final Object data;

    public ActivityOpenListener(RecyclerView.Adapter holder, Object data, int action) {
        this.action = action;
        this.holder = holder;
        this.data = data;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                SearchObjectActivity.SearchAdapter sa = (SearchObjectActivity.SearchAdapter) holder;
                SearchObjectActivity.SearchEntry se = (SearchObjectActivity.SearchEntry) data;
                Intent intent = new Intent(sa.outer.getApplicationContext(), ThingsViewrActivity.class);
                // The viewer is always started at position 0, with only the type string selecting
                // the content.
                intent.putExtra("position", 0);
                intent.putExtra("type", se.name);
                sa.outer.startActivity(intent);
                break;
            default:
                ThingsActivity1.FaceDetectAdapter fda = (ThingsActivity1.FaceDetectAdapter) holder;
                String type = (String) data;
                // In sub-grid mode the face detection screen opens instead of the viewer
                if (!fda.outer.subGridMode) {
                    Intent intent1 = new Intent(fda.outer.getApplicationContext(), FaceViewrActivity.class);
                    intent1.putExtra("position", 0);
                    intent1.putExtra("type", type);
                    fda.outer.startActivity(intent1);
                } else {
                    // This branch passes no extras, so the clicked string does not reach
                    // FaceDetectActivity.
                    fda.outer.startActivity(new Intent(fda.outer.getApplicationContext(), FaceDetectActivity.class));
                }
                break;
        }
    }
}
