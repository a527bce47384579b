/*
 * Runnable that sets the static MyApplication.adsEnabled flag to true.
 */
package app.gallery.ui;

import com.allafen.gallery.MyApplication;

public final class BreakFlagSetter implements Runnable {
    @Override
    public final void run() {
        MyApplication.adsEnabled = true;
    }
}
