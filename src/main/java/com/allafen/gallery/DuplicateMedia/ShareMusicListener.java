package com.allafen.gallery.DuplicateMedia;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Opens the row's audio file with ACTION_VIEW, passing the file URI as EXTRA_STREAM.
 */
public final class ShareMusicListener implements View.OnClickListener {
    public final DuplacateMusicActivity.DuplicateAdapter adapter;
    public final int position;

    public ShareMusicListener(DuplacateMusicActivity.DuplicateAdapter musicAdapter, int i) {
        this.adapter = musicAdapter;
        this.position = i;
    }

    @Override
    public final void onClick(View view) {
        Intent intentShare;
        intentShare = new Intent();
        intentShare.setAction(Intent.ACTION_VIEW);
        intentShare.putExtra(Intent.EXTRA_SUBJECT, "Here are some files.");
        File file = new File(adapter.items.get(position).get("path"));
        Uri uri = Build.VERSION.SDK_INT < Build.VERSION_CODES.N ? Uri.fromFile(file) : FileProvider.getUriForFile(adapter.activity.getApplicationContext(), "com.allafen.gallery.provider", file);
        intentShare.setDataAndType(uri, "audio/*");
        intentShare.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intentShare.putExtra(Intent.EXTRA_STREAM, uri);
        adapter.activity.startActivity(intentShare);
    }
}
