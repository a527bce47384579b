/*
 * Ignores every result: both callbacks have empty bodies, so completion and failure messages are
 * dropped.
 */
package com.allafen.gallery.Activity;

import app.decor.ResultCallback;

public final class UnhideListenerImpl implements ResultCallback {


    @Override
    public final void onComplete() {
    }

    @Override
    public final void onFailure(String str) {
    }
}
