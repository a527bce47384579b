package com.allafen.gallery.opensubtitlelibrary;

import android.content.Context;

import com.allafen.gallery.opensubtitlelibrary.Module.Models.downloadSubtitles.database.MovieInfoDb;

import androidx.loader.content.Loader;

/**
 * Loader that keeps its latest result and hands it to the callback only while started.
 */
public class MovieInfoLoader extends Loader<MovieInfoDb> {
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
        if (isStarted()) {
            // The loader manager's listener sets the result directly on the main thread and posts
            // it from any other thread.
            super.deliverResult(movieInfo);
        }
    }

}
