package app.subtitle.ui;

import android.content.DialogInterface;

import com.allafen.gallery.opensubtitlelibrary.Module.Models.downloadSubtitles.ExistingSubtitleDialog;

public final class ExistingSubtitleNegativeListener implements DialogInterface.OnClickListener {

    public final ExistingSubtitleDialog dialog;


    public ExistingSubtitleNegativeListener(ExistingSubtitleDialog dialog) {
        this.dialog = dialog;
    }


    /**
     * Dismisses the dialog before passing option 3 to the dialog's apiCaller, so the dialog is
     * already closed if that call throws.
     */
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        dialog.apiCaller.chooseOption(3);
    }
}
