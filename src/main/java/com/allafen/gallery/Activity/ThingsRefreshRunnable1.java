/*
 * Polls face groups for ThingsActivity1. Each pass rebuilds, on the UI thread, subFolderIds, which
 * maps a face name to its image ids, and subFolderNames, then refreshes faceAdapter. The
 * detectionAllowed flag controls the loop and is shared with ThingsRefreshRunnable2, so clearing
 * it here stops both pollers. A pass reschedules itself five seconds later while the flag stays
 * set.
 */
package com.allafen.gallery.Activity;

import android.os.Handler;

import com.allafen.gallery.MyApplication;

import java.util.ArrayList;
import java.util.TreeMap;

public final class ThingsRefreshRunnable1 implements Runnable {
    public final ThingsActivity1 activity;

    public ThingsRefreshRunnable1(ThingsActivity1 thingsActivity) {
        this.activity = thingsActivity;
    }

    @Override
    public final void run() {
        try {
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    try {
                        // New collections replace the previous ones, so names missing from
                        // subIndex drop out. The map keeps its keys sorted, and the list keeps the
                        // order of getFaceNames.
                        activity.subFolderIds = new TreeMap<>();
                        activity.subFolderNames = new ArrayList<>();
                        ArrayList<String> fileDirs = activity.subIndex.getFaceNames();
                        for (int i = 0; i < fileDirs.size(); i++) {
                            try {
                                ArrayList<Long> fileDirItemsIndexes = activity.subIndex.getImageIdsByFaceName(fileDirs.get(i));
                                // Faces with a single image are skipped; only id lists of size two
                                // or more are kept.
                                if (fileDirItemsIndexes.size() > 1) {
                                    activity.subFolderIds.put(fileDirs.get(i), fileDirItemsIndexes);
                                    activity.subFolderNames.add(fileDirs.get(i));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // An empty count stops polling, and that pass returns without notifying
                    // faceAdapter.
                    if (activity.subIndex.countItems(MyApplication.getDatabaseId(activity.getApplicationContext())) == 0) {
                        activity.detectionAllowed = false;
                        return;
                    }
                    try {
                        activity.faceAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs again every five seconds while detection is allowed.
        ThingsActivity1 thingsActivity = this.activity;
        // When run() is on the UI thread, the block above ran synchronously, so this sees its
        // update.
        if (!thingsActivity.detectionAllowed) {
            return;
        }
        if (thingsActivity.detectionAllowed) {
            new Handler().postDelayed(new ThingsRefreshRunnable1(this.activity), 5000);
        }
    }
}
