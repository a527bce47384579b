/*
 * On click, creates a share file and passes the collage view, that file and a ShareImageCallback
 * bound to it to StoragePaths.shareImage. The callback then sends the file or reports a failure.
 */
package app.collage.listeners;

import android.view.View;

import com.allafen.gallery.PrineTro.ProcessActivity;

import java.io.File;

public final class ShareClickListener implements View.OnClickListener {

    public final ProcessActivity activity;

    public ShareClickListener(ProcessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        File shareFile = StoragePaths.createShareFile(activity);
        // The callback gets the same File object, so the URI it shares points at the file handed
        // to shareImage.
        StoragePaths.shareImage(activity.collageView, shareFile, new ShareImageCallback(activity, shareFile));
    }
}
