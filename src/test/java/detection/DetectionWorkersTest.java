package detection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Environment;

import androidx.work.Data;
import androidx.work.WorkerParameters;

import com.allafen.gallery.Extera.BackgroundWorkerFaceDetection;
import com.allafen.gallery.Extera.BackgroundWorkerObjectDetection;
import com.allafen.gallery.MyApplication;
import com.google.mlkit.common.internal.MlKitInitProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Executors;

import app.data.ObjectDatabase;
import host.MediaStoreProvider;

import static testing.MainThread.waitFor;

/**
 * Runs the face and the object detection workers over small pictures made here and stored as the
 * phone's images, and checks the tables the search screens read.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DetectionWorkersTest {
    private Application app;
    private ObjectDatabase database;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The host's part: the phone's media store, and the manifest's providers Android creates at start.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStoreProvider.AUTHORITY);
        Robolectric.setupContentProvider(MlKitInitProvider.class, "com.allafen.gallery.mlkitinitprovider");
        File dir = app.getExternalFilesDir(null);
        MyApplication.publicDir = dir.getAbsolutePath();
        // Whatever the content server gives as models: the stand-ins read the pixels.
        for (String model : new String[]{"detect.tflite", "mobile_face_net.tflite"}) {
            try (FileOutputStream out = new FileOutputStream(new File(dir, model))) {
                out.write(new byte[]{'T', 'F', 'L', '3'});
            }
        }
        database = new ObjectDatabase(app);
        database.openDatabase();
    }

    /** Stores the picture as one of the phone's images, in the folder, and returns its media id. */
    private static long store(String folder, String name, Bitmap bitmap) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), folder);
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return MediaStoreProvider.idOf(file);
    }

    /** MainActivity lists the phone's images in MediaTable when it starts. */
    private void list(long id) {
        ContentValues values = new ContentValues();
        values.put("mediaId", id);
        database.database.insert("MediaTable", null, values);
    }

    private long addImage(String name, Bitmap bitmap) throws Exception {
        long id = store("Pictures", name, bitmap);
        list(id);
        return id;
    }

    /** Two colour bands, the left one wider. */
    private static Bitmap bands(int left, int right) {
        Bitmap bitmap = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColor(left);
        canvas.drawRect(0, 0, 80, 80, paint);
        paint.setColor(right);
        canvas.drawRect(80, 0, 120, 80, paint);
        return bitmap;
    }

    /** A face (skin-tone oval, dark eyes and mouth) at x, y on a light background. */
    private static Bitmap face(int x, int y) {
        Bitmap bitmap = Bitmap.createBitmap(240, 220, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 220, 240));
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColor(Color.rgb(224, 172, 140));
        canvas.drawOval(x, y, x + 100, y + 140, paint);
        paint.setColor(Color.rgb(40, 30, 30));
        canvas.drawCircle(x + 30, y + 50, 8, paint);
        canvas.drawCircle(x + 70, y + 50, 8, paint);
        canvas.drawRect(x + 30, y + 100, x + 70, y + 110, paint);
        return bitmap;
    }

    private WorkerParameters params() {
        return new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.<String>emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, Executors.newSingleThreadExecutor(), null, null, null, null);
    }

    @Test
    public void objectWorkerLabelsEachImageByItsColours() throws Exception {
        long first = addImage("flag", bands(Color.RED, Color.BLUE));
        long second = addImage("field", bands(Color.GREEN, Color.YELLOW));
        long third = addImage("sky", bands(Color.BLUE, Color.BLUE));     // one colour: one detection

        new BackgroundWorkerObjectDetection(app, params()).doWork();

        database.openDatabase();
        assertEquals(3, database.getObjectNames().size());
        assertEquals(Collections.singletonList(first), database.getImageIdsByObjectName("red"));
        assertEquals(Collections.singletonList(second), database.getImageIdsByObjectName("green"));
        assertEquals(Collections.singletonList(third), database.getImageIdsByObjectName("blue"));
    }

    /**
     * A file that is not a picture is passed over: the pictures after it are still labelled, and the
     * one before it keeps its label (the broken file was saved first, so its row number is that
     * picture's media id).
     */
    @Test
    public void objectWorkerGoesOnPastABrokenImage() throws Exception {
        File junk = new File(Environment.getExternalStorageDirectory(), "Pictures/broken.png");
        junk.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(junk)) {
            out.write("not a picture".getBytes());
        }
        long broken = MediaStoreProvider.idOf(junk);
        long first = addImage("flag", bands(Color.RED, Color.BLUE));
        list(broken);
        long second = addImage("field", bands(Color.GREEN, Color.YELLOW));

        new BackgroundWorkerObjectDetection(app, params()).doWork();

        database.openDatabase();
        assertEquals(Collections.singletonList(first), database.getImageIdsByObjectName("red"));
        assertEquals(Collections.singletonList(second), database.getImageIdsByObjectName("green"));
    }

    /** MediaTable lists the images by folder name, so a row's number is not its image's media id. */
    @Test
    public void objectWorkerLabelsEveryImageWhateverItsRow() throws Exception {
        int[] colours = {Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA};
        String[] labels = {"red", "yellow", "green", "cyan", "blue", "pink"};
        long[] ids = new long[2 * colours.length];
        for (int i = ids.length - 1; i >= 0; i--) {         // the last folder's picture was taken first
            ids[i] = store("Album" + (char) ('A' + i), "photo", bands(colours[i % colours.length], Color.GRAY));
        }
        for (long id : ids) list(id);

        new BackgroundWorkerObjectDetection(app, params()).doWork();

        database.openDatabase();
        for (int i = 0; i < labels.length; i++) {
            assertEquals(labels[i], Arrays.asList(ids[i], ids[i + labels.length]), database.getImageIdsByObjectName(labels[i]));
        }
    }

    /** A worker thread with a small stack still labels many images: one after another, not nested. */
    @Test
    public void objectWorkerLabelsManyImagesOnASmallStack() throws Exception {
        int count = 150;
        for (int i = 0; i < count; i++) addImage("photo" + i, bands(Color.RED, Color.BLUE));
        Throwable[] failure = new Throwable[1];
        Thread worker = new Thread(null, () -> {
            try {
                new BackgroundWorkerObjectDetection(app, params()).doWork();
            } catch (Throwable t) {
                failure[0] = t;
            }
        }, "worker", 128 * 1024);
        worker.start();
        worker.join();
        assertNull(failure[0]);
        database.openDatabase();
        assertEquals(count, database.getImageIdsByObjectName("red").size());
    }

    @Test
    public void faceWorkerFindsTheSameFaceInTheSecondImage() throws Exception {
        addImage("portrait", face(20, 20));
        addImage("sea", bands(Color.BLUE, Color.GRAY));
        long again = addImage("portrait2", face(120, 60));

        new BackgroundWorkerFaceDetection(app, params()).doWork();
        // Detection runs on ML Kit's threads and goes on in listeners on the main thread.
        waitFor(() -> !database.getFaceNames().isEmpty());

        List<String> names = database.getFaceNames();
        assertEquals(1, names.size());
        assertTrue(names.get(0).startsWith("Face_"));
        assertEquals(Collections.singletonList(again), database.getImageIdsByFaceName(names.get(0)));
    }
}
