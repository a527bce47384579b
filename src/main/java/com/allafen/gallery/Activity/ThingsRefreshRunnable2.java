/*
 * Polls object groups for ThingsActivity1. Each pass rebuilds folderIds, which maps an object name
 * from subIndex to its image ids, and folderNames, on the UI thread. It notifies memoriesAdapter
 * only when the object store's count is nonzero. This runnable never clears detectionAllowed
 * itself; it keeps rescheduling every five seconds until ThingsRefreshRunnable1 or other activity
 * code clears the shared flag.
 */
package com.allafen.gallery.Activity;

import android.os.Handler;

import com.allafen.gallery.MyApplication;

import java.util.ArrayList;
import java.util.TreeMap;

public final class ThingsRefreshRunnable2 implements Runnable {
    public final ThingsActivity1 activity;

    public ThingsRefreshRunnable2(ThingsActivity1 thingsActivity) {
        this.activity = thingsActivity;
    }

    @Override
    public final void run() {
        try {
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    try {
                        // New collections replace the old ones, so names no longer returned drop
                        // out. Keys are sorted in the TreeMap, and folderNames keeps the order of
                        // getObjectNames.
                        activity.folderIds = new TreeMap<>();
                        activity.folderNames = new ArrayList<>();
                        ArrayList<String> fileDirs = activity.subIndex.getObjectNames();
                        for (int i = 0; i < fileDirs.size(); i++) {
                            try {
                                ArrayList<Long> fileDirItemsIndexes = activity.subIndex.getImageIdsByObjectName(fileDirs.get(i));
                                // Object names with just one image id are skipped.
                                if (fileDirItemsIndexes.size() > 1) {
                                    activity.folderIds.put(fileDirs.get(i), fileDirItemsIndexes);
                                    activity.folderNames.add(fileDirs.get(i));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // With an empty store the rebuilt lists are kept but not pushed to the
                    // adapter.
                    if (activity.subIndex.countItems(MyApplication.getObjectDatabaseId(activity.getApplicationContext())) != 0) {
                        try {
                            activity.memoriesAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs again every five seconds while detection is allowed.
        ThingsActivity1 thingsActivity = this.activity;
        // The flag is read after the UI block, which ran in place when run() is on the UI thread.
        if (!thingsActivity.detectionAllowed) {
            return;
        }
        if (thingsActivity.detectionAllowed) {
            new Handler().postDelayed(new ThingsRefreshRunnable2(this.activity), 5000);
        }
    }
}
