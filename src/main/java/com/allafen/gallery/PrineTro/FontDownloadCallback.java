/*
 * Handles the outcome of one font download started by the text editing screen, and the download
 * index decides which callback does the final work. Only the callback for index 29, the last of
 * thirty requests, closes the shared progress dialog and fills the font grid. That grid's items
 * then apply the matching downloaded font file to the text field.
 */
package com.allafen.gallery.PrineTro;

import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.allafen.gallery.MyApplication;

import java.io.File;

import errors.DownloadException;
import callbacks.DownloadCallback;

public final class FontDownloadCallback implements DownloadCallback {
    public final TextnewActivity activity;
    public final int fontIndex;
    public final ProgressDialog dialog;

    public FontDownloadCallback(TextnewActivity textActivity, int index, ProgressDialog progressDialog) {
        activity = textActivity;
        fontIndex = index;
        dialog = progressDialog;
    }

    @Override
    public final void onError(DownloadException exception) {
        // A toast is shown; a failure of the last queued file still ends the wait like a completion.
        Toast.makeText(activity.getApplicationContext(), "onError", Toast.LENGTH_SHORT).show();
        exception.printStackTrace();
        onComplete();
    }

    @Override
    public final void onComplete() {
        // Indices run from 0 to 29, so only the last request's callback enters this block; earlier
        // completions do nothing.
        if (fontIndex == 29) {
            try {
                // Dismiss is guarded so that a failure here does not stop the grid from being set
                // up.
                dialog.dismiss();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            // FontAdapter is an inner class, so it is created through the activity instance that
            // owns it.
            TextnewActivity.FontAdapter fontAdapter = activity.new FontAdapter(activity);
            activity.fontGrid.setAdapter(fontAdapter);
            activity.fontGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                    // Grid positions start at 0 while file names start at 1: position 0 loads
                    // style1.ttf and position 29 loads style30.ttf.
                    activity.textInput.setTypeface(Typeface.createFromFile(new File(MyApplication.publicDir, new StringBuilder("/style").append(i + 1).append(".ttf").toString())));
                }
            });
        }
    }
}
