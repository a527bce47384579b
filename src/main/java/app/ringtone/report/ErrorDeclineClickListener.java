/*
 * Dialog button handler that stores 2 under err_server_allowed, commits it, starts an
 * ErrorReportThread on the activity and then finishes the activity on the calling thread.
 */
package app.ringtone.report;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.util.Log;

import com.allafen.gallery.RingtoneMaker.RingdroidEditActivity;

public final class ErrorDeclineClickListener implements DialogInterface.OnClickListener {
        public final RingdroidEditActivity activity;
        public final SharedPreferences.Editor editor;

        public ErrorDeclineClickListener(RingdroidEditActivity act, SharedPreferences.Editor editor, final String message, final  Exception exception) {
            this.activity = act;
            this.editor = editor;
        }

        @Override
        public final  void onClick( DialogInterface dialog, int which) {
            this.editor.putInt("err_server_allowed", 2);
            // Commit happens before the thread starts, so the stored 2 is saved before the thread
            // runs.
            this.editor.commit();
            Log.i("Ringdroid", "sendErrToServerAndFinish");
            // start returns at once, so the finish below runs without waiting for the thread.
            new ErrorReportThread(this.activity).start();
            Log.i("Ringdroid", "sendErrToServerAndFinish calling finish");
            this.activity.finish();
        }
    }
