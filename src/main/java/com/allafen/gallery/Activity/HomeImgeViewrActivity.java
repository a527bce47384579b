/*
 * Shows one bucket's photos and videos in a swipeable, zoomable pager, with a bottom bar of
 * actions for the current item: hide into a folder, delete, rename, share, info, edit, slideshow
 * and several video tools. onCreate loads images and then videos into mediaItems, finds the
 * starting page by path, and wires the pager, menus and listeners; every action then works on the
 * item at the pager's current index. Moves and pre-R deletes copy the file elsewhere, delete the
 * original and its media-store row, then drop the item from the list and rescan, or close the
 * activity when it was the last item. On Android R and above, hide, delete and rename are handed
 * to MediaStoreActions, and onActivityResult updates the list, the recycle database or the media
 * store according to the request code. The video tools first make sure libvideokit.so is in the
 * app files directory, downloading and unzipping it with DownloadTask when it is absent.
 */
package com.allafen.gallery.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.lifecycle.GalleryUtils;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import base.BaseActivity;

import com.bumptech.glide.Glide;
import com.allafen.gallery.Models.ItemData;
import com.allafen.gallery.MyApplication;
import com.allafen.gallery.PhotoEditer.EditImageActivity;
import com.allafen.gallery.R;
import com.allafen.gallery.VideoEditer.Ve_ChangeAudioActivity;
import com.allafen.gallery.VideoEditer.Ve_PlayerActivity;
import com.allafen.gallery.VideoEditer.Ve_VideoCropActivity;
import com.allafen.gallery.videoplayer.view.ZoomablePlayerScreenActivity;
import com.allafen.videoediterdemo.VideoConveter.Ve_VideoConveterActivity;
import com.allafen.videoediterdemo.VideoTrrimer.trim.Ve_VideoTrimmerActivity;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import app.data.RecycleDatabase;
import app.decor.AdManager;
import app.decor.MediaScanner;
import app.decor.MediaStoreActions;
import com.alexvasilkov.gestures.commons.RecyclePagerAdapter;
import app.decor.ResultCallback;
import app.dialog.DeleteDialog;
import app.dialog.HideFolderDialog;
import app.dialog.InfoDialog;
import app.dialog.RenameDialog;
import app.gallery.support.HomeImageAutoSlide;
import app.model.ImageItem;
import app.model.ImageQuery;
import app.model.VideoQueries;
import com.alexvasilkov.gestures.views.GestureImageView;
import app.util2.AppHelpers;

import format.CountFormatter;
import progress.ProgressHolder;
import media.Album;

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
import java.util.Date;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Implements View.OnClickListener so that one onClick switch on the view id serves all twelve
 * bottom-bar layouts registered in onCreate; the other buttons get their own anonymous listeners.
 * Every action reads mediaItems at viewPager.getCurrentItem(), so list order and pager order must
 * stay identical, and each list change is followed by notifyDataSetChanged.
 */
public class HomeImgeViewrActivity extends BaseActivity implements View.OnClickListener {
    public ViewPager viewPager;
    public ImagePagerAdapter pagerAdapter;
    /**
     * Path from the launching intent, used in onCreate to find the starting index; after a move or
     * delete it is set to the path of the item that takes the removed one's place.
     */
    public String currentImagePath;
    public TextView counterText;
    /**
     * Starts as the intent's currentposition extra (0 if absent) and is replaced by the index
     * whose path matches currentImagePath; removals later set it to the neighbouring index.
     */
    public int currentPosition=0;
    /**
     * Destination directory for moveToOutputFolder, filled from the hide dialog's confirmed path;
     * it stays empty until that dialog has been confirmed once.
     */
    public String  outputFolder = "";
    /**
     * Absolute paths of files removed while the pager stays open. Each removal appends one and
     * hands the whole list to mediaScanHelper.scan, and the scan's onComplete callback replaces it
     * with an empty list.
     */
    public ArrayList<String> scannedPaths = new ArrayList<>();
    /**
     * Rename target set on Android R and above. The request-code 20000 result branch reads its
     * name for DISPLAY_NAME and its path for the replacement list item, so that branch needs it
     * set first.
     */
    public File outputFile;
    public LinearLayout selectionMenu, secondSelectionMenu, bottomTrimLayout, bottomCropLayout, bottomFilterLayout, bottomConvertLayout, bottomChangeAudioLayout;
    public LinearLayout bottomShareLayout, bottomDeleteLayout, bottomEditLayout, bottomRenameLayout, bottomInfoLayout;
    public MediaScanner mediaScanHelper;
    public ImageView lockButton, playButton, backButton, secondsButton, closeButton;
    public RecyclerView durationRecycler;
    public RecycleDatabase dbHelper;
    public LinearLayout slideShowLayout, adBannerLayout;
    public RelativeLayout touchOverlay, topBar;
    /**
     * True while the slideshow runs; cleared when fullscreen mode is left through back or pause.
     */
    public boolean slideShowRunning = false;
    /**
     * Seconds between slideshow steps. The slideshow click multiplies it by 1000 for postDelayed,
     * and DurationAdapter highlights the option equal to it. Starts at 1.
     */
    public float slideDurationSeconds = 1;
    /**
     * Choices shown in the duration strip, one row per entry, each labelled like "3 Sec.".
     */
    public Integer[] durationOptions = new Integer[]{1, 2, 3, 4, 5};
    /**
     * Pager background while the slideshow runs; normalBackgroundColor replaces it when fullscreen
     * mode ends.
     */
    public int fullscreenBackgroundColor = Color.parseColor("#000000");
    public int normalBackgroundColor = Color.parseColor("#EEEEEE");
    /**
     * Pager data: all images of the bucket followed by all its videos. Index i is pager page i,
     * and every branch in this class treats the selected flag as image (true) versus video
     * (false).
     */
    public ArrayList<ImageItem> mediaItems=new ArrayList<>();
    /**
     * Bucket key from the intent, handed to both queries that fill mediaItems.
     */
    public String bucketIdPath="";
    /**
     * Album describing the current item for the R-and-above hide and delete requests; it is
     * rebuilt on each such click.
     */
    public Album pendingItem;
    /**
     * Binds the views, loads the bucket, positions the pager and wires every listener. The order
     * matters: mediaItems must be filled before the adapter is set, and the adapter must be set
     * before setCurrentItem, or the pager has no pages to jump to.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Window flags are applied before super.onCreate and setContentView, so the first layout
        // is already drawn without the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_imge_viewr);
        viewPager = findViewById(R.id.viewPager);
        // The intent must carry currentImagePath: a File is built from it below before any view is
        // bound, and new File(null) throws NullPointerException.
        currentImagePath = getIntent().getStringExtra("currentImagePath");
        currentPosition = getIntent().getIntExtra("currentposition",0);
        bucketIdPath = getIntent().getStringExtra("bucketIdPath");
        new File(currentImagePath).getParentFile().getAbsolutePath();
        lockButton = findViewById(R.id.lv_bottom_lock);
        slideShowLayout = findViewById(R.id.lv_bottom_slidShow);
        bottomDeleteLayout = findViewById(R.id.lv_bottom_delete);
        bottomShareLayout = findViewById(R.id.lv_bottom_share);
        bottomEditLayout = findViewById(R.id.lv_bottom_edit);
        bottomRenameLayout = findViewById(R.id.lv_bottom_rename);
        bottomInfoLayout = findViewById(R.id.lv_bottom_info);
        bottomCropLayout = findViewById(R.id.lv_bottom_crop);
        bottomFilterLayout = findViewById(R.id.lv_bottom_filter);
        bottomConvertLayout = findViewById(R.id.lv_bottom_convert);
        bottomTrimLayout = findViewById(R.id.lv_bottom_trim);
        bottomChangeAudioLayout = findViewById(R.id.lv_bottom_change_audio);
        playButton = findViewById(R.id.iv_play);
        backButton = findViewById(R.id.iv_back);
        counterText = findViewById(R.id.tv_counts);
        durationRecycler =(RecyclerView)findViewById(R.id.rvDuration);
        touchOverlay = findViewById(R.id.rl_touchlistner);
        topBar = findViewById(R.id.rl_top);
        secondsButton = (ImageView) findViewById(R.id.iv_seconds);
        closeButton = (ImageView) findViewById(R.id.iv_close);
        adBannerLayout = (LinearLayout) findViewById(R.id.lv_google_banner);
        selectionMenu = findViewById(R.id.lv_selection_menu);
        secondSelectionMenu = findViewById(R.id.lv_selection_menu1);

        // Load the images and videos of the bucket
         mediaItems = ImageQuery.queryImages( this,bucketIdPath);
        // Videos are appended after the images, so with 3 images and 2 videos the videos sit at
        // pages 3 and 4.
        ArrayList<ImageItem> imagi = VideoQueries.loadVideos(this,bucketIdPath);
        mediaItems.addAll(imagi);
        try {
            // Linear, case-insensitive search for the launching path, where the first match wins.
            // If nothing matches, currentPosition keeps the intent value; the per-item try lets
            // one bad entry be skipped without ending the search.
            for ( int i = 0; i < mediaItems.size(); i++ ){
                try {
                    if ( currentImagePath.equalsIgnoreCase(mediaItems.get(i).path) ){
                        currentPosition = i;
                        break;
                    }
                } catch ( Exception e ){
                    e.printStackTrace();
                }
            }
        } catch ( Exception e ){
            e.printStackTrace();
        }
        try {
            // Created only now because getCount reads mediaItems.size(); an empty list gives a
            // pager with no pages.
            pagerAdapter = new ImagePagerAdapter();
            try {
                viewPager.setAdapter(pagerAdapter);
                viewPager.setCurrentItem(currentPosition);
            }catch ( Exception e ){
                e.printStackTrace();
            }
        } catch ( Exception e ){
            e.printStackTrace();
        }
        try {
            // Images (selected true) show selectionMenu and, only when the vault is enabled, the
            // lock button; videos show the play button and secondSelectionMenu. The same rule is
            // repeated in onPageSelected and setFullscreenMode. With an empty list the get throws,
            // the catch logs it, and the layout's default visibilities stay.
            if ( !mediaItems.get(currentPosition).selected ) {
                selectionMenu.setVisibility(View.GONE);
                lockButton.setVisibility(View.GONE);
                playButton.setVisibility(View.VISIBLE);
                secondSelectionMenu.setVisibility(View.VISIBLE);
            } else {
                playButton.setVisibility(View.GONE);
                secondSelectionMenu.setVisibility(View.GONE);
                selectionMenu.setVisibility(View.VISIBLE);
                if ( !MyApplication.vaultEnabled ) {
                    lockButton.setVisibility(View.GONE);
                } else {
                    lockButton.setVisibility(View.VISIBLE);
                }
            }
        } catch ( Exception e ){
            e.printStackTrace();
        }
        try {
            // The text is the 1-based page over the total, e.g. page index 3 of 10 items shows
            // "4/10".
            counterText.setText((currentPosition + 1) + "/" + mediaItems.size());
        }catch ( Exception e ){
            e.printStackTrace();
        }




        // Ensures the hidden .Database directory under external storage exists before
        // RecycleDatabase is opened; mkdirs also creates any missing parents.
        File file = new File(Environment.getExternalStorageDirectory(),"Android/Media/com.allafen.gallery/.Database");
        if ( !file.exists() ) {
            file.mkdirs();
            file.mkdir();
        }
        // Opened once here; the request-code 101 result branch writes recycled items through it.
        dbHelper = new RecycleDatabase(this);
        dbHelper.openDatabase();
        // Scanner shared by every removal that keeps the activity open. onComplete empties
        // scannedPaths, so a later removal scans only its own path instead of resending earlier
        // ones. onFailure only prints the message and leaves the list as it is.
        mediaScanHelper = new MediaScanner(this, new ResultCallback() {
            @Override
            public void onComplete() {
                    System.out.println("====>>>> MediaScan ===>>> All ");

                    scannedPaths.clear();
                    scannedPaths = new ArrayList<>();
                }

            @Override
            public void onFailure(String errorMessage) {
                System.out.println("====>>>> MediaScan ===>>> "+errorMessage);

            }
        });
        lockButton.setOnClickListener(this);
        slideShowLayout.setOnClickListener(this);
        bottomDeleteLayout.setOnClickListener(this);
        bottomShareLayout.setOnClickListener(this);
        bottomEditLayout.setOnClickListener(this);
        bottomRenameLayout.setOnClickListener(this);
        bottomInfoLayout.setOnClickListener(this);
        bottomCropLayout.setOnClickListener(this);
        bottomFilterLayout.setOnClickListener(this);
        bottomConvertLayout.setOnClickListener(this);
        bottomTrimLayout.setOnClickListener(this);
        bottomChangeAudioLayout.setOnClickListener(this);
        // Keeps the menus and the counter in step with the page the user lands on; only
        // onPageSelected does any work.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Same image/video visibility rule as in onCreate, applied to the newly selected
                // page.
                if ( !mediaItems.get(position).selected ) {
                    selectionMenu.setVisibility(View.GONE);
                    lockButton.setVisibility(View.GONE);
                    playButton.setVisibility(View.VISIBLE);
                    secondSelectionMenu.setVisibility(View.VISIBLE);
                } else {
                    playButton.setVisibility(View.GONE);
                    secondSelectionMenu.setVisibility(View.GONE);
                    selectionMenu.setVisibility(View.VISIBLE);
                    if ( !MyApplication.vaultEnabled ) {
                        lockButton.setVisibility(View.GONE);
                    } else {
                        lockButton.setVisibility(View.VISIBLE);
                    }
                }
                // The prefix is the 1-based page plus a slash, e.g. position 2 gives "3/";
                // CountFormatter receives it together with the list and the TextView to set.
                CountFormatter.updateCounter(mediaItems,
                        new StringBuilder().append((position + 1)).append("/"),
                        counterText);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        durationRecycler.setHasFixedSize(true);
        // Horizontal strip of duration options, hidden until the seconds button is tapped in
        // fullscreen mode.
        durationRecycler.setLayoutManager(new LinearLayoutManager(HomeImgeViewrActivity.this,LinearLayoutManager.HORIZONTAL,false));
        durationRecycler.setAdapter(new DurationAdapter());
        playButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Gathers the paths of every video (selected false) in list order, e.g. [image,
                // videoA, videoB] gives [videoA, videoB], and passes them with the current item's
                // path to the player screen.
                ArrayList<String> hx = new ArrayList<>();
                for ( int i = 0; i < mediaItems.size(); i++ ){
                    if ( !mediaItems.get(i).selected ) {
                        hx.add(mediaItems.get(i).path);
                    }
                }
                try {
                    Intent intent = new Intent(getApplicationContext(), ZoomablePlayerScreenActivity.class);
                    intent.putExtra("path", mediaItems.get(viewPager.getCurrentItem()).path);
                    intent.putExtra("list", hx);
                    startActivity(intent);
                } catch ( Exception e ){
                    e.printStackTrace();
                    Log.e("Tag", "Ex--" + e.getMessage());
                }
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });

        AdManager.loadBanner(this, (LinearLayout) findViewById(R.id.lv_google_banner));
        // touchOverlay swallows every touch through TouchBlocker, and it is made visible only in
        // fullscreen mode, so touches landing on it go no further while the slideshow runs.
        touchOverlay.setOnTouchListener(new TouchBlocker());

        // Swaps the seconds and close icons for the duration strip; picking a duration is handled
        // by DurationAdapter's row click listener.
        secondsButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                secondsButton.setVisibility(View.GONE);
                closeButton.setVisibility(View.GONE);
                durationRecycler.setVisibility(View.VISIBLE);
            }
        });
        // Routes through onBackPressed, which leaves fullscreen mode because topBar is hidden at
        // that point.
        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }


    // Copies the current item into outputFolder and removes the original from disk and the media store.
    public final void moveToOutputFolder() {
        // With one item left, the activity closes once the file is moved. Otherwise the item is
        // dropped from the pager and the view stays open on a neighbour.
        if ( mediaItems.size() == 1 ){
            File file= new File(mediaItems.get(viewPager.getCurrentItem()).path);
            try {
                File outputDir = new File(outputFolder);
                if (!outputDir.exists()) {
                    outputDir.mkdirs();
                }
                // On a name clash in the destination, the new name gets the current time in
                // milliseconds as a prefix, e.g. photo.jpg becomes <millis>photo.jpg, so the
                // existing file is not overwritten.
                File outputFile = new File(outputFolder + "/" + file.getName());
                if ( outputFile.exists() ){
                    outputFile = new File(outputFolder + "/" + new Date().getTime() + file.getName());
                }
                // Byte copy through a 10 KB buffer; try-with-resources closes both streams,
                // including on failure.
                try (InputStream in = new FileInputStream(file);
                     OutputStream out = new FileOutputStream(outputFile.getAbsolutePath())) {
                    byte[] buffer = new byte[1024 * 10];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                    out.flush();
                }
                if ( file.delete() ) {
                    file.deleteOnExit();
                }
            } catch (FileNotFoundException fnfe) {
                // Any copy failure returns here, before the media-store delete, so the source row
                // stays and the activity stays open.
                Log.e("tag", fnfe.getMessage());
                return;
            } catch (Exception e) {
                Log.e("tag", e.getMessage());
                return;
            }
            // Removes the media-store row: getMediaUri picks the image or video collection from
            // the selected flag and uses the item's bucketId as the row id. The old path is then
            // rescanned and the activity closes.
            getContentResolver().delete(getMediaUri(Long.parseLong(mediaItems.get(viewPager.getCurrentItem()).bucketId), mediaItems.get(viewPager.getCurrentItem()).selected), null, null);
            MediaScannerConnection.scanFile(getApplicationContext(), new String[]{file.toString()}, null, new ScanSilentListener());
            finish();
        }else {
            // Chooses the item that follows the removed one. If a later page exists, its path is
            // kept and currentPosition stays at the current index, because the next item slides
            // into it; on the last page the previous item is used, e.g. removing page 4 of 5 moves
            // to page 3. These fields change even when the copy below fails.
            if ( mediaItems.size() - 1 > viewPager.getCurrentItem() ) {
                currentImagePath = mediaItems.get(viewPager.getCurrentItem() + 1).path;
                currentPosition = viewPager.getCurrentItem();
            } else {
                currentImagePath = mediaItems.get(viewPager.getCurrentItem() - 1).path;
                currentPosition = viewPager.getCurrentItem() - 1;
            }
            File file= new File(mediaItems.get(viewPager.getCurrentItem()).path);

            try {
                File outputDir = new File(outputFolder);
                if ( !outputDir.exists() ) {
                    outputDir.mkdirs();
                }
                File outputFile = new File(outputFolder + "/" + file.getName());
                if ( outputFile.exists() ) {
                    outputFile = new File(outputFolder + "/" + new Date().getTime() + file.getName());
                }
                try (InputStream in = new FileInputStream(file);
                     OutputStream out = new FileOutputStream(outputFile.getAbsolutePath())) {
                    byte[] buffer = new byte[1024 * 10];
                    int read;
                    while ( (read = in.read(buffer)) != -1 ){
                        out.write(buffer, 0, read);
                    }
                    out.flush();
                }
                if ( file.delete() ) {
                    file.deleteOnExit();
                }
            } catch (FileNotFoundException fnfe) {
                Log.e("tag", fnfe.getMessage());
                return;
            } catch (Exception e) {
                Log.e("tag", e.getMessage());
                return;
            }
            getContentResolver().delete(getMediaUri(Long.parseLong(mediaItems.get(viewPager.getCurrentItem()).bucketId), mediaItems.get(viewPager.getCurrentItem()).selected), null, null);
            // The list entry is removed only after the delete call, because that call reads the
            // current item; notifyDataSetChanged then lets the pager refresh its pages.
            mediaItems.remove(viewPager.getCurrentItem());
            pagerAdapter.notifyDataSetChanged();
            // The removed path joins any paths not yet scanned, and the whole list is scanned.
            scannedPaths.add(file.getAbsolutePath());
            mediaScanHelper.scan(scannedPaths);
            // The counter prefix is built from the pager's index as it stands after the refresh.
            CountFormatter.updateCounter(mediaItems,
                    new StringBuilder().append(viewPager.getCurrentItem() + 1).append("/"),
                    counterText);
        }
    }

    /**
     * Builds a content URI in the external images collection when type is true, otherwise in the
     * external video collection, with mediaid appended; e.g. (42, true) gives the images URI
     * ending in /42. Callers in this class pass the item's bucketId as mediaid.
     */
    public static Uri getMediaUri(long mediaid, boolean type) {
        return ContentUris.withAppendedId(type ? MediaStore.Images.Media.getContentUri("external")
                        : MediaStore.Video.Media.getContentUri("external"),
                mediaid);
    }

    public static final int placeholder = 0;
    /**
     * Only RESULT_OK results are handled; other result codes change nothing. Every handled branch
     * also marks this activity's own result as RESULT_OK.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ( resultCode == Activity.RESULT_OK ) {
            // 56 is the request code this class uses when opening EditImageActivity.
            if ( requestCode == 56 ) {
                setResult(Activity.RESULT_OK);

            } else if ( requestCode == 101 ) {
                // Records the current item in RecycleDatabase: type 0 for an image or 1 for a
                // video, then its bucketId parsed as a long (a non-numeric value makes parseLong
                // throw), then its path. With one item left the activity closes; otherwise the
                // item is removed from the pager and the counter is rebuilt.
                setResult(RESULT_OK);
                if ( mediaItems.size() == 1 ) {
                    dbHelper.insertRecycleItem(
                            (mediaItems.get(viewPager.getCurrentItem()).selected ? 0 : 1),
                            Long.parseLong(mediaItems.get(viewPager.getCurrentItem()).bucketId),
                            mediaItems.get(viewPager.getCurrentItem()).path);
                    finish();
                } else {

                    dbHelper.insertRecycleItem(
                            (mediaItems.get(viewPager.getCurrentItem()).selected ? 0 : 1),
                            Long.parseLong(mediaItems.get(viewPager.getCurrentItem()).bucketId),
                            mediaItems.get(viewPager.getCurrentItem()).path);
                    mediaItems.remove(viewPager.getCurrentItem());
                    pagerAdapter.notifyDataSetChanged();
                    // Rescans whatever paths scannedPaths holds at this moment; nothing new is
                    // added to it in this branch.
                    mediaScanHelper.scan(scannedPaths);
                    CountFormatter.updateCounter(mediaItems,
                            new StringBuilder().append(viewPager.getCurrentItem() + 1).append("/"),
                            counterText);
                }

            } else if ( requestCode == 20000 ) {
                // Looks up the media-store _ID for the item's current path in the images or video
                // table and updates that row. It then swaps in a list item whose path is
                // outputFile, so outputFile must already name the new file.
                setResult(RESULT_OK);
                Cursor cursor;
                Uri queryUri;
                if (mediaItems.get(viewPager.getCurrentItem()).selected) {
                    queryUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    cursor = getContentResolver().query(
                            queryUri,
                            new String[]{MediaStore.Images.ImageColumns._ID},
                            MediaStore.Images.Media.DATA + "=? ",
                            new String[]{mediaItems.get(viewPager.getCurrentItem()).path}, null);
                    // No matching row, or a null cursor, leaves queryUri null. That skips both the
                    // row update and notifyChange, but the scan and the list update below still
                    // run.
                    if (cursor != null && cursor.moveToFirst()) {
                        int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media._ID);
                        int _id = cursor.getInt(columnIndex);
                        cursor.close();
                        queryUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, _id + "");
                    } else {
                        if (cursor != null) {
                            cursor.close();
                        }
                        queryUri = null;
                    }
                } else {
                    queryUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    cursor = getContentResolver().query(queryUri,
                            new String[]{MediaStore.Video.Media._ID},
                            MediaStore.Images.Media.DATA + "=? ",
                            new String[]{mediaItems.get(viewPager.getCurrentItem()).path}, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        int columnIndex = cursor.getColumnIndex(MediaStore.Video.Media._ID);
                        int _id = cursor.getInt(columnIndex);
                        cursor.close();
                        queryUri = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, _id + "");
                    } else {
                        if (cursor != null) {
                            cursor.close();
                        }
                        queryUri = null;
                    }
                }
                ContentValues values = new ContentValues();
                // From Android Q the row is first marked pending, then a second update clears the
                // flag and writes outputFile's name as DISPLAY_NAME in the same call.
                if (queryUri != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    values.put(MediaStore.MediaColumns.IS_PENDING, 1);
                    getContentResolver().update(queryUri, values, null, null);
                    values.put(MediaStore.MediaColumns.IS_PENDING, 0);
                    values.put(MediaStore.MediaColumns.DISPLAY_NAME, outputFile.getName());
                    getContentResolver().update(queryUri, values, null, null);
                }
                if (queryUri != null) {
                    getContentResolver().notifyChange(queryUri, null);
                }
                MediaScannerConnection.scanFile(this,
                        new String[]{mediaItems.get(viewPager.getCurrentItem()).path}, null, new ScanConnectionClient());
                // Copies every field of the current item except the path, which becomes
                // outputFile's absolute path; the stored name is kept unchanged.
                ImageItem item = new ImageItem(
                        mediaItems.get(viewPager.getCurrentItem()).id,
                        mediaItems.get(viewPager.getCurrentItem()).name,
                        mediaItems.get(viewPager.getCurrentItem()).bucketId,
                        mediaItems.get(viewPager.getCurrentItem()).bucketName,
                        outputFile.getAbsolutePath(),
                        mediaItems.get(viewPager.getCurrentItem()).folderPath,
                        mediaItems.get(viewPager.getCurrentItem()).dateModified,
                        mediaItems.get(viewPager.getCurrentItem()).size,
                        mediaItems.get(viewPager.getCurrentItem()).imageCount, mediaItems.get(viewPager.getCurrentItem()).selected);
                // Removing and then adding at the same index replaces the entry in place, so the
                // pager stays on the same page.
                mediaItems.remove(viewPager.getCurrentItem());
                mediaItems.add(viewPager.getCurrentItem(), item);
                pagerAdapter.notifyDataSetChanged();
                setResult(RESULT_OK);

            } else if ( requestCode == 10111 ) {
                // moveToOutputFolder uses whatever outputFolder the hide dialog last stored.
                setResult(RESULT_OK);
                moveToOutputFolder();

            } else if ( requestCode == 158 ) {
                // 158 is the request code used for the crop, convert and change-audio screens.
                // data must be non-null here. Its OutputPath extra is scanned into the media
                // store, and the album screen is opened.
                String outputImagePath = data.getStringExtra("OutputPath");
                Intent intent = new Intent(getApplicationContext(), MyAlbumActivity.class);
                startActivity(intent);
                MediaScannerConnection.scanFile(getApplicationContext(), new String[]{outputImagePath}, null, new ScanLogListener());
                setResult(RESULT_OK);
            }
        }
    }


    /**
     * Downloads one file to destinationPath behind a ProgressHolder dialog, then unzips it into
     * the same directory. doInBackground returns null for success or cancel and the exception text
     * for failure, and onPostExecute branches on that value.
     */
    @SuppressLint("StaticFieldLeak")
    public final class DownloadTask extends AsyncTask<String, String, String> {
        public String url;
        public String destinationPath;
        /**
         * Read by the download loop after each write and by onPostExecute; onCancelled sets it.
         */
        public boolean isCancelled;
        public ProgressHolder progressDialog;


        public DownloadTask(String url1, String destinationPath2) {
            url = url1;
            destinationPath = destinationPath2;
            isCancelled = false;
            // The dialog is created with the task and shown in onPreExecute, before any bytes
            // arrive.
            progressDialog = new ProgressHolder();
        }

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            progressDialog.show(getSupportFragmentManager(), "");
            File file = new File(destinationPath);
            if ( !file.getParentFile().exists() ) {
                file.getParentFile().mkdirs();
                file.getParentFile().mkdir();
            }
        }

        /**
         * The varargs are not read; the URL comes from the field. A first connection supplies only
         * the content length for the percentages, and openStream then opens the data stream, which
         * is copied in 1 KB chunks.
         */
        @Override
        public final String doInBackground(String... urls) {
            try {
                URL url1 = new URL(url);
                URLConnection conection = url1.openConnection();
                conection.connect();
                int lenghtOfFile = conection.getContentLength();
                try (InputStream input = new BufferedInputStream(url1.openStream(), 8192);
                     OutputStream output = new FileOutputStream(destinationPath)) {
                    byte[] data = new byte[1024];
                    long total = 0;
                    while (true) {
                        int read = input.read(data);
                        int count = read;
                        if ( read == -1 ) {
                            break;
                        }
                        total += (long) count;
                        // The percentage is computed in long so that 100 * total cannot overflow,
                        // e.g. 524288 of 2097152 bytes gives 25. It travels as a String because
                        // that is the task's progress type.
                        publishProgress(new String[]{"" + ((int) ((100 * total) / ((long) lenghtOfFile)))});
                        output.write(data, 0, count);
                        // Checked after the chunk is written, so a cancel takes effect one chunk
                        // late. It returns null, which onPostExecute does not treat as a failure.
                        if ( isCancelled ) {
                            return null;
                        }
                    }
                    output.flush();
                }
            } catch (Exception e) {
                Log.e("Error: ", "Download failed", e);
                // A non-null result marks failure; onPostExecute then shows a toast and skips
                // unzipping.
                return String.valueOf(e);
            }
            return null;
        }

        @Override
        public final void onProgressUpdate(String... progress) {
            // Parses the percentage back from the String published in doInBackground.
            progressDialog.setProgress(Integer.parseInt(progress[0]));
            System.out.println(" =====>>>>>>>>>>> " + Integer.parseInt(progress[0]));
        }

        @Override
        public final void onPostExecute(String unused) {
            // Dismisses the dialog only while its fragment is still added.
            if ( progressDialog != null && progressDialog.isAdded() ) {
                progressDialog.dismiss();
            }
            if ( unused != null ) {
                Toast.makeText(getApplicationContext(), "Download failed. Please try again.", Toast.LENGTH_SHORT).show();
            } else if ( !isCancelled ) {
                try {
                    // Unzips into the directory that holds the zip; an IOException is only
                    // printed.
                    unzipFile(new File(destinationPath), new File(destinationPath).getParentFile());
                    return;
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
            }
        }

        @Override
        public final void onCancelled(String str) {
            super.onCancelled(str);
            // Records the cancel so that the flag checks elsewhere in the task see it.
            isCancelled = true;
        }
    }

    /**
     * True only when an active network exists and reports itself connected; "connectivity" is the
     * value of Context.CONNECTIVITY_SERVICE.
     */
    public final boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService("connectivity");
        if ( connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnected() ) {
            return true;
        }
        return false;
    }

    /**
     * Extracts every entry of zipFile under targetDirectory with an 8 KB buffer, creating
     * directories as needed, and then deletes the zip. An exception stops extraction; the finally
     * block closes the stream, but the zip stays on disk.
     */
    public final void unzipFile(File zipFile, File targetDirectory) throws IOException {
        ZipInputStream zis = new ZipInputStream(new BufferedInputStream(new FileInputStream(
                zipFile)));
        System.out.println(" =====>>>>>>>>>>> " + "Download SucessFully");
        File dir1 = new File(targetDirectory, zipFile.getName());
        try {
            ZipEntry ze;
            int count;
            byte[] buffer = new byte[8192];
            // The trailing separator keeps a sibling directory such as files2 from passing the
            // prefix test meant for files.
            String targetPath = targetDirectory.getCanonicalPath() + File.separator;
            while ( (ze = zis.getNextEntry()) != null ) {
                File file = new File(targetDirectory, ze.getName());
                // Skip entries that would be written outside the target directory
                if ( !file.getCanonicalPath().startsWith(targetPath) )
                    continue;
                // A directory entry needs itself created and a file entry needs its parent; if
                // mkdirs fails on a missing directory, the whole extraction is aborted.
                File dir = ze.isDirectory() ? file : file.getParentFile();
                if ( !dir.isDirectory() && !dir.mkdirs() ) {
                    throw new FileNotFoundException("Failed to ensure directory: " +
                            dir.getAbsolutePath());
                }
                // Directory entries have no bytes to copy.
                if ( ze.isDirectory() )
                    continue;
                FileOutputStream fout = new FileOutputStream(file);
                try {
                    // zis.read returns -1 at the end of the current entry, not of the whole
                    // archive, so each file receives only its own bytes.
                    while ( (count = zis.read(buffer)) != -1 )
                        fout.write(buffer, 0, count);
                } finally {
                    fout.close();
                }
            }
        } finally {
            zis.close();
        }
        // Reached only when every entry was extracted without an exception.
        if ( zipFile.exists() ) {
            zipFile.delete();
        }
        System.out.println(" =====>>>>>>>>>>> " + "Download SucessFully Compleat");
    }

    @Override
    public void onClick(View v) {
        // A native library directory name containing "64" selects the arm64-v8a download, and any
        // other name selects the armeabi-v7a one; e.g. a directory named arm64 versus one named
        // arm.
        File nativeLibraryDir = new File(getApplicationInfo().nativeLibraryDir);
        // App files directory: libvideokit.zip is saved here and libvideokit.so is checked for
        // here.
        File toFolder = getFilesDir();
        switch ( v.getId() ) {
            case R.id.lv_bottom_lock:
                // Non-cancelable hide dialog created with type 0. On confirm, the chosen path
                // becomes outputFolder. On Android R and above, an Album with the item's id, path,
                // type (0 image, 1 video) and a URI built from its bucketId goes to
                // MediaStoreActions.requestImageWriteAccess; below R the file is moved at once.
                HideFolderDialog folderDialog = new HideFolderDialog(new HideFolderDialog.HideFolderListener() {

                    @Override
                    public void onConfirm(Dialog dialog, String path) {
                        setResult(RESULT_OK);
                        outputFolder = path;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            setResult(RESULT_OK);
                            Uri queryUri;
                            if (mediaItems.get(viewPager.getCurrentItem()).selected) {
                                queryUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                                        ? MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL)
                                        : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                            } else {
                                queryUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                                        ? MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL)
                                        : MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                            }
                            pendingItem = new Album(
                                    Long.parseLong(mediaItems.get(viewPager.getCurrentItem()).id),
                                    mediaItems.get(viewPager.getCurrentItem()).path, mediaItems.get(viewPager.getCurrentItem()).selected ? 0 : 1,
                                    ContentUris.withAppendedId(queryUri, Long.parseLong(mediaItems.get(viewPager.getCurrentItem()).bucketId)));

                            ArrayList<Album> movefileList = new ArrayList<>();
                            movefileList.add(pendingItem);
                            MediaStoreActions mediaStoreActions = new MediaStoreActions(HomeImgeViewrActivity.this, movefileList);
                            mediaStoreActions.requestImageWriteAccess();

                        } else {
                            moveToOutputFolder();
                        }
                        dialog.dismiss();
                    }


                    @Override
                    public void onCancel(Dialog dialog) {
                        try {
                            dialog.dismiss();
                        } catch ( Exception e ) {
                            e.printStackTrace();
                        }
                    }
                });
                Bundle bundle = new Bundle();
                bundle.putInt("type",0);
                folderDialog.setArguments(bundle);
                folderDialog.setCancelable(false);
                folderDialog.show(getSupportFragmentManager(), "");

                break;

            case R.id.lv_bottom_slidShow:
                // Enters fullscreen, marks the slideshow as running and schedules
                // HomeImageAutoSlide after the chosen duration, e.g. 3 seconds gives a 3000 ms
                // delay.
                setFullscreenMode(true);
                slideShowRunning = true;
                new Handler().postDelayed(new HomeImageAutoSlide(this), (long) (slideDurationSeconds * 1000));
                break;
            case R.id.lv_bottom_delete:


                    // On Android R and above the delete goes to
                    // MediaStoreActions.requestWriteAccessAlt, with an Album built the same way as
                    // in the hide case.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        Uri queryUri;
                        if (mediaItems.get(viewPager.getCurrentItem()).selected) {
                            queryUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                                    ? MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL)
                                    : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                        } else {
                            queryUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                                    ? MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL)
                                    : MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                        }
                        pendingItem = new Album(
                                Long.parseLong(mediaItems.get(viewPager.getCurrentItem()).id),
                                mediaItems.get(viewPager.getCurrentItem()).path, mediaItems.get(viewPager.getCurrentItem()).selected ? 0 : 1,
                                ContentUris.withAppendedId(queryUri, Long.parseLong(mediaItems.get(viewPager.getCurrentItem()).bucketId)));
                        ArrayList<Album> b = new ArrayList<>();
                        b.add(pendingItem);
                        MediaStoreActions mediaStoreActions = new MediaStoreActions(HomeImgeViewrActivity.this, b);
                        mediaStoreActions.requestWriteAccessAlt();
                    } else {
                        // Below R, the file is copied into the deleted-items directory from
                        // GalleryUtils, the original is deleted, its media-store row is removed
                        // and it is dropped from the pager. Unlike moveToOutputFolder, copy errors
                        // are only logged, so the row delete and the list removal still run.
                        final DeleteDialog deleteDialog = new DeleteDialog(new DeleteDialog.DeleteListener() {
                            @Override
                            public void onDelete(Dialog dialog) {

                                setResult(RESULT_OK);
                                if (mediaItems.size() == 1) {
                                    File file = new File(mediaItems.get(viewPager.getCurrentItem()).path);
                                    String deletePath = GalleryUtils.getDeletedDirPath(HomeImgeViewrActivity.this);
                                    try {
                                        File deletePathDir = new File(deletePath);
                                        if (!deletePathDir.exists()) {
                                            deletePathDir.mkdirs();
                                        }


                                        // Same millisecond-prefix rule as moveToOutputFolder when
                                        // the name already exists in the deleted-items directory.
                                        File outputFile = new File(deletePath + "/" + file.getName());


                                        if (outputFile.exists()) {
                                            outputFile = new File(deletePath + "/" + new Date().getTime() + file.getName());
                                        }
                                        try (InputStream in = new FileInputStream(file);
                                             OutputStream out = new FileOutputStream(outputFile.getAbsolutePath())) {

                                            byte[] buffer = new byte[1024 * 10];
                                            int read;
                                            while ((read = in.read(buffer)) != -1) {
                                                out.write(buffer, 0, read);
                                            }
                                            out.flush();
                                        }

                                        if (file.delete()) {
                                            file.deleteOnExit();
                                        }
                                    } catch (FileNotFoundException fnfe) {
                                        Log.e("tag", fnfe.getMessage());
                                    } catch (Exception e) {
                                        Log.e("tag", e.getMessage());
                                    }
                                    getContentResolver().delete(getMediaUri(Long.parseLong(mediaItems.get(viewPager.getCurrentItem()).bucketId), mediaItems.get(viewPager.getCurrentItem()).selected), null, null);
                                    MediaScannerConnection.scanFile(getApplicationContext(), new String[]{file.toString()}, null, new ScanNoOpListener());
                                    try {
                                        dialog.dismiss();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    finish();
                                } else {
                                    // Same neighbour choice as moveToOutputFolder: the next item
                                    // if one exists, otherwise the previous one.
                                    if (mediaItems.size() - 1 > viewPager.getCurrentItem()) {
                                        currentImagePath = mediaItems.get(viewPager.getCurrentItem() + 1).path;
                                        currentPosition = viewPager.getCurrentItem();
                                    } else {
                                        currentImagePath = mediaItems.get(viewPager.getCurrentItem() - 1).path;
                                        currentPosition = viewPager.getCurrentItem() - 1;
                                    }
                                    File file = new File(mediaItems.get(viewPager.getCurrentItem()).path);
                                    String deletePath = GalleryUtils.getDeletedDirPath(HomeImgeViewrActivity.this);
                                    try {
                                        File deletePathDir = new File(deletePath);
                                        if (!deletePathDir.exists()) {
                                            deletePathDir.mkdirs();
                                        }


                                        File outputFile = new File(deletePath + "/" + file.getName());


                                        if (outputFile.exists()) {
                                            outputFile = new File(deletePath + "/" + new Date().getTime() + file.getName());
                                        }
                                        try (InputStream in = new FileInputStream(file);
                                             OutputStream out = new FileOutputStream(outputFile.getAbsolutePath())) {

                                            byte[] buffer = new byte[1024 * 10];
                                            int read;
                                            while ((read = in.read(buffer)) != -1) {
                                                out.write(buffer, 0, read);
                                            }
                                            out.flush();
                                        }

                                        if (file.delete()) {
                                            file.deleteOnExit();
                                        }
                                    } catch (FileNotFoundException fnfe) {
                                        Log.e("tag", fnfe.getMessage());
                                    } catch (Exception e) {
                                        Log.e("tag", e.getMessage());
                                    }
                                    getContentResolver().delete(getMediaUri(Long.parseLong(mediaItems.get(viewPager.getCurrentItem()).bucketId), mediaItems.get(viewPager.getCurrentItem()).selected), null, null);
                                    mediaItems.remove(viewPager.getCurrentItem());
                                    pagerAdapter.notifyDataSetChanged();
                                    scannedPaths.add(file.getAbsolutePath());
                                    mediaScanHelper.scan(scannedPaths);
                                    // The counter is set directly here as the 1-based page over
                                    // the new size, e.g. index 1 with 4 items remaining shows
                                    // "2/4".
                                    counterText.setText((viewPager.getCurrentItem() + 1) + "/" + mediaItems.size());
                                    dialog.dismiss();
                                }
                            }


                            @Override
                            public void onCancel(Dialog dialog) {
                                dialog.cancel();

                            }
                        });
                        deleteDialog.show(getSupportFragmentManager(), "");
                    }

                break;
            case R.id.lv_bottom_share:
                final Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_SUBJECT, "Share Multiple files");
                intent.setType(!mediaItems.get(viewPager.getCurrentItem()).selected ? "video/*" : "image/*");
                intent.putExtra(Intent.EXTRA_STREAM, getMediaUri(Long.parseLong(mediaItems.get(viewPager.getCurrentItem()).bucketId), mediaItems.get(viewPager.getCurrentItem()).selected));
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(intent);
                break;
            case R.id.lv_bottom_edit:
                // Only images can be edited. If an interstitial is loaded, it is shown first and
                // EditImageActivity opens when the ad is dismissed or fails to show; without one
                // the editor opens at once. Each path also starts loading the next interstitial.
                if ( !mediaItems.get(viewPager.getCurrentItem()).selected ) {
                    Toast.makeText(getApplicationContext(), "Only Edit Photos.", Toast.LENGTH_SHORT).show();
                } else {
                    InterstitialAd mInterstitialAd = AdManager.interstitialAd;
                    if ( mInterstitialAd != null ) {
                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when ad is dismissed.
                                Log.d("TAG", "The ad was dismissed.");
                                AdManager.loadInterstitialAd(HomeImgeViewrActivity.this);
                                startActivityForResult(new Intent(getApplicationContext(), EditImageActivity.class).putExtra("selectedImage", mediaItems.get(viewPager.getCurrentItem()).path), 56);
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when ad fails to show.
                                Log.d("TAG", "The ad failed to show.");
                                AdManager.loadInterstitialAd(HomeImgeViewrActivity.this);
                                startActivityForResult(new Intent(getApplicationContext(), EditImageActivity.class).putExtra("selectedImage", mediaItems.get(viewPager.getCurrentItem()).path), 56);
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when ad is shown.
                                Log.d("TAG", "The ad was shown.");
                            }
                        });
                        mInterstitialAd.show(this);
                    } else {
                        AdManager.loadInterstitialAd(HomeImgeViewrActivity.this);
                        startActivityForResult(new Intent(getApplicationContext(), EditImageActivity.class).putExtra("selectedImage", mediaItems.get(viewPager.getCurrentItem()).path), 56);
                        Log.d("TAG", "The interstitial ad wasn't ready yet.");
                    }
                }
                break;
            case R.id.lv_bottom_rename:
                // On Android R and above, the target is stored in outputFile and MediaStoreActions
                // performs the rename. Below R, File.renameTo renames the file directly and, on
                // success, both the new and the old path are scanned and the list entry is
                // replaced.
                final RenameDialog renameDialog = new RenameDialog(new RenameDialog.RenameListener() {

                    @Override
                    public void onRename(Dialog dialog, String text) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            setResult(RESULT_OK);
                            File file= new File(mediaItems.get(viewPager.getCurrentItem()).path);
                            // The extension includes the dot and is taken from the last dot:
                            // photo.tar.gz gives .gz, and a name without a dot gives an empty
                            // string.
                            String extension = file.getName().lastIndexOf(".") == -1 ? "" : file.getName().substring(file.getName().lastIndexOf("."));
                            outputFile = new File(file.getParentFile(), AppHelpers.concatThree(text, "", extension));
                            new MediaStoreActions(HomeImgeViewrActivity.this, file, text, mediaItems.get(viewPager.getCurrentItem()).selected).renameFile();
                        } else {
                            File file= new File(mediaItems.get(viewPager.getCurrentItem()).path);
                            String extension = file.getName().lastIndexOf(".") == -1 ? "" : file.getName().substring(file.getName().lastIndexOf("."));
                            File to = new File(file.getParentFile(), AppHelpers.concatThree(text, "", extension));
                            // All follow-up work depends on renameTo returning true; on false the
                            // list is unchanged and the dialog just closes.
                            if ( file.renameTo(to) ) {
                                setResult(RESULT_OK);
                                String mimeType = (!mediaItems.get(viewPager.getCurrentItem()).selected ? "video/*" : "image/*");
                                MediaScannerConnection.scanFile(getApplicationContext(), new String[]{to.getAbsolutePath()}, new String[]{mimeType}, new EmptyScanListener());
                                MediaScannerConnection.scanFile(getApplicationContext(), new String[]{file.getAbsolutePath()}, null, new ImageScanDeleteLogger());
                            ImageItem item = new ImageItem(
                                    mediaItems.get(viewPager.getCurrentItem()).id,
                                    mediaItems.get(viewPager.getCurrentItem()).name,
                                    mediaItems.get(viewPager.getCurrentItem()).bucketId,
                                    mediaItems.get(viewPager.getCurrentItem()).bucketName,
                                    to.getAbsolutePath(),
                                    mediaItems.get(viewPager.getCurrentItem()).folderPath,
                                    mediaItems.get(viewPager.getCurrentItem()).dateModified,
                                    mediaItems.get(viewPager.getCurrentItem()).size,
                                    mediaItems.get(viewPager.getCurrentItem()).imageCount, mediaItems.get(viewPager.getCurrentItem()).selected);
                            mediaItems.remove(viewPager.getCurrentItem());
                            mediaItems.add(viewPager.getCurrentItem(), item);
                            pagerAdapter.notifyDataSetChanged();
                            }
                        }
                        dialog.dismiss();
                    }
                });
                Bundle bundle1 = new Bundle();


                    // The dialog is prefilled with the current name minus its last extension, e.g.
                    // IMG_1.jpg becomes IMG_1.
                    String newName = new File(mediaItems.get(viewPager.getCurrentItem()).path).getName();
                    if ( newName != null ) {
                        int lastIndexOf = newName.lastIndexOf(".");
                        if ( lastIndexOf != -1 ) {
                            newName = newName.substring(0, lastIndexOf);
                        }
                    }
                    bundle1.putString("filename",newName );


                renameDialog.setArguments(bundle1);
                renameDialog.show(getSupportFragmentManager(), "");
                break;
            case R.id.lv_bottom_info:



                // More menu anchored to the info button; edit and set-as-wallpaper are disabled
                // for videos.
                final PopupMenu popmore = new PopupMenu(this, bottomInfoLayout);
                popmore.getMenuInflater().inflate(R.menu.menu_more, popmore.getMenu());
                if ( !mediaItems.get(viewPager.getCurrentItem()).selected ) {
                    popmore.getMenu().findItem(R.id.menu_edit).setEnabled(false);
                    popmore.getMenu().findItem(R.id.menu_set_as_wallpapers).setEnabled(false);
                }
                popmore.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch ( item.getItemId() ) {
                            case R.id.menu_share:
                                Intent shareIntent = new Intent();
                                shareIntent.setAction(Intent.ACTION_SEND);
                                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Share Selected files");
                                Uri uri;
                                // Below Android N a plain file URI is shared. From N onward the
                                // FileProvider authority is used, because exposing file URIs to
                                // other apps throws FileUriExposedException there.
                                if ( Build.VERSION.SDK_INT < Build.VERSION_CODES.N ) {
                                    uri = Uri.fromFile(new File(mediaItems.get(viewPager.getCurrentItem()).path));
                                } else {
                                    uri = FileProvider.getUriForFile(getApplicationContext(), "com.allafen.gallery.provider", new File(mediaItems.get(viewPager.getCurrentItem()).path));
                                }
                                shareIntent.setType(!mediaItems.get(viewPager.getCurrentItem()).selected ? "video/*" : "image/*");
                                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                startActivity(shareIntent);
                                break;
                            case R.id.menu_edit:
                                startActivityForResult(new Intent(getApplicationContext(), EditImageActivity.class).putExtra("selectedImage", mediaItems.get(viewPager.getCurrentItem()).path), 56);
                                break;
                            case R.id.menu_info:
                                // Input for the info dialog: the id and URI come from bucketId,
                                // itemtype is the inverse of selected (true for videos), and date
                                // and size are copied.
                                ImageItem image = mediaItems.get(viewPager.getCurrentItem());
                                ItemData itemData = new ItemData();
                                itemData.setId(Long.parseLong(image.bucketId));
                                itemData.setItempath(image.path);
                                itemData.setItemtype(!image.selected);
                                itemData.setUri(getMediaUri(Long.parseLong(image.bucketId), image.selected));
                                itemData.setDate(image.dateModified);
                                itemData.setSize(image.size);

                                InfoDialog.InfoLauncher launcher = new InfoDialog.InfoLauncher(HomeImgeViewrActivity.this);
                                launcher.item = itemData;
                                launcher.show();
                                break;
                            case R.id.menu_set_as_wallpapers:
                                try {
                                    // ACTION_ATTACH_DATA wrapped in a chooser hands the image to
                                    // another app that accepts it; any failure is only printed.
                                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                                    intent.setDataAndType(getMediaUri(Long.parseLong(mediaItems.get(viewPager.getCurrentItem()).bucketId), mediaItems.get(viewPager.getCurrentItem()).selected), "image/*");
                                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    intent.putExtra("mimeType", "image/*");
                                    startActivity(Intent.createChooser(intent, "Set as:"));
                                } catch ( Exception e ) {
                                    e.printStackTrace();
                                }
                                break;
                            default:
                                break;
                        }
                        return true;
                    }
                });
                popmore.show();


                break;
            case R.id.lv_bottom_crop:
                // Gate shared by the crop, filter, convert, trim and change-audio buttons. With no
                // libvideokit.so and no network, a toast ends the click. With the library missing,
                // the zip for the matching ABI is downloaded and the click ends without opening
                // the tool. Only with the library present does the tool open.
                if ( !new File(toFolder.getAbsolutePath(), "libvideokit.so").exists() && !isNetworkAvailable() ) {
                    Toast.makeText(getApplicationContext(), "Please Check Your Internet Connection!", Toast.LENGTH_SHORT).show();
                    return;
                } else if ( nativeLibraryDir.getName().contains("64") ) {
                    if ( !new File(toFolder.getAbsolutePath(), "libvideokit.so").exists() ) {
                        // The URL is the gallery.server system property (or a default base) plus
                        // the ABI folder and libvideokit.zip; the zip is saved in the files
                        // directory.
                        new DownloadTask(System.getProperty("gallery.server", "https://downloads.example") + "/arm64-v8a/libvideokit.zip",
                                AppHelpers.appendFilePath(toFolder, new StringBuilder(), "/libvideokit.zip")).execute(new String[0]);
                        return;
                    } else {
                        // The crop result comes back with request code 158.
                        startActivityForResult(new Intent(getApplicationContext(), Ve_VideoCropActivity.class).putExtra("filepath", new File(mediaItems.get(viewPager.getCurrentItem()).path).getAbsolutePath()), 158);
                        return;
                    }
                } else if ( !new File(toFolder.getAbsolutePath(), "libvideokit.so").exists() ) {
                    new DownloadTask(System.getProperty("gallery.server", "https://downloads.example") + "/armeabi-v7a/libvideokit.zip",
                            AppHelpers.appendFilePath(toFolder, new StringBuilder(), "/libvideokit.zip")).execute(new String[0]);
                    return;
                } else {
                    startActivityForResult(new Intent(getApplicationContext(), Ve_VideoCropActivity.class).putExtra("filepath", new File(mediaItems.get(viewPager.getCurrentItem()).path).getAbsolutePath()), 158);
                    return;
                }


            case R.id.lv_bottom_filter:
                if ( !new File(toFolder.getAbsolutePath(), "libvideokit.so").exists() && !isNetworkAvailable() ) {
                    Toast.makeText(getApplicationContext(), "Please Check Your Internet Connection!", Toast.LENGTH_SHORT).show();
                    return;
                } else if ( nativeLibraryDir.getName().contains("64") ) {
                    if ( !new File(toFolder.getAbsolutePath(), "libvideokit.so").exists() ) {
                        new DownloadTask(System.getProperty("gallery.server", "https://downloads.example") + "/arm64-v8a/libvideokit.zip",
                                AppHelpers.appendFilePath(toFolder, new StringBuilder(), "/libvideokit.zip")).execute(new String[0]);
                        return;
                    }
                } else if ( !new File(toFolder.getAbsolutePath(), "libvideokit.so").exists() ) {
                    new DownloadTask(System.getProperty("gallery.server", "https://downloads.example") + "/armeabi-v7a/libvideokit.zip",
                            AppHelpers.appendFilePath(toFolder, new StringBuilder(), "/libvideokit.zip")).execute(new String[0]);
                    return;
                }
                // Reached only when libvideokit.so exists; the filter screen is started without
                // asking for a result.
                Ve_PlayerActivity.start(this, new File(mediaItems.get(viewPager.getCurrentItem()).path).getAbsolutePath());
                break;

            case R.id.lv_bottom_convert:
                if ( !new File(toFolder.getAbsolutePath(), "libvideokit.so").exists() && !isNetworkAvailable() ) {
                    Toast.makeText(getApplicationContext(), "Please Check Your Internet Connection!", Toast.LENGTH_SHORT).show();
                    return;
                } else if ( nativeLibraryDir.getName().contains("64") ) {
                    if ( !new File(toFolder.getAbsolutePath(), "libvideokit.so").exists() ) {
                        new DownloadTask(System.getProperty("gallery.server", "https://downloads.example") + "/arm64-v8a/libvideokit.zip",
                                AppHelpers.appendFilePath(toFolder, new StringBuilder(), "/libvideokit.zip")).execute(new String[0]);
                        return;
                    } else {
                        startActivityForResult(new Intent(getApplicationContext(), Ve_VideoConveterActivity.class).putExtra("filepath", new File(mediaItems.get(viewPager.getCurrentItem()).path).getAbsolutePath()), 158);
                        return;
                    }
                } else if ( !new File(toFolder.getAbsolutePath(), "libvideokit.so").exists() ) {
                    new DownloadTask(System.getProperty("gallery.server", "https://downloads.example") + "/armeabi-v7a/libvideokit.zip",
                            AppHelpers.appendFilePath(toFolder, new StringBuilder(), "/libvideokit.zip")).execute(new String[0]);
                    return;
                } else {
                    startActivityForResult(new Intent(getApplicationContext(), Ve_VideoConveterActivity.class).putExtra("filepath", new File(mediaItems.get(viewPager.getCurrentItem()).path).getAbsolutePath()), 158);
                    return;
                }


            case R.id.lv_bottom_trim:
                if ( !new File(toFolder.getAbsolutePath(), "libvideokit.so").exists() && !isNetworkAvailable() ) {
                    Toast.makeText(getApplicationContext(), "Please Check Your Internet Connection!", Toast.LENGTH_SHORT).show();
                    return;
                } else if ( nativeLibraryDir.getName().contains("64") ) {
                    if ( !new File(toFolder.getAbsolutePath(), "libvideokit.so").exists() ) {
                        new DownloadTask(System.getProperty("gallery.server", "https://downloads.example") + "/arm64-v8a/libvideokit.zip",
                                AppHelpers.appendFilePath(toFolder, new StringBuilder(), "/libvideokit.zip")).execute(new String[0]);
                        return;
                    } else {
                        // On the 64-bit path the interstitial is shown before the trimmer, which
                        // opens when the ad is dismissed or fails to show; the 32-bit path below
                        // opens the trimmer directly.
                        InterstitialAd		mInterstitialAd = AdManager.interstitialAd;
                        if ( mInterstitialAd != null ) {
                            // Captured for the callbacks, because inside them this refers to the
                            // callback object.
                            Activity activityContext = HomeImgeViewrActivity.this;
                            mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {

                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    // Called when ad is dismissed.
                                    Log.d("TAG", "The ad was dismissed.");
                                    AdManager.loadInterstitialAd(activityContext);
                                    Ve_VideoTrimmerActivity.launch(activityContext, new File(mediaItems.get(viewPager.getCurrentItem()).path).getAbsolutePath());

                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    // Called when ad fails to show.
                                    Log.d("TAG", "The ad failed to show.");
                                    AdManager.loadInterstitialAd(activityContext);
                                    Ve_VideoTrimmerActivity.launch(activityContext, new File(mediaItems.get(viewPager.getCurrentItem()).path).getAbsolutePath());

                                }

                                @Override
                                public void onAdShowedFullScreenContent() {
                                    // Called when ad is shown.
                                    Log.d("TAG", "The ad was shown.");
                                }
                            });
                            mInterstitialAd.show(this);
                        } else {
                            AdManager.loadInterstitialAd(HomeImgeViewrActivity.this);
                            Ve_VideoTrimmerActivity.launch(HomeImgeViewrActivity.this, new File(mediaItems.get(viewPager.getCurrentItem()).path).getAbsolutePath());
                        }
                        return;
                    }
                } else if ( !new File(toFolder.getAbsolutePath(), "libvideokit.so").exists() ) {
                    new DownloadTask(System.getProperty("gallery.server", "https://downloads.example") + "/armeabi-v7a/libvideokit.zip",
                            AppHelpers.appendFilePath(toFolder, new StringBuilder(), "/libvideokit.zip")).execute(new String[0]);
                    return;
                } else {
                    Ve_VideoTrimmerActivity.launch(HomeImgeViewrActivity.this, new File(mediaItems.get(viewPager.getCurrentItem()).path).getAbsolutePath());
                    return;
                }

            case R.id.lv_bottom_change_audio:
                if ( !new File(toFolder.getAbsolutePath(), "libvideokit.so").exists() && !isNetworkAvailable() ) {
                    Toast.makeText(getApplicationContext(), "Please Check Your Internet Connection!", Toast.LENGTH_SHORT).show();
                    return;
                } else if ( nativeLibraryDir.getName().contains("64") ) {
                    if ( !new File(toFolder.getAbsolutePath(), "libvideokit.so").exists() ) {
                        new DownloadTask(System.getProperty("gallery.server", "https://downloads.example") + "/arm64-v8a/libvideokit.zip",
                                AppHelpers.appendFilePath(toFolder, new StringBuilder(), "/libvideokit.zip")).execute(new String[0]);
                        return;
                    } else {
                        startActivityForResult(new Intent(getApplicationContext(), Ve_ChangeAudioActivity.class).putExtra("filepath", new File(mediaItems.get(viewPager.getCurrentItem()).path).getAbsolutePath()), 158);
                        return;
                    }
                } else if ( !new File(toFolder.getAbsolutePath(), "libvideokit.so").exists() ) {
                    new DownloadTask(System.getProperty("gallery.server", "https://downloads.example") + "/armeabi-v7a/libvideokit.zip",
                            AppHelpers.appendFilePath(toFolder, new StringBuilder(), "/libvideokit.zip")).execute(new String[0]);
                    return;
                } else {
                    startActivityForResult(new Intent(getApplicationContext(), Ve_ChangeAudioActivity.class).putExtra("filepath", new File(mediaItems.get(viewPager.getCurrentItem()).path).getAbsolutePath()), 158);
                    return;
                }


        }
    }

    /**
     * A hidden topBar means fullscreen slideshow mode. Back then stops the slideshow and restores
     * the normal layout instead of leaving the activity.
     */
    @Override
    public final void onBackPressed() {
        if ( topBar.getVisibility() == View.GONE ) {
            slideShowRunning = false;
            setFullscreenMode(false);
            return;
        }
        super.onBackPressed();
    }

    /**
     * Leaving the screen ends a running slideshow the same way back does.
     */
    @Override
    public final void onPause() {
        super.onPause();
        if ( topBar.getVisibility() == View.GONE ) {
            slideShowRunning = false;
            setFullscreenMode(false);
        }
    }

    /**
     * true hides the top bar, the banner and both menus, and shows the touch overlay plus the
     * seconds and close icons. false reverses that, also hides the duration strip, and shows only
     * the menu that matches the current item's type.
     */
    public final void setFullscreenMode(boolean fullscreen) {
        if ( fullscreen ) {
            viewPager.setBackgroundColor(fullscreenBackgroundColor);
            topBar.setVisibility(View.GONE);
            adBannerLayout.setVisibility(View.GONE);
            selectionMenu.setVisibility(View.GONE);
            secondSelectionMenu.setVisibility(View.GONE);
            touchOverlay.setVisibility(View.VISIBLE);
            secondsButton.setVisibility(View.VISIBLE);
            closeButton.setVisibility(View.VISIBLE);
            return;
        }
        viewPager.setBackgroundColor(normalBackgroundColor);
        durationRecycler.setVisibility(View.GONE);
        secondsButton.setVisibility(View.GONE);
        closeButton.setVisibility(View.GONE);
        touchOverlay.setVisibility(View.GONE);
        topBar.setVisibility(View.VISIBLE);
        adBannerLayout.setVisibility(View.VISIBLE);
        // Only the menu for the current item's type comes back, e.g. a video page gets
        // secondSelectionMenu.
        if ( mediaItems.get(viewPager.getCurrentItem()).selected ) {
            selectionMenu.setVisibility(View.VISIBLE);
        } else {
            secondSelectionMenu.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Pager adapter from the gestures library that recycles page holders. Each page is a zoomable
     * GestureImageView, filled by Glide on bind and cleared on recycle. getCount follows
     * mediaItems, so the list must change before notifyDataSetChanged is called.
     */
    public final class ImagePagerAdapter extends RecyclePagerAdapter {

        @Override
        public final ViewHolder onCreateViewHolder(ViewGroup container) {
            ImageViewHolder holder = new ImageViewHolder(container);
            // Zoom up to 6x, double tap zooms to 3x, and rotation is enabled.
            holder.photoView.getController().getSettings()
                    .setMaxZoom(6f)
                    .setZoomEnabled(true)
                    .setRotationEnabled(true)
                    .setDoubleTapZoom(3f);
            // Ties the image's gesture handling to the pager so that panning and page swipes work
            // together.
            holder.photoView.getController().enableScrollInViewPager(viewPager);
            return holder;
        }

        @Override
        public final void onBindViewHolder(ViewHolder holder, int pos) {
            ImageViewHolder imgHolder = (ImageViewHolder) holder;
            // Glide loads straight from the file path, and the same call serves video items.
            Glide.with(HomeImgeViewrActivity.this)
                    .load(mediaItems.get(pos).path)
                    .into(imgHolder.photoView);
        }

        @Override
        public final void onRecycleViewHolder(ViewHolder holder) {
            ImageViewHolder imgHolder = (ImageViewHolder) holder;
            GestureImageView photoView = imgHolder.photoView;
            // Cancels any pending load and drops the drawable, so a reused view never shows the
            // previous page's image.
            Glide.with(photoView).clear(photoView);
            photoView.setImageDrawable(null);
        }

        @Override
        public final int getCount() {
            return mediaItems.size();
        }

        /**
         * Holds the GestureImageView, which is the page's whole view.
         */
        public final class ImageViewHolder extends ViewHolder {
            public final GestureImageView photoView;

            public ImageViewHolder(ViewGroup vp) {
                this(new GestureImageView(vp.getContext()));
            }

            public ImageViewHolder(GestureImageView photoView) {
                super(photoView );
                this.photoView = photoView;
            }
        }
    }

    /**
     * Horizontal list of slideshow durations, one row per durationOptions entry. The row equal to
     * slideDurationSeconds is drawn in white and the rest in black, and each row's click goes to
     * HomeImageViewerTabClickListener with this adapter, its duration and its holder.
     */
    public final class DurationAdapter extends RecyclerView.Adapter {
        // The activity this adapter belongs to, read by the tab click listener.
        public final HomeImgeViewrActivity outer = HomeImgeViewrActivity.this;
        public LayoutInflater inflater;

        public final class DurationViewHolder extends RecyclerView.ViewHolder {
            public TextView durationText;

            public DurationViewHolder(View itemView) {
                super(itemView);
                durationText = (TextView) itemView.findViewById(R.id.text1_chechk);
            }
        }

        public DurationAdapter() {
            // The inflater is built once from the activity and reused for every row.
            inflater = LayoutInflater.from(HomeImgeViewrActivity.this);
        }

        @Override
        public final int getItemCount() {
            return durationOptions.length;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View convertView = inflater.inflate(R.layout.duration_list_item, parent, false);
            return new DurationViewHolder(convertView);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
            DurationViewHolder holder = (DurationViewHolder) vh;
            int duration = ((Integer) durationOptions[position]).intValue();
            holder.durationText.setText(duration + " Sec.");
            // The int option is compared with the float field, so 3 matches 3.0 and gets the white
            // text.
            holder.durationText.setTextColor(duration != slideDurationSeconds ? getResources()
                    .getColor(R.color.black) : getResources().getColor(R.color.white));
            holder.durationText.setOnClickListener(new HomeImageViewerTabClickListener(this, duration, holder));
        }
    }
}
