package cache;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;

import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The process-wide index of the images taken in a date range in a set of folders (by folder
 * name), built by ScanTask from MediaStore. folderData holds the result, folder name to image
 * paths; progressData the scan's progress in percent.
 */
public final class MediaCache {
    public static MediaCache instance;

    public final Context context;
    public ScanTask scanTask;
    public final MutableLiveData<LinkedHashMap<String, ArrayList<String>>> folderData = new MutableLiveData<>();
    public final MutableLiveData<Integer> progressData = new MutableLiveData<>();
    /** True once a scan has published its result. */
    public boolean loaded;

    public MediaCache(Application application) {
        this.context = application;
    }

    /**
     * Reads the images whose date taken (or, without one, date added) lies in [startTime,
     * endTime] and whose folder name is in folders. An empty uri means the external images
     * collection.
     */
    public static final class ScanTask extends AsyncTask<Void, Integer, LinkedHashMap<String, ArrayList<String>>> {
        public final MediaCache cache;
        public final long startTime;
        public final long endTime;
        public final Uri uri;
        public final List<String> folders;

        public ScanTask(MediaCache cache, long startTime, long endTime, Uri uri, List<String> folders) {
            this.cache = cache;
            this.startTime = startTime;
            this.endTime = endTime;
            this.uri = uri;
            this.folders = folders;
        }

        @Override
        protected LinkedHashMap<String, ArrayList<String>> doInBackground(Void... voids) {
            LinkedHashMap<String, ArrayList<String>> result = new LinkedHashMap<>();
            Uri source = uri.toString().isEmpty() ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI : uri;
            String[] columns = {"_data", "bucket_display_name", "datetaken", "date_added"};
            try (Cursor cursor = cache.context.getContentResolver().query(source, columns, null, null, "datetaken DESC")) {
                if (cursor == null) {
                    return result;
                }
                int count = cursor.getCount();
                int row = 0;
                while (cursor.moveToNext() && !isCancelled()) {
                    row++;
                    String bucket = cursor.getString(1);
                    long taken = cursor.isNull(2) ? cursor.getLong(3) * 1000 : cursor.getLong(2);
                    if (bucket != null && folders.contains(bucket) && taken >= startTime && taken <= endTime) {
                        ArrayList<String> paths = result.get(bucket);
                        if (paths == null) {
                            paths = new ArrayList<>();
                            result.put(bucket, paths);
                        }
                        paths.add(cursor.getString(0));
                    }
                    publishProgress(row * 100 / count);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            return result;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            cache.progressData.setValue(values[0]);
        }

        @Override
        protected void onPostExecute(LinkedHashMap<String, ArrayList<String>> result) {
            if (result == null) {
                return;
            }
            cache.folderData.setValue(result);
            cache.progressData.setValue(100);
            cache.loaded = true;
        }
    }
}
