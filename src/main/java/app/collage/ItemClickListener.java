/*
 * Handles a tap on one folder item in CollectionFragment's list, either toggling its selection or
 * opening it in CollectionDataActivity. In selection mode it flips the entry's checked flag, swaps
 * the select icon and refreshes counts through updateCounts. Otherwise it picks the index to open,
 * which is the first case-insensitive folderPath match in allSubItems when the adapter's
 * selectionChanged flag is set and the bound position when it is not. It then compares
 * MyApplication.clickCount with collectionTotalCount to decide whether an interstitial from
 * AdManager shows first. When the ad is shown, DetailAdCallback or DetailFragmentAdCallback
 * navigates after it ends; the other non-selection paths navigate at once.
 */
package app.collage;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.decor.AdManager;
import app.collage.CollectionFragment.FolderAdapter;
import app.collage.CollectionFragment.FolderAdapter.FolderViewHolder;
import app.model.ImageItem;

import com.allafen.gallery.Activity.CollectionDataActivity;
import com.allafen.gallery.MainActivity;
import com.allafen.gallery.MyApplication;
import com.allafen.gallery.R;
import com.google.android.gms.ads.interstitial.InterstitialAd;

public final class ItemClickListener
implements View.OnClickListener {
    /**
     * Adapter that built this listener; its collectionFragment holds the lists, flags, views and
     * activity that every branch reads.
     */
    public final FolderAdapter adapter;
    /**
     * Holder of the bound row; only its selectIcon is changed, to mirror the checked state.
     */
    public final FolderViewHolder holder;
    /**
     * Entry bound to the row; its checked flag picks the toggle direction and its folderPath
     * drives the allSubItems search.
     */
    public final ImageItem item;
    /**
     * Row position, used as an index into visibleSubItems when no search is needed, and read later
     * by DetailFragmentAdCallback.
     */
    public final int position;

    public ItemClickListener(FolderAdapter folderAdapter, ImageItem imageItem, int n, FolderViewHolder folderViewHolder) {
        this.adapter = folderAdapter;
        this.item = imageItem;
        this.position = n;
        this.holder = folderViewHolder;
    }

    /**
     * Every non-selection path ends by closing search, setting selectedIndex, starting
     * CollectionDataActivity with request code 518 and calling setSelectionMode(false, ...),
     * either here or in an ad callback.
     */
    @Override
    public final void onClick(View view) {
        boolean bl;
        CollectionFragment collectionFragment;
        MainActivity mainActivity;
        // Selection mode takes priority: while it is on, a tap never opens the detail screen or
        // counts toward an ad.
        boolean bl2 = this.adapter.collectionFragment.selectionMode;
        boolean bl3 = true;
        if (bl2) {
            // The direction comes from this.item while the write goes to visibleSubItems at
            // position, so the toggle stays consistent only when those are the same entry.
            if (this.item.checked) {
                this.adapter.collectionFragment.visibleSubItems.get(this.position).checked = false;
                this.holder.selectIcon.setImageResource(R.drawable.ic_unselected);
            } else {
                this.adapter.collectionFragment.visibleSubItems.get(this.position).checked = true;
                this.holder.selectIcon.setImageResource(R.drawable.ic_selected);
            }
            // Refreshes the fragment's selection counts after each toggle, in either direction.
            this.adapter.collectionFragment.updateCounts();
        } else {
            int n;
            // When selectionChanged is set, the row position is not used directly; the index to
            // open is looked up by folderPath in allSubItems.
            if (this.adapter.selectionChanged) {
                // Index of the clicked item in the full list, 0 when it is not there
                n = 0;
                for (int i = 0; i < this.adapter.collectionFragment.allSubItems.size(); ++i) {
                    // Case-insensitive comparison and an early break, so when two entries share a
                    // path differing only in case, the lower index wins.
                    if (!this.item.folderPath.equalsIgnoreCase(this.adapter.collectionFragment.allSubItems.get(i).folderPath)) continue;
                    n = i;
                    break;
                }
                // Ad threshold: with collectionTotalCount 3 and clickCount at 1, the first two
                // clicks raise it to 2 and 3 and open directly, and the third meets 3 <= 3 and
                // tries an ad.
                if (MyApplication.collectionTotalCount <= MyApplication.clickCount) {
                    FragmentActivity activity = this.adapter.collectionFragment.getActivity();
                    InterstitialAd interstitialAd = AdManager.interstitialAd;
                    // A null ad means none is loaded; the click then falls back to direct
                    // navigation instead of being dropped.
                    if (interstitialAd != null) {
                        // The callback carries n because navigation happens only after the ad
                        // ends; show needs the host activity.
                        interstitialAd.setFullScreenContentCallback(new DetailAdCallback(this, n));
                        interstitialAd.show(activity);
                    } else {
                        // Requests an ad for later while clickCount stays unchanged, so the next
                        // click meets the threshold again and retries.
                        AdManager.loadInterstitialAd(this.adapter.collectionFragment.getActivity());
                        ((MainActivity)this.adapter.collectionFragment.getActivity()).closeSearch();
                        collectionFragment = this.adapter.collectionFragment;
                        collectionFragment.selectedIndex = n;
                        String imagePath = collectionFragment.visibleSubItems.get(n).folderPath;
                        collectionFragment = this.adapter.collectionFragment;
                        Intent intent = new Intent(this.adapter.collectionFragment.getActivity(), CollectionDataActivity.class);
                        String string2 = this.adapter.collectionFragment.visibleSubItems.get(n).folderPath;
                        intent = intent.putExtra("currentImagePath", string2);
                        string2 = this.adapter.collectionFragment.visibleSubItems.get(n).bucketId;
                        collectionFragment.startActivityForResult(intent.putExtra("bucketIdPath", string2), 518);
                        mainActivity = (MainActivity)this.adapter.collectionFragment.getActivity();
                        bl = MyApplication.launchCount != 0;
                        bl2 = this.adapter.collectionFragment.folderRecycler.getVisibility() != 8;
                        // Second argument is true once launchCount is non-zero; third is the
                        // negation of bl2, so it is true only when folderRecycler is GONE
                        // (visibility 8).
                        mainActivity.setSelectionMode(false, bl, !bl2);
                        Log.d("TAG", "The interstitial ad wasn't ready yet.");
                    }
                } else {
                    // Below the threshold the click only counts up; no ad is attempted and the
                    // counter is not reset here.
                    MyApplication.clickCount = MyApplication.clickCount + 1;
                    ((MainActivity)this.adapter.collectionFragment.getActivity()).closeSearch();
                    collectionFragment = this.adapter.collectionFragment;
                    collectionFragment.selectedIndex = n;
                    String imagePath = collectionFragment.visibleSubItems.get(n).folderPath;
                    collectionFragment = this.adapter.collectionFragment;
                    Intent intent = new Intent(this.adapter.collectionFragment.getActivity(), CollectionDataActivity.class);
                    String string3 = this.adapter.collectionFragment.visibleSubItems.get(n).folderPath;
                    intent = intent.putExtra("currentImagePath", string3);
                    String string4 = this.adapter.collectionFragment.visibleSubItems.get(n).bucketId;
                    collectionFragment.startActivityForResult(intent.putExtra("bucketIdPath", string4), 518);
                    mainActivity = (MainActivity)this.adapter.collectionFragment.getActivity();
                    bl = MyApplication.launchCount != 0;
                    // bl3 is always true at this point, so this is true exactly when
                    // folderRecycler is GONE, matching the other branches.
                    bl2 = this.adapter.collectionFragment.folderRecycler.getVisibility() != 8 ? false : bl3;
                    mainActivity.setSelectionMode(false, bl, bl2);
                }
            } else if (MyApplication.collectionTotalCount <= MyApplication.clickCount) {
                FragmentActivity activity = this.adapter.collectionFragment.getActivity();
                InterstitialAd interstitialAd = AdManager.interstitialAd;
                if (interstitialAd != null) {
                    // Passes this listener rather than an index; the callback reads position from
                    // it when the ad ends.
                    interstitialAd.setFullScreenContentCallback(new DetailFragmentAdCallback(this));
                    interstitialAd.show(activity);
                } else {
                    // No ad is loaded: one is requested for a later click, and the item opens now
                    // with clickCount unchanged.
                    AdManager.loadInterstitialAd(this.adapter.collectionFragment.getActivity());
                    ((MainActivity)this.adapter.collectionFragment.getActivity()).closeSearch();
                    collectionFragment = this.adapter.collectionFragment;
                    n = this.position;
                    collectionFragment.selectedIndex = n;
                    String imagePath = collectionFragment.visibleSubItems.get(n).folderPath;
                    collectionFragment = this.adapter.collectionFragment;
                    Intent intent = new Intent(this.adapter.collectionFragment.getActivity(), CollectionDataActivity.class);
                    String string5 = this.adapter.collectionFragment.visibleSubItems.get(this.position).folderPath;
                    intent = intent.putExtra("currentImagePath", string5);
                    string5 = this.adapter.collectionFragment.visibleSubItems.get(this.position).bucketId;
                    collectionFragment.startActivityForResult(intent.putExtra("bucketIdPath", string5), 518);
                    mainActivity = (MainActivity)this.adapter.collectionFragment.getActivity();
                    bl = MyApplication.launchCount != 0;
                    bl2 = this.adapter.collectionFragment.folderRecycler.getVisibility() != 8;
                    mainActivity.setSelectionMode(false, bl, !bl2);
                    Log.d("TAG", "The interstitial ad wasn't ready yet.");
                }
            } else {
                // Below the threshold: counts the click, then opens the bound position without an
                // ad.
                MyApplication.clickCount = MyApplication.clickCount + 1;
                ((MainActivity)this.adapter.collectionFragment.getActivity()).closeSearch();
                collectionFragment = this.adapter.collectionFragment;
                n = this.position;
                collectionFragment.selectedIndex = n;
                String imagePath = collectionFragment.visibleSubItems.get(n).folderPath;
                collectionFragment = this.adapter.collectionFragment;
                Intent intent = new Intent(this.adapter.collectionFragment.getActivity(), CollectionDataActivity.class);
                String string6 = this.adapter.collectionFragment.visibleSubItems.get(this.position).folderPath;
                intent = intent.putExtra("currentImagePath", string6);
                string6 = this.adapter.collectionFragment.visibleSubItems.get(this.position).bucketId;
                collectionFragment.startActivityForResult(intent.putExtra("bucketIdPath", string6), 518);
                mainActivity = (MainActivity)this.adapter.collectionFragment.getActivity();
                bl = MyApplication.launchCount != 0;
                bl2 = this.adapter.collectionFragment.folderRecycler.getVisibility() != 8;
                mainActivity.setSelectionMode(false, bl, !bl2);
            }
        }
    }
}
