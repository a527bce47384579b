/*
 * Runnable that starts flipping the activity's scroll layout and prints the stack trace of any
 * exception instead of letting it propagate.
 */
package com.allafen.gallery;

public final class FlipperStarter implements Runnable {

    public final MainActivity activity;

    public FlipperStarter(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            this.activity.scrollLayout.startFlipping();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

}
