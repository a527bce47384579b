/*
 * Callback for the interstitial shown by PhotosFolderClickListener; whether the ad is dismissed or
 * fails to show, it then opens the tapped folder. Both paths request the next interstitial,
 * resolve the folder (by path match in filter mode, by the listener's stored position otherwise),
 * query that folder's images through ImageQuery, sort them, refill allImages and swap the folder
 * grid for the image grid. Only a dismissal resets the shared MyApplication.adCounter, which the
 * listener compares with rootTotalCount to decide when the next ad is due.
 */
package app.collage;

import android.util.Log;
import android.view.View;

import app.decor.AdManager;
import app.model.ImageQuery;
import com.allafen.gallery.MainActivity;
import com.allafen.gallery.MyApplication;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import java.util.ArrayList;

public final class PhotosFolderAdCallback extends FullScreenContentCallback
{
    @Override
    public void onAdDismissedFullScreenContent() {
        Log.d("TAG", "The ad was dismissed.");

        // With rootTotalCount 3, this reset lets two clicks through (counter 1 to 2 to 3) before
        // the third click shows an ad again.
        MyApplication.adCounter = 1;

        // Starts loading a new interstitial so AdManager has one for the next gated click.
        AdManager.loadInterstitialAd(listener.adapter.fragment.getActivity());

        // In filter mode the stored position is not used; the folder is found by comparing its
        // path, ignoring case, with each allFolders entry.
        if (listener.adapter.filtering) {

            // Stays 0 when no path matches, so index 0 is used below.
            int position = 0;

            for (int i = 0; i < listener.adapter.fragment.allFolders.size(); i++) {
                if (listener.item.folderPath.equalsIgnoreCase(listener.adapter.fragment.allFolders.get(i).folderPath)) {
                    position = i;
                    break;
                }
            }

            ((MainActivity) listener.adapter.fragment.getActivity()).closeSearch();

            // The index found in allFolders reads folderItems; openFolderIndex is not updated in
            // this branch.
            listener.adapter.fragment.currentFolderPath = listener.adapter.fragment.folderItems.get(position).folderPath;
            listener.adapter.fragment.bucketIdPath = listener.adapter.fragment.folderItems.get(position).bucketId;

            // clear() empties the old list object for anyone else holding it, then a new list
            // replaces the field.
            listener.adapter.fragment.allImages.clear();
            listener.adapter.fragment.allImages = new ArrayList<>();

            // Order matters: query by bucketId, sort in place, then copy, so allImages receives
            // the sorted images before the adapter is notified.
            listener.adapter.fragment.imageItems = ImageQuery.queryImages(listener.adapter.fragment.getActivity(), listener.adapter.fragment.folderItems.get(position).bucketId);
            listener.adapter.fragment.sortImages(listener.adapter.fragment.imageItems);

            listener.adapter.fragment.allImages.addAll(listener.adapter.fragment.imageItems);

            listener.adapter.fragment.imageAdapter.notifyDataSetChanged();

            // Because folderRecycler is now GONE, the last setSelectionMode argument is true; the
            // second is true for any nonzero clipboardMode.
            listener.adapter.fragment.folderRecycler.setVisibility(View.GONE);
            listener.adapter.fragment.subRecycler.setVisibility(View.VISIBLE);
            ((MainActivity) listener.adapter.fragment.getActivity()).setSelectionMode(
                    false,
                    listener.adapter.fragment.clipboardMode != 0,
                    listener.adapter.fragment.folderRecycler.getVisibility() == View.GONE);

        }
        else {
            // Not in filter mode

            ((MainActivity) listener.adapter.fragment.getActivity()).closeSearch();
            // Only the unfiltered path records the open folder, using the position the listener
            // was built with.
            listener.adapter.fragment.openFolderIndex = listener.position;
            listener.adapter.fragment.currentFolderPath = listener.adapter.fragment.folderItems.get(listener.position).folderPath;
            listener.adapter.fragment.bucketIdPath = listener.adapter.fragment.folderItems.get(listener.position).bucketId;

            listener.adapter.fragment.allImages.clear();
            listener.adapter.fragment.allImages = new ArrayList<>();

            listener.adapter.fragment.imageItems = ImageQuery.queryImages(
                    listener.adapter.fragment.getActivity(),
                    listener.adapter.fragment.folderItems.get(listener.position).bucketId);
            listener.adapter.fragment.sortImages(listener.adapter.fragment.imageItems);

            listener.adapter.fragment.allImages.addAll(listener.adapter.fragment.imageItems);

            listener.adapter.fragment.imageAdapter.notifyDataSetChanged();

            listener.adapter.fragment.folderRecycler.setVisibility(View.GONE);
            listener.adapter.fragment.subRecycler.setVisibility(View.VISIBLE);
            ((MainActivity) listener.adapter.fragment.getActivity()).setSelectionMode(
                    false,
                    listener.adapter.fragment.clipboardMode != 0,
                    listener.adapter.fragment.folderRecycler.getVisibility() == View.GONE);
        }
    }

    /**
     * Opens the folder exactly as a dismissal does, but leaves adCounter unchanged, so the next
     * folder tap tries to show an ad again.
     */
    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        Log.d("TAG", "The ad failed to show.");

        AdManager.loadInterstitialAd(listener.adapter.fragment.getActivity());

        if (listener.adapter.filtering) {

            int position = 0;

            for (int i = 0; i < listener.adapter.fragment.allFolders.size(); i++) {
                if (listener.item.folderPath.equalsIgnoreCase(listener.adapter.fragment.allFolders.get(i).folderPath)) {
                    position = i;
                    break;
                }
            }

            ((MainActivity) listener.adapter.fragment.getActivity()).closeSearch();

            listener.adapter.fragment.currentFolderPath = listener.adapter.fragment.folderItems.get(position).folderPath;
            listener.adapter.fragment.bucketIdPath = listener.adapter.fragment.folderItems.get(position).bucketId;

            listener.adapter.fragment.allImages.clear();
            listener.adapter.fragment.allImages = new ArrayList<>();

            listener.adapter.fragment.imageItems = ImageQuery.queryImages(listener.adapter.fragment.getActivity(), listener.adapter.fragment.folderItems.get(position).bucketId);
            listener.adapter.fragment.sortImages(listener.adapter.fragment.imageItems);

            listener.adapter.fragment.allImages.addAll(listener.adapter.fragment.imageItems);

            listener.adapter.fragment.imageAdapter.notifyDataSetChanged();

            listener.adapter.fragment.folderRecycler.setVisibility(View.GONE);
            listener.adapter.fragment.subRecycler.setVisibility(View.VISIBLE);
            ((MainActivity) listener.adapter.fragment.getActivity()).setSelectionMode(
                    false,
                    listener.adapter.fragment.clipboardMode != 0,
                    listener.adapter.fragment.folderRecycler.getVisibility() == View.GONE);

        }
        else {
            // Not in filter mode

            ((MainActivity) listener.adapter.fragment.getActivity()).closeSearch();
            listener.adapter.fragment.openFolderIndex = listener.position;
            listener.adapter.fragment.currentFolderPath = listener.adapter.fragment.folderItems.get(listener.position).folderPath;
            listener.adapter.fragment.bucketIdPath = listener.adapter.fragment.folderItems.get(listener.position).bucketId;

            listener.adapter.fragment.allImages.clear();
            listener.adapter.fragment.allImages = new ArrayList<>();

            listener.adapter.fragment.imageItems = ImageQuery.queryImages(
                    listener.adapter.fragment.getActivity(),
                    listener.adapter.fragment.folderItems.get(listener.position).bucketId);
            listener.adapter.fragment.sortImages(listener.adapter.fragment.imageItems);

            listener.adapter.fragment.allImages.addAll(listener.adapter.fragment.imageItems);

            listener.adapter.fragment.imageAdapter.notifyDataSetChanged();

            listener.adapter.fragment.folderRecycler.setVisibility(View.GONE);
            listener.adapter.fragment.subRecycler.setVisibility(View.VISIBLE);
            ((MainActivity) listener.adapter.fragment.getActivity()).setSelectionMode(
                    false,
                    listener.adapter.fragment.clipboardMode != 0,
                    listener.adapter.fragment.folderRecycler.getVisibility() == View.GONE);
        }
    }

    /**
     * Only logs; the folder opens later, on dismissal or a failed show.
     */
    @Override
    public void onAdShowedFullScreenContent() {
        Log.d("TAG", "The ad was shown.");
    }


    // BUNDLE___________________________________________________
    public final           PhotosFolderClickListener listener;

    /**
     * Keeps the click listener so both callbacks reach its item, position, adapter and fragment.
     */
    public PhotosFolderAdCallback(PhotosFolderClickListener listener)
    {
        super();

        this.listener = listener;
    }
}
