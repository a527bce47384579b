/*
 * Dialog button handler that starts an ErrorReportThread on the activity and then finishes the
 * activity on the calling thread, without touching preferences.
 */
package app.ringtone.report;

import android.content.DialogInterface;
import android.util.Log;

import com.allafen.gallery.RingtoneMaker.RingdroidEditActivity;

public final class ErrorReportClickListener implements DialogInterface.OnClickListener {
        public final RingdroidEditActivity activity;

        public ErrorReportClickListener( RingdroidEditActivity act, String message, Exception exception) {
            this.activity = act;
        }

        @Override
        public final void onClick( DialogInterface dialog, int which) {
            Log.i("Ringdroid", "sendErrToServerAndFinish");
            // start returns immediately, so the finish below does not wait for the thread to run.
            new ErrorReportThread(this.activity).start();
            Log.i("Ringdroid", "sendErrToServerAndFinish calling finish");
            this.activity.finish();
        }
    }
