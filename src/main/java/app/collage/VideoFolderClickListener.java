/*
 * Handles a tap on a row of the video-folder list. In selection mode it toggles the folder's
 * checked flag and icon, then reports the selected count and the all-checked state to
 * MainActivity. Otherwise it opens the folder, after first checking the shared ad counter. When
 * MyApplication.adCounter has reached rootTotalCount and an interstitial is loaded, opening is
 * handed to ShowAdCallback on the filtered list or ShowAdFallbackCallback on the unfiltered one;
 * both run the same opening steps. Each open ends with the file list visible and the folder list
 * gone.
 */
package app.collage;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import app.decor.AdManager;
import app.model.ImageItem;
import app.model.VideoQueries;
import com.allafen.gallery.MainActivity;
import com.allafen.gallery.MyApplication;
import com.allafen.gallery.R;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.util.ArrayList;

public final class VideoFolderClickListener implements View.OnClickListener {
   /**
    * The row whose selection icon is redrawn in selection mode.
    */
   public final MediaBrowserFragment.FolderListAdapter.FolderViewHolder holder;
   /**
    * Supplies the fragment, the filtering flag and the selected count.
    */
   public final MediaBrowserFragment.FolderListAdapter adapter;
   /**
    * The folder bound to the row: its checked flag decides which way the toggle goes, and its path
    * locates it in allFolders while filtering.
    */
   public final ImageItem folder;
   /**
    * The adapter position of the row, used as an index into visibleFolders.
    */
   public final int position;

   public VideoFolderClickListener(MediaBrowserFragment.FolderListAdapter adapter, ImageItem folder, int position, MediaBrowserFragment.FolderListAdapter.FolderViewHolder holder) {
      this.adapter = adapter;
      this.folder = folder;
      this.position = position;
      this.holder = holder;
   }

   @Override
   public final void onClick(View view) {
      MediaBrowserFragment fragment = this.adapter.fragment;
      // In selection mode a tap only toggles selection and never opens the folder.
      if (fragment.selectionMode) {
         ImageView selectionIcon;
         int iconRes;
         // The direction comes from the bound folder's flag, while the write goes to the
         // visibleFolders entry at position.
         if (this.folder.checked) {
            fragment.visibleFolders.get(this.position).checked = false;
            selectionIcon = this.holder.selectionIcon;
            iconRes = R.drawable.ic_unselected;
         } else {
            fragment.visibleFolders.get(this.position).checked = true;
            selectionIcon = this.holder.selectionIcon;
            iconRes = R.drawable.ic_selected;
         }

         selectionIcon.setImageResource(iconRes);
         MainActivity activity = (MainActivity)fragment.getActivity();
         int selectedCount = this.adapter.getSelectedCount();
         // Starts as true and drops to false at the first unchecked folder, so an empty list
         // reports all checked.
         boolean allChecked = true;
         for (int i = 0; i < fragment.visibleFolders.size(); i++) {
            // An exception while reading an entry is printed, and the scan moves on to the next
            // index.
            try {
               if (!fragment.visibleFolders.get(i).checked) {
                  allChecked = false;
                  break;
               }
            } catch (Exception e) {
               e.printStackTrace();
            }
         }

         // The third argument is true when the folder list is GONE (8).
         activity.updateSelectionUi(selectedCount, allChecked, fragment.folderRecycler.getVisibility() == 8);
         return;
      }

      // While filtering, the folder is opened through the index found below rather than through
      // this.position.
      if (this.adapter.isFiltering) {
         // position of the tapped folder in the unfiltered list, 0 if it is not there
         int index = 0;
         for (int i = 0; i < fragment.allFolders.size(); i++) {
            if (this.folder.folderPath.equalsIgnoreCase(fragment.allFolders.get(i).folderPath)) {
               index = i;
               break;
            }
         }

         // For example, with rootTotalCount 3 and adCounter starting at 1, the first two taps open
         // directly and raise the counter to 2 and then 3. The third tap meets 3 <= 3 and tries an
         // ad, and dismissing that ad resets the counter to 1.
         int adInterval = MyApplication.rootTotalCount;
         int adCounter = MyApplication.adCounter;
         if (adInterval <= adCounter) {
            FragmentActivity activity = fragment.getActivity();
            InterstitialAd interstitialAd = AdManager.interstitialAd;
            // With no loaded ad, the folder opens at once and a load is requested; adCounter is
            // not reset, so the next tap tries for an ad again.
            if (interstitialAd != null) {
               // The callback carries index, so the folder opens only after the ad closes or fails
               // to show.
               interstitialAd.setFullScreenContentCallback(new ShowAdCallback(this, index));
               interstitialAd.show(activity);
            } else {
               AdManager.loadInterstitialAd(fragment.getActivity());
               ((MainActivity)fragment.getActivity()).closeSearch();
               fragment.selectedFolderIndex = index;
               fragment.currentBucketPath = fragment.visibleFolders.get(index).bucketId;
               fragment.initialFolderPath = fragment.visibleFolders.get(index).folderPath;
               fragment.allFileItems.clear();
               fragment.allFileItems = new ArrayList<>();
               fragment.fileItems = VideoQueries.loadVideos(fragment.getActivity(), fragment.visibleFolders.get(index).bucketId);
               fragment.sortFileItems(fragment.fileItems);
               fragment.allFileItems.addAll(fragment.fileItems);
               fragment.fileAdapter.notifyDataSetChanged();
               // Opening ends by hiding the folder list and showing the file list, which
               // setSelectionMode then receives as a folder list that is GONE.
               fragment.folderRecycler.setVisibility(View.GONE);
               fragment.subRecycler.setVisibility(View.VISIBLE);
               MainActivity mainActivity = (MainActivity)fragment.getActivity();
               mainActivity.setSelectionMode(false, fragment.clipboardMode != 0, fragment.folderRecycler.getVisibility() == 8);
               Log.d("TAG", "The interstitial ad wasn't ready yet.");
            }
         } else {
            // Below the threshold, the tap counts toward the next ad and the folder opens
            // directly.
            MyApplication.adCounter = adCounter + 1;
            ((MainActivity)fragment.getActivity()).closeSearch();
            fragment.selectedFolderIndex = index;
            fragment.currentBucketPath = fragment.visibleFolders.get(index).bucketId;
            fragment.initialFolderPath = fragment.visibleFolders.get(index).folderPath;
            fragment.allFileItems.clear();
            fragment.allFileItems = new ArrayList<>();
            fragment.fileItems = VideoQueries.loadVideos(fragment.getActivity(), fragment.visibleFolders.get(index).bucketId);
            fragment.sortFileItems(fragment.fileItems);
            fragment.allFileItems.addAll(fragment.fileItems);
            fragment.fileAdapter.notifyDataSetChanged();
            fragment.folderRecycler.setVisibility(View.GONE);
            fragment.subRecycler.setVisibility(View.VISIBLE);
            MainActivity mainActivity = (MainActivity)fragment.getActivity();
            mainActivity.setSelectionMode(false, fragment.clipboardMode != 0, fragment.folderRecycler.getVisibility() == 8);
         }

         return;
      }

      // Unfiltered taps use the same ad check but open visibleFolders at this.position.
      int adInterval = MyApplication.rootTotalCount;
      int adCounter = MyApplication.adCounter;
      if (adInterval <= adCounter) {
         FragmentActivity activity = fragment.getActivity();
         InterstitialAd interstitialAd = AdManager.interstitialAd;
         if (interstitialAd != null) {
            // This callback reads position back from the listener when the ad finishes.
            interstitialAd.setFullScreenContentCallback(new ShowAdFallbackCallback(this));
            interstitialAd.show(activity);
         } else {
            AdManager.loadInterstitialAd(fragment.getActivity());
            ((MainActivity)fragment.getActivity()).closeSearch();
            fragment.selectedFolderIndex = this.position;
            fragment.initialFolderPath = fragment.visibleFolders.get(this.position).folderPath;
            fragment.currentBucketPath = fragment.visibleFolders.get(this.position).bucketId;
            fragment.allFileItems.clear();
            fragment.allFileItems = new ArrayList<>();
            fragment.fileItems = VideoQueries.loadVideos(fragment.getActivity(), fragment.visibleFolders.get(this.position).bucketId);
            fragment.sortFileItems(fragment.fileItems);
            fragment.allFileItems.addAll(fragment.fileItems);
            fragment.fileAdapter.notifyDataSetChanged();
            fragment.folderRecycler.setVisibility(View.GONE);
            fragment.subRecycler.setVisibility(View.VISIBLE);
            MainActivity mainActivity = (MainActivity)fragment.getActivity();
            mainActivity.setSelectionMode(false, fragment.clipboardMode != 0, fragment.folderRecycler.getVisibility() == 8);
            Log.d("TAG", "The interstitial ad wasn't ready yet.");
         }
      } else {
         // Counts this tap and opens the folder without an ad.
         MyApplication.adCounter = adCounter + 1;
         ((MainActivity)fragment.getActivity()).closeSearch();
         fragment.selectedFolderIndex = this.position;
         fragment.initialFolderPath = fragment.visibleFolders.get(this.position).folderPath;
         fragment.currentBucketPath = fragment.visibleFolders.get(this.position).bucketId;
         // The old list is emptied, then replaced by a new one that receives the bucket's sorted
         // videos.
         fragment.allFileItems.clear();
         fragment.allFileItems = new ArrayList<>();
         fragment.fileItems = VideoQueries.loadVideos(fragment.getActivity(), fragment.visibleFolders.get(this.position).bucketId);
         fragment.sortFileItems(fragment.fileItems);
         fragment.allFileItems.addAll(fragment.fileItems);
         fragment.fileAdapter.notifyDataSetChanged();
         fragment.folderRecycler.setVisibility(View.GONE);
         fragment.subRecycler.setVisibility(View.VISIBLE);
         MainActivity mainActivity = (MainActivity)fragment.getActivity();
         mainActivity.setSelectionMode(false, fragment.clipboardMode != 0, fragment.folderRecycler.getVisibility() == 8);
      }
   }
}
