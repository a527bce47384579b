/*
 * Dialog button listener that dismisses its dialog, whichever button was pressed.
 */
package app.subtitle.ui;

import android.content.DialogInterface;

public final class DismissOnClickListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
