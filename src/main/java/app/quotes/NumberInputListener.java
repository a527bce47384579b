/*
 * Handles confirmation in a number-entry dialog. It checks the typed quote id, saves it as
 * number_pref, sets the saved action to 3, loads the matching quotes into the activity and shows
 * them, then closes the dialog.
 */
package app.quotes;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.allafen.gallery.Quotes.QuotesListActivity;

public final class NumberInputListener implements View.OnClickListener {
    public final QuotesListActivity activity;
    public final EditText input;
    public final Dialog dialog;

    public NumberInputListener(QuotesListActivity quotesListActivity, EditText editText, Dialog dialog) {
        this.activity = quotesListActivity;
        this.input = editText;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        String trim = this.input.getText().toString().trim();
        int parseInt;
        try {
            // Empty or non-numeric input becomes 0, so "" and "abc" are both rejected by the range
            // check below.
            parseInt = (trim == null || trim.equals("")) ? 0 : Integer.parseInt(trim);
        } catch (NumberFormatException e) {
            parseInt = 0;
        }
        // Only ids 1 through 23668 are accepted; 0 and 23669 show the toast, and the dialog stays
        // open.
        if (parseInt <= 0 || parseInt >= 23669) {
            Toast.makeText(this.activity.activity, "Invalid Number... Please Enter valid...", Toast.LENGTH_SHORT).show();
            return;
        }
        AppPreferences appPreferences = this.activity.modeController;
        appPreferences.prefs.edit().putString("number_pref", this.input.getText().toString().trim()).commit();
        this.activity.modeController.setAction(3);
        QuotesListActivity quotesListActivity = this.activity;
        // The id is read back from prefs, which commit() has already written synchronously, and is
        // passed as the query's string argument.
        quotesListActivity.quotes = quotesListActivity.databaseHelper.getQuoteById(quotesListActivity.modeController.prefs.getString("number_pref", ""));
        this.activity.showQuotes(this.activity.quotes);
        this.dialog.dismiss();
    }
}
