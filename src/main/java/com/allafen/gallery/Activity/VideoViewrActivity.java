/*
 * Shows the videos of one folder in a swipeable, zoomable pager and opens editing screens for the
 * current video. Loader 6 carries the query: onCreateLoader builds a MediaStore video query for
 * the bucket and sort option, and onLoadFinished keeps the rows whose file sits in folderPath,
 * sets the adapter and jumps to the opened video. The editor buttons share onClick, which needs
 * libvideokit.so in filesDir and otherwise runs DownloadTask, whose zip is unpacked by extractZip.
 * Editor results return under request code 158.
 */
package com.allafen.gallery.Activity;

import android.annotation.SuppressLint;
import android.app.LoaderManager;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.allafen.gallery.MyApplication;
import com.allafen.gallery.Models.ItemData;
import com.allafen.gallery.R;
import com.allafen.gallery.VideoEditer.Ve_ChangeAudioActivity;
import com.allafen.gallery.VideoEditer.Ve_PlayerActivity;
import com.allafen.gallery.VideoEditer.Ve_VideoCropActivity;
import com.allafen.gallery.videoplayer.view.ZoomablePlayerScreenActivity;
import com.allafen.videoediterdemo.VideoConveter.Ve_VideoConveterActivity;
import com.allafen.videoediterdemo.VideoTrrimer.trim.Ve_VideoTrimmerActivity;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import base.BaseActivity;
import app.dialog.InfoDialog;
import com.alexvasilkov.gestures.views.GestureImageView;
import progress.ProgressHolder;
import app.decor.AdManager;
import app.decor.MediaScanner;
import com.alexvasilkov.gestures.commons.RecyclePagerAdapter;
import app.decor.ResultCallback;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class VideoViewrActivity extends BaseActivity implements LoaderManager.LoaderCallbacks, View.OnClickListener {

    /**
     * Path the viewer was opened on. Its parent gives folderPath, and its position in the loaded
     * list becomes the starting page.
     */
    public String currentImagePath;
    /**
     * Pager data, replaced as a whole by onLoadFinished. The adapter, the page listener and every
     * button index into it with the pager's current item.
     */
    public ArrayList<ItemData> videoItems = new ArrayList<>();
    public ImageView playButton;
    public ImageView backButton;
    public ImageView moreButton;
    public TextView countText;
    public ViewPager viewPager;
    public LinearLayout changeAudioButton,cropButton,filterButton,convertButton,trimButton;
    /**
     * Starting page. It comes first from the currentposition extra and is overwritten by the index
     * of currentImagePath when the loaded list contains that path.
     */
    public int currentPosition = 0;
    /**
     * Only rows whose file's parent directory equals this path, compared ignoring case, reach
     * videoItems.
     */
    public String folderPath;
    public ArrayList<String> scannedPaths = new ArrayList<>();
    /**
     * MediaStore bucket_id value bound into the loader's selection argument.
     */
    public String bucketIdPath;

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public final void onCreate(Bundle savedState) {
        // Hides the status bar for this window before the layout is inflated.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedState);
        setContentView(R.layout.activity_home_video_viewr);
        this.viewPager = (ViewPager) findViewById(R.id.viewPager);
        this.currentImagePath = getIntent().getStringExtra("currentImagePath");
        this.bucketIdPath = getIntent().getStringExtra("bucketIdPath");
        this.currentPosition = getIntent().getIntExtra("currentposition", 0);
        // Requires the currentImagePath extra. For example, /sdcard/Movies/clip.mp4 gives
        // folderPath /sdcard/Movies. Without the extra, new File(null) throws.
        this.folderPath = new File(this.currentImagePath).getParentFile().getAbsolutePath();
        this.playButton = (ImageView) findViewById(R.id.iv_play);
        this.backButton = (ImageView) findViewById(R.id.iv_back);
        this.moreButton = (ImageView) findViewById(R.id.iv_more);
        this.countText = (TextView) findViewById(R.id.tv_counts);
        cropButton = findViewById(R.id.lv_bottom_crop);
        filterButton = findViewById(R.id.lv_bottom_filter);
        convertButton = findViewById(R.id.lv_bottom_convert);
        trimButton = findViewById(R.id.lv_bottom_trim);
        changeAudioButton = findViewById(R.id.lv_bottom_change_audio);

        RelativeLayout topBar = findViewById(R.id.rl_top);
        LinearLayout bannerContainer = findViewById(R.id.lv_google_banner);
        LinearLayout bottomContainer = findViewById(R.id.lv_selection_menu);
        AdManager.loadBanner(this, (LinearLayout) findViewById(R.id.lv_google_banner));

        // Loader id 6 is the only id that onCreateLoader and onLoadFinished act on. This first
        // query starts before the media scan below has finished.
        getLoaderManager().initLoader(6, null, this);
        // When the scan completes, loader 6 is destroyed and a VideoLoaderInitRunnable for this
        // activity is posted to the UI thread. Scan failures are only printed.
        new MediaScanner(this, new ResultCallback() {

            @Override
            public void onFailure(String str) {
                System.out.println("====>>>> MediaScan ===>>> " + str);
            }

            @Override
            public void onComplete() {
                System.out.println("====>>>> MediaScan ===>>> All ");
                scannedPaths.clear();
                scannedPaths = new ArrayList<>();
                // Destroying the loader drops its cached cursor, so a later initLoader with id 6
                // runs a new query instead of handing back the old result.
                VideoViewrActivity.this.getLoaderManager().destroyLoader(6);
                VideoViewrActivity.this.runOnUiThread(new VideoLoaderInitRunnable(VideoViewrActivity.this));
            }
        });
        // All five editor buttons go to onClick(View), which switches on the view id.
        this.cropButton.setOnClickListener(this);
        this.filterButton.setOnClickListener(this);
        this.convertButton.setOnClickListener(this);
        this.trimButton.setOnClickListener(this);
        this.changeAudioButton.setOnClickListener(this);
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {


            @Override
            public void onPageSelected(int i) {
                // The play button follows the selected item's type flag. The counter is one-based,
                // so page index 2 of 7 videos shows 3/7.
                if (VideoViewrActivity.this.videoItems.get(i).isItemtype()) {
                    VideoViewrActivity.this.playButton.setVisibility(View.VISIBLE);
                } else {
                    VideoViewrActivity.this.playButton.setVisibility(View.GONE);
                }
                TextView r = VideoViewrActivity.this.countText;
                StringBuilder sb = new StringBuilder();
                sb.append(i + 1);
                sb.append("/");
                sb.append(VideoViewrActivity.this.videoItems.size());
                r.setText(sb.toString());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
        });
        this.playButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Collects, in pager order, the path of every item flagged as a video. The player
                // gets that list plus the path of the current page to start on.
                ArrayList<String> paths = new ArrayList<>();

                for (int i = 0; i < videoItems.size(); i++) {
                    if (videoItems.get(i).isItemtype()) {
                        paths.add(videoItems.get(i).getItempath());
                    }
                }

                try {
                    Intent intent = new Intent(VideoViewrActivity.this.getApplicationContext(), ZoomablePlayerScreenActivity.class);
                    intent.putExtra("path", videoItems.get(viewPager.getCurrentItem()).getItempath());
                    intent.putExtra("list", paths);
                    VideoViewrActivity.this.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Tag", "Ex--" + e.getMessage());
                }
            }
        });
        this.backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                VideoViewrActivity.this.finish();
            }
        });
        this.moreButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The info dialog describes the item at the pager's current index.
                ItemData item = videoItems.get(viewPager.getCurrentItem());
                InfoDialog.InfoLauncher launcher = new InfoDialog.InfoLauncher(VideoViewrActivity.this);
                launcher.item = item;
                launcher.show();
            }
        });
    }

    /**
     * Returns null for any id other than 6 and for a sort option outside 0 to 5. The options come
     * in pairs: 0/1 sort by title, 2/3 by date_modified and 4/5 by _size. Even options are
     * ascending and odd ones descending, so option 3 lists the most recently modified first.
     */
    @Override
    public final Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        int sortingOption = MyApplication.getSortingOption(this);
        if (i != 6) {
            return null;
        }
        // From Android 10 the collection URI comes from getContentUri("external"). Older releases
        // use the EXTERNAL_CONTENT_URI constant. onLoadFinished builds the same URI for item
        // links.
        Uri contentUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? MediaStore.Video.Media.getContentUri("external") : MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        if (sortingOption == 0) {
            // A null projection returns every column. onLoadFinished reads _data, _display_name,
            // date_modified, _id and _size by name.
            return new CursorLoader(this, contentUri, null, "bucket_id=?", new String[]{this.bucketIdPath}, "title ASC");
        }
        if (sortingOption == 1) {
            return new CursorLoader(this, contentUri, null, "bucket_id=?", new String[]{this.bucketIdPath}, "title DESC");
        }
        if (sortingOption == 2) {
            return new CursorLoader(this, contentUri, null, "bucket_id=?", new String[]{this.bucketIdPath}, "date_modified ASC");
        }
        if (sortingOption == 3) {
            return new CursorLoader(this, contentUri, null, "bucket_id=?", new String[]{this.bucketIdPath}, "date_modified DESC");
        }
        if (sortingOption == 4) {
            return new CursorLoader(this, contentUri, null, "bucket_id=?", new String[]{this.bucketIdPath}, "_size ASC");
        }
        if (sortingOption != 5) {
            return null;
        }
        return new CursorLoader(this, contentUri, null, "bucket_id=?", new String[]{this.bucketIdPath}, "_size DESC");
    }

    /**
     * Ignores other loader ids. Rebuilds videoItems in cursor order, so the pager follows the sort
     * chosen in onCreateLoader, then restores the start page, the play button and the counter.
     */
    @Override
    public final void onLoadFinished(Loader loader, Object o) {
        Cursor cursor= (Cursor) o;
        if (loader.getId() == 6) {
            // A fresh list rather than clear(). The adapter reads the field through the activity,
            // and a new adapter is set further down, so the pager picks up the new contents.
            videoItems = new ArrayList<>();
            Uri contentUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? MediaStore.Video.Media.getContentUri("external") : MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            try {
                // Each row has its own try, so a bad row is skipped and the walk goes on. On an
                // empty cursor the first read throws into the inner catch and moveToNext ends the
                // loop, leaving videoItems empty.
                cursor.moveToFirst();
                do {
                    try {
                        String string = cursor.getString(cursor.getColumnIndex("_data"));
                        // Drops rows whose file is gone from disk. Of the rest, only files whose
                        // parent directory matches folderPath, ignoring case, are kept.
                        if (new File(string).exists()) {
                            try {
                                if (folderPath.equalsIgnoreCase(new File(string).getParentFile().getAbsolutePath())) {
                                    try {
                                        String string2 = cursor.getString(cursor.getColumnIndex("_display_name"));
                                        long j = cursor.getLong(cursor.getColumnIndex("date_modified"));
                                        long j2 = cursor.getLong(cursor.getColumnIndex("_id"));
                                        // The item URI is the collection URI with the row id
                                        // appended; for example, _id 42 adds /42.
                                        Uri parse = Uri.parse(contentUri + "/" + j2);
                                        long j3 = cursor.getLong(cursor.getColumnIndex("_size"));
                                        videoItems.add(new ItemData(string2, string, true, parse, j, j3));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } catch (Exception e2) {
                                e2.printStackTrace();
                            }
                        }
                    } catch (Exception e3) {
                        e3.printStackTrace();
                    }
                } while (cursor.moveToNext());
            } catch (Exception e4) {
                e4.printStackTrace();
            }
            try {
                // Finds the first item whose path equals currentImagePath, ignoring case. If none
                // matches, currentPosition keeps the value from the intent.
                int i = 0;
                while (true) {
                    if (i >= this.videoItems.size()) {
                        break;
                    }
                    try {
                        if (this.currentImagePath.equalsIgnoreCase(videoItems.get(i).getItempath())) {
                            this.currentPosition = i;
                            break;
                        }
                    } catch (Exception e5) {
                        e5.printStackTrace();
                    }
                    i++;
                }
            } catch (Exception e6) {
                e6.printStackTrace();
            }
            try {
                // Setting a new adapter makes the pager build its pages from the fresh videoItems
                // before it jumps to currentPosition.
                final VideoPagerAdapter videoPagerAdapter = new VideoPagerAdapter();
                try {
                    this.viewPager.setAdapter(videoPagerAdapter);
                    this.viewPager.setCurrentItem(this.currentPosition);
                } catch (Exception e7) {
                    e7.printStackTrace();
                }
            } catch (Exception e8) {
                e8.printStackTrace();
            }
            try {
                // On an empty list get throws and the catch leaves the play button as it was.
                boolean isItemtype = videoItems.get(currentPosition).isItemtype();
                try {
                    if (isItemtype) {
                        this.playButton.setVisibility(View.VISIBLE);
                    } else {
                        this.playButton.setVisibility(View.GONE);
                    }
                } catch (Exception e9) {
                    e9.printStackTrace();
                }
            } catch (Exception e10) {
                e10.printStackTrace();
            }
            try {
                // Uses the one-based start page; currentPosition 0 with 4 videos shows 1/4.
                this.countText.setText((this.currentPosition + 1) + "/" + this.videoItems.size());
            } catch (Exception e11) {
                e11.printStackTrace();
            }
        }
    }

    @Override
    public final void onLoaderReset(Loader loader) {

    }

    /**
     * Pages are recycled GestureImageView holders. getCount reads videoItems live, so the list is
     * only swapped together with a new setAdapter call; a PagerAdapter must not change its count
     * without notice.
     */
    public final class VideoPagerAdapter extends RecyclePagerAdapter {

        VideoPagerAdapter() {
        }

        @Override
        public final int getCount() {
            return VideoViewrActivity.this.videoItems.size();
        }

        @Override
        public final void onRecycleViewHolder(RecyclePagerAdapter.ViewHolder pageHolder) {
            // Cancels any pending Glide load and drops the drawable, so a reused view never shows
            // the previous page's frame.
            GestureImageView imageView = ((VideoPageHolder) pageHolder).imageView;
            Glide.with(imageView).clear(imageView);
            imageView.setImageDrawable(null);
        }

        @Override
        public final void onBindViewHolder(RecyclePagerAdapter.ViewHolder pageHolder, int i) {
            // Glide loads the item path into the page view. Tying the request to the activity lets
            // Glide stop it with the activity's lifecycle.
            Glide.with(VideoViewrActivity.this).load(VideoViewrActivity.this.videoItems.get(i).getItempath()).into(((VideoPageHolder) pageHolder).imageView);
        }

        @Override
        public final RecyclePagerAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
            VideoPageHolder pageHolder = new VideoPageHolder(viewGroup);
            // Zoom goes up to 6x and a double tap zooms to 3x, with rotation allowed.
            // enableScrollInViewPager lets the gesture controller share horizontal drags with this
            // pager so swiping still changes pages.
            pageHolder.imageView.getController().getSettings()
                    .setMaxZoom(6f)
                    .setZoomEnabled(true)
                    .setRotationEnabled(true)
                    .setDoubleTapZoom(3f);
            pageHolder.imageView.getController().enableScrollInViewPager(VideoViewrActivity.this.viewPager);
            return pageHolder;
        }

        /**
         * The public constructor builds the view from the parent's context. The private one hands
         * that view to the base holder as the page and keeps a typed reference for binding and
         * recycling.
         */
        public final class VideoPageHolder extends RecyclePagerAdapter.ViewHolder {
            public final GestureImageView imageView;

            public VideoPageHolder(ViewGroup viewGroup) {
                this(new GestureImageView(viewGroup.getContext()));
            }

            private VideoPageHolder(GestureImageView photoView) {
                super(photoView);
                this.imageView = photoView;
            }
        }
    }


    /**
     * Downloads url to outputPath on a background thread with a ProgressHolder on screen, then
     * unpacks the archive next to itself. The varargs passed to execute are not read; the URL
     * comes from the constructor. doInBackground returns null on success or cancellation and the
     * Exception on failure.
     */
    @SuppressLint("StaticFieldLeak")
    public final class DownloadTask extends AsyncTask<String, String, Object>
    {

        public String url;
        public String outputPath;
        /**
         * Set by onCancelled and polled by the download loop after each written chunk.
         * onPostExecute skips extraction while it is true.
         */
        public boolean cancelled;
        public ProgressHolder progressDialog;

        public DownloadTask(String url,String outputPath)
        {
            this.url = url;
            this.outputPath = outputPath;
            cancelled = false;
            progressDialog = new ProgressHolder();
        }

        /**
         * Runs on the UI thread before the download. It shows the progress dialog and creates the
         * missing parent folders so FileOutputStream can open outputPath.
         */
        @Override
        public final void onPreExecute()
        {
            super.onPreExecute();
            progressDialog.show(getSupportFragmentManager(),"");
            File file = new File(outputPath);
            if (!file.getParentFile().exists())
            {
                file.getParentFile().mkdirs();
                file.getParentFile().mkdir();
            }
        }

        /**
         * Reads the body in 1 KB chunks through an 8 KB buffered stream, writes each chunk to
         * outputPath and publishes the running percentage after every read.
         */
        @Override
        public final Object doInBackground(String... f_url)
        {
            InputStream input = null;
            OutputStream output = null;
            try
            {
                // The content length comes from one connection, and the bytes come from a second
                // stream opened on the same URL.
                URL url = new URL(this.url);
                URLConnection conection = url.openConnection();
                conection.connect();
                int lenghtOfFile = conection.getContentLength();
                input = new BufferedInputStream(url.openStream(), 8*1024);
                output = new FileOutputStream(outputPath);
                byte data[] = new byte[1024];

                long total = 0;
                int count;

                while ((count = input.read(data)) != -1) {
                    total += count;
                    // The percentage is computed in long before the int cast. For example, 512 of
                    // 2048 bytes gives 51200 / 2048 = 25.
                    publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                    output.write(data, 0, count);
                    // Cancellation is checked only after a chunk is written, so one more chunk may
                    // land in the file. The finally block still closes both streams.
                    if (cancelled) {
                        return null;
                    }
                }

                output.flush();
                output.close();
                input.close();
            } catch (Exception e) {
                Log.e("Error: ", "Download failed", e);
                return e;
            } finally {
                // Closing again after a normal finish is harmless. These closes matter for the
                // early cancel return and for exceptions.
                try { if (output != null) output.close(); } catch (IOException ignored) { }
                try { if (input != null) input.close(); } catch (IOException ignored) { }
            }

            return null;
        }

        /**
         * publishProgress sends the percentage as a decimal string, which is parsed back to an int
         * for the dialog.
         */
        @Override
        public final void onProgressUpdate(String... progress)
        {
            progressDialog.setProgress(Integer.parseInt(progress[0]));
            System.out.println(" =====>>>>>>>>>>> "+Integer.parseInt(progress[0]));
        }


        /**
         * Closes the dialog first. A returned Exception shows a toast, and otherwise, unless
         * cancelled, the archive is unpacked.
         */
        @Override
        public final void onPostExecute(Object file_url)
        {
            if(progressDialog!= null)
            {
                // isAdded keeps dismiss from running on a dialog fragment that is no longer
                // attached.
                if(progressDialog.isAdded())
                {
                    progressDialog.dismiss();
                }
            }
            if(file_url instanceof Exception)
            {
                Toast.makeText(getApplicationContext(),"Download failed. Please try again.",Toast.LENGTH_SHORT).show();
            }
            else if(!cancelled)
            {
                try
                {
                    // Unpacks into the archive's own folder, which is filesDir when started from
                    // onClick, the folder onClick checks for libvideokit.so. An IOException is
                    // only printed.
                    extractZip(new File(outputPath),new File(outputPath).getParentFile());
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Marks the task cancelled so the download loop stops after its current chunk.
         */
        @Override
        public final void onCancelled(Object output)
        {
            super.onCancelled((String) output);
            cancelled = true;
        }
    }


    /**
     * Unpacks every entry of the zip given as outputPath into the directory given as file, then
     * deletes the zip. Entries are read in archive order with an 8 KB buffer, and directory
     * entries only create folders. An IOException reaches the caller and leaves the zip on disk,
     * because the delete comes after the loop.
     */
    public final void extractZip(File outputPath, File file) throws IOException
    {
        ZipInputStream zis = new ZipInputStream(new BufferedInputStream(new FileInputStream(outputPath)));

        System.out.println(" =====>>>>>>>>>>> "+"Download SucessFully");
        File newFile = new File(file,outputPath.getName());
        try {
            final int BUFFER_SIZE = 8 * 1024;
            ZipEntry entry;
            while ((entry = zis.getNextEntry()) != null) {
                // Entry names resolve against the target directory and are compared in canonical
                // form. For example, an entry named ../x.so resolves outside file and fails the
                // check below.
                File targetFile = new File(file, entry.getName());

                // Skip entries that would be written outside the target directory
                if (!targetFile.getCanonicalPath().startsWith(file.getCanonicalPath() + File.separator)) {
                    continue;
                }

                File targetDirectory;
                // A file entry needs its parent folder to exist; for lib/a.so that folder is lib.
                if(entry.isDirectory())
                {
                    targetDirectory = targetFile;
                }
                else
                {
                    targetDirectory = targetFile.getParentFile();
                }

                // Make sure the target directory exists on disk
                if (!targetDirectory.isDirectory()) {
                    // If mkdirs fails there is nowhere to write, so extraction stops with
                    // FileNotFoundException and later entries are not read.
                    if (!targetDirectory.mkdirs()) {
                        throw new FileNotFoundException("Failed to ensure directory: " + targetDirectory.getAbsolutePath());
                    }
                }

                if (entry.isDirectory())
                    continue;

                FileOutputStream fos = new FileOutputStream(targetFile);
                try {
                    byte[] buffer = new byte[BUFFER_SIZE];
                    while (true) {
                        // read returns -1 at the end of the current entry, not of the whole
                        // archive, so each pass of this loop copies exactly one entry.
                        int count = zis.read(buffer);
                        if (count == -1) {
                            break;
                        }
                        fos.write(buffer, 0, count);
                    }
                } finally {
                    fos.close();
                }
            }
        } finally {
            zis.close();
        }

        // Reached only after every entry was written and the stream closed.
        if(outputPath.exists())
        {
            outputPath.delete();
        }
        System.out.println(" =====>>>>>>>>>>> "+"Download SucessFully Compleat");
    }




    /**
     * Gate for all editor buttons. If libvideokit.so is already in filesDir, no network is needed.
     * If it is missing and there is no connected active network, a toast is shown and nothing else
     * runs.
     */
    @Override
    public void onClick(View view) {

        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if(!new File(getFilesDir().getAbsolutePath(),"libvideokit.so").exists() && !(connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnected()))
        {
            Toast.makeText(getApplicationContext(),"Please Check Your Internet Connection!",Toast.LENGTH_SHORT).show();
            return;
        }

        // The native library folder name picks the archive. A name containing 64, such as arm64,
        // fetches the arm64-v8a zip, and any other, such as arm, fetches armeabi-v7a. The base
        // address is read from the gallery.server system property, with a built-in default.
        File nativeLibdir = new File(getApplicationInfo().nativeLibraryDir);
        File destinationPath = getFilesDir();

        switch (view.getId())
        {

            case R.id.lv_bottom_convert:
            {

                // Each editor case either starts a download and returns, so that tap does not open
                // the editor, or opens the editor when libvideokit.so exists. After extraction, a
                // later tap gets through.
                if(nativeLibdir.getName().contains("64"))
                {
                    // 64 version
                    if(!new File(destinationPath.getAbsolutePath(),"libvideokit.so").exists())
                    {
                        new DownloadTask(System.getProperty("gallery.server", "https://videokit-downloads.example") + "/arm64-v8a/libvideokit.zip",destinationPath+"/libvideokit.zip").execute();
                        return;
                    }
                    else
                    {
                        File file = new File(videoItems.get(viewPager.getCurrentItem()).getItempath());
                        Intent intent = new Intent(getApplicationContext(),Ve_VideoConveterActivity.class);
                        intent.putExtra("filepath",file.getAbsolutePath());
                        // Request code 158 is what onActivityResult checks before reading the
                        // edited file's OutputPath.
                        startActivityForResult(intent,158);
                        return;
                    }
                }
                else
                {
                    // 32 version

                    if(!new File(destinationPath.getAbsolutePath(),"libvideokit.so").exists())
                    {
                        new DownloadTask(System.getProperty("gallery.server", "https://videokit-downloads.example") + "/armeabi-v7a/libvideokit.zip",destinationPath+"/libvideokit.zip").execute();
                        return;
                    }
                    else
                    {
                        File file = new File(videoItems.get(viewPager.getCurrentItem()).getItempath());
                        Intent intent = new Intent(getApplicationContext(),Ve_VideoConveterActivity.class);
                        intent.putExtra("filepath",file.getAbsolutePath());
                        startActivityForResult(intent,158);
                        return;
                    }
                }
            }

            case R.id.lv_bottom_change_audio:
            {
                if(nativeLibdir.getName().contains("64"))
                {
                    // 64 version
                    if(!new File(destinationPath.getAbsolutePath(),"libvideokit.so").exists())
                    {
                        new DownloadTask(System.getProperty("gallery.server", "https://videokit-downloads.example") + "/arm64-v8a/libvideokit.zip",destinationPath+"/libvideokit.zip").execute();
                        return;
                    }
                    else
                    {
                        File file = new File(videoItems.get(viewPager.getCurrentItem()).getItempath());
                        Intent intent = new Intent(getApplicationContext(),Ve_ChangeAudioActivity.class);
                        intent.putExtra("filepath",file.getAbsolutePath());
                        startActivityForResult(intent,158);
                        return;
                    }
                }
                else
                {
                    // 32 version

                    if(!new File(destinationPath.getAbsolutePath(),"libvideokit.so").exists())
                    {
                        new DownloadTask(System.getProperty("gallery.server", "https://videokit-downloads.example") + "/armeabi-v7a/libvideokit.zip",destinationPath+"/libvideokit.zip").execute();
                        return;
                    }
                    else
                    {
                        File file = new File(videoItems.get(viewPager.getCurrentItem()).getItempath());
                        Intent intent = new Intent(getApplicationContext(),Ve_ChangeAudioActivity.class);
                        intent.putExtra("filepath",file.getAbsolutePath());
                        startActivityForResult(intent,158);
                        return;
                    }
                }
            }


            case R.id.lv_bottom_crop:
            {
                if(nativeLibdir.getName().contains("64"))
                {
                    // 64 version
                    if(!new File(destinationPath.getAbsolutePath(),"libvideokit.so").exists())
                    {
                        new DownloadTask(System.getProperty("gallery.server", "https://videokit-downloads.example") + "/arm64-v8a/libvideokit.zip",destinationPath+"/libvideokit.zip").execute();
                        return;
                    }
                    else
                    {
                        File file = new File(videoItems.get(viewPager.getCurrentItem()).getItempath());
                        Intent intent = new Intent(getApplicationContext(),Ve_VideoCropActivity.class);
                        intent.putExtra("filepath",file.getAbsolutePath());
                        startActivityForResult(intent,158);
                        return;
                    }
                }
                else
                {
                    // 32 version

                    if(!new File(destinationPath.getAbsolutePath(),"libvideokit.so").exists())
                    {
                        new DownloadTask(System.getProperty("gallery.server", "https://videokit-downloads.example") + "/armeabi-v7a/libvideokit.zip",destinationPath+"/libvideokit.zip").execute();
                        return;
                    }
                    else
                    {
                        File file = new File(videoItems.get(viewPager.getCurrentItem()).getItempath());
                        Intent intent = new Intent(getApplicationContext(),Ve_VideoCropActivity.class);
                        intent.putExtra("filepath",file.getAbsolutePath());
                        startActivityForResult(intent,158);
                        return;
                    }
                }
            }
            case R.id.lv_bottom_filter:
            {
                if(nativeLibdir.getName().contains("64"))
                {
                    // 64 version
                    if(!new File(destinationPath.getAbsolutePath(),"libvideokit.so").exists())
                    {
                        new DownloadTask(System.getProperty("gallery.server", "https://videokit-downloads.example") + "/arm64-v8a/libvideokit.zip",destinationPath+"/libvideokit.zip").execute();
                        return;
                    }
                    else
                    {
                        File file = new File(videoItems.get(viewPager.getCurrentItem()).getItempath());
                        // Filter passes the path to Ve_PlayerActivity.start. Unlike the other
                        // editors, this case breaks out of the switch instead of returning.
                        Ve_PlayerActivity.start(this,file.getAbsolutePath());
                    }
                }
                else
                {
                    // 32 version
                    if(!new File(destinationPath.getAbsolutePath(),"libvideokit.so").exists())
                    {
                        new DownloadTask(System.getProperty("gallery.server", "https://videokit-downloads.example") + "/armeabi-v7a/libvideokit.zip",destinationPath+"/libvideokit.zip").execute();
                        return;
                    }
                    else
                    {
                        File file = new File(videoItems.get(viewPager.getCurrentItem()).getItempath());
                        Ve_PlayerActivity.start(this,file.getAbsolutePath());
                    }
                }

                break;
            }
            case R.id.lv_bottom_trim: {
                InterstitialAd interstitialAd;
                if(nativeLibdir.getName().contains("64"))
                {
                    // 64 version
                    if(!new File(destinationPath.getAbsolutePath(),"libvideokit.so").exists())
                    {
                        new DownloadTask(System.getProperty("gallery.server", "https://videokit-downloads.example") + "/arm64-v8a/libvideokit.zip",destinationPath+"/libvideokit.zip").execute();
                        return;
                    }
                    else
                    {
                        File file = new File(videoItems.get(viewPager.getCurrentItem()).getItempath());
                        // With an interstitial loaded, the trimmer opens from the ad callback
                        // after dismissal or failure to show. With none loaded, control falls
                        // through to the direct launch after both branches.
                        interstitialAd = AdManager.interstitialAd;
                        if (interstitialAd != null)
                        {
                            interstitialAd.setFullScreenContentCallback(new TrimAdCallback(this,file));
                            interstitialAd.show(this);
                            return;
                        }
                    }
                }
                else
                {
                    // 32 version
                    if(!new File(destinationPath.getAbsolutePath(),"libvideokit.so").exists())
                    {
                        new DownloadTask(System.getProperty("gallery.server", "https://videokit-downloads.example") + "/armeabi-v7a/libvideokit.zip",destinationPath+"/libvideokit.zip").execute();
                        return;
                    }
                    else
                    {
                        File file = new File(videoItems.get(viewPager.getCurrentItem()).getItempath());
                        interstitialAd = AdManager.interstitialAd;
                        if (interstitialAd != null)
                        {
                            // The 32-bit branch attaches TrimAdFallbackCallback, whose steps match
                            // TrimAdCallback.
                            interstitialAd.setFullScreenContentCallback(new TrimAdFallbackCallback(this,file));
                            interstitialAd.show(this);
                            return;
                        }
                    }
                }
                // Reached only when the library exists but no interstitial is loaded. A new ad is
                // requested and the trimmer opens at once.
                AdManager.loadInterstitialAd(this);
                Ve_VideoTrimmerActivity.launch(this,new File(videoItems.get(viewPager.getCurrentItem()).getItempath()).getAbsolutePath());
                break;
            }
        }

    }

    /**
     * Acts only on RESULT_OK. Code 158 from the editors toasts the output path, opens
     * MyAlbumActivity and has the media scanner index the file. Code 55 skips that and only sets
     * this activity's result. Any other code returns without setting a result.
     */
    @Override
    public final void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        if (i2 == RESULT_OK) {
            if (i != 55) {
                if (i != 158) {
                    return;
                }
                // Requires the editor to return data carrying an OutputPath extra.
                String videoPath = intent.getStringExtra("OutputPath");
                Toast.makeText(getApplicationContext(), ""+videoPath, Toast.LENGTH_LONG).show();
                startActivity(new Intent(getApplicationContext(), MyAlbumActivity.class));
                // scanFile runs asynchronously and reports to ScanCompletedListener, which only
                // logs the scanned path.
                MediaScannerConnection.scanFile(getApplicationContext(), new String[]{videoPath}, null, new ScanCompletedListener());
            }
            setResult(RESULT_OK);
        }
    }
}
