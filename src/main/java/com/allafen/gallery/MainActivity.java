/*
 * Runs the gallery's main screen. A container swaps between four tab fragments (home gallery,
 * photos, videos, collection), a bottom bar and side drawer choose the tab, the top bar switches
 * between title, search and selection modes, and the drawer holds a flipping feed of promoted
 * apps. The field currentTab is the shared state that most handlers read to send a click, a search
 * keystroke, an activity result or a back press to the matching fragment, so it has to change
 * together with each fragment swap. onCreate binds the views, asks for storage access and, once
 * access is granted, shows the home fragment and starts the media scan in syncMediaTable. Two
 * network calls then fill the app feed and the update model, and checkForUpdate decides whether to
 * leave for the update screen. Fragments call back into setSelectionMode and updateSelectionUi to
 * drive the selection toolbar.
 */
package com.allafen.gallery;

import android.content.Context;
import android.view.WindowManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabaseLockedException;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ContextThemeWrapper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;


import base.BaseActivity;

import com.allafen.gallery.Activity.AdsActivity;
import com.allafen.gallery.Activity.MoreDeshbordActivity;
import com.allafen.gallery.Activity.ThingsActivity1;
import com.allafen.gallery.Activity.UpdateActivity;
import com.allafen.gallery.LockLib.uses.SafeActivity;
import com.allafen.gallery.Models.UpdateModel;
import com.allafen.gallery.widget.VerticalScrollLayout;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import androidx.work.WorkManager;

import app.dialog.SortDialog;
import app.dialog.ExitDialogFragment;
import app.dialog.RenameDialogFragment;
import app.dialog.UpdateDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import app.decor.AdManager;

import app.collage.CollectionFragment;
import app.collage.PhotosFragment;
import app.collage.GalleryFragment;
import app.collage.MediaBrowserFragment;
import app.collage.MediaLoadRunnable;

import app.util2.AppHelpers;

import app.data.ObjectDatabase;
import app.data.RecycleDatabase;

import app.gallery.ui.ArticleView;
import app.gallery.ui.FaceModelDownloadTask;
import app.gallery.ui.InterstitialAdCallback;
import app.gallery.ui.ProgressDialogUpdater;
import app.gallery.ui.SystemApiHelper;

import androidx.core.app.ActivityCompat;

import api.AppsApi;
import api.RetrofitClient;

import app.promo.AppItem;
import h4.AppsResponse;

import androidx.core.content.ContextCompat;

import downloader.FileDownloader;

import cache.MediaCache;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One activity-level click listener serves every view registered in onCreate, and onClick tells
 * them apart by view id. The thing-detection button is the one exception: it gets its own
 * anonymous listener.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    public static final int DEFAULT_INDEX = 0;
    public LinearLayout bottomCollectionLayout;
    public ImageView bottomCollectionIcon;
    public TextView bottomCollectionText;

    public LinearLayout bottomHomeLayout;
    public ImageView bottomHomeIcon;
    public TextView bottomHomeText;

    public LinearLayout bottomMoreLayout;
    public ImageView bottomMoreIcon;
    public TextView bottomMoreText;

    public LinearLayout bottomPhotosLayout;
    public ImageView bottomPhotosIcon;
    public TextView bottomPhotosText;

    public LinearLayout bottomVideosLayout;
    public ImageView bottomVideosIcon;
    public TextView bottomVideosText;
    public ImageView backButton;

    public RelativeLayout createFolderLayout;
    /**
     * Index of the tab shown in the container: 0 home, 1 photos, 2 videos and 3 collection.
     * onResume also highlights the More entry for 4. Tab clicks set it before they swap fragments,
     * and onActivityResult can overwrite it with the fragmentIndex extra of a returned intent.
     */
    public int currentTab = 0;

    public DrawerLayout drawerLayout;

    public LinearLayout navCollectionLayout;
    public ImageView navCollectionIcon;

    public LinearLayout navHomeLayout;
    public ImageView navHomeIcon;

    public LinearLayout navMoreLayout;
    public ImageView navMoreIcon;

    public LinearLayout navPhotoLayout;
    public ImageView navPhotoIcon;

    public LinearLayout navPrivacyLayout;
    public ImageView navPrivacyIcon;

    public LinearLayout navRateLayout;
    public ImageView navRateIcon;

    public LinearLayout navVideoLayout;
    public ImageView navVideoIcon;

    public RelativeLayout adsLayout;
    public LinearLayout navMoreAppLayout;

    public ImageView menuButton;
    public ImageView selectAllButton;
    public ImageView moreButton;
    public ImageView closeButton;
    public ImageView pasteButton;

    /**
     * Written by updateSelectionUi. The select-all button in onClick reads it to choose between
     * sending ClearAll and SelectAll to the current fragment.
     */
    public boolean selectionMode = false;

    public RelativeLayout searchLayout;
    public EditText searchEdit;

    public RelativeLayout searchButtonLayout;
    public TextView selectionText;
    public TextView titleText;
    public TextView versionText;

    /**
     * One stored instance per tab. A field can stay null until its tab is first shown. Tab clicks
     * and showFragment reuse a stored instance, while refresh, sort, folder creation, activity
     * results and back-to-home replace it with a new one.
     */
    public CollectionFragment collectionFragment;
    public GalleryFragment homeFragment;
    /**
     * Assigned in syncMediaTable from the process-wide MediaCache instance. It stays null until
     * storage access lets that method run.
     */
    public MediaCache mediaCache;
    public PhotosFragment photosFragment;
    public MediaBrowserFragment videosFragment;

    public LinearLayout copyButton;
    public LinearLayout cutButton;
    public LinearLayout deleteButton;
    public LinearLayout infoButton;
    public ImageView lockButton;
    public LinearLayout lockButton1;
    public LinearLayout renameButton;
    public LinearLayout rootMenuLayout;
    public LinearLayout selectionMenuLayout;
    public LinearLayout shareButton;
    /**
     * Vertical flipper that shows the promoted-app feed in the drawer. It is fed by ItemAdapter
     * and shown or hidden together with scrollTint.
     */
    public VerticalScrollLayout scrollLayout;
    public ImageView scrollTint;
    /**
     * Both colours are read from resources in onCreate before resetNavigation first runs.
     * resetNavigation paints every tab label with unselectedTextColor, and the chosen tab is then
     * repainted with selectedTextColor.
     */
    public int selectedTextColor;
    public int unselectedTextColor;

    /**
     * Returns true at once below API 23, where no runtime check is needed. Otherwise it returns
     * true if either permission is granted. If neither is granted it starts a runtime request with
     * code 564 and returns false, and the answer arrives later in onRequestPermissionsResult,
     * which acts only on that code. onCreate uses the return value to decide whether to build the
     * home tab and start the scan now or wait for that callback.
     */
    public final boolean hasStoragePermissions() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        // Either of the two permissions is enough to go on.
        boolean granted = ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") == 0 || ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") == 0;
        if (granted) {
            return true;
        }
        // Both permissions are asked for in one request, so the result array normally has two
        // entries. onRequestPermissionsResult treats a grant of either one as success.
        ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.ACCESS_FINE_LOCATION"}, 564);
        return false;
    }

    @Override // android.app.Activity
    public final void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        // Acts only on API 30 and later. If all-files access is now on, location is asked for with
        // code 564, so onRequestPermissionsResult builds the home screen. If it is still off, the
        // root toolbar controls are hidden and hasStoragePermissions asks again. On older versions
        // this request code does nothing.
        if (i == 2296) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (Environment.isExternalStorageManager()) {
                    ActivityCompat.requestPermissions(this, new String[]{"android.permission.ACCESS_FINE_LOCATION"}, 564);
                } else {
                    this.rootMenuLayout.setVisibility(View.GONE);
                    this.moreButton.setVisibility(View.GONE);
                    this.searchButtonLayout.setVisibility(View.GONE);
                    this.createFolderLayout.setVisibility(View.GONE);
                    this.menuButton.setVisibility(View.GONE);
                    hasStoragePermissions();
                }
            }
        } else if (i != 101) {
            // Requests 21000 and 21100 are handled the same way. On RESULT_OK (-1) the current tab
            // runs its pending paste with the access just granted. Tab 4 has no list.
            if (i == 21000) {
                if (i2 == RESULT_OK) {
                    int i3 = this.currentTab;
                    if (i3 == 0) {
                        this.homeFragment.new MediaPasteTask().execute(new String[0]);
                    } else if (i3 == 1) {
                        this.photosFragment.new ScopedPasteTask().execute(new String[0]);
                    } else if (i3 == 2) {
                        this.videosFragment.new LoadTask().execute(new String[0]);
                    } else if (i3 == 3) {
                        this.collectionFragment.new FinishPasteTask().execute(new String[0]);
                    }
                }
            } else if (i == 21100) {
                if (i2 == RESULT_OK) {
                    int i4 = this.currentTab;
                    if (i4 == 0) {
                        this.homeFragment.new MediaPasteTask().execute(new String[0]);
                    } else if (i4 == 1) {
                        this.photosFragment.new ScopedPasteTask().execute(new String[0]);
                    } else if (i4 == 2) {
                        this.videosFragment.new LoadTask().execute(new String[0]);
                    } else if (i4 == 3) {
                        this.collectionFragment.new FinishPasteTask().execute(new String[0]);
                    }
                }
            } else if (i == 10111 && i2 == RESULT_OK) {
                int i5 = this.currentTab;
                if (i5 == 0) {
                    GalleryFragment homeFragment2 = this.homeFragment;
                    homeFragment2.selectionMode = false;
                    homeFragment2.subAdapter.notifyDataSetChanged();
                    homeFragment2.folderAdapter.notifyDataSetChanged();
                    homeFragment2.deselectAll();
                    homeFragment2.new MoveFilesTask(homeFragment2.targetPath).execute(new String[0]);
                } else if (i5 == 1) {
                    PhotosFragment folderBrowserFragment = this.photosFragment;
                    folderBrowserFragment.selectionMode = false;
                    folderBrowserFragment.folderAdapter.notifyDataSetChanged();
                    folderBrowserFragment.imageAdapter.notifyDataSetChanged();
                    folderBrowserFragment.clearSelection();
                    folderBrowserFragment.new CopyToFolderTask(folderBrowserFragment.newName).execute(new String[0]);
                } else if (i5 == 2) {
                    MediaBrowserFragment mediaBrowserFragment = this.videosFragment;
                    mediaBrowserFragment.selectionMode = false;
                    mediaBrowserFragment.folderAdapter.notifyDataSetChanged();
                    mediaBrowserFragment.fileAdapter.notifyDataSetChanged();
                    mediaBrowserFragment.resetSelectionState();
                    mediaBrowserFragment.new PasteTask(mediaBrowserFragment.lastNewName).execute(new String[0]);
                } else if (i5 == 3) {
                    CollectionFragment collectionFragment = this.collectionFragment;
                    collectionFragment.selectionMode = false;
                    collectionFragment.subAdapter.notifyDataSetChanged();
                    collectionFragment.folderAdapter.notifyDataSetChanged();
                    collectionFragment.clearSelection();
                    collectionFragment.new CopyWithRenameTask(collectionFragment.pendingTargetPath).execute(new String[0]);
                }
            }
        } else if (i2 == RESULT_OK) {
            int i6 = this.currentTab;
            if (i6 == 0) {
                GalleryFragment homeFragment22 = this.homeFragment;
                for (int i7 = 0; i7 < homeFragment22.selectedFiles.size(); i7++) {
                    RecycleDatabase recycleDatabase = homeFragment22.folderScanner;
                    String str = homeFragment22.selectedFiles.get(i7).path;
                    recycleDatabase.insertRecycleItem(homeFragment22.selectedFiles.get(i7).type, homeFragment22.selectedFiles.get(i7).id, str);
                }
                homeFragment22.selectedFiles = new ArrayList<>();
                homeFragment22.selectionMode = false;
                homeFragment22.subAdapter.notifyDataSetChanged();
                homeFragment22.folderAdapter.notifyDataSetChanged();
                homeFragment22.deselectAll();
                homeFragment22.loadFolders();
            } else if (i6 == 1) {
                PhotosFragment folderBrowserFragment2 = this.photosFragment;
                for (int i8 = 0; i8 < folderBrowserFragment2.pendingTransfers.size(); i8++) {
                    RecycleDatabase recycleDatabase2 = folderBrowserFragment2.storageHelper;
                    String str2 = folderBrowserFragment2.pendingTransfers.get(i8).path;
                    recycleDatabase2.insertRecycleItem(folderBrowserFragment2.pendingTransfers.get(i8).type, folderBrowserFragment2.pendingTransfers.get(i8).id, str2);
                }
                folderBrowserFragment2.pendingTransfers = new ArrayList<>();
                folderBrowserFragment2.selectionMode = false;
                folderBrowserFragment2.folderAdapter.notifyDataSetChanged();
                folderBrowserFragment2.imageAdapter.notifyDataSetChanged();
                folderBrowserFragment2.clearSelection();
                folderBrowserFragment2.loadMedia();
            } else if (i6 == 2) {
                MediaBrowserFragment mediaBrowserFragment2 = this.videosFragment;
                for (int i9 = 0; i9 < mediaBrowserFragment2.selectedMediaItems.size(); i9++) {
                    RecycleDatabase recycleDatabase3 = mediaBrowserFragment2.dialogHelper;
                    String str3 = mediaBrowserFragment2.selectedMediaItems.get(i9).path;
                    recycleDatabase3.insertRecycleItem(mediaBrowserFragment2.selectedMediaItems.get(i9).type, mediaBrowserFragment2.selectedMediaItems.get(i9).id, str3);
                }
                mediaBrowserFragment2.selectedMediaItems = new ArrayList<>();
                mediaBrowserFragment2.selectionMode = false;
                mediaBrowserFragment2.folderAdapter.notifyDataSetChanged();
                mediaBrowserFragment2.fileAdapter.notifyDataSetChanged();
                mediaBrowserFragment2.resetSelectionState();
                mediaBrowserFragment2.loadFolders();
            } else if (i6 == 3) {
                CollectionFragment collectionFragment2 = this.collectionFragment;
                for (int i10 = 0; i10 < MyApplication.listeners.size(); i10++) {
                    RecycleDatabase recycleDatabase4 = collectionFragment2.mediaHelper;
                    String str4 = MyApplication.listeners.get(i10).path;
                    recycleDatabase4.insertRecycleItem(MyApplication.listeners.get(i10).type, MyApplication.listeners.get(i10).id, str4);
                }
                MyApplication.listeners = new ArrayList<>();
                collectionFragment2.selectionMode = false;
                collectionFragment2.subAdapter.notifyDataSetChanged();
                collectionFragment2.folderAdapter.notifyDataSetChanged();
                ((MainActivity) collectionFragment2.getActivity()).setSelectionMode(false, MyApplication.launchCount != 0, collectionFragment2.folderRecycler.getVisibility() == 8);
                collectionFragment2.clearSelection();
                collectionFragment2.loadFolders();
            }
        }
        // An OK result from request 2 or request 518 (the More dashboard started in onClick)
        // rebuilds a tab from the returned fragmentIndex extra, which defaults to 0. A null intent
        // throws inside the try, and currentTab then keeps its old value. Any index outside 0 to 3
        // returns before commit, so the container is left as it was. onResume, which runs after
        // this, repaints the highlight for the new currentTab.
        if (i2 == RESULT_OK && (i == 2 || i == 518)) {
            try {
                this.currentTab = intent.getIntExtra("fragmentIndex", 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            FragmentTransaction createFragment = AppHelpers.createFragment(supportFragmentManager, supportFragmentManager);
            int i11 = this.currentTab;
            if (i11 == 0) {
                this.homeFragment = new GalleryFragment();
                createFragment.replace(R.id.lv_container, this.homeFragment, "homeFragment");
            } else if (i11 == 1) {
                this.photosFragment = new PhotosFragment();
                createFragment.replace(R.id.lv_container, this.photosFragment, "photosFragment");
            } else if (i11 == 2) {
                this.videosFragment = new MediaBrowserFragment();
                createFragment.replace(R.id.lv_container, this.videosFragment, "videosFragment");
            } else if (i11 == 3) {
                this.collectionFragment = new CollectionFragment();
                createFragment.replace(R.id.lv_container, this.collectionFragment, "collectionFragment");
            } else {
                return;
            }
            createFragment.commit();
        }
    }

    @Override
    public final void onBackPressed() {
        // 8388611 is the start gravity of the drawer.
        if (this.drawerLayout.isDrawerOpen(8388611)) {
            this.drawerLayout.closeDrawer(8388611);
            return;
        }
        // The search row is VISIBLE (0). Setting the text to empty fires the TextWatcher from
        // onCreate, so the current tab's filter is reset to an empty query before the row is
        // hidden. The create-folder button is shown again only when MyApplication.vaultEnabled is
        // true.
        if (this.searchLayout.getVisibility() == 0) {
            this.searchEdit.setText("");
            this.searchLayout.setVisibility(View.GONE);
            this.closeButton.setVisibility(View.GONE);
            this.titleText.setVisibility(View.VISIBLE);
            this.moreButton.setVisibility(View.VISIBLE);
            this.searchButtonLayout.setVisibility(View.VISIBLE);
            if (MyApplication.vaultEnabled) {
                this.createFolderLayout.setVisibility(View.VISIBLE);
            } else {
                this.createFolderLayout.setVisibility(View.GONE);
            }
            try {
                // The string "input_method" is the value of Context.INPUT_METHOD_SERVICE. The null
                // check and the nested try make sure that failing to hide the keyboard never stops
                // the back press.
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService("input_method");
                if (inputMethodManager != null) {
                    try {
                        inputMethodManager.hideSoftInputFromWindow(this.searchEdit.getWindowToken(), 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            return;
        }
        int i = this.currentTab;
        // On the home tab, a back press that the fragment does not use opens the exit dialog.
        // Confirming it sets MyApplication.exitRequested and finishes. Unlike the last branch, it
        // does not cancel WorkManager jobs.
        if (i == 0 && this.homeFragment != null) {
            if (!this.homeFragment.handleBack()) {
                // ExitDialogFragment calls onYes or onNo with its own Dialog, and each path
                // dismisses that dialog itself.
                new ExitDialogFragment(new ExitDialogFragment.ExitListener() {
                    @Override
                    public void onYes(Dialog dialog) {
                        MyApplication.exitRequested = true;
                        dialog.dismiss();
                        MainActivity.this.finish();
                    }

                    @Override
                    public void onNo(Dialog dialog) {
                        dialog.dismiss();
                    }
                }).show(getSupportFragmentManager(), "");
            }
        } else if (i == 1 && this.photosFragment != null) {
            if (this.photosFragment.handleBack()) {
                return;
            }
            // Leaving a non-home tab builds a new GalleryFragment instead of reusing the stored one,
            // so home loads again from scratch.
            this.currentTab = 0;
            resetNavigation();
            this.bottomHomeIcon.setImageResource(R.drawable.ic_main_home_selected);
            this.navHomeIcon.setImageResource(R.drawable.ic_main_home_selected);
            this.bottomHomeText.setTextColor(this.selectedTextColor);
            this.homeFragment = new GalleryFragment();
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            FragmentTransaction createFragment = AppHelpers.createFragment(supportFragmentManager, supportFragmentManager);
            createFragment.replace(R.id.lv_container, this.homeFragment, "homeFragment");
            createFragment.commit();
        } else if (i == 2 && this.videosFragment != null) {
            // The videos fragment uses onBackPressed where the other tabs use handleBack or
            // handleBackPressed. All of them return true when the press was used inside the
            // fragment.
            if (this.videosFragment.onBackPressed()) {
                return;
            }
            this.currentTab = 0;
            resetNavigation();
            this.bottomHomeIcon.setImageResource(R.drawable.ic_main_home_selected);
            this.navHomeIcon.setImageResource(R.drawable.ic_main_home_selected);
            this.bottomHomeText.setTextColor(this.selectedTextColor);
            this.homeFragment = new GalleryFragment();
            FragmentManager supportFragmentManager2 = getSupportFragmentManager();
            FragmentTransaction createFragment2 = AppHelpers.createFragment(supportFragmentManager2, supportFragmentManager2);
            createFragment2.replace(R.id.lv_container, this.homeFragment, "homeFragment");
            createFragment2.commit();
        } else if (i == 3 && this.collectionFragment != null) {
            if (this.collectionFragment.handleBackPressed()) {
                return;
            }
            this.currentTab = 0;
            resetNavigation();
            this.bottomHomeIcon.setImageResource(R.drawable.ic_main_home_selected);
            this.navHomeIcon.setImageResource(R.drawable.ic_main_home_selected);
            this.bottomHomeText.setTextColor(this.selectedTextColor);
            this.homeFragment = new GalleryFragment();
            FragmentManager supportFragmentManager3 = getSupportFragmentManager();
            FragmentTransaction createFragment3 = AppHelpers.createFragment(supportFragmentManager3, supportFragmentManager3);
            createFragment3.replace(R.id.lv_container, this.homeFragment, "homeFragment");
            createFragment3.commit();
        } else {
            new ExitDialogFragment(new ExitDialogFragment.ExitListener() {
                @Override
                public void onYes(Dialog dialog) {
                    // Confirming sets the process-wide exitRequested flag before finishing. A
                    // failure while cancelling the scheduled work is only logged, and the activity
                    // still finishes.
                    MyApplication.exitRequested = true;
                    try {
                        WorkManager.getInstance(MainActivity.this).cancelAllWork();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    dialog.dismiss();
                    MainActivity.this.finish();
                }

                @Override
                public void onNo(Dialog dialog) {
                    dialog.dismiss();
                }
            }).show(getSupportFragmentManager(), "");
        }
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        try {
            int id = view.getId();
            // Only iv_menu fails this test, and it falls through to openDrawer at the end of the
            // try.
            if (id != R.id.iv_menu) {
                if (id == R.id.iv_back || id == R.id.iv_close) {
                    onBackPressed();
                    return;
                }
                // iv_create_folder fails this test and falls through to the RenameDialogFragment
                // block below the inner chain.
                if (id != R.id.iv_create_folder) {
                    if (id == R.id.iv_more) {
                        // The popup is built on a ContextThemeWrapper so that it uses the
                        // AppTheme_PopupMenu style rather than the activity theme. It is anchored
                        // to the more button.
                        ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(this, R.style.AppTheme_PopupMenu);
                        PopupMenu createPopupMenu = new PopupMenu(contextThemeWrapper, this.moreButton);
                        createPopupMenu.getMenuInflater().inflate(R.menu.menu_root_more, createPopupMenu.getMenu());
                        // Force the popup to show the item icons.
                        try {
                            // The loop looks for a declared field named mPopup on the PopupMenu
                            // object and calls setForceShowIcon(true) on that object through
                            // reflection. If no field has that name the loop ends with no effect,
                            // and any reflection failure is only logged.
                            for (Field field : createPopupMenu.getClass().getDeclaredFields()) {
                                if ("mPopup".equals(field.getName())) {
                                    field.setAccessible(true);
                                    Object popup = field.get(createPopupMenu);
                                    Class.forName(popup.getClass().getName()).getMethod("setForceShowIcon", Boolean.TYPE).invoke(popup, Boolean.TRUE);
                                    break;
                                }
                            }
                        } catch (Exception e3) {
                            e3.printStackTrace();
                        }
                        // On API 29 and later the icons are also enabled through setForceShowIcon.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            createPopupMenu.setForceShowIcon(true);
                        }
                        // The vault entry is visible only when MyApplication.vaultEnabled is true.
                        // If the inflated menu has no menu_vault item, findItem returns null, and
                        // the resulting exception is caught and logged.
                        boolean z = MyApplication.vaultEnabled;
                        try {
                            if (!z) {
                                createPopupMenu.getMenu().findItem(R.id.menu_vault).setVisible(false);
                            } else {
                                createPopupMenu.getMenu().findItem(R.id.menu_vault).setVisible(true);
                            }
                        } catch (Exception e4) {
                            e4.printStackTrace();
                        }
                        createPopupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem menuItem) {
                                int id2 = menuItem.getItemId();
                                // Create-folder entry: the dialog's name becomes a folder under
                                // the public Download directory. Only when that folder does not
                                // exist yet is it created and seeded with a placeholder asset: a
                                // video on tab 2, an image elsewhere. The placeholder is then
                                // scanned, its path is toasted and the tab is rebuilt. For an
                                // existing name the dialog is only dismissed.
                                if (id2 == R.id.menu_create_folder) {
                                    new RenameDialogFragment(new RenameDialogFragment.RenameListener() {
                                        @Override
                                        public void onRename(Dialog dialog, String str4) {
                                            // The name is used as entered. For example, "Trips"
                                            // gives the folder Download/Trips under the external
                                            // storage root, because DIRECTORY_DOWNLOADS is
                                            // "Download".
                                            File file2 = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS + "/" + str4);
                                            if (!file2.exists()) {
                                                // mkdirs creates any missing parent directories. The
                                                // following mkdir has nothing left to create once
                                                // mkdirs has succeeded.
                                                file2.mkdirs();
                                                file2.mkdir();
                                                // The videos tab gets zvideo_folder.mp4 from the app
                                                // assets. Any other tab gets znewfolder.png.
                                                if (MainActivity.this.currentTab == 2) {
                                                    AssetManager assets = MainActivity.this.getApplicationContext().getAssets();
                                                    try {
                                                        // Try-with-resources closes both streams even when
                                                        // opening or copying fails. The loop writes each
                                                        // chunk it reads until read returns -1 at the end of
                                                        // the asset.
                                                        try (InputStream inputStream = assets.open("zvideo_folder.mp4");
                                                             OutputStream outputStream = new FileOutputStream(new File(file2, "zvideo_folder.mp4"))) {
                                                            byte[] buffer = new byte[inputStream.available()];
                                                            while (true) {
                                                                int read = inputStream.read(buffer);
                                                                if (read == -1) {
                                                                    break;
                                                                }
                                                                outputStream.write(buffer, 0, read);
                                                            }
                                                        }
                                                    } catch (FileNotFoundException e5) {
                                                        e5.printStackTrace();
                                                    } catch (IOException e6) {
                                                        e6.printStackTrace();
                                                    } finally {
                                                        // The finally block runs whether or not the copy
                                                        // succeeded. The placeholder path is handed to the
                                                        // media scanner, the folder path is shown in a
                                                        // toast, and a new videos fragment replaces the
                                                        // current one.
                                                        MediaScannerConnection.scanFile(MainActivity.this.getApplicationContext(), new String[]{new File(file2, "zvideo_folder.mp4").getAbsolutePath()}, null, new MediaScanListenerOne());
                                                        Toast.makeText(MainActivity.this.getApplicationContext(), file2.getAbsolutePath(), Toast.LENGTH_SHORT).show();
                                                        FragmentManager supportFragmentManager4 = MainActivity.this.getSupportFragmentManager();
                                                        FragmentTransaction createFragment4 = AppHelpers.createFragment(supportFragmentManager4, supportFragmentManager4);
                                                        MainActivity.this.videosFragment = new MediaBrowserFragment();
                                                        createFragment4.replace(R.id.lv_container, MainActivity.this.videosFragment, "videosFragment");
                                                        createFragment4.commit();
                                                    }
                                                } else {
                                                    AssetManager assets = MainActivity.this.getApplicationContext().getAssets();
                                                    try {
                                                        try (InputStream inputStream = assets.open("znewfolder.png");
                                                             OutputStream outputStream = new FileOutputStream(new File(file2, "znewfolder.png"))) {
                                                            byte[] buffer = new byte[inputStream.available()];
                                                            while (true) {
                                                                int read = inputStream.read(buffer);
                                                                if (read == -1) {
                                                                    break;
                                                                }
                                                                outputStream.write(buffer, 0, read);
                                                            }
                                                        }
                                                    } catch (FileNotFoundException e5) {
                                                        e5.printStackTrace();
                                                    } catch (IOException e6) {
                                                        e6.printStackTrace();
                                                    } finally {
                                                        // Same finish as the video case, but with the image
                                                        // placeholder and its own scan listener. The
                                                        // transaction prepared next is not committed here.
                                                        MediaScannerConnection.scanFile(MainActivity.this.getApplicationContext(), new String[]{new File(file2, "znewfolder.png").getAbsolutePath()}, null, new MediaScanListenerTwo());
                                                        Toast.makeText(MainActivity.this.getApplicationContext(), file2.getAbsolutePath(), Toast.LENGTH_SHORT).show();
                                                        FragmentManager supportFragmentManager4 = MainActivity.this.getSupportFragmentManager();
                                                        FragmentTransaction createFragment4 = AppHelpers.createFragment(supportFragmentManager4, supportFragmentManager4);
                                                        // Other tabs are rebuilt by FragmentSwitcher,
                                                        // posted with a 500 ms delay instead of running
                                                        // right away.
                                                        new Handler().postDelayed(new FragmentSwitcher(MainActivity.this, createFragment4), 500L);
                                                    }
                                                }
                                            }
                                            // Dismisses the dialog on both paths: after a new
                                            // folder is created and when the folder already
                                            // existed.
                                            dialog.dismiss();
                                        }
                                    }).show(MainActivity.this.getSupportFragmentManager(), "");
                                    return true;
                                }
                                if (id2 == R.id.menu_vault) {
                                    MainActivity.this.startActivity(new Intent(MainActivity.this.getApplicationContext(), SafeActivity.class));
                                    return true;
                                } else if (id2 == R.id.menu_camera) {
                                    // Every activity that answers the image-capture action is
                                    // queried. The loop keeps the package name of the last match,
                                    // so with several camera apps the last one in the returned
                                    // list is launched through its launch intent. When nothing
                                    // matches, str4 stays empty and nothing starts.
                                    Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                                    List<ResolveInfo> queryIntentActivities = MainActivity.this.getPackageManager().queryIntentActivities(intent, 0);
                                    String str4 = "";
                                    try {
                                        for (ResolveInfo resolveInfo : queryIntentActivities) {
                                            try {
                                                str4 = resolveInfo.activityInfo.packageName;
                                            } catch (Exception e5) {
                                                e5.printStackTrace();
                                            }
                                        }
                                    } catch (Exception e6) {
                                        e6.printStackTrace();
                                    }
                                    if (!str4.equalsIgnoreCase("")) {
                                        Intent launchIntentForPackage = MainActivity.this.getPackageManager().getLaunchIntentForPackage(str4);
                                        MainActivity.this.startActivity(launchIntentForPackage);
                                    }
                                    return true;
                                } else if (id2 != R.id.menu_refresh) {
                                    // menu_select: the current tab is asked to show its selection
                                    // state, and the toolbar then switches to selection mode with
                                    // a false third flag. As a result, setSelectionMode keeps both
                                    // the paste button and the lock button hidden.
                                    if (id2 == R.id.menu_select) {
                                        if (MainActivity.this.currentTab == 0) {
                                            MainActivity.this.homeFragment.handleAction("SelectionVisible");
                                        } else if (MainActivity.this.currentTab == 1) {
                                            MainActivity.this.photosFragment.handleAction("SelectionVisible");
                                        } else if (MainActivity.this.currentTab == 2) {
                                            MainActivity.this.videosFragment.handleAction("SelectionVisible");
                                        } else if (MainActivity.this.currentTab == 3) {
                                            MainActivity.this.collectionFragment.runMenuAction("SelectionVisible");
                                        }
                                        MainActivity.this.setSelectionMode(true, true, false);
                                        return true;
                                    } else if (id2 != R.id.menu_sorting) {
                                        return true;
                                    } else {
                                        // After the sort dialog applies its choice, the current
                                        // tab reloads so the new order shows up. Tab 1 empties and
                                        // replaces resultPaths before loadMedia. Tab 2 resets
                                        // createdPaths and posts a MediaLoadRunnable. Tabs 2 and 3
                                        // do their reload through runOnUiThread.
                                        new SortDialog(new SortDialog.SortListener() {
                                            @Override
                                            public void onSortApplied(Dialog dialog) {
                                                int i5 = MainActivity.this.currentTab;
                                                if (i5 == 0) {
                                                    MainActivity.this.homeFragment.loadFolders();
                                                } else if (i5 == 1) {
                                                    // clear() empties the old list for anything that
                                                    // still holds a reference to it. The new ArrayList
                                                    // then gives the fragment a fresh list for loadMedia
                                                    // to fill.
                                                    MainActivity.this.photosFragment.resultPaths.clear();
                                                    MainActivity.this.photosFragment.resultPaths = new ArrayList<>();
                                                    MainActivity.this.photosFragment.loadMedia();
                                                } else if (i5 == 2) {
                                                    MainActivity.this.runOnUiThread(new Runnable() {
                                                        @Override // java.lang.Runnable
                                                        public void run() {
                                                            MainActivity.this.videosFragment.createdPaths.clear();
                                                            MainActivity.this.videosFragment.createdPaths = new ArrayList<>();
                                                            MainActivity.this.videosFragment.getActivity().runOnUiThread(new MediaLoadRunnable(MainActivity.this.videosFragment));
                                                        }
                                                    });
                                                } else if (i5 == 3) {
                                                    MainActivity.this.runOnUiThread(new Runnable() {
                                                        @Override // java.lang.Runnable
                                                        public void run() {
                                                            MainActivity.this.collectionFragment.loadFolders();
                                                        }
                                                    });
                                                }
                                                dialog.dismiss();
                                            }
                                        }).show(MainActivity.this.getSupportFragmentManager(), "");
                                        return true;
                                    }
                                } else {
                                    // menu_refresh rebuilds the current tab with a brand-new
                                    // fragment instance, dropping any state the old one had
                                    // loaded. For tab 4 it returns without committing the
                                    // transaction.
                                    FragmentManager supportFragmentManager4 = MainActivity.this.getSupportFragmentManager();
                                    FragmentTransaction createFragment2 = AppHelpers.createFragment(supportFragmentManager4, supportFragmentManager4);
                                    if (MainActivity.this.currentTab == 0) {
                                        MainActivity.this.homeFragment = new GalleryFragment();
                                        createFragment2.replace(R.id.lv_container, MainActivity.this.homeFragment, "homeFragment");
                                    } else if (MainActivity.this.currentTab == 1) {
                                        MainActivity.this.photosFragment = new PhotosFragment();
                                        createFragment2.replace(R.id.lv_container, MainActivity.this.photosFragment, "photosFragment");
                                    } else if (MainActivity.this.currentTab == 2) {
                                        MainActivity.this.videosFragment = new MediaBrowserFragment();
                                        createFragment2.replace(R.id.lv_container, MainActivity.this.videosFragment, "videosFragment");
                                    } else if (MainActivity.this.currentTab == 3) {
                                        MainActivity.this.collectionFragment = new CollectionFragment();
                                        createFragment2.replace(R.id.lv_container, MainActivity.this.collectionFragment, "collectionFragment");
                                    } else {
                                        return true;
                                    }
                                    createFragment2.commit();
                                    return true;
                                }
                            }
                        });
                        createPopupMenu.show();
                        return;
                    } else if (id == R.id.iv_search_btn) {
                        this.titleText.setVisibility(View.GONE);
                        this.searchButtonLayout.setVisibility(View.GONE);
                        this.createFolderLayout.setVisibility(View.GONE);
                        this.moreButton.setVisibility(View.GONE);
                        this.searchLayout.setVisibility(View.VISIBLE);
                        this.closeButton.setVisibility(View.VISIBLE);
                        int i5 = this.currentTab;
                        if (i5 == 0) {
                            this.homeFragment.refreshFolderAdapter();
                        } else if (i5 == 1) {
                            this.photosFragment.refreshImages();
                        } else if (i5 == 2) {
                            this.videosFragment.ensureFileAdapter();
                        } else if (i5 == 3) {
                            this.collectionFragment.refreshUi();
                        }
                        this.searchEdit.requestFocus();
                        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService("input_method");
                        if (inputMethodManager != null) {
                            // Flag 2 is InputMethodManager.SHOW_FORCED, so the keyboard opens for
                            // the search field that was just focused.
                            inputMethodManager.toggleSoftInput(2, 0);
                        }
                        return;
                    } else if (id != R.id.iv_paste) {
                        // Home tab click from either the bottom bar or the drawer. The highlight
                        // is reset and moved to home, and the drawer is closed. If home is already
                        // shown, handleBack lets the fragment step back inside itself. Otherwise
                        // the stored homeFragment is reused, or a new one is created when none
                        // exists yet.
                        if (id == R.id.lv_bottom_home || id == R.id.nv_home) {
                            resetNavigation();
                            this.bottomHomeIcon.setImageResource(R.drawable.ic_main_home_selected);
                            this.navHomeIcon.setImageResource(R.drawable.ic_main_home_selected);
                            this.bottomHomeText.setTextColor(this.selectedTextColor);
                            this.drawerLayout.closeDrawer(8388611);
                            // currentTab is updated only after this check, so a repeated tap on
                            // the home tab never rebuilds the fragment.
                            if (this.currentTab == 0) {
                                this.homeFragment.handleBack();
                                return;
                            }
                            this.currentTab = 0;
                            FragmentManager supportFragmentManager4 = getSupportFragmentManager();
                            FragmentTransaction fragmentTransaction = supportFragmentManager4.beginTransaction();
                            GalleryFragment homeFragment22 = this.homeFragment;
                            if (homeFragment22 == null) {
                                this.homeFragment = new GalleryFragment();
                                fragmentTransaction.replace(R.id.lv_container, this.homeFragment, "homeFragment");
                                fragmentTransaction.commit();
                                return;
                            }
                            fragmentTransaction.replace(R.id.lv_container, homeFragment22, "homeFragment");
                            fragmentTransaction.commit();
                            return;
                        } else if (id != R.id.lv_bottom_photos && id != R.id.nv_photo) {
                            if (id != R.id.lv_bottom_videos && id != R.id.nv_video) {
                                // Collection tab click works like the home click. A repeated tap
                                // calls handleBackPressed on the collection fragment, and a first
                                // tap reuses or creates collectionFragment.
                                if (id == R.id.lv_bottom_collection || id == R.id.nv_collection) {
                                    resetNavigation();
                                    this.bottomCollectionIcon.setImageResource(R.drawable.ic_main_collection_selected);
                                    this.navCollectionIcon.setImageResource(R.drawable.ic_main_collection_selected);
                                    this.bottomCollectionText.setTextColor(this.selectedTextColor);
                                    this.drawerLayout.closeDrawer(8388611);
                                    if (this.currentTab == 3) {
                                        this.collectionFragment.handleBackPressed();
                                        return;
                                    }
                                    this.currentTab = 3;
                                    FragmentManager supportFragmentManager5 = getSupportFragmentManager();
                                    FragmentTransaction fragmentTransaction2 = supportFragmentManager5.beginTransaction();
                                    CollectionFragment collectionFragment2 = this.collectionFragment;
                                    if (collectionFragment2 != null) {
                                        fragmentTransaction2.replace(R.id.lv_container, collectionFragment2, "collectionFragment");
                                        fragmentTransaction2.commit();
                                        return;
                                    }
                                    this.collectionFragment = new CollectionFragment();
                                    fragmentTransaction2.replace(R.id.lv_container, this.collectionFragment, "collectionFragment");
                                    fragmentTransaction2.commit();
                                    return;
                                } else if (id == R.id.lv_bottom_lock || id == R.id.lv_bottom_lock1) {
                                    if (this.currentTab == 0) {
                                        this.homeFragment.handleAction("Lock");
                                        return;
                                    }
                                    if (this.currentTab == 1) {
                                        this.photosFragment.handleAction("Lock");
                                        return;
                                    }
                                    if (this.currentTab == 2) {
                                        this.videosFragment.handleAction("Lock");
                                        return;
                                    }
                                    if (this.currentTab == 3) {
                                        this.collectionFragment.runMenuAction("Lock");
                                        return;
                                    }
                                    return;
                                } else if (id == R.id.lv_bottom_rename) {
                                    if (this.currentTab == 0) {
                                        this.homeFragment.handleAction("Rename");
                                        return;
                                    }
                                    if (this.currentTab == 1) {
                                        this.photosFragment.handleAction("Rename");
                                        return;
                                    }
                                    if (this.currentTab == 2) {
                                        this.videosFragment.handleAction("Rename");
                                        return;
                                    }
                                    if (this.currentTab == 3) {
                                        this.collectionFragment.runMenuAction("Rename");
                                        return;
                                    }
                                    return;
                                } else if (id == R.id.lv_bottom_copy) {
                                    if (this.currentTab == 0) {
                                        this.homeFragment.handleAction("Copy");
                                        return;
                                    }
                                    if (this.currentTab == 1) {
                                        this.photosFragment.handleAction("Copy");
                                        return;
                                    }
                                    if (this.currentTab == 2) {
                                        this.videosFragment.handleAction("Copy");
                                        return;
                                    }
                                    if (this.currentTab == 3) {
                                        this.collectionFragment.runMenuAction("Copy");
                                        return;
                                    }
                                    return;
                                } else if (id == R.id.lv_bottom_cut) {
                                    if (this.currentTab == 0) {
                                        this.homeFragment.handleAction("Move");
                                        return;
                                    }
                                    if (this.currentTab == 1) {
                                        this.photosFragment.handleAction("Move");
                                        return;
                                    }
                                    if (this.currentTab == 2) {
                                        this.videosFragment.handleAction("Move");
                                        return;
                                    }
                                    if (this.currentTab == 3) {
                                        this.collectionFragment.runMenuAction("Move");
                                        return;
                                    }
                                    return;
                                } else if (id == R.id.lv_bottom_delete) {
                                    if (this.currentTab == 0) {
                                        this.homeFragment.handleAction("Delete");
                                        return;
                                    }
                                    if (this.currentTab == 1) {
                                        this.photosFragment.handleAction("Delete");
                                        return;
                                    }
                                    if (this.currentTab == 2) {
                                        this.videosFragment.handleAction("Delete");
                                        return;
                                    }
                                    if (this.currentTab == 3) {
                                        this.collectionFragment.runMenuAction("Delete");
                                        return;
                                    }
                                    return;
                                } else if (id == R.id.lv_bottom_share) {
                                    if (this.currentTab == 0) {
                                        this.homeFragment.handleAction("Share");
                                        return;
                                    }
                                    if (this.currentTab == 1) {
                                        this.photosFragment.handleAction("Share");
                                        return;
                                    }
                                    if (this.currentTab == 2) {
                                        this.videosFragment.handleAction("Share");
                                        return;
                                    }
                                    if (this.currentTab == 3) {
                                        this.collectionFragment.runMenuAction("Share");
                                        return;
                                    }
                                    return;
                                } else if (id == R.id.lv_bottom_info) {
                                    if (this.currentTab == 0) {
                                        this.homeFragment.handleAction("Info");
                                        return;
                                    }
                                    if (this.currentTab == 1) {
                                        this.photosFragment.handleAction("Info");
                                        return;
                                    }
                                    if (this.currentTab == 2) {
                                        this.videosFragment.handleAction("Info");
                                        return;
                                    }
                                    if (this.currentTab == 3) {
                                        this.collectionFragment.runMenuAction("Info");
                                        return;
                                    }
                                    return;
                                } else if (id == R.id.iv_selectall) {
                                    if (this.selectionMode) {
                                        if (this.currentTab == 0) {
                                            this.homeFragment.handleAction("ClearAll");
                                        }
                                        if (this.currentTab == 1) {
                                            this.photosFragment.handleAction("ClearAll");
                                        }
                                        if (this.currentTab == 2) {
                                            this.videosFragment.handleAction("ClearAll");
                                        }
                                        if (this.currentTab != 3) {
                                            return;
                                        }
                                        this.collectionFragment.runMenuAction("ClearAll");
                                        return;
                                    } else {
                                        if (this.currentTab == 0) {
                                            this.homeFragment.handleAction("SelectAll");
                                        }
                                        if (this.currentTab == 1) {
                                            this.photosFragment.handleAction("SelectAll");
                                        }
                                        if (this.currentTab == 2) {
                                            this.videosFragment.handleAction("SelectAll");
                                        }
                                        if (this.currentTab != 3) {
                                            return;
                                        }
                                        this.collectionFragment.runMenuAction("SelectAll");
                                        return;
                                    }
                                } else if (id == R.id.nv_moreapp) {
                                    this.drawerLayout.closeDrawer(8388611);
                                    if (AdManager.isConnected(this)) {
                                        startActivity(new Intent(getApplicationContext(), AdsActivity.class));
                                        return;
                                    }
                                    Toast.makeText(this, "Please check your internet connection.", Toast.LENGTH_SHORT).show();
                                    return;
                                } else if (id == R.id.nv_privacy_policy) {
                                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://policy.example/gallery.html")));
                                    this.drawerLayout.closeDrawer(8388611);
                                    return;
                                } else if (id == R.id.nv_rateus) {
                                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=com.allafen.gallery")));
                                    this.drawerLayout.closeDrawer(8388611);
                                    return;
                                } else if (id == R.id.nv_more_explore || id == R.id.lv_bottom_more) {
                                    resetNavigation();
                                    this.navMoreIcon.setImageResource(R.drawable.ic_main_more_selected);
                                    this.bottomMoreIcon.setImageResource(R.drawable.ic_main_more_selected);
                                    this.bottomMoreText.setTextColor(this.selectedTextColor);
                                    this.drawerLayout.closeDrawer(8388611);
                                    startActivityForResult(new Intent(getApplicationContext(), MoreDeshbordActivity.class), 518);
                                    return;
                                } else if (id != R.id.rl_ads) {
                                    return;
                                } else {
                                    if (AdManager.isConnected(this)) {
                                        startActivity(new Intent(getApplicationContext(), AdsActivity.class));
                                        return;
                                    }
                                    Toast.makeText(this, "Please check your internet connection.", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            }
                            // Reached only for the two video tab ids. A repeated tap calls
                            // onBackPressed on the videos fragment. A first tap sets currentTab to
                            // 2 and reuses or creates videosFragment.
                            resetNavigation();
                            this.bottomVideosIcon.setImageResource(R.drawable.ic_main_video_selected);
                            this.navVideoIcon.setImageResource(R.drawable.ic_main_video_selected);
                            this.bottomVideosText.setTextColor(this.selectedTextColor);
                            this.drawerLayout.closeDrawer(8388611);
                            if (this.currentTab == 2) {
                                this.videosFragment.onBackPressed();
                                return;
                            }
                            this.currentTab = 2;
                            FragmentManager supportFragmentManager6 = getSupportFragmentManager();
                            FragmentTransaction fragmentTransaction3 = supportFragmentManager6.beginTransaction();
                            MediaBrowserFragment mediaBrowserFragment = this.videosFragment;
                            if (mediaBrowserFragment != null) {
                                fragmentTransaction3.replace(R.id.lv_container, mediaBrowserFragment, "videosFragment");
                                fragmentTransaction3.commit();
                                return;
                            }
                            this.videosFragment = new MediaBrowserFragment();
                            fragmentTransaction3.replace(R.id.lv_container, this.videosFragment, "videosFragment");
                            fragmentTransaction3.commit();
                            return;
                        } else {
                            // Reached only for the two photo tab ids. It mirrors the video branch:
                            // a repeated tap calls handleBack, and a first tap sets currentTab to
                            // 1 and reuses or creates photosFragment.
                            resetNavigation();
                            this.bottomPhotosIcon.setImageResource(R.drawable.ic_main_photo_selected);
                            this.navPhotoIcon.setImageResource(R.drawable.ic_main_photo_selected);
                            this.bottomPhotosText.setTextColor(this.selectedTextColor);
                            this.drawerLayout.closeDrawer(8388611);
                            if (this.currentTab == 1) {
                                this.photosFragment.handleBack();
                                return;
                            }
                            this.currentTab = 1;
                            FragmentManager supportFragmentManager7 = getSupportFragmentManager();
                            FragmentTransaction fragmentTransaction4 = supportFragmentManager7.beginTransaction();
                            PhotosFragment folderBrowserFragment2 = this.photosFragment;
                            if (folderBrowserFragment2 != null) {
                                fragmentTransaction4.replace(R.id.lv_container, folderBrowserFragment2, "photosFragment");
                                fragmentTransaction4.commit();
                                return;
                            }
                            this.photosFragment = new PhotosFragment();
                            fragmentTransaction4.replace(R.id.lv_container, this.photosFragment, "photosFragment");
                            fragmentTransaction4.commit();
                            return;
                        }
                    } else if (this.currentTab == 0) {
                        this.homeFragment.handleAction("Paste");
                        return;
                    } else if (this.currentTab == 1) {
                        this.photosFragment.handleAction("Paste");
                        return;
                    } else if (this.currentTab == 2) {
                        this.videosFragment.handleAction("Paste");
                        return;
                    } else if (this.currentTab != 3) {
                        return;
                    } else {
                        this.collectionFragment.runMenuAction("Paste");
                        return;
                    }
                }
                // Create-folder button: on confirm, the fixed directory
                // Android/Media/com.allafen.gallery1/.Media under the external storage root is
                // created if it is missing, and a placeholder is put into it. If the directory
                // already exists, the dialog is only dismissed.
                new RenameDialogFragment(new RenameDialogFragment.RenameListener() {
                    @Override
                    public void onRename(Dialog dialog, String str) {
                        File file3 = new File(Environment.getExternalStorageDirectory(), "Android/Media/com.allafen.gallery1/.Media");
                        if (!file3.exists()) {
                            file3.mkdirs();
                            file3.mkdir();
                            // Before the file is copied, a MediaStore Files row is inserted with
                            // its _data column set to the placeholder image path. On API 30 and
                            // later the returned uri, in a one-element list, is passed to
                            // SystemApiHelper.requestMediaWrite.
                            ContentValues contentValues = new ContentValues();
                            contentValues.put("_data", new File(file3, "znewfolder.png").getAbsolutePath());
                            Uri insert = MainActivity.this.getContentResolver().insert(MediaStore.Files.getContentUri("external"), contentValues);
                            ArrayList arrayList = new ArrayList<>();
                            arrayList.add(insert);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                SystemApiHelper.requestMediaWrite(MainActivity.this.getContentResolver(), arrayList);
                            }
                            int tab = MainActivity.this.currentTab;
                            AssetManager assets = MainActivity.this.getApplicationContext().getAssets();
                            // Tab 2 gets the video placeholder and a new videos fragment. The
                            // other tabs get the image placeholder and a rebuild.
                            if (tab == 2) {
                                try {
                                    try (InputStream inputStream = assets.open("zvideo_folder.mp4");
                                         OutputStream outputStream = new FileOutputStream(new File(file3, "zvideo_folder.mp4"))) {
                                        byte[] buffer = new byte[inputStream.available()];
                                        while (true) {
                                            int read = inputStream.read(buffer);
                                            if (read == -1) {
                                                break;
                                            }
                                            outputStream.write(buffer, 0, read);
                                        }
                                    }
                                } catch (FileNotFoundException e5) {
                                    e5.printStackTrace();
                                } catch (IOException e6) {
                                    e6.printStackTrace();
                                } finally {
                                    // This runs in finally, so the scan, the path toast and the
                                    // new videos fragment happen even when the asset copy failed.
                                    MediaScannerConnection.scanFile(MainActivity.this.getApplicationContext(), new String[]{new File(file3, "zvideo_folder.mp4").getAbsolutePath()}, null, new MediaScanListenerThree());
                                    Toast.makeText(MainActivity.this.getApplicationContext(), file3.getAbsolutePath(), Toast.LENGTH_SHORT).show();
                                    FragmentManager supportFragmentManager = MainActivity.this.getSupportFragmentManager();
                                    FragmentTransaction createFragment = AppHelpers.createFragment(supportFragmentManager, supportFragmentManager);
                                    MainActivity.this.videosFragment = new MediaBrowserFragment();
                                    createFragment.replace(R.id.lv_container, MainActivity.this.videosFragment, "videosFragment");
                                    createFragment.commit();
                                }
                            } else {
                                try {
                                    try (InputStream inputStream = assets.open("znewfolder.png");
                                         OutputStream outputStream = new FileOutputStream(new File(file3, "znewfolder.png"))) {
                                        byte[] buffer = new byte[inputStream.available()];
                                        while (true) {
                                            int read = inputStream.read(buffer);
                                            if (read == -1) {
                                                break;
                                            }
                                            outputStream.write(buffer, 0, read);
                                        }
                                    }
                                } catch (FileNotFoundException e5) {
                                    e5.printStackTrace();
                                } catch (IOException e6) {
                                    e6.printStackTrace();
                                } finally {
                                    MediaScannerConnection.scanFile(MainActivity.this.getApplicationContext(), new String[]{new File(file3, "znewfolder.png").getAbsolutePath()}, null, new MediaScanListenerFour());
                                    Toast.makeText(MainActivity.this.getApplicationContext(), file3.getAbsolutePath(), Toast.LENGTH_SHORT).show();
                                    FragmentManager supportFragmentManager = MainActivity.this.getSupportFragmentManager();
                                    FragmentTransaction createFragment = AppHelpers.createFragment(supportFragmentManager, supportFragmentManager);
                                    // Rebuilds tabs 0, 1 and 3 only. Tab 2 took the branch above,
                                    // and for tab 4 the transaction is left uncommitted.
                                    int i2 = MainActivity.this.currentTab;
                                    if (i2 == 0) {
                                        MainActivity.this.homeFragment = new GalleryFragment();
                                        createFragment.replace(R.id.lv_container, MainActivity.this.homeFragment, "homeFragment");
                                        createFragment.commit();
                                    } else if (i2 == 1) {
                                        MainActivity.this.photosFragment = new PhotosFragment();
                                        createFragment.replace(R.id.lv_container, MainActivity.this.photosFragment, "photosFragment");
                                        createFragment.commit();
                                    } else if (i2 == 3) {
                                        MainActivity.this.collectionFragment = new CollectionFragment();
                                        createFragment.replace(R.id.lv_container, MainActivity.this.collectionFragment, "collectionFragment");
                                        createFragment.commit();
                                    }
                                }
                            }
                        } else {
                            dialog.dismiss();
                        }
                    }
                }).show(getSupportFragmentManager(), "");
                return;
            }
            // Only iv_menu reaches this line. It opens the drawer from the start edge.
            this.drawerLayout.openDrawer(8388611);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(bundle);
        setContentView(R.layout.activity_main);
        this.bottomHomeLayout = (LinearLayout) findViewById(R.id.lv_bottom_home);
        this.bottomPhotosLayout = (LinearLayout) findViewById(R.id.lv_bottom_photos);
        this.bottomVideosLayout = (LinearLayout) findViewById(R.id.lv_bottom_videos);
        this.bottomCollectionLayout = (LinearLayout) findViewById(R.id.lv_bottom_collection);
        this.bottomMoreLayout = (LinearLayout) findViewById(R.id.lv_bottom_more);
        this.bottomHomeIcon = (ImageView) findViewById(R.id.iv_bottom_home);
        this.bottomPhotosIcon = (ImageView) findViewById(R.id.iv_bottom_photos);
        this.bottomVideosIcon = (ImageView) findViewById(R.id.iv_bottom_videos);
        this.bottomCollectionIcon = (ImageView) findViewById(R.id.iv_bottom_collection);
        this.bottomMoreIcon = (ImageView) findViewById(R.id.iv_bottom_more);
        this.bottomHomeText = (TextView) findViewById(R.id.tv_bottom_home);
        this.bottomPhotosText = (TextView) findViewById(R.id.tv_bottom_photos);
        this.bottomVideosText = (TextView) findViewById(R.id.tv_bottom_videos);
        this.bottomCollectionText = (TextView) findViewById(R.id.tv_bottom_collection);
        this.bottomMoreText = (TextView) findViewById(R.id.tv_bottom_more);
        this.menuButton = (ImageView) findViewById(R.id.iv_menu);
        this.backButton = (ImageView) findViewById(R.id.iv_back);
        this.selectAllButton = (ImageView) findViewById(R.id.iv_selectall);
        this.titleText = (TextView) findViewById(R.id.tv_title);
        this.selectionText = (TextView) findViewById(R.id.tv_selection);
        this.searchButtonLayout = (RelativeLayout) findViewById(R.id.iv_search_btn);
        this.createFolderLayout = (RelativeLayout) findViewById(R.id.iv_create_folder);
        this.moreButton = (ImageView) findViewById(R.id.iv_more);
        this.closeButton = (ImageView) findViewById(R.id.iv_close);
        this.pasteButton = (ImageView) findViewById(R.id.iv_paste);
        this.rootMenuLayout = (LinearLayout) findViewById(R.id.lv_root_menu);
        this.selectionMenuLayout = (LinearLayout) findViewById(R.id.lv_selection_menu);
        this.lockButton = (ImageView) findViewById(R.id.lv_bottom_lock);
        this.lockButton1 = (LinearLayout) findViewById(R.id.lv_bottom_lock1);
        this.renameButton = (LinearLayout) findViewById(R.id.lv_bottom_rename);
        this.copyButton = (LinearLayout) findViewById(R.id.lv_bottom_copy);
        this.cutButton = (LinearLayout) findViewById(R.id.lv_bottom_cut);
        this.deleteButton = (LinearLayout) findViewById(R.id.lv_bottom_delete);
        this.shareButton = (LinearLayout) findViewById(R.id.lv_bottom_share);
        this.infoButton = (LinearLayout) findViewById(R.id.lv_bottom_info);
        this.searchLayout = (RelativeLayout) findViewById(R.id.rv_search);
        this.searchEdit = (EditText) findViewById(R.id.ed_search);
        this.navHomeLayout = (LinearLayout) findViewById(R.id.nv_home);
        this.navPhotoLayout = (LinearLayout) findViewById(R.id.nv_photo);
        this.navVideoLayout = (LinearLayout) findViewById(R.id.nv_video);
        this.navCollectionLayout = (LinearLayout) findViewById(R.id.nv_collection);
        this.navMoreLayout = (LinearLayout) findViewById(R.id.nv_more_explore);
        this.navPrivacyLayout = (LinearLayout) findViewById(R.id.nv_privacy_policy);
        this.navRateLayout = (LinearLayout) findViewById(R.id.nv_rateus);
        this.navMoreAppLayout = (LinearLayout) findViewById(R.id.nv_moreapp);
        this.navHomeIcon = (ImageView) findViewById(R.id.nv_ic_home);
        this.navPhotoIcon = (ImageView) findViewById(R.id.nv_ic_photo);
        this.navVideoIcon = (ImageView) findViewById(R.id.nv_ic_video);
        this.navCollectionIcon = (ImageView) findViewById(R.id.nv_ic_collection);
        this.navMoreIcon = (ImageView) findViewById(R.id.nv_ic_more_explore);
        this.navPrivacyIcon = (ImageView) findViewById(R.id.nv_ic_privacy_policy);
        this.navRateIcon = (ImageView) findViewById(R.id.nv_ic_rateus);
        this.adsLayout = (RelativeLayout) findViewById(R.id.rl_ads);
        this.drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        this.versionText = (TextView) findViewById(R.id.tv_version_code);
        this.scrollLayout = (VerticalScrollLayout) findViewById(R.id.scroll_layout);
        this.scrollTint = (ImageView) findViewById(R.id.scroll_layout_tint);
        this.selectedTextColor = getResources().getColor(R.color.text_root_color);
        this.unselectedTextColor = getResources().getColor(R.color.text_root_uncolor);
        // With access already granted, the home fragment is shown and the media scan starts at
        // once. Otherwise the container stays empty until onRequestPermissionsResult sees a grant
        // and does both.
        if (hasStoragePermissions()) {
            this.homeFragment = new GalleryFragment();
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            FragmentTransaction createFragment = AppHelpers.createFragment(supportFragmentManager, supportFragmentManager);
            createFragment.replace(R.id.lv_container, this.homeFragment, "homeFragment");
            createFragment.commit();
            syncMediaTable();
        }
        // Each keystroke in the search field goes to the current tab's filter. On home, subAdapter
        // is filtered while folderList is VISIBLE (0), and folderAdapter otherwise. Exceptions are
        // logged so that typing never crashes the screen.
        this.searchEdit.addTextChangedListener(new TextWatcher() {
            @Override // android.text.TextWatcher
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override // android.text.TextWatcher
            public void afterTextChanged(Editable editable) {
            }

            @Override // android.text.TextWatcher
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                try {
                    if (MainActivity.this.currentTab == 0) {
                        GalleryFragment homeFragment2 = MainActivity.this.homeFragment;
                        try {
                            if (homeFragment2.folderList.getVisibility() == 0) {
                                homeFragment2.subAdapter.filter(charSequence.toString());
                            } else {
                                homeFragment2.folderAdapter.filter(charSequence.toString());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (MainActivity.this.currentTab == 1) {
                        MainActivity.this.photosFragment.filterImages(charSequence);
                    } else if (MainActivity.this.currentTab == 2) {
                        MainActivity.this.videosFragment.filterByName(charSequence);
                    } else if (MainActivity.this.currentTab == 3) {
                        MainActivity.this.collectionFragment.filterFolders(charSequence);
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        });
        // Every view that onClick handles has to be registered here; an unregistered id is never
        // dispatched. The thing-detection button is registered separately further down.
        this.bottomHomeLayout.setOnClickListener(this);
        this.bottomPhotosLayout.setOnClickListener(this);
        this.bottomVideosLayout.setOnClickListener(this);
        this.bottomCollectionLayout.setOnClickListener(this);
        this.bottomMoreLayout.setOnClickListener(this);
        this.closeButton.setOnClickListener(this);
        this.pasteButton.setOnClickListener(this);
        this.rootMenuLayout.setOnClickListener(this);
        this.selectionMenuLayout.setOnClickListener(this);
        this.moreButton.setOnClickListener(this);
        this.menuButton.setOnClickListener(this);
        this.backButton.setOnClickListener(this);
        this.selectAllButton.setOnClickListener(this);
        this.lockButton.setOnClickListener(this);
        this.lockButton1.setOnClickListener(this);
        this.renameButton.setOnClickListener(this);
        this.copyButton.setOnClickListener(this);
        this.cutButton.setOnClickListener(this);
        this.deleteButton.setOnClickListener(this);
        this.shareButton.setOnClickListener(this);
        this.infoButton.setOnClickListener(this);
        this.navHomeLayout.setOnClickListener(this);
        this.navPhotoLayout.setOnClickListener(this);
        this.navVideoLayout.setOnClickListener(this);
        this.navCollectionLayout.setOnClickListener(this);
        this.navMoreLayout.setOnClickListener(this);
        this.navPrivacyLayout.setOnClickListener(this);
        this.navRateLayout.setOnClickListener(this);
        this.navMoreAppLayout.setOnClickListener(this);
        this.adsLayout.setOnClickListener(this);
        this.searchButtonLayout.setOnClickListener(this);
        this.createFolderLayout.setOnClickListener(this);
        // Starts with the home tab highlighted in both the bottom bar and the drawer, matching the
        // initial currentTab of 0.
        resetNavigation();
        this.bottomHomeIcon.setImageResource(R.drawable.ic_main_home_selected);
        this.navHomeIcon.setImageResource(R.drawable.ic_main_home_selected);
        this.bottomHomeText.setTextColor(this.selectedTextColor);
        try {
            this.versionText.setText("Version 1.0.32");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The app feed is fetched only when MyApplication.settingsHolder is still null, so it is
        // fetched once per process. A response stores its body and shows the feed. An exception
        // while building the feed hides it again. A network failure is only printed, and the feed
        // stays hidden.
        if (MyApplication.settingsHolder == null) {
            ((AppsApi) RetrofitClient.getClient().create(AppsApi.class)).fetchApps("com.allafen.gallery").enqueue(new Callback<AppsResponse>() {
                @Override
                public void onResponse(Call<AppsResponse> call, Response<AppsResponse> response) {
                    try {
                        MyApplication.settingsHolder = response.body();
                        MainActivity.this.scrollLayout.setVisibility(View.VISIBLE);
                        MainActivity.this.scrollTint.setVisibility(View.VISIBLE);
                        ItemAdapter itemAdapter = new ItemAdapter();
                        MainActivity.this.scrollLayout.setAdapter(itemAdapter);
                        MainActivity.this.scrollLayout.stopFlipping();
                        itemAdapter.notifyDataSetChanged();
                    } catch (Exception e2) {
                        MainActivity.this.scrollLayout.setVisibility(View.GONE);
                        MainActivity.this.scrollTint.setVisibility(View.GONE);
                        e2.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<AppsResponse> call, Throwable th) {
                    System.out.println(" ====>>>>> " + th.getMessage());
                }
            });
        }
        // When a cached feed exists it is attached and shown at once. Otherwise the flipper stays
        // hidden until the request above answers.
        if (MyApplication.settingsHolder != null) {
            ItemAdapter itemAdapter = new ItemAdapter();
            this.scrollLayout.setAdapter(itemAdapter);
            this.scrollLayout.stopFlipping();
            this.scrollLayout.setVisibility(View.VISIBLE);
            this.scrollTint.setVisibility(View.VISIBLE);
        } else {
            this.scrollLayout.setVisibility(View.GONE);
            this.scrollTint.setVisibility(View.GONE);
        }
        // The feed starts flipping 3 s after onDrawerOpened and stops in onDrawerClosed. onPause
        // also stops it.
        this.drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerOpened(View drawerView) {
                new Handler().postDelayed(new FlipperStarter(MainActivity.this), 3000L);
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                try {
                    MainActivity.this.scrollLayout.stopFlipping();
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
            }
        });
        // The update info is fetched when no model exists yet or its status is -1; otherwise the
        // cached model goes straight to checkForUpdate. The JSON fields are read with get, so a
        // missing field throws JSONException. Status and Version_Code are cast to Integer, so any
        // other JSON type throws ClassCastException. Either error, or a null body, lands in the
        // outer catch, and the model is then not built and checkForUpdate is skipped.
        if (MyApplication.updateModel == null || MyApplication.updateModel.getStatus() == -1) {
            ((AppsApi) RetrofitClient.getClient().create(AppsApi.class)).fetchUpdate("com.allafen.gallery").enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        JSONObject jSONObject = new JSONObject(response.body().string());
                        String valueOf = String.valueOf(jSONObject.get("Message"));
                        String valueOf2 = String.valueOf(jSONObject.get("New_App_Url"));
                        String valueOf3 = String.valueOf(jSONObject.get("New_App_Logo"));
                        String valueOf4 = String.valueOf(jSONObject.get("New_App_Title"));
                        int intValue = ((Integer) jSONObject.get("Status")).intValue();
                        int versionCode = ((Integer) jSONObject.get("Version_Code")).intValue();
                        try {
                            // The one Ads_Count value is copied into the root, photo, video and
                            // collection counters. A missing Ads_Count is caught here, so the rest
                            // of the response is still used.
                            MyApplication.rootTotalCount = ((Integer) jSONObject.get("Ads_Count")).intValue();
                            MyApplication.photoTotalCount = ((Integer) jSONObject.get("Ads_Count")).intValue();
                            MyApplication.videoTotalCount = ((Integer) jSONObject.get("Ads_Count")).intValue();
                            MyApplication.collectionTotalCount = ((Integer) jSONObject.get("Ads_Count")).intValue();
                            System.out.println("MyApplication.srootTotleCount =====>>>>> " + MyApplication.rootTotalCount);
                            System.out.println("MyApplication.srootTotleCount_Photo =====>>>>> " + MyApplication.photoTotalCount);
                            System.out.println("MyApplication.srootTotleCount_Video =====>>>>> " + MyApplication.videoTotalCount);
                            System.out.println("MyApplication.srootTotleCount_Collection =====>>>>> " + MyApplication.collectionTotalCount);
                        } catch (JSONException e2) {
                            e2.printStackTrace();
                        }
                        // Vault features are enabled only below API 30 (R), the same rule onCreate
                        // applies at its end. showScrollLayout reads this flag right after.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            MyApplication.vaultEnabled = false;
                        } else {
                            MyApplication.vaultEnabled = true;
                        }
                        MainActivity.this.showScrollLayout();
                        // The model is built from the message, status, new app URL and version
                        // code. The logo and title are set afterwards, each in its own try, so a
                        // failure on either leaves the model in place.
                        MyApplication.updateModel = new UpdateModel(valueOf, intValue, valueOf2, versionCode);
                        try {
                            MyApplication.updateModel.setNew_app_logo(valueOf3);
                        } catch (Exception e3) {
                            e3.printStackTrace();
                        }
                        try {
                            MyApplication.updateModel.setNew_app_title(valueOf4);
                        } catch (Exception e4) {
                            e4.printStackTrace();
                        }
                        MainActivity.this.checkForUpdate();
                    } catch (Exception e5) {
                        e5.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable th) {
                    System.out.println(" ====>>>>> " + th.getMessage());
                }
            });
        } else {
            checkForUpdate();
        }
        // Preloads an interstitial ad so that AdManager.interstitialAd may be ready when the
        // thing-detection button is tapped.
        AdManager.loadInterstitialAd(this);
        findViewById(R.id.lv_bottom_things).setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                // The detection model file detect.tflite in MyApplication.publicDir decides the
                // path. If it exists and an interstitial is loaded, the ad is shown with an
                // InterstitialAdCallback. If no ad is loaded, another is requested and
                // ThingsActivity1 starts directly.
                if (new File(MyApplication.publicDir, "/detect.tflite").exists()) {
                    InterstitialAd interstitialAd = AdManager.interstitialAd;
                    if (interstitialAd != null) {
                        interstitialAd.setFullScreenContentCallback(new InterstitialAdCallback(MainActivity.this, MainActivity.this));
                        interstitialAd.show(MainActivity.this);
                        return;
                    }
                    AdManager.loadInterstitialAd(MainActivity.this);
                    MainActivity.this.startActivity(new Intent(MainActivity.this.getApplicationContext(), ThingsActivity1.class));
                } else if (AdManager.isConnected(MainActivity.this)) {
                    ProgressDialog progressDialog = new ProgressDialog(MainActivity.this);
                    progressDialog.setTitle("Please Wait ");
                    progressDialog.setMessage("Download Object Detection Contents.");
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                    String url = MyApplication.serverUrl + "detect.tflite";
                    String publicDir = MyApplication.publicDir;
                    FileDownloader.DownloadRequest downloadRequest = new FileDownloader.DownloadRequest(url, publicDir, "detect.tflite");
                    downloadRequest.tag = "downloadTest";
                    // The download request carries the tag "downloadTest" and is allowed 3 retries
                    // by FileDownloader.
                    downloadRequest.retries = 3;
                    FileDownloader fileDownloader = new FileDownloader(downloadRequest);
                    fileDownloader.progressListener = new ProgressDialogUpdater(progressDialog);
                    fileDownloader.download(new FaceModelDownloadTask(MainActivity.this, progressDialog));
                } else {
                    Toast.makeText(MainActivity.this, "Please check your internet connection.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        showScrollLayout();
        // Vault features, including the create-folder button and the feed visibility in
        // showScrollLayout, are enabled only below API 30. This runs on every onCreate, whether or
        // not the update request succeeds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            MyApplication.vaultEnabled = false;
        } else {
            MyApplication.vaultEnabled = true;
        }
    }

    @Override
    public final void onRequestPermissionsResult(int i, String[] strArr, int[] iArr) {
        super.onRequestPermissionsResult(i, strArr, iArr);
        if (i != 564) {
            return;
        }
        try {
            // Storage access counts as denied only when both results are non-zero, so one grant is
            // enough, the same rule as hasStoragePermissions. An empty result array, as on a
            // cancelled request, throws here and the catch below leaves the screen unchanged. With
            // a single result, as from the one-permission request in onActivityResult, all-files
            // access takes the place of the second result.
            if (iArr[0] != 0 && (iArr.length > 1 ? iArr[1] != 0 : Build.VERSION.SDK_INT < Build.VERSION_CODES.R || !Environment.isExternalStorageManager())) {
                this.rootMenuLayout.setVisibility(View.GONE);
                this.moreButton.setVisibility(View.GONE);
                this.searchButtonLayout.setVisibility(View.GONE);
                this.createFolderLayout.setVisibility(View.GONE);
                this.menuButton.setVisibility(View.GONE);
                return;
            }
            // The grant path repeats the onCreate start-up: a new home fragment replaces the
            // container, and syncMediaTable runs once the toolbar is visible again.
            this.homeFragment = new GalleryFragment();
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.lv_container, this.homeFragment, "homeFragment");
            fragmentTransaction.commit();
            this.rootMenuLayout.setVisibility(View.VISIBLE);
            this.moreButton.setVisibility(View.VISIBLE);
            this.searchButtonLayout.setVisibility(View.VISIBLE);
            if (MyApplication.vaultEnabled) {
                this.createFolderLayout.setVisibility(View.VISIBLE);
            } else {
                this.createFolderLayout.setVisibility(View.GONE);
            }
            this.menuButton.setVisibility(View.VISIBLE);
            syncMediaTable();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Prepares the media index. It makes sure the public directory exists, gets or creates the
     * shared MediaCache, rebuilds the scan parameters from preferences and starts a new ScanTask
     * unless an identical one is already running. Last, it seeds the MediaTable in ObjectDatabase
     * with image ids when the table looks empty.
     */
    public final void syncMediaTable() {
        File file = new File(MyApplication.publicDir);
        if (!file.exists()) {
            file.mkdirs();
            file.mkdir();
        }
        MyApplication application = MyApplication.instance;
        MediaCache cacheInstance;
        // The cache is created lazily under a lock on MediaCache.class, so concurrent callers end
        // up sharing one instance.
        synchronized (MediaCache.class) {
            if (MediaCache.instance == null) {
                MediaCache.instance = new MediaCache(application);
            }
            cacheInstance = MediaCache.instance;
        }
        this.mediaCache = cacheInstance;
        Calendar calendar = Calendar.getInstance();
        Calendar calendar2 = Calendar.getInstance();
        SharedPreferences sharedPreferences = getSharedPreferences("MainActivity", Context.MODE_PRIVATE);
        // Calendar field 2 is MONTH, so the default start is six months before now and the default
        // end is now. Both are replaced by the stored "start date" and "end date" values when
        // those exist.
        calendar.add(2, -6);
        calendar.setTimeInMillis(sharedPreferences.getLong("start date", calendar.getTimeInMillis()));
        calendar2.setTimeInMillis(sharedPreferences.getLong("end date", calendar2.getTimeInMillis()));
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.serializeNulls();
        Gson create = gsonBuilder.create();
        // The folder list is stored as JSON under "selected folders" and parsed back into a list
        // of strings with the StringListToken type. With nothing stored, it falls back to a
        // default list of three folder names.
        List folders = (List) create.fromJson(sharedPreferences.getString("selected folders", create.toJson(new ArrayList<>(Arrays.asList(new String[]{"Camera", "Pictures", "Snapchat"})))), new StringListToken().getType());
        Uri parse = Uri.parse("");
        MediaCache cache = this.mediaCache;
        long startTime = calendar.getTimeInMillis();
        long endTime = calendar2.getTimeInMillis();
        MediaCache.ScanTask scanTask = cache.scanTask;
        // A running scan with the same parameters is left alone.
        boolean sameScan = false;
        if (scanTask != null) {
            // A running scan counts as the same only when the start time, end time, uri string
            // form and folder list all match. List.equals depends on order, so the same folders in
            // a different order cancel the old scan and start a new one.
            if (scanTask.startTime == startTime && scanTask.endTime == endTime && scanTask.uri.toString().equals(parse.toString()) && cache.scanTask.folders.equals(folders)) {
                sameScan = true;
            } else {
                // cancel(false) asks the old task to stop without interrupting its thread.
                cache.scanTask.cancel(false);
            }
        }
        if (!sameScan) {
            // The cache is reset before a new scan: no folder data, progress 0 and loaded false,
            // until the new task fills them in.
            cache.folderData.setValue(null);
            cache.progressData.setValue(0);
            cache.loaded = false;
            // Access is checked again here. On API 30 and later only all-files access counts;
            // below it, either permission counts. When access is missing, no task starts and
            // cache.scanTask keeps whatever task it held before.
            boolean denied = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? !Environment.isExternalStorageManager() : ContextCompat.checkSelfPermission(cache.context, "android.permission.WRITE_EXTERNAL_STORAGE") != 0 && ContextCompat.checkSelfPermission(cache.context, "android.permission.ACCESS_FINE_LOCATION") != 0;
            if (!denied) {
                (cache.scanTask = new MediaCache.ScanTask(cache, startTime, endTime, parse, new ArrayList<>(folders))).execute(new Void[0]);
            }
        }
        try {
            ObjectDatabase objectDatabase = new ObjectDatabase(this);
            objectDatabase.openDatabase();
            int mediaCount = objectDatabase.getMediaCount();
            // On API 29 and later the image collection uri comes from getContentUri("external");
            // on older versions EXTERNAL_CONTENT_URI is used.
            Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? MediaStore.Images.Media.getContentUri("external") : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            String str = "INSERT INTO MediaTable (mediaId) VALUES ";
            // Seeding happens only when getMediaCount returns -1, 0 or 1; a count of 2 or more
            // skips it. All image ids, sorted by bucket name, are joined into one multi-row
            // INSERT. For ids 5 and 9 the string becomes "... VALUES (5),(9)," and the substring
            // below drops the last comma before the semicolon is added.
            if (mediaCount == -1 || mediaCount == 0 || mediaCount == 1) {
                Cursor query = getApplicationContext().getContentResolver().query(uri, new String[]{"_id"}, null, null, "bucket_display_name");
                try {
                    query.moveToFirst();
                    do {
                        try {
                            // A row whose id cannot be read is logged and skipped, and the loop
                            // moves on to the next row.
                            str = str + "(" + query.getLong(query.getColumnIndexOrThrow("_id")) + "),";
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } while (query.moveToNext());
                } catch (Exception e2) {
                    e2.printStackTrace();
                } finally {
                    if (query != null) {
                        query.close();
                    }
                }
                try {
                    // Both a locked database and any other SQL failure are only logged. In either
                    // case no ids are inserted, and the database is still closed below.
                    objectDatabase.database.execSQL(str.substring(0, str.length() - 1) + ";");
                } catch (SQLiteDatabaseLockedException e3) {
                    e3.printStackTrace();
                } catch (Exception e4) {
                    e4.printStackTrace();
                }
            }
            objectDatabase.close();
        } catch (Exception e5) {
            e5.printStackTrace();
        }
    }

    /**
     * Shows tab 0 to 3 by reusing the stored fragment or creating one, repaints the highlight and
     * closes the drawer. It leaves currentTab as it is, so callers must keep that field in step
     * themselves. Any other index returns before commit.
     */
    public final void showFragment(int i) {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction createFragment = AppHelpers.createFragment(supportFragmentManager, supportFragmentManager);
        if (i == 0) {
            if (this.homeFragment == null) {
                this.homeFragment = new GalleryFragment();
            }
            createFragment.replace(R.id.lv_container, this.homeFragment, "homeFragment");
            createFragment.commit();
            resetNavigation();
            this.bottomHomeIcon.setImageResource(R.drawable.ic_main_home_selected);
            this.navHomeIcon.setImageResource(R.drawable.ic_main_home_selected);
            this.bottomHomeText.setTextColor(this.selectedTextColor);
        } else if (i == 1) {
            if (this.photosFragment == null) {
                this.photosFragment = new PhotosFragment();
            }
            createFragment.replace(R.id.lv_container, this.photosFragment, "photosFragment");
            createFragment.commit();
            resetNavigation();
            this.bottomPhotosIcon.setImageResource(R.drawable.ic_main_photo_selected);
            this.navPhotoIcon.setImageResource(R.drawable.ic_main_photo_selected);
            this.bottomPhotosText.setTextColor(this.selectedTextColor);
        } else if (i == 2) {
            if (this.videosFragment == null) {
                this.videosFragment = new MediaBrowserFragment();
            }
            createFragment.replace(R.id.lv_container, this.videosFragment, "videosFragment");
            createFragment.commit();
            resetNavigation();
            this.bottomVideosIcon.setImageResource(R.drawable.ic_main_video_selected);
            this.navVideoIcon.setImageResource(R.drawable.ic_main_video_selected);
            this.bottomVideosText.setTextColor(this.selectedTextColor);
        } else if (i == 3) {
            if (this.collectionFragment == null) {
                this.collectionFragment = new CollectionFragment();
            }
            createFragment.replace(R.id.lv_container, this.collectionFragment, "collectionFragment");
            createFragment.commit();
            resetNavigation();
            this.bottomCollectionIcon.setImageResource(R.drawable.ic_main_collection_selected);
            this.navCollectionIcon.setImageResource(R.drawable.ic_main_collection_selected);
            this.bottomCollectionText.setTextColor(this.selectedTextColor);
        } else {
            return;
        }
        this.drawerLayout.closeDrawer(8388611);
    }

    /**
     * The ads entry is always shown. The create-folder button, the app feed and its tint are shown
     * only when vaultEnabled is true and hidden otherwise, whatever the state of the cached feed.
     */
    public final void showScrollLayout() {
        this.adsLayout.setVisibility(View.VISIBLE);
        if (MyApplication.vaultEnabled) {
            this.createFolderLayout.setVisibility(View.VISIBLE);
            try {
                this.scrollLayout.setVisibility(View.VISIBLE);
                this.scrollTint.setVisibility(View.VISIBLE);
                return;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
        this.createFolderLayout.setVisibility(View.GONE);
        try {
            this.scrollLayout.setVisibility(View.GONE);
            this.scrollTint.setVisibility(View.GONE);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Does nothing unless the search row is VISIBLE. Compared with the search branch of
     * onBackPressed, it also hides the back and select-all buttons and shows the menu button.
     * Clearing the text first makes the current tab's filter reset to an empty query.
     */
    public final void closeSearch() {
        if (this.searchLayout.getVisibility() == 0) {
            this.searchEdit.setText("");
            this.backButton.setVisibility(View.GONE);
            this.selectAllButton.setVisibility(View.GONE);
            this.searchLayout.setVisibility(View.GONE);
            this.closeButton.setVisibility(View.GONE);
            this.titleText.setVisibility(View.VISIBLE);
            this.menuButton.setVisibility(View.VISIBLE);
            this.moreButton.setVisibility(View.VISIBLE);
            this.searchButtonLayout.setVisibility(View.VISIBLE);
            if (MyApplication.vaultEnabled) {
                this.createFolderLayout.setVisibility(View.VISIBLE);
            } else {
                this.createFolderLayout.setVisibility(View.GONE);
            }
            try {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService("input_method");
                if (inputMethodManager != null) {
                    try {
                        inputMethodManager.hideSoftInputFromWindow(this.searchEdit.getWindowToken(), 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    @Override // android.app.Activity
    public final void onPause() {
        super.onPause();
        this.scrollLayout.stopFlipping();
    }

    @Override // android.app.Activity
    public final void onResume() {
        super.onResume();
        int i = this.currentTab;
        if (i == 0) {
            resetNavigation();
            this.bottomHomeIcon.setImageResource(R.drawable.ic_main_home_selected);
            this.navHomeIcon.setImageResource(R.drawable.ic_main_home_selected);
            this.bottomHomeText.setTextColor(this.selectedTextColor);
        } else if (i == 1) {
            resetNavigation();
            this.bottomPhotosIcon.setImageResource(R.drawable.ic_main_photo_selected);
            this.navPhotoIcon.setImageResource(R.drawable.ic_main_photo_selected);
            this.bottomPhotosText.setTextColor(this.selectedTextColor);
        } else if (i == 2) {
            resetNavigation();
            this.bottomVideosIcon.setImageResource(R.drawable.ic_main_video_selected);
            this.navVideoIcon.setImageResource(R.drawable.ic_main_video_selected);
            this.bottomVideosText.setTextColor(this.selectedTextColor);
        } else if (i == 3) {
            resetNavigation();
            this.bottomCollectionIcon.setImageResource(R.drawable.ic_main_collection_selected);
            this.navCollectionIcon.setImageResource(R.drawable.ic_main_collection_selected);
            this.bottomCollectionText.setTextColor(this.selectedTextColor);
        } else if (i == 4) {
            resetNavigation();
            this.bottomMoreIcon.setImageResource(R.drawable.ic_main_more_selected);
            this.navMoreIcon.setImageResource(R.drawable.ic_main_more_selected);
            this.bottomMoreText.setTextColor(this.selectedTextColor);
        }
        // With a cached feed, a new ItemAdapter is attached on every resume with flipping stopped,
        // so flipping restarts only after the next drawer open. Without one, the feed stays
        // hidden.
        if (MyApplication.settingsHolder != null) {
            ItemAdapter itemAdapter = new ItemAdapter();
            this.scrollLayout.setAdapter(itemAdapter);
            this.scrollLayout.stopFlipping();
            this.scrollLayout.setVisibility(View.VISIBLE);
            this.scrollTint.setVisibility(View.VISIBLE);
            return;
        }
        try {
            this.scrollLayout.setVisibility(View.GONE);
            this.scrollTint.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The first flag enters (true) or leaves (false) selection mode. The second and third flags
     * together control the paste button: it is shown, and the search, create-folder and more
     * buttons are hidden, only when both are true. Otherwise the paste button is hidden.
     */
    public final void setSelectionMode(boolean z, boolean z2, boolean z3) {
        if (z) {
            this.menuButton.setVisibility(View.GONE);
            this.titleText.setVisibility(View.GONE);
            this.searchButtonLayout.setVisibility(View.GONE);
            this.createFolderLayout.setVisibility(View.GONE);
            this.moreButton.setVisibility(View.GONE);
            this.rootMenuLayout.setVisibility(View.GONE);
            // Entering selection starts the counter at "1 items selected" with selectionMode
            // false, so the select-all button begins with its select-all icon.
            updateSelectionUi(1, false, z3);
            this.backButton.setVisibility(View.VISIBLE);
            this.selectAllButton.setVisibility(View.VISIBLE);
            this.selectionText.setVisibility(View.VISIBLE);
            this.selectionMenuLayout.setVisibility(View.VISIBLE);
            // This line sets the final state of lockButton after updateSelectionUi: it is visible
            // only when the vault is enabled and the third flag is true.
            if (MyApplication.vaultEnabled && z3) {
                this.lockButton.setVisibility(View.VISIBLE);
            } else {
                this.lockButton.setVisibility(View.GONE);
            }
            System.out.println("selectedItemShow ====== >>>>>>>>>>>>>>>>> 666");
            if (z3 && z2) {
                this.searchButtonLayout.setVisibility(View.GONE);
                this.createFolderLayout.setVisibility(View.GONE);
                this.moreButton.setVisibility(View.GONE);
                this.pasteButton.setVisibility(View.VISIBLE);
                return;
            }
            this.pasteButton.setVisibility(View.GONE);
            return;
        }
        // Leaving selection hides the selection text, the selection menu, the lock, back,
        // select-all and close buttons, and restores the root toolbar. The create-folder button
        // returns only when the vault is enabled, and the keyboard is hidden at the end.
        this.selectionText.setVisibility(View.GONE);
        this.selectionMenuLayout.setVisibility(View.GONE);
        this.lockButton.setVisibility(View.GONE);
        this.backButton.setVisibility(View.GONE);
        this.selectAllButton.setVisibility(View.GONE);
        this.closeButton.setVisibility(View.GONE);
        this.menuButton.setVisibility(View.VISIBLE);
        this.titleText.setVisibility(View.VISIBLE);
        this.searchButtonLayout.setVisibility(View.VISIBLE);
        if (MyApplication.vaultEnabled) {
            this.createFolderLayout.setVisibility(View.VISIBLE);
        } else {
            this.createFolderLayout.setVisibility(View.GONE);
        }
        this.moreButton.setVisibility(View.VISIBLE);
        this.rootMenuLayout.setVisibility(View.VISIBLE);
        if (z3 && z2) {
            this.searchButtonLayout.setVisibility(View.GONE);
            this.createFolderLayout.setVisibility(View.GONE);
            this.moreButton.setVisibility(View.GONE);
            this.pasteButton.setVisibility(View.VISIBLE);
        } else {
            this.pasteButton.setVisibility(View.GONE);
        }
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService("input_method");
            if (inputMethodManager != null) {
                try {
                    inputMethodManager.hideSoftInputFromWindow(this.searchEdit.getWindowToken(), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Feeds the drawer flipper from MyApplication.settingsHolder.getApps(). Every method reads
     * that holder directly, so it must be non-null before the adapter is attached; each setAdapter
     * call in this class checks that first or runs inside the feed response. getView builds a new
     * ArticleView for each position without reusing the recycled view, and item ids are the
     * positions.
     */
    public final class ItemAdapter extends BaseAdapter {
        public MainActivity activity = MainActivity.this;

        @Override // android.widget.Adapter
        public final int getCount() {
            return MyApplication.settingsHolder.getApps().size();
        }

        @Override // android.widget.Adapter
        public final Object getItem(int i) {
            return MyApplication.settingsHolder.getApps().get(i);
        }

        @Override // android.widget.Adapter
        public final long getItemId(int i) {
            return i;
        }

        @Override // android.widget.Adapter
        public final View getView(int i, View view, ViewGroup viewGroup) {
            return new ArticleView(this.activity, (AppItem) MyApplication.settingsHolder.getApps().get(i));
        }
    }

    /**
     * Updates the counter text and stores selectionMode. For example, a count of 3 shows "3 items
     * selected". The second argument chooses the select-all icon: true shows the clear icon, so
     * the next tap sends ClearAll.
     */
    public final void updateSelectionUi(int i, boolean z, boolean z2) {
        this.selectionText.setText(i + " items selected");
        this.selectionMode = z;
        // When the third argument is true, lock and rename are hidden and lockButton1 follows
        // vaultEnabled. Otherwise the count decides. Exactly one item with the vault on shows lock
        // and rename and hides lockButton1. Any other case hides lock and rename and lets
        // lockButton1 follow vaultEnabled. For example, a count of 1 with the vault off leaves all
        // three hidden.
        if (z2) {
            this.lockButton.setVisibility(View.GONE);
            this.renameButton.setVisibility(View.GONE);
            if (!MyApplication.vaultEnabled) {
                this.lockButton1.setVisibility(View.GONE);
            } else {
                this.lockButton1.setVisibility(View.VISIBLE);
            }
            System.out.println("selectedItemShow ====== >>>>>>>>>>>>>>>>> 111");
        } else if (i == 1) {
            if (MyApplication.vaultEnabled) {
                this.lockButton1.setVisibility(View.GONE);
                this.lockButton.setVisibility(View.VISIBLE);
                this.renameButton.setVisibility(View.VISIBLE);
                System.out.println("selectedItemShow ====== >>>>>>>>>>>>>>>>> 222");
            } else {
                this.lockButton.setVisibility(View.GONE);
                this.renameButton.setVisibility(View.GONE);
                if (!MyApplication.vaultEnabled) {
                    this.lockButton1.setVisibility(View.GONE);
                } else {
                    this.lockButton1.setVisibility(View.VISIBLE);
                }
                System.out.println("selectedItemShow ====== >>>>>>>>>>>>>>>>> 333");
            }
        } else {
            this.lockButton.setVisibility(View.GONE);
            this.renameButton.setVisibility(View.GONE);
            if (!MyApplication.vaultEnabled) {
                this.lockButton1.setVisibility(View.GONE);
            } else {
                this.lockButton1.setVisibility(View.VISIBLE);
            }
            System.out.println("selectedItemShow ====== >>>>>>>>>>>>>>>>> 444");
        }
        if (z) {
            this.selectAllButton.setImageResource(R.drawable.ic_select_clear);
        } else {
            this.selectAllButton.setImageResource(R.drawable.ic_select_all);
        }
    }

    /**
     * Paints every bottom-bar and drawer icon in its unselected form and every bottom label in the
     * unselected colour. Callers then highlight one tab, so only one entry ever appears selected.
     * The privacy and rate icons are reset too, even though they have no selected form here.
     */
    public final void resetNavigation() {
        this.bottomHomeIcon.setImageResource(R.drawable.ic_main_home);
        this.bottomPhotosIcon.setImageResource(R.drawable.ic_main_photo);
        this.bottomVideosIcon.setImageResource(R.drawable.ic_main_video);
        this.bottomCollectionIcon.setImageResource(R.drawable.ic_main_collection);
        this.bottomMoreIcon.setImageResource(R.drawable.ic_main_more);
        this.bottomHomeText.setTextColor(this.unselectedTextColor);
        this.bottomPhotosText.setTextColor(this.unselectedTextColor);
        this.bottomVideosText.setTextColor(this.unselectedTextColor);
        this.bottomCollectionText.setTextColor(this.unselectedTextColor);
        this.bottomMoreText.setTextColor(this.unselectedTextColor);
        this.navHomeIcon.setImageResource(R.drawable.ic_main_home);
        this.navPhotoIcon.setImageResource(R.drawable.ic_main_photo);
        this.navVideoIcon.setImageResource(R.drawable.ic_main_video);
        this.navCollectionIcon.setImageResource(R.drawable.ic_main_collection);
        this.navMoreIcon.setImageResource(R.drawable.ic_main_more);
        this.navPrivacyIcon.setImageResource(R.drawable.ic_privacy_policy);
        this.navRateIcon.setImageResource(R.drawable.ic_rate);
    }

    /**
     * Acts on MyApplication.updateModel; a null model throws and is caught by the outer try.
     * Status 1 opens UpdateActivity with getNotificationType false and finishes this activity.
     * Status 2 does the same with true, but only when the server version code is above 32. Status
     * 3 may show the non-cancelable update dialog. Any other status does nothing.
     */
    public final void checkForUpdate() {
        try {
            if (MyApplication.updateModel.getStatus() == 1) {
                try {
                    startActivity(new Intent(this, UpdateActivity.class).putExtra("description", MyApplication.updateModel.getMessage()).putExtra("getNotificationType", false));
                    finish();
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            } else if (MyApplication.updateModel.getStatus() == 2) {
                try {
                    if (32 < MyApplication.updateModel.getVersion_code()) {
                        try {
                            startActivity(new Intent(this, UpdateActivity.class).putExtra("description", MyApplication.updateModel.getMessage()).putExtra("getNotificationType", true));
                            finish();
                            return;
                        } catch (Exception e2) {
                            e2.printStackTrace();
                            return;
                        }
                    }
                    return;
                } catch (Exception e3) {
                    e3.printStackTrace();
                    return;
                }
            } else if (MyApplication.updateModel.getStatus() == 3) {
                // The update_dialog preferences keep the last version the user dismissed with
                // "don't show" and whether the dialog should still appear. A differing version
                // shows the dialog whatever the flag says. For example, stored 0 (the default)
                // against server 35 shows it. After "don't show", 35 and false are stored, so the
                // dialog stays hidden until the server reports another version.
                SharedPreferences sharedPreferences = getSharedPreferences("update_dialog", Context.MODE_PRIVATE);
                boolean z2 = sharedPreferences.getBoolean("show", true);
                int i2 = sharedPreferences.getInt("version", 0);
                int i = MyApplication.updateModel.getVersion_code();
                if (i2 != i) {
                    UpdateDialog updateDialog = new UpdateDialog(new UpdateDialog.UpdateListener() {
                        @Override
                        public void onDontShow(Dialog dialog) {
                            try {
                                dialog.dismiss();
                                SharedPreferences.Editor edit = MainActivity.this.getSharedPreferences("update_dialog", Context.MODE_PRIVATE).edit();
                                edit.putBoolean("show", false);
                                edit.putInt("version", MyApplication.updateModel.getVersion_code());
                                edit.apply();
                            } catch (Exception e5) {
                                e5.printStackTrace();
                            }
                        }

                        @Override
                        public void onUpdate(Dialog dialog) {
                            try {
                                // "Update" opens the app's store listing through a VIEW intent and
                                // then dismisses the dialog.
                                MainActivity.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=com.allafen.gallery")));
                                dialog.dismiss();
                            } catch (Exception e5) {
                                e5.printStackTrace();
                            }
                        }

                        @Override
                        public void onCancel(Dialog dialog) {
                            try {
                                dialog.dismiss();
                            } catch (Exception e5) {
                                e5.printStackTrace();
                            }
                        }
                    });
                    // With cancelable set to false, back presses and outside taps do not close the
                    // dialog; only its three listener callbacks dismiss it.
                    updateDialog.setCancelable(false);
                    Bundle bundle = new Bundle();
                    bundle.putString("message", MyApplication.updateModel.getMessage());
                    updateDialog.setArguments(bundle);
                    updateDialog.show(getFragmentManager(), "");
                } else if (z2) {
                    UpdateDialog updateDialog2 = new UpdateDialog(new UpdateDialog.UpdateListener() {
                        @Override
                        public void onDontShow(Dialog dialog) {
                            try {
                                dialog.dismiss();
                                SharedPreferences.Editor edit = MainActivity.this.getSharedPreferences("update_dialog", Context.MODE_PRIVATE).edit();
                                edit.putBoolean("show", false);
                                edit.putInt("version", MyApplication.updateModel.getVersion_code());
                                edit.apply();
                            } catch (Exception e5) {
                                e5.printStackTrace();
                            }
                        }

                        @Override
                        public void onUpdate(Dialog dialog) {
                            try {
                                MainActivity.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=com.allafen.gallery")));
                                dialog.dismiss();
                            } catch (Exception e5) {
                                e5.printStackTrace();
                            }
                        }

                        @Override
                        public void onCancel(Dialog dialog) {
                            try {
                                dialog.dismiss();
                            } catch (Exception e5) {
                                e5.printStackTrace();
                            }
                        }
                    });
                    updateDialog2.setCancelable(false);
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("message", MyApplication.updateModel.getMessage());
                    updateDialog2.setArguments(bundle2);
                    updateDialog2.show(getFragmentManager(), "");
                }
            }
        } catch (Exception e5) {
            e5.printStackTrace();
        }
    }
}
