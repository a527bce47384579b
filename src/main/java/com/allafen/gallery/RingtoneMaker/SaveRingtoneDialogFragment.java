/*
 * Save dialog for the ringtone editor: it shows a name field prefilled from the "filename"
 * argument, keeps Save disabled while the field is empty, and on Save writes the selected segment
 * as an .mp3 in the Music folder. When an interstitial is loaded, the save is handed to
 * RingtoneAdCallback and runs only after the ad closes or fails to show. Otherwise the next ad is
 * requested and the same save runs at once. The host given to the constructor supplies the editor
 * activity whose markers, time converter, audio editor and handler the save uses.
 */
package com.allafen.gallery.RingtoneMaker;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.allafen.gallery.Activity.MyAlbumActivity;
import com.allafen.gallery.MyApplication;
import com.allafen.gallery.R;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;

import app.decor.AdManager;

/**
 * The ValidFragment lint check is suppressed because of the constructor that takes an argument.
 */
@SuppressLint({"ValidFragment"})
public final class SaveRingtoneDialogFragment extends DialogFragment {
    public Dialog dialog;
    public EditText etSaveAudioName;
    // Set only by the EditorWrapper constructor; the no-argument constructor leaves it null, and
    // Save then just closes the dialog.
    public SaveDialogHost host;
    public Button btn_canel,btn_save;

    public SaveRingtoneDialogFragment() {
    }

    // The wrapper is stored under the host type, and the Save handler later casts it back to
    // EditorWrapper.
    public SaveRingtoneDialogFragment(EditorWrapper wrapper)
    {
        this.host = wrapper;
    }

    @Override
    public final Dialog onCreateDialog(Bundle bundle) {

        // Starts from the base dialog and swaps in the custom layout; the background and size
        // changes below apply to this dialog's window.
        dialog = super.onCreateDialog(bundle);
        Window window = dialog.getWindow();
        // A transparent window background means only the background drawn by the layout itself is
        // visible.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_trim_audio_save);
        // Full screen width and the height of its content, set on the same window after
        // setContentView.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        TextView tvTitle=dialog.findViewById(R.id.tv_title);
        TextView txt_subtext=dialog.findViewById(R.id.tv_subtext);
        btn_save=dialog.findViewById(R.id.btn_save);
        btn_canel=dialog.findViewById(R.id.btn_cancle);
        etSaveAudioName=dialog.findViewById(R.id.editText);
        // getArguments() must have been set by whoever created the fragment; without a Bundle this
        // line throws a NullPointerException.
        etSaveAudioName.setText(getArguments().getString("filename"));
        etSaveAudioName.addTextChangedListener(new TextWatcher() {
                public final void afterTextChanged(Editable editable) {
                }

                @Override
                public  void beforeTextChanged(CharSequence sequence, int i, int i2, int i3) {
                }

                @Override
                public final void onTextChanged(CharSequence sequence, int i, int i2, int i3) {
                    // Empty text disables Save and any non-empty text enables it again, so
                    // deleting every character and then typing one turns it back on.
                    if (sequence.toString().isEmpty()) {
                        btn_save.setEnabled(Boolean.valueOf(false).booleanValue());
                    } else if (!btn_save.isEnabled()) {
                        btn_save.setEnabled(Boolean.valueOf(true).booleanValue());
                    }
                }
            });
            btn_save.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View view) {
                    if (SaveRingtoneDialogFragment.this.host == null) {
                        dialog.dismiss();
                        return;
                    }
                    // The extension is always appended, so typing song gives song.mp3 and typing
                    // song.mp3 gives song.mp3.mp3.
                    String fileName = SaveRingtoneDialogFragment.this.etSaveAudioName.getText().toString()+".mp3";
                    // The cast relies on host being the EditorWrapper passed to the constructor.
                    EditorWrapper wrapper = (EditorWrapper) SaveRingtoneDialogFragment.this.host;
                    RingdroidEditActivity activity = wrapper.activity;
                    InterstitialAd interstitialAd = AdManager.interstitialAd;
                    // With an ad ready, nothing is saved here: the dialog stays open, and
                    // RingtoneAdCallback saves and dismisses it when the ad ends or fails to show.
                    if (interstitialAd != null) {
                        interstitialAd.setFullScreenContentCallback(new RingtoneAdCallback(wrapper, dialog, fileName));
                        interstitialAd.show(activity);
                    } else {
                        // No ad is ready, so one is requested for a later save and the file is
                        // saved right away, using the same steps as RingtoneAdCallback.
                        AdManager.loadInterstitialAd(activity);
                        File musicFolder = new File(MyApplication.mp3CutterDir, "Music");
                        if (!musicFolder.exists()) {
                            musicFolder.mkdirs();
                            musicFolder.mkdir();
                        }
                        dialog.dismiss();
                        // Both markers go from pixels to seconds and back; their difference
                        // becomes the length, so 200 and 500 give start 200 and length 300.
                        double selectedSegmentStart = wrapper.activity.timeConverter.pixelsToSeconds(wrapper.activity.startMarker);
                        double selectedSegmentEnd = wrapper.activity.timeConverter.pixelsToSeconds(wrapper.activity.endMarker);
                        int startFrame = wrapper.activity.timeConverter.secondsToPixels(selectedSegmentStart);
                        int endFrame = wrapper.activity.timeConverter.secondsToPixels(selectedSegmentEnd);
                        String absolutePath = musicFolder.getAbsolutePath() + "/" + fileName;
                        if (absolutePath == null) {
                            NoUniqueFilenameTask task = new NoUniqueFilenameTask(wrapper);
                            wrapper.activity.handler.post(task);
                        } else {
                            File outNewFile = new File(absolutePath);
                            try {
                                wrapper.activity.audioEditor.saveSegment(outNewFile, startFrame, endFrame - startFrame);
                                // Runs only when saveSegment succeeded; the editor activity is
                                // then finished.
                                Toast.makeText(wrapper.activity.getApplicationContext(), "Save Sucessfully (" + absolutePath + ")", Toast.LENGTH_SHORT).show();
                                // MediaScanUpdater updates the scanned file's URI through the
                                // activity's content resolver and skips a null URI.
                                MediaScannerConnection.scanFile(wrapper.activity.getApplicationContext(), new String[]{absolutePath}, new String[]{"audio/*"}, new MediaScanUpdater(wrapper));
                                wrapper.activity.startActivity(new Intent(wrapper.activity.getApplicationContext(), MyAlbumActivity.class).putExtra("fragmentFLAG", 1).putExtra("backboolena", true));
                                wrapper.activity.finish();
                            } catch (Exception e) {
                                // On failure the editor stays open, because finish is reached only
                                // inside the try block; the dialog has already been dismissed at
                                // this point.
                                Toast.makeText(wrapper.activity.getApplicationContext(), "Save failed", Toast.LENGTH_SHORT).show();
                                if (outNewFile.exists()) {
                                    outNewFile.delete();
                                }
                                StringWriter sout = new StringWriter();
                                e.printStackTrace(new PrintWriter(sout));
                                Log.e("Ringdroid", "Error: Failed to create " + absolutePath);
                                Log.e("Ringdroid", sout.toString());
                            }
                            // Runs after the save both when it succeeds and when it fails.
                            Log.d("TAG", "The interstitial ad wasn't ready yet.");
                        }
                    }
                }
            });
            // Cancel only closes the dialog; no file is written.
            btn_canel.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View view) {
                    dialog.dismiss();
                }
            });
        return dialog;
    }

    // Marker interface with no methods; EditorWrapper is stored as this type, and the Save handler
    // casts it back.
    public interface SaveDialogHost {

    }
}
