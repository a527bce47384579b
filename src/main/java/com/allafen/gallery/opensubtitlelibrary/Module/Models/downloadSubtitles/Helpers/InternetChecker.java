/*
 * Keeps a view and a required listener; ApiCaller reads that listener back in executeTask and runs
 * the task on it.
 */
package com.allafen.gallery.opensubtitlelibrary.Module.Models.downloadSubtitles.Helpers;

import android.view.View;

import com.allafen.gallery.opensubtitlelibrary.NoInternetSnack;

public final class InternetChecker implements NoInternetSnack.OnRetryEvent {
    public final View view;
    public OnInternetChecked listener;

    public InternetChecker(View view, OnInternetChecked listener) {
        this.view = view;
        // A null listener fails at construction with IllegalArgumentException.
        if (listener == null) {
            throw new IllegalArgumentException("on internet checked can't be null");
        }
        this.listener = listener;
    }

    public interface OnInternetChecked {
    }

}
