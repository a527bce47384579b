/*
 * Reads and writes movie and subtitle rows through the shared helper held in MyApplication.
 * loadMovieInfo turns the movie hash into a Movies row id with DatabaseReader, reads every
 * Subtitles row for that id into DbSubtitle objects, and pairs them with the file name from
 * MovieInformationExtractor. saveSubtitle looks up the same id and inserts one Subtitles row built
 * from a Subtitle. Both rely on a Movies row for the hash already existing, and nothing in this
 * class inserts one.
 */
package com.allafen.gallery.opensubtitlelibrary.Module.Models.downloadSubtitles.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.allafen.gallery.MyApplication;
import com.allafen.gallery.opensubtitlelibrary.Models.UserResult.Subtitle;
import com.allafen.gallery.opensubtitlelibrary.Module.Models.DbSubtitle;
import com.allafen.gallery.opensubtitlelibrary.Module.Models.MovieInformationExtractor;

import java.util.ArrayList;

public class DatabaseFacade {
    public static MovieInfoDb loadMovieInfo(String movieHash){
        SQLiteDatabase readableDatabase = MyApplication.databaseHelper.getReadableDatabase();
        DatabaseReader reader = new DatabaseReader(readableDatabase);
        MovieInformationExtractor extractor = new MovieInformationExtractor(reader, movieHash);

        // query last position
        if(movieHash != null) {
            String[] whatToSelect = new String[] {MovieInfoContract.Movies.LAST_POSITION};
            String whereClause = MovieInfoContract.Movies.MOVIE_HASH + "=?";
            Cursor cursor = readableDatabase.query(MovieInfoContract.Movies.TABLE_NAME, whatToSelect, whereClause, new String[] {movieHash}, null, null, null);

            if(cursor.moveToFirst()) {
                // the stored position is read but not used
                cursor.getInt(cursor.getColumnIndex(MovieInfoContract.Movies.LAST_POSITION));
            }
            cursor.close();
        }

        // query subtitles
        final String movieId = String.valueOf(reader.getMovieId(movieHash));
        final String[] whatToSelect = new String[] {
            MovieInfoContract.Subtitles.SUBTITLE_NAME,
            MovieInfoContract.Subtitles.SUBTITLE_SERVER_ID,
            MovieInfoContract.Subtitles.SUBTITLE_LANG_ISO,
            MovieInfoContract.Subtitles.SUBTITLE_ENCODING,
        };

        Cursor cursor = readableDatabase.query(
                MovieInfoContract.Subtitles.TABLE_NAME,
                whatToSelect,
                MovieInfoContract.Subtitles.MOVIE_ID + "=?",
                new String[] {movieId},
                null, null, null);
        ArrayList<DbSubtitle> subtitles = new ArrayList<>();
        // moveToFirst returns false on an empty result, so the do-while body only runs when there
        // is at least one row.
        if(cursor.moveToFirst()){
            do{
                DbSubtitle subtitle = new DbSubtitle(
                        cursor.getString(cursor.getColumnIndex(MovieInfoContract.Subtitles.SUBTITLE_SERVER_ID)),
                        cursor.getString(cursor.getColumnIndex(MovieInfoContract.Subtitles.SUBTITLE_LANG_ISO)),
                        cursor.getString(cursor.getColumnIndex(MovieInfoContract.Subtitles.SUBTITLE_ENCODING)),
                        cursor.getString(cursor.getColumnIndex(MovieInfoContract.Subtitles.SUBTITLE_NAME))
                );
                subtitles.add(subtitle);
            }while (cursor.moveToNext());
        }
        cursor.close();

        return new MovieInfoDb(extractor.movieFileName, subtitles);
    }

    public static void saveSubtitle(Subtitle subtitle, String movieHash) {
        // Inserts go through the writable handle, while the id lookup uses a separate readable
        // handle from the same helper.
        SQLiteDatabase database = MyApplication.databaseHelper.getWritableDatabase();
        DatabaseReader reader = new DatabaseReader(MyApplication.databaseHelper.getReadableDatabase());
        int movieId = reader.getMovieId(movieHash);

        ContentValues contentValues = new ContentValues();
        contentValues.put(MovieInfoContract.Subtitles.MOVIE_ID, movieId);
        contentValues.put(MovieInfoContract.Subtitles.SUBTITLE_NAME, subtitle.fileName);
        contentValues.put(MovieInfoContract.Subtitles.SUBTITLE_SERVER_ID, subtitle.downloadUrl);
        contentValues.put(MovieInfoContract.Subtitles.SUBTITLE_LANG_ISO, subtitle.languageName);
        contentValues.put(MovieInfoContract.Subtitles.SUBTITLE_ENCODING, subtitle.subtitleId);

        // SUBTITLE_ID is left out, so SQLite assigns the next rowid; saving the same subtitle
        // twice adds two rows, and a null field hits a NOT NULL column, so that row is not
        // inserted.
        database.insert(MovieInfoContract.Subtitles.TABLE_NAME, null, contentValues);
    }

}
