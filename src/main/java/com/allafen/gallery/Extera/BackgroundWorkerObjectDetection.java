/*
 * Labels gallery images with object-detector results and stores them in ObjectTable, walking
 * MediaTable positions in order. The constructor opens the database, takes the media count as the
 * last position and builds the TfliteDetector. doWork then runs processNextImage, which loops on
 * the worker thread until a stop condition is met. Each pass decodes a downsampled bitmap, keeps
 * detections scoring at least 0.5, and stores at most one label scoring at least 0.7.
 */
package com.allafen.gallery.Extera;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.Log;
import android.util.Pair;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.data.ObjectDatabase;

import com.allafen.gallery.MyApplication;

import detection.Recognition;
import detection.TfliteDetector;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Tags MediaTable images with object labels in ObjectTable, one image per pass of the loop. The
 * SelectId in the objectdatabaseId preferences serves as the position marker.
 */
public class BackgroundWorkerObjectDetection extends Worker {

    public Context context;
    /**
     * Upper bound for the position, read once at construction.
     */
    public int lastId = 0;
    /**
     * Stays null if TfliteDetector cannot be built; each recognizeImage call then throws and is
     * caught, so images are passed over.
     */
    public TfliteDetector objectDetector;
    public ObjectDatabase database;

    public BackgroundWorkerObjectDetection(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
        this.context = context;
        database = new ObjectDatabase(context);
        database.openDatabase();
        lastId = database.getMediaCount();
        try {
            objectDetector = new TfliteDetector();
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("e", "Exception initializing Detector!");
            Toast toast =
                    Toast.makeText(getApplicationContext(), "Detector could not be initialized", Toast.LENGTH_SHORT);
            toast.show();

        }
    }

    /**
     * Returns when the position passes lastId, when the media id is 0, or when the image already
     * has rows in ObjectTable.
     */
    public final void processNextImage() {
        next:
        while (true) {
        // The id is advanced before it is read, so each pass looks at the next row.
        context.getSharedPreferences("objectdatabaseId", Context.MODE_PRIVATE).edit().putInt("SelectId", MyApplication.getObjectDatabaseId(getApplicationContext()) + 1).apply();
        final int selectedid = MyApplication.getObjectDatabaseId(getApplicationContext());
        // Example: with lastId 300, positions up to 300 are processed and 301 ends the loop.
        if (lastId < selectedid) {
            return;
        }
        final long id = database.getMediaId(selectedid);
        // A media id of 0 ends the whole loop, not just this image.
        if (id == 0) return;
        // Counts existing labels for this image; only an image with none is decoded and run
        // through the detector.
        Cursor tagged = database.database.rawQuery("SELECT  imageID FROM ObjectTable WHERE imageID = " + id, null);
        int taggedCount = tagged.getCount();
        tagged.close();
        if (!(taggedCount > 0)) {
            try {

                Bitmap image = loadDownsampledBitmap(context.getContentResolver(), database.getMediaId(selectedid));
                if (image == null) {
                    // The image's labels are deleted if it cannot be decoded. deleteObject closes
                    // the database, so it is opened again before processing moves on.
                    database.deleteObject(id);
                    database.openDatabase();
                    continue;
                } else {
                    try {
                        final ArrayList<Recognition> objects = objectDetector.recognizeImage(image);
                        ArrayList<Recognition> desObj = new ArrayList<>();
                        for (Recognition res : objects) {

                            // Detections under 0.5 are dropped, and each kept one gets its
                            // location replaced by a copy.
                            float minimumConfidence = (float) 0.5;
                            RectF location = new RectF(res.location);
                            if (res.score >= minimumConfidence) {
                                res.location = location;
                                desObj.add(res);
                            }
                        }
                        // The pairs keep recognizeImage's order and are not sorted by score.
                        List<Pair<Float, Recognition>> result = new LinkedList<Pair<Float, Recognition>>();
                        try {
                            for (final Recognition recog : desObj) {
                                RectF location = new RectF(recog.location);
                                try {
                                    result.add(new Pair<>(recog.score, recog));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                        int last = 0;
                        try {
                            // last is the index of the final pair; the loop below uses it to move
                            // on when no pair qualifies.
                            last = result.size() - 1;
                            // With no remaining detection, the image is passed over without
                            // storing a label.
                            if (last == -1) {
                                try {
                                    continue;
                                } catch (
                                        Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            try {
                                continue;
                            } catch (
                                    Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                        for (int i = 0; i < result.size(); i++) {
                            try {
                                // Only the first pair scoring at least 0.7 is stored before the
                                // outer loop continues. Scores 0.6, 0.8, 0.9 store only the 0.8
                                // label, while 0.6, 0.55 store nothing and move on at the last
                                // index.
                                if (0.7 <= result.get(i).second.score) {
                                    String label = result.get(i).second.label;
                                    try {
                                        ContentValues values = new ContentValues();
                                        values.put("obj_name", label);
                                        values.put("imageID", id);
                                        database.database.insert("ObjectTable", null, values);
                                    } catch (
                                            Exception e) {
                                        e.printStackTrace();
                                    }
                                    continue next;
                                }
                            } catch (
                                    Exception e) {
                                e.printStackTrace();
                            }
                            if (i == last) {
                                continue next;
                            }


                        }


                    } catch (
                            Exception e) {
                        e.printStackTrace();
                        // A failed recognition moves on to the next image.
                        continue;
                    }
                }
            } catch (
                    Exception e) {
                e.printStackTrace();
                // Open or decode failures move on to the next position.
                continue;
            }
        }
        // Reached only for an image that already had labels, since every other path continues or
        // returns earlier.
        return;
        }
    }

    /**
     * Opens the MediaStore image with the given _ID and decodes it with a sample factor chosen
     * from its size. Returns null if no descriptor is given or decoding fails.
     */
    public static Bitmap loadDownsampledBitmap(ContentResolver resolver, long id) throws FileNotFoundException, IOException {
        Uri collection;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            collection = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL);
        } else collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        Uri uri = ContentUris.withAppendedId(collection, id);
        ParcelFileDescriptor parcelFileDescriptor =
                resolver.openFileDescriptor(uri, "r");
        Bitmap bitmap = null;
        if (parcelFileDescriptor != null) {

            try {
                BitmapFactory.Options option = new BitmapFactory.Options();
                option.inJustDecodeBounds = true;
                // On a failed read, outWidth and outHeight are -1, so no sampling is applied.
                BitmapFactory.decodeFileDescriptor(parcelFileDescriptor.getFileDescriptor(), null, option);
                // Downsample images larger than 640x480
                int inSampleSize = 1;
                int width = option.outWidth;
                int height = option.outHeight;
                if (height > 480 || width > 640) {

                    // The shorter side sets the factor: 4000 x 3000 gives round(3000 / 480) = 6,
                    // and a 3000 x 4000 portrait gives round(3000 / 640) = 5.
                    if (width > height) {
                        inSampleSize = Math.round((float) height / (float) 480);
                    } else {
                        // A small side can round to 0, e.g. 300 x 500 gives round(300 / 640) = 0;
                        // BitmapFactory treats values of 1 or less as 1.
                        inSampleSize = Math.round((float) width / (float) 640);
                    }
                }
                // BitmapFactory rounds the factor down to a power of two, so 6 decodes 4000 x 3000
                // at 1000 x 750.
                option.inSampleSize = inSampleSize;
                option.inJustDecodeBounds = false;
                bitmap = BitmapFactory.decodeFileDescriptor(parcelFileDescriptor.getFileDescriptor(), null, option);
            } finally {
                parcelFileDescriptor.close();
            }

        }


        return bitmap;
    }

    @NonNull
    @Override
    public final Result doWork() {
        // The whole loop runs here on the worker thread, and success is reported however many
        // images were labelled.
        processNextImage();

        return Result.success();
    }

}
