package utils;

import android.content.DialogInterface;

import com.allafen.gallery.PhotoEditer.EditImageActivity;

/**
 * "Discard" in the leave-editor dialog: leaves the editor without saving.
 */
public final class DialogDiscardListener implements DialogInterface.OnClickListener {
    public final EditImageActivity activity;

    public DialogDiscardListener(EditImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
