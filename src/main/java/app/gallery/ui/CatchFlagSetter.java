/*
 * Runnable that sets the static MyApplication.notificationsEnabled flag to true.
 */
package app.gallery.ui;

import com.allafen.gallery.MyApplication;

public final class CatchFlagSetter implements Runnable {
    @Override
    public final void run() {
        MyApplication.notificationsEnabled = true;
    }
}
