/*
 * Logs media scan failures to standard output with a fixed prefix and ignores successful
 * completion.
 */
package com.allafen.gallery.Activity;

import app.decor.ResultCallback;

public final class MediaScanCallback implements ResultCallback {
    @Override
    public final void onComplete() {
    }

    @Override
    public final void onFailure(String error) {
        System.out.println("====>>>> MediaScan ===>>> " + error);
    }
}
