/*
 * Holds the database file name, the schema version, and the table and column names shared by the
 * helper, reader and facade.
 */
package com.allafen.gallery.opensubtitlelibrary.Module.Models.downloadSubtitles.database;

public class MovieInfoContract {
    private MovieInfoContract() {}

    public static final String DATABASE_NAME = "moviesInfo.db";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade with the version stored in the file.
     */
    public static final int DATABASE_VERSION = 2;

    /**
     * These abstract inner classes work as namespaces; their constants are used without any
     * instance.
     */
    public abstract class Movies {
        public final static String TABLE_NAME = "Movies";
        public final static String MOVIE_ID = "movieId";
        public final static String MOVIE_HASH = "movieHash";
        public final static String LAST_POSITION = "lastPosition";

    }

    public abstract class Subtitles {
        public final static String TABLE_NAME = "Subtitles";
        public final static String SUBTITLE_ID = "subtitleId";
        public final static String SUBTITLE_ENCODING = "subtitleEncoding";
        public final static String SUBTITLE_SERVER_ID = "subtitleServerId";
        public final static String SUBTITLE_LANG_ISO = "subtitleLanguageISO";
        /**
         * Same column name as Movies.MOVIE_ID; saveSubtitle fills it with the Movies row id found
         * for the hash.
         */
        public final static String MOVIE_ID = "movieId";
        public final static String SUBTITLE_NAME = "subtitleFileName";
    }
    public abstract class MoviesAccess{
        public final static String TABLE_NAME = "MovieAccess";
        public final static String ACCESS_ID =  "AccessId";
        public final static String MOVIE_PATH = "MoviePath";
        public final static String MOVIE_NAME = "MovieName";
        public final static String LAST_OPENED_TIME = "LastOpenedTime";

    }
}
