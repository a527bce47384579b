package com.allafen.gallery.DuplicateMedia;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import androidx.core.content.FileProvider;

import com.allafen.gallery.Models.ItemData;

import java.io.File;

public final class ShareImageListener implements View.OnClickListener {
    public final DuplacateImagesActivity.FolderAdapter adapter;
    public final ItemData itemData;

    public ShareImageListener(DuplacateImagesActivity.FolderAdapter folderAdapter, ItemData itemData) {
        this.adapter = folderAdapter;
        this.itemData = itemData;
    }
    @Override
    public final void onClick(View view) {
        Intent intentShare;
        intentShare = new Intent();
        intentShare.setAction(Intent.ACTION_VIEW);
        intentShare.putExtra(Intent.EXTRA_SUBJECT, "Here are some files.");
        File file = new File(itemData.getItempath());
        // FileProvider.getUriForFile throws IllegalArgumentException if no configured path covers
        // the file.
        Uri uri = Build.VERSION.SDK_INT < Build.VERSION_CODES.N ? Uri.fromFile(file) : FileProvider.getUriForFile(adapter.activity.getApplicationContext(), "com.allafen.gallery.provider", file);
        intentShare.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intentShare.setDataAndType(uri, "image/*");
        adapter.activity.startActivity(intentShare);
    }
}
