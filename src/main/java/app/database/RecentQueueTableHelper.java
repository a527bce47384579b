package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The video player's recent queue: one row per played video with its path and duration (ms, as
 * text); the newest row has the highest _id.
 */
public final class RecentQueueTableHelper extends SQLiteOpenHelper {

    public RecentQueueTableHelper(Context context) {
        super(context, "RecentQueue.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE RecentQueue (_id INTEGER PRIMARY KEY AUTOINCREMENT, path TEXT, duration TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS RecentQueue");
        onCreate(db);
    }

    /** Moves the path to the top of the queue. */
    public void addPath(String path, long duration) {
        deletePath(path);
        ContentValues values = new ContentValues();
        values.put("path", path);
        values.put("duration", String.valueOf(duration));
        getWritableDatabase().insert("RecentQueue", null, values);
    }

    public void deletePath(String path) {
        getWritableDatabase().delete("RecentQueue", "path = ?", new String[]{path});
    }
}
