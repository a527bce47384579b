/*
 * Stores object names found in images in a face table and an object table keyed by image id, plus
 * a media table of ids read by row number. openDatabase must run first, since every other method
 * works through the public database field it fills; deleteObject and deleteFace close that handle,
 * so openDatabase is needed again after either of them. Inserts and deletes catch their errors and
 * print stack traces, and most reads return an empty list, 0 or the rows read so far instead of
 * throwing.
 */
package app.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseLockedException;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public final class ObjectDatabase extends SQLiteOpenHelper {

    /**
     * Null until openDatabase succeeds; shared by every method, and closed by deleteObject and
     * deleteFace.
     */
    public SQLiteDatabase database;

    public ObjectDatabase(Context context) {
        // A plain file name puts the database in the app's default database directory; at version
        // 1 onCreate runs the first time a database is requested.
        super(context, "ObjectDetectDB.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Each id is an INTEGER PRIMARY KEY, so SQLite assigns it on insert; the type name LONG
        // contains no INT, so imageID and mediaId get NUMERIC affinity rather than INTEGER.
        db.execSQL("CREATE TABLE " + "FaceTable" + "(id INTEGER PRIMARY KEY" + "," + "obj_name TEXT" + "," + "imageID LONG" + ")");
        db.execSQL("CREATE TABLE " + "MediaTable" + "(id INTEGER PRIMARY KEY" + "," + "mediaId LONG" + ")");
        db.execSQL("CREATE TABLE " + "ObjectTable" + "(id INTEGER PRIMARY KEY" + "," + "obj_name TEXT" + "," + "imageID LONG" + ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Dropping all three tables discards every stored name and media id before onCreate
        // rebuilds the empty schema.
        db.execSQL("DROP TABLE IF EXISTS FaceTable");
        db.execSQL("DROP TABLE IF EXISTS MediaTable");
        db.execSQL("DROP TABLE IF EXISTS ObjectTable");


        onCreate(db);
    }


    /**
     * The first get call creates or upgrades the file through onCreate or onUpgrade; the helper
     * keeps the opened database and returns it from later calls while it stays open. If a call
     * throws, the field keeps its previous value.
     */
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

    public void insertFace(String obj_name, long imageID) {
        try {
            // The lookup keeps imageID unique among rows added here: a second call for image 7
            // finds the first row and inserts nothing, even with a different name.
            String selectQuery = "SELECT  imageID FROM FaceTable WHERE imageID = " + imageID;
            Cursor cursor = database.rawQuery(selectQuery, null);
            if (cursor.getCount() <= 0) {
                try {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("obj_name", obj_name);
                    contentValues.put("imageID", Long.valueOf(imageID));
                    database.insert("FaceTable", null, contentValues);
                } catch (SQLiteDatabaseLockedException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            // Reached whether or not the insert succeeded, because the inner catches absorb insert
            // errors.
            cursor.close();
        } catch (SQLiteDatabaseLockedException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteObject(long imageID) {
        try {
            // Removes every row for the image, so an image with three stored objects loses all
            // three.
            this.database.delete("ObjectTable", "imageID = ?", new String[]{String.valueOf(imageID)});
            // After this close, any later call on this object needs a fresh openDatabase first.
            this.database.close();
        } catch (SQLiteDatabaseLockedException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteFace(long imageID) {
        try {
            this.database.delete("FaceTable", "imageID = ?", new String[]{String.valueOf(imageID)});
            this.database.close();
        } catch (SQLiteDatabaseLockedException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An exception from the query itself is not caught here and reaches the caller; a failure on
     * one row only skips that row.
     */
    public ArrayList<String> getFaceNames() {
        ArrayList<String> faceNames = new ArrayList<>();
        Cursor cursor = database.rawQuery("SELECT DISTINCT obj_name FROM FaceTable", null);

        try {
            if (cursor.moveToFirst()) {
                do {
                    try {
                        // String.valueOf turns a NULL obj_name into the text "null", so such rows
                        // still appear in the list.
                        String name = String.valueOf(cursor.getString(cursor.getColumnIndex("obj_name")));
                        faceNames.add(name);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
        }
        return faceNames;
    }

    public ArrayList<String> getObjectNames() {
        ArrayList<String> faceNames = new ArrayList<>();
        try {
            Cursor cursor = database.rawQuery("SELECT DISTINCT obj_name FROM ObjectTable", null);
            if (cursor.moveToFirst()) {
                do {
                    try {
                        // Only NumberFormatException is caught per row, so any other error ends
                        // the loop and the names gathered so far are returned.
                        String name = String.valueOf(cursor.getString(cursor.getColumnIndex("obj_name")));
                        faceNames.add(name);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (SQLiteDatabaseLockedException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return faceNames;
    }

    /**
     * The argument is matched against the row id, not against mediaId.
     */
    public long getMediaId(int i) {
        long faceNames = 0;
        try {
            String selectQuery = "SELECT  mediaId FROM MediaTable WHERE id = " + i;
            Cursor cursor = database.rawQuery(selectQuery, null);
            try {
                // With no matching row moveToFirst returns false and getLong throws, which the
                // outer catch turns into the starting value 0; a result of 0 therefore means a
                // missing row or a failure.
                cursor.moveToFirst();
                faceNames = cursor.getLong(cursor.getColumnIndex("mediaId"));
            } finally {
                cursor.close();
            }

        } catch (Exception e) {
            e.printStackTrace();

        }
        return faceNames;
    }

    public int getMediaCount() {
        // The try-with-resources closes the cursor on both paths; an empty table and a failed
        // query both give 0.
        try (Cursor cursor = database.rawQuery("SELECT  * FROM MediaTable", null)) {
            return cursor.getCount();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Counts the MediaTable rows with this id: 1 while the id names an image still to scan, 0 once
     * a scan has moved past the last row. Returns 0 on any failure.
     */
    public int countItems(int id) {
        try (Cursor cursor = database.rawQuery("SELECT id FROM MediaTable WHERE id = ?", new String[]{String.valueOf(id)})) {
            return cursor.getCount();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * LIKE with % on both sides matches names that contain the text anywhere, so "cat" also
     * matches "bobcat"; SQLite's LIKE ignores case for ASCII letters, and a % or _ inside the name
     * acts as a wildcard. An image appears once for each matching row.
     */
    public ArrayList<Long> getImageIdsByFaceName(String obj_name) {
        ArrayList<Long> image_id = new ArrayList<>();
        // The name is bound as an argument so quotes in it cannot break the query.
        String selectQuery = "SELECT imageID FROM FaceTable WHERE obj_name LIKE ?";
        Cursor cursor = database.rawQuery(selectQuery, new String[]{"%" + obj_name + "%"});
        try {
            if (cursor.moveToFirst()) {
                do {
                    try {
                        try {
                            long name = cursor.getLong(cursor.getColumnIndex("imageID"));
                            image_id.add(name);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
        }
        return image_id;
    }

    /**
     * Same matching as getImageIdsByFaceName but over ObjectTable; a query or read error returns
     * the ids collected before it.
     */
    public ArrayList<Long> getImageIdsByObjectName(String obj_name) {
        ArrayList<Long> image_id = new ArrayList<>();
        // The name is bound as an argument so quotes in it cannot break the query.
        String selectQuery = "SELECT imageID FROM ObjectTable WHERE obj_name LIKE ?";
        try {
            Cursor cursor = database.rawQuery(selectQuery, new String[]{"%" + obj_name + "%"});
            if (cursor.moveToFirst()) {
                do {
                    try {
                        try {
                            long name = cursor.getLong(cursor.getColumnIndex("imageID"));
                            image_id.add(name);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (SQLiteDatabaseLockedException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return image_id;
    }

}
