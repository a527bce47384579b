/*
 * Maps a content, document or file Uri to a filesystem path, or returns null when it cannot.
 * Document Uris are handled by their provider authority, other content Uris go to queryDataColumn,
 * and file Uris give their path directly.
 */
package app.decor;

import android.app.Application;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

public final class UriPathResolver {
    public static String getFilePathFromUri(Application application, Uri uri) {
        String localPath;
        if (DocumentsContract.isDocumentUri(application, uri)) {

            if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                String[] split = DocumentsContract.getDocumentId(uri).split(":");
                // Only the primary volume is handled. A document id like primary:DCIM/a.jpg
                // becomes the external storage directory plus /DCIM/a.jpg, while other volumes
                // fall through to null.
                if ("primary".equalsIgnoreCase(split[0])) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else {
                String[] selectionArgs;
                Uri contentUri = null;
                // DownloadsProvider
                if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                    String id = DocumentsContract.getDocumentId(uri);
                    try {
                        // The download id must be numeric; otherwise NumberFormatException is
                        // caught and null is returned.
                        uri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));
                    } catch (NumberFormatException e) {
                        return null;
                    }
                    localPath = queryDataColumn(application, uri, null, null);
                    return localPath;
                } else if ("com.android.providers.media.documents".equals(uri.getAuthority())) {

                    String docId = DocumentsContract.getDocumentId(uri);
                    // A media document id like image:42 selects the Images table and queries
                    // _id=42. Types other than image, video and audio give null.
                    String[] split = docId.split(":");
                    String type = split[0];

                    if ("image".equals(type)) {
                        contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    } else if ("video".equals(type)) {
                        contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    } else if ("audio".equals(type)) {
                        contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    }
                    if (contentUri == null) {
                        return null;
                    }

                    String selection = "_id=?";
                    selectionArgs = new String[]{split[1]};

                    localPath = queryDataColumn(application, contentUri, selection, selectionArgs);
                    return localPath;

                }

            }
        } else {
            if ("content".equalsIgnoreCase(uri.getScheme())) {
                if ("com.google.android.apps.photos.content".equals(uri.getAuthority())) {
                    // For this authority the last path segment is taken as the path, with no
                    // query.
                    localPath = uri.getLastPathSegment();
                } else {
                    localPath = queryDataColumn(application, uri, null, null);
                }
                return localPath;
            } else if ("file".equalsIgnoreCase(uri.getScheme())) {

                return uri.getPath();

            }

        }
        // Reached for document Uris from unmatched authorities or non-primary volumes, and for
        // schemes other than content and file.
        return null;
    }

    /**
     * Reads the _data column of the first matching row, or returns null if the query gives no
     * cursor or no rows. A provider without that column makes getColumnIndexOrThrow throw. The
     * finally block closes the cursor either way.
     */
    public static String queryDataColumn(Application application, Uri uri, String selection,
                                         String[] selectionArgs) {
        Cursor cursor = null;
        String column = MediaStore.Images.Media.DATA;
        String[] projection = {column};

        try {
            cursor = application.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int column_index = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(column_index);
            }
        } finally {

            if (cursor != null)
                cursor.close();
        }
        return null;
    }
}
