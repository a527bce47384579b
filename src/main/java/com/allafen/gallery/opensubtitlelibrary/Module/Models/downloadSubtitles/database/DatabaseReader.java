/*
 * Looks up a Movies row id by hash on the database handle passed in at construction.
 */
package com.allafen.gallery.opensubtitlelibrary.Module.Models.downloadSubtitles.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class DatabaseReader {
    public final SQLiteDatabase database;

    public DatabaseReader(SQLiteDatabase database) {
        this.database = database;
    }

    public final int getMovieId(String movieHash) {
        // -1 means no match: both a null hash and a hash with no row return it.
        if(movieHash == null) return -1;

        String[] whatToSelect = new String[] { MovieInfoContract.Movies.MOVIE_ID };
        String whereClause = MovieInfoContract.Movies.MOVIE_HASH + "=?";

        Cursor cursor = database.query(MovieInfoContract.Movies.TABLE_NAME, whatToSelect, whereClause, new String[] {movieHash}, null, null, null);
        int movieId = -1;
        // The hash column is not unique, so if several rows share a hash only the first is read.
        if(cursor.moveToFirst()) {
            movieId = cursor.getInt(cursor.getColumnIndex(MovieInfoContract.Movies.MOVIE_ID));
        }

        cursor.close();
        return movieId;
    }
}
