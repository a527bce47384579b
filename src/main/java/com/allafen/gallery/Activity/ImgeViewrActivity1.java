/*
 * Shows the items of one bucket in a swipeable pager and acts on the item at the pager's current
 * index. onCreate queries the bucket, sorts it by the saved option, finds the opening item by
 * path, and only then binds ImagePagerAdapter, whose pages read the shared mediaItems list.
 * Delete, lock and rename work on files directly below API 30. From API 30 they hand an Album or a
 * file to MediaStoreActions, and onActivityResult finishes the work for request codes 101, 10111
 * and 20000, plus the editor's 55. Each list change is followed by notifyDataSetChanged and a
 * counter refresh. Slideshow mode is tracked by the top bar being hidden.
 */
package com.allafen.gallery.Activity;

import android.view.WindowManager;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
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

import androidx.lifecycle.GalleryUtils;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.allafen.gallery.Models.ItemData;
import com.allafen.gallery.MyApplication;
import com.allafen.gallery.PhotoEditer.EditImageActivity;
import com.allafen.gallery.R;
import com.allafen.gallery.videoplayer.view.ZoomablePlayerScreenActivity;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import base.BaseActivity;
import app.gallery.support.ImageAutoSlideSecond;
import app.gallery.support.ModeSwitchComparatorB;
import app.gallery.support.ModeSwitchComparator;
import app.gallery.support.TrimmedLowerAscComparator;
import app.gallery.support.TrimmedLowerDescComparator;
import app.gallery.support.DateModifiedAscComparatorC;
import app.gallery.support.DateModifiedDescComparatorB;
import app.gallery.support.SizeAscComparatorA;
import app.gallery.support.SizeDescComparatorB;
import app.data.RecycleDatabase;
import app.model.ImageItem;
import app.model.ImageQuery;
import media.Album;
import app.decor.AdManager;
import app.decor.MediaScanner;
import app.decor.MediaStoreActions;
import com.alexvasilkov.gestures.commons.RecyclePagerAdapter;
import app.decor.ResultCallback;
import app.dialog.DeleteDialog;
import app.dialog.HideFolderDialog;
import app.dialog.InfoDialog;
import app.dialog.RenameDialog;
import format.CountFormatter;
import com.alexvasilkov.gestures.views.GestureImageView;
import app.util2.AppHelpers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

/**
 * Full-screen pager over the items of one bucket, with a bottom bar to delete, edit, lock, rename,
 * share, show info or start a slideshow. Every action works on mediaItems at
 * viewPager.getCurrentItem(). setResult(RESULT_OK) tells the caller that the list changed.
 */
public class ImgeViewrActivity1 extends BaseActivity implements View.OnClickListener {
    /**
     * Opened in onCreate. The only write in this class is insertRecycleItem, when request 101
     * returns OK.
     */
    public RecycleDatabase mediaActionHelper;
    public boolean slideShowRunning = false;
    public ArrayList<ImageItem> mediaItems = new ArrayList<>();
    /**
     * Absolute paths of files moved away, passed whole to mediaScanManager.scan. The scan
     * callback's onComplete swaps in a fresh empty list.
     */
    public ArrayList<String> deletedPaths = new ArrayList<>();
    public ViewPager viewPager;
    public ImagePagerAdapter pagerAdapter;
    public ImageView lockButton;
    public LinearLayout slideShowButton;
    public LinearLayout deleteButton;
    public LinearLayout editButton;
    public LinearLayout shareButton;
    public LinearLayout renameButton;
    public LinearLayout infoButton;
    public TextView countText;
    /**
     * Starts from the "currentposition" extra and is replaced by the index whose path matches
     * currentImagePath. Deletions later set it to the index left in view.
     */
    public int currentPosition = 0;
    public String currentImagePath;
    public ImageView playButton;
    public RelativeLayout touchBlockerView;

    public RelativeLayout topBar;

    public MediaScanner mediaScanManager;
    public RecyclerView durationRecyclerView;
    /**
     * Built for the current item from API 30 on, before delete or lock passes it in a one-element
     * list to MediaStoreActions.
     */
    public Album pendingDeleteRequest;

    public ImageView secondsButton;
    public ImageView closeButton;

    public static final int DEFAULT_POSITION;

    static {
        DEFAULT_POSITION = 0;
    }

    /**
     * Slideshow step in seconds. DurationAdapter highlights the option equal to it, and the
     * slideshow posts its first step after this value times 1000 ms; for example 3.0 gives 3000
     * ms.
     */
    public float durationInSeconds = 1.0f; // Default duration
    public Integer[] options = {1, 2, 3, 4, 5};
    /**
     * Pager background while the slideshow runs; bottomMenuColor is put back when it ends.
     */
    public int bottomMenuBgColor = Color.parseColor("#000000");
    public int bottomMenuColor = Color.parseColor("#EEEEEE");
    public ImageView backIcon;
    /**
     * Target of a rename from API 30 on, set in onRename before MediaStoreActions.renameFile().
     * Request 20000 reads it for the new display name and path, so it must be set before that
     * result arrives.
     */
    public File renamedFile;
    /**
     * Read from the "bucketIdPath" extra and passed to ImageQuery.queryImages to load mediaItems.
     */
    public String bucketPath = "";
    /**
     * String from the lock dialog's confirm callback; deleteCurrentItem uses it as the folder it
     * copies the current file into.
     */
    public String backupPath = "";
    public LinearLayout bannerLayout;

    public LinearLayout selectionMenu;
    /**
     * Results other than RESULT_OK are dropped. Each handled code calls setResult(RESULT_OK) so
     * the caller knows the list changed. Code 55 follows the editor, 101 records the current item
     * with insertRecycleItem and removes it, 10111 moves it through deleteCurrentItem, and 20000
     * completes a rename.
     */
    @Override
    public final void onActivityResult(int i, int i2, Intent intent) {
        ImageItem renamedItem;
        super.onActivityResult(i, i2, intent);
        if (i2 != RESULT_OK) {
            return;
        }
        if (i == 55) {
            setResult(RESULT_OK);
        } else if (i == 101) {
            setResult(RESULT_OK);
            if (this.mediaItems.size() == 1) {
                // The first argument is 1 when selected is false and 0 when it is true. The id is
                // bucketId parsed as a long, so a non-numeric value throws NumberFormatException.
                // With a single item the activity closes rather than show an empty pager.
                this.mediaActionHelper.insertRecycleItem(!this.mediaItems.get(this.viewPager.getCurrentItem()).selected ? 1 : 0, Long.parseLong(this.mediaItems.get(this.viewPager.getCurrentItem()).bucketId), this.mediaItems.get(this.viewPager.getCurrentItem()).path);
                finish();
                return;
            }
            this.mediaActionHelper.insertRecycleItem(!this.mediaItems.get(this.viewPager.getCurrentItem()).selected ? 1 : 0, Long.parseLong(this.mediaItems.get(this.viewPager.getCurrentItem()).bucketId), this.mediaItems.get(this.viewPager.getCurrentItem()).path);
            // Removing before notifyDataSetChanged keeps the adapter count equal to the list size.
            // The counter text starts with the pager's index plus one, for example "3/" on index
            // 2.
            this.mediaItems.remove(this.viewPager.getCurrentItem());
            this.pagerAdapter.notifyDataSetChanged();
            this.mediaScanManager.scan(this.deletedPaths);
            TextView textView = this.countText;
            StringBuilder sb = new StringBuilder();
            sb.append(this.viewPager.getCurrentItem() + 1);
            sb.append("/");
            CountFormatter.updateCounter(this.mediaItems, sb, textView);
        } else if (i == 10111) {
            setResult(RESULT_OK);
            // deleteCurrentItem copies into backupPath, so this code relies on the lock dialog
            // having set it first.
            deleteCurrentItem();
        } else if (i == 20000) {
            setResult(RESULT_OK);
            // The URI is looked up from the old path, which is still in the list at this point.
            Uri queryMediaUri = MediaStoreActions.queryMediaUri(this, this.mediaItems.get(this.viewPager.getCurrentItem()).path, this.mediaItems.get(this.viewPager.getCurrentItem()).selected);
            ContentValues contentValues = new ContentValues();
            // From API 29 the row is first marked pending. A second update clears the flag and
            // sets the display name from renamedFile, for example "trip.jpg".
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                contentValues.put("is_pending", Integer.valueOf(1));
                getContentResolver().update(queryMediaUri, contentValues, null, null);
                contentValues.put("is_pending", Integer.valueOf(0));
                contentValues.put("_display_name", this.renamedFile.getName());
                getContentResolver().update(queryMediaUri, contentValues, null, null);
            }
            getContentResolver().notifyChange(queryMediaUri, null);
            // The old path is scanned with ScanConnectionListener as client, whose callbacks do
            // nothing.
            MediaScannerConnection.scanFile(this, new String[]{this.mediaItems.get(this.viewPager.getCurrentItem()).path}, null, new ScanConnectionListener());

            // Copy of the current item with every field kept except the path, which becomes
            // renamedFile's absolute path. Removing and re-adding at the same index keeps the
            // pager on this page.
            renamedItem = new ImageItem(this.mediaItems.get(this.viewPager.getCurrentItem()).id, this.mediaItems.get(this.viewPager.getCurrentItem()).name, this.mediaItems.get(this.viewPager.getCurrentItem()).bucketId, this.mediaItems.get(this.viewPager.getCurrentItem()).bucketName, this.renamedFile.getAbsolutePath(), this.mediaItems.get(this.viewPager.getCurrentItem()).folderPath, this.mediaItems.get(this.viewPager.getCurrentItem()).dateModified, this.mediaItems.get(this.viewPager.getCurrentItem()).size, this.mediaItems.get(this.viewPager.getCurrentItem()).imageCount, this.mediaItems.get(this.viewPager.getCurrentItem()).selected);
            this.mediaItems.remove(this.viewPager.getCurrentItem());
            this.mediaItems.add(this.viewPager.getCurrentItem(), renamedItem);
            this.pagerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View view) {
        // Bottom-bar clicks are dispatched by view id.
        switch (view.getId()) {
            case R.id.lv_bottom_delete:
                Uri uri;
                // From API 30 no file is touched here. The image or video collection URI, chosen
                // by selected, gets bucketId appended. The Album holds id parsed as a long, the
                // path, 0 and that URI, so a non-numeric id or bucketId throws
                // NumberFormatException. The list stays unchanged in this branch.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    if (mediaItems.get(viewPager.getCurrentItem()).selected) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            uri = MediaStore.Images.Media.getContentUri("external");
                        } else {
                            uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                        }
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            uri = MediaStore.Video.Media.getContentUri("external");
                        } else {
                            uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                        }
                    }
                    pendingDeleteRequest = new Album(Long.parseLong(mediaItems.get(viewPager.getCurrentItem()).id), mediaItems.get(viewPager.getCurrentItem()).path, 0, ContentUris.withAppendedId(uri, Long.parseLong(mediaItems.get(viewPager.getCurrentItem()).bucketId)));
                    final ArrayList<Album> arrayList = new ArrayList<>();
                    arrayList.add(pendingDeleteRequest);
                    MediaStoreActions mediaStoreActions = new MediaStoreActions(this, arrayList);
                    mediaStoreActions.requestWriteAccessAlt();
                    return;
                }
                // Below API 30: after confirmation, the file is copied into the directory returned
                // by GalleryUtils.getDeletedDirPath, and the original is then deleted.
                new DeleteDialog(new DeleteDialog.DeleteListener() {
                    @Override
                    public final void onDelete(Dialog dialog) {
                        ImgeViewrActivity1.this.setResult(RESULT_OK);
                        // Last item: the file is moved, the old path is scanned, and the activity
                        // closes because nothing would be left to show.
                        if (ImgeViewrActivity1.this.mediaItems.size() == 1) {
                            File file2 = new File(ImgeViewrActivity1.this.mediaItems.get(ImgeViewrActivity1.this.viewPager.getCurrentItem()).path);
                            String deletedDirPath = GalleryUtils.getDeletedDirPath(ImgeViewrActivity1.this);
                            try {
                                File file3 = new File(deletedDirPath);
                                if (!file3.exists()) {
                                    file3.mkdirs();
                                }
                                // If a file of that name is already in the folder, the current
                                // time in milliseconds is put in front of the name so the copy
                                // does not overwrite it.
                                File file4 = new File(deletedDirPath + "/" + file2.getName());
                                if (file4.exists()) {
                                    file4 = new File(deletedDirPath + "/" + new Date().getTime() + file2.getName());
                                }
                                FileInputStream fileInputStream = new FileInputStream(file2);
                                FileOutputStream fileOutputStream = new FileOutputStream(file4.getAbsolutePath());
                                byte[] buffer = new byte[10240];
                                while (true) {
                                    int read = fileInputStream.read(buffer);
                                    if (read == -1) {
                                        break;
                                    }
                                    fileOutputStream.write(buffer, 0, read);
                                }
                                fileInputStream.close();
                                fileOutputStream.flush();
                                fileOutputStream.close();
                                if (file2.delete()) {
                                    file2.deleteOnExit();
                                }
                            } catch (FileNotFoundException e) {
                                Log.e("tag", e.getMessage());
                            } catch (Exception e) {
                                Log.e("tag", e.getMessage());
                            }
                            MediaScannerConnection.scanFile(ImgeViewrActivity1.this.getApplicationContext(), new String[]{file2.getAbsolutePath().toString()}, null, new DeleteScanListener());
                            try {
                                // Dismiss errors are only printed, so finish() still runs.
                                dialog.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            ImgeViewrActivity1.this.finish();
                            return;
                        }
                        // Chooses what stays in view after removal: the next item if there is one,
                        // with the index unchanged, else the previous item, one index back. For
                        // example, on 5 items at index 2 the index stays 2 with item 3's path; at
                        // index 4 it becomes 3 with item 3's path.
                        if (ImgeViewrActivity1.this.mediaItems.size() - 1 > ImgeViewrActivity1.this.viewPager.getCurrentItem()) {
                            ImgeViewrActivity1.this.currentImagePath = ImgeViewrActivity1.this.mediaItems.get(ImgeViewrActivity1.this.viewPager.getCurrentItem() + 1).path;
                            ImgeViewrActivity1.this.currentPosition = ImgeViewrActivity1.this.viewPager.getCurrentItem();
                        } else {
                            ImgeViewrActivity1.this.currentImagePath = ImgeViewrActivity1.this.mediaItems.get(ImgeViewrActivity1.this.viewPager.getCurrentItem() - 1).path;
                            ImgeViewrActivity1.this.currentPosition = ImgeViewrActivity1.this.viewPager.getCurrentItem() - 1;
                        }
                        File file5 = new File(ImgeViewrActivity1.this.mediaItems.get(ImgeViewrActivity1.this.viewPager.getCurrentItem()).path);
                        String deletedDirPath2 = GalleryUtils.getDeletedDirPath(ImgeViewrActivity1.this);
                        try {
                            File file6 = new File(deletedDirPath2);
                            if (!file6.exists()) {
                                file6.mkdirs();
                            }
                            File file7 = new File(deletedDirPath2 + "/" + file5.getName());
                            if (file7.exists()) {
                                file7 = new File(deletedDirPath2 + "/" + new Date().getTime() + file5.getName());
                            }
                            FileInputStream fileInputStream2 = new FileInputStream(file5);
                            FileOutputStream fileOutputStream2 = new FileOutputStream(file7.getAbsolutePath());
                            // Copies in 10240-byte chunks until read returns -1. Only the bytes
                            // read are written, so the last partial chunk comes out exact.
                            byte[] buffer2 = new byte[10240];
                            while (true) {
                                int read2 = fileInputStream2.read(buffer2);
                                if (read2 == -1) {
                                    break;
                                }
                                fileOutputStream2.write(buffer2, 0, read2);
                            }
                            fileInputStream2.close();
                            fileOutputStream2.flush();
                            fileOutputStream2.close();
                            if (file5.delete()) {
                                file5.deleteOnExit();
                            }
                        } catch (FileNotFoundException e) {
                            Log.e("tag", e.getMessage());
                        } catch (Exception e) {
                            Log.e("tag", e.getMessage());
                        }
                        // Removed before notifyDataSetChanged so the adapter count matches. The
                        // path then joins deletedPaths, and everything collected so far is
                        // scanned.
                        ImgeViewrActivity1.this.mediaItems.remove(ImgeViewrActivity1.this.viewPager.getCurrentItem());
                        ImgeViewrActivity1.this.pagerAdapter.notifyDataSetChanged();
                        ImgeViewrActivity1.this.deletedPaths.add(file5.getAbsolutePath());
                        ImgeViewrActivity1.this.mediaScanManager.scan(ImgeViewrActivity1.this.deletedPaths);
                        TextView textView = ImgeViewrActivity1.this.countText;
                        StringBuilder sb = new StringBuilder();
                        sb.append(ImgeViewrActivity1.this.viewPager.getCurrentItem() + 1);
                        sb.append("/");
                        CountFormatter.updateCounter(ImgeViewrActivity1.this.mediaItems, sb, textView);
                    }

                    @Override
                    public final void onCancel(Dialog dialog) {
                        dialog.cancel();
                    }
                }).show(getSupportFragmentManager(), "");
                return;

            case R.id.lv_bottom_edit:
                // If an interstitial is loaded, the editor opens only after the ad is dismissed or
                // fails to show, and both paths load the next ad. With no ad ready, one is
                // requested and the editor opens at once.
                InterstitialAd interstitialAd = AdManager.interstitialAd;
                if (interstitialAd != null) {
                    interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public final void onAdDismissedFullScreenContent() {
                            Log.d("TAG", "The ad was dismissed.");
                            AdManager.loadInterstitialAd(ImgeViewrActivity1.this);
                            // Only items with selected true go to EditImageActivity, under request
                            // code 55 so onActivityResult can report the change; other items get a
                            // toast.
                            if (mediaItems.get(viewPager.getCurrentItem()).selected) {
                                startActivityForResult(new Intent(getApplicationContext(), EditImageActivity.class).putExtra("selectedImage", mediaItems.get(viewPager.getCurrentItem()).path), 55);
                                return;
                            }
                            Toast.makeText(getApplicationContext(), "Only Edit Photos.", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public final void onAdFailedToShowFullScreenContent(AdError adError) {
                            Log.d("TAG", "The ad failed to show.");
                            AdManager.loadInterstitialAd(ImgeViewrActivity1.this);

                            if (mediaItems.get(viewPager.getCurrentItem()).selected) {
                                startActivityForResult(new Intent(getApplicationContext(), EditImageActivity.class).putExtra("selectedImage", mediaItems.get(viewPager.getCurrentItem()).path), 55);
                                return;
                            }
                            Toast.makeText(getApplicationContext(), "Only Edit Photos.", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public final void onAdShowedFullScreenContent() {
                            Log.d("TAG", "The ad was shown.");
                        }
                    });
                    interstitialAd.show(this);
                } else {
                    AdManager.loadInterstitialAd(this);

                    if (mediaItems.get(viewPager.getCurrentItem()).selected) {
                        startActivityForResult(new Intent(getApplicationContext(), EditImageActivity.class).putExtra("selectedImage", mediaItems.get(viewPager.getCurrentItem()).path), 55);
                    } else {
                        Toast.makeText(getApplicationContext(), "Only Edit Photos.", Toast.LENGTH_SHORT).show();
                    }
                    Log.d("TAG", "The interstitial ad wasn't ready yet.");
                }
                return;

            case R.id.lv_bottom_info:
                PopupMenu popupMenu = new PopupMenu(this, this.infoButton);
                popupMenu.getMenuInflater().inflate(R.menu.menu_more, popupMenu.getMenu());
                // The edit and wallpaper entries are disabled for items whose selected flag is
                // false.
                if (!this.mediaItems.get(this.viewPager.getCurrentItem()).selected) {
                    popupMenu.getMenu().findItem(R.id.menu_edit).setEnabled(false);
                    popupMenu.getMenu().findItem(R.id.menu_set_as_wallpapers).setEnabled(false);
                }
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public final boolean onMenuItemClick(MenuItem menuItem) {
                        ImageItem imgeViewrActivityImageItem;
                        Uri queryMediaUri;
                        ItemData itemData;
                        switch (menuItem.getItemId()) {
                            case R.id.menu_edit:
                                startActivityForResult(new Intent(getApplicationContext(), EditImageActivity.class).putExtra("selectedImage", mediaItems.get(viewPager.getCurrentItem()).path), 55);
                                return true;
                            case R.id.menu_info:
                                // ItemData gets bucketId as its id and the inverse of selected as
                                // its type. The URI lookup here is passed !selected.
                                imgeViewrActivityImageItem = mediaItems.get(viewPager.getCurrentItem());
                                itemData = new ItemData();
                                itemData.setId(Long.parseLong(imgeViewrActivityImageItem.bucketId));
                                itemData.setItempath(imgeViewrActivityImageItem.path);
                                itemData.setItemtype(!imgeViewrActivityImageItem.selected);
                                queryMediaUri = MediaStoreActions.queryMediaUri(ImgeViewrActivity1.this, mediaItems.get(viewPager.getCurrentItem()).path, !imgeViewrActivityImageItem.selected);
                                itemData.setUri(queryMediaUri);
                                itemData.setDate(imgeViewrActivityImageItem.dateModified);
                                itemData.setSize(imgeViewrActivityImageItem.size);
                                InfoDialog.InfoLauncher infoLauncher = new InfoDialog.InfoLauncher(ImgeViewrActivity1.this);
                                infoLauncher.item = itemData;

                                infoLauncher.show();
                                return true;
                            case R.id.menu_set_as_wallpapers:
                                try {
                                    Intent intent = new Intent("android.intent.action.ATTACH_DATA");
                                    intent.addCategory("android.intent.category.DEFAULT");
                                    intent.setDataAndType(MediaStoreActions.queryMediaUri(ImgeViewrActivity1.this, mediaItems.get(viewPager.getCurrentItem()).path, mediaItems.get(viewPager.getCurrentItem()).selected), "image/*");
                                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    intent.putExtra("mimeType", "image/*");
                                    startActivity(Intent.createChooser(intent, "Set as:"));
                                } catch (Exception exception) {
                                    exception.printStackTrace();
                                }
                                return true;
                            case R.id.menu_share:
                                try {
                                    Intent intent2 = new Intent();
                                    intent2.setAction("android.intent.action.SEND");
                                    intent2.putExtra("android.intent.extra.SUBJECT", "Share Selected files");
                                    // The type follows selected, and the content URI goes under
                                    // EXTRA_STREAM with a read grant.
                                    if (mediaItems.get(viewPager.getCurrentItem()).selected) {
                                        intent2.setType("image/*");
                                    } else {
                                        intent2.setType("video/*");
                                    }
                                    intent2.putExtra("android.intent.extra.STREAM", MediaStoreActions.queryMediaUri(ImgeViewrActivity1.this, mediaItems.get(viewPager.getCurrentItem()).path, mediaItems.get(viewPager.getCurrentItem()).selected));
                                    intent2.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    startActivity(intent2);
                                } catch (Exception exception) {
                                    exception.printStackTrace();
                                }
                                return true;
                            default:
                                return true;
                        }
                    }
                });
                popupMenu.show();
                return;

            case R.id.lv_bottom_lock:
                // The confirm callback gets the dialog's string, which becomes backupPath before
                // any file work starts.
                HideFolderDialog hideFolderDialog = new HideFolderDialog(new HideFolderDialog.HideFolderListener() {
                    @Override
                    public final void onConfirm(Dialog dialog, String str) {
                        ImgeViewrActivity1.this.setResult(RESULT_OK);
                        ImgeViewrActivity1.this.backupPath = str;

                        // From API 30 the same kind of Album as in delete is built and
                        // requestImageWriteAccess is called. Below that, deleteCurrentItem moves
                        // the file into backupPath at once.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            setResult(RESULT_OK);
                            Uri contentUriImage;
                            if (mediaItems.get(viewPager.getCurrentItem()).selected) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                    contentUriImage = MediaStore.Images.Media.getContentUri("external");
                                } else {
                                    contentUriImage = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                                }
                            } else {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                    contentUriImage = MediaStore.Video.Media.getContentUri("external");
                                } else {
                                    contentUriImage = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                                }
                            }

                            pendingDeleteRequest = new Album(Long.parseLong(mediaItems.get(viewPager.getCurrentItem()).id), mediaItems.get(viewPager.getCurrentItem()).path, 0, ContentUris.withAppendedId(contentUriImage, Long.parseLong(mediaItems.get(viewPager.getCurrentItem()).bucketId)));
                            final ArrayList<Album> arrayList = new ArrayList<>();
                            arrayList.add(pendingDeleteRequest);
                            MediaStoreActions mediaStoreActions2 = new MediaStoreActions(ImgeViewrActivity1.this, arrayList);
                            mediaStoreActions2.requestImageWriteAccess();

                        } else {
                            deleteCurrentItem();
                        }
                        dialog.dismiss();
                        try {
                            dialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public final void onCancel(Dialog dialog) {
                        dialog.dismiss();
                    }
                });
                Bundle bundle = new Bundle();
                // The dialog is given "type" 0 and cannot be dismissed by cancelling.
                bundle.putInt("type", 0);
                hideFolderDialog.setArguments(bundle);
                hideFolderDialog.setCancelable(false);
                hideFolderDialog.show(getSupportFragmentManager(), "");
                return;

            case R.id.lv_bottom_rename:
                RenameDialog renameDialog = new RenameDialog(new RenameDialog.RenameListener() {
                    @Override
                    public final void onRename(Dialog dialog, String str) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            setResult(RESULT_OK);
                            File file = new File(mediaItems.get(viewPager.getCurrentItem()).path);
                            // The extension is everything from the last '.' of the absolute path,
                            // dot included: "/a/IMG_1.jpg" gives ".jpg". A path without a dot
                            // makes substring(-1) throw.
                            String substring = file.getAbsolutePath().substring(file.getAbsolutePath().lastIndexOf("."));
                            // The new name is built by AppHelpers.concatThree from the typed name,
                            // an empty string and the extension, in the same folder as the
                            // original.
                            renamedFile = new File(file.getParentFile(), AppHelpers.concatThree(str, "", substring));
                            // MediaStoreActions gets the original file, the typed name and the
                            // selected flag.
                            MediaStoreActions mediaStoreActions = new MediaStoreActions(ImgeViewrActivity1.this, file, str, mediaItems.get(viewPager.getCurrentItem()).selected);
                            mediaStoreActions.renameFile();
                        } else {
                            File file = new File(mediaItems.get(viewPager.getCurrentItem()).path);
                            String substring = file.getAbsolutePath().substring(file.getAbsolutePath().lastIndexOf("."));
                            File file2 = new File(file.getParentFile(), AppHelpers.concatThree(str, "", substring));
                            if (file.renameTo(file2)) {
                                setResult(RESULT_OK);
                                MediaScannerConnection.scanFile(ImgeViewrActivity1.this.getApplicationContext(), new String[]{file2.getAbsolutePath()}, new String[]{mediaItems.get(viewPager.getCurrentItem()).selected ? "image/*" : "video/*"}, new EmptyScanCallback());
                                MediaScannerConnection.scanFile(ImgeViewrActivity1.this.getApplicationContext(), new String[]{file.getAbsolutePath()}, null, new FileDeleteScanListener());

                                ImageItem renamedItem = new ImageItem(mediaItems.get(viewPager.getCurrentItem()).id, mediaItems.get(viewPager.getCurrentItem()).name, mediaItems.get(viewPager.getCurrentItem()).bucketId, mediaItems.get(viewPager.getCurrentItem()).bucketName, file2.getAbsolutePath(), mediaItems.get(viewPager.getCurrentItem()).folderPath, mediaItems.get(viewPager.getCurrentItem()).dateModified, mediaItems.get(viewPager.getCurrentItem()).size, mediaItems.get(viewPager.getCurrentItem()).imageCount, mediaItems.get(viewPager.getCurrentItem()).selected);
                                mediaItems.remove(viewPager.getCurrentItem());
                                mediaItems.add(viewPager.getCurrentItem(), renamedItem);
                                pagerAdapter.notifyDataSetChanged();
                            }
                        }
                        dialog.dismiss();
                    }
                });
                Bundle bundle2 = new Bundle();
                // The dialog is pre-filled with the file name minus its last extension:
                // "IMG_1.jpg" gives "IMG_1", and a name with no dot is passed whole.
                String name = new File(this.mediaItems.get(this.viewPager.getCurrentItem()).path).getName();
                if (name == null) {
                    name = null;
                } else {
                    int lastIndexOf = name.lastIndexOf(".");
                    if (lastIndexOf != -1) {
                        name = name.substring(0, lastIndexOf);
                    }
                }
                bundle2.putString("filename", name);
                renameDialog.setArguments(bundle2);
                renameDialog.show(getSupportFragmentManager(), "");
                return;

            case R.id.lv_bottom_share:
                Intent intent = new Intent();
                intent.setAction("android.intent.action.SEND");
                intent.putExtra("android.intent.extra.SUBJECT", "Share Multiple files");
                if (this.mediaItems.get(this.viewPager.getCurrentItem()).selected) {
                    intent.setType("image/*");
                } else {
                    intent.setType("video/*");
                }
                intent.putExtra("android.intent.extra.STREAM", MediaStoreActions.queryMediaUri(this, this.mediaItems.get(this.viewPager.getCurrentItem()).path, this.mediaItems.get(this.viewPager.getCurrentItem()).selected));
                startActivity(intent);
                return;

            case R.id.lv_bottom_slidShow:
                // Hides the bars, sets slideShowRunning, then posts ImageAutoSlideSecond on a
                // Handler of the calling thread after durationInSeconds × 1000 ms; for example 2.0
                // gives 2000 ms.
                setSlideshowMode(true);
                slideShowRunning = true;
                new Handler().postDelayed(new ImageAutoSlideSecond(this), (long) (durationInSeconds * 1000));
                return;

            default:
                return;
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // The fullscreen flag is set before super.onCreate and setContentView, so the first layout
        // is already fullscreen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(bundle);
        setContentView(R.layout.activity_home_imge_viewr);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        // "currentImagePath" picks the opening item, and "currentposition" (default 0) is used
        // only when no path matches.
        currentImagePath = getIntent().getStringExtra("currentImagePath");
        currentPosition = getIntent().getIntExtra("currentposition", 0);
        bucketPath = getIntent().getStringExtra("bucketIdPath");
        new File(currentImagePath).getParentFile().getAbsolutePath();
        mediaActionHelper = new RecycleDatabase(this);
        mediaActionHelper.openDatabase();

        lockButton = (ImageView) findViewById(R.id.lv_bottom_lock);
        slideShowButton = (LinearLayout) findViewById(R.id.lv_bottom_slidShow);
        deleteButton = (LinearLayout) findViewById(R.id.lv_bottom_delete);
        editButton = (LinearLayout) findViewById(R.id.lv_bottom_edit);
        shareButton = (LinearLayout) findViewById(R.id.lv_bottom_share);
        renameButton = (LinearLayout) findViewById(R.id.lv_bottom_rename);
        infoButton = (LinearLayout) findViewById(R.id.lv_bottom_info);
        playButton = (ImageView) findViewById(R.id.iv_play);
        backIcon = (ImageView) findViewById(R.id.iv_back);
        countText = (TextView) findViewById(R.id.tv_counts);
        durationRecyclerView = (RecyclerView) findViewById(R.id.rvDuration);
        secondsButton = (ImageView) findViewById(R.id.iv_seconds);
        closeButton = (ImageView) findViewById(R.id.iv_close);
        touchBlockerView = (RelativeLayout) findViewById(R.id.rl_touchlistner);
        topBar = (RelativeLayout) findViewById(R.id.rl_top);
        bannerLayout = (LinearLayout) findViewById(R.id.lv_google_banner);
        selectionMenu = (LinearLayout) findViewById(R.id.lv_selection_menu);
        AdManager.loadBanner(this, (LinearLayout) findViewById(R.id.lv_google_banner));

        // onComplete empties deletedPaths by swapping in a new list, so the next scan covers only
        // later deletions; failures are only printed.
        this.mediaScanManager = new MediaScanner(this, new ResultCallback() {
            @Override
            public final void onComplete() {
                System.out.println("====>>>> MediaScan ===>>> All ");
                ImgeViewrActivity1.this.deletedPaths.clear();
                ImgeViewrActivity1.this.deletedPaths = new ArrayList<>();
            }

            @Override
            public final void onFailure(String str) {
                System.out.println("====>>>> MediaScan ===>>> " + str);

            }
        });
        durationRecyclerView.setHasFixedSize(true);
        // Horizontal (orientation 0), not reversed.
        durationRecyclerView.setLayoutManager(new LinearLayoutManager(this, 0, false));
        durationRecyclerView.setAdapter(new DurationAdapter());
        mediaItems = ImageQuery.queryImages(this, bucketPath);
        // Options 0 to 5 each pick a comparator. For 0 and 1 the comparator depends on whether
        // List.sort is available, which it is from API 24. Any other value keeps the query order,
        // and an exception from sorting is printed.
        int sortingOption = MyApplication.getSortingOption(this);

        try {
            if (sortingOption == 0) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    mediaItems.sort(new ModeSwitchComparatorB(0));
                } else {
                    Collections.sort(mediaItems, new TrimmedLowerAscComparator());
                }
            } else if (sortingOption == 1) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    mediaItems.sort(new ModeSwitchComparator(0));
                } else {
                    Collections.sort(mediaItems, new TrimmedLowerDescComparator());
                }
            } else if (sortingOption == 2) {
                Collections.sort(mediaItems, new DateModifiedAscComparatorC());
            } else if (sortingOption == 3) {
                Collections.sort(mediaItems, new DateModifiedDescComparatorB());
            } else if (sortingOption == 4) {
                Collections.sort(mediaItems, new SizeAscComparatorA());
            } else if (sortingOption == 5) {
                Collections.sort(mediaItems, new SizeDescComparatorB());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            // Linear search for the first item whose path equals currentImagePath ignoring case,
            // so "/DCIM/A.JPG" matches "/dcim/a.jpg". On a match currentPosition takes that index;
            // with no match the extra's value stays.
            int i = 0;
            while (true) {
                try {
                    if (i < mediaItems.size()) {
                        try {
                            try {
                                if (currentImagePath.equalsIgnoreCase(mediaItems.get(i).path)) {
                                    currentPosition = i;
                                    break;
                                }
                                i++;
                            } catch (Exception e) {
                                e.printStackTrace();
                                i++;
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Bound only after sorting and the search, so setCurrentItem opens on the matched
            // item.
            pagerAdapter = new ImagePagerAdapter();
            try {
                viewPager.setAdapter(pagerAdapter);
                viewPager.setCurrentItem(currentPosition);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            try {
                // The item on the opening page decides the bar. Non-images get the play button and
                // no menu. Images get the menu, and lock appears only when
                // MyApplication.vaultEnabled is set. An empty list ends here with a logged
                // exception.
                if (!mediaItems.get(currentPosition).selected) {
                    selectionMenu.setVisibility(View.GONE);
                    lockButton.setVisibility(View.GONE);
                    playButton.setVisibility(View.VISIBLE);
                } else {
                    playButton.setVisibility(View.GONE);
                    selectionMenu.setVisibility(View.VISIBLE);
                    if (!MyApplication.vaultEnabled)
                        lockButton.setVisibility(View.GONE);
                    else {
                        lockButton.setVisibility(View.VISIBLE);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // For example, a match at index 7 of 20 items shows "8/20".
            countText.setText((currentPosition + 1) + "/" + mediaItems.size());
        } catch (Exception e) {
            e.printStackTrace();
        }


        // All seven bottom buttons go to this activity's onClick, which dispatches on view id.
        lockButton.setOnClickListener(this);
        slideShowButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        editButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        renameButton.setOnClickListener(this);
        infoButton.setOnClickListener(this);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public final void onPageSelected(int i) {
                // Only the play button follows the page. The selection menu and lock button keep
                // the visibility set for the opening item, and the counter gets the new index plus
                // one.
                if (mediaItems.get(i).selected) {
                    playButton.setVisibility(View.GONE);
                } else {
                    playButton.setVisibility(View.VISIBLE);
                }
                TextView textView = countText;
                StringBuilder sb = new StringBuilder();
                sb.append(i + 1);
                sb.append("/");
                CountFormatter.updateCounter(mediaItems, sb, textView);
            }

            @Override
            public final void onPageScrollStateChanged(int state) {
            }

            @Override
            public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
        });

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Collects the paths of every item whose selected flag is false, in list order.
                // They go to the player as "list", with the current path as "path".
                ArrayList arrayList = new ArrayList();
                for (int i = 0; i < mediaItems.size(); i++) {
                    if (!mediaItems.get(i).selected) {
                        arrayList.add(mediaItems.get(i).path);
                    }
                }
                try {
                    startActivity(new Intent(getApplicationContext(), ZoomablePlayerScreenActivity.class).putExtra("path", mediaItems.get(viewPager.getCurrentItem()).path).putExtra("list", arrayList));
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Tag", "Ex--" + e.getMessage());
                }
            }
        });
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                finish();
            }
        });


        // While visible, the touch blocker consumes every touch, so the pager cannot be swiped
        // during the slideshow.
        touchBlockerView.setOnTouchListener(new TouchBlocker());

        secondsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The seconds button swaps itself and the close button for the duration list.
                secondsButton.setVisibility(View.GONE);
                closeButton.setVisibility(View.GONE);
                durationRecyclerView.setVisibility(View.VISIBLE);
            }
        });


        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // In slideshow mode onBackPressed leaves the slideshow rather than closing the
                // activity.
                onBackPressed();
            }
        });

    }

    /**
     * Shows each options entry as "N Sec." and marks the one equal to durationInSeconds in white.
     */
    public final class DurationAdapter extends RecyclerView.Adapter {
        // The activity this adapter belongs to, read by the tab click listener.
        public final ImgeViewrActivity1 outer = ImgeViewrActivity1.this;
        public LayoutInflater inflater;

        public final class DurationViewHolder extends RecyclerView.ViewHolder {
            public TextView durationText;

            public DurationViewHolder(View view) {
                super(view);
                durationText = (TextView) view.findViewById(R.id.text1_chechk);
            }
        }

        public DurationAdapter() {
            // Inflates from the activity context so the rows get the activity's theme.
            inflater = LayoutInflater.from(ImgeViewrActivity1.this);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
            DurationViewHolder viewHolder = (DurationViewHolder) holder;
            int intValue = options[i];
            viewHolder.durationText.setText(intValue + " Sec.");
            // The int is widened to float for the comparison, so 1 matches the default 1.0f and is
            // shown white, and the other options are shown black.
            viewHolder.durationText.setTextColor(intValue != durationInSeconds ? ImgeViewrActivity1.this.getResources().getColor(R.color.black) : ImgeViewrActivity1.this.getResources().getColor(R.color.white));
            // Each bind installs a new ImageViewerTabClickListener1 holding this adapter, the
            // row's value and its holder.
            viewHolder.durationText.setOnClickListener(new ImageViewerTabClickListener1(this, intValue, viewHolder));
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup recyclerView, int i) {
            // attachToRoot is false because the RecyclerView adds the row itself.
            return new DurationViewHolder(inflater.inflate(R.layout.duration_list_item, recyclerView, false));
        }

        @Override
        public final int getItemCount() {
            // One row per entry in options.
            return options.length;
        }
    }

    /**
     * Moves the current file into backupPath by copying and then deleting it, and drops it from
     * the list. Request 10111 and the lock confirm below API 30 call it. With one item left the
     * activity finishes after the move instead of showing an empty pager.
     */
    public final void deleteCurrentItem() {
        setResult(RESULT_OK);
        if (mediaItems.size() == 1) {
            File file2 = new File(mediaItems.get(viewPager.getCurrentItem()).path);
            String str = backupPath;

            try {
                File file3 = new File(str);
                if (!file3.exists()) {
                    file3.mkdirs();
                }
                File file4 = new File(str + "/" + file2.getName());
                if (file4.exists()) {
                    file4 = new File(str + "/" + new Date().getTime() + file2.getName());
                }
                FileInputStream fileInputStream = new FileInputStream(file2);
                FileOutputStream fileOutputStream = new FileOutputStream(file4.getAbsolutePath());
                byte[] buffer = new byte[10240];
                while (true) {
                    int read = fileInputStream.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    fileOutputStream.write(buffer, 0, read);
                }
                fileInputStream.close();
                fileOutputStream.flush();
                fileOutputStream.close();
                if (file2.delete()) {
                    file2.deleteOnExit();
                }
            } catch (FileNotFoundException e) {
                Log.e("tag", e.getMessage());
            } catch (Exception e) {
                Log.e("tag", e.getMessage());
            }
            // The old path is scanned with ScanFinishedListener before the activity closes.
            MediaScannerConnection.scanFile(getApplicationContext(), new String[]{file2.getAbsolutePath().toString()}, null, new ScanFinishedListener());

            finish();
            return;
        }
        // Same choice of the item left in view as in the delete dialog: the next item with the
        // index unchanged, or the previous item one index back.
        if (this.mediaItems.size() - 1 > this.viewPager.getCurrentItem()) {
            this.currentImagePath = this.mediaItems.get(this.viewPager.getCurrentItem() + 1).path;
            this.currentPosition = this.viewPager.getCurrentItem();
        } else {
            this.currentImagePath = this.mediaItems.get(this.viewPager.getCurrentItem() - 1).path;
            this.currentPosition = this.viewPager.getCurrentItem() - 1;
        }

        File file5 = new File(mediaItems.get(viewPager.getCurrentItem()).path);
        String targetDirPath = backupPath;
        try {
            // mkdirs creates backupPath if it is not there. A name that is already taken gets the
            // current time in milliseconds put in front.
            File file6 = new File(targetDirPath);
            if (!file6.exists()) {
                file6.mkdirs();
            }
            File file7 = new File(targetDirPath + "/" + file5.getName());
            if (file7.exists()) {
                file7 = new File(targetDirPath + "/" + new Date().getTime() + file5.getName());
            }
            FileInputStream fileInputStream2 = new FileInputStream(file5);
            FileOutputStream fileOutputStream2 = new FileOutputStream(file7.getAbsolutePath());
            byte[] buffer2 = new byte[10240];
            while (true) {
                int read2 = fileInputStream2.read(buffer2);
                if (read2 == -1) {
                    break;
                }
                fileOutputStream2.write(buffer2, 0, read2);
            }
            fileInputStream2.close();
            fileOutputStream2.flush();
            fileOutputStream2.close();
            if (file5.delete()) {
                file5.deleteOnExit();
            }
        } catch (FileNotFoundException e) {
            Log.e("tag", e.getMessage());
        } catch (Exception e) {
            Log.e("tag", e.getMessage());
        }

        // Removed before notifyDataSetChanged so the adapter count matches. The path then joins
        // deletedPaths for the scan.
        this.mediaItems.remove(this.viewPager.getCurrentItem());
        this.pagerAdapter.notifyDataSetChanged();
        this.deletedPaths.add(file5.getAbsolutePath());
        this.mediaScanManager.scan(this.deletedPaths);
        TextView textView = this.countText;
        StringBuilder sb = new StringBuilder();
        sb.append(this.viewPager.getCurrentItem() + 1);
        sb.append("/");
        CountFormatter.updateCounter(this.mediaItems, sb, textView);
    }

    /**
     * true hides the top bar, banner and menu and shows the touch blocker and the seconds and
     * close buttons on a black pager. false reverses this and also hides the duration list.
     * Because only true hides topBar, callers use its visibility as the slideshow state.
     */
    public final void setSlideshowMode(final boolean makeFullscreen) {
        if (makeFullscreen) {
            viewPager.setBackgroundColor(bottomMenuBgColor);
            topBar.setVisibility(View.GONE);
            bannerLayout.setVisibility(View.GONE);
            selectionMenu.setVisibility(View.GONE);
            touchBlockerView.setVisibility(View.VISIBLE);
            secondsButton.setVisibility(View.VISIBLE);
            closeButton.setVisibility(View.VISIBLE);
        } else {
            viewPager.setBackgroundColor(bottomMenuColor);
            durationRecyclerView.setVisibility(View.GONE);
            secondsButton.setVisibility(View.GONE);
            closeButton.setVisibility(View.GONE);
            touchBlockerView.setVisibility(View.GONE);
            topBar.setVisibility(View.VISIBLE);
            bannerLayout.setVisibility(View.VISIBLE);
            selectionMenu.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onBackPressed() {
        // A hidden top bar means slideshow mode, so back clears slideShowRunning and restores the
        // bars instead of closing.
        if (topBar.getVisibility() == View.GONE) {
            slideShowRunning = false;
            setSlideshowMode(false);  // exit slideshow
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Leaving the screen ends a running slideshow the same way back does.
        if (topBar.getVisibility() == View.GONE) {
            slideShowRunning = false;
            setSlideshowMode(false);
        }
    }

    /**
     * Pages are GestureImageViews recycled by RecyclePagerAdapter. Their count and content come
     * straight from mediaItems.
     */
    public final class ImagePagerAdapter extends RecyclePagerAdapter {

        public final class ImagePageViewHolder extends RecyclePagerAdapter.ViewHolder {
            public final GestureImageView pageImageView;

            public ImagePageViewHolder(ViewGroup viewGroup) {
                this(new GestureImageView(viewGroup.getContext()));
            }

            private ImagePageViewHolder(GestureImageView photoView) {
                super(photoView);
                pageImageView = photoView;
            }
        }

        public ImagePagerAdapter() {
        }

        @Override
        public final int getCount() {
            return mediaItems.size();
        }

        @Override
        public final RecyclePagerAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
            ImagePageViewHolder viewHolder = new ImagePageViewHolder(viewGroup);
            // Zoom goes up to 6x, 3x on double tap, with rotation on. The controller is tied to
            // this pager.
            viewHolder.pageImageView.getController().getSettings()
                    .setMaxZoom(6f)
                    .setZoomEnabled(true)
                    .setRotationEnabled(true)
                    .setDoubleTapZoom(3f);
            // Links the image's gesture controller to the pager so panning and paging share the
            // swipe.
            viewHolder.pageImageView.getController().enableScrollInViewPager(viewPager);
            return viewHolder;
        }

        @Override
        public final void onBindViewHolder(RecyclePagerAdapter.ViewHolder holder, int position) {
            ImagePageViewHolder viewHolder = (ImagePageViewHolder) holder;
            // Glide loads the item's file path into the page, whatever its selected flag.
            Glide.with(ImgeViewrActivity1.this).load(mediaItems.get(position).path).into(viewHolder.pageImageView);
        }

        @Override
        public final void onRecycleViewHolder(RecyclePagerAdapter.ViewHolder holder) {
            GestureImageView pageImageView = ((ImagePageViewHolder) holder).pageImageView;
            // Cancels any pending Glide load and clears the drawable so a reused view never shows
            // the previous page's image.
            Glide.with(pageImageView).clear(pageImageView);
            pageImageView.setImageDrawable(null);
        }
    }
}
