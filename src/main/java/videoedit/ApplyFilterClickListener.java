/*
 * Starts exporting the current video with a filter when clicked. It pauses playback, builds a
 * timestamped output file in the app's Movies folder under external storage, shows progress UI,
 * and runs a VideoEncoder task on a single-thread executor. Progress and completion reach the
 * activity through a ProcessFailedListener, which also holds the output path.
 */
package videoedit;

import android.os.Environment;
import android.view.View;

import codec.EncodeTask;
import codec.VideoEncoder;

import com.allafen.gallery.R;
import com.allafen.gallery.VideoEditer.Ve_PlayerActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Executors;

import app.dialog.ProgressDialogFragment;

public final class ApplyFilterClickListener implements View.OnClickListener {
    public final Ve_PlayerActivity activity;

    public ApplyFilterClickListener(Ve_PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Ve_PlayerActivity ve_PlayerActivity = this.activity;
        // Clicks do nothing while defaultFilter is null.
        if (ve_PlayerActivity.defaultFilter != null) {
            ve_PlayerActivity.player.setPlayWhenReady(false);
            File file = new File(Environment.getExternalStorageDirectory(), "Android/Media/com.allafen.gallery/Movies");
            if (!file.exists()) {
                file.mkdirs();
                file.mkdir();
            }
            // The file name is a yyyyMM_dd-HHmmss timestamp followed by filter_apply.mp4, so
            // exports started in different seconds get different files.
            String str = file.getAbsolutePath() + "/" + new SimpleDateFormat("yyyyMM_dd-HHmmss").format(new Date()) + "filter_apply.mp4";
            ProgressDialogFragment progressDialog = new ProgressDialogFragment();
            progressDialog.show(ve_PlayerActivity.getFragmentManager(), "");
            ve_PlayerActivity.findViewById(R.id.rl_progress).setVisibility(View.VISIBLE);
            VideoEncoder videoEncoder = new VideoEncoder(Ve_PlayerActivity.videoPath, str);
            videoEncoder.threads = 2;
            videoEncoder.filter = ve_PlayerActivity.currentFilter;
            videoEncoder.listener = new ProcessFailedListener(ve_PlayerActivity, progressDialog, str);
            // An executor is created only if the encoder does not already have one.
            if (videoEncoder.executor == null) {
                videoEncoder.executor = Executors.newSingleThreadExecutor();
            }
            videoEncoder.executor.execute(new EncodeTask(videoEncoder));
        }
    }
}
