/*
 * Lets the user convert a video file, named in the launching intent, to one of three other
 * container formats, while a looping preview of that video plays. onCreate picks the three choices
 * from the input file's extension. The format tiles store the chosen id in selectedFormat, and the
 * done button turns that id into an ffmpeg-style argument array and an output path. A worker
 * thread hands the arguments to a LoadJNI instance, then posts message 0 or 1 to handler. On the
 * main thread, handler dismisses the progress dialog, sets the activity result with the output
 * path and finishes.
 */
package com.allafen.videoediterdemo.VideoConveter;

import android.view.WindowManager;
import app.util2.AppHelpers;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import base.BaseActivity;

import com.allafen.gallery.R;
import com.netcompss.loader.LoadJNI;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import ffmpegutil.ExecutionException;
import ffmpegutil.FileUtils;
import progress.ProgressHolder;

public class Ve_VideoConveterActivity extends BaseActivity {
    /**
     * Id of the chosen output format. 0 means none chosen yet, which the done button rejects;
     * otherwise 1 AVI, 2 MKV, 3 FLV or 4 MP4, as set up in onCreate.
     */
    public int selectedFormat;
    /**
     * Set by the worker thread to vk.log under the app's files directory, then copied beside the
     * source video once the run returns without an ExecutionException.
     */
    public String logPath;
    public ProgressBar progressBar;
    /**
     * Replaced with a new instance on each done tap. The worker runs it, and handler calls fExit
     * on it when a message has a what of -1.
     */
    public LoadJNI converter;
    public String filePath;
    public VideoView videoView;
    /**
     * Shown on the done tap. handler only acts while this is non-null and added, so a message
     * arriving when it is not added leaves the activity open.
     */
    public ProgressHolder progressDialog;
    public ImageView backButton;
    public ImageView doneButton;
    public String fileName;

    /**
     * Written on the main thread before the worker starts, and read by handler to report the
     * converted file in the result.
     */
    public String outputPath;

    public RelativeLayout format1Layout;
    public RelativeLayout format2Layout;
    public RelativeLayout format3Layout;
    public TextView format1Label;
    public TextView format2Label;
    public TextView format3Label;

    /**
     * Holds exactly three entries after onCreate, one per tile. A tile's index picks its entry,
     * and that entry's formatId becomes selectedFormat.
     */
    public ArrayList<OutputFormat> formats = new ArrayList<>();

    /**
     * Pairs an id, which the done button maps to a file extension, with the label shown on a tile.
     */
    public final class OutputFormat {
        public int formatId;
        public String formatName;

        public OutputFormat(int i, String str) {
            this.formatId = i;
            this.formatName = str;
        }
    }

    /**
     * selectedFormat starts at 0, so the done button refuses to run until a tile is tapped.
     */
    public Ve_VideoConveterActivity() {
        this.selectedFormat = 0;
        this.logPath = "";
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // Fullscreen is requested on the window before super.onCreate and before the content view
        // is set.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(bundle);
        setContentView(R.layout.ve_activity_video_converter);
        // Precondition: the intent carries a non-null filepath extra. new File(null) throws
        // NullPointerException, which would abort onCreate.
        this.filePath = getIntent().getStringExtra("filepath");
        this.fileName = new File(this.filePath).getName();
        this.progressBar = (ProgressBar) findViewById(R.id.mPb);
        this.videoView = (VideoView) findViewById(R.id.mVideoView);
        this.backButton = (ImageView) findViewById(R.id.iv_back);
        this.doneButton = (ImageView) findViewById(R.id.iv_done);
        this.format1Layout = (RelativeLayout) findViewById(R.id.rl_convert1);
        this.format2Layout = (RelativeLayout) findViewById(R.id.rl_convert2);
        this.format3Layout = (RelativeLayout) findViewById(R.id.rl_convert3);
        this.format1Label = (TextView) findViewById(R.id.tv_convert1);
        this.format2Label = (TextView) findViewById(R.id.tv_convert2);
        this.format3Label = (TextView) findViewById(R.id.tv_convert3);
        this.formats = new ArrayList<>();
        String str = this.fileName;
        // Text after the last dot. With no dot, lastIndexOf gives -1, so the whole name is used
        // and the final else branch applies. For clip.MP4 this gives MP4, which matches mp4
        // because the compare ignores case.
        String substring = str.substring(str.lastIndexOf(".") + 1);
        // Each branch offers the three formats other than the input's own. For input.mkv the tiles
        // read AVI, FLV, MP4 with ids 1, 3, 4. Any unrecognised extension gets AVI, MKV, MP4.
        if (substring.equalsIgnoreCase("mp4")) {
            this.formats.add(new OutputFormat(1, "AVI"));
            this.formats.add(new OutputFormat(2, "MKV"));
            this.formats.add(new OutputFormat(3, "FLV"));
        } else if (substring.equalsIgnoreCase("avi")) {
            this.formats.add(new OutputFormat(2, "MKV"));
            this.formats.add(new OutputFormat(3, "FLV"));
            this.formats.add(new OutputFormat(4, "MP4"));
        } else if (substring.equalsIgnoreCase("flv")) {
            this.formats.add(new OutputFormat(1, "AVI"));
            this.formats.add(new OutputFormat(2, "MKV"));
            this.formats.add(new OutputFormat(4, "MP4"));
        } else if (substring.equalsIgnoreCase("mkv")) {
            this.formats.add(new OutputFormat(1, "AVI"));
            this.formats.add(new OutputFormat(3, "FLV"));
            this.formats.add(new OutputFormat(4, "MP4"));
        } else {
            this.formats.add(new OutputFormat(1, "AVI"));
            this.formats.add(new OutputFormat(2, "MKV"));
            this.formats.add(new OutputFormat(4, "MP4"));
        }
        // Failures while setting up the preview are printed and swallowed, so the labels and click
        // listeners below are still wired.
        try {
            VideoView videoView = this.videoView;
            videoView.setVideoURI(Uri.fromFile(new File(this.filePath)));
            VideoView videoView2 = this.videoView;
            videoView2.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                // Playback starts as soon as the media is prepared, and the progress bar shown
                // while loading is hidden.
                public void onPrepared(MediaPlayer mediaPlayer) {
                    mediaPlayer.start();
                    Ve_VideoConveterActivity.this.progressBar.setVisibility(View.GONE);
                }
            });
            // Restart playback when the preview ends, so it loops
            this.videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                public void onCompletion(MediaPlayer mediaPlayer) {
                    mediaPlayer.start();
                    Ve_VideoConveterActivity.this.progressBar.setVisibility(View.GONE);
                }
            });
            this.videoView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Indexes 0 to 2 are always present, since every branch above adds exactly three entries.
        this.format1Label.setText(this.formats.get(0).formatName);
        this.format2Label.setText(this.formats.get(1).formatName);
        this.format3Label.setText(this.formats.get(2).formatName);
        this.backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Ve_VideoConveterActivity.this.finish();
            }
        });
        this.doneButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                StringBuilder stringBuilder;
                // Zero means no tile has been tapped yet; a toast is shown and no conversion
                // starts.
                if (Ve_VideoConveterActivity.this.selectedFormat == 0) {
                    Toast.makeText(Ve_VideoConveterActivity.this, "Please select the format", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Output folder under external storage, created with its parent folders when it
                // does not exist yet.
                File file = new File(Environment.getExternalStorageDirectory(), "Android/Media/com.allafen.gallery/Movies");
                if (!file.exists()) {
                    file.mkdirs();
                    file.mkdir();
                }
                // Timestamp to the second, formatted in the device locale, used to name the output
                // file.
                String format = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
                String absolutePath = file.getAbsolutePath();
                stringBuilder = new StringBuilder();
                stringBuilder.append("/");
                stringBuilder.append(AppHelpers.concat("trimmedVideo_", format));
                // Becomes a slash, trimmedVideo_ and the timestamp; each branch below adds its own
                // extension.
                String stringBuilder2 = stringBuilder.toString();
                String[] strArr;
                StringBuilder stringBuilder3;
                // All four branches pass the same options: -y to overwrite an existing output
                // without asking, the input path, H.264 video through libx264 with the ultrafast
                // preset, and audio copied unchanged. Only the output extension differs, and
                // outputPath is built from the same folder, name and extension as the last
                // argument.
                if (Ve_VideoConveterActivity.this.selectedFormat == 1) {
                    strArr = new String[10];
                    strArr[0] = "-y";
                    strArr[1] = "-i";
                    strArr[2] = Ve_VideoConveterActivity.this.filePath;
                    strArr[3] = "-c:v";
                    strArr[4] = "libx264";
                    strArr[5] = "-c:a";
                    strArr[6] = "copy";
                    strArr[7] = "-preset";
                    strArr[8] = "ultrafast";
                    stringBuilder = new StringBuilder();
                    stringBuilder.append(absolutePath);
                    stringBuilder.append(stringBuilder2);
                    strArr[9] = AppHelpers.concat(stringBuilder.toString(), ".avi");
                    stringBuilder3 = new StringBuilder();
                    stringBuilder3.append(absolutePath);
                    stringBuilder3.append(stringBuilder2);
                    stringBuilder3.append(".avi");
                    Ve_VideoConveterActivity.this.outputPath = stringBuilder3.toString();
                } else if (Ve_VideoConveterActivity.this.selectedFormat == 2) {
                    strArr = new String[10];
                    strArr[0] = "-y";
                    strArr[1] = "-i";
                    strArr[2] = Ve_VideoConveterActivity.this.filePath;
                    strArr[3] = "-c:v";
                    strArr[4] = "libx264";
                    strArr[5] = "-c:a";
                    strArr[6] = "copy";
                    strArr[7] = "-preset";
                    strArr[8] = "ultrafast";
                    stringBuilder = new StringBuilder();
                    stringBuilder.append(absolutePath);
                    stringBuilder.append(stringBuilder2);
                    strArr[9] = AppHelpers.concat(stringBuilder.toString(), ".mkv");
                    stringBuilder3 = new StringBuilder();
                    stringBuilder3.append(absolutePath);
                    stringBuilder3.append(stringBuilder2);
                    stringBuilder3.append(".mkv");
                    Ve_VideoConveterActivity.this.outputPath = stringBuilder3.toString();
                } else if (Ve_VideoConveterActivity.this.selectedFormat == 3) {
                    strArr = new String[10];
                    strArr[0] = "-y";
                    strArr[1] = "-i";
                    strArr[2] = Ve_VideoConveterActivity.this.filePath;
                    strArr[3] = "-c:v";
                    strArr[4] = "libx264";
                    strArr[5] = "-c:a";
                    strArr[6] = "copy";
                    strArr[7] = "-preset";
                    strArr[8] = "ultrafast";
                    StringBuilder stringBuilder4 = new StringBuilder();
                    stringBuilder4.append(absolutePath);
                    stringBuilder4.append(stringBuilder2);
                    strArr[9] = AppHelpers.concat(stringBuilder4.toString(), ".flv");
                    stringBuilder = new StringBuilder();
                    stringBuilder.append(absolutePath);
                    stringBuilder.append(stringBuilder2);
                    Ve_VideoConveterActivity.this.outputPath = AppHelpers.concat(stringBuilder.toString(), ".flv");
                } else {
                    strArr = new String[10];
                    strArr[0] = "-y";
                    strArr[1] = "-i";
                    strArr[2] = Ve_VideoConveterActivity.this.filePath;
                    strArr[3] = "-c:v";
                    strArr[4] = "libx264";
                    strArr[5] = "-c:a";
                    strArr[6] = "copy";
                    strArr[7] = "-preset";
                    strArr[8] = "ultrafast";
                    stringBuilder = new StringBuilder();
                    stringBuilder.append(absolutePath);
                    stringBuilder.append(stringBuilder2);
                    strArr[9] = AppHelpers.concat(stringBuilder.toString(), ".mp4");
                    stringBuilder3 = new StringBuilder();
                    stringBuilder3.append(absolutePath);
                    stringBuilder3.append(stringBuilder2);
                    stringBuilder3.append(".mp4");
                    Ve_VideoConveterActivity.this.outputPath = stringBuilder3.toString();
                }
                // A fresh converter and dialog are made on each tap, and the dialog is shown
                // before the worker thread starts.
                Ve_VideoConveterActivity.this.converter = new LoadJNI();
                Ve_VideoConveterActivity.this.progressDialog = new ProgressHolder();
                Ve_VideoConveterActivity.this.progressDialog.show(Ve_VideoConveterActivity.this.getSupportFragmentManager(), "");
                // Copied into a final local because strArr is assigned in several branches, so the
                // anonymous Thread cannot capture it directly.
                final String[] strArr2 = strArr;
                new Thread() {
                    public void run() {
                        Log.d("ffmpeg4android", "Worker started");
                        try {
                            StringBuilder stringBuilder = new StringBuilder();
                            // The log path sits in the app's private files directory, the same
                            // directory passed to run as its second argument.
                            stringBuilder.append(Ve_VideoConveterActivity.this.getFilesDir());
                            stringBuilder.append("/");
                            String absolutePath = stringBuilder.toString();
                            stringBuilder = new StringBuilder();
                            stringBuilder.append(absolutePath);
                            stringBuilder.append("vk.log");
                            Ve_VideoConveterActivity.this.logPath = stringBuilder.toString();
                            try {
                                // Runs on this worker thread, not the main thread. An
                                // ExecutionException skips the log copy and reports failure with
                                // message 1.
                                Ve_VideoConveterActivity.this.converter.run(strArr2, Ve_VideoConveterActivity.this.getFilesDir().getAbsolutePath() + "/", Ve_VideoConveterActivity.this);
                                // Copies the log into the folder that holds the source video. If
                                // this throws, the outer catch sends message 1 even though the
                                // conversion itself returned.
                                FileUtils.copyFileToFolder(Ve_VideoConveterActivity.this.logPath, new File(Ve_VideoConveterActivity.this.filePath).getParentFile().getAbsolutePath());
                            } catch (ExecutionException e) {
                                e.printStackTrace();
                                Ve_VideoConveterActivity.this.handler.sendEmptyMessage(1);
                                return;
                            }
                            // Message 0 is sent after a completed run, and message 1 after a
                            // failed one, so the dialog is dismissed and the activity finishes in
                            // both cases.
                            Ve_VideoConveterActivity.this.handler.sendEmptyMessage(0);
                        } catch (Exception e) {
                            Log.e("threadmessage", "Conversion failed", e);
                            Ve_VideoConveterActivity.this.handler.sendEmptyMessage(1);
                        }
                    }
                }.start();
            }
        });
        this.format1Layout.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                // Tile 1 takes the id of the first offered format; for an mp4 input that is 1,
                // AVI. The backgrounds are then swapped to mark the tapped tile.
                Ve_VideoConveterActivity.this.selectedFormat = Ve_VideoConveterActivity.this.formats.get(0).formatId;
                Ve_VideoConveterActivity.this.format1Layout.setBackgroundResource(R.drawable.ic_convert1);
                Ve_VideoConveterActivity.this.format2Layout.setBackgroundResource(R.drawable.ic_convert2);
                Ve_VideoConveterActivity.this.format3Layout.setBackgroundResource(R.drawable.ic_convert3);
            }
        });
        this.format2Layout.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                // Tile 2 takes the second offered id; for an mp4 input that is 2, MKV.
                Ve_VideoConveterActivity.this.selectedFormat = Ve_VideoConveterActivity.this.formats.get(1).formatId;
                Ve_VideoConveterActivity.this.format1Layout.setBackgroundResource(R.drawable.ic_convert1_1);
                Ve_VideoConveterActivity.this.format2Layout.setBackgroundResource(R.drawable.ic_convert2_1);
                Ve_VideoConveterActivity.this.format3Layout.setBackgroundResource(R.drawable.ic_convert3);
            }
        });
        this.format3Layout.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                // Tile 3 takes the third offered id; for an mp4 input that is 3, FLV.
                Ve_VideoConveterActivity.this.selectedFormat = Ve_VideoConveterActivity.this.formats.get(2).formatId;
                Ve_VideoConveterActivity.this.format1Layout.setBackgroundResource(R.drawable.ic_convert1_1);
                Ve_VideoConveterActivity.this.format2Layout.setBackgroundResource(R.drawable.ic_convert2);
                Ve_VideoConveterActivity.this.format3Layout.setBackgroundResource(R.drawable.ic_convert3_1);
            }
        });
    }

    /**
     * Built with the no-argument Handler constructor during field initialisation, so it is bound
     * to the looper of the thread creating the activity. The worker's sendEmptyMessage calls are
     * therefore handled on that thread, where the dialog and finish may be touched.
     */
    public Handler handler = new Handler() {
        @Override
        public final void handleMessage(Message message) {
            Log.i("ffmpeg4android", "Handler got message");
            if (Ve_VideoConveterActivity.this.progressDialog != null && Ve_VideoConveterActivity.this.progressDialog.isAdded()) {
                Ve_VideoConveterActivity.this.progressDialog.dismiss();
                // A what of -1 is treated as a cancel: fExit is called on the converter before the
                // result is set.
                if (message.what == -1) {
                    Log.i("ffmpeg4android", "Got cancel message, calling fexit");
                    LoadJNI load = Ve_VideoConveterActivity.this.converter;
                    load.fExit(Ve_VideoConveterActivity.this.getApplicationContext());
                }
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(" ===== >>>>>>>>> ");
                stringBuilder.append(Ve_VideoConveterActivity.this.outputPath);
                System.out.println(stringBuilder.toString());
                // -1 is Activity.RESULT_OK. It is returned with the "OutputPath" extra on both the
                // normal path and the cancel path. A what of 1 marks a failed run and returns
                // RESULT_CANCELED instead.
                Ve_VideoConveterActivity.this.setResult(message.what == 1 ? RESULT_CANCELED : -1, Ve_VideoConveterActivity.this.getIntent().putExtra("OutputPath", Ve_VideoConveterActivity.this.outputPath));
                // finish is reached only inside the dialog check above. The result data is the
                // launching intent itself, with the OutputPath extra added.
                Ve_VideoConveterActivity.this.finish();
            }
        }
    };

}
