/*
 * Finishes a folder-item click that was interrupted by an interstitial ad, using the position held
 * by the ItemClickListener itself instead of a stored index. ItemClickListener registers it when
 * the adapter's selectionChanged flag is false, so the listener's position indexes visibleSubItems
 * directly without a search. On dismissal or failure to show, it requests the next ad from
 * AdManager, closes search in MainActivity, stores selectedIndex, opens CollectionDataActivity
 * with request code 518 and turns selection mode off. Only dismissal resets
 * MyApplication.clickCount to 1, restarting the count toward the next ad.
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

public final class DetailFragmentAdCallback extends FullScreenContentCallback {
    /**
     * Listener that showed the ad; both its adapter's CollectionFragment and its bound position
     * are read when the ad ends.
     */
    public final ItemClickListener listener;

    public DetailFragmentAdCallback(ItemClickListener itemClickListener) {
        this.listener = itemClickListener;
    }

    /**
     * Runs after the user closes the ad; loading the next ad first gives it time to be ready when
     * the click threshold is next reached.
     */
    @Override
    public final void onAdDismissedFullScreenContent() {
        Log.d("TAG", "The ad was dismissed.");
        AdManager.loadInterstitialAd(this.listener.adapter.collectionFragment.getActivity());
        // Third setSelectionMode argument; it stays true only when folderRecycler is GONE
        // (visibility 8), so VISIBLE (0) turns it false.
        boolean bl = true;
        // Resetting to 1 makes the following clicks count up again; with collectionTotalCount 3,
        // two plain opens happen before the next ad attempt.
        MyApplication.clickCount = 1;
        ((MainActivity)this.listener.adapter.collectionFragment.getActivity()).closeSearch();
        CollectionFragment collectionFragment = this.listener.adapter.collectionFragment;
        // The listener's position is final, so this is the row position bound when the click
        // happened.
        int n = this.listener.position;
        collectionFragment.selectedIndex = n;
        String imagePath = collectionFragment.visibleSubItems.get(n).folderPath;
        collectionFragment = this.listener.adapter.collectionFragment;
        Intent intent = new Intent(this.listener.adapter.collectionFragment.getActivity(), CollectionDataActivity.class);
        String string2 = this.listener.adapter.collectionFragment.visibleSubItems.get(this.listener.position).folderPath;
        intent = intent.putExtra("currentImagePath", string2);
        string2 = this.listener.adapter.collectionFragment.visibleSubItems.get(this.listener.position).bucketId;
        // The detail screen receives the entry's folderPath as currentImagePath and bucketId as
        // bucketIdPath, launched with request code 518.
        collectionFragment.startActivityForResult(intent.putExtra("bucketIdPath", string2), 518);
        MainActivity mainActivity = (MainActivity)this.listener.adapter.collectionFragment.getActivity();
        // Second setSelectionMode argument, true once MyApplication.launchCount is non-zero.
        boolean bl2 = MyApplication.launchCount != 0;
        if (this.listener.adapter.collectionFragment.folderRecycler.getVisibility() != 8) {
            bl = false;
        }
        mainActivity.setSelectionMode(false, bl2, bl);
    }

    /**
     * Mirrors dismissal except clickCount is not reset, so the threshold check in
     * ItemClickListener still passes on the next click and another ad attempt is made.
     */
    @Override
    public final void onAdFailedToShowFullScreenContent(AdError adError) {
        Log.d("TAG", "The ad failed to show.");
        AdManager.loadInterstitialAd(this.listener.adapter.collectionFragment.getActivity());
        ((MainActivity)this.listener.adapter.collectionFragment.getActivity()).closeSearch();
        CollectionFragment collectionFragment = this.listener.adapter.collectionFragment;
        int n = this.listener.position;
        collectionFragment.selectedIndex = n;
        String imagePath = collectionFragment.visibleSubItems.get(n).folderPath;
        collectionFragment = this.listener.adapter.collectionFragment;
        Intent intent = new Intent(this.listener.adapter.collectionFragment.getActivity(), CollectionDataActivity.class);
        String string2 = this.listener.adapter.collectionFragment.visibleSubItems.get(this.listener.position).folderPath;
        intent = intent.putExtra("currentImagePath", string2);
        string2 = this.listener.adapter.collectionFragment.visibleSubItems.get(this.listener.position).bucketId;
        collectionFragment.startActivityForResult(intent.putExtra("bucketIdPath", string2), 518);
        ((MainActivity)this.listener.adapter.collectionFragment.getActivity()).setSelectionMode(false, MyApplication.launchCount != 0, this.listener.adapter.collectionFragment.folderRecycler.getVisibility() == 8);
    }

    /**
     * Only logs; the detail screen opens only after the ad is dismissed or fails.
     */
    @Override
    public final void onAdShowedFullScreenContent() {
        Log.d("TAG", "The ad was shown.");
    }
}
