/*
 * Shows a scan percentage in the documents activity's progress text, reading only the first
 * element of the given array; any exception while setting the text is printed and swallowed.
 */
package com.allafen.gallery.DuplicateMedia;

/**
 * Updates progress text for the ScanTask
 */
public final class DocumentProgressUpdater implements Runnable {
    @Override
    public final void run() {
        try {
            // Renders, for example, percents {42} as "42%".
            this.outer.activity.progressText.setText(percents[0] + "%");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public DocumentProgressUpdater(DuplacateDocumentsActivity.ScanTask task, Integer[] percents) {
        this.outer = task;
        this.percents = percents;
    }

    public final DuplacateDocumentsActivity.ScanTask outer;
    public final Integer[] percents;
}
