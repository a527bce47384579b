/*
 * Shows an update prompt with three actions, don't show, cancel and update, and passes each tap to
 * an UpdateListener together with the dialog. It extends the framework android.app.DialogFragment
 * rather than the AndroidX one. The body text comes from the "message" string in the fragment's
 * arguments, so arguments must be set before the dialog is created.
 */
package app.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.allafen.gallery.R;

import java.util.Objects;

@SuppressLint("ValidFragment")
public final class UpdateDialog extends DialogFragment {
    public Dialog dialog;
    /**
     * Null when the fragment is created through the no-argument constructor; each action then only
     * dismisses.
     */
    public UpdateListener listener;

    public interface UpdateListener {
        void onCancel(Dialog dialog);

        void onDontShow(Dialog dialog);

        void onUpdate(Dialog dialog);
    }

    public UpdateDialog() {
    }

    public UpdateDialog(UpdateListener listener) {
        this.listener = listener;
    }

    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        this.dialog = super.onCreateDialog(bundle);
        Window window = this.dialog.getWindow();
        // Fails fast with NullPointerException if the dialog has no window.
        Objects.requireNonNull(window);
        // Feature 1 is Window.FEATURE_NO_TITLE; it must be requested before setContentView below.
        window.requestFeature(1);
        this.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        this.dialog.setContentView(R.layout.dialog_update);
        // Full width (-1) and content height (-2).
        this.dialog.getWindow().setLayout(-1, -2);
        TextView textView = (TextView) this.dialog.findViewById(R.id.tv_dontshow);
        TextView textView2 = (TextView) this.dialog.findViewById(R.id.tv_cancel);
        TextView textView3 = (TextView) this.dialog.findViewById(R.id.tv_update);
        ((TextView) this.dialog.findViewById(R.id.tv_subtext)).setText(getArguments().getString("message"));
        // With a listener, none of the three actions dismiss the dialog; the listener owns dismissal.
        textView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (UpdateDialog.this.listener == null) {
                    UpdateDialog.this.dialog.dismiss();
                    return;
                }
                UpdateDialog.this.listener.onCancel(UpdateDialog.this.dialog);
            }
        });
        // Don't show takes the same path as the other actions; storing the preference is left to
        // the listener.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (UpdateDialog.this.listener == null) {
                    UpdateDialog.this.dialog.dismiss();
                    return;
                }
                UpdateDialog.this.listener.onDontShow(UpdateDialog.this.dialog);
            }
        });
        textView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (UpdateDialog.this.listener == null) {
                    UpdateDialog.this.dialog.dismiss();
                    return;
                }
                UpdateDialog.this.listener.onUpdate(UpdateDialog.this.dialog);
            }
        });
        return this.dialog;
    }
}
