package utils;

import android.content.DialogInterface;

/**
 * "Cancel" in the leave-editor dialog: closes the dialog and stays in the editor.
 */
public final class DialogCancelListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
