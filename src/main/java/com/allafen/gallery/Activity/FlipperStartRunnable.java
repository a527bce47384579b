package com.allafen.gallery.Activity;

public final class FlipperStartRunnable implements Runnable {
    public final CollectionDataActivity.FlipperWrapper wrapper;

    public FlipperStartRunnable(CollectionDataActivity.FlipperWrapper owner) {
        this.wrapper = owner;
    }

    @Override
    public final void run() {
        // Any failure starting the flipper is printed and dropped, so the posted task cannot
        // crash.
        try {
            wrapper.outer.scrollLayout.startFlipping();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
