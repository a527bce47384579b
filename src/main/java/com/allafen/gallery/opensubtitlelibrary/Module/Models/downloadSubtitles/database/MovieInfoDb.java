/*
 * Pairs a string with the subtitle list built by loadMovieInfo; the list passed in is stored as
 * is, not copied.
 */
package com.allafen.gallery.opensubtitlelibrary.Module.Models.downloadSubtitles.database;

import com.allafen.gallery.opensubtitlelibrary.Module.Models.DbSubtitle;

import java.util.ArrayList;
import java.util.List;

public class MovieInfoDb {
    public final String movieHash;
    public final List<DbSubtitle> subtitles;

    public MovieInfoDb(String movieHash, ArrayList<DbSubtitle> subtitles) {
        this.movieHash = movieHash;
        this.subtitles = subtitles;
    }
}
