/*
 * Handles the full-screen interstitial for a video-folder tap made while the folder list is
 * filtered, then opens that folder once the ad is gone. Both the dismissal path and the
 * show-failure path request the next interstitial, close search, load and sort the bucket's videos
 * into the fragment's file lists, and swap the folder list for the file list. Only dismissal
 * resets the shared ad counter. All fragment state is reached through the listener's adapter, so
 * the fragment's activity must still be a MainActivity when the callback fires.
 */
package app.collage;

import android.view.View;
import android.util.Log;

import app.decor.AdManager;
import app.model.VideoQueries;
import com.allafen.gallery.MainActivity;
import com.allafen.gallery.MyApplication;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import java.util.ArrayList;

public final class ShowAdCallback extends FullScreenContentCallback {
   /**
    * The click listener that created this callback; it is used only to reach the fragment through
    * its adapter.
    */
   public final VideoFolderClickListener listener;
   /**
    * The folder index that the click listener found with its path search over allFolders.
    */
   public final int position;

   public ShowAdCallback(VideoFolderClickListener listener, int position) {
      this.listener = listener;
      this.position = position;
   }

   @Override
   public final void onAdDismissedFullScreenContent() {
      Log.d("TAG", "The ad was dismissed.");
      // Restarting the counter at 1 means the next ad is offered only after enough further taps to
      // reach the threshold again.
      MyApplication.adCounter = 1;
      MediaBrowserFragment fragment = this.listener.adapter.fragment;
      // Requests the next interstitial so that one may be ready at the next tap that reaches the
      // threshold.
      AdManager.loadInterstitialAd(fragment.getActivity());
      ((MainActivity)fragment.getActivity()).closeSearch();
      fragment.selectedFolderIndex = this.position;
      fragment.currentBucketPath = fragment.visibleFolders.get(this.position).bucketId;
      fragment.initialFolderPath = fragment.visibleFolders.get(this.position).folderPath;
      // The old list object is emptied before the field is replaced, so any holder of that
      // reference also sees it empty; the new list then receives the sorted items.
      fragment.allFileItems.clear();
      fragment.allFileItems = new ArrayList<>();
      fragment.fileItems = VideoQueries.loadVideos(fragment.getActivity(), fragment.visibleFolders.get(this.position).bucketId);
      fragment.sortFileItems(fragment.fileItems);
      fragment.allFileItems.addAll(fragment.fileItems);
      fragment.fileAdapter.notifyDataSetChanged();
      fragment.folderRecycler.setVisibility(View.GONE);
      fragment.subRecycler.setVisibility(View.VISIBLE);
      MainActivity activity = (MainActivity)fragment.getActivity();
      // The last flag compares against GONE (8); it is true here because the folder list was
      // hidden just above.
      activity.setSelectionMode(false, fragment.clipboardMode != 0, fragment.folderRecycler.getVisibility() == 8);
   }

   /**
    * Runs the same folder-opening steps as dismissal but leaves adCounter unchanged, so the next
    * tap is still past the threshold and tries to show an ad again.
    */
   @Override
   public final void onAdFailedToShowFullScreenContent(AdError error) {
      Log.d("TAG", "The ad failed to show.");
      MediaBrowserFragment fragment = this.listener.adapter.fragment;
      AdManager.loadInterstitialAd(fragment.getActivity());
      ((MainActivity)fragment.getActivity()).closeSearch();
      fragment.selectedFolderIndex = this.position;
      fragment.currentBucketPath = fragment.visibleFolders.get(this.position).bucketId;
      fragment.initialFolderPath = fragment.visibleFolders.get(this.position).folderPath;
      fragment.allFileItems.clear();
      fragment.allFileItems = new ArrayList<>();
      fragment.fileItems = VideoQueries.loadVideos(fragment.getActivity(), fragment.visibleFolders.get(this.position).bucketId);
      fragment.sortFileItems(fragment.fileItems);
      fragment.allFileItems.addAll(fragment.fileItems);
      fragment.fileAdapter.notifyDataSetChanged();
      fragment.folderRecycler.setVisibility(View.GONE);
      fragment.subRecycler.setVisibility(View.VISIBLE);
      MainActivity activity = (MainActivity)fragment.getActivity();
      activity.setSelectionMode(false, fragment.clipboardMode != 0, fragment.folderRecycler.getVisibility() == 8);
   }

   /**
    * This only logs; the folder is opened later, when the ad is dismissed.
    */
   @Override
   public final void onAdShowedFullScreenContent() {
      Log.d("TAG", "The ad was shown.");
   }
}
