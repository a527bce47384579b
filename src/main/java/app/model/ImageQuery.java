/*
 * Reads image rows from the MediaStore, using getContentUri("external") on Android Q and later and
 * EXTERNAL_CONTENT_URI before that. queryBuckets groups image rows by bucket_id into one ImageItem
 * per bucket. queryImagePaths, queryImages and queryImageUris each read a single bucket's rows, as
 * paths, ImageItems or Albums. The three per-bucket reads order rows by the user's saved sorting
 * option, and each method logs failures and returns whatever it collected instead of throwing.
 */
package app.model;

import android.app.Activity;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.fragment.app.FragmentActivity;

import media.Album;

import com.allafen.gallery.MyApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public final class ImageQuery {

    /**
     * These are the columns fetched by queryBuckets and queryImages; each column those methods
     * look up by name must appear in this list.
     */
    public static final String[] projection = new String[]{
            "_id",
            "bucket_display_name",
            "_data",
            "bucket_id",
            "date_modified",
            "date_added",
            "_size",
            "_display_name"
    };

    // One entry per bucket, holding the number of images found in it
    public static HashMap<String, ImageItem> queryBuckets(Activity activity) {
        HashMap<String, ImageItem> hashMap = new HashMap<>();
        Uri contentUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ?
                MediaStore.Images.Media.getContentUri("external") :
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        MyApplication.getSortingOption(activity);

        Cursor cursor;
        try {
            // Rows arrive oldest first by date_modified, so the ImageItem kept for each bucket
            // describes that bucket's oldest readable image.
            cursor = activity.getContentResolver().query(contentUri, projection, null, null, "date_modified ASC");
            try {
                // A null or empty cursor skips the loop, and an empty map is returned.
                if (cursor != null && cursor.moveToFirst()) {
                    int bucketNameColumn = cursor.getColumnIndexOrThrow("bucket_display_name");
                    int idColumn = cursor.getColumnIndexOrThrow("_id");
                    int bucketColumn = cursor.getColumnIndexOrThrow("bucket_id");
                    int dataColumn = cursor.getColumnIndexOrThrow("_data");
                    int dateModifiedColumn = cursor.getColumnIndexOrThrow("date_modified");
                    int sizeColumn = cursor.getColumnIndexOrThrow("_size");
                    int displayNameColumn = cursor.getColumnIndexOrThrow("_display_name");

                    do {
                        // Each row has its own try, so an unreadable row, such as a path with no
                        // parent directory, is skipped while counting goes on.
                        try {
                            String bucketId = cursor.getString(bucketColumn);
                            // The first row of a bucket creates its entry with imageCount 1, and
                            // each later row only increments that count; rows A, B and C in one
                            // bucket end as A's fields with imageCount 3.
                            if (!hashMap.containsKey(bucketId)) {
                                String path = cursor.getString(dataColumn);
                                hashMap.put(bucketId, new ImageItem(
                                        cursor.getString(idColumn),
                                        cursor.getString(displayNameColumn),
                                        bucketId,
                                        cursor.getString(bucketNameColumn),
                                        path,
                                        new File(path).getParentFile().getAbsolutePath(),
                                        cursor.getLong(dateModifiedColumn),
                                        cursor.getLong(sizeColumn),
                                        1,
                                        true
                                ));
                            } else {
                                ImageItem imageItem = hashMap.get(bucketId);
                                imageItem.imageCount++;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } while (cursor.moveToNext());
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } catch (IllegalArgumentException e2) {
            e2.printStackTrace();
        }
        return hashMap;

    }

    /**
     * Returns only file paths, one per row of the bucket, in the chosen sort order.
     */
    public static ArrayList<String> queryImagePaths(FragmentActivity activity, String bucketId) {
        ArrayList<String> arrayList = new ArrayList<>();
        try {
            int sortingOption = MyApplication.getSortingOption(activity);
            // Option 0, or any value outside 1 to 5, keeps title ascending; option 5, for example,
            // puts the largest files first.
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

            Uri contentUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ?
                    MediaStore.Images.Media.getContentUri("external") :
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

            Cursor queryCursor = activity.getContentResolver().query(contentUri, new String[]{
                    "_data"
            }, "bucket_id=?", new String[]{
                    bucketId
            }, sortOrder);

            // A null cursor throws here and lands in the outer catch, which gives an empty list.
            int dataColumn = queryCursor.getColumnIndexOrThrow("_data");
            try {
                // An empty cursor still enters the do loop once; the failed read is caught inside
                // the loop, and moveToNext then ends it.
                queryCursor.moveToFirst();
                do {
                    try {
                        arrayList.add(queryCursor.getString(dataColumn));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } while (queryCursor.moveToNext());
            } catch (Exception e2) {
                e2.printStackTrace();
            } finally {
                // The cursor is closed whether the loop finishes or fails.
                queryCursor.close();
            }
        } catch (Exception e3) {
            e3.printStackTrace();
        }
        return arrayList;
    }

    /**
     * Builds full ImageItems for one bucket. Every item shares the bucket name and folder path
     * taken from the first row, with imageCount 0 and selected true.
     */
    public static ArrayList<ImageItem> queryImages(Activity activity, String bucketId) {
        String sortOrder;
        Cursor cursor = null;
        String bucketName;
        String folderPath = "";
        ArrayList<ImageItem> arrayList = new ArrayList<>();
        try {
            int sortingOption = MyApplication.getSortingOption(activity);
            sortOrder = "title ASC";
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
            Uri contentUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? MediaStore.Images.Media.getContentUri("external") : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

            cursor = activity.getContentResolver().query(contentUri, projection, "bucket_id=?", new String[]{
                    bucketId
            }, sortOrder);
            int idColumn = cursor.getColumnIndexOrThrow("_id");
            int bucketNameColumn = cursor.getColumnIndexOrThrow("bucket_display_name");
            int bucketIdColumn = cursor.getColumnIndexOrThrow("_id");
            int dataColumn = cursor.getColumnIndexOrThrow("_data");
            // date_added, not date_modified, fills each item's dateModified field, so
            // DateDescComparator orders these items by when they were added.
            int dateAddedColumn = cursor.getColumnIndexOrThrow("date_added");
            int sizeColumn = cursor.getColumnIndexOrThrow("_size");
            int displayNameColumn = cursor.getColumnIndexOrThrow("_display_name");
            // The first row supplies the shared values read next. On an empty cursor the bucket
            // name read fails, and bucketName falls back to an empty string.
            cursor.moveToFirst();
            try {
                bucketName = cursor.getString(bucketNameColumn);
            } catch (Exception e) {
                try {
                    e.printStackTrace();
                    bucketName = "";
                } catch (Exception e2) {
                    e2.printStackTrace();
                    return arrayList;
                }
            }
            try {
                try {
                    // folderPath is computed once from the first row's path and reused for every
                    // item; if that read fails, it stays the empty string.
                    folderPath = new File(cursor.getString(dataColumn)).getParentFile().getAbsolutePath();
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
                // Each row has its own try, so a row that cannot be read is skipped and the
                // remaining rows still load.
                do {
                    try {
                        String path = cursor.getString(dataColumn);
                        arrayList.add(new ImageItem(
                                cursor.getString(idColumn),
                                cursor.getString(displayNameColumn),
                                cursor.getString(bucketIdColumn),
                                bucketName,
                                path,
                                folderPath,
                                cursor.getLong(dateAddedColumn),
                                cursor.getLong(sizeColumn), 0, true
                        ));
                    } catch (Exception e4) {
                        e4.printStackTrace();
                    }
                } while (cursor.moveToNext());
            } catch (Exception e5) {
                e5.printStackTrace();
            }
            return arrayList;
        } catch (Exception e6) {
            e6.printStackTrace();
        } finally {
            // Closes a non-null cursor on every exit, including the early return and the return
            // inside the try.
            if (cursor != null) {
                cursor.close();
            }
        }
        return arrayList;
    }

    /**
     * Builds one Album per image in the bucket, pairing the image's row id and file path with a
     * content uri.
     */
    public static ArrayList<Album> queryImageUris(FragmentActivity activity, String bucketId) {
        ArrayList<Album> arrayList = new ArrayList<>();
        try {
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
            Uri contentUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? MediaStore.Images.Media.getContentUri("external") : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;


            Cursor query = activity.getContentResolver().query(contentUri, new String[]{
                            "_id", "_data"},
                    "bucket_id=?", new String[]{
                            bucketId
                    }, sortOrder);

            int idColumn = query.getColumnIndexOrThrow("_id");
            int dataColumn = query.getColumnIndexOrThrow("_data");
            try {
                query.moveToFirst();
                do {
                    try {
                        // The content uri is the images uri with the row id appended; id 42, for
                        // example, gives the images uri followed by /42.
                        arrayList.add(new Album(
                                query.getLong(idColumn),
                                query.getString(dataColumn),
                                0,
                                ContentUris.withAppendedId(contentUri, query.getLong(idColumn))
                        ));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } while (query.moveToNext());
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Closes the cursor whether the loop finished or failed; a null cursor instead
                // throws at the column lookup and reaches the outer catch.
                query.close();
            }
            return arrayList;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return arrayList;
    }
}
