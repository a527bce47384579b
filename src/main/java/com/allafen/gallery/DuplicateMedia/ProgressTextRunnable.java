/*
 * Writes a scan's progress into the music screen's progress text as a percentage, using only the
 * first value given, so 40 shows as "40%". Any exception while setting the text is caught and
 * printed.
 */
package com.allafen.gallery.DuplicateMedia;

public final class ProgressTextRunnable implements Runnable {
    public final DuplacateMusicActivity.ScanTask activity;
    public final Integer[] percent;

    public ProgressTextRunnable(DuplacateMusicActivity.ScanTask loadMusicTask, Integer[] numArr) {
        this.activity = loadMusicTask;
        this.percent = numArr;
    }

    @Override // java.lang.Runnable
    public final void run() {
        try {
            DuplacateMusicActivity.ScanTask loadMusicTask = this.activity;
            loadMusicTask.activity.txtProgress.setText(this.percent[0] + "%");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
