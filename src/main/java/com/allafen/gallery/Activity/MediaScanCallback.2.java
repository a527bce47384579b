package com.allafen.gallery.Activity;

import app.decor.ResultCallback;

// Callback class to handle the result of media scanning
 public final class MediaScanCallback implements ResultCallback {
    /**
     * Scan failures are only printed, and completion is ignored.
     */
    @Override
    public final void onFailure(String string) {
        System.out.println("====>>>> MediaScan ===>>> " + string);
    }

    @Override
    public final void onComplete() {
    }
}
