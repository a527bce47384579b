/*
 * Holds the movie file name it was constructed with in a public immutable field for other code to
 * read.
 */
package com.allafen.gallery.opensubtitlelibrary.Module.Models;

import com.allafen.gallery.opensubtitlelibrary.Module.Models.downloadSubtitles.database.DatabaseReader;

public class MovieInformationExtractor {

    public final String movieFileName;

    public MovieInformationExtractor(DatabaseReader databaseReader, String movieFileName) {
        this.movieFileName = movieFileName;

    }
}
