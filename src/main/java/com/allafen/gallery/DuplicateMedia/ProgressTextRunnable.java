package com.allafen.gallery.DuplicateMedia;

/**
 * Writes the first value in percent, followed by %, into the music loader's progress text.
 */
public final class ProgressTextRunnable implements Runnable {
    public final DuplacateMusicActivity.LoadMusicTask activity;
    public final Integer[] percent;

    public ProgressTextRunnable(DuplacateMusicActivity.LoadMusicTask loadMusicTask, Integer[] numArr) {
        this.activity = loadMusicTask;
        this.percent = numArr;
    }

    @Override // java.lang.Runnable
    public final void run() {
        try {
            DuplacateMusicActivity.LoadMusicTask loadMusicTask = this.activity;
            // The percent array must hold at least one value. Any failure is only logged.
            loadMusicTask.activity.progressText.setText(this.percent[0] + "%");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
