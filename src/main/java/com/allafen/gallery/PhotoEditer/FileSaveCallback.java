package com.allafen.gallery.PhotoEditer;

import android.media.MediaScannerConnection;
import android.widget.Toast;

import java.io.File;

import editor.EditorViewManager;

/**
 * Holds the activity and target file for the save started by saveImage, and ends that save: the
 * progress dialog goes and the new file is scanned into the media store, or
 * the failure is reported.
 */
public final class FileSaveCallback implements EditorViewManager.OnSaveListener {

   public final EditImageActivity activity;
   public final File file;

   public FileSaveCallback(final EditImageActivity activity, final File file) {

      this.activity = activity;
      this.file = file;
   }

   @Override
   public void onSuccess(String imagePath) {
      if (activity.progressDialog != null) {
         activity.progressDialog.dismiss();
      }
      MediaScannerConnection.scanFile(activity, new String[]{file.getAbsolutePath()}, null, new MediaScanListener());
      Toast.makeText(activity, "Image Saved Successfully", Toast.LENGTH_SHORT).show();
   }

   @Override
   public void onFailure(Exception exception) {
      if (activity.progressDialog != null) {
         activity.progressDialog.dismiss();
      }
      activity.showErrorMessage("Failed to save Image");
   }
}
