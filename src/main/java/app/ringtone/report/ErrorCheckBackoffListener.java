/*
 * Dialog button handler that stores a threshold under err_server_check, logs that value, commits
 * it and finishes the activity.
 */
package app.ringtone.report;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.util.Log;

import com.allafen.gallery.RingtoneMaker.RingdroidEditActivity;

public final class ErrorCheckBackoffListener implements DialogInterface.OnClickListener {
        public final RingdroidEditActivity activity;
        public final SharedPreferences.Editor editor;
        public final int errorCount;

        public ErrorCheckBackoffListener(RingdroidEditActivity act, SharedPreferences.Editor editor, int errorCount) {
            this.activity = act;
            this.editor = editor;
            this.errorCount = errorCount;
        }

        @Override
        public final void onClick( DialogInterface dialog, int which) {
            // The threshold is 1 + 2 * errorCount, so errorCount 3 stores 7; the log line uses the
            // same expression, so the logged and stored values agree.
            this.editor.putInt("err_server_check", 1 + 2 * this.errorCount);
            Log.i("Ringdroid", "Won\'t check again until " + (1 + 2 * this.errorCount) + " errors.");
            // Committed synchronously before finish, so the value is saved before the activity
            // closes.
            this.editor.commit();
            this.activity.finish();
        }
    }
