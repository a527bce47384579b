/*
 * Stands in for the phone's media provider (MediaStore, authority "media"), which Robolectric has
 * not got. It answers the app's MediaStore queries (images, video, audio, files) from the files
 * really present under Environment.getExternalStorageDirectory(): real _id, _data, names, bucket,
 * size, dates, duration, mime type, image size and EXIF location. Folders holding a .nomedia file,
 * hidden folders and Android/data, Android/obb are left out of the media tables as on a phone.
 * Deletes remove the files; updates of _data / _display_name / relative_path move them; openFile
 * opens them (and a frame of a video when an image is asked for, so thumbnails load).
 * Tests and the start command register it the way the host would:
 *   Robolectric.setupContentProvider(MediaStoreProvider.class, "media")
 * or ShadowContentResolver.registerProviderInternal("media", provider).
 */
package host;

import android.app.PendingIntent;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Environment;
import android.os.ParcelFileDescriptor;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class MediaStoreProvider extends ContentProvider {

    public static final String AUTHORITY = "media";

    public static final int TYPE_NONE = 0;
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_AUDIO = 2;
    public static final int TYPE_VIDEO = 3;

    /** Columns of every table, in this order; a null projection returns all of them. */
    public static final String[] COLUMNS = {
            "_id", "_data", "_display_name", "title", "mime_type", "_size", "date_added",
            "date_modified", "datetaken", "bucket_id", "bucket_display_name", "relative_path",
            "volume_name", "media_type", "width", "height", "orientation", "resolution", "duration",
            "artist", "album", "album_artist", "composer", "genre", "year", "track", "album_id",
            "artist_id", "is_music", "is_ringtone", "is_alarm", "is_notification", "is_podcast",
            "is_pending", "is_trashed", "is_favorite", "is_download", "is_drm", "latitude",
            "longitude", "description", "owner_package_name", "mini_thumb_magic", "bookmark",
            "format", "parent", "document_id", "instance_id", "bitrate", "album_key"};

    private static final Map<String, String> MIME_TYPES = new HashMap<>();

    static {
        String[][] types = {
                {"jpg", "image/jpeg"}, {"jpeg", "image/jpeg"}, {"png", "image/png"},
                {"gif", "image/gif"}, {"webp", "image/webp"}, {"bmp", "image/x-ms-bmp"},
                {"heic", "image/heic"}, {"heif", "image/heif"},
                {"mp4", "video/mp4"}, {"m4v", "video/mp4"}, {"3gp", "video/3gpp"},
                {"mkv", "video/x-matroska"}, {"webm", "video/webm"}, {"avi", "video/avi"},
                {"wmv", "video/x-ms-wmv"}, {"mov", "video/quicktime"}, {"ts", "video/mp2ts"},
                {"flv", "video/x-flv"},
                {"mp3", "audio/mpeg"}, {"wav", "audio/x-wav"}, {"ogg", "audio/ogg"},
                {"m4a", "audio/mp4"}, {"aac", "audio/aac"}, {"flac", "audio/flac"},
                {"wma", "audio/x-ms-wma"}, {"amr", "audio/amr"}, {"opus", "audio/ogg"},
                {"mid", "audio/midi"},
                {"txt", "text/plain"}, {"pdf", "application/pdf"}, {"doc", "application/msword"},
                {"docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document"},
                {"xls", "application/vnd.ms-excel"}, {"ppt", "application/vnd.ms-powerpoint"},
                {"rtf", "application/rtf"}, {"html", "text/html"}, {"zip", "application/zip"},
                {"srt", "application/x-subrip"}, {"apk", "application/vnd.android.package-archive"}};
        for (String[] type : types) {
            MIME_TYPES.put(type[0], type[1]);
        }
    }

    /** Ids stay with their path while the provider lives, as the phone's rows do. */
    private static final Map<String, Long> IDS = new ConcurrentHashMap<>();
    /**
     * Ids live only in this in-memory map, so they start again with each new provider, unlike the
     * phone's MediaStore, which keeps them in its database across restarts.
     */
    private static final AtomicLong NEXT_ID = new AtomicLong(1);
    /** Probed facts of a file (size, dimensions, duration, tags) kept while it is unchanged. */
    private static final Map<String, Object[]> PROBED = new ConcurrentHashMap<>();

    @Override
    public boolean onCreate() {
        // a new host (each test, or the start command) is a new phone: its ids start again at 1
        IDS.clear();
        NEXT_ID.set(1);
        return true;
    }

    // ---------------------------------------------------------------- files

    public static File root() {
        return Environment.getExternalStorageDirectory();
    }

    public static String mimeType(String name) {
        int dot = name.lastIndexOf('.');
        String mime = dot < 0 ? null : MIME_TYPES.get(name.substring(dot + 1).toLowerCase(Locale.ROOT));
        return mime;
    }

    public static int mediaType(String mime) {
        if (mime == null) return TYPE_NONE;
        if (mime.startsWith("image/")) return TYPE_IMAGE;
        if (mime.startsWith("audio/")) return TYPE_AUDIO;
        if (mime.startsWith("video/")) return TYPE_VIDEO;
        return TYPE_NONE;
    }

    public static long idOf(File file) {
        return IDS.computeIfAbsent(file.getAbsolutePath(), p -> NEXT_ID.getAndIncrement());
    }

    /** A file of the tree and whether the media tables may show it. */
    private static final class Entry {
        final File file;
        final boolean hidden;

        Entry(File file, boolean hidden) {
            this.file = file;
            this.hidden = hidden;
        }
    }

    private static List<Entry> walk() {
        List<Entry> entries = new ArrayList<>();
        File root = root();
        if (root != null) walk(root, root, false, entries);
        return entries;
    }

    private static void walk(File root, File dir, boolean hidden, List<Entry> out) {
        File[] children = dir.listFiles();
        if (children == null) return;
        boolean noMedia = hidden || new File(dir, ".nomedia").exists();
        for (File child : children) {
            if (child.isDirectory()) {
                String relative = relativePath(root, child).toLowerCase(Locale.ROOT);
                if (relative.equals("android/data/") || relative.equals("android/obb/")) continue;
                walk(root, child, noMedia || child.getName().startsWith("."), out);
            } else {
                // a trashed item (".trashed-<expiry>-<name>", as the phone names it) stays a media row
                out.add(new Entry(child, noMedia || child.getName().startsWith(".") && !child.getName().startsWith(".trashed-")));
            }
        }
    }

    private static String relativePath(File root, File dir) {
        String rootPath = root.getAbsolutePath();
        String path = dir.getAbsolutePath();
        String relative = path.length() > rootPath.length() ? path.substring(rootPath.length() + 1) : "";
        return relative.isEmpty() ? "" : relative + "/";
    }

    /** width, height, orientation, duration ms, artist, album, title, year, latitude, longitude */
    private static Object[] probe(File file, int type) {
        String key = file.getAbsolutePath() + "|" + file.length() + "|" + file.lastModified();
        Object[] known = PROBED.get(key);
        if (known != null) return known;
        Object[] facts = new Object[10];
        if (type == TYPE_IMAGE) {
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                if (options.outWidth > 0) {
                    facts[0] = options.outWidth;
                    facts[1] = options.outHeight;
                }
            } catch (RuntimeException ignored) {
            }
            // read from a stream: opening by name would ask this provider for the original file
            try (java.io.InputStream in = new java.io.FileInputStream(file)) {
                ExifInterface exif = new ExifInterface(in);
                int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                facts[2] = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                        : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                        : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
                float[] latLong = new float[2];
                if (exif.getLatLong(latLong)) {
                    facts[8] = (double) latLong[0];
                    facts[9] = (double) latLong[1];
                }
            } catch (Exception ignored) {
            }
        } else if (type == TYPE_AUDIO || type == TYPE_VIDEO) {
            ffprobe(file, facts);
        }
        PROBED.put(key, facts);
        return facts;
    }

    /** Duration, video size and tags as the ffprobe of the machine reads them, if there is one. */
    private static void ffprobe(File file, Object[] facts) {
        try {
            Process process = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries",
                    "format=duration:format_tags=artist,album,title,date:stream=width,height",
                    "-of", "default=noprint_wrappers=1", file.getAbsolutePath())
                    .redirectErrorStream(true).start();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    int eq = line.indexOf('=');
                    if (eq < 0) continue;
                    String name = line.substring(0, eq).toLowerCase(Locale.ROOT);
                    String value = line.substring(eq + 1).trim();
                    if (value.isEmpty() || value.equals("N/A")) continue;
                    try {
                        if (name.equals("width") && facts[0] == null) facts[0] = Integer.parseInt(value);
                        else if (name.equals("height") && facts[1] == null) facts[1] = Integer.parseInt(value);
                        else if (name.equals("duration")) facts[3] = (long) (Double.parseDouble(value) * 1000);
                        else if (name.equals("tag:artist")) facts[4] = value;
                        else if (name.equals("tag:album")) facts[5] = value;
                        else if (name.equals("tag:title")) facts[6] = value;
                        else if (name.equals("tag:date") && value.length() >= 4) facts[7] = Integer.parseInt(value.substring(0, 4));
                    } catch (NumberFormatException ignored) {
                    }
                }
            }
            process.waitFor(20, TimeUnit.SECONDS);
        } catch (Exception ignored) {
            // no ffprobe here: duration stays 0
        }
    }

    private static Object[] row(File root, Entry entry) {
        File file = entry.file;
        String name = file.getName();
        String mime = mimeType(name);
        int type = entry.hidden ? TYPE_NONE : mediaType(mime);
        Object[] facts = type == TYPE_NONE ? new Object[10] : probe(file, type);
        File parent = file.getParentFile();
        int dot = name.lastIndexOf('.');
        String title = facts[6] != null ? (String) facts[6] : (dot > 0 ? name.substring(0, dot) : name);
        long modified = file.lastModified();
        Map<String, Object> values = new HashMap<>();
        values.put("_id", idOf(file));
        values.put("_data", file.getAbsolutePath());
        values.put("_display_name", name);
        values.put("title", title);
        values.put("mime_type", mime);
        values.put("_size", file.length());
        // date_added is the file's modification time in seconds here, unlike the phone's
        // MediaStore, which records when the row was first added.
        values.put("date_added", modified / 1000);
        values.put("date_modified", modified / 1000);
        // datetaken is the modification time too, while the phone's MediaStore takes it from the
        // capture date in the file's EXIF or container metadata when there is one.
        values.put("datetaken", modified);
        values.put("bucket_id", parent.getAbsolutePath().toLowerCase(Locale.ROOT).hashCode());
        values.put("bucket_display_name", parent.getName());
        values.put("relative_path", relativePath(root, parent));
        values.put("volume_name", "external_primary");
        values.put("media_type", type);
        values.put("width", facts[0]);
        values.put("height", facts[1]);
        values.put("orientation", facts[2] != null ? facts[2] : 0);
        values.put("resolution", facts[0] != null ? facts[0] + "\u00d7" + facts[1] : null);
        values.put("duration", facts[3] != null ? facts[3] : (type == TYPE_AUDIO || type == TYPE_VIDEO ? 0L : null));
        values.put("artist", facts[4] != null ? facts[4] : (type == TYPE_AUDIO ? "<unknown>" : null));
        values.put("album", facts[5] != null ? facts[5] : parent.getName());
        values.put("year", facts[7]);
        values.put("album_key", type == TYPE_AUDIO ? android.provider.MediaStore.Audio.keyFor((String) values.get("album")) : null);
        // album_id is a hash of the lower-cased album name rather than the id of a row in an
        // albums table as on the phone.
        values.put("album_id", ((String) values.get("album")).toLowerCase(Locale.ROOT).hashCode());
        values.put("artist_id", values.get("artist") == null ? null : ((String) values.get("artist")).hashCode());
        values.put("is_music", type == TYPE_AUDIO ? 1 : 0);
        // Every flag here is 0, and is_trashed is set only from the file name, while the phone's
        // rows carry the pending, favorite and other flags that inserts, updates and favorite
        // requests set.
        for (String flag : new String[]{"is_ringtone", "is_alarm", "is_notification", "is_podcast",
                "is_pending", "is_trashed", "is_favorite", "is_download", "is_drm"}) {
            values.put(flag, 0);
        }
        values.put("is_trashed", name.startsWith(".trashed-") ? 1 : 0);
        values.put("latitude", facts[8]);
        values.put("longitude", facts[9]);
        values.put("parent", idOf(parent));
        values.put("format", 0);
        Object[] row = new Object[COLUMNS.length];
        for (int i = 0; i < COLUMNS.length; i++) {
            row[i] = values.get(COLUMNS[i]);
        }
        return row;
    }

    // ---------------------------------------------------------------- uris

    /** The media type a uri's table holds: -1 for the files table, -2 for tables kept empty. */
    private static int tableType(Uri uri) {
        List<String> segments = uri.getPathSegments();
        if (segments.size() < 2) return -2;
        String kind = segments.get(1);
        String sub = segments.size() > 2 ? segments.get(2) : "media";
        switch (kind) {
            case "images":
                return sub.equals("media") ? TYPE_IMAGE : -2;
            case "video":
                return sub.equals("media") ? TYPE_VIDEO : -2;
            // The audio albums, artists and genres sub-tables give no rows here, whereas the
            // phone's MediaStore builds them from the files' tags.
            case "audio":
                if (sub.equals("media")) return TYPE_AUDIO;
                // the members of a genre, album or artist: no tags are indexed, so none
                return -2;
            case "file":
            case "downloads":
                return -1;
            default:
                return -2;
        }
    }

    /** The row id a uri names, or -1 for a whole table. */
    private static long itemId(Uri uri) {
        List<String> segments = uri.getPathSegments();
        String last = segments.isEmpty() ? "" : segments.get(segments.size() - 1);
        boolean item = segments.size() >= 3 && (segments.get(1).equals("file") || segments.get(1).equals("downloads"))
                || segments.size() >= 4 && segments.get(2).equals("media");
        if (!item) return -1;
        try {
            return Long.parseLong(last);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static List<Object[]> rows(Uri uri) {
        int type = tableType(uri);
        List<Object[]> rows = new ArrayList<>();
        if (type == -2) return rows;
        File root = root();
        for (Entry entry : walk()) {
            if (type != -1 && (entry.hidden || mediaType(mimeType(entry.file.getName())) != type)) continue;
            // as on the phone, tables leave trashed items out; a single item's uri still finds it
            if (itemId(uri) < 0 && entry.file.getName().startsWith(".trashed-")) continue;
            rows.add(row(root, entry));
        }
        return rows;
    }

    // ---------------------------------------------------------------- query

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return query(uri, projection, selection, selectionArgs, sortOrder, null, null);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, Bundle queryArgs, CancellationSignal signal) {
        if (queryArgs == null) return query(uri, projection, null, null, null, null, null);
        String sortOrder = queryArgs.getString(ContentResolver.QUERY_ARG_SQL_SORT_ORDER);
        if (sortOrder == null && queryArgs.containsKey(ContentResolver.QUERY_ARG_SORT_COLUMNS)) {
            sortOrder = ContentResolver.createSqlSortClause(queryArgs);
        }
        String limit = queryArgs.getString(ContentResolver.QUERY_ARG_SQL_LIMIT);
        if (limit == null && queryArgs.containsKey(ContentResolver.QUERY_ARG_LIMIT)) {
            limit = queryArgs.getInt(ContentResolver.QUERY_ARG_LIMIT) + " OFFSET "
                    + queryArgs.getInt(ContentResolver.QUERY_ARG_OFFSET, 0);
        }
        return query(uri, projection, queryArgs.getString(ContentResolver.QUERY_ARG_SQL_SELECTION),
                queryArgs.getStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS), sortOrder,
                queryArgs.getString(ContentResolver.QUERY_ARG_SQL_GROUP_BY), limit);
    }

    /**
     * Loads the table's rows into an in-memory SQLite table and runs the caller's own selection,
     * order, grouping and limit on it, so SQL behaves as on the phone.
     */
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder, String groupBy, String limit) {
        List<String> segments = uri.getPathSegments();
        if (segments.size() >= 3 && segments.get(1).equals("audio") && segments.get(2).equals("genres")
                && !uri.getPath().endsWith("/members")) {
            // no genre tags are indexed: an empty list of genres
            return new MatrixCursor(projection != null ? projection : new String[]{"_id", "name"});
        }
        SQLiteDatabase db = SQLiteDatabase.create(null);
        try {
            StringBuilder create = new StringBuilder("CREATE TABLE media (");
            for (int i = 0; i < COLUMNS.length; i++) {
                String column = COLUMNS[i];
                String type = column.equals("_id") ? "INTEGER PRIMARY KEY"
                        : column.equals("latitude") || column.equals("longitude") ? "REAL"
                        : isTextColumn(column) ? "TEXT" : "INTEGER";
                create.append(i == 0 ? "" : ", ").append(column).append(' ').append(type);
            }
            db.execSQL(create.append(')').toString());
            db.beginTransaction();
            try {
                for (Object[] row : rows(uri)) {
                    ContentValues values = new ContentValues();
                    for (int i = 0; i < COLUMNS.length; i++) {
                        Object value = row[i];
                        if (value == null) values.putNull(COLUMNS[i]);
                        else if (value instanceof Long) values.put(COLUMNS[i], (Long) value);
                        else if (value instanceof Integer) values.put(COLUMNS[i], (Integer) value);
                        else if (value instanceof Double) values.put(COLUMNS[i], (Double) value);
                        else values.put(COLUMNS[i], value.toString());
                    }
                    db.insert("media", null, values);
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            StringBuilder sql = new StringBuilder("SELECT ");
            sql.append(projection == null || projection.length == 0 ? "*" : String.join(", ", projection));
            sql.append(" FROM media");
            String where = selection;
            long id = itemId(uri);
            if (id >= 0) {
                where = (where == null || where.trim().isEmpty() ? "" : "(" + where + ") AND ") + "_id = " + id;
            }
            if (where != null && !where.trim().isEmpty()) sql.append(" WHERE (").append(where).append(')');
            if (groupBy != null && !groupBy.isEmpty()) sql.append(" GROUP BY ").append(groupBy);
            if (sortOrder != null && !sortOrder.trim().isEmpty()) sql.append(" ORDER BY ").append(sortOrder);
            if (limit != null && !limit.isEmpty()) sql.append(" LIMIT ").append(limit);
            try (Cursor result = db.rawQuery(sql.toString(), selectionArgs)) {
                MatrixCursor copy = new MatrixCursor(result.getColumnNames(), result.getCount()) {
                    // as the phone's SQLite cursor: a text that is no number reads as 0, no throw
                    @Override
                    public long getLong(int column) {
                        try {
                            return super.getLong(column);
                        } catch (NumberFormatException e) {
                            return 0L;
                        }
                    }
                };
                while (result.moveToNext()) {
                    Object[] values = new Object[result.getColumnCount()];
                    for (int i = 0; i < values.length; i++) {
                        switch (result.getType(i)) {
                            case Cursor.FIELD_TYPE_INTEGER:
                                values[i] = result.getLong(i);
                                break;
                            case Cursor.FIELD_TYPE_FLOAT:
                                values[i] = result.getDouble(i);
                                break;
                            case Cursor.FIELD_TYPE_BLOB:
                                values[i] = result.getBlob(i);
                                break;
                            case Cursor.FIELD_TYPE_NULL:
                                values[i] = null;
                                break;
                            default:
                                values[i] = result.getString(i);
                        }
                    }
                    copy.addRow(values);
                }
                if (getContext() != null) copy.setNotificationUri(getContext().getContentResolver(), uri);
                return copy;
            }
        } finally {
            db.close();
        }
    }

    private static boolean isTextColumn(String column) {
        switch (column) {
            case "_data": case "_display_name": case "title": case "mime_type":
            case "bucket_display_name": case "relative_path": case "volume_name": case "resolution":
            case "artist": case "album": case "album_artist": case "composer": case "genre":
            case "description": case "owner_package_name": case "document_id": case "instance_id": case "album_key":
                return true;
            default:
                return false;
        }
    }

    /** The paths of the rows a uri and selection pick. */
    private List<File> files(Uri uri, String selection, String[] selectionArgs) {
        List<File> files = new ArrayList<>();
        try (Cursor cursor = query(uri, new String[]{"_data"}, selection, selectionArgs, null)) {
            while (cursor.moveToNext()) {
                files.add(new File(cursor.getString(0)));
            }
        }
        return files;
    }

    // ---------------------------------------------------------------- writes

    @Override
    public String getType(Uri uri) {
        if (itemId(uri) >= 0) {
            List<File> files = files(uri, null, null);
            return files.isEmpty() ? null : mimeType(files.get(0).getName());
        }
        switch (tableType(uri)) {
            case TYPE_IMAGE: return "vnd.android.cursor.dir/image";
            case TYPE_VIDEO: return "vnd.android.cursor.dir/video";
            case TYPE_AUDIO: return "vnd.android.cursor.dir/audio";
            default: return "vnd.android.cursor.dir/file";
        }
    }

    /**
     * A new row is a new file: either the _data path or relative_path + _display_name under the
     * storage root; the file is created empty when it is not there yet.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (values == null) return null;
        File file;
        if (values.getAsString("_data") != null) {
            file = new File(values.getAsString("_data"));
        } else if (values.getAsString("_display_name") != null) {
            String relative = values.getAsString("relative_path");
            if (relative == null) {
                int type = tableType(uri);
                relative = type == TYPE_IMAGE ? Environment.DIRECTORY_PICTURES
                        : type == TYPE_VIDEO ? Environment.DIRECTORY_MOVIES
                        : type == TYPE_AUDIO ? Environment.DIRECTORY_MUSIC : Environment.DIRECTORY_DOWNLOADS;
            }
            file = new File(new File(root(), relative), values.getAsString("_display_name"));
        } else {
            return null;
        }
        try {
            File parent = file.getParentFile();
            if (parent != null) parent.mkdirs();
            // An insert naming a file that already exists reuses that file, while the phone's
            // MediaStore gives the new row a unique name instead.
            if (!file.exists()) file.createNewFile();
        } catch (Exception e) {
            return null;
        }
        Uri base = itemId(uri) >= 0 ? Uri.parse(uri.toString().substring(0, uri.toString().lastIndexOf('/'))) : uri;
        Uri item = Uri.withAppendedPath(base, String.valueOf(idOf(file)));
        notifyChange(uri);
        return item;
    }

    /** Deleting a row deletes its file, as on the phone. */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = 0;
        for (File file : files(uri, selection, selectionArgs)) {
            if (file.delete()) count++;
        }
        if (count > 0) notifyChange(uri);
        return count;
    }

    /** Renames and moves follow _data, _display_name and relative_path; other values are kept by the file itself. */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        List<File> files = files(uri, selection, selectionArgs);
        // Only the path changes; values such as is_pending or is_favorite are not stored, so later
        // queries still show 0, unlike the phone, where the row keeps them.
        if (values != null) {
            for (File file : files) {
                File target = null;
                if (values.getAsString("_data") != null) {
                    target = new File(values.getAsString("_data"));
                } else if (values.getAsString("_display_name") != null || values.getAsString("relative_path") != null) {
                    File dir = values.getAsString("relative_path") != null
                            ? new File(root(), values.getAsString("relative_path")) : file.getParentFile();
                    String name = values.getAsString("_display_name") != null ? values.getAsString("_display_name") : file.getName();
                    target = new File(dir, name);
                }
                if (target != null && !target.equals(file)) {
                    target.getParentFile().mkdirs();
                    if (file.renameTo(target)) {
                        Long id = IDS.remove(file.getAbsolutePath());
                        if (id != null) IDS.put(target.getAbsolutePath(), id);
                    }
                }
            }
        }
        if (!files.isEmpty()) notifyChange(uri);
        return files.size();
    }

    private void notifyChange(Uri uri) {
        if (getContext() != null) getContext().getContentResolver().notifyChange(uri, null);
    }

    // ---------------------------------------------------------------- files and requests

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        List<File> files = files(uri, null, null);
        if (files.isEmpty()) throw new FileNotFoundException("No item at " + uri);
        return ParcelFileDescriptor.open(files.get(0), ParcelFileDescriptor.parseMode(mode));
    }

    /**
     * Thumbnails ask for "image/*": an image is opened as it is, a video gives one frame that the
     * machine's ffmpeg takes out of it.
     */
    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
        List<File> files = files(uri, null, null);
        if (files.isEmpty()) throw new FileNotFoundException("No item at " + uri);
        File file = files.get(0);
        String mime = mimeType(file.getName());
        if (mimeTypeFilter != null && mimeTypeFilter.startsWith("image/") && mediaType(mime) == TYPE_VIDEO) {
            try {
                File frame = File.createTempFile("frame", ".jpg");
                frame.deleteOnExit();
                Process process = new ProcessBuilder("ffmpeg", "-y", "-v", "error", "-i", file.getAbsolutePath(),
                        "-frames:v", "1", frame.getAbsolutePath()).redirectErrorStream(true).start();
                process.getInputStream().transferTo(java.io.OutputStream.nullOutputStream());
                process.waitFor(60, TimeUnit.SECONDS);
                if (frame.length() > 0) {
                    return new AssetFileDescriptor(ParcelFileDescriptor.open(frame, ParcelFileDescriptor.MODE_READ_ONLY), 0, AssetFileDescriptor.UNKNOWN_LENGTH);
                }
            } catch (Exception e) {
                // falls through to the not-found answer below
            }
            throw new FileNotFoundException("No frame of " + file);
        }
        return super.openTypedAssetFile(uri, mimeTypeFilter, opts);
    }

    /**
     * MediaStore.createDeleteRequest / createWriteRequest / createTrashRequest /
     * createFavoriteRequest ask here for the PendingIntent of the system's confirmation screen:
     * it carries the method and the items (clip data) for the host to confirm.
     */
    private static final AtomicInteger REQUESTS = new AtomicInteger();

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if (method != null && method.startsWith("create_") && method.endsWith("_request") && getContext() != null) {
            Intent intent = new Intent("host.media.REQUEST").putExtra("method", method);
            if (extras != null && extras.getParcelable("clip_data") != null) {
                intent.setClipData(extras.getParcelable("clip_data"));
            }
            ContentValues values = extras == null ? null : extras.getParcelable("content_values");
            if (values != null && values.containsKey("is_trashed")) {
                intent.putExtra("is_trashed", values.getAsInteger("is_trashed"));
            }
            Bundle result = new Bundle();
            // each request its own PendingIntent, as on a phone (an equal one would be handed back)
            result.putParcelable("result", PendingIntent.getActivity(getContext(), REQUESTS.incrementAndGet(), intent,
                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
            return result;
        }
        return super.call(method, arg, extras);
    }

    /**
     * The host's part once the user approves such a request (the system's confirmation screen):
     * a delete request deletes its items; a trash request moves each file to (or back from)
     * ".trashed-<expiry seconds>-<name>" in its folder, keeping its id, as the phone does; write
     * and favorite requests only grant access, which needs nothing here. Returns the number of
     * items done.
     */
    public static int approve(ContentResolver resolver, Intent request) {
        android.content.ClipData items = request.getClipData();
        if (items == null) return 0;
        int done = 0;
        for (int i = 0; i < items.getItemCount(); i++) {
            Uri uri = items.getItemAt(i).getUri();
            if (uri == null) continue;
            if ("create_delete_request".equals(request.getStringExtra("method"))) {
                done += resolver.delete(uri, null, null);
            } else if ("create_trash_request".equals(request.getStringExtra("method"))) {
                done += trash(resolver, uri, request.getIntExtra("is_trashed", 1) == 1);
            } else {
                // A favorite request counts as done without setting any flag, while on a phone
                // approving it sets is_favorite on its items.
                done++;
            }
        }
        return done;
    }

    /** Renames one item into the trash (30 days to expiry, as the phone sets) or back out of it. */
    private static int trash(ContentResolver resolver, Uri uri, boolean trash) {
        try (Cursor cursor = resolver.query(uri, new String[]{"_data"}, null, null, null)) {
            if (cursor == null || !cursor.moveToFirst()) return 0;
            String name = new File(cursor.getString(0)).getName();
            if (trash == name.startsWith(".trashed-")) return 1;
            ContentValues values = new ContentValues();
            values.put("_display_name", trash ? ".trashed-" + (System.currentTimeMillis() / 1000 + 30L * 24 * 3600) + "-" + name
                    : name.substring(name.indexOf('-', ".trashed-".length()) + 1));
            return resolver.update(uri, values, null, null);
        }
    }
}
