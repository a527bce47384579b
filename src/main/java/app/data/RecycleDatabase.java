/*
 * Keeps a list of recycled media items, each row holding a path, a type flag and a MediaStore id,
 * in a database file on shared external storage. openDatabase must run before the other methods,
 * which all use the public database field it fills. insertRecycleItem adds rows, deleteRecycleItem
 * removes them by media id, and getRecycleItems turns each row back into an ItemData with a
 * content URI. Errors are caught and printed rather than thrown.
 */
package app.data;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseLockedException;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.allafen.gallery.Models.ItemData;

import java.io.File;
import java.util.ArrayList;

public final class RecycleDatabase extends SQLiteOpenHelper {

    /**
     * Null until openDatabase succeeds; unlike in ObjectDatabase, deleting here leaves the handle
     * open.
     */
    public SQLiteDatabase database;

    public RecycleDatabase(Context context) {
        // An absolute path makes SQLiteOpenHelper open that exact file instead of one in the app's
        // private database directory, so the recycle list sits on external storage.
        super(context, new File(new File(Environment.getExternalStorageDirectory(), "Android/Media/com.allafen.gallery/.Database"), "RecycleDB.db").getAbsolutePath(), null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + "recycle" + "(id INTEGER PRIMARY KEY," + "path TEXT" + "," + "type INTEGER" + "," + "media_id LONG" + ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS recycle");
        // Repeats the onCreate statement instead of calling it, so both must change together to
        // keep the schema the same.
        db.execSQL("CREATE TABLE " + "recycle" + "(id INTEGER PRIMARY KEY," + "path TEXT" + "," + "type INTEGER" + "," + "media_id LONG" + ")");
    }

    public void openDatabase() {
        try {
            getReadableDatabase();
            getWritableDatabase();
            database = getWritableDatabase();
        } catch (SQLiteDatabaseLockedException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * No duplicate check: recycling the same media id twice stores two rows. The type follows the
     * rule in getRecycleItems, 0 for an image and any other value for a video.
     */
    public void insertRecycleItem(int type, long media_id, String path) {
        try {
            ContentValues values = new ContentValues();
            values.put("path", path);
            values.put("type", Integer.valueOf(type));
            values.put("media_id", Long.valueOf(media_id));
            this.database.insert("recycle", null, values);
            System.out.println("Database ======>>>>> " + ("INSEART INTO recycle (path,type,media_id) Values (" + path + "," + type + "," + media_id + ")"));
        } catch (SQLiteDatabaseLockedException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteRecycleItem(long media_id) {
        try {
            // Removes every row with this media id, including duplicates left by
            // insertRecycleItem.
            this.database.delete("recycle", "media_id = ?", new String[]{String.valueOf(media_id)});
        } catch (SQLiteDatabaseLockedException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ArrayList<ItemData> getRecycleItems() {
        ArrayList<ItemData> recycle_items = new ArrayList<>();
        try {
            Cursor cursor = this.database.rawQuery("SELECT * FROM recycle", null);
            try {
            if (cursor.moveToFirst()) {
                do {
                    try {
                        try {
                            Uri contentUri;
                            ItemData itemData;
                            String path = String.valueOf(cursor.getString(cursor.getColumnIndex("path")));
                            long media_id = cursor.getLong(cursor.getColumnIndex("media_id"));
                            // Type 0 picks the external images collection and any other value the
                            // videos collection; withAppendedId then adds the id as a final path
                            // segment, so media_id 42 gives the collection URI followed by "/42".
                            if (cursor.getInt(cursor.getColumnIndex("type")) == 0) {
                                contentUri = MediaStore.Images.Media.getContentUri("external");
                            } else {
                                contentUri = MediaStore.Video.Media.getContentUri("external");
                            }
                            Uri content_url = ContentUris.withAppendedId(contentUri, media_id);
                            // True exactly when the row was stored with type 0.
                            boolean z = cursor.getInt(cursor.getColumnIndex("type")) == 0;
                            itemData = new ItemData("", path, z, content_url, 0L, 0L, media_id);
                            recycle_items.add(itemData);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } while (cursor.moveToNext());
            }
            } finally {
                cursor.close();
            }
        } catch (SQLiteDatabaseLockedException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return recycle_items;
    }
}
