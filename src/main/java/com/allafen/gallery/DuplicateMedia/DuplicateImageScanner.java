package com.allafen.gallery.DuplicateMedia;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.allafen.gallery.Models.FolderData;
import com.allafen.gallery.Models.ItemData;

import java.util.ArrayList;

import fingerprint.FingerprintUtil;

/**
 * Scans and processes images for duplicates.
 * <p>
 * This class:
 * - Computes a fingerprint for each image using a thumbnail.
 * - Compares each pair of images and groups them if their fingerprints are "close" (within a hamming distance).
 * - Builds a list of {@link FolderData} objects representing groups of duplicate images.
 */
public final class DuplicateImageScanner implements Runnable {
    /**
     * Two passes, fingerprinting and then grouping; the result is handed to the UI thread.
     */
    @Override
    public final void run() {

        // This is the activity's own list; the grouping pass removes matched images from it.
        ArrayList images = activity.items;
        TextView progressText = activity.progressTv;

        // Indicate that scanning is in progress; with no images there is nothing to wait for
        FingerprintUtil.scanning = !images.isEmpty();

        // Last index, so scanning is cleared after the final image is processed.
        int size = images.size() - 1;
        // Images whose fingerprint could not be computed; they are left out of grouping.
        ArrayList<ItemData> unhashed = new ArrayList<>();
        try {
            // 1. Generate fingerprints
            for (int i = 0; i < images.size(); i++) {
                ItemData image = (ItemData) images.get(i);
                // If the thumbnail is null, the exception is caught and this image gets no new
                // fingerprint.
                try {
                    // Flag that we're hashing a new image
                    FingerprintUtil.hashPending = true;

                    // Get a small thumbnail
                    Bitmap thumbnail = MediaStore.Images.Thumbnails.getThumbnail(
                            activity.getContentResolver(),
                            image.getId(),
                            MediaStore.Images.Thumbnails.MICRO_KIND,
                            null
                    );

                    // Resize to 8x8
                    float scaleX = 8f / thumbnail.getWidth();
                    // Axes scale separately, ignoring aspect ratio: 120x90 scales by 0.0667 and
                    // 0.0889.
                    float scaleY = 8f / thumbnail.getHeight();
                    Matrix matrix = new Matrix();
                    matrix.postScale(scaleX, scaleY);
                    Bitmap resized = Bitmap.createBitmap(
                            thumbnail, 0, 0,
                            thumbnail.getWidth(),
                            thumbnail.getHeight(),
                            matrix, false
                    );

                    // Compute fingerprint
                    image.setFinger(FingerprintUtil.computeFingerprint(resized));

                    // Wait until the pending flag is cleared
                    do {

                    } while (FingerprintUtil.hashPending);

                    // Recycle bitmaps to free memory
                    thumbnail.recycle();
                    resized.recycle();

                } catch (Exception e) {
                    unhashed.add(image);
                    e.printStackTrace();
                }

                // Update progress for fingerprint generation (0% to 50%)
                try {
                    // Integer division before the cast: i=3 of 8 gives 150/8 = 18%. This pass
                    // never shows 50%.
                    String percent = (int) (((50 * i) / images.size())) + "%";
                    activity.runOnUiThread(() -> progressText.setText(percent));
                    System.out.println(" 111 =======>>>>>>>>>>> " + (int) (((50 * i) / images.size())) + "%");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (i == size) {
                    FingerprintUtil.scanning = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 2. Compare fingerprints to find duplicates
        while (FingerprintUtil.scanning) {
            // Wait for all hashing to finish
        }

        ArrayList<FolderData> dupList = new ArrayList<>();

        // Greedy grouping: each remaining image collects later ones near it, so an image joins at
        // most one group.
        for (int i = 0; i < images.size(); i++) {

            try {

                ItemData image = (ItemData) images.get(i);
                if (unhashed.contains(image)) {
                    continue;
                }
                ArrayList<ItemData> duplicates = new ArrayList<>();
                // The first image of a group stays unselected; its matches are preselected.
                image.setSelected(false);
                duplicates.add(image);

                for (int j = i + 1; j < images.size(); j++) {

                    try {
                        ItemData compareImage = (ItemData) images.get(j);
                        if (unhashed.contains(compareImage)) {
                            continue;
                        }
                        // XOR marks differing bits; each loop pass clears the lowest set bit, so
                        // 0b1011 counts 3.
                        long diff = image.getFinger() ^ compareImage.getFinger();
                        int bits = 0;

                        // Count set bits in XOR'd fingerprints
                        while (diff != 0L) {
                            bits++;
                            diff &= (diff - 1);
                        }

                        // If hamming distance < 5, treat images as duplicates
                        if (bits < 5) {
                            // Distance 0–4 counts as a match, always measured against the group's
                            // first image, not transitively.
                            compareImage.setSelected(true);
                            duplicates.add(compareImage);
                            images.remove(compareImage);
                            // Removal shifts the next image into index j, so it is checked again.
                            j--; // adjust loop
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Update progress for comparison (50% to 100%)
                try {
                    // Uses the already shrunk size: i=2 with 10 images left gives 60%.
                    String percent = (int) (((50 * i) / images.size() + 50)) + "%";
                    activity.runOnUiThread(() -> progressText.setText(percent));
                    System.out.println(" =======>>>>>>>>>>> " + (int) (((50 * i) / images.size() + 50)) + "%");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Only group if more than one image in a set
                if (duplicates.size() != 1) {
                    // Only sets with at least one match become a folder.
                    FolderData folderData = new FolderData();
                    folderData.setImageData(duplicates);
                    dupList.add(folderData);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // Update the activity with the final list
        activity.folders = dupList;

        // 3. Update UI on the main thread
        activity.handler.post(
                new Runnable() {
                    @Override
                    public final void run() {
                        // An empty result shows the no-media text instead of an adapter.
                        if (activity.folders.size() == 0) {
                            activity.nomedia.setVisibility(View.VISIBLE);
                        } else {
                            activity.recyclerView.setAdapter(activity.new FolderAdapter(activity.folders));
                        }
                        activity.dialogLayout.setVisibility(View.GONE);
                    }
                }
        );
    }

    /**
     * @param act DuplacateImagesActivity to be scanned
     */
    public DuplicateImageScanner(DuplacateImagesActivity act) {
        this.activity = act;
    }

    public final DuplacateImagesActivity activity;
}
