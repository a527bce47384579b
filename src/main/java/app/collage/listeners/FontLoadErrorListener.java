/*
 * Handles the outcome of a font download. Failure shows a short toast and prints the stack trace;
 * completion does nothing.
 */
package app.collage.listeners;

import android.widget.Toast;

import com.allafen.gallery.PrineTro.TextnewActivity;

public final class FontLoadErrorListener implements callbacks.DownloadCallback {
    public final TextnewActivity activity;

    public FontLoadErrorListener(TextnewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(errors.DownloadException e) {
        // Only a generic message reaches the user, and the exception details go to the stack
        // trace.
        Toast.makeText(activity.getApplicationContext(), "onError", Toast.LENGTH_SHORT).show();
        e.printStackTrace();
    }

    @Override
    public void onComplete() {

    }
}
