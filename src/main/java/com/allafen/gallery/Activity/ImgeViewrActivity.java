/*
 * Shows a list of image paths from the launching intent as a swipeable, zoomable pager, with a
 * bottom bar for delete, edit, info, lock, rename, share and slide show. The shared state is
 * imagePaths: the pager adapter reads it, and delete, lock and rename change it in place, then
 * call notifyDataSetChanged and rebuild the page counter. On Android 11 and above, steps that need
 * user consent start a system request and finish in onActivityResult, keyed by request codes 101
 * (trash), 10111 (write access before a move) and 55 (editor). Slide show mode is only a view
 * state: setSlideShowMode swaps the bars for duration controls, and onBackPressed and onPause
 * leave it whenever the top bar is hidden.
 */
package com.allafen.gallery.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.IntentSender;
import android.content.res.Resources;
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
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.lifecycle.GalleryUtils;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import base.BaseActivity;
import app.data.RecycleDatabase;
import app.dialog.DeleteDialog;
import app.dialog.HideFolderDialog;
import app.dialog.InfoDialog;
import app.dialog.RenameDialog;
import app.util2.AppHelpers;
import com.alexvasilkov.gestures.views.GestureImageView;
import app.gallery.support.ImageAutoSlide;
import format.CountFormatter;
import app.decor.AdManager;
import app.decor.MediaScanner;
import app.decor.MediaStoreActions;
import com.alexvasilkov.gestures.commons.RecyclePagerAdapter;
import app.decor.ResultCallback;

import com.bumptech.glide.Glide;
import com.allafen.gallery.Models.ItemData;
import com.allafen.gallery.MyApplication;
import com.allafen.gallery.PhotoEditer.EditImageActivity;
import com.allafen.gallery.R;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;

public class ImgeViewrActivity extends BaseActivity implements View.OnClickListener {

    public LinearLayout adBanner;
    public int currentPosition = 0;
    /**
     * Slide show intervals in seconds that DurationAdapter offers, one list entry per value.
     */
    public Integer[] durationOptions = {Integer.valueOf(1), Integer.valueOf(2), Integer.valueOf(3), Integer.valueOf(4), Integer.valueOf(5)};
    public RecyclerView durationList;
    public LinearLayout editButton;
    public LinearLayout selectionMenu;
    public ImageView closeIcon;
    public ImageView secondsIcon;
    public LinearLayout infoButton;
    public ImageView lockButton;
    public LinearLayout shareButton;
    public LinearLayout slideShowButton;
    public TextView counterText;
    public LinearLayout deleteButton;
    /**
     * Pager background in slide show mode; lightBackground is put back when the mode ends.
     */
    public int darkBackground = Color.parseColor("#000000");
    public LinearLayout renameButton;
    /**
     * Paths shown by the pager, replaced in onCreate by the intent list. Every removal or
     * replacement here must be followed by notifyDataSetChanged on imagePagerAdapter, because the
     * adapter reads this list directly.
     */
    public ArrayList<String> imagePaths = new ArrayList<>();
    public ImagePagerAdapter imagePagerAdapter;
    public int lightBackground = Color.parseColor("#EEEEEE");
    public ImageView backButton;
    /**
     * Created in onCreate. Its completion callback empties trashedPaths.
     */
    public MediaScanner mediaScanner;
    public RecycleDatabase mediaStoreHelper;
    /**
     * URI of the image sent to the system trash request, kept so onActivityResult can read its
     * media id under request code 101.
     */
    public Uri pendingUri;
    public ImageView playIcon;
    /**
     * Seconds between slides. It is compared with durationOptions to pick the highlighted entry,
     * and multiplied by 1000 for the first delayed post.
     */
    public float slideShowDelay = 1.0f;
    /**
     * Set when the slide show starts, and cleared whenever slide show mode is left by back press
     * or pause.
     */
    public boolean slideShowActive = false;
    public ViewPager viewPager;
    public RelativeLayout touchOverlay, topBar;
    /**
     * Paths of images moved out, handed to mediaScanner.scan; the scanner's onComplete empties the
     * list again.
     */
    public ArrayList<String> trashedPaths = new ArrayList<>();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Window flags are set before super.onCreate and setContentView, so the first layout
        // already runs full screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_imge_viewr);
        this.viewPager = (ViewPager) findViewById(R.id.viewPager);
        // Both extras are required: the list must be non-null and the position a valid index into
        // it, because the following lines read it directly.
        this.imagePaths = getIntent().getStringArrayListExtra("currentImagePath");
        this.currentPosition = getIntent().getIntExtra("currentposition", 0);
        new File(this.imagePaths.get(this.currentPosition)).getParentFile().getAbsolutePath();
        mediaStoreHelper = new RecycleDatabase(this);
        // The database is opened once here; onActivityResult later records trashed items in it.
        mediaStoreHelper.openDatabase();
        this.lockButton = (ImageView) findViewById(R.id.lv_bottom_lock);
        this.slideShowButton = (LinearLayout) findViewById(R.id.lv_bottom_slidShow);
        this.deleteButton = (LinearLayout) findViewById(R.id.lv_bottom_delete);
        this.editButton = (LinearLayout) findViewById(R.id.lv_bottom_edit);
        this.shareButton = (LinearLayout) findViewById(R.id.lv_bottom_share);
        this.renameButton = (LinearLayout) findViewById(R.id.lv_bottom_rename);
        this.infoButton = (LinearLayout) findViewById(R.id.lv_bottom_info);
        this.playIcon = (ImageView) findViewById(R.id.iv_play);
        this.backButton = (ImageView) findViewById(R.id.iv_back);
        this.counterText = (TextView) findViewById(R.id.tv_counts);
        this.durationList = (RecyclerView) findViewById(R.id.rvDuration);
        this.secondsIcon = (ImageView) findViewById(R.id.iv_seconds);
        this.closeIcon = (ImageView) findViewById(R.id.iv_close);
        this.touchOverlay = (RelativeLayout) findViewById(R.id.rl_touchlistner);
        this.topBar = (RelativeLayout) findViewById(R.id.rl_top);
        this.adBanner = (LinearLayout) findViewById(R.id.lv_google_banner);
        this.selectionMenu = (LinearLayout) findViewById(R.id.lv_selection_menu);
        AdManager.loadBanner(this, (LinearLayout) findViewById(R.id.lv_google_banner));

        // Paths passed to scan report back through this callback; on success the trashed list is
        // reset so the next scan starts empty.
        mediaScanner = new MediaScanner(this, new ResultCallback() {
            @Override
            public void onComplete() {
                System.out.println("====>>>> MediaScan ===>>> All ");
                trashedPaths.clear();
                trashedPaths = new ArrayList<>();
            }

            @Override
            public void onFailure(String message) {
                System.out.println("====>>>> MediaScan ===>>> " + message);
            }
        });
        // Horizontal strip of duration choices, hidden until secondsIcon is tapped.
        this.durationList.setHasFixedSize(true);
        this.durationList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        this.durationList.setAdapter(new DurationAdapter());
        this.lockButton.setOnClickListener(this);
        this.slideShowButton.setOnClickListener(this);
        this.deleteButton.setOnClickListener(this);
        this.shareButton.setOnClickListener(this);
        this.editButton.setOnClickListener(this);
        this.renameButton.setOnClickListener(this);
        this.infoButton.setOnClickListener(this);
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
                ImgeViewrActivity.this.playIcon.setVisibility(View.GONE);
                // Each page change hides the play icon and rebuilds the counter; for position 2
                // the prefix is "3/", which CountFormatter.updateCounter gets together with the
                // list and the text view.
                CountFormatter.updateCounter(ImgeViewrActivity.this.imagePaths, new StringBuilder().append(position + 1).append("/"), ImgeViewrActivity.this.counterText);
            }
        });
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImgeViewrActivity.this.finish();
            }
        });
        // The overlay swallows every touch while it is visible, which happens only in slide show
        // mode.
        this.touchOverlay.setOnTouchListener(new TouchConsumeListener());
        this.secondsIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swaps the seconds and close icons for the duration list.
                ImgeViewrActivity.this.secondsIcon.setVisibility(View.GONE);
                ImgeViewrActivity.this.closeIcon.setVisibility(View.GONE);
                ImgeViewrActivity.this.durationList.setVisibility(View.VISIBLE);
            }
        });
        this.closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through onBackPressed, which leaves slide show mode because the top bar is
                // hidden then.
                ImgeViewrActivity.this.onBackPressed();
            }
        });
        // Adapter setup and the initial page are wrapped so that a failure is logged instead of
        // ending onCreate.
        try {
            this.imagePagerAdapter = new ImagePagerAdapter();
            try {
                this.viewPager.setAdapter(this.imagePagerAdapter);
                this.viewPager.setCurrentItem(this.currentPosition);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        try {
            this.playIcon.setVisibility(View.GONE);
        } catch (Exception e3) {
            e3.printStackTrace();
        }
        try {
            // Initial counter text, for example position 2 of 10 images shows "3/10".
            this.counterText.setText((this.currentPosition + 1) + "/" + this.imagePaths.size());
        } catch (Exception e4) {
            e4.printStackTrace();
        }
        // The lock button appears only while MyApplication.vaultEnabled is set.
        if (!MyApplication.vaultEnabled) {
            this.lockButton.setVisibility(View.GONE);
        } else {
            this.lockButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // A hidden top bar means slide show mode, which is ended on pause so the activity comes
        // back with the normal bars.
        if (this.topBar.getVisibility() == View.GONE) {
            this.slideShowActive = false;
            setSlideShowMode(false);
        }
    }

    /**
     * Folder chosen in the lock dialog. moveCurrentToFolder copies into it, so it must be set
     * before that call.
     */
    public String targetDirectory = "";

    @Override
    public void onClick(View view) {
        // Each case returns on its own; the ids handled are the bottom bar buttons registered in
        // onCreate.
        switch (view.getId()) {
            case R.id.lv_bottom_delete:
                // Below Android 11 the file is copied into the folder from GalleryUtils.getDeletedDirPath
                // and the original is deleted here. From Android 11 a system delete request is
                // raised and the rest happens in onActivityResult under code 101.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    // The confirmation dialog is used only below Android 11. Cancel just closes
                    // it, and onDelete moves the current image into the deleted-items folder.
                    new DeleteDialog(new DeleteDialog.DeleteListener() {
                        @Override
                        public void onCancel(Dialog dialog) {
                            dialog.cancel();
                        }

                        @Override
                        public void onDelete(final Dialog dialog) {
                            // Reports a change to the caller before any file work, even if the
                            // copy later fails.
                            ImgeViewrActivity.this.setResult(RESULT_OK);
                            // With one image left, the viewer closes after the move instead of
                            // updating the pager.
                            if (ImgeViewrActivity.this.imagePaths.size() == 1) {
                                File file = new File(ImgeViewrActivity.this.imagePaths.get(ImgeViewrActivity.this.viewPager.getCurrentItem()));
                                // The destination folder comes from GalleryUtils.getDeletedDirPath
                                // and is created when it does not exist.
                                String newpath = GalleryUtils.getDeletedDirPath(ImgeViewrActivity.this);
                                // Move the file by copying it into the folder and deleting the original
                                try {
                                    File folder = new File(newpath);
                                    if (!folder.exists()) {
                                        folder.mkdirs();
                                    }
                                    File filetime = null;
                                    // On a name clash the copy gets the current time in
                                    // milliseconds as a prefix, so IMG_1.jpg becomes that number
                                    // followed by IMG_1.jpg.
                                    File file2 = new File(newpath + "/" + file.getName());
                                    if (file2.exists()) {
                                        filetime = new File(newpath + "/" + new Date().getTime() + file.getName());
                                    } else {
                                        filetime = file2;
                                    }
                                    InputStream in = new FileInputStream(file);
                                    OutputStream out = new FileOutputStream(filetime.getAbsolutePath());
                                    // Copies in 10240-byte chunks until read returns -1 at end of
                                    // file. length is the count actually read, so the last partial
                                    // chunk is written exactly.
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
                                    // The original is removed only after the copy has been flushed
                                    // and closed.
                                    if (file.delete()) {
                                        file.deleteOnExit();
                                    }
                                } catch (FileNotFoundException ex) {
                                    Log.e("tag", ex.getMessage());
                                } catch (Exception e) {
                                    Log.e("tag", e.getMessage());
                                }
                                // The old path is scanned so the media store notices the file is
                                // gone.
                                MediaScannerConnection.scanFile(ImgeViewrActivity.this.getApplicationContext(), new String[]{file.getAbsolutePath().toString()}, null, new MediaScanListener());
                                try {
                                    dialog.dismiss();
                                } catch (Exception e2) {
                                    e2.printStackTrace();
                                }
                                // Closing the viewer takes the place of any pager update, since no
                                // image would remain.
                                ImgeViewrActivity.this.finish();
                                return;
                            }
                            // Works out the index to stay near after removal. With 5 images on
                            // page 4 (the last), 4 > 4 is false, so it becomes 3; on page 2 it
                            // stays 2.
                            ImgeViewrActivity.this.currentPosition = ImgeViewrActivity.this.imagePaths.size() + -1 > ImgeViewrActivity.this.viewPager.getCurrentItem() ? ImgeViewrActivity.this.viewPager.getCurrentItem() : ImgeViewrActivity.this.viewPager.getCurrentItem() - 1;
                            File file3 = new File(ImgeViewrActivity.this.imagePaths.get(ImgeViewrActivity.this.viewPager.getCurrentItem()));
                            String newpath2 = GalleryUtils.getDeletedDirPath(ImgeViewrActivity.this);
                            try {
                                File folder2 = new File(newpath2);
                                if (!folder2.exists()) {
                                    folder2.mkdirs();
                                }
                                File filetime2 = null;
                                File file22 = new File(newpath2 + "/" + file3.getName());
                                if (file22.exists()) {
                                    filetime2 = new File(newpath2 + "/" + new Date().getTime() + file3.getName());
                                } else {
                                    filetime2 = file22;
                                }
                                InputStream in2 = new FileInputStream(file3);
                                OutputStream out2 = new FileOutputStream(filetime2.getAbsolutePath());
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
                                if (file3.delete()) {
                                    file3.deleteOnExit();
                                }
                            } catch (FileNotFoundException ex2) {
                                Log.e("tag", ex2.getMessage());
                                dialog.dismiss();
                                return;
                            } catch (Exception e3) {
                                Log.e("tag", e3.getMessage());
                                dialog.dismiss();
                                return;
                            }
                            // Only after a successful copy is the path removed, the pager
                            // refreshed and the path queued for the scanner.
                            ImgeViewrActivity.this.imagePaths.remove(ImgeViewrActivity.this.viewPager.getCurrentItem());
                            ImgeViewrActivity.this.imagePagerAdapter.notifyDataSetChanged();
                            ImgeViewrActivity.this.trashedPaths.add(file3.getAbsolutePath());
                            ImgeViewrActivity.this.mediaScanner.scan(ImgeViewrActivity.this.trashedPaths);
                            // The counter is rebuilt from the page the pager now shows and the
                            // smaller list size.
                            ImgeViewrActivity.this.counterText.setText((ImgeViewrActivity.this.viewPager.getCurrentItem() + 1) + "/" + ImgeViewrActivity.this.imagePaths.size());
                            dialog.dismiss();
                        }
                    }).show(getDialogFragmentManager(), "");
                    return;
                }
                // Android 11 and above: the file path is turned into a media URI, and the system
                // asks the user to move it to the trash; the answer arrives as request code 101.
                pendingUri = MediaStoreActions.queryMediaUri(this,imagePaths.get(viewPager.getCurrentItem()), true);
                ArrayList<Uri> uriList = new ArrayList<>();
                uriList.add(pendingUri);
                try {
                    // createTrashRequest with true asks to trash the single URI in uriList. If
                    // sending fails, it is logged and nothing changes.
                    startIntentSenderForResult(
                            MediaStore.createTrashRequest(getContentResolver(), uriList, true).getIntentSender(),
                            101, null, 0, 0, 0, null);
                } catch (IntentSender.SendIntentException e) {
                    e.printStackTrace();
                }
                return;
            case R.id.lv_bottom_edit:
                // The editor opens on every branch: after the ad closes, after it fails to show,
                // or at once when no ad is loaded. Each branch also starts loading the next ad.
                InterstitialAd interstitialAd = AdManager.interstitialAd;
                if (interstitialAd != null) {
                    interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            Log.d("TAG", "The ad was dismissed.");
                            AdManager.loadInterstitialAd(ImgeViewrActivity.this);
                            startActivityForResult(new Intent(getApplicationContext(), EditImageActivity.class).putExtra("selectedImage", imagePaths.get(viewPager.getCurrentItem())), 55);

                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            Log.d("TAG", "The ad failed to show.");
                            AdManager.loadInterstitialAd(ImgeViewrActivity.this);
                            startActivityForResult(new Intent(getApplicationContext(), EditImageActivity.class).putExtra("selectedImage", imagePaths.get(viewPager.getCurrentItem())), 55);

                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            Log.d("TAG", "The ad was shown.");
                        }
                    });
                    // show is called only after the callback is set, so both dismissal and failure
                    // reach it.
                    interstitialAd.show(this);
                } else {
                    AdManager.loadInterstitialAd(this);
                    startActivityForResult(new Intent(getApplicationContext(), EditImageActivity.class).putExtra("selectedImage", imagePaths.get(viewPager.getCurrentItem())), 55);

                    Log.d("TAG", "The interstitial ad wasn't ready yet.");
                }
                return;

            case R.id.lv_bottom_info:
                PopupMenu popup = new PopupMenu(this, this.infoButton);
                popup.getMenuInflater().inflate(R.menu.menu_more, popup.getMenu());
                // The edit and wallpaper entries are disabled before the popup shows, so in this
                // popup only the other items reach the listener.
                popup.getMenu().findItem(R.id.menu_edit).setEnabled(false);
                popup.getMenu().findItem(R.id.menu_set_as_wallpapers).setEnabled(false);
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.menu_edit:
                                // Editor results come back to onActivityResult under request code
                                // 55.
                                startActivityForResult(new Intent(getApplicationContext(), EditImageActivity.class).putExtra("selectedImage", imagePaths.get(viewPager.getCurrentItem())), 55);
                                return true;
                            case R.id.menu_info:
                                // Info is built from the file on disk: size, last-modified time,
                                // absolute path and a file URI, marked with item type true.
                                ItemData imageModels = new ItemData();
                                File file = new File(ImgeViewrActivity.this.imagePaths.get(ImgeViewrActivity.this.viewPager.getCurrentItem()));
                                imageModels.setSize(file.length());
                                imageModels.setDate(file.lastModified());
                                imageModels.setItempath(file.getAbsolutePath());
                                imageModels.setUri(Uri.fromFile(file));
                                imageModels.setItemtype(true);
                                InfoDialog.InfoLauncher imageDialog = new InfoDialog.InfoLauncher(ImgeViewrActivity.this);
                                imageDialog.item = imageModels;
                                imageDialog.show();
                                return true;
                            case R.id.menu_set_as_wallpapers:
                                try {
                                    // ATTACH_DATA with an image type lets the chooser offer apps
                                    // that can use the picture.
                                    Intent intent = new Intent("android.intent.action.ATTACH_DATA");
                                    intent.addCategory("android.intent.category.DEFAULT");
                                    // From Android 7 a FileProvider content URI with read
                                    // permission is used; older versions get a plain file URI.
                                    intent.setDataAndType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(ImgeViewrActivity.this, "com.allafen.gallery.provider", new File(ImgeViewrActivity.this.imagePaths.get(ImgeViewrActivity.this.viewPager.getCurrentItem()))) : Uri.fromFile(new File(ImgeViewrActivity.this.imagePaths.get(ImgeViewrActivity.this.viewPager.getCurrentItem()))), "image/*");
                                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    intent.putExtra("mimeType", "image/*");
                                    ImgeViewrActivity.this.startActivity(Intent.createChooser(intent, "Set as:"));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                return true;
                            case R.id.menu_share:
                                try {
                                    Intent intent2 = new Intent();
                                    intent2.setAction("android.intent.action.SEND");
                                    intent2.putExtra("android.intent.extra.SUBJECT", "Share Selected files");
                                    intent2.setType("image/*");
                                    intent2.putExtra("android.intent.extra.STREAM", Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(ImgeViewrActivity.this, "com.allafen.gallery.provider", new File(ImgeViewrActivity.this.imagePaths.get(ImgeViewrActivity.this.viewPager.getCurrentItem()))) : Uri.fromFile(new File(ImgeViewrActivity.this.imagePaths.get(ImgeViewrActivity.this.viewPager.getCurrentItem()))));
                                    intent2.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    ImgeViewrActivity.this.startActivity(intent2);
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
            case R.id.lv_bottom_lock:
                HideFolderDialog hideFolderDialog = new HideFolderDialog(new HideFolderDialog.HideFolderListener() {
                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onConfirm(Dialog dialog, String targetDir) {
                        setResult(RESULT_OK);
                        targetDirectory = targetDir;
                        // Android 11 and above needs write consent first; onActivityResult with
                        // code 10111 then calls moveCurrentToFolder.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            setResult(RESULT_OK);
                            String filePath = imagePaths.get(viewPager.getCurrentItem());
                            Uri uri = MediaStoreActions.queryMediaUri(ImgeViewrActivity.this, filePath, true);
                            ArrayList<Uri> uris = new ArrayList<>();
                            uris.add(uri);
                            try {
                                startIntentSenderForResult(
                                        MediaStore.createWriteRequest(getContentResolver(), uris).getIntentSender(),
                                        10111, null, 0, 0, 0, null);
                            } catch (IntentSender.SendIntentException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // Below Android 11 the move runs at once, with no consent step.
                            moveCurrentToFolder();
                        }
                        // The dialog closes right after the request starts, before any result
                        // arrives.
                        dialog.dismiss();

                    }
                });
                Bundle args = new Bundle();
                args.putInt("type", 0);
                hideFolderDialog.setArguments(args);
                // The dialog gets type 0 and cannot be dismissed by back or an outside tap, so it
                // closes only through its listener.
                hideFolderDialog.setCancelable(false);
                hideFolderDialog.show(getDialogFragmentManager(), "");
                return;
            case R.id.lv_bottom_rename:
                RenameDialog renameDialog = new RenameDialog(new RenameDialog.RenameListener() {
                    @Override
                    public void onRename(Dialog dialog, String input) {
                        File fileObj2 = new File(ImgeViewrActivity.this.imagePaths.get(ImgeViewrActivity.this.viewPager.getCurrentItem()));
                        // Despite its name, dirPath holds the extension with its dot, e.g.
                        // "/x/IMG_1.jpg" gives ".jpg". A name without a dot gives "".
                        String dirPath = fileObj2.getName().lastIndexOf(".") == -1 ? "" : fileObj2.getName().substring(fileObj2.getName().lastIndexOf("."));
                        // The new file keeps the old folder and extension; the name is built by
                        // AppHelpers.concatThree from the input, an empty string and the
                        // extension.
                        File newName = new File(fileObj2.getParentFile(), AppHelpers.concatThree(input, "", dirPath));
                        // The list and pager change only when renameTo succeeds; otherwise the
                        // dialog just closes.
                        if (fileObj2.renameTo(newName)) {
                            ImgeViewrActivity.this.setResult(RESULT_OK);
                            // Both paths are scanned so the media store picks up the new name and
                            // drops the old one.
                            MediaScannerConnection.scanFile(ImgeViewrActivity.this.getApplicationContext(), new String[]{newName.getAbsolutePath()}, new String[]{"image/*"}, new SilentScanListener());
                            MediaScannerConnection.scanFile(ImgeViewrActivity.this.getApplicationContext(), new String[]{fileObj2.getAbsolutePath()}, null, new FileDeleteScanReporter());
                            // The path is replaced at the same index, so the pager stays on the
                            // renamed image.
                            ImgeViewrActivity.this.imagePaths.remove(ImgeViewrActivity.this.viewPager.getCurrentItem());
                            ImgeViewrActivity.this.imagePaths.add(ImgeViewrActivity.this.viewPager.getCurrentItem(), newName.getAbsolutePath());
                            ImgeViewrActivity.this.imagePagerAdapter.notifyDataSetChanged();
                        }
                        dialog.dismiss();
                    }
                });
                Bundle argss = new Bundle();
                // The dialog is prefilled with the full path minus its extension, so
                // "/x/IMG_1.jpg" gives "/x/IMG_1". A path without a dot is passed whole.
                String path = imagePaths.get(viewPager.getCurrentItem());
                if (path == null) {
                    path = null;
                } else {
                    int pos = path.lastIndexOf(".");
                    if (pos != -1) {
                        path = path.substring(0, pos);
                    }
                }
                argss.putString("filename", path);
                renameDialog.setArguments(argss);
                renameDialog.show(getDialogFragmentManager(), "");
                return;
            case R.id.lv_bottom_share:
                Intent intent = new Intent();
                intent.setAction("android.intent.action.SEND");
                intent.putExtra("android.intent.extra.SUBJECT", "Share Multiple files");
                intent.setType("image/*");
                // Sends the current image as a FileProvider URI from Android 7, otherwise as a
                // file URI.
                intent.putExtra("android.intent.extra.STREAM", Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(this, "com.allafen.gallery.provider", new File(this.imagePaths.get(this.viewPager.getCurrentItem()))) : Uri.fromFile(new File(this.imagePaths.get(this.viewPager.getCurrentItem()))));
                startActivity(intent);
                return;
            case R.id.lv_bottom_slidShow:
                setSlideShowMode(true);
                this.slideShowActive = true;
                // The first slide change is scheduled after slideShowDelay seconds, so 1.0 gives
                // 1000 ms and 3 gives 3000 ms; ImageAutoSlide receives this activity.
                new Handler().postDelayed(new ImageAutoSlide(this), (long) (this.slideShowDelay * 1000.0f));
                return;
            default:
                return;
        }
    }

    /**
     * Moves the current image into targetDirectory by copying it and deleting the original, the
     * same steps as the pre-Android 11 delete but aimed at the lock folder. With one image it
     * finishes the activity; otherwise it updates the list, pager, scanner queue and counter, and
     * only when the copy succeeds.
     */
    public final void moveCurrentToFolder() {
        setResult(RESULT_OK);
        if (this.imagePaths.size() == 1) {
            File file = new File(this.imagePaths.get(this.viewPager.getCurrentItem()));
            try {
                File folder = new File(this.targetDirectory);
                if (!folder.exists()) {
                    folder.mkdirs();
                }
                File filetime = null;
                File file2 = new File(this.targetDirectory + "/" + file.getName());
                // Same clash rule as delete: an existing name gets a millisecond prefix.
                if (file2.exists()) {
                    filetime = new File(this.targetDirectory + "/" + new Date().getTime() + file.getName());
                } else {
                    filetime = file2;
                }
                InputStream in = new FileInputStream(file);
                OutputStream out = new FileOutputStream(filetime.getAbsolutePath());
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
                if (file.delete()) {
                    file.deleteOnExit();
                }
            } catch (FileNotFoundException ex) {
                Log.e("tag", ex.getMessage());
            } catch (Exception e) {
                Log.e("tag", e.getMessage());
            }
            // The old path is scanned before finishing, so the media store drops the moved file.
            MediaScannerConnection.scanFile(getApplicationContext(), new String[]{file.getAbsolutePath().toString()}, null, new ScanCompleteListener());
            finish();
            return;
        }
        // Same index rule as delete: the last page steps back one, and any other page keeps its
        // index.
        this.currentPosition = this.imagePaths.size() + -1 > this.viewPager.getCurrentItem() ? this.viewPager.getCurrentItem() : this.viewPager.getCurrentItem() - 1;
        File file3 = new File(this.imagePaths.get(this.viewPager.getCurrentItem()));
        String newpath2 = this.targetDirectory;
        try {
            File folder2 = new File(newpath2);
            if (!folder2.exists()) {
                folder2.mkdirs();
            }
            File filetime2 = null;
            File file22 = new File(newpath2 + "/" + file3.getName());
            if (file22.exists()) {
                filetime2 = new File(newpath2 + "/" + new Date().getTime() + file3.getName());
            } else {
                filetime2 = file22;
            }
            InputStream in2 = new FileInputStream(file3);
            OutputStream out2 = new FileOutputStream(filetime2.getAbsolutePath());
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
            if (file3.delete()) {
                file3.deleteOnExit();
            }
        } catch (FileNotFoundException ex2) {
            // A failed copy leaves the list and the pager unchanged.
            Log.e("tag", ex2.getMessage());
            return;
        } catch (Exception e2) {
            Log.e("tag", e2.getMessage());
            return;
        }
        this.imagePaths.remove(this.viewPager.getCurrentItem());
        this.imagePagerAdapter.notifyDataSetChanged();
        this.trashedPaths.add(file3.getAbsolutePath());
        this.mediaScanner.scan(this.trashedPaths);
        // The counter prefix uses the page now shown, so page index 1 gives "2/".
        CountFormatter.updateCounter(this.imagePaths, new StringBuilder().append(this.viewPager.getCurrentItem() + 1).append("/"), this.counterText);
    }

    // Slide show mode hides the bars and shows the duration controls on a dark background
    public final void setSlideShowMode(boolean enabled) {
        // Entering hides the top bar, banner and menu, and shows the overlay plus the seconds and
        // close icons; the duration list stays hidden until secondsIcon is tapped.
        if (enabled) {
            this.viewPager.setBackgroundColor(this.darkBackground);
            this.topBar.setVisibility(View.GONE);
            this.adBanner.setVisibility(View.GONE);
            this.selectionMenu.setVisibility(View.GONE);
            this.touchOverlay.setVisibility(View.VISIBLE);
            this.secondsIcon.setVisibility(View.VISIBLE);
            this.closeIcon.setVisibility(View.VISIBLE);
            return;
        }
        // Leaving hides every slide show control, including the duration list, and restores the
        // light background and the bars.
        this.viewPager.setBackgroundColor(this.lightBackground);
        this.durationList.setVisibility(View.GONE);
        this.secondsIcon.setVisibility(View.GONE);
        this.closeIcon.setVisibility(View.GONE);
        this.touchOverlay.setVisibility(View.GONE);
        this.topBar.setVisibility(View.VISIBLE);
        this.adBanner.setVisibility(View.VISIBLE);
        this.selectionMenu.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        // Only successful results are handled; a cancelled request leaves the list unchanged.
        if (i2 == RESULT_OK) {
            if (i == 55) {
                // The editor returned OK, so the change is passed on to the caller.
                setResult(RESULT_OK);
            } else if (i == 101) {
                setResult(RESULT_OK);
                if (pendingUri != null) {
                    try {
                        // The media id is the last segment of the content URI
                        String path = pendingUri.getPath();
                        String[] segments = path.split("/");
                        long id = Long.parseLong(segments[segments.length - 1]);
                        // The id and path are stored in the recycle database before the path
                        // leaves the list; with a single image the viewer closes.
                        if (this.imagePaths.size() == 1) {
                            mediaStoreHelper.insertRecycleItem(0, id, this.imagePaths.get(viewPager.getCurrentItem()));
                            finish();
                        } else {
                            mediaStoreHelper.insertRecycleItem(0, id, this.imagePaths.get(viewPager.getCurrentItem()));
                            this.imagePaths.remove(this.viewPager.getCurrentItem());
                            this.imagePagerAdapter.notifyDataSetChanged();
                            // The pager and counter are refreshed the same way as in the
                            // pre-Android 11 delete.
                            mediaScanner.scan(trashedPaths);
                            this.counterText.setText((this.viewPager.getCurrentItem() + 1) + "/" + this.imagePaths.size());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (i == 10111) {
                setResult(RESULT_OK);
                // Write access was granted, so the move uses the targetDirectory set by the lock
                // dialog.
                moveCurrentToFolder();
            }
        }
    }

    @Override
    public final void onBackPressed() {
        // In slide show mode the first back press only leaves the mode; the next one closes the
        // activity.
        if (this.topBar.getVisibility() == View.GONE) {
            this.slideShowActive = false;
            setSlideShowMode(false);
            return;
        }
        super.onBackPressed();

    }

    /**
     * Lists durationOptions as tappable seconds labels. The entry equal to slideShowDelay is drawn
     * white and the rest black.
     */
    public final class DurationAdapter extends RecyclerView.Adapter<DurationAdapter.DurationViewHolder> {
        // The activity this adapter belongs to, read by the tab click listener.
        public final ImgeViewrActivity outer = ImgeViewrActivity.this;
        public LayoutInflater inflater;

        public final class DurationViewHolder extends RecyclerView.ViewHolder {
            public TextView durationText;

            public DurationViewHolder(View itemView) {
                super(itemView);
                this.durationText = (TextView) itemView.findViewById(R.id.text1_chechk);
            }
        }


        /**
         * The inflater is made once from the activity and reused for every row.
         */
        public DurationAdapter() {
            this.inflater = LayoutInflater.from(ImgeViewrActivity.this);
        }

        @Override
        public DurationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new DurationViewHolder(this.inflater.inflate(R.layout.duration_list_item, parent, false));
        }

        @Override
        public void onBindViewHolder(DurationViewHolder holder, int position) {
            // With slideShowDelay 1.0, the int 1 compares equal after widening to float, so "1
            // Sec." is drawn white.
            int value = ImgeViewrActivity.this.durationOptions[position];
            holder.durationText.setText(value + " Sec.");
            TextView textView = holder.durationText;
            Resources resources = ImgeViewrActivity.this.getResources();
            int i = value == ImgeViewrActivity.this.slideShowDelay ? R.color.white : R.color.black;
            textView.setTextColor(resources.getColor(i));
            // Each bind attaches a new listener carrying this adapter, the value and the holder.
            holder.durationText.setOnClickListener(new ImageViewerTabClickListener(this, value, holder));
        }

        @Override
        public int getItemCount() {
            return ImgeViewrActivity.this.durationOptions.length;
        }
    }

    public final class ImagePagerAdapter extends RecyclePagerAdapter {
        public ImagePagerAdapter() {
        }

        /**
         * A recycled page drops its Glide request and drawable, so it never shows the previous
         * image while the next one loads.
         */
        @Override
        public void onRecycleViewHolder(RecyclePagerAdapter.ViewHolder holder) {
            GestureImageView imageView = ((ImagePageHolder) holder).photoView;
            Glide.with(imageView).clear(imageView);
            imageView.setImageDrawable(null);
        }

        @Override
        public int getCount() {
            // Read live from imagePaths, so removals appear after notifyDataSetChanged.
            return ImgeViewrActivity.this.imagePaths.size();
        }

        @Override
        public RecyclePagerAdapter.ViewHolder onCreateViewHolder(ViewGroup container) {
            ImagePageHolder holder = new ImagePageHolder(container);
            // Zoom goes up to 6x, with a 3x double-tap step.
            holder.photoView.getController().getSettings()
                    .setMaxZoom(6f)
                    .setZoomEnabled(true)
                    .setRotationEnabled(true)
                    .setDoubleTapZoom(3f);
            // Links the gesture controller to the pager so that panning the image and swiping
            // between pages work together.
            holder.photoView.getController().enableScrollInViewPager(ImgeViewrActivity.this.viewPager);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclePagerAdapter.ViewHolder holder, int position) {
            // Each bind loads the path at that position straight into the page's GestureImageView.
            Glide.with(ImgeViewrActivity.this).load(ImgeViewrActivity.this.imagePaths.get(position)).into(((ImagePageHolder) holder).photoView);
        }

        /**
         * Each page holds one GestureImageView, which is also its root view.
         */
        public final class ImagePageHolder extends RecyclePagerAdapter.ViewHolder {
            public final GestureImageView photoView;

            public ImagePageHolder(ViewGroup container) {
                // The public constructor builds the image view from the pager's context.
                this(new GestureImageView(container.getContext()));
            }

            private ImagePageHolder(GestureImageView photoView) {
                super(photoView);
                this.photoView = photoView;
            }
        }
    }
}
