/*
 * Dialog button handler that stores 1 under the err_server_allowed preference through the supplied
 * editor, then finishes the activity.
 */
package app.ringtone.report;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.allafen.gallery.RingtoneMaker.RingdroidEditActivity;

public final class ErrorAllowedClickListener implements DialogInterface.OnClickListener {
        public final RingdroidEditActivity activity;
        public final SharedPreferences.Editor editor;

        public ErrorAllowedClickListener(RingdroidEditActivity act, SharedPreferences.Editor editor) {
            this.activity = act;
            this.editor = editor;
        }

        @Override
        public final void onClick( DialogInterface dialog, int which) {
            this.editor.putInt("err_server_allowed", 1);
            // commit writes synchronously, so the flag is already saved when finish runs; any
            // other pending edits made on this shared editor are committed with it.
            this.editor.commit();
            this.activity.finish();
        }
    }
