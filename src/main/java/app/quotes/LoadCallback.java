/*
 * Reacts to the end of a download by closing the progress dialog, but only when the instance was
 * built with request code 29; any other code leaves the dialog untouched. An error also shows a
 * short toast and prints the stack trace before that check.
 */
package app.quotes;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.allafen.gallery.Quotes.QuotesListActivity;

public final class LoadCallback implements callbacks.DownloadCallback {

    public final QuotesListActivity activity;
    public final int requestCode;
    public final ProgressDialog progressDialog;

    public LoadCallback(QuotesListActivity activity, int requestCode, ProgressDialog progressDialog) {
        this.activity = activity;
        this.requestCode = requestCode;
        this.progressDialog = progressDialog;
    }

    @Override
    public final void onError(errors.DownloadException exception) {
        Toast.makeText(activity.getApplicationContext(), "onError", Toast.LENGTH_SHORT).show();
        exception.printStackTrace();
        if (requestCode == 29) {
            // Any exception from dismiss is only printed, so a failed dismissal does not propagate
            // out of the callback.
            try {
                progressDialog.dismiss();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public final void onComplete() {
        if (requestCode == 29) {
            try {
                progressDialog.dismiss();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
