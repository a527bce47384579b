/*
 * Polls object-detection progress for ThingsActivity. Each pass rebuilds, on the UI thread, the
 * map from object name to image ids and the name list, refreshes the folder adapter, and updates
 * the percentage label. The activity's keepRefreshing flag is the shared switch. It is cleared
 * when the label reads 100% or the repository counts no items, and that stops the five-second
 * rescheduling. new Handler() uses the calling thread's Looper, so run() needs a Looper thread.
 */
package com.allafen.gallery.Activity;

import android.os.Handler;
import android.view.View;

import com.allafen.gallery.MyApplication;

import java.util.ArrayList;
import java.util.TreeMap;

public final class ThingsRefreshRunnable implements Runnable {
    public final ThingsActivity activity;

    public ThingsRefreshRunnable(ThingsActivity thingsActivity) {
        this.activity = thingsActivity;
    }

    @Override
    public final void run() {
        try {
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    try {
                        // New instances replace the old collections, so stale names vanish. The
                        // TreeMap sorts its keys, while folderNames follows the order of
                        // getObjectNames.
                        activity.folderItems = new TreeMap<>();
                        activity.folderNames = new ArrayList<>();
                        ArrayList<String> fileDirs = activity.repository.getObjectNames();
                        for (int i = 0; i < fileDirs.size(); i++) {
                            try {
                                ArrayList<Long> fileDirItemsIndexes = activity.repository.getImageIdsByObjectName(fileDirs.get(i));
                                // Only objects with two or more images are kept: a one-element id
                                // list is skipped.
                                if (fileDirItemsIndexes.size() > 1) {
                                    activity.folderItems.put(fileDirs.get(i), fileDirItemsIndexes);
                                    activity.folderNames.add(fileDirs.get(i));
                                }
                            } catch (Exception e) {
                                // A failing lookup drops just that name and the loop continues.
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        activity.folderAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // Integer arithmetic: a stored id of 30 with totalCount 120 gives 3000/120
                        // = 25%, and 119 of 120 truncates to 99%. If this throws, for example on a
                        // zero total, the old label stays.
                        activity.progressText.setText((MyApplication.getObjectDatabaseId(activity.getApplicationContext()) * 100) / activity.totalCount + "%");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Compares the label text just set, so only an exact 100% hides the animation
                    // and stops polling.
                    if (activity.progressText.getText().toString().equalsIgnoreCase("100%")) {
                        activity.animationLayout.setVisibility(View.GONE);
                        activity.keepRefreshing = false;
                    }
                    // An empty repository count also ends polling, whatever the label shows.
                    if (activity.repository.countItems(MyApplication.getObjectDatabaseId(activity.getApplicationContext())) == 0) {
                        activity.keepRefreshing = false;
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs again every five seconds until refreshing is switched off.
        ThingsActivity thingsActivity = this.activity;
        // When run() is on the UI thread, the block above has already run synchronously, so this
        // reads the updated flag.
        if (!thingsActivity.keepRefreshing) {
            return;
        }
        if (thingsActivity.keepRefreshing) {
            new Handler().postDelayed(new ThingsRefreshRunnable(this.activity), 5000);
        }
    }
}
