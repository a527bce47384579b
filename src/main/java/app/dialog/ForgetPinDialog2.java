/*
 * Reads the stored recovery question index and answer from the ForgetPin preferences, shows that
 * question, and compares the typed answer with the stored one when Done is tapped. The callback
 * comes from the constructor or, failing that, from the parent fragment or host activity. It
 * receives the dialog plus the match result. Cancel closes without calling it.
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
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.allafen.gallery.R;

import java.util.ArrayList;

/**
 * Shows the stored recovery question and reports whether the typed answer matches. On Done the
 * listener decides whether it closes; without a listener it just closes.
 */
public final class ForgetPinDialog2 extends DialogFragment {

    public Button cancelButton;
    public ForgetPinCallback callback;
    public Button doneButton;
    public Dialog dialog;
    public EditText securityKeyInput;
    public TextView questionText;

    /**
     * Leaves callback null; onCreateDialog then looks for one on the parent fragment before the
     * activity.
     */
    public ForgetPinDialog2() {
    }

    public ForgetPinDialog2(ForgetPinCallback mListener) {
        callback=mListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        this.dialog = super.onCreateDialog(savedInstanceState);
        // The parent fragment is checked first, so when both implement the interface the parent
        // wins; a callback given to the constructor is never replaced.
        if (callback == null && getParentFragment() instanceof ForgetPinCallback) {
            callback = (ForgetPinCallback) getParentFragment();
        } else if (callback == null && getActivity() instanceof ForgetPinCallback) {
            callback = (ForgetPinCallback) getActivity();
        }
        this.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        this.dialog.setContentView(R.layout.dialog_forgetpassword);
        // -1 for both sides is MATCH_PARENT, stretching the window over the screen.
        this.dialog.getWindow().setLayout(-1, -1);
        SharedPreferences sharedpreferences = getActivity().getSharedPreferences("ForgetPin", Context.MODE_PRIVATE);
        // Index into the four-question list below; with nothing saved it is 0, the first question.
        final int questionPosition = sharedpreferences.getInt("recoveryQuetion", 0);
        final String answerKey = "setAns";
        // An empty string when no answer was saved.
        final String savedAnswer = sharedpreferences.getString(answerKey, "");
        ArrayList questionsList = new ArrayList();
        questionsList.add("Whats your father name ?");
        questionsList.add("Whats your mother name ?");
        questionsList.add("Whats your favorite movie ?");
        questionsList.add("Whats your dream job ?");
        this.securityKeyInput = (EditText) this.dialog.findViewById(R.id.get_security_key);
        this.questionText= (TextView) this.dialog.findViewById(R.id.tv);
        this.doneButton = (Button)this.dialog.findViewById(R.id.done);
        this.cancelButton = (Button)this.dialog.findViewById(R.id.cancel);
        // The index must be 0 to 3; get throws on any other value.
        this.questionText.setText(((String) questionsList.get(questionPosition)));
        this.securityKeyInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // Done is enabled only from four characters up: "abc" keeps it disabled and "abcd"
                // enables it; deleting back to three disables it again.
                if (charSequence.toString().length() > 3) {
                    doneButton.setEnabled(true);
                } else {
                    doneButton.setEnabled(false);
                }
            }
        });
        this.doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback receives the check result
                if (callback == null) {
                    dialog.dismiss();
                    return;
                }
                // Case is ignored, so a saved "Rome" matches a typed "ROME"; surrounding spaces
                // are not trimmed, so "Rome " does not match.
                if (savedAnswer.toString().equalsIgnoreCase(securityKeyInput.getText().toString())) {
                    callback.onResult(dialog, true);
                } else {
                    callback.onResult(dialog, false);
                }
            }
        });
        this.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        return this.dialog;
    }




    public interface ForgetPinCallback {
        void onResult(Dialog dialog, boolean matched);
    }

}
