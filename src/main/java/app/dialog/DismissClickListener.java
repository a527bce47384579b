/*
 * Closes the dialog it was built with whenever the view it is attached to is clicked.
 */
package app.dialog;

import android.app.Dialog;
import android.view.View;

public final class DismissClickListener implements View.OnClickListener {

    public final Dialog dialog;

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }

    public DismissClickListener(Dialog dialog) {
        this.dialog = dialog;
    }
}
