/*
 * Thread whose run calls finish on the given RingdroidEditActivity, from whichever thread starts
 * it.
 */
package app.ringtone.report;

import com.allafen.gallery.RingtoneMaker.RingdroidEditActivity;

public final class ActivityFinishThread extends Thread {
        public final RingdroidEditActivity activity;

        public ActivityFinishThread(RingdroidEditActivity act) {
            this.activity = act;
        }

        @Override
        public final  void run() {
            this.activity.finish();
        }
    }
