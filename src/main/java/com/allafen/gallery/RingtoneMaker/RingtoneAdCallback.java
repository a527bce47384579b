/*
 * Full-screen ad callback that performs the ringtone save once the interstitial shown from the
 * save dialog goes away, either because the user dismissed it or because it failed to show. Both
 * paths request the next interstitial and make sure the Music folder under the app's cutter
 * directory exists. They then close the save dialog, turn the editor's start and end markers into
 * a start and a length, and write that segment with the activity's audio editor. On success the
 * file is announced, scanned as audio and the album screen is opened, then the editor finishes. On
 * failure the partial file is removed and a toast reports it.
 */
package com.allafen.gallery.RingtoneMaker;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.allafen.gallery.Activity.MyAlbumActivity;
import com.allafen.gallery.MyApplication;
import com.allafen.gallery.R;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;

import app.decor.AdManager;

public final class RingtoneAdCallback extends FullScreenContentCallback {
    /**
     * Save dialog that stays open while the ad is on screen; it is dismissed here, before the save
     * starts.
     */
    public final Dialog dialog;
    public final EditorWrapper editorWrapper;
    /**
     * Name typed in the dialog, with the .mp3 suffix already appended by the save button handler.
     */
    public final String fileName;

    @Override
    public final void onAdDismissedFullScreenContent() {
        Log.d("TAG", "The ad was dismissed.");
        // Requests the next interstitial; the save dialog shows an ad only when
        // AdManager.interstitialAd is non-null at the moment Save is tapped.
        AdManager.loadInterstitialAd(this.editorWrapper.activity);

        // Same output folder as the dialog's no-ad path, so a saved file ends up in the same place
        // whether or not an ad was shown.
        File musicFolder = new File(MyApplication.mp3CutterDir, "Music");

        if (!musicFolder.exists()) {
            musicFolder.mkdirs();
            musicFolder.mkdir();
        }
        this.dialog.dismiss();
        // Each marker goes from pixels to seconds and back through the same converter. The two
        // results become the start and, by subtraction, the length given to saveSegment; for
        // example, 120 and 450 give start 120 and length 330.
        double selectedSegmentStart = this.editorWrapper.activity.timeConverter.pixelsToSeconds(this.editorWrapper.activity.startMarker);
        double selectedSegmentEnd = this.editorWrapper.activity.timeConverter.pixelsToSeconds(this.editorWrapper.activity.endMarker);
        int startFrame = this.editorWrapper.activity.timeConverter.secondsToPixels(selectedSegmentStart);
        int endFrame = this.editorWrapper.activity.timeConverter.secondsToPixels(selectedSegmentEnd);

        String absolutePath = musicFolder.getAbsolutePath() + "/" + this.fileName;
        if (absolutePath == null) {
            Runnable runnable = new Runnable() {
                @Override
                public final void run() {
                    editorWrapper.activity.showError(new Exception(), R.string.no_unique_filename);
                }
            };
            this.editorWrapper.activity.handler.post(runnable);
            return;
        }
        File outNewFile = new File(absolutePath);
        try {
            // Any exception from the write lands in the catch below, which ends the callback
            // without finishing the editor.
            this.editorWrapper.activity.audioEditor.saveSegment(outNewFile, startFrame, endFrame - startFrame);
        } catch (Exception e) {

            // The partly written file is removed so the Music folder does not keep an incomplete
            // clip under the chosen name.
            if (outNewFile.exists()) {
                outNewFile.delete();
            }
            // The full stack trace is captured as a string so it can be logged as one entry under
            // the same tag as the failure message.
            StringWriter sout = new StringWriter();
            e.printStackTrace(new PrintWriter(sout));
            Log.e("Ringdroid", "Error: Failed to create " + absolutePath);
            Log.e("Ringdroid", sout.toString());
            Toast.makeText(this.editorWrapper.activity.getApplicationContext(), "Save failed", Toast.LENGTH_SHORT).show();
            return;
        }
            // The toast, media scan and move to the album screen follow only a successful save,
            // and the editor is then finished.
            Toast.makeText(this.editorWrapper.activity.getApplicationContext(), "Save Sucessfully (" + absolutePath + ")", Toast.LENGTH_SHORT).show();
            // The scan registers the new file as audio. Its listener calls update on the returned
            // URI through the activity's content resolver and only prints any exception that call
            // throws.
            MediaScannerConnection.scanFile(this.editorWrapper.activity.getApplicationContext(), new String[]{absolutePath}, new String[]{"audio/*"}, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public final void onScanCompleted(String path, Uri uri) {
                    try {
                        editorWrapper.activity.getContentResolver().update(uri, null, null, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Opens the album screen with extras fragmentFLAG=1 and backboolena=true. The finish
            // that follows removes the editor from the back stack.
            this.editorWrapper.activity.startActivity(new Intent(this.editorWrapper.activity.getApplicationContext(), MyAlbumActivity.class).putExtra("fragmentFLAG", 1).putExtra("backboolena", true));
            this.editorWrapper.activity.finish();
    }

    /**
     * Same save flow as after a dismissal, so the save still happens when the ad cannot be
     * displayed; the two bodies must be kept in step whenever either one changes.
     */
    @Override
    public final void onAdFailedToShowFullScreenContent(AdError adError) {
        Log.d("TAG", "The ad failed to show.");
        AdManager.loadInterstitialAd(this.editorWrapper.activity);

        File musicFolder = new File(MyApplication.mp3CutterDir, "Music");

        if (!musicFolder.exists()) {
            musicFolder.mkdirs();
            musicFolder.mkdir();
        }
        this.dialog.dismiss();
        double selectedSegmentStart = this.editorWrapper.activity.timeConverter.pixelsToSeconds(this.editorWrapper.activity.startMarker);
        double selectedSegmentEnd = this.editorWrapper.activity.timeConverter.pixelsToSeconds(this.editorWrapper.activity.endMarker);
        int startFrame = this.editorWrapper.activity.timeConverter.secondsToPixels(selectedSegmentStart);
        int endFrame = this.editorWrapper.activity.timeConverter.secondsToPixels(selectedSegmentEnd);

        String absolutePath = musicFolder.getAbsolutePath() + "/" + this.fileName;
        if (absolutePath == null) {
            Runnable runnable = new Runnable() {
                @Override
                public final void run() {
                    editorWrapper.activity.showError(new Exception(), R.string.no_unique_filename);
                }
            };
            this.editorWrapper.activity.handler.post(runnable);
            return;
        }
        File outNewFile = new File(absolutePath);
        try {
            this.editorWrapper.activity.audioEditor.saveSegment(outNewFile, startFrame, endFrame - startFrame);
        } catch (Exception e) {

            if (outNewFile.exists()) {
                outNewFile.delete();
            }
            StringWriter sout = new StringWriter();
            e.printStackTrace(new PrintWriter(sout));
            Log.e("Ringdroid", "Error: Failed to create " + absolutePath);
            Log.e("Ringdroid", sout.toString());
            Toast.makeText(this.editorWrapper.activity.getApplicationContext(), "Save failed", Toast.LENGTH_SHORT).show();
            return;
        }
            Toast.makeText(this.editorWrapper.activity.getApplicationContext(), "Save Sucessfully (" + absolutePath + ")", Toast.LENGTH_SHORT).show();
            MediaScannerConnection.scanFile(this.editorWrapper.activity.getApplicationContext(), new String[]{absolutePath}, new String[]{"audio/*"}, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public final void onScanCompleted(String path, Uri uri) {
                    try {
                        editorWrapper.activity.getContentResolver().update(uri, null, null, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            this.editorWrapper.activity.startActivity(new Intent(this.editorWrapper.activity.getApplicationContext(), MyAlbumActivity.class).putExtra("fragmentFLAG", 1).putExtra("backboolena", true));
            this.editorWrapper.activity.finish();
    }

    /**
     * Only logs; the save waits for the dismissal or show-failure callback.
     */
    @Override
    public final void onAdShowedFullScreenContent() {
        Log.d("TAG", "The ad was shown.");
    }

    /**
     * All three values are captured when the user taps Save, before the ad is shown.
     */
    public RingtoneAdCallback(EditorWrapper wrapper, Dialog dialog2, String str) {
        this.editorWrapper = wrapper;
        this.dialog = dialog2;
        this.fileName = str;
    }
}
