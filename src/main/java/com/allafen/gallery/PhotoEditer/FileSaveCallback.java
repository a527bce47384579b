package com.allafen.gallery.PhotoEditer;

import java.io.File;

import editor.EditorViewManager;

/**
 * Holds the activity and target file for the save started by saveImage.
 */
public final class FileSaveCallback implements EditorViewManager.OnSaveListener {

   public final EditImageActivity activity;
   public final File file;

   public FileSaveCallback(final EditImageActivity activity, final File file) {

      this.activity = activity;
      this.file = file;
   }



}
