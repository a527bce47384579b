/*
 * Queries the MediaStore audio table for the entries of one bucket. countInBucket returns how many
 * rows match a bucket_id. queryAudioInBucket reads the matching rows, sorted by the user's saved
 * sorting option, into VideoInfo objects. Both methods log and swallow exceptions, returning 0 or
 * a possibly partial list instead of throwing.
 */
package app.model;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.allafen.gallery.MyApplication;

import java.io.File;
import java.util.ArrayList;

public final class AudioQuery {

    public static int countInBucket(Context context, Uri uri, String bucketId) {
        try {
            Cursor query = context.getContentResolver().query(uri, null, "bucket_id=?", new String[]{
                    bucketId
            }, null);

            // A null cursor, a cursor with no rows, or any exception all give 0; otherwise
            // getCount returns the full count without walking the rows.
            if (query == null || !query.moveToFirst()) {
                if (query != null) {
                    query.close();
                }
                return 0;
            }
            int count = query.getCount();
            query.close();
            return count;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }


    public static ArrayList<VideoInfo> queryAudioInBucket(Activity activity, String bucketId) {
        ArrayList<VideoInfo> arrayList = new ArrayList<>();
        Cursor query = null;
        try {
            // Option 0, or any value outside 1 to 5, keeps the default title ascending order;
            // option 3, for example, gives date_modified DESC, newest first.
            int sortingOption = MyApplication.getSortingOption(activity);
            String sortOrder = "title ASC";
            if (sortingOption != 0) {
                if (sortingOption == 1) {
                    sortOrder = "title DESC";
                } else if (sortingOption == 2) {
                    sortOrder = "date_modified ASC";
                } else if (sortingOption == 3) {
                    sortOrder = "date_modified DESC";
                } else if (sortingOption == 4) {
                    sortOrder = "_size ASC";
                } else if (sortingOption == 5) {
                    sortOrder = "_size DESC";
                }
            }

            // A null cursor makes the column lookups below throw; the outer catch logs it and the
            // empty list is returned.
            query = activity.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, "bucket_id=?", new String[]{
                    bucketId
            }, sortOrder);
            int bn_id = query.getColumnIndexOrThrow("bucket_display_name");
            int _id = query.getColumnIndexOrThrow("_id");
            int _data = query.getColumnIndexOrThrow("_data");
            int date_added = query.getColumnIndexOrThrow("date_added");
            int _size = query.getColumnIndexOrThrow("_size");
            int artist = query.getColumnIndexOrThrow("artist");
            int duration = query.getColumnIndexOrThrow("duration");
            int title = query.getColumnIndexOrThrow("title");
            try {
                // On an empty cursor moveToFirst returns false, but the do loop still runs once;
                // the read throws and is caught, leaving the list empty. One try covers the whole
                // loop, so the first failing row ends reading.
                query.moveToFirst();
                do {
                    String bucketName = query.getString(bn_id);
                    String path = query.getString(_data);
                    long dateAdded = query.getLong(date_added);
                    long size = query.getLong(_size);
                    // The parent directory comes from the file path, for example /a/b/song.mp3
                    // gives /a/b; a path with no parent throws and stops the loop.
                    arrayList.add(new VideoInfo(
                            query.getString(_id),
                            bucketName,
                            path,
                            new File(path).getParentFile().getAbsolutePath(),
                            dateAdded,
                            size,
                            query.getString(artist),
                            query.getLong(duration),
                            query.getString(title)
                    ));
                } while (query.moveToNext());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return arrayList;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closes the cursor on every exit where it is non-null, including the return inside
            // the try.
            if (query != null) {
                query.close();
            }
        }
        return arrayList;
    }
}
