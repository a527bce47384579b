/*
 * Handles a tap on one folder tile. In selection mode it toggles that folder's checked flag and
 * icon, works out whether every folder is checked, and reports the selected count to MainActivity.
 * Otherwise it opens the folder behind an ad gate: when MyApplication.rootTotalCount is at or
 * below MyApplication.adCounter and an interstitial is loaded, the ad is shown and
 * PhotosFolderAdCallback opens the folder afterwards; with no ad loaded, or with the counter still
 * below, the folder opens at once. Every opening path closes search, reloads and sorts the
 * folder's images into allImages, and switches to the image grid.
 */
package app.collage;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import app.decor.AdManager;
import app.model.ImageItem;
import app.model.ImageQuery;
import app.collage.PhotosFragment.FolderAdapter;
import app.collage.PhotosFragment.FolderAdapter.FolderHolder;
import com.allafen.gallery.MainActivity;
import com.allafen.gallery.MyApplication;
import com.allafen.gallery.R;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.util.ArrayList;

public final class PhotosFolderClickListener implements View.OnClickListener
{
    @Override
    public void onClick(View v)
    {
        // Selection mode opens no folder and leaves adCounter untouched.
        if (adapter.fragment.selectionMode) {

            // Reads the flag from the captured item but writes into folderItems at the captured
            // position, then sets the matching icon.
            if (item.checked) {
                adapter.fragment.folderItems.get(position).checked = false;

                holder.selectionIcon.setImageResource(R.drawable.ic_unselected);
            }
            else {
                adapter.fragment.folderItems.get(position).checked = true;

                holder.selectionIcon.setImageResource(R.drawable.ic_selected);
            }


            // Starts true and drops to false at the first unchecked folder; an empty folderItems
            // leaves it true.
            boolean allChecked = true;
            for (int i = 0; i < adapter.fragment.folderItems.size(); i++) {
                // An exception on one entry is printed and that entry is skipped, leaving
                // allChecked as it was.
                try {
                    if (!adapter.fragment.folderItems.get(i).checked) {
                        allChecked = false;
                        break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            ((MainActivity) adapter.fragment.getActivity()).updateSelectionUi(
                    adapter.getSelectedCount(),
                    allChecked,
                    adapter.fragment.folderRecycler.getVisibility() == View.GONE);
        }
        else {
            // Example with rootTotalCount 3: after a dismissal resets adCounter to 1, taps raise
            // it to 2 and 3, and the third tap enters this branch.
            if (MyApplication.rootTotalCount <= MyApplication.adCounter) {

                Activity activityContext = adapter.fragment.getActivity();

                // A null value here sends the tap down the direct-open path below.
                InterstitialAd mInterstitialAd = AdManager.interstitialAd;

                if (mInterstitialAd != null) {

                    // The callback is attached before show() so a dismissal or failed show opens
                    // this listener's folder.
                    mInterstitialAd.setFullScreenContentCallback(new PhotosFolderAdCallback(this));
                    mInterstitialAd.show(activityContext);
                }

                else {
                    // No ad ready: open the folder directly
                    AdManager.loadInterstitialAd(adapter.fragment.getActivity());
                    // A load is requested for a later tap and the folder opens without waiting;
                    // adCounter stays the same, so the next tap checks for an ad again.
                    if (adapter.filtering) {

                        // This local shadows the position field: it becomes the first allFolders
                        // index whose path matches item.folderPath ignoring case, or 0 if none
                        // does.
                        int position = 0;
                        for (int i = 0; i < adapter.fragment.allFolders.size(); i++) {
                            if (item.folderPath.equalsIgnoreCase(adapter.fragment.allFolders.get(i).folderPath)) {
                                position = i;
                                break;
                            }
                        }
                        ((MainActivity) adapter.fragment.getActivity()).closeSearch();


                        // That allFolders index is used on folderItems; openFolderIndex is not set
                        // in filter mode.
                        adapter.fragment.currentFolderPath = adapter.fragment.folderItems.get(position).folderPath;
                        adapter.fragment.bucketIdPath = adapter.fragment.folderItems.get(position).bucketId;

                        // clear() empties the old list object for other holders before the field
                        // gets a new list.
                        adapter.fragment.allImages.clear();
                        adapter.fragment.allImages = new ArrayList<>();

                        // Query, sort in place, then copy, so allImages holds sorted images before
                        // notifyDataSetChanged.
                        adapter.fragment.imageItems = ImageQuery.queryImages(adapter.fragment.getActivity(), adapter.fragment.folderItems.get(position).bucketId);
                        adapter.fragment.sortImages(adapter.fragment.imageItems);

                        adapter.fragment.allImages.addAll(adapter.fragment.imageItems);

                        adapter.fragment.imageAdapter.notifyDataSetChanged();

                        // With folderRecycler now GONE, the last setSelectionMode argument
                        // evaluates to true.
                        adapter.fragment.folderRecycler.setVisibility(View.GONE);
                        adapter.fragment.subRecycler.setVisibility(View.VISIBLE);
                        ((MainActivity) adapter.fragment.getActivity()).setSelectionMode(
                                false,
                                adapter.fragment.clipboardMode != 0,
                                adapter.fragment.folderRecycler.getVisibility() == View.GONE);

                    } else {
                        // Not in filter mode
                        ((MainActivity) adapter.fragment.getActivity()).closeSearch();
                        // Here position is the constructor field, recorded as the open folder.
                        adapter.fragment.openFolderIndex = position;
                        adapter.fragment.currentFolderPath = adapter.fragment.folderItems.get(position).folderPath;
                        adapter.fragment.bucketIdPath = adapter.fragment.folderItems.get(position).bucketId;

                        adapter.fragment.allImages.clear();
                        adapter.fragment.allImages = new ArrayList<>();

                        adapter.fragment.imageItems = ImageQuery.queryImages(
                                adapter.fragment.getActivity(),
                                adapter.fragment.folderItems.get(position).bucketId);
                        adapter.fragment.sortImages(adapter.fragment.imageItems);

                        adapter.fragment.allImages.addAll(adapter.fragment.imageItems);

                        adapter.fragment.imageAdapter.notifyDataSetChanged();

                        adapter.fragment.folderRecycler.setVisibility(View.GONE);
                        adapter.fragment.subRecycler.setVisibility(View.VISIBLE);
                        ((MainActivity) adapter.fragment.getActivity()).setSelectionMode(
                                false,
                                adapter.fragment.clipboardMode != 0,
                                adapter.fragment.folderRecycler.getVisibility() == View.GONE);
                        Log.d("TAG", "The interstitial ad wasn't ready yet.");
                    }
                }
            }
            else {
                // No ad this time: count the click

                MyApplication.adCounter += 1;

                // adCounter has just been raised by one; the folder then opens with the same steps
                // as the no-ad path, but no ad load is requested.
                if (adapter.filtering) {

                    // Shadows the field again, defaulting to 0 when no path matches.
                    int position = 0;

                    for (int i = 0; i < adapter.fragment.allFolders.size(); i++) {
                        if (item.folderPath.equalsIgnoreCase(adapter.fragment.allFolders.get(i).folderPath)) {
                            position = i;
                            break;
                        }
                    }

                    ((MainActivity) adapter.fragment.getActivity()).closeSearch();

                    adapter.fragment.currentFolderPath = adapter.fragment.folderItems.get(position).folderPath;
                    adapter.fragment.bucketIdPath = adapter.fragment.folderItems.get(position).bucketId;

                    adapter.fragment.allImages.clear();
                    adapter.fragment.allImages = new ArrayList<>();

                    adapter.fragment.imageItems = ImageQuery.queryImages(adapter.fragment.getActivity(), adapter.fragment.folderItems.get(position).bucketId);
                    adapter.fragment.sortImages(adapter.fragment.imageItems);

                    adapter.fragment.allImages.addAll(adapter.fragment.imageItems);

                    adapter.fragment.imageAdapter.notifyDataSetChanged();

                    adapter.fragment.folderRecycler.setVisibility(View.GONE);
                    adapter.fragment.subRecycler.setVisibility(View.VISIBLE);
                    ((MainActivity) adapter.fragment.getActivity()).setSelectionMode(
                            false,
                            adapter.fragment.clipboardMode != 0,
                            adapter.fragment.folderRecycler.getVisibility() == View.GONE);

                }
                else {
                    // Filter mode is off

                    ((MainActivity) adapter.fragment.getActivity()).closeSearch();
                    // Uses the field position directly and records it as openFolderIndex.
                    adapter.fragment.openFolderIndex = position;
                    adapter.fragment.currentFolderPath = adapter.fragment.folderItems.get(position).folderPath;
                    adapter.fragment.bucketIdPath = adapter.fragment.folderItems.get(position).bucketId;

                    adapter.fragment.allImages.clear();
                    adapter.fragment.allImages = new ArrayList<>();

                    adapter.fragment.imageItems = ImageQuery.queryImages(
                            adapter.fragment.getActivity(),
                            adapter.fragment.folderItems.get(position).bucketId);
                    adapter.fragment.sortImages(adapter.fragment.imageItems);

                    adapter.fragment.allImages.addAll(adapter.fragment.imageItems);

                    adapter.fragment.imageAdapter.notifyDataSetChanged();

                    adapter.fragment.folderRecycler.setVisibility(View.GONE);
                    adapter.fragment.subRecycler.setVisibility(View.VISIBLE);
                    ((MainActivity) adapter.fragment.getActivity()).setSelectionMode(
                            false,
                            adapter.fragment.clipboardMode != 0,
                            adapter.fragment.folderRecycler.getVisibility() == View.GONE);
                }
            }
        }
    }

    // BUNDLE___________________________________________________
    public final           FolderAdapter adapter;
    /**
     * The tapped folder; its folderPath is the key for the filter-mode lookup.
     */
    public final           ImageItem item;
    /**
     * Position given at construction; read directly only outside filter mode.
     */
    public final           int position;
    /**
     * Its selectionIcon is the view updated on each toggle.
     */
    public final           FolderHolder holder;

    public PhotosFolderClickListener(FolderAdapter adapter, ImageItem item, int position, FolderHolder holder)
    {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
        this.holder = holder;
    }
}
