/*
 * Main screen of a video editor demo: it wires six buttons, of which only trim and converter open
 * another screen, both on a fixed output file under external storage. Each action first checks
 * storage permission, and outputFile is set and shown only once permission is held, either in
 * onCreate or in the permission callback. Trim also needs a native library file in the app files
 * directory. If it is missing, DownloadTask fetches a zip for the device ABI in the background
 * behind a progress dialog. unzip then extracts it into the files directory, deletes the archive
 * and launches the trimmer.
 */
package com.allafen.videoediterdemo;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.FlipIconEvent;

import base.BaseActivity;

import com.allafen.gallery.R;
import com.allafen.videoediterdemo.VideoConveter.Ve_VideoConveterActivity;
import com.allafen.videoediterdemo.VideoTrrimer.trim.Ve_VideoTrimmerActivity;

import androidx.core.app.ActivityCompat;
import progress.ProgressHolder;
import androidx.core.content.ContextCompat;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.net.URLConnection;
import java.util.Objects;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class Ve_MainActivity extends BaseActivity implements View.OnClickListener {

    public TextView fileNameView;
    public File outputFile;
    public Button btnTrim;
    public Button btnConverter;
    public Button btnFilters;
    public Button btnCrop;
    public Button btnMusic;
    public Button btnMute;

    @Override
    public void onClick(View v) {


        if (v.getId() == R.id.btn_trim) {
            if (checkStoragePermission()) {


                Objects.toString(this.getFilesDir());

                File lib = new File(getApplicationInfo().nativeLibraryDir);

                File folder = this.getFilesDir();
                // The ABI is picked by whether the native library directory name contains "64".
                // For example, a directory named "arm64" selects the arm64-v8a archive, and any
                // other name selects armeabi-v7a. Either zip is saved as libvideokit.zip in the
                // files directory.
                if (lib.getName().contains("64")) {
                    File file = new File(folder.getAbsolutePath(), "libvideokit.so");
                    if (!file.exists()) {
                        new DownloadTask(System.getProperty("gallery.server", "https://downloads.example") + "/arm64-v8a/libvideokit.zip", folder + "/libvideokit.zip").execute();
                        // Returning here defers the trimmer launch to unzip, which runs after the
                        // download completes.
                        return;
                    }

                } else {
                    File file = new File(folder.getAbsolutePath(), "libvideokit.so");
                    if (!file.exists()) {
                        new DownloadTask(System.getProperty("gallery.server", "https://downloads.example") + "/armeabi-v7a/libvideokit.zip", folder + "/libvideokit.zip").execute();
                        return;
                    }
                }


                // Reached only when libvideokit.so already exists in the files directory.
                Ve_VideoTrimmerActivity.launch(this, outputFile.getAbsolutePath());
            }
        } else if (v.getId() == R.id.btn_converter) {
            if (checkStoragePermission()) {
                Intent ve_videoConveterActivity = new Intent(getApplicationContext(), Ve_VideoConveterActivity.class);
                // The converter screen receives the output path under the "filepath" extra.
                ve_videoConveterActivity.putExtra("filepath", outputFile.getAbsolutePath());
                startActivity(ve_videoConveterActivity);
                System.out.println(" ===>>>>>>>> " + outputFile.getAbsolutePath());
            }
        } else if (v.getId() == R.id.btn_filters) {
            // The remaining four buttons only run the permission check, which may show the system
            // prompt.
            if (checkStoragePermission()) {

            }
        } else if (v.getId() == R.id.btn_crop) {
            if (checkStoragePermission()) {

            }
        } else if (v.getId() == R.id.btn_music) {
            if (checkStoragePermission()) {

            }
        } else if (v.getId() == R.id.btn_mute) {
            if (checkStoragePermission()) {

            }
        }


    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ve_activity_main);
        // A weak reference lets the activity be garbage collected even while the static field
        // still points to it.
        FlipIconEvent.videoEditorActivity = new WeakReference<>(this);
        fileNameView = (TextView) findViewById(R.id.tv_filename);
        btnTrim = (Button) findViewById(R.id.btn_trim);
        btnConverter = (Button) findViewById(R.id.btn_converter);
        btnFilters = (Button) findViewById(R.id.btn_filters);
        btnCrop = (Button) findViewById(R.id.btn_crop);
        btnMusic = (Button) findViewById(R.id.btn_music);
        btnMute = (Button) findViewById(R.id.btn_mute);

        // If permission is missing, the check starts a request and onRequestPermissionsResult sets
        // outputFile later; until then outputFile stays null.
        if (checkStoragePermission()) {
            File outputDir = new File(Environment.getExternalStorageDirectory(),
                    "Android/Media/" + "com.allafen.gallery" + "/Movies");
            if (!outputDir.exists()) {
                outputDir.mkdirs();
                outputDir.mkdir();
            }

            // Every action uses the same fixed file name, VID123.mp4, in that directory.
            outputFile = new File(outputDir, "VID123.mp4");

            fileNameView.setText(outputFile.getAbsolutePath());

        }

        btnTrim.setOnClickListener(this);
        btnConverter.setOnClickListener(this);
        btnFilters.setOnClickListener(this);
        btnCrop.setOnClickListener(this);
        btnMusic.setOnClickListener(this);
        btnMute.setOnClickListener(this);
    }


    public final boolean checkStoragePermission() {
        // Below API 23 there are no runtime permissions, so the check returns true. On newer
        // versions a missing grant starts a request with code 564 and returns false. The caller's
        // action is then dropped, and the user must tap again after granting.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean hasPermission = (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                    PackageManager.PERMISSION_GRANTED);
            if (!hasPermission) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        564);
                return false;
            }
            return true;
        }
        return true;
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions,
                                                 int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 564 is handled. An empty grantResults array lands in the catch and is
        // only logged.
        switch (requestCode) {
            case 564:
                try {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        File outputDir = new File(Environment.getExternalStorageDirectory(),
                                "Android/Media/" + "com.allafen.gallery" + "/Movies");
                        if (!outputDir.exists()) {
                            outputDir.mkdirs();
                            outputDir.mkdir();
                        }

                        outputFile = new File(outputDir, "VID123.mp4");

                        fileNameView.setText(outputFile.getAbsolutePath());

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * An inner class, so it can use the activity's fragment manager, Toast and unzip. onPreExecute
     * shows the dialog and creates the parent directory. doInBackground streams the file to
     * destPath while publishing a percentage. onPostExecute dismisses the dialog, then either
     * unzips or shows a toast. cancelled carries failure or cancellation from the background
     * thread to onPostExecute.
     */
    @SuppressLint("StaticFieldLeak")
    public final class DownloadTask extends AsyncTask<String, String, String> {


        public String destPath;
        public String downloadUrl;
        public boolean cancelled;
        public ProgressHolder progressListener;


        @Override
        public final void onProgressUpdate(String... progress) {
            // Progress arrives as a decimal string and is forwarded to the dialog as an int.
            int progres = Integer.parseInt(progress[0]);
            progressListener.setProgress(Integer.parseInt(progress[0]));

            System.out.println(" =====>>>>>>>>>>> " + progres);
        }

        /**
         * The URL and destination come only from this constructor; strings passed to execute are
         * ignored.
         */
        public DownloadTask(String downloadUrl, String destPath) {
            this.downloadUrl = downloadUrl;
            this.destPath = destPath;
            this.cancelled = false;
            this.progressListener = new ProgressHolder();

        }

        @Override
        public final String doInBackground(String... strings) {
            int count;
            try {
                URL url = new URL(downloadUrl);
                URLConnection conection = url.openConnection();
                // Connecting first gives the content length used as the denominator for the
                // percentage.
                conection.connect();
                // getting file length
                int lenghtOfFile = conection.getContentLength();

                // input stream to read file - with 8k buffer
                InputStream input = new BufferedInputStream(url.openStream(), 8192);
                try {

                // Output stream to write file
                OutputStream output = new FileOutputStream(destPath);
                try {

                byte data[] = new byte[1024];

                long total = 0;

                while ((count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress....
                    // After this onProgressUpdate will be called
                    publishProgress("" + (int) ((total * 100) / lenghtOfFile));

                    // writing data to file
                    output.write(data, 0, count);

                    // The flag is checked after each chunk of up to 1024 bytes is written.
                    // Returning here still runs both finally blocks, which close the streams.
                    if (cancelled) {
                        return null;
                    }
                }

                // flushing output
                output.flush();

                // closing streams
                output.close();
                input.close();

                } finally {
                    output.close();
                }
                } finally {
                    input.close();
                }

            } catch (Exception e) {
                // Any failure marks the task cancelled, so onPostExecute shows the failure toast
                // instead of unzipping.
                cancelled = true;
                Log.e("Error: ", "Download failed", e);
            }

            return null;
        }


        @Override
        public final void onCancelled(String s) {
            super.onCancelled(s);
            // AsyncTask calls this instead of onPostExecute after cancellation. The flag also
            // makes the download loop stop at its next check.
            cancelled = true;

        }

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            progressListener.show(getSupportFragmentManager(), "");

            File file = new File(destPath);
            // The parent directory must exist before FileOutputStream opens destPath in the
            // background.
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
                file.getParentFile().mkdir();
            }


        }

        @Override
        public final void onPostExecute(String s) {
            // isAdded guards against dismissing a dialog fragment that is not attached.
            if (progressListener != null && progressListener.isAdded()) {
                progressListener.dismiss();
            }

            if (!cancelled) {

                try {
                    // Extracting into the zip's own directory puts libvideokit.so where onClick
                    // looks for it. An IOException is only printed, with no toast and no trimmer
                    // launch.
                    unzip(new File(destPath), new File(destPath).getParentFile());
                    return;
                } catch (IOException e) {
                    e.printStackTrace();
                }

            } else {
                Toast.makeText(Ve_MainActivity.this, "Download failed", Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Extracts every entry under destDir, then deletes the archive and opens the trimmer on
     * outputFile. It runs on the main thread because it is called from onPostExecute. Any
     * exception propagates before the delete and the launch, so the archive stays in place.
     */
    public final void unzip(File zipFileUri, File destDir) throws IOException {

        // Unzip the downloaded library archive
        ZipInputStream zipInputStream = new ZipInputStream(
                new BufferedInputStream(new FileInputStream(zipFileUri)));


        System.out.println(" =====>>>>>>>>>>> Download SucessFully");

        File destinationFoler = new File(destDir, zipFileUri.getName());

        try {


            ZipEntry zipEntry = null;
            byte[] buffer = new byte[8192];
            String destDirPath = destDir.getCanonicalPath();
            while ((zipEntry = zipInputStream.getNextEntry()) != null) {

                final File file = new File(destDir, zipEntry.getName());
                String filePath = file.getCanonicalPath();
                // Each entry's canonical path must equal destDir or lie below it. For example, an
                // entry named "../x" resolves outside destDir and throws, aborting the extraction.
                if (!filePath.equals(destDirPath)
                        && !filePath.startsWith(destDirPath + File.separator))
                    throw new IOException("Entry is outside of the target directory: "
                            + zipEntry.getName());

                // Directory entries create themselves; file entries ensure their parent exists. A
                // failed mkdirs throws instead of failing later on open.
                final File dir = zipEntry.isDirectory() ? file : file.getParentFile();
                if (!dir.isDirectory() && !dir.mkdirs())
                    throw new FileNotFoundException("Failed to ensure directory: "
                            + dir.getAbsolutePath());
                if (zipEntry.isDirectory())
                    continue;

                FileOutputStream output = new FileOutputStream(file);
                try {

                    int n = 0;
                    // read returns -1 at the end of the current entry, not of the whole archive,
                    // so each file gets only its own bytes.
                    while (-1 != (n = zipInputStream.read(buffer)))
                        output.write(buffer, 0, n);
                } finally {
                    output.close();
                }
            }

        } finally {
            zipInputStream.close();
        }

        // This is reached only when extraction finished without an exception.
        if (zipFileUri.exists()) {
            zipFileUri.delete();
        }

        Ve_VideoTrimmerActivity.launch(this, outputFile.getAbsolutePath());

        System.out.println(" =====>>>>>>>>>>> Download SucessFully Compleat");


    }


}
