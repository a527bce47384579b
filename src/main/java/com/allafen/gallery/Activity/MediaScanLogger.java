/*
 * Result callback for MediaScanner that ignores success and prints any failure message to standard
 * output.
 */
package com.allafen.gallery.Activity;

import app.decor.ResultCallback;

public final class MediaScanLogger implements ResultCallback {
    @Override
    public final void onComplete() {
    }

    @Override
    public final void onFailure(String message) {
        System.out.println("====>>>> MediaScan ===>>> " + message);
    }
}
