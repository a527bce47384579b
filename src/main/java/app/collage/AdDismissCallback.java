/*
 * Continues a folder open that was held back while an interstitial ad played:
 * GalleryFolderClickListener registers this callback on the loaded ad, and when the ad is closed
 * or fails to show it opens the clicked folder through the listener's adapter and fragment. Both
 * paths first start loading the next interstitial, then close search, load the folder's images and
 * videos for its bucket, sort them, refresh the folder adapter and swap the folder list for the
 * subfolder list. Only a dismissal resets the shared click counter; a failed show leaves the
 * counter condition that led to the ad as it was.
 */
package app.collage;

import android.util.Log;
import android.view.View;

import app.decor.AdManager;

import com.allafen.gallery.MainActivity;
import com.allafen.gallery.MyApplication;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import app.model.ImageQuery;
import app.model.VideoQueries;

import java.util.ArrayList;

public final class AdDismissCallback extends FullScreenContentCallback {
    /**
     * The click listener whose item, position and adapter describe the folder to open; its
     * adapter's fragment holds the state changed below.
     */
    public final GalleryFolderClickListener listener;

    /**
     * Runs after the user closes the ad. Setting clickCount to 1 restarts the count that
     * GalleryFolderClickListener compares with rootTotalCount: with rootTotalCount 3, the next two
     * clicks raise it to 2 and 3 and open directly, and the third click shows an ad again.
     */
    @Override
    public final void onAdDismissedFullScreenContent() {
        Log.d("TAG", "The ad was dismissed.");
        MyApplication.clickCount = 1;
        // Starts loading the next interstitial into AdManager for a later click, before the folder
        // work below.
        AdManager.loadInterstitialAd(listener.adapter.fragment.getActivity());
        // The same navigation as GalleryFolderClickListener: while filtering, the folder is located in
        // allSubItems by case-insensitive path.
        if (listener.adapter.filtering) {
            // Linear search of allSubItems for the first entry whose path matches the clicked
            // item's path ignoring case; the loop stops at the match or at the list end.
            int index = 0;
            while (index < listener.adapter.fragment.allSubItems.size() && !listener.item.folderPath.equalsIgnoreCase(listener.adapter.fragment.allSubItems.get(index).folderPath)) {
                index++;
            }
            // falls back to the first entry when the path is not found
            if (index >= listener.adapter.fragment.allSubItems.size()) {
                index = 0;
            }

            ((MainActivity) listener.adapter.fragment.getActivity()).closeSearch();
            // The found index becomes currentIndex and is used to read path and bucketId from
            // subItems, so subItems needs an entry at that index; with an empty subItems the next
            // line throws.
            listener.adapter.fragment.currentIndex = index;
            listener.adapter.fragment.currentPath = listener.adapter.fragment.subItems.get(index).folderPath;
            listener.adapter.fragment.bucketId = listener.adapter.fragment.subItems.get(index).bucketId;
            // Clearing before reassigning also empties the old list object for any other holder of
            // it; the fresh list is filled after sorting.
            listener.adapter.fragment.allFolderItems.clear();
            listener.adapter.fragment.allFolderItems = new ArrayList();
            // folderItems becomes the bucket's images with its videos appended, so the list holds
            // images then videos until sortFolders is applied.
            listener.adapter.fragment.folderItems = ImageQuery.queryImages(listener.adapter.fragment.getActivity(), listener.adapter.fragment.bucketId);
            listener.adapter.fragment.folderItems.addAll(VideoQueries.loadVideos(listener.adapter.fragment.getActivity(), listener.adapter.fragment.bucketId));
            listener.adapter.fragment.sortFolders(listener.adapter.fragment.folderItems);
            // Filled after sorting, so allFolderItems holds the same items in the same order as
            // folderItems.
            listener.adapter.fragment.allFolderItems.addAll(listener.adapter.fragment.folderItems);
            // Notified after both lists are rebuilt, so the redraw sees the complete sorted items.
            listener.adapter.fragment.folderAdapter.notifyDataSetChanged();
            // The list swap must come before the setSelectionMode call, whose third argument tests
            // folderList for GONE and is therefore true on this path; pasteMode != 0 turns the
            // stored mode into a boolean.
            listener.adapter.fragment.folderList.setVisibility(View.GONE);
            listener.adapter.fragment.subfolderList.setVisibility(View.VISIBLE);
            ((MainActivity) listener.adapter.fragment.getActivity()).setSelectionMode(false, listener.adapter.fragment.pasteMode != 0, listener.adapter.fragment.folderList.getVisibility() == View.GONE);
        } else {
            ((MainActivity) listener.adapter.fragment.getActivity()).closeSearch();
            // Without filtering the adapter position is used as the index, and path and bucketId
            // come from the clicked item itself.
            listener.adapter.fragment.currentIndex = listener.position;
            listener.adapter.fragment.currentPath = listener.item.folderPath;
            listener.adapter.fragment.bucketId = listener.item.bucketId;
            listener.adapter.fragment.allFolderItems.clear();
            listener.adapter.fragment.allFolderItems = new ArrayList();
            listener.adapter.fragment.folderItems = ImageQuery.queryImages(listener.adapter.fragment.getActivity(), listener.item.bucketId);
            listener.adapter.fragment.folderItems.addAll(VideoQueries.loadVideos(listener.adapter.fragment.getActivity(), listener.item.bucketId));
            listener.adapter.fragment.sortFolders(listener.adapter.fragment.folderItems);
            listener.adapter.fragment.allFolderItems.addAll(listener.adapter.fragment.folderItems);
            listener.adapter.fragment.folderAdapter.notifyDataSetChanged();
            listener.adapter.fragment.folderList.setVisibility(View.GONE);
            listener.adapter.fragment.subfolderList.setVisibility(View.VISIBLE);
            ((MainActivity) listener.adapter.fragment.getActivity()).setSelectionMode(false, listener.adapter.fragment.pasteMode != 0, listener.adapter.fragment.folderList.getVisibility() == View.GONE);
        }
    }

    /**
     * Runs when the loaded ad cannot be shown; opens the folder just as after a dismissal but
     * leaves MyApplication.clickCount unchanged.
     */
    @Override
    public final void onAdFailedToShowFullScreenContent(AdError adError) {
        Log.d("TAG", "The ad failed to show.");
        AdManager.loadInterstitialAd(listener.adapter.fragment.getActivity());
        if (listener.adapter.filtering) {
            int index = 0;
            while (index < listener.adapter.fragment.allSubItems.size() && !listener.item.folderPath.equalsIgnoreCase(listener.adapter.fragment.allSubItems.get(index).folderPath)) {
                index++;
            }
            // falls back to the first entry when the path is not found
            if (index >= listener.adapter.fragment.allSubItems.size()) {
                index = 0;
            }

            ((MainActivity) listener.adapter.fragment.getActivity()).closeSearch();
            listener.adapter.fragment.currentIndex = index;
            listener.adapter.fragment.currentPath = listener.adapter.fragment.subItems.get(index).folderPath;
            listener.adapter.fragment.bucketId = listener.adapter.fragment.subItems.get(index).bucketId;
            listener.adapter.fragment.allFolderItems.clear();
            listener.adapter.fragment.allFolderItems = new ArrayList<>();
            listener.adapter.fragment.folderItems = ImageQuery.queryImages(listener.adapter.fragment.getActivity(), listener.adapter.fragment.bucketId);
            listener.adapter.fragment.folderItems.addAll(VideoQueries.loadVideos(listener.adapter.fragment.getActivity(), listener.adapter.fragment.bucketId));
            listener.adapter.fragment.sortFolders(listener.adapter.fragment.folderItems);
            listener.adapter.fragment.allFolderItems.addAll(listener.adapter.fragment.folderItems);
            listener.adapter.fragment.folderAdapter.notifyDataSetChanged();
            listener.adapter.fragment.folderList.setVisibility(View.GONE);
            listener.adapter.fragment.subfolderList.setVisibility(View.VISIBLE);
            MainActivity activity = (MainActivity) listener.adapter.fragment.getActivity();
            activity.setSelectionMode(false, listener.adapter.fragment.pasteMode != 0, listener.adapter.fragment.folderList.getVisibility() == View.GONE);
        } else {
            ((MainActivity) listener.adapter.fragment.getActivity()).closeSearch();
            listener.adapter.fragment.currentIndex = listener.position;
            listener.adapter.fragment.currentPath = listener.item.folderPath;
            listener.adapter.fragment.bucketId = listener.item.bucketId;
            listener.adapter.fragment.allFolderItems.clear();
            listener.adapter.fragment.allFolderItems = new ArrayList<>();
            listener.adapter.fragment.folderItems = ImageQuery.queryImages(listener.adapter.fragment.getActivity(), listener.item.bucketId);
            listener.adapter.fragment.folderItems.addAll(VideoQueries.loadVideos(listener.adapter.fragment.getActivity(), listener.item.bucketId));
            listener.adapter.fragment.sortFolders(listener.adapter.fragment.folderItems);
            listener.adapter.fragment.allFolderItems.addAll(listener.adapter.fragment.folderItems);
            listener.adapter.fragment.folderAdapter.notifyDataSetChanged();
            listener.adapter.fragment.folderList.setVisibility(View.GONE);
            listener.adapter.fragment.subfolderList.setVisibility(View.VISIBLE);
            MainActivity activity = (MainActivity) listener.adapter.fragment.getActivity();
            activity.setSelectionMode(false, listener.adapter.fragment.pasteMode != 0, listener.adapter.fragment.folderList.getVisibility() == View.GONE);
        }
    }

    /**
     * Keeps the click listener so both callbacks can reach the clicked folder and the fragment.
     */
    public AdDismissCallback(GalleryFolderClickListener itemClickListener) {
        this.listener = itemClickListener;
    }

    /**
     * Logs only; the folder opens on dismissal or failure.
     */
    @Override
    public final void onAdShowedFullScreenContent() {
        Log.d("TAG", "The ad was shown.");
    }
}
