/*
 * Handles a tap on one folder row. In selection mode it toggles the folder's checked flag and
 * icon, then reports the selected count and whether all folders in subItems are checked to
 * MainActivity. Otherwise it opens the folder, filling the fragment's folderItems and
 * allFolderItems with the bucket's images and videos and showing the subfolder list; the counters
 * in MyApplication decide whether an interstitial plays first. When a loaded ad is shown, the open
 * is handed to AdDismissCallback, which repeats the same steps once the ad closes or fails.
 */
package app.collage;

import android.util.Log;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.decor.AdManager;
import app.model.ImageItem;
import app.model.ImageQuery;
import app.model.VideoQueries;

import com.allafen.gallery.MainActivity;
import com.allafen.gallery.MyApplication;
import com.allafen.gallery.R;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.util.ArrayList;

public final class GalleryFolderClickListener implements View.OnClickListener {
    /**
     * Adapter whose fragment owns the folder lists, view state and selection flags this listener
     * reads and writes.
     */
    public final GalleryFragment.FileAdapter adapter;
    /**
     * The bound folder; its checked flag drives the toggle, and its folderPath and bucketId choose
     * what to open.
     */
    public final ImageItem item;
    /**
     * Row position, used as an index into subItems and, without filtering, as currentIndex.
     */
    public final int position;
    /**
     * View holder of the same row, whose selectionIcon is redrawn when the checked flag flips.
     */
    public final GalleryFragment.FileAdapter.FileItemHolder holder;

    /**
     * Chooses one of three paths: toggle selection, open after an ad when clickCount has reached
     * rootTotalCount, or count the click and open directly.
     */
    @Override
    public final void onClick(View view) {
        if (adapter.fragment.selectionMode) {
            // Reads the state from the bound item and writes the new state into subItems at
            // position.
            if (item.checked) {
                adapter.fragment.subItems.get(position).checked = false;
                holder.selectionIcon.setImageResource(R.drawable.ic_unselected);
            } else {
                adapter.fragment.subItems.get(position).checked = true;
                holder.selectionIcon.setImageResource(R.drawable.ic_selected);
            }
            MainActivity activity = (MainActivity) adapter.fragment.getActivity();
            int selectedCount = adapter.countSelected();
            // Starts true and drops to false at the first unchecked entry, so an empty subItems
            // counts as all checked; an exception while reading one entry is printed and the scan
            // continues.
            boolean allChecked = true;
            for (int index = 0; index < adapter.fragment.subItems.size(); index++) {
                try {
                    if (!adapter.fragment.subItems.get(index).checked) {
                        allChecked = false;
                        break;
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
            // The third argument is true when folderList is GONE.
            activity.updateSelectionUi(selectedCount, allChecked, adapter.fragment.folderList.getVisibility() == View.GONE);
        } else if (MyApplication.rootTotalCount <= MyApplication.clickCount) {
            // enough clicks counted: show the interstitial before opening the folder
            FragmentActivity activity = adapter.fragment.getActivity();
            // AdManager keeps the loaded interstitial in a static field; null means none is ready,
            // so the folder opens without an ad.
            InterstitialAd interstitialAd = AdManager.interstitialAd;
            if (interstitialAd != null) {
                // The callback must be set before show, because from here the folder is opened
                // only by AdDismissCallback once the ad closes or fails; clickCount is not changed
                // here.
                interstitialAd.setFullScreenContentCallback(new AdDismissCallback(this));
                interstitialAd.show(activity);
            } else {
                // Requests an ad for a later click and opens the folder at once; clickCount is
                // left as it is, so the condition that chose this branch still holds on the next
                // click.
                AdManager.loadInterstitialAd(adapter.fragment.getActivity());
                if (adapter.filtering) {
                    int index = 0;

                    // while loop to compare folder path from allSubItems
                    while (index < adapter.fragment.allSubItems.size() && !item.folderPath.equalsIgnoreCase(adapter.fragment.allSubItems.get(index).folderPath)) {
                        index++;
                    }
                    // falls back to the first entry when the path is not found
                    if (index >= adapter.fragment.allSubItems.size()) {
                        index = 0;
                    }

                    // calling all methods to display data
                    ((MainActivity) adapter.fragment.getActivity()).closeSearch();
                    adapter.fragment.currentIndex = index;
                    // Path and bucketId come from subItems at the found index, so subItems needs
                    // an entry there; with an empty subItems this line throws.
                    adapter.fragment.currentPath = adapter.fragment.subItems.get(index).folderPath;
                    adapter.fragment.bucketId = adapter.fragment.subItems.get(index).bucketId;
                    // Clearing before reassigning empties the old list object for anyone still
                    // holding it; the new list is filled after sorting.
                    adapter.fragment.allFolderItems.clear();
                    adapter.fragment.allFolderItems = new ArrayList();
                    // The bucket's images come first, its videos are appended, and sortFolders
                    // orders the whole list before it is copied into allFolderItems.
                    adapter.fragment.folderItems = ImageQuery.queryImages(adapter.fragment.getActivity(), adapter.fragment.bucketId);
                    adapter.fragment.folderItems.addAll(VideoQueries.loadVideos(adapter.fragment.getActivity(), adapter.fragment.bucketId));
                    adapter.fragment.sortFolders(adapter.fragment.folderItems);
                    adapter.fragment.allFolderItems.addAll(adapter.fragment.folderItems);
                    // Notified only after both lists are final; the visibility flip below comes
                    // before setSelectionMode so its last argument reads true.
                    adapter.fragment.folderAdapter.notifyDataSetChanged();
                    adapter.fragment.folderList.setVisibility(View.GONE);
                    adapter.fragment.subfolderList.setVisibility(View.VISIBLE);
                    ((MainActivity) adapter.fragment.getActivity()).setSelectionMode(false, adapter.fragment.pasteMode != 0, adapter.fragment.folderList.getVisibility() == View.GONE);
                } else {
                    ((MainActivity) adapter.fragment.getActivity()).closeSearch();
                    adapter.fragment.currentIndex = position;
                    adapter.fragment.currentPath = item.folderPath;
                    adapter.fragment.bucketId = item.bucketId;
                    adapter.fragment.allFolderItems.clear();
                    adapter.fragment.allFolderItems = new ArrayList();
                    adapter.fragment.folderItems = ImageQuery.queryImages(adapter.fragment.getActivity(), item.bucketId);
                    adapter.fragment.folderItems.addAll(VideoQueries.loadVideos(adapter.fragment.getActivity(), item.bucketId));
                    adapter.fragment.sortFolders(adapter.fragment.folderItems);
                    adapter.fragment.allFolderItems.addAll(adapter.fragment.folderItems);
                    adapter.fragment.folderAdapter.notifyDataSetChanged();
                    adapter.fragment.folderList.setVisibility(View.GONE);
                    adapter.fragment.subfolderList.setVisibility(View.VISIBLE);
                    ((MainActivity) adapter.fragment.getActivity()).setSelectionMode(false, adapter.fragment.pasteMode != 0, adapter.fragment.folderList.getVisibility() == View.GONE);
                    Log.d("TAG", "The interstitial ad wasn't ready yet.");
                }
            }
        } else {
            // Counts a click that did not reach the ad branch: with rootTotalCount 3 and
            // clickCount 1, two taps raise it to 2 and 3 and open directly, and the third sees 3
            // <= 3 and goes to the ad branch.
            MyApplication.clickCount++;
            if (adapter.filtering) {
                int index = 0;
                while (index < adapter.fragment.allSubItems.size() && !item.folderPath.equalsIgnoreCase(adapter.fragment.allSubItems.get(index).folderPath)) {
                    index++;
                }
                // falls back to the first entry when the path is not found
                if (index >= adapter.fragment.allSubItems.size()) {
                    index = 0;
                }
                ((MainActivity) adapter.fragment.getActivity()).closeSearch();
                adapter.fragment.currentIndex = index;
                adapter.fragment.currentPath = adapter.fragment.subItems.get(index).folderPath;
                adapter.fragment.bucketId = adapter.fragment.subItems.get(index).bucketId;
                adapter.fragment.allFolderItems.clear();
                adapter.fragment.allFolderItems = new ArrayList();
                adapter.fragment.folderItems = ImageQuery.queryImages(adapter.fragment.getActivity(), adapter.fragment.bucketId);
                adapter.fragment.folderItems.addAll(VideoQueries.loadVideos(adapter.fragment.getActivity(), adapter.fragment.bucketId));
                adapter.fragment.sortFolders(adapter.fragment.folderItems);
                adapter.fragment.allFolderItems.addAll(adapter.fragment.folderItems);
                adapter.fragment.folderAdapter.notifyDataSetChanged();
                adapter.fragment.folderList.setVisibility(View.GONE);
                adapter.fragment.subfolderList.setVisibility(View.VISIBLE);
                ((MainActivity) adapter.fragment.getActivity()).setSelectionMode(false, adapter.fragment.pasteMode != 0, adapter.fragment.folderList.getVisibility() == View.GONE);
            } else {
                ((MainActivity) adapter.fragment.getActivity()).closeSearch();
                // Without filtering, the row position and the bound item supply index, path and
                // bucket directly, with no search.
                adapter.fragment.currentIndex = position;
                adapter.fragment.currentPath = item.folderPath;
                adapter.fragment.bucketId = item.bucketId;
                adapter.fragment.allFolderItems.clear();
                adapter.fragment.allFolderItems = new ArrayList();
                adapter.fragment.folderItems = ImageQuery.queryImages(adapter.fragment.getActivity(), item.bucketId);
                adapter.fragment.folderItems.addAll(VideoQueries.loadVideos(adapter.fragment.getActivity(), item.bucketId));
                adapter.fragment.sortFolders(adapter.fragment.folderItems);
                adapter.fragment.allFolderItems.addAll(adapter.fragment.folderItems);
                adapter.fragment.folderAdapter.notifyDataSetChanged();
                adapter.fragment.folderList.setVisibility(View.GONE);
                adapter.fragment.subfolderList.setVisibility(View.VISIBLE);
                ((MainActivity) adapter.fragment.getActivity()).setSelectionMode(false, adapter.fragment.pasteMode != 0, adapter.fragment.folderList.getVisibility() == View.GONE);
            }
        }

    }

    /**
     * Built per bound row so onClick can reach that row's item, position and views.
     */
    public GalleryFolderClickListener(GalleryFragment.FileAdapter adapter, ImageItem item, int position, GalleryFragment.FileAdapter.FileItemHolder holder) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
        this.holder = holder;
    }
}
