/*
 * Finishes a sticker download started by StickerClickListener. On success it decodes the file
 * named after the sticker path without slashes, in the given folder, and adds it as a sticker. On
 * failure it shows a short toast and prints the exception.
 */
package com.allafen.gallery.PrineTro;

import android.graphics.drawable.BitmapDrawable;
import android.widget.Toast;

import java.io.File;

import errors.DownloadException;
import callbacks.DownloadCallback;

public final class StickerDownloadListener implements DownloadCallback {
    public final StickerClickListener clickListener;
    public final File file;

    public StickerDownloadListener(StickerClickListener clickListener,File file) {
        this.clickListener = clickListener;
        this.file=file;
    }

    @Override
    public final void onComplete() {
        clickListener.adapter.activity.addSticker(new BitmapDrawable(clickListener.adapter.activity.getResources(), clickListener.adapter.decodeBitmap(new File(file,clickListener.adapter.activity.stickerPaths.get(clickListener.position).replace("/","")).getAbsolutePath())));
    }

    @Override
    public final void onError(DownloadException exception) {
        Toast.makeText(clickListener.adapter.activity.getApplicationContext(), "onError", Toast.LENGTH_SHORT).show();
        exception.printStackTrace();
    }
}
