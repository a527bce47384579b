/*
 * Finishes a thumbnail click that was routed through an interstitial ad by opening
 * CollectionDataActivity for an entry of the fragment's visibleFolderItems. It keeps the
 * ThumbnailClickListener whose adapter leads to CollectionFragment, plus the index to open. After
 * the ad is dismissed or fails to show, it requests the next ad, closes search in MainActivity,
 * stores selectedIndex, launches the detail screen with request code 518 and switches selection
 * mode off. Only dismissal sets MyApplication.clickCount back to 1.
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

public final class GridAdCallback extends FullScreenContentCallback {
    /**
     * Source of the CollectionFragment, reached through its adapter, whose lists and views both
     * handlers use.
     */
    public final ThumbnailClickListener listener;
    /**
     * Index into visibleFolderItems, fixed when the ad was about to be shown.
     */
    public final int position;

    public GridAdCallback(ThumbnailClickListener thumbnailClickListener, int n) {
        this.listener = thumbnailClickListener;
        this.position = n;
    }

    /**
     * Runs once the user closes the ad; navigation is deferred to here so the folder opens after
     * the ad.
     */
    @Override
    public final void onAdDismissedFullScreenContent() {
        Log.d("TAG", "The ad was dismissed.");
        // Restarts the click count toward collectionTotalCount, so several plain opens pass before
        // another ad.
        MyApplication.clickCount = 1;
        AdManager.loadInterstitialAd(this.listener.adapter.collectionFragment.getActivity());
        ((MainActivity)this.listener.adapter.collectionFragment.getActivity()).closeSearch();
        CollectionFragment collectionFragment = this.listener.adapter.collectionFragment;
        collectionFragment.selectedIndex = this.position;
        String imagePath = collectionFragment.visibleFolderItems.get(this.position).folderPath;
        // Sends folderPath as currentImagePath and bucketId as bucketIdPath; the launch uses
        // request code 518, and selection mode is then turned off with a flag that is true only
        // when folderRecycler is GONE.
        this.listener.adapter.collectionFragment.startActivityForResult(new Intent(this.listener.adapter.collectionFragment.getActivity(), CollectionDataActivity.class).putExtra("currentImagePath", this.listener.adapter.collectionFragment.visibleFolderItems.get(this.position).folderPath).putExtra("bucketIdPath", this.listener.adapter.collectionFragment.visibleFolderItems.get(this.position).bucketId), 518);
        ((MainActivity)this.listener.adapter.collectionFragment.getActivity()).setSelectionMode(false, MyApplication.launchCount != 0, this.listener.adapter.collectionFragment.folderRecycler.getVisibility() == 8);
    }

    /**
     * Same navigation as dismissal, but clickCount keeps its value, so the next click still meets
     * the threshold and retries an ad.
     */
    @Override
    public final void onAdFailedToShowFullScreenContent(AdError adError) {
        Log.d("TAG", "The ad failed to show.");
        AdManager.loadInterstitialAd(this.listener.adapter.collectionFragment.getActivity());
        ((MainActivity)this.listener.adapter.collectionFragment.getActivity()).closeSearch();
        CollectionFragment collectionFragment = this.listener.adapter.collectionFragment;
        collectionFragment.selectedIndex = this.position;
        String imagePath = collectionFragment.visibleFolderItems.get(this.position).folderPath;
        this.listener.adapter.collectionFragment.startActivityForResult(new Intent(this.listener.adapter.collectionFragment.getActivity(), CollectionDataActivity.class).putExtra("currentImagePath", this.listener.adapter.collectionFragment.visibleFolderItems.get(this.position).folderPath).putExtra("bucketIdPath", this.listener.adapter.collectionFragment.visibleFolderItems.get(this.position).bucketId), 518);
        ((MainActivity)this.listener.adapter.collectionFragment.getActivity()).setSelectionMode(false, MyApplication.launchCount != 0, this.listener.adapter.collectionFragment.folderRecycler.getVisibility() == 8);
    }

    /**
     * Only logs; nothing is opened while the ad is showing.
     */
    @Override
    public final void onAdShowedFullScreenContent() {
        Log.d("TAG", "The ad was shown.");
    }
}
