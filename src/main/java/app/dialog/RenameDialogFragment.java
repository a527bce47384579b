/*
 * Asks the user for a name in a small dialog and passes it to a RenameListener. Cancel only
 * dismisses. Rename gives the listener the dialog and the entered text, then dismisses. A text
 * watcher disables the Rename button whenever the field becomes empty.
 */
package app.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.allafen.gallery.R;

@SuppressLint("ValidFragment")
public final class RenameDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Null after recreation through the no-argument constructor; Rename then only dismisses.
     */
    public RenameListener listener;
    public Dialog dialog;
    public Button okButton;
    public EditText nameInput;
    public RenameDialogFragment() {
    }

    @SuppressLint("ValidFragment")
    public RenameDialogFragment(RenameListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.btn_cancle) {
            dismiss();
            return;
        }

        if (v.getId() == R.id.btn_rename) {

            // If the listener throws, the exception is logged and dismiss is skipped, so the
            // dialog stays open.
            try {
                if (this.listener != null)
                    this.listener.onRename(this.dialog, this.nameInput.getText().toString());
                this.dialog.dismiss();
                return;
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.setContentView(R.layout.dialog_folder);
        nameInput = (EditText) dialog.findViewById(R.id.editText);
        okButton = (Button) dialog.findViewById(R.id.btn_rename);
        Button button2 = (Button) dialog.findViewById(R.id.btn_cancle);
        okButton.setOnClickListener(this);
        button2.setOnClickListener(this);
        // The rename button is only enabled while a name is entered.
        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only text edits change the button state, so before any typing the button keeps
                // whatever state the layout gives it.
                if (s.toString().isEmpty()) {
                    okButton.setEnabled(false);
                    return;
                } else if (!okButton.isEnabled()) {
                    okButton.setEnabled(true);
                    return;
                } else {
                    return;
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        return dialog;
    }


    public interface RenameListener {
        /**
         * Receives the dialog itself and the text exactly as typed, not trimmed.
         */
        public void onRename(Dialog dialog, String name);
    }

}
