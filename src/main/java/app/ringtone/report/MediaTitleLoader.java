/*
 * Resolves a display title and artist for an audio file path through the MediaStore. The
 * constructor seeds title from the base name, then runs loadTrackInfo, which walks the genres and
 * then looks up the audio row whose DATA matches the path, replacing title and artist from it when
 * found. Any exception from the lookup is swallowed, so title keeps whatever value was last
 * assigned.
 */
package app.ringtone.report;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public final class MediaTitleLoader {

    public Activity activity;
    public String path;

    /**
     * Genres table; loadTrackInfo reads its ids and names and builds per-genre members URIs from
     * it.
     */
    public Uri contentUri = MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI;

    public String title = "";
    public String artist = "";

    public MediaTitleLoader(final Activity activity, final String path) {
        this.activity = activity;
        this.path = path;

        title = getBaseName(path);
        try {
            loadTrackInfo();
        } catch (Exception e) {
            // the media store lookup is best effort; the base name stays as title
        }
    }

    /**
     * Returns the text between the last '/' and the last '.', e.g. "/sdcard/a/song.mp3" gives
     * "song"; a path with no '.' after its last '/' makes substring throw, and in the constructor
     * that call is outside the try.
     */
    public static String getBaseName(String path) {
        return path.substring(path.lastIndexOf('/') + 1, path.lastIndexOf('.'));
    }



    public  static String getStringOrNull(Cursor  cursor, String  columnName) {
        int idx = cursor.getColumnIndexOrThrow(columnName);
        String value = cursor.getString(idx);
        // Maps both a NULL column and an empty string to null.
        return (value == null || value.length() <= 0) ? null : value;
    }


    public final void loadTrackInfo() {
        Cursor cursor;
        HashMap<String, String> map = new HashMap<String, String>();
        String[] cols = new String[] { "_id", "name" };

        cursor = activity.getContentResolver().query(contentUri, cols, null, null, null);
        // loop thru list of genres
        cursor.moveToFirst();
        while(!cursor.isAfterLast()) {
            map.put(cursor.getString(0), cursor.getString(1));
            cursor.moveToNext();
        }
        cursor.close();

        // look up the genre that contains this file
        Set<String> keys = map.keySet();
        Iterator<String> genres = keys.iterator();
        while (genres.hasNext()) {
            String k = genres.next();
            // Builds the genre's members URI and asks it for rows whose DATA matches the path; the
            // loop stops at the first genre with a match.
            Uri membersUri = Uri.parse(contentUri.toString() + "/" + k + "/members");
            Cursor c = activity.getContentResolver().query(membersUri, new String[] { MediaStore.Audio.Genres.Members.DATA }, MediaStore.Audio.Genres.Members.DATA + " LIKE ?", new String[] { path }, null);
            if (c.getCount() != 0) {
                String name = map.get(k);
                c.close();
                break;
            }
            c.close();
        }

        Uri uri = MediaStore.Audio.Media.getContentUriForPath(path);
        cols = new String[] { MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.YEAR, MediaStore.Audio.Media.DATA
        };
        // Looks up the audio row whose DATA matches path, in the table that getContentUriForPath
        // picked for that path.
        cursor = activity.getContentResolver().query(uri, cols, MediaStore.Audio.Media.DATA + " LIKE ?", new String[] { path }, null);

        if (cursor.getCount() == 0) {
            // if not in media store use the base name as title and an empty artist
            title =  getBaseName(path);
            artist = "";
            cursor.close();
        } else {
          cursor.moveToFirst();
        title = getStringOrNull(cursor, MediaStore.Audio.Media.TITLE);
        if (title == null || title.length() == 0) {
            // use basename as backup
            title = getBaseName(path);
        }
        // artist becomes null here when the column is empty or NULL, unlike its "" default.
        artist = getStringOrNull(cursor, MediaStore.Audio.Media.ARTIST);
        String album = getStringOrNull(cursor, MediaStore.Audio.Media.ALBUM);

        Integer anInt = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.YEAR));
        int year = (anInt != null) ? anInt : 0;

        cursor.close();
      }
    }

}
