/*
 * Dialog button handler that only finishes the given activity; it ignores dialog and which, so
 * every button it is set on behaves alike.
 */
package app.ringtone.report;

import android.content.DialogInterface;

import com.allafen.gallery.RingtoneMaker.RingdroidEditActivity;

public final class FinishClickListener implements DialogInterface.OnClickListener {
        public final RingdroidEditActivity activity;

        public FinishClickListener(RingdroidEditActivity act) {
            this.activity = act;
        }

        @Override
        public final  void onClick( DialogInterface dialog, int which) {
            this.activity.finish();
        }
    }
