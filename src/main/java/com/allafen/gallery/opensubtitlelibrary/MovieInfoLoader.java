package com.allafen.gallery.opensubtitlelibrary;

import android.content.Context;
import android.os.Looper;

import com.allafen.gallery.opensubtitlelibrary.Module.Models.downloadSubtitles.database.MovieInfoDb;

import loader.BaseLoader;
import loader.ContentLoader;

/**
 * Loader that keeps its latest result and hands it to the callback only while started.
 */
public class MovieInfoLoader extends BaseLoader<MovieInfoDb> {
    public final String searchQuery;
    public MovieInfoDb movieInfo;

    public MovieInfoLoader(Context context, String searchQuery) {
        super(context);
        this.searchQuery = searchQuery;
    }

    @Override
    public final void deliverResult(MovieInfoDb movieInfo) {
        // Stored before the started check, so a result that arrives while stopped is still kept.
        this.movieInfo = movieInfo;
        if (started) {
            ContentLoader.LoaderCallback<MovieInfoDb> callback = this.callback;
            if (callback != null) {
                // The callback must be a ResultCallback. Any other implementation throws
                // ClassCastException here.
                loadermanager.LoaderRegistry.ResultCallback<MovieInfoDb> resultCallback = (loadermanager.LoaderRegistry.ResultCallback) callback;
                // Set the result directly on the main thread, post it from any other thread
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    resultCallback.setResult(movieInfo);
                } else {
                    resultCallback.postResult(movieInfo);
                }
            }
        }
    }

}
