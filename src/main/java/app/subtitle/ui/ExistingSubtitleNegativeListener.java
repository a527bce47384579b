package app.subtitle.ui;

import android.content.DialogInterface;

import com.allafen.gallery.opensubtitlelibrary.Module.Models.downloadSubtitles.ExistingSubtitleDialog;

public final class ExistingSubtitleNegativeListener implements DialogInterface.OnClickListener {

    public final ExistingSubtitleDialog dialog;


    public ExistingSubtitleNegativeListener(ExistingSubtitleDialog dialog) {
        this.dialog = dialog;
    }


    /**
     * Dismisses the dialog before running task 3 on the dialog's apiCaller, so the dialog is
     * already closed if that call throws.
     */
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        dialog.apiCaller.executeTask(3);
    }
}
