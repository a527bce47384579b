/*
 * Opens the recycle-bin screen for a result with request code 30. It picks RecycleListActivity30
 * on Android 11 (API R) and later and RecycleListActivity on older versions. The result goes back
 * to the owning CollectionFragment.
 */
package app.collage;

import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.allafen.gallery.Activity.RecycleListActivity;
import com.allafen.gallery.Activity.RecycleListActivity30;

public final class RecycleBinClickListener implements  View.OnClickListener {
   public final CollectionFragment owner;
    public RecycleBinClickListener(CollectionFragment collectionFragment) {
        owner = collectionFragment;
    }

    @Override
    public final void onClick(View v) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            owner.startActivityForResult(new Intent(owner.getActivity(), RecycleListActivity30.class), 30);
            return;
        }
        owner.startActivityForResult(new Intent(owner.getActivity(), RecycleListActivity.class), 30);
    }
}
