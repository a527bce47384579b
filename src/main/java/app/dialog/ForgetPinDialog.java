/*
 * Asks the user to pick a security question and type an answer for PIN recovery, then stores both
 * in the "ForgetPin" shared preferences. The question list is built in code, and only the index of
 * the selected question is saved. Done accepts only answers longer than three characters; anything
 * shorter shows a toast and leaves the dialog open.
 */
package app.dialog;

import android.content.Context;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.allafen.gallery.R;

import java.util.ArrayList;
import java.util.LinkedList;

import org.angmarch.views.NiceSpinner;

public final class ForgetPinDialog extends DialogFragment {
    public EditText answerField;
    public Button doneButton;
    public Dialog dialog;

    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        this.dialog = super.onCreateDialog(bundle);
        this.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        this.dialog.setContentView(R.layout.dialog_createforgetpin);
        this.dialog.getWindow().setLayout(-1, -2);
        // The order of these entries fixes the index saved as "recoveryQuetion", so reordering or
        // inserting questions changes what saved indices mean.
        ArrayList arrayList = new ArrayList();
        arrayList.add("Whats your father name ?");
        arrayList.add("Whats your mother name ?");
        arrayList.add("Whats your favorite movie ?");
        arrayList.add("Whats your dream job ?");
        final NiceSpinner niceSpinner = (NiceSpinner) this.dialog.findViewById(R.id.nice_spinner);
        niceSpinner.attachDataSource(new LinkedList(arrayList));
        this.answerField = (EditText) this.dialog.findViewById(R.id.get_security_key);
        this.doneButton = (Button) this.dialog.findViewById(R.id.done);
        this.answerField.addTextChangedListener(new TextWatcher() {
            @Override
            public final void afterTextChanged(Editable editable) {
            }

            @Override
            public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }
        });
        this.doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The check needs more than three characters: "abc" is rejected, while "abcd" is
                // saved.
                if (ForgetPinDialog.this.answerField.getText().length() > 3) {
                    SharedPreferences sharedPreferences = ForgetPinDialog.this.getActivity().getSharedPreferences("ForgetPin", Context.MODE_PRIVATE);
                    SharedPreferences.Editor edit = sharedPreferences.edit();
                    edit.putInt("recoveryQuetion", niceSpinner.getSelectedIndex());
                    edit.putString("setAns", ForgetPinDialog.this.answerField.getText().toString());
                    // Marks that recovery data has been stored, along with the question index and
                    // answer.
                    edit.putBoolean("setpassword", true);
                    // commit() writes to storage synchronously, so the values are saved before the
                    // dialog closes.
                    edit.commit();
                    ForgetPinDialog.this.dialog.dismiss();
                    return;
                }
                Toast.makeText(ForgetPinDialog.this.getActivity(), "please enter more then 3 charecter!", Toast.LENGTH_SHORT).show();
            }
        });
        return this.dialog;
    }
}
