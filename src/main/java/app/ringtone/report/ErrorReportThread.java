/*
 * Thread whose run only calls finish on the given activity; ErrorReportClickListener and
 * ErrorDeclineClickListener start it.
 */
package app.ringtone.report;

import com.allafen.gallery.RingtoneMaker.RingdroidEditActivity;

public final class ErrorReportThread extends Thread {
        public final RingdroidEditActivity activity;

        public ErrorReportThread( RingdroidEditActivity act) {
            this.activity = act;
        }

        @Override
        public final  void run() {
            this.activity.finish();
        }
    }
