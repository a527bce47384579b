/*
 * Shows the recycle bin as a swipeable full-screen pager and lets the user restore or permanently
 * delete the page in view. onCreate loads rows from RecycleDatabase, drops those whose file is
 * gone, and fills items, which ImagePagerAdapter reads for both count and content. The delete and
 * recover bars work on API 30 and above only, and hand the current item to MediaStoreActions.
 * onActivityResult then acts on two request codes: 20010 starts MediaCopyTask to copy the file
 * back under its shortened name, and 20100 deletes the file. Both paths remove the page, move the
 * counter and rescan the paths gathered in trashedPaths.
 */
package com.allafen.gallery.Activity;

import android.view.WindowManager;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.GalleryUtils;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.allafen.gallery.Models.ItemData;
import com.allafen.gallery.R;
import com.allafen.gallery.videoplayer.view.ZoomablePlayerScreenActivity;

import app.data.RecycleDatabase;
import app.decor.MediaScanner;
import app.decor.MediaStoreActions;
import com.alexvasilkov.gestures.commons.RecyclePagerAdapter;
import app.decor.UriPathResolver;
import com.alexvasilkov.gestures.views.GestureImageView;
import format.CountFormatter;
import base.BaseActivity;
import media.Album;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;

/**
 * Handles its own bottom-bar clicks through onClick. The pager, list and counter are fields so
 * that the adapter, listeners and background task can all reach them.
 */
public class RecycleViewrActivity30 extends BaseActivity implements View.OnClickListener {

    public ImageView backButton;
    public ViewPager viewPager;
    public ImagePagerAdapter pagerAdapter;
    public RecycleDatabase Database;
    public LinearLayout deleteBar, recoverBar;
    public TextView counterText;
    /**
     * Index of the page to show. It is set from the intent, then from a path match in onCreate,
     * and moved to the neighbouring page after a removal.
     */
    public int currentPosition;
    /**
     * Path of the page in view or, after a removal, of the neighbour that takes its place.
     */
    public String currentImagePath;
    public MediaScanner recycleManager;
    public ImageView playButton;
    /**
     * Holds only the current page's Album. It is rebuilt for each delete or recover request and
     * emptied when a result arrives.
     */
    public ArrayList<Album> selectedItems = new ArrayList<>();
    /**
     * Every path handed to MediaScanner gathers here. Nothing in the activity clears it, so each
     * scan call covers all earlier paths as well.
     */
    public ArrayList<String> trashedPaths = new ArrayList<>();
    /**
     * Backing list of the pager: getCount and onBindViewHolder read it directly, so every remove
     * must be followed by notifyDataSetChanged.
     */
    public ArrayList<ItemData> items = new ArrayList<>();

    @Override
    public final void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        if (i == 20010 && i2 == RESULT_OK) {
            // Marks the result as OK for the calling activity before the copy has even started,
            // whatever its outcome.
            setResult(RESULT_OK);
            setResult(RESULT_OK);

            selectedItems = new ArrayList<>();

            // The path is resolved now, and the task keeps the item, so a swipe while it runs
            // changes neither.
            new MediaCopyTask(UriPathResolver.getFilePathFromUri(getApplication(), items.get(viewPager.getCurrentItem()).getUri())).execute(new String[0]);
        }
        if (i == 20100) {
            if (i2 == RESULT_OK) {

                setResult(RESULT_OK);
                // With one item left there is no neighbour to move to, so the file is removed,
                // scanned on its own, and the activity closes.
                if (items.size() == 1) {

                    try {
                        // UriPathResolver may throw for the item's URI. The catch then retries
                        // with the absolute path stored on the item in onCreate.
                        File file = new File(UriPathResolver.getFilePathFromUri(getApplication(), items.get(viewPager.getCurrentItem()).getUri()));

                        if (file.delete()) {
                            file.deleteOnExit();
                        }
                        trashedPaths.add(file.getAbsolutePath());

                        // Scans just this file rather than trashedPaths, and the callback ignores
                        // the result.
                        MediaScannerConnection.scanFile(getApplicationContext(),
                                new String[]{file.toString()}, null, new ScanCompletedListener());
                    } catch (Exception e) {
                        e.printStackTrace();
                        try {
                            File file = new File(items.get(viewPager.getCurrentItem()).getItempath());

                            if (file.delete()) {
                                file.deleteOnExit();
                            }
                            trashedPaths.add(file.getAbsolutePath());

                            MediaScannerConnection.scanFile(getApplicationContext(),
                                    new String[]{file.toString()}, null, new FallbackScanCompletedListener());
                        } catch (Exception f) {
                            f.printStackTrace();
                        }
                    }
                    finish();
                    return;
                }
                // Picks the page shown after removal: the next one when the current page is not
                // last, keeping the same index, else the previous one. With 5 items on index 4, 4
                // > 4 fails, so index 3 and its path are chosen.
                if (items.size() - 1 > viewPager.getCurrentItem()) {
                    currentImagePath = UriPathResolver.getFilePathFromUri(getApplication(), items.get(viewPager.getCurrentItem() + 1).getUri());
                    currentPosition = viewPager.getCurrentItem();

                } else {
                    currentImagePath = UriPathResolver.getFilePathFromUri(getApplication(), items.get(viewPager.getCurrentItem() - 1).getUri());
                    currentPosition = viewPager.getCurrentItem() - 1;
                }
                // Same resolve-then-fallback delete as above, but without a per-file scan; the
                // batched scan of trashedPaths below covers it.
                try {
                    File file = new File(UriPathResolver.getFilePathFromUri(getApplication(), items.get(viewPager.getCurrentItem()).getUri()));
                    if (file.delete()) {
                        file.deleteOnExit();
                    }
                    trashedPaths.add(file.getAbsolutePath());

                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        File file = new File(items.get(viewPager.getCurrentItem()).getItempath());
                        if (file.delete()) {
                            file.deleteOnExit();
                        }
                        trashedPaths.add(file.getAbsolutePath());
                    } catch (Exception f) {
                        f.printStackTrace();
                    }
                }
                selectedItems = new ArrayList<>();
                // Runs even if both delete attempts threw, so the page leaves the pager whatever
                // happened to the file.
                items.remove(viewPager.getCurrentItem());
                pagerAdapter.notifyDataSetChanged();
                recycleManager.scan(trashedPaths);

                // Reads getCurrentItem after the removal and notify. For index 2 it passes the
                // prefix "3/" to CountFormatter together with the shrunken list.
                CountFormatter.updateCounter(items, new StringBuilder().append(viewPager.getCurrentItem() + 1).append("/"), counterText);
            }
        } else if (i2 == RESULT_OK && i == 55) {
            setResult(RESULT_OK);
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // Window flags are set before super.onCreate and setContentView, so the layout is inflated
        // into a full-screen window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(bundle);
        setContentView(R.layout.activity_recycleviewr);
        viewPager = findViewById(R.id.viewPager);
        // currentImagePath must be non-null: new File throws on null, and the match below calls
        // equalsIgnoreCase on it.
        this.currentImagePath = getIntent().getStringExtra("currentImagePath");
        this.currentPosition = getIntent().getIntExtra("currentposition", 0);
        File file = new File(currentImagePath);
        File file1 = file.getParentFile();
        String filepath = file1.getAbsolutePath();



        deleteBar = findViewById(R.id.lv_bottom_delete);
        recoverBar = findViewById(R.id.lv_bottom_recover);
        playButton = findViewById(R.id.iv_play);
        backButton = findViewById(R.id.iv_back);

        counterText = findViewById(R.id.tv_counts);
        // Ensures the .Database folder under external storage exists before the database is
        // opened; mkdirs also creates any missing parent folders.
        File filename = new File(Environment.getExternalStorageDirectory(), "Android/Media/com.allafen.gallery/.Database");
        if (!filename.exists()) {
            filename.mkdirs();
            filename.mkdir();
        }

        Database = new RecycleDatabase(getApplicationContext());
        Database.openDatabase();
        // MediaScanner reports failures to MediaScanLogger, which prints them.
        recycleManager = new MediaScanner(this, new MediaScanLogger());

        items = new ArrayList<>();
        ArrayList<ItemData> recyclelist = Database.getRecycleItems();
        // Keeps only rows whose file still exists and stores the resolved absolute path on each
        // such item. Rows whose file is gone are deleted from the database. A row whose URI fails
        // to resolve is skipped but left in the database.
        for (int i = 0; i < recyclelist.size(); i++) {

            try {
                File recyclefile = new File(UriPathResolver.getFilePathFromUri(getApplication(), recyclelist.get(i).getUri()));
                if (!recyclefile.exists()) {
                    try {
                        Database.deleteRecycleItem(recyclelist.get(i).getId());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ItemData item = recyclelist.get(i);
                    item.setItempath(recyclefile.getAbsolutePath());
                    items.add(item);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The first item whose path matches currentImagePath, ignoring case, sets the start page.
        // With no match, the intent's currentposition is used unchecked.
        for (int i = 0; i < items.size(); i++) {
            if (currentImagePath.equalsIgnoreCase(items.get(i).getItempath())) {
                currentPosition = i;
                break;
            }
        }


        this.pagerAdapter = new ImagePagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(currentPosition);
        // Needs at least one loaded item and currentPosition inside the list, or get throws. Items
        // whose isItemtype is false show the play button.
        playButton.setVisibility(items.get(currentPosition).isItemtype() ? View.GONE : View.VISIBLE);
        CountFormatter.updateCounter(items, new StringBuilder().append(currentPosition + 1).append("/"), counterText);

        deleteBar.setOnClickListener(this);
        recoverBar.setOnClickListener(this);
        // On each page change the play button and the counter follow the new page; scroll events
        // are not used.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public final void onPageSelected(int position) {
                playButton.setVisibility(items.get(position).isItemtype() ? View.GONE : View.VISIBLE);
                CountFormatter.updateCounter(items, new StringBuilder().append(position + 1).append("/"), counterText);
            }

            @Override
            public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public final void onPageScrollStateChanged(int state) {
            }
        });
        // Collects the resolved paths of every item whose isItemtype is false, so the player
        // receives that set together with the current item's path.
        playButton.setOnClickListener(v -> {
            ArrayList<String> lst = new ArrayList<>();
            for (int i = 0; i < items.size(); i++) {
                if (!items.get(i).isItemtype()) {
                    lst.add(UriPathResolver.getFilePathFromUri(getApplication(), items.get(i).getUri()));
                }
            }
            try {
                Intent intent = new Intent(getApplicationContext(), ZoomablePlayerScreenActivity.class);
                intent.putExtra("path", UriPathResolver.getFilePathFromUri(getApplication(), items.get((viewPager.getCurrentItem())).getUri()));
                intent.putExtra("list", lst);
                startActivity(intent);
            } catch (Exception ex) {
                ex.printStackTrace();
                Log.e("Tag", "Ex--" + ex.getMessage());
            }
        });
        backButton.setOnClickListener(v -> finish());

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id != R.id.lv_bottom_delete) {
            switch (id) {
                case R.id.lv_bottom_recover:
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

                        selectedItems = new ArrayList<>();
                        // The Album type flag is 1 when isItemtype is false and 0 when it is true,
                        // the same split that drives the play button.
                        selectedItems.add(new Album(items.get(viewPager.getCurrentItem()).getId(), items.get(viewPager.getCurrentItem()).getItempath(), !items.get(viewPager.getCurrentItem()).isItemtype() ? 1 : 0));

                        MediaStoreActions recoverSevice = new MediaStoreActions(this, selectedItems);
                        recoverSevice.requestModifyAccess();

                    }
                    break;

            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

                selectedItems = new ArrayList<>();
                selectedItems.add(new Album(items.get(viewPager.getCurrentItem()).getId(), items.get(viewPager.getCurrentItem()).getItempath(), !items.get(viewPager.getCurrentItem()).isItemtype() ? 1 : 0));

                MediaStoreActions deleteService = new MediaStoreActions(this, selectedItems);
                deleteService.requestDeleteAccess();
            }
        }
    }

    /**
     * Pages come straight from items. Each page is a zoomable GestureImageView that Glide fills
     * from the item's URI.
     */
    public final class ImagePagerAdapter extends RecyclePagerAdapter {

        @Override
        public final int getCount() {
            return items.size();
        }

        @Override
        public final RecyclePagerAdapter.ViewHolder onCreateViewHolder(ViewGroup container) {
            PagerPhotoHolder holder = new PagerPhotoHolder(container);

            // Allows up to 6x zoom, a 3x double-tap zoom and two-finger rotation.
            holder.photoView.getController().getSettings()
                    .setMaxZoom(6f)
                    .setZoomEnabled(true)
                    .setRotationEnabled(true)
                    .setDoubleTapZoom(3f);
            // Couples the image's gesture controller with viewPager, so panning a zoomed image and
            // swiping between pages share the same drags.
            holder.photoView.getController().enableScrollInViewPager(viewPager);

            return holder;
        }

        @Override
        public final void onBindViewHolder(RecyclePagerAdapter.ViewHolder holder, int position) {
            PagerPhotoHolder photoHolder = (PagerPhotoHolder) holder;

            Glide.with(RecycleViewrActivity30.this)
                    .load(items.get(position).getUri())
                    .into(photoHolder.photoView);

        }

        @Override
        public final void onRecycleViewHolder(RecyclePagerAdapter.ViewHolder holder) {
            GestureImageView photoView = ((PagerPhotoHolder) holder).photoView;
            // Cancels any pending Glide load and drops the drawable, so a reused holder does not
            // show the previous page's image.
            Glide.with(photoView).clear(photoView);
            photoView.setImageDrawable(null);
        }

        /**
         * Wraps a single GestureImageView that is both the page view and the Glide target; the
         * public constructor creates it from the container's context.
         */
        public final class PagerPhotoHolder extends RecyclePagerAdapter.ViewHolder {
            public final GestureImageView photoView;

            public PagerPhotoHolder(ViewGroup container) {
                this(new GestureImageView(container.getContext()));
            }

            private PagerPhotoHolder(GestureImageView view) {
                super(view);
                this.photoView = view;
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    public final class MediaCopyTask extends AsyncTask {
        /**
         * Resolved path of the binned file, fixed when the task is created.
         */
        public String filepath;
        /** The page being restored; the pager may be swiped to another page while the copy runs. */
        public final ItemData item = items.get(viewPager.getCurrentItem());
        /** Set once the copy is whole; a failed copy leaves the file, its row and its page in the bin. */
        public boolean restored = false;

        @Override
        public final void onPostExecute(Object o) {
            // o is always null, because doInBackground returns null.
            super.onPostExecute((String) o);
            try {

                // Rescans before the restored check, so paths added in doInBackground are scanned
                // even when the copy failed.
                recycleManager.scan(trashedPaths);
                if (!restored) {
                    return;
                }
                // Looks the item up again because removals since the task started may have shifted
                // its index. If it is gone, indexOf gives -1, get throws, and the outer catch
                // leaves the list unchanged.
                int position = items.indexOf(item);
                // The row is removed only once the copy is whole.
                Database.deleteRecycleItem(items.get(position).getId());

                // For the last item, the path is scanned after the row is removed, and the
                // activity closes without touching the pager.
                if (items.size() == 1) {
                    File file = new File(items.get(position).getItempath());
                    trashedPaths.add(file.getAbsolutePath());
                    recycleManager.scan(trashedPaths);
                    finish();
                } else {
                    // Same neighbour rule as the delete path: with 3 items and position 2, 2 > 2
                    // fails, so index 1 becomes currentPosition.
                    if (items.size() - 1 > position) {
                        currentImagePath = items.get(position + 1).getItempath();
                        currentPosition = position;

                    } else {
                        currentImagePath = items.get(position - 1).getItempath();
                        currentPosition = position - 1;
                    }
                    File file = new File(items.get(position).getItempath());
                    try {
                        items.remove(position);
                        pagerAdapter.notifyDataSetChanged();

                        trashedPaths.add(file.getAbsolutePath());
                        recycleManager.scan(trashedPaths);
                        // Builds the counter text itself instead of using CountFormatter; with the
                        // pager on index 1 and 2 items left it reads "2/2".
                        counterText.setText(new StringBuilder().append(viewPager.getCurrentItem() + 1).append("/").append(items.size()).toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public MediaCopyTask(String fPath) {
            this.filepath = fPath;
        }

        @Override
        public final Object doInBackground(Object[] params) {
            // The cast holds for the empty String array passed to execute; the array is not used
            // otherwise.
            String[] folderpaths = (String[]) params;
            ArrayList<String> emptypaths = new ArrayList<>();


            File OriginalImageFile = new File(filepath);

            // The target is the file's own folder, so the copy only changes the name within that
            // folder.
            File file = new File(OriginalImageFile.getParentFile().getAbsolutePath());
            // the stored name carries a 20-character prefix that is dropped on restore
            String imagename = OriginalImageFile.getName().substring(20, OriginalImageFile.getName().length());
            File newFile = new File(file, imagename);

            // When the original already equals the target path, nothing is copied and restored
            // stays false, so onPostExecute leaves the page in place.
            if (OriginalImageFile.getAbsolutePath().equalsIgnoreCase(file.getAbsolutePath()) || OriginalImageFile.getAbsolutePath().equalsIgnoreCase(newFile.getAbsolutePath())) {

            } else {
                InputStream in = null;
                OutputStream out = null;
                try {
                    File folder = new File(file.getAbsolutePath());
                    if (!folder.exists()) {
                        folder.mkdirs();
                    }
                    // If a file with the new name already exists, the name becomes the current
                    // time in milliseconds followed by the full stored name, prefix included.
                    if (newFile.exists()) {
                        newFile = new File(file.getAbsolutePath() + "/" + new Date().getTime() + OriginalImageFile.getName());
                    }
                    // The target is queued for scanning before the copy starts, so it is scanned
                    // even when the copy fails.
                    trashedPaths.add(newFile.getAbsolutePath());

                    in = new FileInputStream(OriginalImageFile.getParentFile().getAbsolutePath() + "/" + OriginalImageFile.getName());
                    out = new FileOutputStream(newFile.getAbsolutePath());
                    // Copies in 10 KB chunks until read returns -1 at the end of the stream.
                    byte[] buffer = new byte[10240];
                    while (true) {
                        int read = in.read(buffer);
                        if (read == -1) {
                            break;
                        }
                        out.write(buffer, 0, read);
                    }
                    in.close();
                    out.flush();
                    out.close();
                    // Set only after both streams close without error, and before the original is
                    // deleted, so the result of that delete does not affect restored.
                    restored = true;

                    boolean deleted = OriginalImageFile.delete();
                    if (deleted) {
                        OriginalImageFile.deleteOnExit();
                    }
                } catch (FileNotFoundException ioe) {
                    try {
                        Log.e("tag", ioe.getMessage());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception fnfe1) {
                    try {
                        Log.e("tag", fnfe1.getMessage());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } finally {
                    // Closes both streams again on every path; in or out may still be null here if
                    // opening failed.
                    GalleryUtils.closeQuietly(in);
                    GalleryUtils.closeQuietly(out);
                }
                emptypaths.add(OriginalImageFile.getAbsolutePath());

            }

            // Runs on the background thread, so the scan starts as soon as the copy ends, before
            // onPostExecute runs.
            recycleManager.scan(trashedPaths);
            return null;
        }
    }


}
