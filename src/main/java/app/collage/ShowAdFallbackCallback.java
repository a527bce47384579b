/*
 * Interstitial callback for a video-folder tap on the unfiltered list: once the ad is dismissed or
 * fails to show, it opens the tapped folder. The folder index is read from the listener's position
 * when the callback runs rather than stored here, and it indexes visibleFolders directly. Both
 * paths request the next ad, close search, and record the folder's path and bucket id on the
 * fragment. They then load and sort that bucket's videos, refresh the file adapter and switch to
 * the file list. Only dismissal restarts MyApplication.adCounter.
 */
package app.collage;

import android.view.View;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import app.decor.AdManager;
import app.model.VideoQueries;
import com.allafen.gallery.MainActivity;
import com.allafen.gallery.MyApplication;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import java.util.ArrayList;

public final class ShowAdFallbackCallback extends FullScreenContentCallback {
   /**
    * Source of both the fragment, reached through its adapter, and the tapped position.
    */
   public final VideoFolderClickListener listener;

   public ShowAdFallbackCallback(VideoFolderClickListener listener) {
      this.listener = listener;
   }

   @Override
   public final void onAdDismissedFullScreenContent() {
      Log.d("TAG", "The ad was dismissed.");
      // Setting the counter back to 1 means ads resume only after enough further taps to reach
      // rootTotalCount again.
      MyApplication.adCounter = 1;
      MediaBrowserFragment fragment = this.listener.adapter.fragment;
      int position = this.listener.position;
      // Requests the next interstitial so that one may be ready at the next tap that reaches the
      // threshold.
      AdManager.loadInterstitialAd(fragment.getActivity());
      ((MainActivity)fragment.getActivity()).closeSearch();
      fragment.selectedFolderIndex = position;
      fragment.initialFolderPath = fragment.visibleFolders.get(position).folderPath;
      fragment.currentBucketPath = fragment.visibleFolders.get(position).bucketId;
      // Clearing empties the old list object before the field points at a fresh list, which then
      // receives a copy of the sorted videos.
      fragment.allFileItems.clear();
      fragment.allFileItems = new ArrayList<>();
      FragmentActivity fragmentActivity = fragment.getActivity();
      // The videos are loaded by the folder's bucket id; the result of sortFileItems is not
      // assigned, so any ordering has to happen on fileItems itself before the copy.
      fragment.fileItems = VideoQueries.loadVideos(fragmentActivity, fragment.visibleFolders.get(position).bucketId);
      fragment.sortFileItems(fragment.fileItems);
      fragment.allFileItems.addAll(fragment.fileItems);
      fragment.fileAdapter.notifyDataSetChanged();
      fragment.folderRecycler.setVisibility(View.GONE);
      fragment.subRecycler.setVisibility(View.VISIBLE);
      MainActivity activity = (MainActivity)fragment.getActivity();
      // The final flag is computed after the folder list is hidden, so it passes true.
      activity.setSelectionMode(false, fragment.clipboardMode != 0, fragment.folderRecycler.getVisibility() == 8);
   }

   /**
    * Runs the same opening steps without touching adCounter, so the next tap still meets the
    * threshold and tries an ad again.
    */
   @Override
   public final void onAdFailedToShowFullScreenContent(AdError error) {
      Log.d("TAG", "The ad failed to show.");
      MediaBrowserFragment fragment = this.listener.adapter.fragment;
      int position = this.listener.position;
      AdManager.loadInterstitialAd(fragment.getActivity());
      ((MainActivity)fragment.getActivity()).closeSearch();
      fragment.selectedFolderIndex = position;
      fragment.initialFolderPath = fragment.visibleFolders.get(position).folderPath;
      fragment.currentBucketPath = fragment.visibleFolders.get(position).bucketId;
      fragment.allFileItems.clear();
      fragment.allFileItems = new ArrayList<>();
      FragmentActivity fragmentActivity = fragment.getActivity();
      fragment.fileItems = VideoQueries.loadVideos(fragmentActivity, fragment.visibleFolders.get(position).bucketId);
      fragment.sortFileItems(fragment.fileItems);
      fragment.allFileItems.addAll(fragment.fileItems);
      fragment.fileAdapter.notifyDataSetChanged();
      fragment.folderRecycler.setVisibility(View.GONE);
      fragment.subRecycler.setVisibility(View.VISIBLE);
      MainActivity activity = (MainActivity)fragment.getActivity();
      activity.setSelectionMode(false, fragment.clipboardMode != 0, fragment.folderRecycler.getVisibility() == 8);
   }

   /**
    * This only logs; opening the folder waits for dismissal.
    */
   @Override
   public final void onAdShowedFullScreenContent() {
      Log.d("TAG", "The ad was shown.");
   }
}
