/*
 * Answers the dialog's save button by asking the editor activity to save, passing true.
 */
package utils;

import android.content.DialogInterface;

import com.allafen.gallery.PhotoEditer.EditImageActivity;

/**
 * "Save" in the leave-editor dialog: saves the edited picture.
 */
public final class DialogSaveListener implements DialogInterface.OnClickListener {
    public final EditImageActivity activity;

    public DialogSaveListener(EditImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is not dismissed in this listener, unlike the cancel button's.
        activity.onSaveRequested(true);
    }
}
