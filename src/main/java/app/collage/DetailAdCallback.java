/*
 * Finishes a folder-item click that was interrupted by an interstitial ad, then opens
 * CollectionDataActivity for a stored index. ItemClickListener creates it with an index found by
 * matching the clicked item's folderPath in allSubItems, and registers it on
 * AdManager.interstitialAd before calling show. Whether the ad is dismissed or fails to show, it
 * asks AdManager to load the next ad, closes search in MainActivity, records selectedIndex,
 * launches the detail screen with request code 518 and turns selection mode off. Only dismissal
 * resets MyApplication.clickCount to 1.
 */
package app.collage;

import android.content.Intent;
import android.util.Log;

import app.decor.AdManager;

import com.allafen.gallery.Activity.CollectionDataActivity;
import com.allafen.gallery.MainActivity;
import com.allafen.gallery.MyApplication;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public final class DetailAdCallback extends FullScreenContentCallback {
    /**
     * Listener that created this callback; its adapter leads to the CollectionFragment whose
     * lists, views and activity every handler reads.
     */
    public final ItemClickListener listener;
    /**
     * Index into the fragment's visibleSubItems, fixed at creation; ItemClickListener passes its
     * allSubItems match index, which is 0 when no folderPath matched.
     */
    public final int position;

    public DetailAdCallback(ItemClickListener itemClickListener, int n) {
        this.listener = itemClickListener;
        this.position = n;
    }

    /**
     * Runs after the user closes the ad; it requests a fresh ad before navigating so one can be
     * loaded by the next threshold click.
     */
    @Override
    public final void onAdDismissedFullScreenContent() {
        Log.d("TAG", "The ad was dismissed.");
        AdManager.loadInterstitialAd(this.listener.adapter.collectionFragment.getActivity());
        // Restarts the count that ItemClickListener compares with collectionTotalCount; with a
        // total of 3, the next two clicks open directly and the third tries an ad.
        MyApplication.clickCount = 1;
        ((MainActivity)this.listener.adapter.collectionFragment.getActivity()).closeSearch();
        CollectionFragment collectionFragment = this.listener.adapter.collectionFragment;
        // Records which entry is being opened before the detail screen starts.
        collectionFragment.selectedIndex = this.position;
        String imagePath = collectionFragment.visibleSubItems.get(this.position).folderPath;
        // Sends the entry's folderPath as currentImagePath and its bucketId as bucketIdPath;
        // request code 518 marks this launch in the fragment's activity result.
        this.listener.adapter.collectionFragment.startActivityForResult(new Intent(this.listener.adapter.collectionFragment.getActivity(), CollectionDataActivity.class).putExtra("currentImagePath", this.listener.adapter.collectionFragment.visibleSubItems.get(this.position).folderPath).putExtra("bucketIdPath", this.listener.adapter.collectionFragment.visibleSubItems.get(this.position).bucketId), 518);
        ((MainActivity)this.listener.adapter.collectionFragment.getActivity()).setSelectionMode(false, MyApplication.launchCount != 0, this.listener.adapter.collectionFragment.folderRecycler.getVisibility() == 8);
    }

    /**
     * Same steps as dismissal, but clickCount is left as is, so it stays at or above the threshold
     * and the next click tries an ad again.
     */
    @Override
    public final void onAdFailedToShowFullScreenContent(AdError adError) {
        Log.d("TAG", "The ad failed to show.");
        AdManager.loadInterstitialAd(this.listener.adapter.collectionFragment.getActivity());
        ((MainActivity)this.listener.adapter.collectionFragment.getActivity()).closeSearch();
        CollectionFragment collectionFragment = this.listener.adapter.collectionFragment;
        collectionFragment.selectedIndex = this.position;
        String imagePath = collectionFragment.visibleSubItems.get(this.position).folderPath;
        this.listener.adapter.collectionFragment.startActivityForResult(new Intent(this.listener.adapter.collectionFragment.getActivity(), CollectionDataActivity.class).putExtra("currentImagePath", this.listener.adapter.collectionFragment.visibleSubItems.get(this.position).folderPath).putExtra("bucketIdPath", this.listener.adapter.collectionFragment.visibleSubItems.get(this.position).bucketId), 518);
        ((MainActivity)this.listener.adapter.collectionFragment.getActivity()).setSelectionMode(false, MyApplication.launchCount != 0, this.listener.adapter.collectionFragment.folderRecycler.getVisibility() == 8);
    }

    /**
     * Only logs; navigation waits for dismissal or failure, so the detail screen does not open
     * while the ad covers it.
     */
    @Override
    public final void onAdShowedFullScreenContent() {
        Log.d("TAG", "The ad was shown.");
    }
}
