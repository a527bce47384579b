/*
 * Runs face matching over the gallery's images, one at a time, as a WorkManager worker. The
 * constructor loads a TensorFlow Lite embedding model, restores saved face embeddings from shared
 * preferences and builds an ML Kit face detector. doWork fills MediaTable from MediaStore on the
 * first run and hands the current image to recognizeFace. recognizeFace schedules detection, and
 * its listeners call processNextImage, which advances the databaseId position and calls
 * recognizeFace again. This keeps the chain going through callbacks after doWork has returned,
 * with knownFaces, embedding and pixels shared as fields across these calls.
 */
package com.allafen.gallery.Extera;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.Pair;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import callback.FaceDetectionCallback;
import mlkit.common.MlKitContext;
import app.data.ObjectDatabase;
import app.decor.LabeledScore;
import app.decor.ResourceCache;
import app.face.detect.DetectorConfig;
import app.face.detect.FaceDetectorImpl2;
import com.google.mlkit.common.MlKitException;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.face.Face;
import com.google.mlkit.vision.face.FaceDetectorOptions;

import com.allafen.gallery.MyApplication;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.mlkit_vision_common.zzkc;
import com.google.android.gms.internal.mlkit_vision_common.zzke;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.gson.Gson;
import com.google.mlkit.vision.face.internal.FaceDetectorImpl;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

import org.tensorflow.lite.Interpreter;

public class BackgroundWorkerFaceDetection extends Worker {

    public ObjectDatabase database;
    public FaceDetectorImpl faceDetector;
    /**
     * Reallocated to inputSize * inputSize ints for each detected face and filled with the scaled
     * crop's ARGB pixels.
     */
    public int[] pixels;
    public Context context;
    /**
     * Stays null if the model file cannot be read; inference then throws inside recognizeFace's
     * try block, which moves on to the next image.
     */
    public Interpreter interpreter;
    /**
     * Side length of the square crop fed to the model; the input buffer holds inputSize *
     * inputSize * 3 floats, 37632 for 112.
     */
    public int inputSize = 112;  //Input size for model
    /**
     * Each 0..255 channel value becomes (v - IMAGE_MEAN) / IMAGE_STD, so 0 maps to -1.0 and 255
     * maps to 0.9921875.
     */
    public float IMAGE_MEAN = 128.0f;
    public float IMAGE_STD = 128.0f;
    /**
     * Highest position to process; processNextImage stops once the advanced position passes it. It
     * is set from the media count here and again after doWork fills MediaTable if it was still 0.
     */
    public int lastId = 0;
    /**
     * Length of the model's output vector and of every embedding built in the constructor.
     */
    public int embeddingSize = 192;
    /**
     * Replaced with a fresh float[1][embeddingSize] before each inference, so arrays already
     * placed in knownFaces are not overwritten by the next run.
     */
    public float[][] embedding;
    /**
     * Maps a label to a score record whose extra holds a float[1][embeddingSize] embedding; it is
     * filled from preferences in the constructor and grown in memory by recognizeFace.
     */
    public HashMap<String, LabeledScore> knownFaces = new HashMap<>();

    public BackgroundWorkerFaceDetection(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
        this.context = context;
        try {
            File file = new File(MyApplication.publicDir, "/mobile_face_net.tflite");
            FileInputStream inputStream = new FileInputStream(file);
            FileChannel fileChannel = inputStream.getChannel();
            long startOffset = 0L;
            MappedByteBuffer encodedModel = fileChannel.map(FileChannel.MapMode.READ_ONLY, startOffset, fileChannel.size());
            // A mapped buffer stays valid after its channel is closed, so the stream can be closed
            // before the Interpreter is built.
            inputStream.close();

            interpreter = new Interpreter(encodedModel);
        } catch (IOException err) {
            // Any read failure leaves interpreter null and construction carries on.
            err.printStackTrace();
        }

        SharedPreferences sharedPreferences = context.getSharedPreferences("HashMap", Context.MODE_PRIVATE);
        // With nothing saved, the default is the JSON of an empty map, so the loop below runs zero
        // times.
        String json = sharedPreferences.getString("map", new Gson().toJson(new HashMap<String, LabeledScore>()));
        Type type = new ResourceCache().getType();
        HashMap<String, LabeledScore> retrievedMap = new Gson().fromJson(json, type);
        // Each entry's extra is read back as a list whose first element is the list of Double
        // values; the loop turns that into float[1][embeddingSize].
        for (Map.Entry<String, LabeledScore> entry : retrievedMap.entrySet()) {
            float[][] embedding = new float[1][this.embeddingSize];
            ArrayList<Double> inputList;
            List<?> inputList2 = (ArrayList<?>) ((ArrayList<?>) (Object) ((LabeledScore) entry.getValue()).extra);
            inputList = (ArrayList<Double>) inputList2.get(0);
            // The saved list must hold at most embeddingSize values or the copy throws; a shorter
            // list leaves the remaining entries at 0.
            for (int i = 0; i < inputList.size(); i++) {
                embedding[0][i] = inputList.get(i).floatValue();
            }
            // extra is replaced in place, so findNearestFace can cast it straight to float[][].
            entry.getValue().extra = embedding;
        }
        knownFaces = retrievedMap;

        database = new ObjectDatabase(context);
        database.openDatabase();
        lastId = database.getMediaCount();
        FaceDetectorOptions options = new FaceDetectorOptions.Builder().setPerformanceMode(FaceDetectorOptions.PERFORMANCE_MODE_ACCURATE).build();
        Preconditions.checkNotNull(options, "You must provide a valid FaceDetectorOptions.");

        DetectorConfig component = MlKitContext.getInstance().getComponent(DetectorConfig.class);
        Preconditions.checkNotNull(options, "You must provide a valid FaceDetectorOptions.");
        // Links options to a detector implementation internally.
        FaceDetectorImpl2 result = component.detector.get(options);
        // Detection work runs on the executor supplied by the component's config; recognizeFace
        // locks this object while it schedules work on it.
        faceDetector = new FaceDetectorImpl(result, (Executor) component.config.supplier.get(), options);
    }

    /**
     * Advances the stored position by one and tries that image, repeating while the image decodes
     * to null or fails to open. It returns after handing one image to recognizeFace, whose
     * listeners call back here, or once the position passes lastId.
     */
    public final void processNextImage() {
        while (true) {
        // apply() updates the in-memory preferences at once, so a read of the same preferences
        // right after sees the new value.
        context.getSharedPreferences("databaseId", Context.MODE_PRIVATE).edit().putInt("SelectId", MyApplication.getDatabaseId(getApplicationContext()) + 1).apply();
        final int selectedid = MyApplication.getDatabaseId(getApplicationContext());
        // Example: with lastId 500, position 501 ends the chain, while position 500 is still
        // processed.
        if (lastId < selectedid) {
            return;
        }
        try {
            Bitmap image = loadBitmap(context.getContentResolver(), database.getMediaId(selectedid));
            // An undecodable image is skipped by looping to the next position.
            if (image == null)
                continue;
            else {
                // The media id is looked up again for the row that insertFace will link to a
                // label.
                long id = database.getMediaId(selectedid);
               recognizeFace(image,id);
               return;
            }
        } catch (
                IOException e) {
            // An open failure also loops on to the next position.
            e.printStackTrace();
        }
        }
    }

    /**
     * Processes only the image at the current position; later images are reached through the
     * listener chain, so success is returned while detection may still be running.
     */
    @NonNull
    @Override
    public final Result doWork() {
        final int selectedid = MyApplication.getDatabaseId(getApplicationContext());
        // Position 1 is treated as the first run: every MediaStore image id is copied into
        // MediaTable before processing starts.
        if (selectedid == 1) {
            Uri collection;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                collection = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL);
            } else collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            // Rows come back ordered by bucket display name and are inserted in that order.
            Cursor cursor1 = getApplicationContext().getContentResolver().query(collection, new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.SIZE, MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            try {
                // An empty result still runs the do body once: reading the id throws, the inner
                // catch handles it, and nothing is inserted. A null cursor throws here and is
                // caught by the outer catch.
                cursor1.moveToFirst();

                do {
                    try {
                        long mediaId = cursor1.getLong(cursor1.getColumnIndex(MediaStore.Images.Media._ID));
                        ContentValues values = new ContentValues();
                        values.put("mediaId", mediaId);
                        // A failed insert is only logged, so one bad row does not stop the copy.
                        database.database.insert("MediaTable", null, values);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                while (cursor1.moveToNext());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (cursor1 != null) cursor1.close();
            // The constructor counted MediaTable before it was filled, so on a first run the count
            // may have been 0 and is read again here.
            if (lastId == 0) lastId = database.getMediaCount();
            try {
                long id = database.getMediaId(selectedid);

                Bitmap image = loadBitmap(context.getContentResolver(), id);

                // A null bitmap makes recognizeFace throw, and the catch moves on with
                // processNextImage.
                recognizeFace(image, id);
            } catch (Exception e) {
                e.printStackTrace();
                processNextImage();
            }

        } else {

            try {
                // Later runs resume at the stored position without refreshing MediaTable.
                long id = database.getMediaId(selectedid);

                Bitmap image = loadBitmap(context.getContentResolver(), id);

                recognizeFace(image, id);
            } catch (Exception e) {
                e.printStackTrace();
                processNextImage();
            }


        }


        return Result.success();
    }

    /**
     * Returns the known label with the smallest Euclidean distance to emb, or null when knownFaces
     * is empty. Only the first emb.length values of each stored vector are compared. Example: emb
     * (1, 2) against a stored (1, 0) gives sqrt(0 + 4) = 2. On a tie the entry met first in
     * HashMap order is kept, because the test is strictly less-than.
     */
    public final Pair<String, Float> findNearestFace(float[] emb) {
        Pair<String, Float> ret = null;
        for (Map.Entry<String, LabeledScore> entry : knownFaces.entrySet()) {
            final String name = entry.getKey();
            final float[] knownEmb = ((float[][]) entry.getValue().extra)[0];

            float distance = 0;
            for (int i = 0; i < emb.length; i++) {
                float diff = emb[i] - knownEmb[i];
                distance += diff * diff;
            }
            distance = (float) Math.sqrt(distance);
            if (ret == null || distance < ret.second) {
                ret = new Pair<>(name, distance);
            }
        }
        return ret;
    }

    /**
     * Opens the MediaStore image with the given _ID read-only and decodes it at full size. It
     * returns null if the provider gives no descriptor or the decode fails, and the finally block
     * closes any descriptor that was opened.
     */
    public static Bitmap loadBitmap(ContentResolver resolver, long id) throws FileNotFoundException, IOException {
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
                // This pass only fills outWidth and outHeight in the options and returns no
                // bitmap.
                option.inJustDecodeBounds = true;
                BitmapFactory.decodeFileDescriptor(parcelFileDescriptor.getFileDescriptor(), null, option);
                option.inJustDecodeBounds = false;
                bitmap = BitmapFactory.decodeFileDescriptor(parcelFileDescriptor.getFileDescriptor(), null, option);
            } finally {
                parcelFileDescriptor.close();
            }

        }


        return bitmap;
    }


    /**
     * Starts face detection on image and returns at once. The listeners added below do the
     * embedding, matching and storing, then call processNextImage once the face has been handled
     * or detection has failed.
     */
    public final void recognizeFace(Bitmap image,long imageId) {
        final long startMs = SystemClock.elapsedRealtime();
        InputImage buff = InputImage.fromBitmap(image, 0);
        //Performance Logger init
        int imageWidth = image.getHeight();
        int imageHeight = image.getWidth();
        int imageSize = image.getAllocationByteCount();

        zzkc  imageInfo = zzkc.zzb("vision-common");

        zzke.zza(imageInfo, -1, 1,
                startMs, imageWidth, imageHeight, imageSize, 0);
        Task<List<Face>> face;
        // The lock keeps the closed check and the scheduling on the detector together for
        // concurrent callers.
        synchronized (faceDetector) {
            Preconditions.checkNotNull(buff, "InputImage can not be null");
            // A closed detector yields an already failed task instead of throwing, so the failure
            // listener handles it.
            if (faceDetector.closed.get()) {
                face = Tasks.forException(
                        new MlKitException(
                                "This detector is already closed!",
                                14));


            } else if (buff.width >= 32 && buff.height >= 32) {
                // Detection runs as a FaceDetectionCallback on the detector's executor and can be
                // cancelled through the detector's token source.
                face = faceDetector.task.schedule(
                        faceDetector.executor,
                        new FaceDetectionCallback(faceDetector, buff),
                        faceDetector.cancellationTokenSource.getToken());
            } else {
                // Images narrower or shorter than 32 pixels also get an already failed task.
                face = Tasks.forException(
                        new MlKitException(
                                "InputImage width and height should be at least 32!",
                                3));
            }

        }

        // Listeners added without an executor run on the main thread.
        face.addOnSuccessListener(new OnSuccessListener<List<Face>>() {
            @Override
            public void onSuccess(List<Face> faces) {
                // Only the first detected face is used, so an image with several faces contributes
                // one embedding.
                if (faces.size() != 0) {
                    Face face = faces.get(0);
                    System.out.println(face);

                    Bitmap frameBmp1 = image;
                    int rotation = 0;

                    Matrix matrix = new Matrix();
                    matrix.postRotate(rotation);
                    matrix.postScale(1, 1);
                    // With rotation 0 and scale 1 the matrix is identity, and createBitmap may
                    // then return the source bitmap itself; the next check recycles the original
                    // only when a real copy was made.
                    Bitmap rotatedBitmap = Bitmap.createBitmap(frameBmp1, 0, 0, frameBmp1.getWidth(), frameBmp1.getHeight(), matrix, true);
                    if (rotatedBitmap != frameBmp1) frameBmp1.recycle();


                    RectF boundingBox = new RectF(face.boundingBox);

                    Bitmap cropped_face = Bitmap.createBitmap((int) boundingBox.width(),
                            (int) boundingBox.height(), Bitmap.Config.ARGB_8888);
                    Canvas cavas = new Canvas(cropped_face);

                    //Define paint object
                    Paint paint1 = new Paint(Paint.FILTER_BITMAP_FLAG);
                    paint1.setColor(Color.WHITE);
                    RectF rectF = new RectF(0, 0, boundingBox.width(), boundingBox.height());
                    // Filling with white first means any part of the box outside the image stays
                    // white instead of transparent.
                    cavas.drawRect(rectF, paint1);
                    Matrix matrix1 = new Matrix();
                    // Shifting by minus the box's top-left puts that corner at the crop's origin;
                    // for a box at (50, 30), image pixel (50, 30) is drawn at (0, 0).
                    matrix1.postTranslate(-boundingBox.left, -boundingBox.top);
                    cavas.drawBitmap(rotatedBitmap, matrix1, paint1);

                    // rotatedBitmap may be the original image, so on either branch the bitmap
                    // passed to recognizeFace is recycled by this point.
                    if (rotatedBitmap != null && !rotatedBitmap.isRecycled()) {
                        rotatedBitmap.recycle();
                    }

                    int w = cropped_face.getWidth();
                    int h = cropped_face.getHeight();
                    // The scale factors map the crop to 112 x 112; a 224 x 160 crop gives sx 0.5
                    // and sy 0.7.
                    float sx = ((float) 112 / w);
                    float sy = ((float) 112 / h);
                    Matrix matrixw = new Matrix();
                    matrixw.postScale(sx, sy);

                    Bitmap frameBmp2 = Bitmap.createBitmap(cropped_face, 0, 0, w, h, matrixw, false);
                    cropped_face.recycle();


                    try {

                        // One float per channel for a 1 x 112 x 112 x 3 input gives 150528 bytes,
                        // in the device's native byte order as TensorFlow Lite expects.
                        ByteBuffer image = ByteBuffer.allocateDirect(1 * inputSize * inputSize * 3 * 4);
                        image.order(ByteOrder.nativeOrder());
                        pixels = new int[inputSize * inputSize];
                        // getPixels stores ARGB ints row by row, so pixels[i * inputSize + j] is
                        // row i, column j.
                        frameBmp2.getPixels(pixels, 0, frameBmp2.getWidth(), 0, 0, frameBmp2.getWidth(), frameBmp2.getHeight());

                        image.rewind();

                        for (int i = 0; i < inputSize; ++i) {
                            for (int j = 0; j < inputSize; ++j) {
                                // Extract b, g, r values from each pixel
                                final int pixelValue = pixels[i * inputSize + j];
                                final float b = (pixelValue & 0xFF); // Blue
                                final float g = ((pixelValue >> 8) & 0xFF); // Green
                                final float r = ((pixelValue >> 16) & 0xFF); // Red

                                // Normalize and put to ByteBuffer
                                image.putFloat((r - IMAGE_MEAN) / IMAGE_STD);
                                // Channels are written in red, green, blue order, the reverse of
                                // the extraction order above.
                                image.putFloat((g - IMAGE_MEAN) / IMAGE_STD);
                                image.putFloat((b - IMAGE_MEAN) / IMAGE_STD);
                            }
                        }
                        Object[] inference = {image};
                        Map<Integer, Object> outputs = new HashMap<>();
                        BackgroundWorkerFaceDetection.this.embedding = new float[1][BackgroundWorkerFaceDetection.this.embeddingSize];

                        // Key 0 is the model's first output; the interpreter writes the embedding
                        // into the array placed there.
                        outputs.put(0, embedding);
                        interpreter.runForMultipleInputsOutputs(inference, outputs); //Run model


                        //compare new face with saved Faces face list
                        String name = "?";
                        float distance = Float.MAX_VALUE;

                        // With no known faces, name stays "?" and distance stays Float.MAX_VALUE.
                        if (knownFaces.size() > 0) {
                            final Pair<String, Float> nearest = findNearestFace(BackgroundWorkerFaceDetection.this.embedding[0]);

                            if (nearest != null) {

                                name = nearest.first;
                                distance = nearest.second;
                                // Only a distance below 0.9 links the image to the label: 0.85
                                // stores a row and 0.95 does not. The label may be a "Face_" key
                                // added by an earlier call, not only a saved name.
                                if (distance < 0.9f) {
                                    database.insertFace(name, imageId);
                                }


                            }

                        }
                        // The next image is scheduled before this face is added to knownFaces.
                        // Because this listener runs on the main thread, the next success callback
                        // cannot run until this one returns.
                        processNextImage();
                        final List<LabeledScore> resultsAux = new ArrayList<>(1);
                        LabeledScore result = new LabeledScore(name, distance);
                        resultsAux.add(result);

                    } catch (Exception e) {
                        e.printStackTrace();
                        // A failure while embedding or matching moves on and skips adding this
                        // face.
                        processNextImage();
                        return;

                    }
                    // Every detected face whose embedding was computed, matched or not, is added as
                    // a new in-memory known face.
                    // It is keyed by the current time in milliseconds and has an empty label and
                    // score -1. The saved map is not updated here.
                    LabeledScore result = new LabeledScore("", -1f);
                    // This gives extra the same float[1][embeddingSize] shape that the constructor
                    // builds, so findNearestFace can cast it.
                    result.extra = BackgroundWorkerFaceDetection.this.embedding;

                    knownFaces.put(
                            "Face_" + (new Date()).getTime(), result);
                } else {
                    // An image with no face moves straight on.
                    processNextImage();

                }


            }
        }).

                addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // On failure the chain moves on to the next image.
                        Toast.makeText(getApplicationContext(), "Failed to add", Toast.LENGTH_SHORT).show();
                        processNextImage();

                    }
                });

    }
}
