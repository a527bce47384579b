/*
 * Reads video rows from the platform MediaStore through the activity's ContentResolver and turns
 * them into model objects. It can return one entry per bucket for a folder list, or the rows of a
 * single bucket as paths, ImageItem objects or Album objects. Each method maps the stored sorting
 * option onto an ORDER BY string, picks the query Uri by SDK level, runs one query, walks the
 * cursor and closes it. Failures are printed and swallowed, so callers get a partial or empty
 * collection instead of an exception.
 */
package app.model;

import android.app.Activity;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.fragment.app.FragmentActivity;

import com.allafen.gallery.MyApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import media.Album;

public final class VideoQueries {
    /**
     * Shared by loadFolders and loadVideos: every column either method looks up with
     * getColumnIndexOrThrow is listed here, so dropping one makes that lookup throw and the method
     * return an empty result.
     */
    public static final String[] PROJECTION = {MediaStore.Files.FileColumns._ID, MediaStore.Video.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA, MediaStore.Video.Media.BUCKET_ID, MediaStore.Images.Media.DATE_MODIFIED,
            MediaStore.Images.Media.DATE_ADDED,
            MediaStore.Video.Media.SIZE,
            MediaStore.Images.Media.DISPLAY_NAME
    };

    /**
     * Load folders to list.
     *
     * @return Map of bucket id to {@link ImageItem}, one entry per folder.
     */
    public static HashMap<String, ImageItem> loadFolders(Activity context) {
        // Keyed by the BUCKET_ID string, so two folders that share a display name still get
        // separate entries.
        HashMap<String, ImageItem> folders = new HashMap();
//         Create a cursor with Media Store to run query
        Uri queryUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? MediaStore.Video.Media.getContentUri("external") : MediaStore.Video.Media.EXTERNAL_CONTENT_URI;

        String sortByTitle = null;
        // Options 0 and 1 sort by folder name, 2 and 3 by modification date, 4 and 5 by size, even
        // numbers ascending and odd descending; any other value falls back to name ascending.
        int sortingOption = MyApplication.getSortingOption(context);
        if (sortingOption == 0) {
            sortByTitle = MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME + " ASC";
        } else if (sortingOption == 1) {
            sortByTitle = MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME + " DESC";
        } else if (sortingOption == 2) {
            sortByTitle = MediaStore.Video.VideoColumns.DATE_MODIFIED + " ASC";
        } else if (sortingOption == 3) {
            sortByTitle = MediaStore.Video.VideoColumns.DATE_MODIFIED + " DESC";
        } else if (sortingOption == 4) {
            sortByTitle = MediaStore.Video.VideoColumns.SIZE + " ASC";
        } else if (sortingOption == 5) {
            sortByTitle = MediaStore.Video.VideoColumns.SIZE + " DESC";
        } else {
            sortByTitle = MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME + " ASC";
        }

        // Get all Video item from Media Store
        Cursor cursor =null;
        // A query rejected with IllegalArgumentException yields the empty map at once; a null
        // cursor is handled by the check below.
        try {
            cursor = context.getContentResolver().query(queryUri, PROJECTION, null, null, sortByTitle);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return folders;
        }
        try {
            // moveToFirst is false for an empty result, so a query with no rows returns an empty
            // map.
            if (cursor != null && cursor.moveToFirst()) {
                final int column_id;
                int column_name;
                int column_buckeId;
                int column_path;
                int column_date;
                int column_size;
                int column_title;
                // Each lookup throws IllegalArgumentException when the cursor lacks the column;
                // the return in the catch still passes through the finally that closes the cursor.
                try {
                    column_id = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns._ID);
                    column_name = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.BUCKET_DISPLAY_NAME);
                    column_buckeId = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.BUCKET_ID);
                    column_path = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
                    column_date = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATE_MODIFIED);
                    column_size = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.SIZE);
                    column_title = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                    return folders;
                }
                do {
                    try {
                        // Despite the name, folderPath holds the bucket id, which is the map key.
                        String folderPath = cursor.getString(column_buckeId);
                        // If folder is not already in list then add it
                        if (!folders.containsKey(folderPath)) {
                            String videoPath = cursor.getString(column_path);
                            // The parent directory comes from the file path; a path with no parent
                            // throws, the per-row catch skips that row, and a later row of the
                            // same bucket can still create the entry.
                            folders.put(folderPath, new ImageItem(cursor.getString(column_id),
                                    cursor.getString(column_title),
                                    folderPath,
                                    cursor.getString(column_name),
                                    videoPath,
                                    new File(videoPath).getParentFile().getAbsolutePath(),
                                    cursor.getLong(column_date),
                                    cursor.getLong(column_size), 1, false));
                        } else {
                            folders.get(folderPath).imageCount++;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on every exit after the query, including the early return on a missing column.
            if (cursor != null) {
                cursor.close();
            }
        }
        return folders;
    }

    //load all paths of a bucket
    public static ArrayList loadPaths(FragmentActivity context, String str) {
        // Collects the DATA path of each video whose BUCKET_ID equals str, in the order chosen by
        // the sorting option.
        ArrayList<String> photos = new ArrayList<>();
        String sortByName = null;
        try {
            // Same option-to-order mapping as loadFolders, except that the name options sort on
            // the title column.
            int sortingOption = MyApplication.getSortingOption(context);
            if (sortingOption == 0) {
                sortByName = MediaStore.Images.ImageColumns.TITLE + " ASC";
            } else if (sortingOption == 1) {
                sortByName = MediaStore.Images.ImageColumns.TITLE + " DESC";
            } else if (sortingOption == 2) {
                sortByName = MediaStore.Images.ImageColumns.DATE_MODIFIED + " ASC";
            } else if (sortingOption == 3) {
                sortByName = MediaStore.Images.ImageColumns.DATE_MODIFIED + " DESC";
            } else if (sortingOption == 4) {
                sortByName = MediaStore.Images.ImageColumns.SIZE + " ASC";
            } else if (sortingOption == 5) {
                sortByName = MediaStore.Images.ImageColumns.SIZE + " DESC";
            } else {
                sortByName = MediaStore.Images.ImageColumns.TITLE + " ASC";
            }
            android.net.Uri queryUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? MediaStore.Video.Media.getContentUri("external") : MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            // Only DATA is requested; the bucket id is bound as a selection argument instead of
            // being concatenated into the clause.
            Cursor cursor = context.getContentResolver().query(queryUri, new String[]{
                    MediaStore.Images.Media.DATA}, MediaStore.Images.Media.BUCKET_ID + "=?", new String[]{str}, sortByName);
            // A null cursor throws here and the outer catch leaves photos empty; the finally below
            // is not reached in that case.
            int column_path = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            try {
                // The loop reads before checking moveToFirst's result; on an empty cursor that
                // first read throws inside the per-row catch, then moveToNext returns false, so
                // nothing is added.
                cursor.moveToFirst();
                do {
                    try {
                        photos.add(cursor.getString(column_path));
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                } while (cursor.moveToNext());
            } catch (Exception e3) {
                e3.printStackTrace();
            } finally {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return photos;
    }


    /**
     * Loads the videos of one bucket.
     *
     * @return List of {@link ImageItem}, one per video in the bucket.
     */
    public static ArrayList<ImageItem> loadVideos(Activity context, String str) {
        // The default TITLE ASC is set before the option checks and there is no else branch, so
        // options outside 0 to 5 keep it.
        ArrayList<ImageItem> videos = new ArrayList<>();
        try {
            String sortByTitle = MediaStore.Files.FileColumns.TITLE + " ASC";
            int sortingOption = MyApplication.getSortingOption(context);

            if (sortingOption == 0) {
                sortByTitle = MediaStore.Files.FileColumns.TITLE + " ASC";
            } else if (sortingOption == 1) {
                sortByTitle = MediaStore.Files.FileColumns.TITLE + " DESC";
            } else if (sortingOption == 2) {
                sortByTitle = MediaStore.Files.FileColumns.DATE_MODIFIED + " ASC";
            } else if (sortingOption == 3) {
                sortByTitle = MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC";
            } else if (sortingOption == 4) {
                sortByTitle = MediaStore.Files.FileColumns.SIZE + " ASC";
            } else if (sortingOption == 5) {
                sortByTitle = MediaStore.Files.FileColumns.SIZE + " DESC";
            }

            Uri queryUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? MediaStore.Video.Media.getContentUri("external") : MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            // Same projection as loadFolders, restricted to one bucket through the bound selection
            // argument; a null cursor throws at the first lookup and the outer catch returns the
            // empty list.
            Cursor cursor = context.getContentResolver().query(queryUri, PROJECTION, MediaStore.Images.Media.BUCKET_ID + "=?", new String[]{str}, sortByTitle);

//Get all video items from Media Store
            int column_id = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID);
            int column_name = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.BUCKET_DISPLAY_NAME);
            int column_buckeId = cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID);
            int column_path = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            int column_date = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_ADDED);
            int column_size = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE);
            int column_title = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME);
            try {
                cursor.moveToFirst();
                // Bucket name and parent folder are read once from the first row and reused for
                // every item, which holds because all rows share the bucket id; if either read
                // throws, the empty-string default is kept.
                String imageName = "";
                try {
                    imageName = cursor.getString(column_name);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String preFix= "";
                try {
                    File file = new File(cursor.getString(column_path));
                    File folder = file.getParentFile();
                    preFix = folder.getAbsolutePath();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                do {
//Get all video paths and add to list
                    try {
                        // Each row becomes an ImageItem passed 0 and false in the last two
                        // positions, where loadFolders passes 1 and false; a row whose read throws
                        // is skipped.
                        String videoPath = cursor.getString(column_path);
                        videos.add(new ImageItem(cursor.getString(column_id),
                                cursor.getString(column_title),
                                cursor.getString(column_buckeId),
                                imageName, videoPath,
                                preFix,
                                cursor.getLong(column_date),
                                cursor.getLong(column_size), 0, false));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } while (cursor.moveToNext());
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Closes the cursor whether the loop finishes or a read outside the per-row catch
                // throws.
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return videos;
    }

    /**
     * Builds one Album per video in the bucket from its id, its DATA path, the constant 1 and a
     * content Uri for that row.
     */
    public static ArrayList loadVideoItems(FragmentActivity context, String str) {
        ArrayList<Album> photos = new ArrayList<>();
        String sortByName = null;
        try {
            int sortingOption = MyApplication.getSortingOption(context);
            if (sortingOption == 0) {
                sortByName = MediaStore.Images.ImageColumns.TITLE + " ASC";
            } else if (sortingOption == 1) {
                sortByName = MediaStore.Images.ImageColumns.TITLE + " DESC";
            } else if (sortingOption == 2) {
                sortByName = MediaStore.Images.ImageColumns.DATE_MODIFIED + " ASC";
            } else if (sortingOption == 3) {
                sortByName = MediaStore.Images.ImageColumns.DATE_MODIFIED + " DESC";
            } else if (sortingOption == 4) {
                sortByName = MediaStore.Images.ImageColumns.SIZE + " ASC";
            } else if (sortingOption == 5) {
                sortByName = MediaStore.Images.ImageColumns.SIZE + " DESC";
            } else {
                sortByName = MediaStore.Images.ImageColumns.TITLE + " ASC";
            }

            Uri query_uri;
            // Q and later use getContentUri with the external volume name, earlier versions the
            // EXTERNAL_CONTENT_URI constant; both address the external video collection.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                query_uri = MediaStore.Video.Media.getContentUri("external");
            } else {
                query_uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            }

            // Only _ID and DATA are requested, the two columns the loop reads.
            Cursor cursor = context.getContentResolver().query(query_uri, new String[]{MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA}, MediaStore.Images.Media.BUCKET_ID + "=?", new String[]{str}, sortByName);

            int imgId = cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID);
            int imgPath = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
            try {
                cursor.moveToFirst();
                do {
                    try {
                        // ContentUris.withAppendedId appends the row id to the collection Uri, so
                        // id 42 gives the query Uri followed by /42; a row whose read fails is
                        // skipped.
                        photos.add(new Album(cursor.getLong(imgId), cursor.getString(imgPath), 1, ContentUris.withAppendedId(query_uri, cursor.getLong(imgId))));
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                } while (cursor.moveToNext());
            } catch (Exception e3) {
                e3.printStackTrace();
            } finally {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A raw ArrayList holding Album objects, empty when the query or a column lookup fails.
        return photos;
    }
}
