/*
 * Opens one document from the duplicate documents grid in another app when its view is clicked.
 * The path stored under "path" in the adapter's row map becomes a Uri suited to the running
 * Android version. That Uri is paired with a MIME type guessed from the path and sent in an Intent
 * that grants read access. The first extension check that matches wins, so the order of the checks
 * decides the type.
 */
package com.allafen.gallery.DuplicateMedia;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import androidx.core.content.FileProvider;

import java.io.File;

public final class ShareFileClickListener implements View.OnClickListener {
    public ShareFileClickListener(DuplacateDocumentsActivity.GridAdapter adapter, int position) {
        this.owner = adapter;
        this.position = position;
    }

    public final DuplacateDocumentsActivity.GridAdapter owner;
    public final int position;

    @Override
    public final void onClick(View view) {
        Intent sendIntent;
        Uri fileUri;

        sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_VIEW);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Here are some files.");

        File file;
        file = new File(owner.items.get(position).get("path"));
        // Below Android 7 a plain file Uri is used. From Android 7 on, exposing file Uris to other
        // apps raises an error, so a content Uri is built through FileProvider. The authority
        // string must match the provider the app declares.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            fileUri = Uri.fromFile(file);

        } else
            fileUri = FileProvider.getUriForFile(owner.activity.getApplicationContext(), "com.allafen.gallery.provider", file);
        // Matching uses contains, so "report.docx" already hits ".doc" and "deck.pptx" hits ".ppt"
        // before their longer checks run.
        if (owner.items.get(position).get("path").contains(".doc") || owner.items.get(position).get("path").contains(".docx")) {
            // Word document
            sendIntent.setDataAndType(fileUri, "application/msword");
        } else if (owner.items.get(position).get("path").contains(".pdf")) {
            // PDF file
            sendIntent.setDataAndType(fileUri, "application/pdf");
        } else if (owner.items.get(position).get("path").contains(".ppt") || owner.items.get(position).get("path").contains(".pptx")) {
            // Powerpoint file
            sendIntent.setDataAndType(fileUri, "application/vnd.ms-powerpoint");
        } else if (owner.items.get(position).get("path").contains(".xls") || owner.items.get(position).get("path").contains(".xlsx")) {
            // Excel file
            sendIntent.setDataAndType(fileUri, "application/vnd.ms-excel");
        } else if (owner.items.get(position).get("path").contains(".rtf")) {
            // RTF file
            sendIntent.setDataAndType(fileUri, "application/rtf");
        } else if (owner.items.get(position).get("path").contains(".txt")) {
            // Text file
            sendIntent.setDataAndType(fileUri, "text/*");
        } else {
            // Unknown type: keep the data Uri so the receiver can open the file and the grant
            // applies to it.
            sendIntent.setDataAndType(fileUri, "*/*");
        }
        // Without this flag the receiving app could not read the FileProvider content Uri. The
        // same Uri is also put in EXTRA_STREAM.
        sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        sendIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
        owner.activity.startActivity(sendIntent);
    }
}
