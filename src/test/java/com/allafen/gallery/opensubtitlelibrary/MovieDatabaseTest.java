/*
 * Checks the subtitle cache's lookup by movie hash. A row with movie id 42 and a 16-hex-digit hash
 * is inserted straight into the helper's database. A DatabaseReader on that database must then
 * return 42 for that hash, and -1 both for a hash that was never stored and for null.
 */
package com.allafen.gallery.opensubtitlelibrary;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;


import com.allafen.gallery.opensubtitlelibrary.Module.Models.downloadSubtitles.database.DatabaseMoviesSqlHelper;
import com.allafen.gallery.opensubtitlelibrary.Module.Models.downloadSubtitles.database.DatabaseReader;
import com.allafen.gallery.opensubtitlelibrary.Module.Models.downloadSubtitles.database.MovieInfoContract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The subtitle cache finds a movie by the hash it was stored under. */
@RunWith(RobolectricTestRunner.class)
public class MovieDatabaseTest {
    @Test
    public void storedMovieIsFoundByItsHash() {
        SQLiteDatabase db = new DatabaseMoviesSqlHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        ContentValues movie = new ContentValues();
        movie.put(MovieInfoContract.Movies.MOVIE_ID, 42);
        movie.put(MovieInfoContract.Movies.MOVIE_HASH, "8e245d9679d31e12");
        // Only the id and hash columns are filled; the lookup needs nothing else.
        db.insert(MovieInfoContract.Movies.TABLE_NAME, null, movie);

        DatabaseReader reader = new DatabaseReader(db);
        assertEquals(42, reader.getMovieId("8e245d9679d31e12"));
        // An unknown hash gives -1 instead of throwing, and so does a null one.
        assertEquals(-1, reader.getMovieId("0000000000000000"));
        assertEquals(-1, reader.getMovieId(null));
    }
}
