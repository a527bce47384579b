/*
 * Shows a list of video files in a full-screen swipeable pager, with a bottom bar of actions on
 * the current page. onClick routes each tap: editor actions first fetch and unpack a native
 * library through DownloadTask, while delete and lock move the file away or, on Android 11 and
 * later, wait for a MediaStore consent prompt whose answer arrives in onActivityResult by request
 * code. After any removal or rename, imagePaths, the pager and counterText are brought back in
 * step, since PhotoPagerAdapter reads imagePaths for every page. A slideshow mode swaps the bars
 * for an overlay with delay choices from DurationAdapter.
 */
package com.allafen.gallery.Activity;

import android.view.WindowManager;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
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

import base.BaseActivity;
import app.decor.AdManager;
import app.decor.MediaScanner;
import app.decor.MediaStoreActions;
import com.alexvasilkov.gestures.commons.RecyclePagerAdapter;
import app.decor.ResultCallback;
import app.data.RecycleDatabase;
import app.dialog.DeleteDialog;
import app.dialog.HideFolderDialog;
import app.dialog.InfoDialog;
import app.dialog.RenameDialog;
import format.CountFormatter;
import app.util2.AppHelpers;
import com.alexvasilkov.gestures.views.GestureImageView;
import progress.ProgressHolder;
import app.gallery.support.VideoViewerAutoSlide;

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

/**
 * Each action reads the current file as imagePaths.get(mediaPager.getCurrentItem()), so the list
 * order must match the pager's pages. setResult(RESULT_OK) is called whenever a file is edited,
 * moved, renamed or trashed, so the screen that opened this one sees a change.
 */
public class VideoViewrMyAlbumsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Absolute paths shown by the pager, one per page; replaced in onCreate by the
     * "currentImagePath" intent extra and edited in place on delete and rename.
     */
    public ArrayList<String> imagePaths = new ArrayList<>();

    /**
     * Created in onCreate once imagePaths holds the intent's list; getCount follows that list.
     */
    public PhotoPagerAdapter pagerAdapter;
    public ImageView lockButton;
    public ViewPager mediaPager;
    public LinearLayout bannerLayout;
    public LinearLayout slideShowButton;
    public ImageView backButton;
    public LinearLayout deleteButton;
    public LinearLayout shareButton;
    public LinearLayout editButton;
    public ImageView playButton;
    public LinearLayout infoButton;
    public RelativeLayout topBar;
    public TextView counterText;
    public MediaScanner mediaScanner;
    /**
     * Paths handed to mediaScanner after a delete; the scanner's onComplete callback empties it,
     * so each batch holds only paths queued since the last finished scan.
     */
    public ArrayList<String> trashedPaths = new ArrayList<>();
    public RecyclerView durationList;
    public ImageView closeButton;
    public ImageView secondsButton;
    public RelativeLayout touchOverlay;
    public LinearLayout selectionMenu;
    public LinearLayout selectionMenuSecond;
    public LinearLayout renameButton;
    public boolean slideShowRunning = false;
    /**
     * Seconds between slideshow steps, multiplied by 1000 for postDelayed, so 1.0 gives a 1000 ms
     * wait; DurationAdapter highlights the option equal to it.
     */
    public float slideShowDelaySec = 1.0f;
    /**
     * Delay choices in seconds shown by durationList, one row per entry.
     */
    public Integer[] durationOptions = {Integer.valueOf(1), Integer.valueOf(2), Integer.valueOf(3), Integer.valueOf(4), Integer.valueOf(5)};
    /**
     * Start page read from the intent; the delete code also stores here the index meant to stay
     * shown after a removal, one less when the last page goes.
     */
    public int currentPosition = 0;
    public int darkBackgroundColor = Color.parseColor("#000000");
    /**
     * Pager backgrounds applied by setUiVisible: the dark one during a slideshow, the light one
     * otherwise.
     */
    public int lightBackgroundColor = Color.parseColor("#EEEEEE");
    public LinearLayout cropButton;
    public LinearLayout convertButton;
    public LinearLayout trimButton;
    public LinearLayout changeAudioButton;
    public LinearLayout filterButton;
    /**
     * Folder name returned by HideFolderDialog; deleteCurrentFile uses it as the directory the
     * current file is moved into.
     */
    public String lockPassword = "";
    /**
     * Opened in onCreate; gets a row through insertRecycleItem for each item trashed by the
     * MediaStore request.
     */
    public RecycleDatabase deleteHelper;
    /**
     * MediaStore Uri of the item in a pending trash request, set before request 101 is sent and
     * read back in onActivityResult.
     */
    public Uri pendingDeleteUri;


    /**
     * Dispatches on the tapped view's id. Crop, convert, filter, trim and change audio share one
     * gate: with no network and no libvideokit.so in the files directory a toast is shown. If the
     * file is missing, a DownloadTask is started and the tap ends there, so the editor only opens
     * on a later tap. Once the file exists, the current path goes to the editor.
     */
    @Override
    public void onClick(View view) {
        String path;
        // Only this directory's last name segment is used, to pick the archive for the device ABI.
        File nativeLibDir = new File(getApplicationInfo().nativeLibraryDir);
        File filesDir = getFilesDir();
        switch (view.getId()) {
            case R.id.lv_bottom_change_audio:
                // An existing library lets the action work offline; the network is only needed to
                // fetch it.
                if (isNetworkAvailable() || new File(filesDir.getAbsolutePath(), "libvideokit.so").exists()) {
                    // The native video library is downloaded for the device ABI on first use
                    if (nativeLibDir.getName().contains("64")) {
                        if (!new File(filesDir.getAbsolutePath(), "libvideokit.so").exists()) {
                            // The download URL is a base read from the gallery.server system
                            // property, with a built-in default, plus the ABI folder. The zip is
                            // saved to the path AppHelpers.appendFilePath builds from filesDir,
                            // and onPostExecute unpacks it into that path's parent folder.
                            new DownloadTask(System.getProperty("gallery.server", "https://downloads.example") + "/arm64-v8a/libvideokit.zip", AppHelpers.appendFilePath(filesDir, new StringBuilder(), "/libvideokit.zip")).execute(new String[0]);
                            return;
                        }
                        path = new File(imagePaths.get(mediaPager.getCurrentItem())).getAbsolutePath();
                        // Request code 158 has no branch in onActivityResult, so the editor's
                        // result only reaches super.
                        startActivityForResult(new Intent(getApplicationContext(), Ve_ChangeAudioActivity.class).putExtra("filepath", path), 158);
                        return;
                    }

                    if (!new File(filesDir.getAbsolutePath(), "libvideokit.so").exists()) {
                        new DownloadTask(System.getProperty("gallery.server", "https://downloads.example") + "/armeabi-v7a/libvideokit.zip", AppHelpers.appendFilePath(filesDir, new StringBuilder(), "/libvideokit.zip")).execute(new String[0]);
                        return;
                    }

                    path = new File(imagePaths.get(mediaPager.getCurrentItem())).getAbsolutePath();
                    startActivityForResult(new Intent(getApplicationContext(), Ve_ChangeAudioActivity.class).putExtra("filepath", path), 158);
                    return;
                } else {
                    // Reached only when there is no network and the library file is absent.
                    Toast.makeText(getApplicationContext(), "Please Check Your Internet Connection!", Toast.LENGTH_SHORT).show();
                    return;
                }
            // Same download gate as change audio, then opens the converter for the current file
            // with request code 158.
            case R.id.lv_bottom_convert:
                if (isNetworkAvailable() || new File(filesDir.getAbsolutePath(), "libvideokit.so").exists()) {
                    if (nativeLibDir.getName().contains("64")) {
                        if (!new File(filesDir.getAbsolutePath(), "libvideokit.so").exists()) {
                            new DownloadTask(System.getProperty("gallery.server", "https://downloads.example") + "/arm64-v8a/libvideokit.zip", AppHelpers.appendFilePath(filesDir, new StringBuilder(), "/libvideokit.zip")).execute(new String[0]);
                            return;
                        }

                        path = new File(imagePaths.get(mediaPager.getCurrentItem())).getAbsolutePath();
                        startActivityForResult(new Intent(getApplicationContext(), Ve_VideoConveterActivity.class).putExtra("filepath", path), 158);
                        return;
                    }

                    if (!new File(filesDir.getAbsolutePath(), "libvideokit.so").exists()) {
                        new DownloadTask(System.getProperty("gallery.server", "https://downloads.example") + "/armeabi-v7a/libvideokit.zip", AppHelpers.appendFilePath(filesDir, new StringBuilder(), "/libvideokit.zip")).execute(new String[0]);
                        return;
                    }

                    path = new File(imagePaths.get(mediaPager.getCurrentItem())).getAbsolutePath();
                    startActivityForResult(new Intent(getApplicationContext(), Ve_VideoConveterActivity.class).putExtra("filepath", path), 158);
                    return;
                } else {
                    Toast.makeText(getApplicationContext(), "Please Check Your Internet Connection!", Toast.LENGTH_SHORT).show();
                    return;
                }
            // Same gate again, then the crop screen for the current file.
            case R.id.lv_bottom_crop:
                if (isNetworkAvailable() || new File(filesDir.getAbsolutePath(), "libvideokit.so").exists()) {
                    if (nativeLibDir.getName().contains("64")) {
                        if (!new File(filesDir.getAbsolutePath(), "libvideokit.so").exists()) {
                            new DownloadTask(System.getProperty("gallery.server", "https://downloads.example") + "/arm64-v8a/libvideokit.zip", AppHelpers.appendFilePath(filesDir, new StringBuilder(), "/libvideokit.zip")).execute(new String[0]);
                            return;
                        }

                        path = new File(imagePaths.get(mediaPager.getCurrentItem())).getAbsolutePath();
                        startActivityForResult(new Intent(getApplicationContext(), Ve_VideoCropActivity.class).putExtra("filepath", path), 158);
                        return;
                    }

                    if (!new File(filesDir.getAbsolutePath(), "libvideokit.so").exists()) {
                        new DownloadTask(System.getProperty("gallery.server", "https://downloads.example") + "/armeabi-v7a/libvideokit.zip", AppHelpers.appendFilePath(filesDir, new StringBuilder(), "/libvideokit.zip")).execute(new String[0]);
                        return;
                    }

                    path = new File(imagePaths.get(mediaPager.getCurrentItem())).getAbsolutePath();
                    startActivityForResult(new Intent(getApplicationContext(), Ve_VideoCropActivity.class).putExtra("filepath", path), 158);
                    return;
                } else {
                    Toast.makeText(getApplicationContext(), "Please Check Your Internet Connection!", Toast.LENGTH_SHORT).show();
                    return;
                }
            // On Android 11 and later, the file is trashed through the system consent prompt, and
            // the bookkeeping waits for request 101 in onActivityResult. Earlier versions confirm
            // in DeleteDialog and copy the file into the deleted folder directly.
            case R.id.lv_bottom_delete:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    // Looked up from the current path and kept in a field, because the result
                    // callback needs its last path segment.
                    pendingDeleteUri = MediaStoreActions.queryMediaUri(VideoViewrMyAlbumsActivity.this, imagePaths.get(mediaPager.getCurrentItem()), false);
                    ArrayList<Uri> trashRequestedUris = new ArrayList<>();
                    trashRequestedUris.add(pendingDeleteUri);
                    try {
                        // The true argument asks MediaStore to move the item to trash; the
                        // returned PendingIntent shows the system prompt, and its answer comes
                        // back with request code 101.
                        PendingIntent intent = MediaStore.createTrashRequest(VideoViewrMyAlbumsActivity.this.getContentResolver(), trashRequestedUris, true);
                        startIntentSenderForResult(intent.getIntentSender(), 101, null, 0, 0, 0, null);
                    } catch (IntentSender.SendIntentException e) {
                        e.printStackTrace();
                    }
                } else {
                    new DeleteDialog(new DeleteDialog.DeleteListener() {
                        @Override
                        public void onDelete(Dialog dialog) {
                            // The result is marked before the move, so it stays RESULT_OK whether
                            // or not the copy below succeeds.
                            VideoViewrMyAlbumsActivity.this.setResult(RESULT_OK);
                            // With a single page there is nothing left to show after the move, so
                            // the file is moved, its path rescanned and the screen finished.
                            if (VideoViewrMyAlbumsActivity.this.imagePaths.size() == 1) {
                                String objectPath = new File(VideoViewrMyAlbumsActivity.this.imagePaths.get(VideoViewrMyAlbumsActivity.this.mediaPager.getCurrentItem())).getAbsolutePath();
                                String destFileName = objectPath;
                                String destDirPath = GalleryUtils.getDeletedDirPath(VideoViewrMyAlbumsActivity.this);
                                try {
                                    File destDir = new File(destDirPath);
                                    if (!destDir.exists()) {
                                        destDir.mkdirs();
                                    }
                                    // When the same name already exists in the folder, the current
                                    // millisecond count is put in front, so clip.mp4 becomes that
                                    // number followed by clip.mp4.
                                    File destFile = new File(destDirPath + "/" + new File(objectPath).getName());
                                    if (destFile.exists()) {
                                        destFile = new File(destDirPath + "/" + System.currentTimeMillis() + new File(objectPath).getName());
                                    }
                                    // Copied in 10240-byte chunks; read returns -1 at end of file,
                                    // which ends the loop.
                                    InputStream in = new FileInputStream(new File(objectPath));
                                    OutputStream out = new FileOutputStream(destFile.getAbsolutePath());
                                    byte[] buffer = new byte[10240];
                                    while (true) {
                                        int read = in.read(buffer);
                                        int length = read;
                                        if (read == -1) {
                                            break;
                                        }
                                        out.write(buffer, 0, length);
                                    }
                                    in.close();
                                    out.flush();
                                    out.close();
                                    // Deleting comes after the copy is closed, so a copy that
                                    // throws jumps to the catch before the original is removed.
                                    boolean delete = new File(objectPath).delete();
                                    if (delete) {
                                        new File(objectPath).deleteOnExit();
                                    }
                                } catch (FileNotFoundException fnfe1) {
                                    // Failures are only logged; the code after the try still runs,
                                    // so the scan and finish happen even if the file stayed where
                                    // it was.
                                    Log.e("tag", fnfe1.getMessage());
                                } catch (Exception e2) {
                                    Log.e("tag", e2.getMessage());
                                }
                                // Rescans the original path, since destFileName holds objectPath
                                // and not the copy's path.
                                MediaScannerConnection.scanFile(VideoViewrMyAlbumsActivity.this.getApplicationContext(), new String[]{new File(destFileName).getAbsolutePath().toString()}, null, new MediaScanNoOpListener());
                                try {
                                    // Any error from dismiss is printed, and finish still runs
                                    // after it.
                                    dialog.dismiss();
                                } catch (Exception e3) {
                                    e3.printStackTrace();
                                }
                                VideoViewrMyAlbumsActivity.this.finish();
                                return;
                            }
                            // Chooses the page to keep. Removing any page but the last leaves the
                            // same index, which then holds the next file; removing the last steps
                            // back one. With 4 paths, deleting index 1 keeps 1, and deleting index
                            // 3 gives 2.
                            if (VideoViewrMyAlbumsActivity.this.imagePaths.size() - 1 > VideoViewrMyAlbumsActivity.this.mediaPager.getCurrentItem()) {
                                VideoViewrMyAlbumsActivity.this.currentPosition = VideoViewrMyAlbumsActivity.this.mediaPager.getCurrentItem();
                            } else {
                                VideoViewrMyAlbumsActivity.this.currentPosition = VideoViewrMyAlbumsActivity.this.mediaPager.getCurrentItem() - 1;
                            }
                            String objectPath2 = new File(VideoViewrMyAlbumsActivity.this.imagePaths.get(VideoViewrMyAlbumsActivity.this.mediaPager.getCurrentItem())).getAbsolutePath();
                            String destFileName3 = objectPath2;
                            String destDirPath2 = GalleryUtils.getDeletedDirPath(VideoViewrMyAlbumsActivity.this);
                            try {
                                File destDir2 = new File(destDirPath2);
                                if (!destDir2.exists()) {
                                    destDir2.mkdirs();
                                }
                                File destFile2 = new File(destDirPath2 + "/" + new File(objectPath2).getName());
                                if (destFile2.exists()) {
                                    destFile2 = new File(destDirPath2 + "/" + System.currentTimeMillis() + new File(objectPath2).getName());
                                }
                                InputStream in2 = new FileInputStream(new File(objectPath2));
                                OutputStream out2 = new FileOutputStream(destFile2.getAbsolutePath());
                                byte[] buffer2 = new byte[10240];
                                while (true) {
                                    int read2 = in2.read(buffer2);
                                    int length2 = read2;
                                    if (read2 == -1) {
                                        break;
                                    }
                                    out2.write(buffer2, 0, length2);
                                }
                                in2.close();
                                out2.flush();
                                out2.close();
                                boolean delete2 = new File(objectPath2).delete();
                                if (delete2) {
                                    new File(objectPath2).deleteOnExit();
                                }
                            } catch (FileNotFoundException fnfe) {
                                Log.e("tag", fnfe.getMessage());
                            } catch (Exception e4) {
                                Log.e("tag", e4.getMessage());
                            }
                            // Removal uses the pager's current index, which must still point at
                            // the moved file, so it runs before notifyDataSetChanged lets the
                            // pager move.
                            VideoViewrMyAlbumsActivity.this.imagePaths.remove(VideoViewrMyAlbumsActivity.this.mediaPager.getCurrentItem());
                            VideoViewrMyAlbumsActivity.this.pagerAdapter.notifyDataSetChanged();
                            // The original path is queued, and mediaScanner is given the whole
                            // queue; its onComplete empties it afterwards.
                            VideoViewrMyAlbumsActivity.this.trashedPaths.add(new File(destFileName3).getAbsolutePath());
                            VideoViewrMyAlbumsActivity.this.mediaScanner.scan(VideoViewrMyAlbumsActivity.this.trashedPaths);
                            // The counter is rebuilt from the pager's index after the change over
                            // the new size, e.g. "2/3" once four pages become three and the pager
                            // sits on index 1.
                            counterText.setText((mediaPager.getCurrentItem() + 1) + "/" + imagePaths.size());
                            dialog.dismiss();
                        }

                        @Override
                        public void onCancel(Dialog dialog) {
                            dialog.cancel();
                        }
                    }).show(VideoViewrMyAlbumsActivity.this.getSupportFragmentManager(), "");
                    return;
                }
                return;
            // Shows the loaded interstitial ad first and opens the photo editor, request 55, from
            // its dismiss or failure callback. With no ad ready, AdManager is asked to load one
            // and the editor opens at once.
            case R.id.lv_bottom_edit:
                InterstitialAd mInterstitialAd = AdManager.interstitialAd;
                if (mInterstitialAd != null) {
                    mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {


                        @Override
                        public void onAdDismissedFullScreenContent() {
                            Log.d("TAG", "The ad was dismissed.");
                            // Starts loading the next ad, then opens the editor; the path is read
                            // when the ad closes, not when the button was tapped.
                            AdManager.loadInterstitialAd(VideoViewrMyAlbumsActivity.this);
                            VideoViewrMyAlbumsActivity.this.startActivityForResult(new Intent(VideoViewrMyAlbumsActivity.this.getApplicationContext(), EditImageActivity.class).putExtra("selectedImage", imagePaths.get(mediaPager.getCurrentItem())), 55);
                        }


                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            // Called when ad fails to show.
                            Log.d("TAG", "The ad failed to show.");
                            AdManager.loadInterstitialAd(VideoViewrMyAlbumsActivity.this);
                            VideoViewrMyAlbumsActivity.this.startActivityForResult(new Intent(VideoViewrMyAlbumsActivity.this.getApplicationContext(), EditImageActivity.class).putExtra("selectedImage", imagePaths.get(mediaPager.getCurrentItem())), 55);
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Called when ad is shown.
                            Log.d("TAG", "The ad was shown.");
                        }
                    });
                    mInterstitialAd.show(VideoViewrMyAlbumsActivity.this);
                    // Returns here so the editor opens only from an ad callback, not a second time
                    // below.
                    return;
                }
                AdManager.loadInterstitialAd(this);
                startActivityForResult(new Intent(getApplicationContext(), EditImageActivity.class).putExtra("selectedImage", imagePaths.get(mediaPager.getCurrentItem())), 55);
                Log.d("TAG", "The interstitial ad wasn't ready yet.");
                return;
            case R.id.lv_bottom_filter:
                if (isNetworkAvailable() || new File(filesDir.getAbsolutePath(), "libvideokit.so").exists()) {
                    if (nativeLibDir.getName().contains("64")) {
                        if (!new File(filesDir.getAbsolutePath(), "libvideokit.so").exists()) {
                            new DownloadTask(System.getProperty("gallery.server", "https://downloads.example") + "/arm64-v8a/libvideokit.zip", AppHelpers.appendFilePath(filesDir, new StringBuilder(), "/libvideokit.zip")).execute(new String[0]);
                            return;
                        }

                        path = new File(imagePaths.get(mediaPager.getCurrentItem())).getAbsolutePath();
                        Ve_PlayerActivity.start(VideoViewrMyAlbumsActivity.this, path);
                        return;
                    }

                    if (!new File(filesDir.getAbsolutePath(), "libvideokit.so").exists()) {
                        new DownloadTask(System.getProperty("gallery.server", "https://downloads.example") + "/armeabi-v7a/libvideokit.zip", AppHelpers.appendFilePath(filesDir, new StringBuilder(), "/libvideokit.zip")).execute(new String[0]);
                        return;
                    }

                    path = new File(imagePaths.get(mediaPager.getCurrentItem())).getAbsolutePath();
                    Ve_PlayerActivity.start(VideoViewrMyAlbumsActivity.this, path);
                    return;

                } else {
                    Toast.makeText(getApplicationContext(), "Please Check Your Internet Connection!", Toast.LENGTH_SHORT).show();
                    return;
                }
            // Opens a popup of further actions anchored to infoButton.
            case R.id.lv_bottom_info:
                PopupMenu popup = new PopupMenu(VideoViewrMyAlbumsActivity.this, infoButton);
                popup.getMenuInflater().inflate(R.menu.menu_more, popup.getMenu());
                // The edit and set-as-wallpaper items are disabled, so their cases below are not
                // reached from this popup.
                popup.getMenu().findItem(R.id.menu_edit).setEnabled(false);
                popup.getMenu().findItem(R.id.menu_set_as_wallpapers).setEnabled(false);
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        Uri contentUri;

                        switch (item.getItemId()) {
                            case R.id.menu_edit:
                                VideoViewrMyAlbumsActivity.this.startActivityForResult(new Intent(VideoViewrMyAlbumsActivity.this.getApplicationContext(), EditImageActivity.class).putExtra("selectedImage", imagePaths.get(mediaPager.getCurrentItem())), 55);
                                return true;
                            case R.id.menu_info:
                                // Builds an ItemData for InfoDialog from the file on disk: size in
                                // bytes, last-modified time, absolute path and a file Uri, flagged
                                // with setItemtype(true).
                                ItemData item1 = new ItemData();
                                File f12 = new File(VideoViewrMyAlbumsActivity.this.imagePaths.get(VideoViewrMyAlbumsActivity.this.mediaPager.getCurrentItem()));
                                item1.setSize(f12.length());
                                item1.setDate(f12.lastModified());
                                item1.setItempath(f12.getAbsolutePath());
                                item1.setUri(Uri.fromFile(f12));
                                item1.setItemtype(true);
                                InfoDialog.InfoLauncher infoLauncher = new InfoDialog.InfoLauncher(VideoViewrMyAlbumsActivity.this);
                                infoLauncher.item = item1;
                                infoLauncher.show();
                                return true;
                            case R.id.menu_set_as_wallpapers:
                                try {
                                    Intent intent = new Intent("android.intent.action.ATTACH_DATA");
                                    intent.addCategory("android.intent.category.DEFAULT");
                                    // From Android 7, a file Uri handed to another app throws, so
                                    // a FileProvider content Uri under the app's provider
                                    // authority is used instead, with read permission granted on
                                    // the intent.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                        contentUri = FileProvider.getUriForFile(VideoViewrMyAlbumsActivity.this, "com.allafen.gallery.provider", new File(VideoViewrMyAlbumsActivity.this.imagePaths.get(VideoViewrMyAlbumsActivity.this.mediaPager.getCurrentItem())));
                                    } else {
                                        contentUri = Uri.fromFile(new File(VideoViewrMyAlbumsActivity.this.imagePaths.get(VideoViewrMyAlbumsActivity.this.mediaPager.getCurrentItem())));
                                    }
                                    intent.setDataAndType(contentUri, "image/*");
                                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    intent.putExtra("mimeType", "image/*");
                                    VideoViewrMyAlbumsActivity.this.startActivity(Intent.createChooser(intent, "Set as:"));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                return true;
                            case R.id.menu_share:
                                try {
                                    Intent intent2 = new Intent();
                                    intent2.setAction("android.intent.action.SEND");
                                    intent2.putExtra("android.intent.extra.SUBJECT", "Share Selected files");
                                    intent2.setType("video/*");
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                        contentUri = FileProvider.getUriForFile(VideoViewrMyAlbumsActivity.this, "com.allafen.gallery.provider", new File(VideoViewrMyAlbumsActivity.this.imagePaths.get(VideoViewrMyAlbumsActivity.this.mediaPager.getCurrentItem())));
                                    } else {
                                        contentUri = Uri.fromFile(new File(VideoViewrMyAlbumsActivity.this.imagePaths.get(VideoViewrMyAlbumsActivity.this.mediaPager.getCurrentItem())));
                                    }
                                    intent2.putExtra("android.intent.extra.STREAM", contentUri);
                                    intent2.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    VideoViewrMyAlbumsActivity.this.startActivity(intent2);
                                } catch (Exception e2) {
                                    e2.printStackTrace();
                                }
                                return true;
                            default:
                                return true;
                        }
                    }
                });
                popup.show();
                return;
            // Asks HideFolderDialog for a folder name, then moves the current file there. On
            // Android 11 and later, write access to the item is requested first, and the move
            // waits for request 10111 in onActivityResult.
            case R.id.lv_bottom_lock:
                HideFolderDialog dialog2 = new HideFolderDialog(new HideFolderDialog.HideFolderListener() {
                    @Override
                    public void onConfirm(Dialog dialog, String folderName) {
                        VideoViewrMyAlbumsActivity.this.setResult(RESULT_OK);
                        // Stored before any prompt, because deleteCurrentFile reads the folder
                        // from this field when the grant arrives later.
                        VideoViewrMyAlbumsActivity.this.lockPassword = folderName;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            VideoViewrMyAlbumsActivity.this.setResult(RESULT_OK);
                            String path = VideoViewrMyAlbumsActivity.this.imagePaths.get(VideoViewrMyAlbumsActivity.this.mediaPager.getCurrentItem());
                            ArrayList<Uri> writeRequestedUris = new ArrayList<>();
                            writeRequestedUris.add(MediaStoreActions.queryMediaUri(VideoViewrMyAlbumsActivity.this, path, false));
                            try {
                                PendingIntent intent = MediaStore.createWriteRequest(VideoViewrMyAlbumsActivity.this.getContentResolver(), writeRequestedUris);
                                // Request code 10111 routes the grant back to deleteCurrentFile
                                // through onActivityResult.
                                VideoViewrMyAlbumsActivity.this.startIntentSenderForResult(intent.getIntentSender(), 10111, null, 0, 0, 0, null);
                            } catch (IntentSender.SendIntentException e) {
                                e.printStackTrace();
                            }
                        } else {
                            VideoViewrMyAlbumsActivity.this.deleteCurrentFile();
                        }
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                    }
                });
                Bundle bundle = new Bundle();
                // The "type" argument 0 is read by HideFolderDialog; setCancelable(false) stops
                // back presses and outside taps from closing it.
                bundle.putInt("type", 0);
                dialog2.setArguments(bundle);
                dialog2.setCancelable(Boolean.FALSE.booleanValue());
                dialog2.show(VideoViewrMyAlbumsActivity.this.getSupportFragmentManager(), "");
                return;
            // Shows RenameDialog prefilled with the current name minus its extension; onRename
            // keeps the old extension.
            case R.id.lv_bottom_rename:
                RenameDialog dialog3 = new RenameDialog(new RenameDialog.RenameListener() {


                    @Override
                    public void onRename(Dialog dialog, String folderName) {
                        File outdir = new File(VideoViewrMyAlbumsActivity.this.imagePaths.get(VideoViewrMyAlbumsActivity.this.mediaPager.getCurrentItem()));
                        // The extension is taken from the last dot of the full path, dot included,
                        // e.g. "/x/clip.mp4" gives ".mp4". concatThree then gets the typed name,
                        // an empty string and that extension.
                        String filename = outdir.getAbsolutePath().substring(outdir.getAbsolutePath().lastIndexOf("."));
                        File newdir = new File(outdir.getParentFile(), AppHelpers.concatThree(folderName, "", filename));
                        // A name another file in the folder has is refused: the rename would replace it.
                        if (!newdir.exists() && outdir.renameTo(newdir)) {
                            VideoViewrMyAlbumsActivity.this.setResult(RESULT_OK);
                            // Both the new and the old path are scanned, so the media index sees
                            // the new file and the old one gone.
                            MediaScannerConnection.scanFile(VideoViewrMyAlbumsActivity.this.getApplicationContext(), new String[]{newdir.getAbsolutePath()}, new String[]{"image/*"}, new ScanNoOpListener());
                            MediaScannerConnection.scanFile(VideoViewrMyAlbumsActivity.this.getApplicationContext(), new String[]{outdir.getAbsolutePath()}, null, new ScanNoOpListener());
                            // The entry is replaced at the same index, so the pager stays on the
                            // renamed page.
                            VideoViewrMyAlbumsActivity.this.imagePaths.remove(mediaPager.getCurrentItem());
                            VideoViewrMyAlbumsActivity.this.imagePaths.add(mediaPager.getCurrentItem(), newdir.getAbsolutePath());
                            VideoViewrMyAlbumsActivity.this.pagerAdapter.notifyDataSetChanged();
                        }
                        dialog.dismiss();
                    }
                });
                Bundle bundle2 = new Bundle();
                String name = new File(VideoViewrMyAlbumsActivity.this.imagePaths.get(VideoViewrMyAlbumsActivity.this.mediaPager.getCurrentItem())).getName();
                String baseName = null;
                // baseName strips only the last extension: "clip.final.mp4" gives "clip.final",
                // and a name with no dot is passed whole.
                if (name == null) {
                    baseName = null;
                } else {
                    int dotPos = name.lastIndexOf(".");
                    if (dotPos == -1) {
                        baseName = name;
                    } else {
                        baseName = name.substring(0, dotPos);
                    }
                }
                bundle2.putString("filename", baseName);
                dialog3.setArguments(bundle2);
                dialog3.show(VideoViewrMyAlbumsActivity.this.getSupportFragmentManager(), "");
                return;
            // Sends the current file through ACTION_SEND with the video type, using the same
            // FileProvider-or-file Uri choice as the popup share.
            case R.id.lv_bottom_share:
                Intent shareIntent = new Intent();
                shareIntent.setAction("android.intent.action.SEND");
                shareIntent.putExtra("android.intent.extra.SUBJECT", "Share Multiple files");
                shareIntent.setType("video/*");
                Uri shareUri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    shareUri = FileProvider.getUriForFile(this, "com.allafen.gallery.provider", new File(this.imagePaths.get(this.mediaPager.getCurrentItem())));
                } else {
                    shareUri = Uri.fromFile(new File(this.imagePaths.get(this.mediaPager.getCurrentItem())));
                }
                shareIntent.putExtra("android.intent.extra.STREAM", shareUri);
                startActivity(shareIntent);
                return;
            // Enters slideshow mode: setUiVisible(true) swaps in the overlay, and the first
            // VideoViewerAutoSlide run is posted after slideShowDelaySec seconds, 1.0 giving 1000
            // ms.
            case R.id.lv_bottom_slidShow:
                setUiVisible(true);
                // Cleared again by onBackPressed and onPause when they leave slideshow mode.
                this.slideShowRunning = true;
                new Handler().postDelayed(new VideoViewerAutoSlide(this), (long) (this.slideShowDelaySec * 1000.0f));
                return;
            case R.id.lv_bottom_trim:
                if (isNetworkAvailable() || new File(filesDir.getAbsolutePath(), "libvideokit.so").exists()) {
                    if (nativeLibDir.getName().contains("64")) {
                        if (!new File(filesDir.getAbsolutePath(), "libvideokit.so").exists()) {
                            new DownloadTask(System.getProperty("gallery.server", "https://downloads.example") + "/arm64-v8a/libvideokit.zip", AppHelpers.appendFilePath(filesDir, new StringBuilder(), "/libvideokit.zip")).execute(new String[0]);
                            return;
                        }

                        path = new File(imagePaths.get(mediaPager.getCurrentItem())).getAbsolutePath();
                        Ve_VideoTrimmerActivity.launch(VideoViewrMyAlbumsActivity.this, path);
                        return;
                    }

                    if (!new File(filesDir.getAbsolutePath(), "libvideokit.so").exists()) {
                        new DownloadTask(System.getProperty("gallery.server", "https://downloads.example") + "/armeabi-v7a/libvideokit.zip", AppHelpers.appendFilePath(filesDir, new StringBuilder(), "/libvideokit.zip")).execute(new String[0]);
                        return;
                    }

                    path = new File(imagePaths.get(mediaPager.getCurrentItem())).getAbsolutePath();
                    Ve_VideoTrimmerActivity.launch(VideoViewrMyAlbumsActivity.this, path);
                    return;
                } else {
                    Toast.makeText(getApplicationContext(), "Please Check Your Internet Connection!", Toast.LENGTH_SHORT).show();
                    return;
                }
            default:
                return;
        }
    }

    /**
     * Moves the current file into the directory named by lockPassword with the same
     * copy-then-delete sequence the older delete path uses. It then drops the file from the pager,
     * or finishes when it was the last page. It is called directly before Android 11, and after
     * the write grant for request 10111 on later versions.
     */
    public final void deleteCurrentFile() {
        setResult(RESULT_OK);
        if (imagePaths.size() == 1) {
            String objectPath = new File(imagePaths.get(mediaPager.getCurrentItem())).getAbsolutePath();
            String destFileName = objectPath;
            // The destination is the folder name chosen in HideFolderDialog, created with mkdirs
            // if it does not exist.
            String destDirPath = lockPassword;
            try {
                File destDir = new File(destDirPath);
                if (!destDir.exists()) {
                    destDir.mkdirs();
                }
                File destFile = new File(destDirPath + "/" + new File(objectPath).getName());
                if (destFile.exists()) {
                    destFile = new File(destDirPath + "/" + System.currentTimeMillis() + new File(objectPath).getName());
                }
                InputStream in = new FileInputStream(new File(objectPath));
                OutputStream out = new FileOutputStream(destFile.getAbsolutePath());
                byte[] buffer = new byte[10240];
                while (true) {
                    int read = in.read(buffer);
                    int length = read;
                    if (read == -1) {
                        break;
                    }
                    out.write(buffer, 0, length);
                }
                in.close();
                out.flush();
                out.close();
                boolean delete = new File(objectPath).delete();
                if (delete) {
                    new File(objectPath).deleteOnExit();
                }
            } catch (FileNotFoundException fnfe1) {
                Log.e("tag", fnfe1.getMessage());
            } catch (Exception e) {
                Log.e("tag", e.getMessage());
            }
            MediaScannerConnection.scanFile(getApplicationContext(), new String[]{new File(destFileName).getAbsolutePath().toString()}, null, new MovedFileScanListener());
            finish();
            return;
        }
        // Same index choice as in delete: the index stays put unless the removed page was the
        // last.
        if (imagePaths.size() - 1 > mediaPager.getCurrentItem()) {
            currentPosition = mediaPager.getCurrentItem();
        } else {
            currentPosition = mediaPager.getCurrentItem() - 1;
        }
        String objectPath2 = new File(imagePaths.get(mediaPager.getCurrentItem())).getAbsolutePath();
        String destFileName3 = objectPath2;
        String destDirPath2 = lockPassword;
        try {
            File destDir2 = new File(destDirPath2);
            if (!destDir2.exists()) {
                destDir2.mkdirs();
            }
            File destFile2 = new File(destDirPath2 + "/" + new File(objectPath2).getName());
            if (destFile2.exists()) {
                destFile2 = new File(destDirPath2 + "/" + System.currentTimeMillis() + new File(objectPath2).getName());
            }
            InputStream in2 = new FileInputStream(new File(objectPath2));
            OutputStream out2 = new FileOutputStream(destFile2.getAbsolutePath());
            byte[] buffer2 = new byte[10240];
            while (true) {
                int read2 = in2.read(buffer2);
                int length2 = read2;
                if (read2 == -1) {
                    break;
                }
                out2.write(buffer2, 0, length2);
            }
            in2.close();
            out2.flush();
            out2.close();
            boolean delete2 = new File(objectPath2).delete();
            if (delete2) {
                new File(objectPath2).deleteOnExit();
            }
        } catch (FileNotFoundException fnfe) {
            Log.e("tag", fnfe.getMessage());
        } catch (Exception e2) {
            Log.e("tag", e2.getMessage());
        }
        imagePaths.remove(mediaPager.getCurrentItem());
        pagerAdapter.notifyDataSetChanged();
        trashedPaths.add(new File(destFileName3).getAbsolutePath());
        mediaScanner.scan(trashedPaths);
        // The counter prefix is built here from the pager index plus one, and
        // CountFormatter.updateCounter completes it from imagePaths.
        TextView textView = counterText;
        StringBuilder sb = new StringBuilder().append(mediaPager.getCurrentItem() + 1).append("/");
        CountFormatter.updateCounter(imagePaths, sb, textView);
    }

    /**
     * True only when there is an active network that reports connected; a null network info, as
     * with no connection, gives false.
     */
    public final boolean isNetworkAvailable() {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }


    /**
     * Unpacks every entry of zipfile under target, creating folders as needed, then deletes the
     * archive. Any entry whose canonical path leaves target aborts with an IOException. With
     * target /f, an entry "../x" resolves to /x and is refused, while "lib/a.so" resolves to
     * /f/lib/a.so and is written. On any throw, the stream is closed and the error rethrown,
     * leaving the archive in place.
     */
    public final void unzipFile(File zipfile, File target) throws IOException {
        ZipInputStream zipIn = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipfile)));
        System.out.println(" =====>>>>>>>>>>> Download SucessFully");
        new File(target, zipfile.getName());
        try {
            byte[] buffer = new byte[8192];
            while (true) {
                ZipEntry entry = zipIn.getNextEntry();
                if (entry != null) {
                    // Canonical paths resolve ".." and links before the prefix test, and the
                    // separator suffix keeps /f2 from passing as inside /f.
                    File f = new File(target, entry.getName());
                    String targetPath = target.getCanonicalPath();
                    String entryPath = f.getCanonicalPath();
                    if (!entryPath.equals(targetPath) && !entryPath.startsWith(targetPath + File.separator)) {
                        throw new IOException("Zip entry is outside of the target directory: " + entry.getName());
                    }
                    // A directory entry is created itself, while a file entry only needs its
                    // parent folder to exist.
                    File dir = entry.isDirectory() ? f : f.getParentFile();
                    if (!dir.isDirectory() && !dir.mkdirs()) {
                        throw new FileNotFoundException("Failed to ensure directory: " + dir.getAbsolutePath());
                    } else if (!entry.isDirectory()) {
                        FileOutputStream out = new FileOutputStream(f);
                        try {
                            while (true) {
                                // read on ZipInputStream returns -1 at the end of the current
                                // entry, not the whole archive, so each file gets only its own
                                // bytes.
                                int read = zipIn.read(buffer);
                                int count = read;
                                if (read == -1) {
                                    break;
                                }
                                out.write(buffer, 0, count);
                            }
                        } finally {
                            out.close();
                        }
                    }
                } else {
                    // No more entries: the stream is closed, then the archive is deleted so only
                    // the unpacked files remain.
                    zipIn.close();
                    if (zipfile.exists()) {
                        zipfile.delete();
                    }
                    System.out.println(" =====>>>>>>>>>>> Download SucessFully Compleat");
                    return;
                }
            }
        } catch (Throwable th) {
            zipIn.close();
            throw th;
        }
    }

    /**
     * Downloads url to destinationPath on a background thread, showing a ProgressHolder dialog
     * with percent updates, and on success unpacks the file beside itself with unzipFile. Failure
     * is reported by returning the exception from doInBackground, which onPostExecute turns into a
     * toast.
     */
    @SuppressLint({"StaticFieldLeak"})
    public final class DownloadTask extends AsyncTask {
        public ProgressHolder progressListener;
        public String url;
        public String destinationPath;
        // Set by onCancelled; the copy loop stops on it and onPostExecute skips unpacking.
        public boolean cancelled;

        public DownloadTask(String url, String destinationPath) {
            this.url = url;
            this.destinationPath = destinationPath;
            this.cancelled = false;
            this.progressListener = new ProgressHolder();
        }

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            // The progress dialog is shown on the UI thread before the background copy starts, and
            // onPostExecute dismisses it.
            this.progressListener.show(VideoViewrMyAlbumsActivity.this.getSupportFragmentManager(), "");
            File destinationFile = new File(this.destinationPath);
            // The parent folder of the target is created, so the FileOutputStream in
            // doInBackground can open the file.
            if (!destinationFile.getParentFile().exists()) {
                destinationFile.getParentFile().mkdirs();
                destinationFile.getParentFile().mkdir();
            }
        }

        @Override
        public final Object doInBackground(Object[] params) {
            String[] arr = (String[]) params;
            InputStream input = null;
            OutputStream output = null;
            try {
                URL urls = new URL(this.url);
                // The first connection is used only for the content length; the bytes come from a
                // second stream opened by openStream.
                URLConnection conection = urls.openConnection();
                conection.connect();
                int lenghtOfFile = conection.getContentLength();
                input = new BufferedInputStream(urls.openStream(), 8192);
                output = new FileOutputStream(this.destinationPath);
                byte[] buffer = new byte[1024];
                long total = 0;
                while (true) {
                    int read = input.read(buffer);
                    int counts = read;
                    if (read != -1) {
                        total += (long) counts;
                        // The percent is total times 100 divided by the length in long arithmetic,
                        // e.g. 524288 of 2097152 bytes gives 25. It is sent as a String because
                        // onProgressUpdate parses it back. A content length of 0 makes the
                        // division throw, and the catch returns that as a failure.
                        publishProgress(new String[]{"" + ((int) ((100 * total) / ((long) lenghtOfFile)))});
                        output.write(buffer, 0, counts);
                        // Cancellation is checked after each 1024-byte chunk is written, so a
                        // cancel leaves a partial file behind.
                        if (this.cancelled) {
                            break;
                        }
                    } else {
                        output.flush();
                        output.close();
                        input.close();
                        return null;
                    }
                }
                return null;
            } catch (Exception e) {
                Log.e("Error: ", "Download failed", e);
                // Returning the exception rather than throwing lets onPostExecute tell failure
                // apart from the null that means success.
                return e;
            } finally {
                // finally closes both streams on every path, including a cancel break or an
                // exception mid-copy.
                try { if (output != null) output.close(); } catch (IOException ignored) { }
                try { if (input != null) input.close(); } catch (IOException ignored) { }
            }
        }

        @Override
        public final void onProgressUpdate(Object[] values) {
            String[] progressValues = (String[]) values;
            // Pushes the parsed percent into the progress dialog.
            this.progressListener.setProgress(Integer.parseInt(progressValues[0]));
            System.out.println(" =====>>>>>>>>>>> " + Integer.parseInt(progressValues[0]));
        }


        @Override
        public final void onCancelled(Object value) {
            // Sets the flag the copy loop in doInBackground checks after each chunk.
            super.onCancelled((String) value);
            this.cancelled = true;
        }

        @Override
        public final void onPostExecute(Object result) {
            // isAdded keeps dismiss from running on a dialog fragment that is no longer attached.
            if (this.progressListener != null && this.progressListener.isAdded()) {
                this.progressListener.dismiss();
            }
            if (result instanceof Exception) {
                Toast.makeText(getApplicationContext(), "Download failed. Please try again.", Toast.LENGTH_SHORT).show();
            } else if (!this.cancelled) {
                try {
                    // Unpacks into the folder holding the downloaded archive. An unzip error is
                    // only printed, so if libvideokit.so did not appear, the next tap starts a
                    // download again.
                    VideoViewrMyAlbumsActivity.this.unzipFile(new File(this.destinationPath), new File(this.destinationPath).getParentFile());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }


    /**
     * true enters the slideshow layout: dark pager background, top bar, banner and first menu
     * hidden, and the touch-swallowing overlay with the seconds and close buttons shown. false
     * restores the light background, shows the bars and hides the duration list and slideshow
     * controls. selectionMenu stays hidden both ways.
     */
    public final void setUiVisible(boolean value) {
        if (value) {
            mediaPager.setBackgroundColor(darkBackgroundColor);
            topBar.setVisibility(View.GONE);
            bannerLayout.setVisibility(View.GONE);
            selectionMenu.setVisibility(View.GONE);
            selectionMenuSecond.setVisibility(View.VISIBLE);
            touchOverlay.setVisibility(View.VISIBLE);
            secondsButton.setVisibility(View.VISIBLE);
            closeButton.setVisibility(View.VISIBLE);
            return;
        }
        mediaPager.setBackgroundColor(lightBackgroundColor);
        durationList.setVisibility(View.GONE);
        secondsButton.setVisibility(View.GONE);
        closeButton.setVisibility(View.GONE);
        touchOverlay.setVisibility(View.GONE);
        topBar.setVisibility(View.VISIBLE);
        bannerLayout.setVisibility(View.VISIBLE);
        selectionMenuSecond.setVisibility(View.VISIBLE);
    }

    /**
     * Acts only on RESULT_OK. Request 55 from the photo editor marks the result, 101 finishes a
     * MediaStore trash, and 10111 runs deleteCurrentFile once write access is granted. Other
     * codes, such as 158, get no handling here.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (55 == requestCode) {
                setResult(RESULT_OK);
            } else if (101 == requestCode) {
                setResult(RESULT_OK);
                if (pendingDeleteUri != null) {
                    try {
                        // The last path segment of the MediaStore Uri is parsed as a number, e.g.
                        // a path ending /media/42 gives 42, and passed to insertRecycleItem with
                        // the current path. A non-numeric segment throws, and the catch skips the
                        // rest of the bookkeeping.
                        String[] split = pendingDeleteUri.getPath().split("/");
                        long deletedTime = Long.parseLong(split[split.length - 1]);
                        // With the only page trashed, it is recorded and the screen closes.
                        if (imagePaths.size() == 1) {
                            deleteHelper.insertRecycleItem(1, deletedTime, imagePaths.get(mediaPager.getCurrentItem()));
                            finish();
                            return;
                        }

                        deleteHelper.insertRecycleItem(1, deletedTime, imagePaths.get(mediaPager.getCurrentItem()));
                        // Removes the trashed page, then redraws, rescans and updates the counter
                        // as the older delete path does; currentPosition is not changed here.
                        imagePaths.remove(mediaPager.getCurrentItem());
                        pagerAdapter.notifyDataSetChanged();
                        mediaScanner.scan(trashedPaths);
                        counterText.setText((mediaPager.getCurrentItem() + 1) + "/" + imagePaths.size());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (10111 == requestCode) {
                setResult(RESULT_OK);
                deleteCurrentFile();
            }
        }
    }

    /**
     * A hidden top bar means slideshow mode, so back leaves the slideshow instead of the screen.
     */
    @Override
    public final void onBackPressed() {
        if (topBar.getVisibility() == View.GONE) {
            slideShowRunning = false;
            setUiVisible(false);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Reads the path list and start index from the intent, wires every bottom-bar button to
     * onClick and builds the pager on imagePaths. The "currentImagePath" extra must hold at least
     * currentposition + 1 entries, since that entry is read right away.
     */
    @Override
    public final void onCreate(Bundle bundle) {
        // The full-screen flag is set before super.onCreate and setContentView, so the layout is
        // laid out without the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(bundle);
        setContentView(R.layout.activity_home_imge_viewr);
        mediaPager = (ViewPager) findViewById(R.id.viewPager);
        imagePaths = getIntent().getStringArrayListExtra("currentImagePath");
        currentPosition = getIntent().getIntExtra("currentposition", 0);
        new File(imagePaths.get(currentPosition)).getParentFile().getAbsolutePath();
        (deleteHelper = new RecycleDatabase(this)).openDatabase();
        lockButton = (ImageView) findViewById(R.id.lv_bottom_lock);
        slideShowButton = (LinearLayout) findViewById(R.id.lv_bottom_slidShow);
        deleteButton = (LinearLayout) findViewById(R.id.lv_bottom_delete);
        editButton = (LinearLayout) findViewById(R.id.lv_bottom_edit);
        shareButton = (LinearLayout) findViewById(R.id.lv_bottom_share);
        renameButton = (LinearLayout) findViewById(R.id.lv_bottom_rename);
        infoButton = (LinearLayout) findViewById(R.id.lv_bottom_info);
        playButton = (ImageView) findViewById(R.id.iv_play);
        backButton = (ImageView) findViewById(R.id.iv_back);
        counterText = (TextView) findViewById(R.id.tv_counts);
        durationList = (RecyclerView) findViewById(R.id.rvDuration);
        secondsButton = (ImageView) findViewById(R.id.iv_seconds);
        closeButton = (ImageView) findViewById(R.id.iv_close);
        touchOverlay = (RelativeLayout) findViewById(R.id.rl_touchlistner);
        topBar = (RelativeLayout) findViewById(R.id.rl_top);
        bannerLayout = (LinearLayout) findViewById(R.id.lv_google_banner);
        selectionMenu = (LinearLayout) findViewById(R.id.lv_selection_menu);
        selectionMenuSecond = (LinearLayout) findViewById(R.id.lv_selection_menu1);
        selectionMenu.setVisibility(View.GONE);
        selectionMenuSecond.setVisibility(View.VISIBLE);
        cropButton = (LinearLayout) findViewById(R.id.lv_bottom_crop);
        filterButton = (LinearLayout) findViewById(R.id.lv_bottom_filter);
        convertButton = (LinearLayout) findViewById(R.id.lv_bottom_convert);
        trimButton = (LinearLayout) findViewById(R.id.lv_bottom_trim);
        changeAudioButton = (LinearLayout) findViewById(R.id.lv_bottom_change_audio);
        AdManager.loadBanner(this, (LinearLayout) findViewById(R.id.lv_google_banner));
        // onComplete empties trashedPaths once a scan batch finishes, while onFailure only prints
        // the path.
        mediaScanner = new MediaScanner(this, new ResultCallback() {
            @Override
            public final void onComplete() {
                System.out.println("====>>>> MediaScan ===>>> All ");
                VideoViewrMyAlbumsActivity.this.trashedPaths.clear();
                VideoViewrMyAlbumsActivity.this.trashedPaths = new ArrayList<>();
            }

            @Override
            public final void onFailure(String path) {
                System.out.println("====>>>> MediaScan ===>>> " + path);
            }
        });
        durationList.setHasFixedSize(true);
        // Orientation 0 is horizontal, so the delay options scroll sideways.
        durationList.setLayoutManager(new LinearLayoutManager(this, 0, false));
        durationList.setAdapter(new DurationAdapter());
        cropButton.setOnClickListener(this);
        filterButton.setOnClickListener(this);
        convertButton.setOnClickListener(this);
        trimButton.setOnClickListener(this);
        changeAudioButton.setOnClickListener(this);
        lockButton.setOnClickListener(this);
        slideShowButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        editButton.setOnClickListener(this);
        renameButton.setOnClickListener(this);
        infoButton.setOnClickListener(this);
        // Each page change shows the play button and rewrites the counter as position + 1 over the
        // list through CountFormatter, e.g. position 0 gives a "1/" prefix.
        mediaPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public final void onPageSelected(int position) {
                VideoViewrMyAlbumsActivity.this.playButton.setVisibility(View.VISIBLE);
                TextView textView = VideoViewrMyAlbumsActivity.this.counterText;
                StringBuilder sb = new StringBuilder().append(position + 1).append("/");
                CountFormatter.updateCounter(VideoViewrMyAlbumsActivity.this.imagePaths, sb, textView);
            }

            @Override
            public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public final void onPageScrollStateChanged(int state) {
            }
        });
        // The back arrow finishes the screen directly, without the slideshow check that
        // onBackPressed makes.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                VideoViewrMyAlbumsActivity.this.finish();
            }
        });
        // The overlay swallows touches during a slideshow, so taps never reach the pager or
        // buttons under it.
        touchOverlay.setOnTouchListener(new ConsumeTouchListener());
        // The seconds button swaps itself and the close button for durationList.
        secondsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                VideoViewrMyAlbumsActivity.this.secondsButton.setVisibility(View.GONE);
                VideoViewrMyAlbumsActivity.this.closeButton.setVisibility(View.GONE);
                VideoViewrMyAlbumsActivity.this.durationList.setVisibility(View.VISIBLE);
            }
        });
        // Close reuses onBackPressed, which leaves slideshow mode while the top bar is hidden.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                VideoViewrMyAlbumsActivity.this.onBackPressed();
            }
        });
        // setCurrentItem must follow setAdapter, because before that the pager has no pages to
        // select.
        try {
            pagerAdapter = new PhotoPagerAdapter();
            mediaPager.setAdapter(pagerAdapter);
            mediaPager.setCurrentItem(currentPosition);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            playButton.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The counter is set once from the start index, e.g. index 0 of 7 shows "1/7"; later
            // changes go through onPageSelected and the edit paths.
            counterText.setText((currentPosition + 1) + "/" + imagePaths.size());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Play opens the zoomable player on the current path and passes the whole list along with
        // it.
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                try {
                    Intent intent = new Intent(VideoViewrMyAlbumsActivity.this.getApplicationContext(), ZoomablePlayerScreenActivity.class);
                    intent.putExtra("path", VideoViewrMyAlbumsActivity.this.imagePaths.get(VideoViewrMyAlbumsActivity.this.mediaPager.getCurrentItem()));
                    intent.putExtra("list", VideoViewrMyAlbumsActivity.this.imagePaths);
                    VideoViewrMyAlbumsActivity.this.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Tag", "Ex--" + e.getMessage());
                }
            }
        });
        // The lock action is offered only while MyApplication.vaultEnabled is set.
        if (!MyApplication.vaultEnabled) {
            lockButton.setVisibility(View.GONE);
        } else {
            lockButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Leaving the screen during a slideshow stops it and restores the normal layout, the same as
     * back does.
     */
    @Override
    public final void onPause() {
        super.onPause();
        if (topBar.getVisibility() == View.GONE) {
            slideShowRunning = false;
            setUiVisible(false);
        }
    }

    /**
     * Lists durationOptions as "N Sec." rows and colours the one equal to slideShowDelaySec white
     * and the rest black.
     */
    public final class DurationAdapter extends RecyclerView.Adapter {
        // The activity this adapter belongs to, read by DurationClickListener.
        public final VideoViewrMyAlbumsActivity activity = VideoViewrMyAlbumsActivity.this;
        public LayoutInflater inflater = LayoutInflater.from(VideoViewrMyAlbumsActivity.this);

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new DurationViewHolder(this.inflater.inflate(R.layout.duration_list_item, parent, false));
        }

        @Override
        public final int getItemCount() {
            // One row per durationOptions entry, five with the defaults.
            return VideoViewrMyAlbumsActivity.this.durationOptions.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            DurationViewHolder durationHolder = (DurationViewHolder) holder;
            boolean isSelected;
            int viewDuration = VideoViewrMyAlbumsActivity.this.durationOptions[position].intValue();
            durationHolder.durationLabel.setText(viewDuration + " Sec.");
            TextView textView = durationHolder.durationLabel;
            // Compared as float, so option 2 matches a delay of 2.0 but not 2.5; with a delay like
            // 2.5, no row is highlighted.
            if (((float) viewDuration) != VideoViewrMyAlbumsActivity.this.slideShowDelaySec) {
                isSelected = false;
            } else {
                isSelected = true;
            }
            textView.setTextColor(isSelected ? VideoViewrMyAlbumsActivity.this.getResources().getColor(R.color.white) : VideoViewrMyAlbumsActivity.this.getResources().getColor(R.color.black));
            // A new listener is attached on every bind, carrying this adapter, the row's seconds
            // and its holder.
            durationHolder.durationLabel.setOnClickListener(new DurationClickListener(this, viewDuration, durationHolder));
        }

        public final class DurationViewHolder extends RecyclerView.ViewHolder {
            public TextView durationLabel;

            public DurationViewHolder(View v) {
                super(v);
                this.durationLabel = (TextView) v.findViewById(R.id.text1_chechk);
            }
        }

    }

    /**
     * Pager adapter over imagePaths that recycles GestureImageView pages; getCount follows the
     * list, so notifyDataSetChanged must follow any edit to it.
     */
    public final class PhotoPagerAdapter extends RecyclePagerAdapter {

        @Override
        public final void onBindViewHolder(RecyclePagerAdapter.ViewHolder holder, int i) {
            PhotoViewHolder photoHolder = (PhotoViewHolder) holder;
            // Glide loads whatever file sits at that index into the page's gesture view.
            Glide.with(VideoViewrMyAlbumsActivity.this).load(imagePaths.get(i)).into(photoHolder.photoView);
        }

        @Override
        public final RecyclePagerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent) {
            PhotoViewHolder holder = new PhotoViewHolder(parent);
            // Zoom up to 6x, double-tap zoom to 3x and rotation are enabled;
            // enableScrollInViewPager links the gestures to mediaPager, so drags can still turn
            // pages.
            holder.photoView.getController().getSettings()
                    .setMaxZoom(6f)
                    .setZoomEnabled(true)
                    .setRotationEnabled(true)
                    .setDoubleTapZoom(3f);
            holder.photoView.getController().enableScrollInViewPager(mediaPager);
            return holder;
        }

        @Override
        public final void onRecycleViewHolder(RecyclePagerAdapter.ViewHolder holder) {
            // Cancels any pending Glide load and clears the drawable, so a reused page never shows
            // the previous file.
            GestureImageView photoView = ((PhotoViewHolder) holder).photoView;
            RequestManager requestManager = Glide.with(photoView);
            requestManager.clear(photoView);
            photoView.setImageDrawable(null);
        }

        @Override
        public final int getCount() {
            return imagePaths.size();
        }

        public final class PhotoViewHolder extends RecyclePagerAdapter.ViewHolder {
            public final GestureImageView photoView;

            /**
             * Each page view is a new GestureImageView made from the parent's context.
             */
            public PhotoViewHolder(ViewGroup parent) {
                this(new GestureImageView(parent.getContext()));
            }

            private PhotoViewHolder(GestureImageView photoView) {
                super(photoView);
                this.photoView = photoView;
            }

        }
    }

}
