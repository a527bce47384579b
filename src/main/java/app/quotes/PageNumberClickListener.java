/*
 * Handles the confirm button of a page-number dialog by parsing the typed text. For a number from
 * 1 to 23668 it saves the trimmed text under "number_pref", sets the mode controller's action to
 * 3, opens the quotes list and closes the dialog. Any other input keeps the dialog open and shows
 * an error message.
 */
package app.quotes;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.allafen.gallery.Quotes.HomeScreen;

public final class PageNumberClickListener implements View.OnClickListener {

    public final HomeScreen screen;
    public final EditText numberInput;
    public final Dialog dialog;

    @Override
    public final void onClick(View view) {
        int pageNumber;

        String pageNumberValue = numberInput.getText().toString().trim();
        // Empty or non-numeric text falls back to 0, which the range check rejects. For example,
        // "abc" and "" both lead to the error message, while " 12 " parses as 12 because of the
        // trim.
        if (pageNumberValue != null && !pageNumberValue.equals("")) {
            try {
                pageNumber = Integer.parseInt(pageNumberValue);
            } catch (NumberFormatException e) {
                pageNumber = 0;
            }
        } else {
            pageNumber = 0;
        }

        if (pageNumber > 0 && pageNumber < 23669) {
            screen.modeController.prefs
                    .edit()
                    .putString("number_pref", numberInput.getText().toString().trim())
                    .commit();

            screen.modeController.setAction(3);

            screen.openQuotesList();

            dialog.dismiss();
        } else {
            styleable.StyleableAttrs.showMessage(screen.homeActivity, "Invalid Number... Please Enter valid...");
        }
    }

    public PageNumberClickListener(HomeScreen screen, EditText numberInput, Dialog dialog) {
        this.screen = screen;
        this.numberInput = numberInput;
        this.dialog = dialog;
    }
}
