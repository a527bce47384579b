/*
 * Runnable that the editor activity's handler runs to show the no-unique-filename error message
 * through the activity's showError, passing a fresh exception.
 */
package com.allafen.gallery.RingtoneMaker;

import com.allafen.gallery.R;

public final class NoUniqueFilenameTask implements Runnable {
    public final EditorWrapper editorWrapper;

    public NoUniqueFilenameTask(EditorWrapper editorwrapper)
    {
        this.editorWrapper = editorwrapper;
    }

    @Override
    public final void run()
    {
        editorWrapper.activity.showError(new Exception(), R.string.no_unique_filename);
    }
}
