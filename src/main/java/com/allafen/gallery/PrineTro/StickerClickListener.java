/*
 * Handles a tap on a sticker row. It makes sure a stickers folder exists under
 * MyApplication.publicDir, then adds the sticker at once from its cached file when that file
 * exists. Otherwise it downloads the sticker into that folder, under the path's name without
 * slashes, and StickerDownloadListener adds it once the download completes.
 */
package com.allafen.gallery.PrineTro;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.allafen.gallery.MyApplication;

import java.io.File;

import downloader.FileDownloader;

public final class StickerClickListener implements View.OnClickListener {
    public final         ProcessActivity.StickerAdapter adapter;
    /**
     * Index into the activity's stickerPaths, fixed when the row was bound.
     */
    public final         int                            position;

    public StickerClickListener(ProcessActivity.StickerAdapter adapter, int i) {
        this.adapter = adapter;
        this.position = i;
    }

    @Override
    public final void onClick(View view) {

        File file = new File(MyApplication.publicDir, "/stickers");

        if (!file.exists()) {
            file.mkdirs();
            file.mkdir();
        }

        // use the cached sticker file, download it first when missing
        if (new File(file, adapter.activity.stickerPaths.get(position).replace("/", ""))
                .exists()) {
            adapter.activity.addSticker(new BitmapDrawable(adapter.activity.getResources(), adapter.decodeBitmap(new File(file,adapter.activity.stickerPaths.get(position).replace("/","")).getAbsolutePath())));
        } else {

            // Built the same way as the thumbnail URL in StickerAdapter.
            String url = MyApplication.serverUrl+"stiker"+adapter.activity.stickerPaths.get(position);


            FileDownloader.DownloadRequest adReq = new FileDownloader.DownloadRequest(url,
                    file.getAbsolutePath(),
                    adapter.activity.stickerPaths.get(position).replace("/", ""));

            adReq.tag = "downloadTest";
            adReq.priority = 3;


            FileDownloader downloader = new FileDownloader(adReq);
            downloader.progressListener = new DownloadProgressListener();


            // The listener gets this click listener and the same folder, so it reads back the file
            // name used here.
            downloader.download(new StickerDownloadListener(this,file));
        }
    }
}
