/*
 * Shows a full-screen dialog with delete and cancel buttons and passes each tap to the
 * DeleteListener given at construction. onCreateDialog builds the window and wires both buttons to
 * onClick, which picks the callback from the tapped view's id. With no listener set, a tap on
 * either button only dismisses the dialog.
 */
package app.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.allafen.gallery.R;

@SuppressLint("ValidFragment")
public final class DeleteConfirmDialog extends DialogFragment implements View.OnClickListener {
    /**
     * Null when the no-argument constructor is used; onClick then falls back to dismissing.
     */
    public DeleteListener listener;
    public Dialog dialog;
    public TextView cancelButton, deleteButton;

    public DeleteConfirmDialog() {
    }

    @SuppressLint("ValidFragment")
    public DeleteConfirmDialog(DeleteConfirmDialog.DeleteListener listener) {
        this.listener = listener;
    }

    public interface DeleteListener {
        public void onDelete(Dialog dialog);
        public void onCancel(Dialog dialog);
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The content must be set before the findViewById lookups below, which search this layout.
        dialog.setContentView(R.layout.dialog_filenamager);
        // Sizing the window to match its parent makes the dialog cover the whole screen.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);


        deleteButton = (TextView) dialog.findViewById(R.id.tv_delete);
        cancelButton = (TextView) dialog.findViewById(R.id.tv_cancle);

        deleteButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);


        return dialog;
    }


    /**
     * Neither button dismisses the dialog here while there is a listener. The listener receives
     * the dialog and decides when to close it.
     */
    @Override
    public final void onClick(View view) {
        int i = view.getId();
        // Checked before the id dispatch, so without a listener both buttons behave the same.
        if (listener == null) {
            dialog.dismiss();
            return;
        }
        if (i==R.id.tv_delete){
            listener.onDelete(dialog);
        }else  if (i==R.id.tv_cancle){
            listener.onCancel(dialog);
        }
    }
}
