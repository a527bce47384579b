/*
 * Polls face-detection progress for FaceDetectActivity. Each pass rebuilds the activity's map from
 * face name to image ids, and its name list, on the UI thread. It then refreshes both adapters and
 * updates the percentage label. The activity's isstop flag is the shared switch: this block clears
 * it when the label reads 100% or the face store counts no items, which ends the loop. new
 * Handler() binds to the calling thread's Looper, so run() must execute on a thread that has one.
 */
package com.allafen.gallery.Activity;

import android.os.Handler;
import android.view.View;

import com.allafen.gallery.MyApplication;

import java.util.ArrayList;
import java.util.TreeMap;

public final class FaceDetectRefreshRunnable implements Runnable {
    public final FaceDetectActivity activity;

    public FaceDetectRefreshRunnable(FaceDetectActivity faceDetectActivity) {
        this.activity = faceDetectActivity;
    }

    @Override
    public final void run() {
        try {
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    try {
                        // New collections replace the old ones, so a name no longer returned by
                        // the store drops out. The TreeMap keeps its keys sorted, while
                        // folderNames keeps the order of getFaceNames.
                        activity.folderImages = new TreeMap<>();
                        activity.folderNames = new ArrayList<>();
                        ArrayList<String> fileDirs = activity.mediaScanner.getFaceNames();
                        for (int i = 0; i < fileDirs.size(); i++) {
                            try {
                                ArrayList<Long> fileDirItemsIndexes = activity.mediaScanner.getImageIdsByFaceName(fileDirs.get(i));
                                // Names with a single image are left out: an id list of size 1
                                // adds nothing, and a list of size 2 adds both the map entry and
                                // the name.
                                if (fileDirItemsIndexes.size() > 1) {
                                    activity.folderImages.put(fileDirs.get(i), fileDirItemsIndexes);
                                    activity.folderNames.add(fileDirs.get(i));
                                }
                            } catch (Exception e) {
                                // This inner catch skips only the failing name, so the other names
                                // are still collected.
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        activity.folderAdapter.notifyDataSetChanged();
                        activity.imageAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // Integer percentage. A stored id of 250 with totalImages 1000 gives
                        // 250*100/1000 = 25%, and 999 truncates to 99%, so 100% shows only at the
                        // total. If this throws, for example on a zero total, the label keeps its
                        // previous text.
                        activity.progressText.setText((MyApplication.getDatabaseId(activity.getApplicationContext()) * 100) / activity.totalImages + "%");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The label text is read back, so this fires only when the text set above is
                    // exactly 100%.
                    if (activity.progressText.getText().toString().equalsIgnoreCase("100%")) {
                        activity.animationLayout.setVisibility(View.GONE);
                        activity.isstop = false;
                    }
                    // An empty store also ends polling, even when the label never reached 100%.
                    if (activity.mediaScanner.countItems(MyApplication.getDatabaseId(activity.getApplicationContext())) == 0) {
                        activity.isstop = false;
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs again every five seconds; once stopped, the scan layout is hidden.
        FaceDetectActivity faceDetectActivity = this.activity;
        // When run() is on the UI thread, runOnUiThread executes the block immediately, so this
        // read sees the flag as that block left it.
        boolean shouldAutoAdvance = faceDetectActivity.isstop;
        if (shouldAutoAdvance) {
            if (shouldAutoAdvance) {
                new Handler().postDelayed(new FaceDetectRefreshRunnable(this.activity), 5000);
                return;
            }
            return;
        }
        faceDetectActivity.scanLayout.setVisibility(View.GONE);
    }
}
