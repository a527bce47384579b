/*
 * Builds and launches an ffmpeg crop-and-trim command for the crop activity. It reads the crop
 * rectangle and the slice seek bar's range and formats the start time and duration with
 * millisecond suffixes. It then stores a timestamped output path on the activity, shows a
 * non-cancelable progress dialog, and starts a CropWorkerThread, which runs the command off the UI
 * thread.
 */
package videoedit;

import android.graphics.Rect;
import android.os.Environment;
import android.view.View;

import app.dialog.ProgressDialogFragment;
import app.util2.AppHelpers;

import com.allafen.gallery.VideoEditer.Ve_VideoCropActivity;
import com.netcompss.loader.LoadJNI;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import com.google.android.exoplayer2.util.Util;

import util.FileTypeUtils;

public final class CropClickListener implements View.OnClickListener {
    public final Ve_VideoCropActivity activity;

    public CropClickListener(Ve_VideoCropActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Ve_VideoCropActivity ve_VideoCropActivity = this.activity;
        Rect cropRect = ve_VideoCropActivity.cropView.getCropRect();
        long leftProgress = ve_VideoCropActivity.sliceSeekBar.getLeftProgress();
        // rightProgress holds the clip duration: the right handle minus the left, in milliseconds,
        // e.g. 15,250 − 3,000 = 12,250.
        long rightProgress = ve_VideoCropActivity.sliceSeekBar.getRightProgress() - ve_VideoCropActivity.sliceSeekBar.getLeftProgress();
        String time = Util.getStringForTime(ve_VideoCropActivity.formatBuilder, ve_VideoCropActivity.formatter, leftProgress);
        String str = Util.getStringForTime(ve_VideoCropActivity.formatBuilder, ve_VideoCropActivity.formatter, rightProgress);
        // Appends the millisecond remainder as three digits, so a start of 3,000 ms gets ".000"
        // and a duration of 12,250 ms gets ".250"; Locale.US keeps the digits ASCII.
        StringBuilder m = FileTypeUtils.concatToBuilder(time, ".");
        m.append(String.format(Locale.US, "%03d", leftProgress % 1000));
        String sb = m.toString();
        StringBuilder m2 = FileTypeUtils.concatToBuilder(str, ".");
        m2.append(String.format(Locale.US, "%03d", rightProgress % 1000));
        String sb2 = m2.toString();
        File file = new File(Environment.getExternalStorageDirectory(), "Android/Media/com.allafen.gallery/Movies");
        if (!file.exists()) {
            file.mkdirs();
            file.mkdir();
        }
        String m3 = AppHelpers.concatThree("cropVideo_", new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date()), ".mp4");
        ve_VideoCropActivity.outputPath = file.getAbsolutePath() + "/" + m3;
        // Fills ffmpeg's crop filter, whose positional values are width:height:x:y, with
        // cropRect.right, bottom, left and top in that order. exact=0 lets ffmpeg round the values
        // to the chroma subsampling.
        String format = String.format("crop=%d:%d:%d:%d:exact=0", Integer.valueOf(cropRect.right), Integer.valueOf(cropRect.bottom), Integer.valueOf(cropRect.left), Integer.valueOf(cropRect.top));
        // -y overwrites an existing output, -ss placed before -i seeks in the input, and -t limits
        // the output to the computed duration.
        String[] strArr = {"-y", "-ss", sb, "-i", ve_VideoCropActivity.filePath, "-t", sb2, "-vf", format, ve_VideoCropActivity.outputPath};
        ve_VideoCropActivity.ffmpegLoader = new LoadJNI();
        ve_VideoCropActivity.playerController.updatePlayWhenReady(false);
        ProgressDialogFragment progressDialogFragment = new ProgressDialogFragment();
        ve_VideoCropActivity.progressDialog = progressDialogFragment;
        progressDialogFragment.setCancelable(false);
        ve_VideoCropActivity.progressDialog.show(ve_VideoCropActivity.getFragmentManager(), "");
        // Sets the dialog delay to five times the duration in whole seconds, e.g. 12,250 ms → 12 s
        // → 60.
        ve_VideoCropActivity.progressDialog.delayMillis = (int) (TimeUnit.MILLISECONDS.toSeconds(rightProgress) * 5);
        StringBuilder teb = new StringBuilder(" FFMT=======>>>>>>>>>>> ");
        teb.append(ve_VideoCropActivity.ffmpegLog);
        System.out.println(teb.toString());
        new CropWorkerThread(ve_VideoCropActivity, strArr).start();
    }
}
