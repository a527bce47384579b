/*
 * When run, starts the flipping of CollectionDataActivity's scroll layout; any exception is caught
 * and only its stack trace printed.
 */
package com.allafen.gallery.Activity;

public final class FlipperStartRunnable implements Runnable {
    public final CollectionDataActivity activity;

    public FlipperStartRunnable(CollectionDataActivity owner) {
        this.activity = owner;
    }

    @Override
    public final void run() {
        try {
            activity.scrollLayout.startFlipping();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
