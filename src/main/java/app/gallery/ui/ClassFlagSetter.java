/*
 * Runnable that sets the static MyApplication.analyticsEnabled flag to true.
 */
package app.gallery.ui;

import com.allafen.gallery.MyApplication;

public final class ClassFlagSetter implements Runnable {
    @Override
    public final void run() {
        MyApplication.analyticsEnabled = true;
    }
}
