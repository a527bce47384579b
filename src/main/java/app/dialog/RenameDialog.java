/*
 * Shows a rename prompt prefilled with the "filename" argument. On Rename it passes the edited
 * text to a RenameListener and closes; Cancel just closes. The Rename button is kept disabled
 * while the field is empty.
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

@SuppressLint({"ValidFragment"})
public final class RenameDialog extends DialogFragment implements View.OnClickListener {

    public Button btnRename;
    public Dialog dialog;
    public EditText editText;
    public RenameListener listener;

    // Framework constructor; with it the listener stays null and Rename only closes the dialog.
    public RenameDialog() {
    }

    @SuppressLint({"ValidFragment"})
    public RenameDialog(RenameListener listener2) {
        this.listener = listener2;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_cancle) {
            dismiss();
        } else if (view.getId() == R.id.btn_rename) {
            try {
                // Dismissal follows the listener call whether or not a listener is set; if
                // onRename throws, the exception is printed and the dialog stays open.
                if (this.listener != null)
                    this.listener.onRename(dialog, this.editText.getText().toString());
                dialog.dismiss();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        this.dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x0000));
        dialog.setContentView(R.layout.dialog_rename);
        this.editText = (EditText) this.dialog.findViewById(R.id.editText);
        // getArguments() is null unless the caller set a Bundle before showing, so a "filename"
        // string must be supplied first.
        this.editText.setText(getArguments().getString("filename"));
        this.btnRename = (Button) this.dialog.findViewById(R.id.btn_rename);
        Button btnCancle = (Button) this.dialog.findViewById(R.id.btn_cancle);
        this.btnRename.setOnClickListener(this);
        btnCancle.setOnClickListener(this);
        // Attached after the prefill, so setting the initial name does not run it; the button's
        // starting state comes from the layout.
        this.editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().isEmpty()) {
                    btnRename.setEnabled(false);
                } else if (!btnRename.isEnabled()) {
                    btnRename.setEnabled(true);
                }
            }
        });
        return this.dialog;
    }

    public interface RenameListener {
        void onRename(Dialog dialog, String newName);
    }
}
