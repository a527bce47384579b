/*
 * Handles a tap on a folder thumbnail. In selection mode it flips the item's checked flag and icon
 * and refreshes the counts. Otherwise it opens the folder in CollectionDataActivity, first looking
 * up the folder's index in the full list when the adapter reports a changed selection. A shared
 * click counter in MyApplication gates the opening: once the counter reaches collectionTotalCount,
 * a loaded interstitial ad is shown in place of opening the folder.
 */
package app.collage;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import app.decor.AdManager;
import app.model.ImageItem;
import com.allafen.gallery.Activity.CollectionDataActivity;
import com.allafen.gallery.MainActivity;
import com.allafen.gallery.MyApplication;
import com.allafen.gallery.R;
import com.google.android.gms.ads.interstitial.InterstitialAd;

public final class ThumbnailClickListener implements View.OnClickListener {
    public final CollectionFragment.SubItemAdapter adapter;
    public final ImageItem imageItem;
    public final CollectionFragment.SubItemAdapter.SubItemViewHolder viewHolder;
    /**
     * Adapter position of the tapped item, used directly as the folder index when the adapter
     * reports no selection change.
     */
    public final int position;

    public ThumbnailClickListener(CollectionFragment.SubItemAdapter subItemAdapter, ImageItem imageItem, CollectionFragment.SubItemAdapter.SubItemViewHolder subItemViewHolder, int i) {
        this.adapter = subItemAdapter;
        this.imageItem = imageItem;
        this.viewHolder = subItemViewHolder;
        this.position = i;
    }

    @Override
    public final void onClick(View view) {
        CollectionFragment fragment = adapter.collectionFragment;
        if (fragment.selectionMode) {
            ImageView selectIcon;
            int icon;
            // A second tap on a checked item unchecks it, so two taps restore the original state.
            if (imageItem.checked) {
                imageItem.checked = false;
                selectIcon = viewHolder.selectIcon;
                icon = R.drawable.ic_unselected;
            } else {
                imageItem.checked = true;
                selectIcon = viewHolder.selectIcon;
                icon = R.drawable.ic_selected;
            }
            selectIcon.setImageResource(icon);
            adapter.collectionFragment.updateCounts();
        } else if (adapter.selectionChanged) {
            // Find the clicked folder in the full folder list; falls back to the first entry
            int index = 0;
            while (true) {
                if (index >= adapter.collectionFragment.allFolderItems.size()) {
                    index = 0;
                    break;
                }
                // Paths are matched ignoring case, so "/DCIM" and "/dcim" count as the same
                // folder.
                if (imageItem.folderPath.equalsIgnoreCase(adapter.collectionFragment.allFolderItems.get(index).folderPath)) {
                    break;
                }
                index++;
            }
            int adThreshold = MyApplication.collectionTotalCount;
            int clickCount = MyApplication.clickCount;
            // Example: with collectionTotalCount 3, taps at counter 0, 1 and 2 open directly and
            // raise the counter to 3; the next tap meets 3 <= 3 and takes the ad path.
            if (adThreshold <= clickCount) {
                FragmentActivity activity = adapter.collectionFragment.getActivity();
                InterstitialAd interstitialAd = AdManager.interstitialAd;
                if (interstitialAd != null) {
                    // The folder is not opened here when an ad is shown, so the callback receives
                    // this listener and the found index.
                    interstitialAd.setFullScreenContentCallback(new GridAdCallback(this, index));
                    interstitialAd.show(activity);
                } else {
                    // No ad is loaded yet, so a load is requested and the folder opens right away
                    // instead of waiting.
                    AdManager.loadInterstitialAd(adapter.collectionFragment.getActivity());
                    openCollection(index);
                    Log.d("TAG", "The interstitial ad wasn't ready yet.");
                }
            } else {
                // Only taps below the threshold raise the counter; the ad branches leave it
                // unchanged here.
                MyApplication.clickCount = clickCount + 1;
                openCollection(index);
            }
        } else {
            int adThreshold = MyApplication.collectionTotalCount;
            int clickCount = MyApplication.clickCount;
            if (adThreshold <= clickCount) {
                FragmentActivity activity = fragment.getActivity();
                InterstitialAd interstitialAd = AdManager.interstitialAd;
                if (interstitialAd != null) {
                    // Unlike the lookup branch, this callback gets only this listener, which
                    // carries position.
                    interstitialAd.setFullScreenContentCallback(new GridFragmentAdCallback(this));
                    interstitialAd.show(activity);
                } else {
                    AdManager.loadInterstitialAd(adapter.collectionFragment.getActivity());
                    openCollection(position);
                    Log.d("TAG", "The interstitial ad wasn't ready yet.");
                }
            } else {
                MyApplication.clickCount = clickCount + 1;
                openCollection(position);
            }
        }
    }

    // Closes the search, remembers the folder index and opens the folder's contents
    private void openCollection(int index) {
        CollectionFragment fragment = adapter.collectionFragment;
        ((MainActivity) fragment.getActivity()).closeSearch();
        // selectedIndex is set before launching, so it is already in place when the result for
        // request code 518 returns to the fragment.
        fragment.selectedIndex = index;
        // The index selects from visibleFolderItems, so it must lie within that list's bounds, or
        // get throws IndexOutOfBoundsException.
        fragment.startActivityForResult(new Intent(fragment.getActivity(), CollectionDataActivity.class)
                .putExtra("currentImagePath", fragment.visibleFolderItems.get(index).folderPath)
                .putExtra("bucketIdPath", fragment.visibleFolderItems.get(index).bucketId), 518);
        ((MainActivity) fragment.getActivity())
                .setSelectionMode(false, MyApplication.launchCount != 0,
                fragment.folderRecycler.getVisibility() == View.GONE);
    }
}
