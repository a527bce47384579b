package media;

import android.net.Uri;

/**
 * One media file picked for a share, delete, trash or move: its MediaStore row id, its file path,
 * its type (0 image, 1 video) and, where known, its content URI.
 */
public class Album {
    public long id;
    public String path;
    public int type;
    public Uri uri;

    public Album(long id, String path, int type) {
        this(id, path, type, null);
    }

    public Album(long id, String path, int type, Uri uri) {
        this.id = id;
        this.path = path;
        this.type = type;
        this.uri = uri;
    }
}
