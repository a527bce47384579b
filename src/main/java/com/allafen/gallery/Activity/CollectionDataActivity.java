/*
 * Shows the images and videos of one folder in a three-column grid, and runs the folder's file
 * actions: search, selection, copy, cut, paste, delete, lock and share. loadItems queries both
 * media types, sorts them and keeps allItems as the unfiltered copy; the search box filters
 * allItems into items, which the adapter renders. Copy and cut only record the checked files in
 * MyApplication.pendingPaths and MyApplication.listeners and set MyApplication.launchCount to 1 or
 * 2, which shows the paste button; paste then copies or renames those files into this folder. On
 * API 30 and up, paste, delete and lock first go through a MediaStoreActions request, and
 * onActivityResult acts on the result codes that come back. Each AsyncTask resets launchCount and
 * pendingPaths when it finishes, and a finished MediaScanner scan reloads the grid.
 */
package com.allafen.gallery.Activity;

import android.view.WindowManager;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.GalleryUtils;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import h4.AppsResponse;
import base.BaseActivity;
import app.data.RecycleDatabase;
import app.decor.AdManager;
import app.decor.MediaScanner;
import app.decor.MediaStoreActions;
import app.decor.ResultCallback;
import app.dialog.DeleteDialog;
import app.dialog.HideFolderDialog;
import app.dialog.ProgressDialog2;
import app.dialog.SortDialog;
import app.util2.AppHelpers;
import media.Album;
import app.model.ImageItem;
import app.model.ImageQuery;
import app.model.VideoQueries;
import api.AppsApi;
import api.RetrofitClient;
import app.gallery.support.DateModifiedAscComparatorA;
import app.gallery.support.DateModifiedDescComparatorD;
import app.gallery.support.BucketNameAscComparator;
import app.gallery.support.BucketNameDescComparator;
import app.gallery.support.SizeAscComparatorB;
import app.gallery.support.SizeDescComparatorA;
import app.gallery.ui.ArticleView;

import com.bumptech.glide.Glide;
import com.allafen.gallery.MyApplication;
import com.allafen.gallery.R;
import com.allafen.gallery.widget.VerticalScrollLayout;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CollectionDataActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Opened in onCreate before any result can arrive, because onActivityResult code 101 writes
     * each pending album's type, id and path into it.
     */
    public RecycleDatabase selectionHelper;



    /**
     * Rows the grid shows. The search watcher refills it from allItems, so it can be a filtered
     * subset. Its entries are the same ImageItem objects as in allItems, so a checked flag set
     * here is kept when the filter text changes.
     */
    public ArrayList<ImageItem> items = new ArrayList<>();
    /**
     * Every item from the last loadItems call, in sorted order; only loadItems replaces its
     * content, and the search watcher copies from it.
     */
    public ArrayList<ImageItem> allItems = new ArrayList<>();
    /**
     * True while the grid is in multi-select mode: taps toggle an item's checked flag instead of
     * opening the viewer, and binding shows the selection icons.
     */
    public boolean selection_enable = false;
    /**
     * Paths handed to mediaUpdater.scan after file operations; the copy tasks and onActivityResult
     * code 101 add entries to it.
     */
    public ArrayList<String> resultPaths = new ArrayList<>();
    /**
     * Mirrors the last allSelected value passed to updateSelectionCount; the select-all button
     * reads it to choose between checking and unchecking every shown row.
     */
    public boolean is_check_all = false;
    /**
     * Folder key from the launching intent; every call to loadItems and the viewer intent reuse
     * it.
     */
    public String bucketIdPath = "";
    /**
     * Folder chosen in the lock dialog on API 30 and up, kept until onActivityResult code 10111
     * starts MoveFilesTask with it.
     */
    public String targetPath = "";


    public VerticalScrollLayout scrollLayout;
    public ImageView scrollLayoutTint;
    public LinearLayout homeNavItem,photoNavItem,videoNavItem,collectionNavItem,exploreNavItem,privacyNavItem,rateNavItem,moreAppNavItem;

    /**
     * Created in onCreate with a callback whose onComplete reloads this folder, so each task's
     * scan of resultPaths also refreshes the grid.
     */
    public MediaScanner mediaUpdater;
    public RecyclerView folderRecyclerView;
    public ImageView menuButton,backButton,selectAllButton,moreButton,closeButton,pasteButton,homeIcon,photoIcon,videoIcon,collectionIcon,exploreIcon,privacyIcon,rateIcon;
    public TextView titleText,selectionText,versionText;
    public RelativeLayout searchButton,searchLayout;
    public EditText searchInput;
    public LinearLayout selectionMenu,lockButton,copyButton,cutButton,deleteButton,shareButton,infoButton;
    public DrawerLayout drawerLayout;
    /**
     * Reads items live on every call, so each change to items or to a checked flag is followed by
     * notifyDataSetChanged.
     */
    public ItemGridAdapter gridAdapter;
    /**
     * From the launching intent; CopyOrMoveFilesTask and CopyFilesTask use it as the destination
     * folder for pasted files.
     */
    public String currentImagePath;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Code 519 is the viewer opened from the grid; an OK result only logs here and then falls
        // through to loadItems at the end of this method.
        if (requestCode == 519) {
            if (resultCode != Activity.RESULT_OK) {
                return;
            }
            System.out.println("====>>>> MediaScan" + " ===>>> " + "All ");
        } else if (requestCode == 101) {
            if (resultCode != Activity.RESULT_OK) {
                return;
            }
            setResult(Activity.RESULT_OK);
            // For code 101, each pending album's path is queued for a media scan and recorded
            // in the recycle database with its type and id. This happens before the pending
            // list is reset.
            for (int i = 0; i < MyApplication.listeners.size(); i++) {
                resultPaths.add(MyApplication.listeners.get(i).path);
                String str = MyApplication.listeners.get(i).path;
                selectionHelper.insertRecycleItem(MyApplication.listeners.get(i).type, MyApplication.listeners.get(i).id, str);
            }
            // Scanning the recorded paths also lets mediaUpdater's onComplete reload the grid a
            // second time.
            this.mediaUpdater.scan(this.resultPaths);
            // Runs the same cascade as the back key: it closes the drawer, then the search bar,
            // then selection mode, and finishes the screen only when none of these is open.
            onBackPressed();
            // The pending list is replaced only after the loop above has read it, and before the
            // reload below.
            MyApplication.listeners = new ArrayList<>();
            clearSelection();
        } else {
            // The remaining codes return before loadItems; the tasks they start reload the grid
            // from their own onPostExecute.
            if (requestCode == 21000) {
                if (resultCode == Activity.RESULT_OK) {
                    setResult(Activity.RESULT_OK);
                    // Codes 21000 and 21100 start the same copy task; it reads
                    // MyApplication.pendingPaths and launchCount, so both must still hold the copy
                    // or cut set up earlier.
                    new CopyFilesTask().execute(new String[0]);
                }
            } else if (requestCode == 21100) {
                if (resultCode == Activity.RESULT_OK) {
                    setResult(Activity.RESULT_OK);
                    new CopyFilesTask().execute(new String[0]);
                }
            } else if (requestCode == 10111 && resultCode == Activity.RESULT_OK) {
                setResult(Activity.RESULT_OK);
                // Selection is cleared before the move starts; MoveFilesTask reads only
                // MyApplication.pendingPaths, which the lock action filled, so clearing the checks
                // does not change what is moved.
                selection_enable = false;
                gridAdapter.notifyDataSetChanged();
                clearSelection();
                MyApplication.listeners = new ArrayList<>();
                new MoveFilesTask(targetPath).execute(new String[0]);
            }
            return;
        }
        loadItems(this.bucketIdPath);


    }
    @Override
    public final void onBackPressed() {
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        } else if (searchLayout.getVisibility() == View.VISIBLE) {
            searchInput.setText("");
            searchLayout.setVisibility(View.GONE);
            closeButton.setVisibility(View.GONE);
            titleText.setVisibility(View.VISIBLE);
            moreButton.setVisibility(View.VISIBLE);
            searchButton.setVisibility(View.VISIBLE);
            try {
                // Hides the keyboard that the search button forced open; failures are logged and
                // the bar stays closed.
                InputMethodManager inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputManager != null) {
                    try {
                        inputManager.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
                    } catch(Exception e){
                        e.printStackTrace();
                    }
                }
            } catch(Exception e2) {
                e2.printStackTrace();
            }
        } else if (selection_enable) {
            selection_enable = false;
            gridAdapter.notifyDataSetChanged();
            clearSelection();
            boolean show_paste = true;

            // A launchCount of 0 means no copy or cut is pending, so the paste button stays hidden
            // after selection mode ends.
            if (MyApplication.launchCount == 0) {
                show_paste = false;
            }
            updateToolbarMode(false, show_paste, true);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        // i is shared by several cases: select-all and share use it as a loop index starting at 0.
        int i = 0;
        switch (view.getId()) {
            case R.id.iv_back:
            case R.id.iv_close:
                onBackPressed();
                return;
            case R.id.iv_menu:
                drawerLayout.openDrawer(Gravity.START);
                return;
            case R.id.iv_more:
                // The overflow menu is anchored to the more button and rebuilt on each press.
                PopupMenu popupMenu = new PopupMenu(this, moreButton);
                popupMenu.getMenuInflater().inflate(R.menu.menu_root_more, popupMenu.getMenu());
                // Folder creation is hidden; the listener below handles camera, select and
                // sorting, and returns false for any other item.
                popupMenu.getMenu().findItem(R.id.menu_create_folder).setVisible(false);

                // Makes the popup show the icons of its items
                try {
                    for (Field mFields : PopupMenu.class.getDeclaredFields()) {
                        try {
                            if ("mPopup".equals(mFields.getName())) {
                                mFields.setAccessible(true);
                                Object mPopupView = mFields.get(popupMenu);
                                // Finds the popup's private mPopup field and calls
                                // setForceShowIcon(true) on it by reflection; any failure is only
                                // logged and the menu is still shown.
                                Class.forName(mPopupView.getClass().getName()).getMethod("setForceShowIcon", new Class[]{Boolean.TYPE}).invoke(mPopupView, new Object[]{true});
                                break;
                            }
                        } catch (SecurityException | IllegalAccessException | IllegalArgumentException | ClassNotFoundException | NoSuchMethodException | InvocationTargetException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

                    @Override
                    public final boolean onMenuItemClick(MenuItem menuItem) {
                        int id = menuItem.getItemId();
                        if (id != R.id.menu_camera) {
                            if (id != R.id.menu_select) {
                                if (id != R.id.menu_sorting) {
                                    return false;
                                }
                                SortDialog sortDialog;
                                // loadItems orders the grid by MyApplication.getSortingOption.
                                sortDialog = new SortDialog(new DialogDismissCallback(CollectionDataActivity.this));
                                sortDialog.show(CollectionDataActivity.this.fragmentManager(), "");
                            } else {
                                // Enters selection mode from the menu without checking any row;
                                // the paste button still follows launchCount.
                                selection_enable = true;
                                gridAdapter.notifyDataSetChanged();
                                boolean show_paste = false;

                                if (MyApplication.launchCount != 0) {
                                    show_paste = true;
                                }
                                updateToolbarMode(true, show_paste, true);

                            }
                        } else {
                            // Queries every activity that handles the image-capture action and
                            // keeps the package of the last one listed; with none, packageName
                            // stays empty and nothing starts. The package's launch intent is
                            // started instead of the capture intent, so no result comes back to
                            // this screen.
                            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                            List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(intent, 0);
                            String packageName = "";
                            try {
                                for (ResolveInfo resolveInfo : resInfo) {
                                    try {
                                        packageName = resolveInfo.activityInfo.packageName;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            }
                            catch (Exception e2) {
                            e2.printStackTrace();
                        }

                            if (!packageName.equalsIgnoreCase("")) {
                                Intent launchIntent = getPackageManager().getLaunchIntentForPackage(packageName);
                                startActivity(launchIntent);

                            }
                        }
                        return true;
                    }
                });
                popupMenu.show();
                return;
            case R.id.iv_paste:
                setResult(Activity.RESULT_OK);
                // On API 30 and up, launchCount 1 asks MediaStoreActions for write access by path,
                // 2 asks for media write access, and any other value does nothing; below API 30,
                // CopyOrMoveFilesTask copies or renames the pending files directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    if (MyApplication.launchCount == 1) {
                        new MediaStoreActions(CollectionDataActivity.this, MyApplication.listeners).requestWriteAccessByPath();
                        return;
                    } else if (MyApplication.launchCount == 2) {
                        new MediaStoreActions(CollectionDataActivity.this, MyApplication.listeners).requestMediaWriteAccess();
                        return;
                    } else {
                        return;
                    }
                } else {
                    new CopyOrMoveFilesTask().execute(new String[0]);
                    return;
                }
            case R.id.iv_search_btn:
                titleText.setVisibility(View.GONE);
                searchButton.setVisibility(View.GONE);
                moreButton.setVisibility(View.GONE);
                searchLayout.setVisibility(View.VISIBLE);
                closeButton.setVisibility(View.VISIBLE);
                // Focus and then a forced keyboard send typing straight into the filter;
                // onBackPressed undoes these visibility changes.
                searchInput.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                    return;
                }
                return;
            case R.id.iv_selectall:
                // Works as a toggle on is_check_all and touches only the rows in items, so under
                // an active search only the matching files change.
                if (is_check_all) {
                    for (int j = 0; j < items.size(); j++) {
                        try {
                            items.get(j).checked = false;
                        } catch (Exception e3) {
                            e3.printStackTrace();
                        }
                    }
                    gridAdapter.notifyDataSetChanged();
                    updateSelectionCount(0, false);
                    return;
                }

                // Marks every shown row; passing allSelected true below makes the next press clear
                // them.
                while (i < items.size()) {
                    try {
                        items.get(i).checked = true;
                    } catch (Exception e4) {
                        e4.printStackTrace();
                    }
                    i++;
                }
                gridAdapter.notifyDataSetChanged();
                // The label shows the adapter's count, e.g. 12 shown rows give "12 items
                // selected".
                updateSelectionCount(gridAdapter.getSelectedCount(), true);
                return;

            case R.id.lv_bottom_copy:
                // launchCount 1 marks a pending copy; it stays set after selection mode ends, so
                // this and later updateToolbarMode calls show the paste button.
                MyApplication.launchCount = 1;
                ArrayList<String> copyPaths = this.gridAdapter.getSelectedPaths();
                // The selected paths are stored before the empty check, so an empty selection also
                // replaces any earlier pending list.
                MyApplication.pendingPaths = copyPaths;
                if (MyApplication.pendingPaths.size() == 0) {
                    updateToolbarMode(false, MyApplication.launchCount != 0, true);
                    selection_enable = false;
                    gridAdapter.notifyDataSetChanged();
                    clearSelection();
                    Toast.makeText(getApplicationContext(), "Selection Empty!", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The Album list carries id, type and content URI for the API 30 and up paste
                // path; pendingPaths carries the plain paths that the tasks copy.
                MyApplication.listeners = this.gridAdapter.getSelectedAlbums();
                updateToolbarMode(false, MyApplication.launchCount != 0, true);
                selection_enable = false;
                gridAdapter.notifyDataSetChanged();
                clearSelection();
                return;
            case R.id.lv_bottom_cut:
                // launchCount 2 marks a pending cut; it differs from copy only in how paste,
                // CopyOrMoveFilesTask and CopyFilesTask treat the sources.
                MyApplication.launchCount = 2;
                ArrayList<String> cutPaths = this.gridAdapter.getSelectedPaths();
                MyApplication.pendingPaths = cutPaths;
                if (MyApplication.pendingPaths.size() == 0) {
                    updateToolbarMode(false, MyApplication.launchCount != 0, true);
                    selection_enable = false;
                    gridAdapter.notifyDataSetChanged();
                    clearSelection();
                    Toast.makeText(getApplicationContext(), "Selection Empty!", Toast.LENGTH_SHORT).show();
                    return;
                }
                MyApplication.listeners = this.gridAdapter.getSelectedAlbums();
                updateToolbarMode(false, MyApplication.launchCount != 0, true);
                selection_enable = false;
                gridAdapter.notifyDataSetChanged();
                clearSelection();
                return;
            case R.id.lv_bottom_delete:
                ArrayList<String> deletePaths = this.gridAdapter.getSelectedPaths();
                MyApplication.pendingPaths = deletePaths;
                // An empty delete leaves selection mode with a toast, and still sets RESULT_OK for
                // the caller.
                if (deletePaths.size() == 0) {
                    selection_enable = false;
                    gridAdapter.notifyDataSetChanged();
                    clearSelection();
                    setResult(Activity.RESULT_OK);
                    Toast.makeText(getApplicationContext(), "Selection Empty!", Toast.LENGTH_SHORT).show();

                } else  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    MyApplication.listeners = new AlbumList();
                    MyApplication.listeners = this.gridAdapter.getSelectedAlbums();
                    new MediaStoreActions(this, MyApplication.listeners).requestWriteAccessAlt();

                } else {
                    // Below API 30 a confirmation dialog starts MoveToDefaultFolderTask, which
                    // moves the files into the deleted-files folder.
                    new DeleteDialog(new DeleteDialog.DeleteListener() {

                        @Override
                        public final void onDelete(Dialog dialog) {
                            // pendingPaths was filled before the dialog, so clearing the checks
                            // here does not change what the task moves.
                            selection_enable = false;
                            gridAdapter.notifyDataSetChanged();
                            clearSelection();
                            new MoveToDefaultFolderTask().execute(new String[0]);
                            dialog.dismiss();
                        }

                        @Override
                        public final void onCancel(Dialog dialog) {
                            dialog.cancel();
                        }
                    }).show(fragmentManager(), "");
                }
                return;
            case R.id.lv_bottom_lock:
                // launchCount 0 drops any pending copy or cut, so the paste button is hidden once
                // this action is done.
                MyApplication.launchCount = 0;
                ArrayList<String> lockPaths = this.gridAdapter.getSelectedPaths();
                MyApplication.pendingPaths = lockPaths;
                if (MyApplication.pendingPaths.size() == 0) {
                    selection_enable = false;
                    gridAdapter.notifyDataSetChanged();
                    clearSelection();
                    Toast.makeText(getApplicationContext(), "Selection Empty!", Toast.LENGTH_SHORT).show();
                    return;
                }
                HideFolderDialog hideFolderDialog = new HideFolderDialog(new HideFolderDialog.HideFolderListener() {

                    @Override
                    public final void onCancel(Dialog dialog) {
                        selection_enable = false;
                        gridAdapter.notifyDataSetChanged();
                        clearSelection();
                        dialog.dismiss();
                    }

                    @Override
                    public final void onConfirm(Dialog dialog, String str) {
                        // On API 30 and up the move waits for access; targetPath carries the
                        // chosen folder to onActivityResult code 10111.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            targetPath = str;
                            MyApplication.listeners = new PendingItemList();
                            MyApplication.listeners = gridAdapter.getSelectedAlbums();
                            new MediaStoreActions(CollectionDataActivity.this, MyApplication.listeners).requestImageWriteAccess();
                            selection_enable = false;
                            gridAdapter.notifyDataSetChanged();
                            clearSelection();
                        } else {
                            selection_enable = false;
                            gridAdapter.notifyDataSetChanged();
                            clearSelection();
                            new MoveFilesTask(str).execute(new String[0]);
                        }
                        dialog.dismiss();
                    }
                });
                Bundle bundle = new Bundle();
                // Dialog type 0 for the lock flow; setCancelable(false) blocks dismissal by the
                // back key or an outside touch.
                bundle.putInt("type", 0);
                hideFolderDialog.setArguments(bundle);
                hideFolderDialog.setCancelable(false);
                hideFolderDialog.show(fragmentManager(), "");
                return;
            case R.id.lv_bottom_share:
                ArrayList<Uri> files = new ArrayList<>();
                ArrayList<Uri> uris_multiple = new ArrayList<>();
                // selected true marks an image (the grid hides the play icon for it), so it takes
                // the images collection and every other row the videos collection, using the
                // external volume on API 29 and up.
                Uri uri1 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL) : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                Uri uri2 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL) : MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                while (i < items.size()) {
                    try {
                        if (items.get(i).checked) {
                            Uri uris = null;
                                try {
                                    if (items.get(i).selected) {

                                        // bucketId is parsed as the row id appended to the
                                        // collection, e.g. "42" gives the collection URI ending in
                                        // /42; a row whose value does not parse is left out of the
                                        // share.
                                        uris = ContentUris.withAppendedId(uri1, Long.parseLong(items.get(i).bucketId));
                                    } else {
                                        uris = ContentUris.withAppendedId(uri2, Long.parseLong(items.get(i).bucketId));
                                    }
                                    uris_multiple.add(uris);

                                } catch (Exception e9) {
                                e9.printStackTrace();
                            }
                        }
                    } catch (Exception e10) {
                        e10.printStackTrace();
                    }
                    i++;
                }
                // The paste button follows launchCount, so a pending copy or cut survives sharing.
                updateToolbarMode(false, MyApplication.launchCount != 0, true);
                Intent intent1 = new Intent();
                intent1.setAction("android.intent.action.SEND_MULTIPLE");
                intent1.putExtra("android.intent.extra.SUBJECT", "Share Multiple files");
                intent1.setType("*/*");
                intent1.putParcelableArrayListExtra("android.intent.extra.STREAM", uris_multiple);
                startActivity(intent1);
                selection_enable = false;
                gridAdapter.notifyDataSetChanged();
                clearSelection();
                return;
            case R.id.nv_home:
                drawerLayout.closeDrawer(Gravity.START);
                // Each of these five drawer entries returns RESULT_OK with fragmentIndex 0 to 4
                // and backFlag put into the launching intent, then finishes this screen.
                setResult(Activity.RESULT_OK, getIntent().putExtra("fragmentIndex", 0).putExtra("backFlag", true));
                finish();
                return;
            case R.id.nv_photo:
                drawerLayout.closeDrawer(Gravity.START);
                setResult(Activity.RESULT_OK, getIntent().putExtra("fragmentIndex", 1).putExtra("backFlag", true));
                finish();
                return;
            case R.id.nv_video:
                drawerLayout.closeDrawer(Gravity.START);
                setResult(Activity.RESULT_OK, getIntent().putExtra("fragmentIndex", 2).putExtra("backFlag", true));
                finish();
                return;
            case R.id.nv_collection:
                drawerLayout.closeDrawer(Gravity.START);
                setResult(Activity.RESULT_OK, getIntent().putExtra("fragmentIndex", 3).putExtra("backFlag", true));
                finish();
                return;
            case R.id.nv_more_explore:
                drawerLayout.closeDrawer(Gravity.START);
                setResult(Activity.RESULT_OK, getIntent().putExtra("fragmentIndex", 4).putExtra("backFlag", true));
                finish();
                return;
            case R.id.nv_privacy_policy:
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://privacy-policy.example/policy.html"));
                startActivity(browserIntent);
                drawerLayout.closeDrawer(Gravity.START);
                return;
            case R.id.nv_rateus:
                Intent browserIntent2 = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.allafen.gallery"));
                startActivity(browserIntent2);
                drawerLayout.closeDrawer(Gravity.START);
                return;
            case R.id.nv_moreapp:
                // The extra-apps screen opens only when AdManager reports a connection; otherwise
                // a toast asks the user to connect.
                if(AdManager.isConnected(this)){
                    Intent adsIntent=new Intent(getApplicationContext(), AdsActivity.class);
                    startActivity(adsIntent);
                }else{
                    Toast.makeText(CollectionDataActivity.this, "Please check your internet connection.", Toast.LENGTH_SHORT).show();
                }

                return;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The fullscreen flag is set before super.onCreate and before the content view is
        // inflated.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection_data);
        currentImagePath = getIntent().getStringExtra("currentImagePath");
        // bucketIdPath selects the folder whose media are queried; currentImagePath is the
        // destination that paste writes into.
        bucketIdPath = getIntent().getStringExtra("bucketIdPath");
        folderRecyclerView = findViewById(R.id.recycleview_sub);

        drawerLayout = findViewById(R.id.drawer_layout);
        // Three columns; ItemViewHolder sizes each card to about a third of the screen width to
        // match.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        AppHelpers.bindRecyclerItem(4,folderRecyclerView);
        folderRecyclerView.setLayoutManager(layoutManager);
        gridAdapter= new ItemGridAdapter();
        folderRecyclerView.setAdapter(gridAdapter);
        // Opened here so that onActivityResult code 101 can write to it.
        selectionHelper = new RecycleDatabase(this);
        selectionHelper.openDatabase();
        menuButton=findViewById(R.id.iv_menu);
        backButton=findViewById(R.id.iv_back);
        selectAllButton=findViewById(R.id.iv_selectall);
        titleText=findViewById(R.id.tv_title);
        selectionText=findViewById(R.id.tv_selection);
        searchButton=findViewById(R.id.iv_search_btn);
        moreButton=findViewById(R.id.iv_more);
        closeButton=findViewById(R.id.iv_close);
        pasteButton=findViewById(R.id.iv_paste);
        searchLayout=findViewById(R.id.rv_search);
        searchInput=findViewById(R.id.ed_search);
        versionText =findViewById(R.id.tv_version_code);
        scrollLayout =findViewById(R.id.scroll_layout);
        scrollLayoutTint =findViewById(R.id.scroll_layout_tint);
        selectionMenu=findViewById(R.id.lv_selection_menu);
        lockButton=findViewById(R.id.lv_bottom_lock);
        copyButton=findViewById(R.id.lv_bottom_copy);
        cutButton=findViewById(R.id.lv_bottom_cut);
        deleteButton=findViewById(R.id.lv_bottom_delete);
        shareButton=findViewById(R.id.lv_bottom_share);
        infoButton=findViewById(R.id.lv_bottom_info);
        homeNavItem=findViewById(R.id.nv_home);
        photoNavItem=findViewById(R.id.nv_photo);
        videoNavItem=findViewById(R.id.nv_video);
        collectionNavItem=findViewById(R.id.nv_collection);
        exploreNavItem=findViewById(R.id.nv_more_explore);
        privacyNavItem=findViewById(R.id.nv_privacy_policy);
        rateNavItem=findViewById(R.id.nv_rateus);
        moreAppNavItem=findViewById(R.id.nv_moreapp);
        homeIcon=findViewById(R.id.nv_ic_home);
        photoIcon =findViewById(R.id.nv_ic_photo);
        videoIcon=findViewById(R.id.nv_ic_video);
        collectionIcon=findViewById(R.id.nv_ic_collection);
        exploreIcon=findViewById(R.id.nv_ic_more_explore);
        privacyIcon=findViewById(R.id.nv_ic_privacy_policy);
        rateIcon=findViewById(R.id.nv_ic_rateus);

        searchInput.addTextChangedListener(new TextWatcher() {

            @Override
            public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Filters the shown items by file name
                String query = charSequence.toString().toLowerCase(Locale.getDefault());
                items.clear();
                try {
                    // An empty query restores every item; otherwise an item stays when its file
                    // name, lower-cased with the default locale, contains the query, e.g. "img"
                    // matches "/dcim/IMG_01.jpg" through "img_01.jpg".
                    if (query.length() == 0) {
                        items.addAll(allItems);
                    } else {
                        Iterator<ImageItem> iterator = allItems.iterator();
                        // next() runs before hasNext(), so an empty allItems throws once; the
                        // inner catch logs it and items stays empty.
                        do {
                            try {
                                ImageItem item = iterator.next();
                                if (new File(item.path).getName().toLowerCase(Locale.getDefault()).contains(query)) {
                                    items.add(item);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } while (iterator.hasNext());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                gridAdapter.notifyDataSetChanged();
            }

            @Override
            public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public final void afterTextChanged(Editable editable) {
            }
        });
        // The banner goes into its layout container through AdManager.
        AdManager.loadBanner(this, (LinearLayout) findViewById(R.id.lv_google_banner));

        // First load happens after the adapter is attached, so its notifyDataSetChanged reaches
        // the grid.
        loadItems(bucketIdPath);

        lockButton.setOnClickListener(this);
        copyButton.setOnClickListener(this);
        cutButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        infoButton.setOnClickListener(this);
        menuButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        selectAllButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        pasteButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);



        homeNavItem.setOnClickListener(this);
        photoNavItem.setOnClickListener(this);
        videoNavItem.setOnClickListener(this);
        collectionNavItem.setOnClickListener(this);
        exploreNavItem.setOnClickListener(this);
        privacyNavItem.setOnClickListener(this);
        rateNavItem.setOnClickListener(this);
        moreAppNavItem.setOnClickListener(this);


        homeIcon.setImageResource(R.drawable.ic_main_home);
        photoIcon.setImageResource(R.drawable.ic_main_photo);
        videoIcon.setImageResource(R.drawable.ic_main_video);
        collectionIcon.setImageResource(R.drawable.ic_main_collection);
        exploreIcon.setImageResource(R.drawable.ic_main_more);
        privacyIcon.setImageResource(R.drawable.ic_privacy_policy);
        rateIcon.setImageResource(R.drawable.ic_rate);

        collectionIcon.setImageResource(R.drawable.ic_main_collection_selected);

        // Scans started by the tasks and by onActivityResult end here; onComplete reloads the
        // current folder, so the grid catches up with copies and moves.
        mediaUpdater = new MediaScanner(getApplicationContext(), new ResultCallback() {

            @Override
            public final void onFailure(String error) {
                System.out.println("====>>>> MediaScan" + " ===>>> " + error);
            }

            @Override
            public final void onComplete() {
                loadItems(bucketIdPath);
            }
        });

        // Shows the paste button straight away when a copy or cut is still pending from earlier.
        updateToolbarMode(false, MyApplication.launchCount != 0, true);
        versionText.setText("Version 1.0.32");
        // The apps list is fetched once per process: MyApplication.settingsHolder keeps the
        // response body, and later onCreate calls reuse it.
        if(MyApplication.settingsHolder==null) {
            RetrofitClient.getClient().create(AppsApi.class).fetchApps("com.allafen.gallery").enqueue(new Callback<AppsResponse>() {
                @Override
                public final void onResponse(Call<AppsResponse> call, Response<AppsResponse> response) {
                    try {
                        // Any exception while building or showing the list hides the scroll layout
                        // and its tint again.
                        MyApplication.settingsHolder=response.body();
                        scrollLayout.setVisibility(View.VISIBLE);
                        scrollLayoutTint.setVisibility(View.VISIBLE);
                        ScrollLayoutAdapter scrollLayoutAdapter = new ScrollLayoutAdapter(CollectionDataActivity.this);
                        scrollLayout.setAdapter(scrollLayoutAdapter);
                        scrollLayout.stopFlipping();
                        scrollLayoutAdapter.notifyDataSetChanged();
                    }catch (Exception e){
                        scrollLayout.setVisibility(View.GONE);
                        scrollLayoutTint.setVisibility(View.GONE);
                        e.printStackTrace();
                    }
                }

                @Override
                public final void onFailure(Call<AppsResponse> call, Throwable t) {
                    System.out.println(" ====>>>>> "+t.getMessage());
                }
            });
        }
        // enqueue returns before its callback runs, so on a first fetch this branch hides the
        // layout and onResponse shows it later.
        if (MyApplication.settingsHolder != null) {
            ScrollLayoutAdapter scrollLayoutAdapter = new ScrollLayoutAdapter(CollectionDataActivity.this);
            scrollLayout.setAdapter(scrollLayoutAdapter);
            scrollLayout.stopFlipping();
            scrollLayout.setVisibility(View.VISIBLE);
            scrollLayoutTint.setVisibility(View.VISIBLE);
        }else{
            scrollLayout.setVisibility(View.GONE);
            scrollLayoutTint.setVisibility(View.GONE);
        }
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {

            @Override
            public final void onDrawerSlide(View drawerView, float slideOffset) {
            }

            @Override
            public final void onDrawerStateChanged(int newState) {
            }
            @Override
            public final void onDrawerOpened(View drawerView) {
                // Flipping starts 3000 ms after this callback. onDrawerClosed below stops it.
                new Handler().postDelayed(new FlipperStartRunnable(CollectionDataActivity.this), 3000);
            }

            @Override
            public final void onDrawerClosed(View drawerView) {
                try {
                    // Flipping runs only while the drawer is open; onPause stops it as well.
                    scrollLayout.stopFlipping();
                } catch(Exception e){
                    e.printStackTrace();
                }
            }
        });
        // The lock action is offered only when MyApplication.vaultEnabled is true.
        if (MyApplication.vaultEnabled== false) {
            lockButton.setVisibility(View.GONE);
        }else{
            lockButton.setVisibility(View.VISIBLE);
        }
    }

    public final void loadItems(String bucketPath) {
        // Images from ImageQuery come first, then videos from VideoQueries are appended, before
        // any sorting.
        this.items = ImageQuery.queryImages(this, bucketPath);
        ArrayList<ImageItem> additional = VideoQueries.loadVideos(this, bucketPath);
        this.items.addAll(additional);
        ArrayList<ImageItem> arrayList = this.items;

        // Sorting arrayList sorts items, as both name the same list. Options 0 to 5 pick
        // BucketNameAscComparator through SizeDescComparatorA in the order listed; any other value
        // keeps query order, images before videos.
        switch (MyApplication.getSortingOption(this)) {
            case 0:
                try {
                    Collections.sort(arrayList, new BucketNameAscComparator());
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            case 1:
                try {
                    Collections.sort(arrayList, new BucketNameDescComparator());
                    break;
                } catch (Exception e2) {
                    e2.printStackTrace();
                    break;
                }
            case 2:
                try {
                    Collections.sort(arrayList, new DateModifiedAscComparatorA());
                    break;
                } catch (Exception e3) {
                    e3.printStackTrace();
                    break;
                }
            case 3:
                try {
                    Collections.sort(arrayList, new DateModifiedDescComparatorD());
                    break;
                } catch (Exception e4) {
                    e4.printStackTrace();
                    break;
                }
            case 4:
                try {
                    Collections.sort(arrayList, new SizeAscComparatorB());
                    break;
                } catch (Exception e5) {
                    e5.printStackTrace();
                    break;
                }
            case 5:
                try {
                    Collections.sort(arrayList, new SizeDescComparatorA());
                    break;
                } catch (Exception e6) {
                    e6.printStackTrace();
                    break;
                }

        }
        // allItems is refilled from the new list, so the search filter starts from fresh data; the
        // current query is applied again only on its next text change.
        this.allItems.clear();
        this.allItems.addAll(this.items);
        try{
            gridAdapter.notifyDataSetChanged();
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }
    public final void updateToolbarMode(boolean selectionMode, boolean showPaste, boolean refresh) {
        // selectionMode swaps the menu, title, search and more buttons for back, select-all, the
        // count label and the bottom action bar. When showPaste is true the paste button is shown
        // and the method returns early, so only the last line hides it.
        if (selectionMode) {
            menuButton.setVisibility(View.GONE);
            titleText.setVisibility(View.GONE);
            searchButton.setVisibility(View.GONE);
            moreButton.setVisibility(View.GONE);
            // Resets the label to "1 items selected" and is_check_all to false, matching the
            // single row that a long press checks.
            updateSelectionCount(1, false);
            backButton.setVisibility(View.VISIBLE);
            selectAllButton.setVisibility(View.VISIBLE);
            selectionText.setVisibility(View.VISIBLE);
            selectionMenu.setVisibility(View.VISIBLE);
            if (showPaste) {
                searchButton.setVisibility(View.GONE);
                moreButton.setVisibility(View.GONE);
                pasteButton.setVisibility(View.VISIBLE);
                return;
            }
        } else {
            closeButton.setVisibility(View.GONE);
            selectionText.setVisibility(View.GONE);
            selectionMenu.setVisibility(View.GONE);
            backButton.setVisibility(View.GONE);
            selectAllButton.setVisibility(View.GONE);
            menuButton.setVisibility(View.VISIBLE);
            titleText.setVisibility(View.VISIBLE);
            searchButton.setVisibility(View.VISIBLE);
            moreButton.setVisibility(View.VISIBLE);
            if (showPaste) {
                searchButton.setVisibility(View.GONE);
                moreButton.setVisibility(View.GONE);
                pasteButton.setVisibility(View.VISIBLE);
                return;
            }
        }
        pasteButton.setVisibility(View.GONE);
    }

    public final void clearSelection() {
        // Unchecks only the entries of items, which may be a search-filtered subset of allItems.
        for (int i = 0; i < items.size(); i++) {
            items.get(i).checked = false;
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Flipping is started again only by the drawer listener.
        scrollLayout.stopFlipping();
    }

    public final void updateSelectionCount(int count, boolean allSelected) {
        // e.g. count 3 shows "3 items selected"; allSelected switches the select-all icon to its
        // clear form and sets is_check_all, which the select-all button uses as its toggle.
        selectionText.setText(count + " items selected");
        is_check_all = allSelected;
        selectAllButton.setImageResource(allSelected ? R.drawable.ic_select_clear : R.drawable.ic_select_all);
    }

    /**
     * Renders the enclosing activity's items list directly; the selection helpers below walk the
     * same list and read each row's checked flag.
     */
    public final class ItemGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public final int getItemViewType(int i) {
            // A null entry in items gets type 1 and the native ad holder; any other entry gets
            // type 0.
            return CollectionDataActivity.this.items.get(i) == null ? 1 : 0;
        }

        public final class ItemViewHolder extends RecyclerView.ViewHolder {
            public RelativeLayout cardLayout;
            public TextView folderNameText;
            public TextView countText;
            public ImageView thumbnailImage,playIcon,selectionIcon;

            public ItemViewHolder(View view) {
                super(view);
                this.cardLayout = (RelativeLayout) view.findViewById(R.id.lv_cardview);
                this.folderNameText = (TextView) view.findViewById(R.id.tvFolderName);
                this.countText = (TextView) view.findViewById(R.id.tvcount);
                this.thumbnailImage = (ImageView) view.findViewById(R.id.imgThumbnail);
                this.playIcon = (ImageView) view.findViewById(R.id.iv_play);
                this.selectionIcon = (ImageView) view.findViewById(R.id.iv_selection);
                this.folderNameText.setVisibility(View.GONE);
                this.countText.setVisibility(View.GONE);
                int screen_width = view.getResources().getDisplayMetrics().widthPixels;
                int screen_height = view.getResources().getDisplayMetrics().heightPixels;
                // Cards are square at screen width / 3.05, e.g. 1080 px gives 354 px, leaving a
                // small gap across three columns.
                int width = (int) (screen_width / 3.05);
                this.cardLayout.getLayoutParams().width = width;
                this.cardLayout.getLayoutParams().height = width;
            }
        }

        public final class NativeAdViewHolder extends RecyclerView.ViewHolder {
            public NativeAdViewHolder(View view) {
                super(view);
                LinearLayout adContainer = (LinearLayout) view.findViewById(R.id.lv_nativeads);
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup recyclerView, int i) {
            if (i != 1) {
                // Type 0 inflates the media card; type 1 inflates the native ad placeholder.
                return new ItemViewHolder(LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.items_folder_item, recyclerView, false));
            }
            return new NativeAdViewHolder(LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.native_ad_place, recyclerView, false));
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            if (getItemViewType(i) == 1) {
                NativeAdViewHolder adViewHolder = (NativeAdViewHolder) viewHolder;
            } else {
                final int i2 = i;
                final ItemViewHolder itemViewHolder = (ItemViewHolder) viewHolder;

                // item is captured for the listeners below; i2 is the position at bind time, and
                // notifyDataSetChanged rebinds rows after items changes.
                final ImageItem item = CollectionDataActivity.this.items.get(i2);
                // selected true marks an image, so only videos show the play icon.
                if (item.selected) {
                    itemViewHolder.playIcon.setVisibility(View.GONE);
                } else {
                    itemViewHolder.playIcon.setVisibility(View.VISIBLE);
                }
                if (CollectionDataActivity.this.selection_enable) {
                    if (item.checked) {
                        itemViewHolder.selectionIcon.setImageResource(R.drawable.ic_selected);
                    } else {
                        itemViewHolder.selectionIcon.setImageResource(R.drawable.ic_unselected);
                    }
                    itemViewHolder.selectionIcon.setVisibility(View.VISIBLE);
                } else {
                    itemViewHolder.selectionIcon.setVisibility(View.GONE);
                }
                // Glide loads the thumbnail straight from the file path into the card.
                Glide.with(CollectionDataActivity.this.getApplicationContext()).load(item.path).into(itemViewHolder.thumbnailImage);

                itemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public final void onClick(View view) {
                        // In selection mode a tap toggles the flag, swaps the icon directly
                        // without a rebind, then recounts; allChecked turns false at the first
                        // unchecked row, so the select-all button returns to its check-all form.
                        if (CollectionDataActivity.this.selection_enable) {
                            if (item.checked) {
                                CollectionDataActivity.this.items.get(i2).checked = false;
                                itemViewHolder.selectionIcon.setImageResource(R.drawable.ic_unselected);
                            } else {
                                CollectionDataActivity.this.items.get(i2).checked = true;
                                itemViewHolder.selectionIcon.setImageResource(R.drawable.ic_selected);
                            }
                            int selectedCount = ItemGridAdapter.this.getSelectedCount();
                            boolean allChecked = true;
                            for (int j = 0; j < CollectionDataActivity.this.items.size(); j++) {
                                try {
                                    if (!CollectionDataActivity.this.items.get(j).checked) {
                                        allChecked = false;
                                        break;
                                    }
                                } catch (Exception e5) {
                                    e5.printStackTrace();
                                }
                            }
                            CollectionDataActivity.this.updateSelectionCount(selectedCount, allChecked);
                            return;
                        }
                        // Outside selection mode the viewer opens with code 519; an OK result
                        // reloads the folder in onActivityResult.
                        CollectionDataActivity.this.startActivityForResult(new Intent(CollectionDataActivity.this.getApplicationContext(), (Class<?>) HomeImgeViewrActivity.class)
                                .putExtra("currentImagePath", item.path)
                                .putExtra("currentposition", i2)
                                .putExtra("bucketIdPath", CollectionDataActivity.this.bucketIdPath), 519);
                    }
                });
                itemViewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {


                    @Override
                    public final boolean onLongClick(View view) {
                        boolean show_paste = true;

                        // selection_enable is set before performClick so the click listener takes
                        // the toggle branch and checks the pressed row; notifyDataSetChanged then
                        // shows the selection icons on every row. In selection mode already, a
                        // long press toggles like a tap.
                        CollectionDataActivity.this.selection_enable = true;
                        view.performClick();
                        ItemGridAdapter.this.notifyDataSetChanged();
                        if (MyApplication.launchCount == 0) {
                            show_paste = false;
                        }
                        CollectionDataActivity.this.updateToolbarMode(true, show_paste, true);

                        return true;
                    }

                });
            }
        }

        /**
         * Collects the paths of checked rows of items in display order; checked rows hidden by the
         * search filter are left out.
         */
        public final ArrayList<String> getSelectedPaths() {
            ArrayList<String> selectedItems = new ArrayList<>();
            for (int i = 0; i < CollectionDataActivity.this.items.size(); i++) {
                try {
                    if (CollectionDataActivity.this.items.get(i).checked) {
                        try {
                            selectedItems.add(CollectionDataActivity.this.items.get(i).path);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
            return selectedItems;
        }

        /**
         * Builds one Album per checked row: the id parsed as a long, the path, type 0 for images
         * (selected true) or 1 for videos, and the collection URI with bucketId appended. A row
         * whose id or bucketId does not parse is skipped. onActivityResult and CopyFilesTask read
         * the type to choose the media table.
         */
        public final ArrayList<Album> getSelectedAlbums() {
            Uri videoUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL) : MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            Uri imageUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL) : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            ArrayList<Album> albumInfoList = new ArrayList<>();

            for (int i = 0; i < CollectionDataActivity.this.items.size(); i++) {
                try {
                    if (CollectionDataActivity.this.items.get(i).checked) {
                        try {
                            Album albumInfo;
                            if (items.get(i).selected) {
                                albumInfo = new Album(Long.parseLong(items.get(i).id), items.get(i).path,0, ContentUris.withAppendedId(imageUri, Long.parseLong(items.get(i).bucketId)));
                            } else {
                                albumInfo = new Album(Long.parseLong(items.get(i).id), items.get(i).path,1, ContentUris.withAppendedId(videoUri, Long.parseLong(items.get(i).bucketId)));
                            }
                            albumInfoList.add(albumInfo);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }

            return albumInfoList;
        }

        @Override
        public final int getItemCount() {
            try {
                // Falls back to 0 rows if items cannot be read.
                return CollectionDataActivity.this.items.size();
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }
        }

        /**
         * Counts the checked rows of items only, so select-all and the count label agree on the
         * filtered list.
         */
        public final int getSelectedCount() {
            int count = 0;
            for (int i = 0; i < CollectionDataActivity.this.items.size(); i++) {
                try {
                    if (CollectionDataActivity.this.items.get(i).checked) {
                        count++;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return count;
        }

    }
    /**
     * Every call reads MyApplication.settingsHolder, so the adapter is attached only after that
     * holder is set.
     */
    public final class ScrollLayoutAdapter extends BaseAdapter {
        public Activity activity;

        public ScrollLayoutAdapter(Activity activity2) {
            this.activity = activity2;
        }

        @Override
        public final int getCount() {
            return MyApplication.settingsHolder.getApps().size();
        }

        @Override
        public final Object getItem(int position) {
            return MyApplication.settingsHolder.getApps().get(position);
        }

        @Override
        public final long getItemId(int position) {
            return (long) position;
        }

        @Override
        public final View getView(int position, View productView, ViewGroup parent) {
            // Builds a fresh ArticleView per call from the app entry at that position.
            return new ArticleView(this.activity, MyApplication.settingsHolder.getApps().get(position));
        }
    }


    /**
     * Delete below API 30. Copies each pending path into the folder from GalleryUtils.getDeletedDirPath,
     * then deletes the source. Progress reports the file index (progressCondition) and that file's
     * percentage.
     */
    @SuppressLint("StaticFieldLeak")
    public final class MoveToDefaultFolderTask extends AsyncTask {
        /**
         * Created in onPreExecute on the main thread before doInBackground uses it.
         */
        public ProgressDialog2 progressDialog;
        /**
         * Index of the file being copied, written by doInBackground and read by onProgressUpdate
         * to show which file the percentage belongs to.
         */
        public int progressCondition = 0;

        @Override
        public final Object doInBackground(Object[] objArr) {
            String[] strArr = (String[]) objArr;
            File file = new File(GalleryUtils.getDeletedDirPath(CollectionDataActivity.this));
            ArrayList arrayList = new ArrayList();
            // Starts the dialog at file 0 of pendingPaths.size() with 0 percent.
            progressDialog.updateProgress2(0, 0, MyApplication.pendingPaths.size(), 0);
            boolean copying = true;
            for (int i2 = 0; i2 < MyApplication.pendingPaths.size(); i2++) {
                File file2 = new File(MyApplication.pendingPaths.get(i2));
                File file3 = new File(file, file2.getName());
                this.progressCondition = i2;
                // Skips a path that is the deleted-files folder itself or already sits in it under
                // the same name, compared without case.
                if (!file2.getAbsolutePath().equalsIgnoreCase(file.getAbsolutePath())
                        && !file2.getAbsolutePath().equalsIgnoreCase(file3.getAbsolutePath())) {
                    try {
                        File file4 = new File(file.getAbsolutePath());
                        if (!file4.exists()) {
                            file4.mkdirs();
                        }
                        File file5 = new File(file.getAbsolutePath() + "/" + file2.getName());
                        // An existing name gets the current milliseconds put before it, e.g. a.jpg
                        // becomes <millis>a.jpg, so an earlier deleted copy is kept.
                        File file6 = file5.exists() ? new File(file.getAbsolutePath() + "/" + new Date().getTime() + file2.getName()) : file5;
                        FileInputStream fileInputStream = new FileInputStream(file2.getParentFile().getAbsolutePath() + "/" + file2.getName());
                        FileOutputStream fileOutputStream = new FileOutputStream(file6.getAbsolutePath());
                        byte[] bArr = new byte[10240];
                        long j = 0;
                        long length = file2.length();
                        while (true) {
                            int read = fileInputStream.read(bArr);
                            if (read == -1) {
                                break;
                            }
                            j += (long) read;
                            // Percent of this file copied so far, e.g. a 25,600-byte file reports
                            // 40, 80 and 100 after its three reads of up to 10,240 bytes.
                            publishProgress(new Integer[]{(int) ((100 * j) / length)});
                            fileOutputStream.write(bArr, 0, read);
                        }
                        fileInputStream.close();
                        fileOutputStream.flush();
                        fileOutputStream.close();
                        // The source is deleted only after the copy's streams are closed; a copy
                        // that threw never reaches this line, so its source stays.
                        if (file2.delete()) {
                            file2.deleteOnExit();
                        }
                    } catch (FileNotFoundException e) {
                        try {
                            Log.e("tag", e.getMessage());
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    } catch (Exception e3) {
                        try {
                            Log.e("tag", e3.getMessage());
                        } catch (Exception e4) {
                            e4.printStackTrace();
                        }
                    }
                    // The source path is recorded even when copying threw, so every attempted file
                    // is scanned below.
                    arrayList.add(file2.getAbsolutePath());
                }
                if (i2 == MyApplication.pendingPaths.size() - 1) {
                    copying = false;
                }
            }
            // Spins until the last selected path has been handled
            while (copying) {
            }
            boolean scanning;
            if (arrayList.size() != 0) {
                scanning = true;
                // scanFile is asked to scan the old source paths so the media store drops the
                // removed files; ScanResultLogger receives each outcome.
                for (int i = 0; i < arrayList.size(); i++) {
                    MediaScannerConnection.scanFile(CollectionDataActivity.this.getApplicationContext(),
                            (String[]) arrayList.toArray(new String[arrayList.size()]), null, new ScanResultLogger());
                    if (i == arrayList.size() - 1) {
                        scanning = false;
                    }
                }
            } else {
                scanning = false;
            }
            while (scanning) {
            }
            // mediaUpdater's onComplete reloads the folder once its scan ends.
            CollectionDataActivity.this.mediaUpdater.scan(CollectionDataActivity.this.resultPaths);
            return null;
        }

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            this.progressDialog = new ProgressDialog2();
            Bundle bundle = new Bundle();
            // The dialog must exist before doInBackground, which calls updateProgress2 on it right
            // away.
            bundle.putInt("type", 1);
            this.progressDialog.setArguments(bundle);
            this.progressDialog.show(CollectionDataActivity.this.fragmentManager(), "");
        }

        @Override
        public final void onPostExecute(Object obj) {
            super.onPostExecute((String) obj);
            // Resetting launchCount to 0 also hides the paste button through updateToolbarMode
            // below, ending any pending copy or cut.
            MyApplication.launchCount = 0;
            MyApplication.pendingPaths.clear();
            MyApplication.pendingPaths = new ArrayList<>();
            CollectionDataActivity.this.updateToolbarMode(false, MyApplication.launchCount != 0, true);
            progressDialog.showComplete();
            // Reloads right away; the scan's onComplete may reload once more.
            CollectionDataActivity.this.loadItems(CollectionDataActivity.this.bucketIdPath);
            try {
                // isAdded guards the dismiss against a dialog no longer attached to a fragment
                // manager.
                if (progressDialog != null && progressDialog.isAdded()) {
                    try {
                        progressDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch(Exception e2){
                e2.printStackTrace();
            }
        }

        @Override
        public final void onProgressUpdate(Object[] objArr) {
            Integer[] progress = (Integer[]) objArr;
            super.onProgressUpdate(progress);
            try {
                // Passes the file index, that file's percent, the total count and 0 as the last
                // argument.
                progressDialog.updateProgress2(this.progressCondition, progress[0].intValue(), MyApplication.pendingPaths.size(), 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    public final class MoveFilesTask extends AsyncTask {
        /**
         * Destination folder from the lock dialog, passed in directly or through targetPath.
         */
        public String targetFolder;
        public int progressCondition = 0;
        public ProgressDialog2 progressDialog;

        public MoveFilesTask(String str) {
            this.targetFolder = str;
        }

        @Override
        public final Object doInBackground(Object[] objArr) {
            String[] strArr = (String[]) objArr;
            // The folder is created up front; the existence check inside the loop repeats this for
            // each file.
            File file = new File(this.targetFolder);
            if (!file.exists()) {
                file.mkdirs();
                file.mkdir();
            }

            ArrayList arrayList = new ArrayList();
            progressDialog.updateProgress2(0, 0, MyApplication.pendingPaths.size(), 4);
            boolean moving = true;
            for (int i3 = 0; i3 < MyApplication.pendingPaths.size(); i3++) {
                File file2 = new File(MyApplication.pendingPaths.get(i3));
                // The target name comes from MediaStoreActions.encodeFileName, as does the clash
                // name below.
                File file3 = new File(file, MediaStoreActions.encodeFileName(file2.getAbsolutePath()));
                // Skips a source that is the target folder itself or equals its encoded target
                // path.
                if (!file2.getAbsolutePath().equalsIgnoreCase(file.getAbsolutePath())
                        && !file2.getAbsolutePath().equalsIgnoreCase(file3.getAbsolutePath())) {
                    // Unlike the delete task, the index is updated only for files that are
                    // actually moved.
                    this.progressCondition = i3;
                    try {
                        File file4 = new File(file.getAbsolutePath());
                        if (!file4.exists()) {
                            file4.mkdirs();
                        }
                        // On a clash the encoded name is built from the source folder plus the
                        // millisecond-prefixed file name, then placed in the target folder.
                        File file5 = file3.exists() ? new File(file, MediaStoreActions.encodeFileName(new File(file2.getParentFile(), new Date().getTime() + file2.getName()).getAbsolutePath())) : file3;
                        FileInputStream fileInputStream = new FileInputStream(file2.getParentFile().getAbsolutePath() + "/" + file2.getName());
                        FileOutputStream fileOutputStream = new FileOutputStream(file5.getAbsolutePath());
                        byte[] bArr = new byte[10240];
                        long j = 0;
                        long length = file2.length();
                        while (true) {
                            int read = fileInputStream.read(bArr);
                            if (read == -1) {
                                break;
                            }
                            j += (long) read;
                            // Same per-file percent as the delete task, e.g. 10,240 of 20,480
                            // bytes reports 50.
                            publishProgress(new Integer[]{(int) ((100 * j) / length)});
                            fileOutputStream.write(bArr, 0, read);
                        }
                        fileInputStream.close();
                        fileOutputStream.flush();
                        fileOutputStream.close();
                        // The source goes only after a full copy; a failed copy leaves it in
                        // place.
                        if (file2.delete()) {
                            file2.deleteOnExit();
                        }
                    } catch (FileNotFoundException e) {
                        try {
                            Log.e("tag", e.getMessage());
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    } catch (Exception e3) {
                        try {
                            Log.e("tag", e3.getMessage());
                        } catch (Exception e4) {
                            e4.printStackTrace();
                        }
                    }
                    // Old paths go to arrayList so the media store drops them after the loop.
                    arrayList.add(file2.getAbsolutePath());
                }
                if (i3 == MyApplication.pendingPaths.size() - 1) {
                    moving = false;
                }
            }

            // Spins until the last selected path has been handled
            while (moving) {
            }
            boolean scanning;
            if (arrayList.size() != 0) {
                scanning = true;
                for (int i2 = 0; i2 < arrayList.size(); i2++) {
                    MediaScannerConnection.scanFile(CollectionDataActivity.this, (String[]) arrayList.toArray(new String[arrayList.size()]), null, new ScanCompletedLogger());
                    if (i2 == arrayList.size() - 1) {
                        scanning = false;
                    }
                }
            } else {
                scanning = false;
            }
            while (scanning) {
            }
            // Scans resultPaths; onComplete then reloads the folder.
            CollectionDataActivity.this.mediaUpdater.scan(CollectionDataActivity.this.resultPaths);
            return null;
        }

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            this.progressDialog = new ProgressDialog2();
            Bundle bundle = new Bundle();
            // Type 4 matches the last argument of every updateProgress2 call in this task.
            bundle.putInt("type", 4);
            this.progressDialog.setArguments(bundle);
            this.progressDialog.show(CollectionDataActivity.this.fragmentManager(), "");
        }

        @Override
        public final void onPostExecute(Object obj) {
            super.onPostExecute((String) obj);
            // Resets the pending state so the paste button disappears and a later copy or cut
            // starts fresh.
            MyApplication.launchCount = 0;
            MyApplication.pendingPaths.clear();
            MyApplication.pendingPaths = new ArrayList<>();

            CollectionDataActivity.this.updateToolbarMode(false, MyApplication.launchCount != 0, true);
            progressDialog.showComplete();
            CollectionDataActivity.this.loadItems(CollectionDataActivity.this.bucketIdPath);
            try{
                if (progressDialog != null && progressDialog.isAdded()) {
                    try {
                        progressDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch(Exception e2){
                e2.printStackTrace();

            }
        }


        @Override
        public final void onProgressUpdate(Object[] objArr) {
            Integer[] progress = (Integer[]) objArr;
            super.onProgressUpdate(progress);
            progressDialog.updateProgress2(this.progressCondition, progress[0].intValue(), MyApplication.pendingPaths.size(), 4);

        }
    }

    @SuppressLint("StaticFieldLeak")
    public final class CopyOrMoveFilesTask extends AsyncTask {
        public int progressCondition = 0;
        public ProgressDialog2 progressDialog;

        @Override
        public final Object doInBackground(Object[] objArr) {
            String[] strArr = (String[]) objArr;
            // The destination is this screen's folder from currentImagePath, made absolute.
            File file = new File(CollectionDataActivity.this.currentImagePath).getAbsoluteFile();
            ArrayList arrayList2 = new ArrayList();
            progressDialog.updateProgress2(0, 0, MyApplication.pendingPaths.size(), 0);
            boolean running;
            // launchCount picks the operation: 1 copies, 2 moves by rename, and any other value
            // does nothing.
            if (MyApplication.launchCount == 1) {
                running = false;

                for (int i2 = 0; i2 < MyApplication.pendingPaths.size(); i2++) {
                    File file2 = new File(MyApplication.pendingPaths.get(i2));
                    File file3 = new File(file, file2.getName());
                    this.progressCondition = i2;
                    // Skips a source that is the destination folder or already lies in it under
                    // the same name, so pasting into the source's own folder leaves the file
                    // alone.
                    if (!file2.getAbsolutePath().equalsIgnoreCase(file.getAbsolutePath())
                            && !file2.getAbsolutePath().equalsIgnoreCase(file3.getAbsolutePath())) {
                        System.out.println(" Target Location is Copy === >> " + file3.getAbsolutePath());
                        try {
                            // mkdirs covers a destination folder that does not exist yet.
                            if (!file3.getParentFile().exists()) {
                                file3.getParentFile().mkdirs();
                            }
                            // On a name clash the current milliseconds are put before the name,
                            // as in the lock and delete tasks, so the target's own file is kept.
                            if (file3.exists()) {
                                file3 = new File(file, new Date().getTime() + file2.getName());
                            }
                            if (!file3.exists()) {
                                file3.createNewFile();
                            }
                            FileInputStream fileInputStream = new FileInputStream(file2);
                            FileOutputStream fileOutputStream = new FileOutputStream(file3);
                            byte[] bArr = new byte[10240];
                            long j = 0;
                            long length = file2.length();
                            while (true) {
                                int read = fileInputStream.read(bArr);
                                if (read == -1) {
                                    break;
                                }
                                j += (long) read;
                                // Percent of the current file, e.g. a 5,000-byte file reports 100
                                // after its single read.
                                publishProgress(new Integer[]{Integer.valueOf((int) ((100 * j) / length))});
                                fileOutputStream.write(bArr, 0, read);
                            }
                            fileInputStream.close();
                            fileOutputStream.flush();
                            fileOutputStream.close();
                        } catch (IOException e) {
                            // An IOException skips the rest of this file through continue, so it
                            // is neither recorded in resultPaths nor scanned.
                            e.printStackTrace();
                            continue;
                        }
                        // Each copied file is recorded for mediaUpdater and scanned on its own
                        // right away.
                        CollectionDataActivity.this.resultPaths.add(file3.getAbsolutePath());
                        MediaScannerConnection.scanFile(CollectionDataActivity.this.getApplicationContext(), new String[]{file3.getAbsolutePath()}, null, new ScanStatusLogger());
                    }
                    if (i2 == MyApplication.pendingPaths.size() - 1) {
                        running = false;
                    }

                }

            } else if (MyApplication.launchCount == 2) {
                running = false;
                for (int i3 = 0; i3 < MyApplication.pendingPaths.size(); i3++) {
                    File file4 = new File(MyApplication.pendingPaths.get(i3));
                    File file5 = new File(file, file4.getName());
                    this.progressCondition = i3;
                    if (!file4.getAbsolutePath().equalsIgnoreCase(file.getAbsolutePath())
                            && !file4.getAbsolutePath().equalsIgnoreCase(file5.getAbsolutePath())) {
                        // Same millisecond prefix on a name clash: a rename would replace the
                        // target's own file.
                        if (file5.exists()) {
                            file5 = new File(file, new Date().getTime() + file4.getName());
                        }
                        try {
                            // Move by rename. A file that did not move is skipped; the old paths
                            // of moved files go to arrayList2 so their former locations are
                            // scanned after the loop.
                            if (!file4.renameTo(file5)) {
                                continue;
                            }
                            System.out.println(" Target Location is Move === >> " + file5.getAbsolutePath());
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                        // Reached after a successful rename, or after an exception from it; the
                        // new path is recorded for mediaUpdater.
                        CollectionDataActivity.this.resultPaths.add(file5.getAbsolutePath());
                        arrayList2.add(file4.getAbsolutePath());
                    }
                    if (i3 == MyApplication.pendingPaths.size() - 1) {
                        running = false;
                    }

                }
            } else {
                running = false;
            }
            // running starts false in every branch, so an empty selection or a launchCount other
            // than 1 or 2 does not wait here.
            while (running) {
            }
            // This scan's onComplete is what reloads the grid; onPostExecute does not call
            // loadItems.
            CollectionDataActivity.this.mediaUpdater.scan(CollectionDataActivity.this.resultPaths);

            boolean scanning;
            if (arrayList2.size() != 0) {
                scanning = true;
                // The old paths of moved files are scanned so the media store drops their rows.
                for (int i4 = 0; i4 < arrayList2.size(); i4++) {
                    MediaScannerConnection.scanFile(CollectionDataActivity.this.getApplicationContext(),
                            (String[]) arrayList2.toArray(new String[arrayList2.size()]), null, new FaceScanFinishedLogger());
                    if (i4 == arrayList2.size() - 1) {
                        scanning = false;
                    }
                }
            } else {
                scanning = false;
            }
            while (scanning) {
            }
            return null;
        }

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            this.progressDialog = new ProgressDialog2();
            Bundle bundle = new Bundle();
            // Dialog type 2, the same as CopyFilesTask.
            bundle.putInt("type", 2);
            this.progressDialog.setArguments(bundle);
            this.progressDialog.show(CollectionDataActivity.this.fragmentManager(), "");
        }

        @Override
        public final void onPostExecute(Object obj) {
            super.onPostExecute((String) obj);

            // Resets the pending state so the paste button disappears and the next copy or cut
            // starts fresh.
            MyApplication.launchCount = 0;

            MyApplication.pendingPaths.clear();
            MyApplication.pendingPaths = new ArrayList<>();

            CollectionDataActivity.this.updateToolbarMode(false, MyApplication.launchCount != 0, true);
            try{
                if (progressDialog != null && progressDialog.isAdded()) {
                    try {
                        progressDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch(Exception e2){
                e2.printStackTrace();
            }

        }

        @Override
        public final void onProgressUpdate(Object[] objArr) {
            Integer[] progress = (Integer[]) objArr;
            super.onProgressUpdate(progress);
            // Passes launchCount as the last argument, 1 for copy or 2 for move.
            progressDialog.updateProgress2(this.progressCondition, progress[0].intValue(), MyApplication.pendingPaths.size(), MyApplication.launchCount);

        }
    }

    @SuppressLint("StaticFieldLeak")
    public final class CopyFilesTask extends AsyncTask {

        public int progressCondition = 0;
        public ProgressDialog2 progressDialog;

        @Override
        public final Object doInBackground(Object[] objArr) {
            String[] strArr = (String[]) objArr;
            // Started after API 30 access returns OK with code 21000 or 21100. It always copies,
            // whether launchCount is 1 or 2; the media rows of a cut's sources are removed in
            // onPostExecute.
            File file = new File(CollectionDataActivity.this.currentImagePath).getAbsoluteFile();
            ArrayList arrayList = new ArrayList();
            progressDialog.updateProgress2(0, 0, MyApplication.pendingPaths.size(), 0);
            boolean copying = true;
            for (int i2 = 0; i2 < MyApplication.pendingPaths.size(); i2++) {
                File file2 = new File(MyApplication.pendingPaths.get(i2));
                File file3 = new File(file, file2.getName());
                this.progressCondition = i2;
                // Skips a source that is the destination folder or already lies in it under the
                // same name.
                if (!file2.getAbsolutePath().equalsIgnoreCase(file.getAbsolutePath())
                        && !file2.getAbsolutePath().equalsIgnoreCase(file3.getAbsolutePath())) {
                    System.out.println(" Target Location is Copy === >> " + file3.getAbsolutePath());
                    try {
                        if (!file3.getParentFile().exists()) {
                            file3.getParentFile().mkdirs();
                        }
                        // Same millisecond prefix on a name clash, so the target's own file is kept.
                        if (file3.exists()) {
                            file3 = new File(file, new Date().getTime() + file2.getName());
                        }
                        if (!file3.exists()) {
                            file3.createNewFile();
                        }
                        FileInputStream fileInputStream = new FileInputStream(file2);
                        FileOutputStream fileOutputStream = new FileOutputStream(file3);
                        byte[] bArr = new byte[10240];
                        long j = 0;
                        long length = file2.length();
                        while (true) {
                            int read = fileInputStream.read(bArr);
                            if (read == -1) {
                                break;
                            }
                            j += (long) read;
                            // Percent of the current file, e.g. a 5,000-byte file reports 100
                            // after its single read.
                            publishProgress(new Integer[]{Integer.valueOf((int) ((100 * j) / length))});
                            fileOutputStream.write(bArr, 0, read);
                        }
                        fileInputStream.close();
                        fileOutputStream.flush();
                        fileOutputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A failed copy keeps its original: a cut then leaves its media row alone.
                        MyApplication.listeners.removeIf(album -> album.path.equals(file2.getAbsolutePath()));
                    }
                    // Each target path goes to resultPaths and is scanned right away with
                    // ScanDoneLogger.
                    CollectionDataActivity.this.resultPaths.add(file3.getAbsolutePath());
                    MediaScannerConnection.scanFile(CollectionDataActivity.this.getApplicationContext(), new String[]{file3.getAbsolutePath()}, null, new ScanDoneLogger());
                }
                if (i2 == MyApplication.pendingPaths.size() - 1) {
                    copying = false;
                }

            }
            // Spins until the last selected path has been handled
            while (copying) {
            }
            // mediaUpdater's onComplete reloads the folder; onPostExecute reloads too.
            CollectionDataActivity.this.mediaUpdater.scan(CollectionDataActivity.this.resultPaths);

            boolean scanning;
            if (arrayList.size() != 0) {
                scanning = true;
                for (int i = 0; i < arrayList.size(); i++) {
                    MediaScannerConnection.scanFile(CollectionDataActivity.this.getApplicationContext(),
                            (String[]) arrayList.toArray(new String[arrayList.size()]), null, new ScanOutcomeLogger());
                    if (i == arrayList.size() - 1) {
                        scanning = false;
                    }
                }
            } else {
                scanning = false;
            }
            while (scanning) {
            }
            return null;
        }

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            this.progressDialog = new ProgressDialog2();
            Bundle bundle = new Bundle();
            bundle.putInt("type", 2);
            this.progressDialog.setArguments(bundle);
            this.progressDialog.show(CollectionDataActivity.this.fragmentManager(), "");
        }


        @Override
        public final void onPostExecute(Object obj) {
            super.onPostExecute((String) obj);
            // Only a cut (launchCount 2) removes the sources' media rows: type 0 albums from the
            // images table and others from the video table, matched on the _data column by
            // absolute path, each followed by a scan broadcast for the same file URI.
            int i = MyApplication.launchCount==2?1:0;
            if (i != 0) {
                try {
                    for (int i2 = 0; i2 < MyApplication.listeners.size(); i2++) {
                        File file = new File(MyApplication.listeners.get(i2).path);
                        if (MyApplication.listeners.get(i2).type == 0) {
                            CollectionDataActivity.this.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_data=?", new String[]{file.getAbsolutePath()});
                            CollectionDataActivity.this.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.parse("file://" + file)));
                        } else {
                            CollectionDataActivity.this.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "_data=?", new String[]{file.getAbsolutePath()});
                            CollectionDataActivity.this.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.parse("file://" + file)));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // listeners is reset only after the loop above has read it; launchCount and
            // pendingPaths then clear the pending cut or copy.
            MyApplication.listeners = new ArrayList<>();
            MyApplication.launchCount = 0;
            MyApplication.pendingPaths.clear();
            MyApplication.pendingPaths = new ArrayList<>();
            CollectionDataActivity.this.updateToolbarMode(false, MyApplication.launchCount != 0, true);
            try{
                if (progressDialog != null && progressDialog.isAdded()) {
                    try {
                        progressDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch(Exception e2){
                e2.printStackTrace();
            }

            // Reloads after the dialog is dismissed.
            CollectionDataActivity.this.loadItems(CollectionDataActivity.this.bucketIdPath);

        }


        @Override
        public final void onProgressUpdate(Object[] objArr) {
            Integer[] progress = (Integer[]) objArr;
            super.onProgressUpdate(progress);
            // Passes launchCount, which stays at 1 or 2 until onPostExecute resets it.
            progressDialog.updateProgress2(this.progressCondition, progress[0].intValue(), MyApplication.pendingPaths.size(), MyApplication.launchCount);


        }
    }



}
