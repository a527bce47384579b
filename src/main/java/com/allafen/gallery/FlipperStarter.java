package com.allafen.gallery;

public final class FlipperStarter implements Runnable {

    public final MainActivity.FlipperHolder holder;

    public FlipperStarter(MainActivity.FlipperHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        // Any exception from starting the flipper is printed and swallowed instead of being passed
        // on.
        try {
            this.holder.activity.scrollLayout.startFlipping();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

}
