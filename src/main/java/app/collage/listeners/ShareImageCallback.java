/*
 * Sends a prepared image file to other apps through a chooser, or shows a short snackbar on the
 * collage view when sharing fails.
 */
package app.collage.listeners;

import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.allafen.gallery.PrineTro.ProcessActivity;
import com.allafen.gallery.R;
import com.google.android.material.snackbar.Snackbar;

import java.io.File;

public final class ShareImageCallback implements ShareCallback {
    public final File file;

    public final ProcessActivity activity;

    public ShareImageCallback(ProcessActivity activity, File file) {
        this.activity = activity;
        this.file = file;
    }

    @Override
    public void share() {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        // FileProvider exposes the file as a content URI under this provider authority. The file
        // must lie in a path that the provider is configured to share, or getUriForFile throws
        // IllegalArgumentException.
        Uri contentUri = FileProvider.getUriForFile(activity, "com.allafen.gallery.provider", file);
        // Without a URI, no intent is sent and no failure message is shown.
        if (contentUri != null) {
            shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
            shareIntent.setType("image/*");
            activity.startActivity(Intent.createChooser(shareIntent, activity.getString(R.string.prompt_share)));
        }
    }

    @Override
    public void showShareFailed() {
        Snackbar.make(activity.collageView, R.string.prompt_share_failed, Snackbar.LENGTH_SHORT).show();
    }

}
