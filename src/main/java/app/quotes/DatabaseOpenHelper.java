package app.quotes;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;

/**
 * Opens the ready-made quotes database, quotes_pro.db, from the folder it was downloaded to (its
 * table "quotes" has id, quotes, author and isfavorite). Nothing is created or migrated here: the
 * file comes whole from the content server.
 */
public class DatabaseOpenHelper extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "quotes_pro.db";

    public DatabaseOpenHelper(Context context, String directory) {
        // An absolute name makes the context open the file in that folder, not in databases/.
        super(context, new File(directory, DATABASE_NAME).getAbsolutePath(), null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
