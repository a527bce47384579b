/*
 * Creates and migrates the SQLite file named in MovieInfoContract. SQLiteOpenHelper calls onCreate
 * for a new database, which builds the Movies, Subtitles and MovieAccess tables. It calls
 * onUpgrade when the stored version is below DATABASE_VERSION, and for a database older than
 * version 2 that only adds MovieAccess. Every statement uses IF NOT EXISTS, so a table that is
 * already there is left unchanged.
 */
package com.allafen.gallery.opensubtitlelibrary.Module.Models.downloadSubtitles.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DatabaseMoviesSqlHelper extends SQLiteOpenHelper {

    public DatabaseMoviesSqlHelper(Context context) {
        super(context, MovieInfoContract.DATABASE_NAME, null, MovieInfoContract.DATABASE_VERSION);
    }

    @Override
    public final void onCreate(SQLiteDatabase database) {
        try {
            database.execSQL(
                            "CREATE TABLE IF NOT EXISTS " + MovieInfoContract.Movies.TABLE_NAME + " (" +
                            MovieInfoContract.Movies.MOVIE_ID + " INTEGER PRIMARY KEY, " +
                            MovieInfoContract.Movies.MOVIE_HASH + " VARCHAR(255) NOT NULL, " +
                            MovieInfoContract.Movies.LAST_POSITION + " INTEGER" +
                            ");"
            );

            // SQLite does not enforce the VARCHAR and CHAR lengths, so longer strings are stored
            // in full; only NOT NULL is checked.
            database.execSQL(
                            "CREATE TABLE IF NOT EXISTS " + MovieInfoContract.Subtitles.TABLE_NAME + " (" +
                            MovieInfoContract.Subtitles.SUBTITLE_ID + " INTEGER PRIMARY KEY, " +
                            MovieInfoContract.Subtitles.MOVIE_ID + " INTEGER NOT NULL, " +
                            MovieInfoContract.Subtitles.SUBTITLE_SERVER_ID + " VARCHAR(32) NOT NULL, " +
                            MovieInfoContract.Subtitles.SUBTITLE_LANG_ISO + " CHAR(2) NOT NULL, " +
                            MovieInfoContract.Subtitles.SUBTITLE_ENCODING + " VARCHAR(32) NOT NULL, " +
                            MovieInfoContract.Subtitles.SUBTITLE_NAME + " VARCHAR(512) NOT NULL" +
                            ");"
            );
            // AUTOINCREMENT stops AccessId values from being reused after deletes, unlike the
            // plain rowid keys above.
            database.execSQL(
             "CREATE TABLE IF NOT EXISTS " + MovieInfoContract.MoviesAccess.TABLE_NAME + " ( " +
                            MovieInfoContract.MoviesAccess.ACCESS_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                            MovieInfoContract.MoviesAccess.MOVIE_PATH + " VARCHAR(512) NOT NULL, " +
                            MovieInfoContract.MoviesAccess.MOVIE_NAME + " VARCHAR(256) NOT NULL, "+
                            MovieInfoContract.MoviesAccess.LAST_OPENED_TIME + " INTEGER" +
                            ");"
            );
        }catch (SQLException e) {
            // A failing statement is logged and not rethrown, and the statements after it in the
            // try are skipped.
            Log.e("SQL", "Error at creating database: " + e.getMessage());
        }
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The step is guarded by the old version, so moving from 1 to 2 runs it, while a fresh
        // install goes through onCreate and never runs it.
        if (oldVersion < 2) {
                    db.execSQL(
                            "CREATE TABLE IF NOT EXISTS " + MovieInfoContract.MoviesAccess.TABLE_NAME + " ( " +
                            MovieInfoContract.MoviesAccess.ACCESS_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                            MovieInfoContract.MoviesAccess.MOVIE_PATH + " VARCHAR(512) NOT NULL, " +
                            MovieInfoContract.MoviesAccess.MOVIE_NAME + " VARCHAR(256) NOT NULL, "+
                            MovieInfoContract.MoviesAccess.LAST_OPENED_TIME + " INTEGER" +
                            ");"
             );
        }
    }
}
