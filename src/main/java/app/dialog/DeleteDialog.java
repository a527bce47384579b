/*
 * Builds a full-screen, untitled delete confirmation dialog from the dialog_delete layout and
 * routes taps on its two text views to a DeleteListener. onCreateDialog must run first, because it
 * creates the Dialog and looks up the views that onClick relies on.
 */
package app.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.allafen.gallery.R;

/**
 * Only forwards taps. Closing is left to the listener, which receives the dialog; without a
 * listener a tap just closes it.
 */
@SuppressLint({"ValidFragment"})
public final class DeleteDialog extends DialogFragment implements View.OnClickListener {
    public TextView cancleText;
    public TextView deleteText;
    // Set in onCreateDialog; onClick uses it both to dismiss and as the argument handed to the
    // listener.
    public Dialog dialog;
    public DeleteListener listener;

    public interface DeleteListener {
        void onCancel(Dialog dialog);

        void onDelete(Dialog dialog);
    }

    // Used when the framework recreates the fragment; the listener is then null, so any tap only
    // dismisses.
    public DeleteDialog() {
    }

    public DeleteDialog(DeleteListener listener2) {
        this.listener = listener2;
    }

    @Override
    public void onClick(View view) {
        if (this.listener == null) {
            this.dialog.dismiss();
            return;
        }
        if (view.getId() == R.id.tv_delete) {
            try {
                // An exception from onDelete is caught and dropped without output, unlike the
                // cancel branch below, which prints it.
                this.listener.onDelete(dialog);
            } catch (Exception ex) {
            }
        }
        if (view.getId() == R.id.tv_cancle) {
            try {
                this.listener.onCancel(dialog);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x0000));
        dialog.setContentView(R.layout.dialog_delete);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(this.dialog.getWindow().getAttributes());
        // -1 is MATCH_PARENT, and the height is set the same way, so the window covers the whole
        // screen.
        layoutParams.width = -1;
        layoutParams.height = -1;
        this.dialog.getWindow().setAttributes(layoutParams);
        this.deleteText = (TextView) this.dialog.findViewById(R.id.tv_delete);
        this.cancleText = (TextView) this.dialog.findViewById(R.id.tv_cancle);
        this.deleteText.setOnClickListener(this);
        this.cancleText.setOnClickListener(this);
        dialog.show();
        return this.dialog;

    }
}
