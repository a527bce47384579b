/*
 * Shows a full-screen confirmation with recover and cancel actions and forwards each tap to a
 * RecoverListener along with the dialog. The listener decides when to dismiss. Without a listener,
 * either tap only dismisses the dialog.
 */
package app.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.allafen.gallery.R;

@SuppressLint("ValidFragment")
public final class RecoverDialog extends DialogFragment implements View.OnClickListener {
    public TextView cancelButton;
    public Dialog dialog;
    public TextView deleteButton;
    /**
     * Null when the fragment is built through the no-argument constructor.
     */
    public RecoverListener listener;

    public interface RecoverListener {
        void onCancel(Dialog dialog);

        void onRecover(Dialog dialog);
    }

    public RecoverDialog() {
    }

    public RecoverDialog(RecoverListener recoverListener) {
        this.listener = recoverListener;
    }

    /**
     * Both buttons are routed here and dispatched by view id. An exception from onRecover is
     * dropped without logging; one from onCancel is printed.
     */
    @Override
    public final void onClick(View view) {
        // Checked before the view id, so without a listener both buttons behave the same.
        if (this.listener == null) {
            this.dialog.dismiss();
            return;
        }
        if (view.getId() == R.id.tv_delete) {
            try {
                this.listener.onRecover(this.dialog);
            } catch (Exception e) {
            }
        }
        if (view.getId() == R.id.tv_cancle) {
            try {
                this.listener.onCancel(this.dialog);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        getContext();
        this.dialog = new Dialog(getActivity());
        // Feature 1 is Window.FEATURE_NO_TITLE, and it must be requested before the content view
        // is set.
        this.dialog.requestWindowFeature(1);
        this.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        this.dialog.setContentView(R.layout.dialog_recover);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // Copying the current attributes first keeps the window's other settings; only the size is
        // overridden.
        layoutParams.copyFrom(this.dialog.getWindow().getAttributes());
        // A width and height of -1 (MATCH_PARENT) make the dialog fill the screen.
        layoutParams.width = -1;
        layoutParams.height = -1;
        this.dialog.getWindow().setAttributes(layoutParams);
        this.deleteButton = (TextView) this.dialog.findViewById(R.id.tv_delete);
        this.cancelButton = (TextView) this.dialog.findViewById(R.id.tv_cancle);
        // With a listener, neither button dismisses the dialog; the listener receives it and decides.
        this.deleteButton.setOnClickListener(this);
        this.cancelButton.setOnClickListener(this);
        this.dialog.show();
        return this.dialog;
    }
}
