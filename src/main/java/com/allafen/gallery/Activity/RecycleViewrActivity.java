/*
 * Shows every file in the gallery's deleted-items directory as a swipeable, zoomable page, and
 * lets the user delete the shown file for good or recover it into a "RecoverFiles" folder on
 * external storage. onCreate lists the directory into items and picks the start page by matching
 * the given path. ImagePagerAdapter and the page listener both read items to draw pages, the
 * counter and the play button. The delete dialog and RecoverTask change the same items list and
 * changedPaths, then notify the adapter and rescan. The activity's result is set to RESULT_OK once
 * a delete or recover is confirmed.
 */
package com.allafen.gallery.Activity;

import android.view.WindowManager;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.GalleryUtils;
import androidx.viewpager.widget.ViewPager;

import base.BaseActivity;
import com.bumptech.glide.Glide;
import com.allafen.gallery.Models.ItemData;
import com.allafen.gallery.R;
import com.allafen.gallery.videoplayer.view.ZoomablePlayerScreenActivity;
import app.decor.MediaScanner;
import com.alexvasilkov.gestures.commons.RecyclePagerAdapter;
import app.dialog.DeleteDialog;
import app.dialog.RecoverDialog;
import com.alexvasilkov.gestures.views.GestureImageView;
import format.CountFormatter;
import util.FileTypeUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;

public class RecycleViewrActivity extends BaseActivity implements View.OnClickListener {
    public LinearLayout recoverLayout, deleteLayout;

    /**
     * Path of the page to open, from the "currentImagePath" extra; after a delete or recover it
     * holds the neighbouring page's path.
     */
    public String currentImagePath;
    
    /**
     * Starts from the "currentposition" extra but is replaced in onCreate when currentImagePath
     * matches a listed file.
     */
    public int currentPosition = 0;
    
    /**
     * Files currently in the bin, in listFiles order; the adapter, counter and dialogs all index
     * into this list by pager position.
     */
    public ArrayList<ItemData> items = new ArrayList<>();
    public ImagePagerAdapter pagerAdapter;

    public ImageView backButton, playButton;
    public TextView counterText;
    public MediaScanner mediaScanner;
    public ViewPager viewPager;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Hides the status bar so pages fill the screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recycleviewr);
        this.viewPager = (ViewPager) findViewById(R.id.viewPager);
        this.currentImagePath = getIntent().getStringExtra("currentImagePath");
        this.currentPosition = getIntent().getIntExtra("currentposition", 0);
        new File(this.currentImagePath).getParentFile().getAbsolutePath();
        this.deleteLayout = (LinearLayout) findViewById(R.id.lv_bottom_delete);
        this.recoverLayout = (LinearLayout) findViewById(R.id.lv_bottom_recover);
        this.playButton = (ImageView) findViewById(R.id.iv_play);
        this.backButton = (ImageView) findViewById(R.id.iv_back);
        this.counterText = (TextView) findViewById(R.id.tv_counts);
        this.mediaScanner = new MediaScanner(this, new MediaScanCallback());
        this.items = new ArrayList<>();
        // File.listFiles gives no ordering guarantee, so page order follows whatever order the
        // directory listing returns.
        File[] files = new File(GalleryUtils.getDeletedDirPath(this)).listFiles();
        for (int i = 0; i < files.length; i++) {
            if (files[i].exists()) {
                // Anything that is not an image is listed as a video
                if (FileTypeUtils.hasExtension(files[i], ".png") || FileTypeUtils.hasExtension(files[i], ".jpeg") || FileTypeUtils.hasExtension(files[i], ".jpg") || FileTypeUtils.hasExtension(files[i], ".gif")) {
                    // The third ItemData argument is false here and true in the else branch, so
                    // "a.jpg" gets false and "clip.mp4" gets true; isItemtype() is read as this
                    // flag below.
                    this.items.add(new ItemData(files[i].getName(), files[i].getAbsolutePath(), false, null, files[i].lastModified(), files[i].length()));
                } else {
                    this.items.add(new ItemData(files[i].getName(), files[i].getAbsolutePath(), true, null, files[i].lastModified(), files[i].length()));
                }
            }
        }
        // Path comparison ignores case and the first match wins; with no match the position from
        // the intent extra is kept.
        for (int i2 = 0; i2 < this.items.size(); i2++) {
            if (this.currentImagePath.equalsIgnoreCase(this.items.get(i2).getItempath())) {
                this.currentPosition = i2;
                break;
            }
        }
        ImagePagerAdapter imagePagerAdapter = new ImagePagerAdapter();
        this.pagerAdapter = imagePagerAdapter;
        // The adapter is set before setCurrentItem so the requested page exists when the pager
        // moves to it.
        this.viewPager.setAdapter(imagePagerAdapter);
        this.viewPager.setCurrentItem(this.currentPosition);
        // The play button is shown only for items whose flag is true, which are the non-image
        // files.
        if (this.items.get(this.currentPosition).isItemtype()) {
            this.playButton.setVisibility(View.VISIBLE);
        } else {
            this.playButton.setVisibility(View.GONE);
        }
        TextView textView = this.counterText;
        // Passes the 1-based position followed by a slash, e.g. "3/" for index 2, together with
        // the list to CountFormatter to fill the counter text.
        CountFormatter.updateCounter(this.items, new StringBuilder().append(this.currentPosition + 1).append("/"), textView);
        this.deleteLayout.setOnClickListener(this);
        this.recoverLayout.setOnClickListener(this);
        this.viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public final void onPageSelected(int i) {
                // Same play-button and counter rules as in onCreate, reapplied for each newly
                // selected page.
                if (RecycleViewrActivity.this.items.get(i).isItemtype()) {
                    RecycleViewrActivity.this.playButton.setVisibility(View.VISIBLE);
                } else {
                    RecycleViewrActivity.this.playButton.setVisibility(View.GONE);
                }
                TextView textView = RecycleViewrActivity.this.counterText;
                CountFormatter.updateCounter(RecycleViewrActivity.this.items, new StringBuilder().append(i + 1).append("/"), textView);
            }

            @Override
            public final void onPageScrollStateChanged(int state) {
            }
        });
        this.playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Collects the paths of every flagged item in list order, so the player receives
                // the whole set of videos plus the one to start with.
                ArrayList arrayList = new ArrayList();
                for (int i = 0; i < RecycleViewrActivity.this.items.size(); i++) {
                    if (RecycleViewrActivity.this.items.get(i).isItemtype()) {
                        arrayList.add(RecycleViewrActivity.this.items.get(i).getItempath());
                    }
                }
                try {
                    Intent intent = new Intent(RecycleViewrActivity.this.getApplicationContext(), ZoomablePlayerScreenActivity.class);
                    // The pager's current item is used here, since currentPosition is only updated
                    // in onCreate and after a delete or recover.
                    intent.putExtra("path", RecycleViewrActivity.this.items.get(RecycleViewrActivity.this.viewPager.getCurrentItem()).getItempath());
                    intent.putExtra("list", arrayList);
                    RecycleViewrActivity.this.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Tag", "Ex--" + e.getMessage());
                }
            }
        });
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                RecycleViewrActivity.this.finish();
            }
        });
    }

    @Override
    public final void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        // Forwards RESULT_OK to this activity's caller when a child started with request code 55
        // returns RESULT_OK.
        if (i2 == RESULT_OK && i == 55) {
            setResult(RESULT_OK);
        }
    }

    @Override
    public void onClick(View view) {
        // Each case builds a dialog that is shown once after the switch; clicks on any other view
        // return early and show nothing.
        DialogFragment deleteDialog;
        switch (view.getId()) {
            case R.id.lv_bottom_delete:
                deleteDialog = new DeleteDialog(new DeleteDialog.DeleteListener() {
                    @Override
                    public final void onCancel(Dialog dialog) {
                        dialog.cancel();
                    }

                    @Override
                    public final void onDelete(Dialog dialog) {
                        // The result is set before deleting, so the caller sees RESULT_OK even if
                        // the file delete fails.
                        RecycleViewrActivity.this.setResult(RESULT_OK);
                        // With one item left, the file is deleted, its path is scanned directly
                        // through MediaScannerConnection, and the activity closes, since no page
                        // would remain.
                        if (RecycleViewrActivity.this.items.size() == 1) {
                            File file = new File(RecycleViewrActivity.this.items.get(RecycleViewrActivity.this.viewPager.getCurrentItem()).getItempath());
                            if (file.delete()) {
                                file.deleteOnExit();
                            }
                            MediaScannerConnection.scanFile(RecycleViewrActivity.this.getApplicationContext(), new String[]{file.toString()}, null, new RecycleScanListener());
                            try {
                                dialog.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            RecycleViewrActivity.this.finish();
                            return;
                        }
                        // If the current page is not the last, the next item's path is kept and
                        // the position stays; otherwise the previous item is used. With 5 items on
                        // index 4, size - 1 = 4 is not greater than 4, so index 3 is chosen.
                        if (RecycleViewrActivity.this.items.size() - 1 > RecycleViewrActivity.this.viewPager.getCurrentItem()) {
                            RecycleViewrActivity.this.currentImagePath = RecycleViewrActivity.this.items.get(RecycleViewrActivity.this.viewPager.getCurrentItem() + 1).getItempath();
                            RecycleViewrActivity.this.currentPosition = RecycleViewrActivity.this.viewPager.getCurrentItem();
                        } else {
                            RecycleViewrActivity.this.currentImagePath = RecycleViewrActivity.this.items.get(RecycleViewrActivity.this.viewPager.getCurrentItem() - 1).getItempath();
                            RecycleViewrActivity.this.currentPosition = RecycleViewrActivity.this.viewPager.getCurrentItem() - 1;
                        }
                        // The file is taken from the current item before removal; the remove below
                        // uses the same pager index, which is still unchanged until
                        // notifyDataSetChanged runs.
                        File file2 = new File(RecycleViewrActivity.this.items.get(RecycleViewrActivity.this.viewPager.getCurrentItem()).getItempath());
                        if (file2.delete()) {
                            file2.deleteOnExit();
                        }
                        RecycleViewrActivity.this.items.remove(RecycleViewrActivity.this.viewPager.getCurrentItem());
                        // Notifying after the removal makes the pager drop the page and shrink its
                        // count.
                        RecycleViewrActivity.this.pagerAdapter.notifyDataSetChanged();
                        // changedPaths only grows, so each scan call rescans every path changed so
                        // far in this activity.
                        RecycleViewrActivity.this.changedPaths.add(file2.getAbsolutePath());
                        RecycleViewrActivity.this.mediaScanner.scan(RecycleViewrActivity.this.changedPaths);
                        // After the refresh, the counter is written directly as position/total
                        // from the pager's new current item.
                        RecycleViewrActivity.this.counterText.setText((RecycleViewrActivity.this.viewPager.getCurrentItem() + 1) + "/" + RecycleViewrActivity.this.items.size());
                        dialog.dismiss();
                    }
                });
                break;
            case R.id.lv_bottom_recover:
                deleteDialog = new RecoverDialog(new RecoverDialog.RecoverListener() {
                    @Override
                    public final void onCancel(Dialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public final void onRecover(Dialog dialog) {
                        RecycleViewrActivity.this.setResult(RESULT_OK);
                        // The task is created on the UI thread, so its item field captures the
                        // page shown at confirm time; the copy then runs off the UI thread.
                        new RecoverTask(RecycleViewrActivity.this.items.get(RecycleViewrActivity.this.viewPager.getCurrentItem()).getItempath()).execute(new String[0]);
                        dialog.dismiss();
                    }
                });
                break;
            default:
                return;
        }
        deleteDialog.show(getSupportFragmentManager(), "");
    }

    public ArrayList<String> changedPaths = new ArrayList<>();

    /**
     * Copies one bin file into "RecoverFiles", deletes the original, and on the UI thread removes
     * that page and refreshes the counter.
     */
    @SuppressLint("StaticFieldLeak")
    public final class RecoverTask extends AsyncTask<String, Integer, String> {
        /**
         * Path of the bin file to copy, as passed from the recover dialog.
         */
        public String sourcePath;
        /** The page being recovered; the pager may be swiped to another page while the copy runs. */
        public final ItemData item = RecycleViewrActivity.this.items.get(RecycleViewrActivity.this.viewPager.getCurrentItem());
        /** Set once the copy is whole; a failed copy leaves the file in the bin and its page shown. */
        public boolean recovered = false;

        public RecoverTask(String str) {
            this.sourcePath = str;
        }

        /** Moves the file out of the recycle bin into the public "RecoverFiles" folder. */
        @Override
        public final String doInBackground(String... strArr) {
            // The recover folder sits directly under the external storage root and is created when
            // missing.
            File externalStorageDirectory = Environment.getExternalStorageDirectory();
            File recoverDir = new File(externalStorageDirectory, "RecoverFiles");
            if (!recoverDir.exists()) {
                recoverDir.mkdirs();
                recoverDir.mkdir();
            }
            String absolutePath = recoverDir.getAbsolutePath();
            File targetDir = new File(absolutePath);
            ArrayList arrayList = new ArrayList();
            File sourceFile = new File(this.sourcePath);
            File targetFile = new File(targetDir, sourceFile.getName());
            // The copy is skipped when the source already is the target folder or the target file,
            // i.e. the file already sits in RecoverFiles; recovered then stays false.
            if (!sourceFile.getAbsolutePath().equalsIgnoreCase(targetDir.getAbsolutePath()) && !sourceFile.getAbsolutePath().equalsIgnoreCase(targetFile.getAbsolutePath())) {
                FileInputStream fileInputStream = null;
                FileOutputStream fileOutputStream = null;
                try {
                    String targetDirPath = targetDir.getAbsolutePath();
                    File checkedDir = new File(targetDirPath);
                    if (!checkedDir.exists()) {
                        checkedDir.mkdirs();
                    }
                    // If a file with the same name exists, the current time in milliseconds is
                    // prefixed, so "a.jpg" becomes for example "123456a.jpg" and nothing is
                    // overwritten.
                    File destFile = new File(targetDir.getAbsolutePath() + "/" + sourceFile.getName());
                    if (destFile.exists()) {
                        destFile = new File(targetDir.getAbsolutePath() + "/" + new Date().getTime() + sourceFile.getName());
                    }
                    // The destination path is queued for scanning before the copy starts, so it is
                    // still in changedPaths when the copy fails.
                    RecycleViewrActivity.this.changedPaths.add(destFile.getAbsolutePath());
                    // Rebuilt from the parent directory and name, this opens the same file as
                    // sourceFile.
                    fileInputStream = new FileInputStream(sourceFile.getParentFile().getAbsolutePath() + "/" + sourceFile.getName());
                    fileOutputStream = new FileOutputStream(destFile.getAbsolutePath());
                    // Copies in chunks of 10240 bytes, writing only the count actually read each
                    // time until read returns -1 at end of file.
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
                    // Set once the output is flushed and closed but before the source delete, so
                    // the page leaves the list even if deleting the bin copy fails.
                    this.recovered = true;
                    if (sourceFile.delete()) {
                        sourceFile.deleteOnExit();
                    }
                } catch (Exception e) {
                    try {
                        Log.e("tag", e.getMessage());
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                } finally {
                    // Closes the streams on the exception path as well, where the explicit closes
                    // above were skipped.
                    GalleryUtils.closeQuietly(fileInputStream);
                    GalleryUtils.closeQuietly(fileOutputStream);
                }
                arrayList.add(sourceFile.getAbsolutePath());
            }
            // Scans here from the background thread and again in onPostExecute.
            RecycleViewrActivity.this.mediaScanner.scan(RecycleViewrActivity.this.changedPaths);
            return null;
        }

        @Override
        public final void onPostExecute(String str) {
            super.onPostExecute(str);
            try {
                // Runs on the UI thread; the scan happens whether or not the copy succeeded.
                RecycleViewrActivity.this.mediaScanner.scan(RecycleViewrActivity.this.changedPaths);
                if (!this.recovered) {
                    return;
                }
                // Looks up the captured item's current index, so the right page is removed even if
                // the user swiped during the copy.
                int position = RecycleViewrActivity.this.items.indexOf(this.item);
                // With one item left, the activity closes instead of removing the last page.
                if (RecycleViewrActivity.this.items.size() == 1) {
                    RecycleViewrActivity.this.finish();
                    return;
                }
                // Same neighbour rule as delete, based on the recovered item's index rather than
                // the pager's current page.
                if (RecycleViewrActivity.this.items.size() - 1 > position) {
                    RecycleViewrActivity.this.currentImagePath = RecycleViewrActivity.this.items.get(position + 1).getItempath();
                    RecycleViewrActivity.this.currentPosition = position;
                } else {
                    RecycleViewrActivity.this.currentImagePath = RecycleViewrActivity.this.items.get(position - 1).getItempath();
                    RecycleViewrActivity.this.currentPosition = position - 1;
                }
                // The bin path of the recovered page is kept for the scan before the item leaves
                // the list.
                File file = new File(RecycleViewrActivity.this.items.get(position).getItempath());
                try {
                    // Removal, adapter refresh, scan and counter update run in this order, so the
                    // counter reflects the shorter list and the pager's updated page.
                    RecycleViewrActivity.this.items.remove(position);
                    RecycleViewrActivity.this.pagerAdapter.notifyDataSetChanged();
                    RecycleViewrActivity.this.changedPaths.add(file.getAbsolutePath());
                    RecycleViewrActivity.this.mediaScanner.scan(RecycleViewrActivity.this.changedPaths);
                    RecycleViewrActivity.this.counterText.setText((RecycleViewrActivity.this.viewPager.getCurrentItem() + 1) + "/" + RecycleViewrActivity.this.items.size());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * Builds one zoomable page per entry in items, reusing page views through
     * RecyclePagerAdapter.
     */
    public final class ImagePagerAdapter extends RecyclePagerAdapter {

        @Override
        public final int getCount() {
            // The count is read live from items, so notifyDataSetChanged after a removal shrinks
            // the pager.
            return RecycleViewrActivity.this.items.size();
        }

        @Override
        public final RecyclePagerAdapter.ViewHolder onCreateViewHolder(ViewGroup container) {
            // Each holder owns one GestureImageView that serves as the whole page.
            ImageViewHolder imageViewHolder = new ImageViewHolder(container);
            // Pages allow zoom up to 6x; a double tap zooms to 3x.
            imageViewHolder.photoView.getController().getSettings()
                    .setMaxZoom(6f)
                    .setZoomEnabled(true)
                    .setRotationEnabled(true)
                    .setDoubleTapZoom(3f);
            // Lets panning a zoomed image hand off to page swipes once the image edge is reached.
            imageViewHolder.photoView.getController().enableScrollInViewPager(RecycleViewrActivity.this.viewPager);
            return imageViewHolder;
        }

        @Override
        public final void onRecycleViewHolder(RecyclePagerAdapter.ViewHolder view) {
            // Clearing the Glide request and drawable keeps a reused page from showing the
            // previous file while the next one loads.
            GestureImageView photoView = ((ImageViewHolder) view).photoView;
            Glide.with(photoView).clear(photoView);
            photoView.setImageDrawable(null);
        }

        @Override
        public final void onBindViewHolder(RecyclePagerAdapter.ViewHolder view, int position) {
            // Loads the file at this position by path into the page's gesture view; binding always
            // reads items at call time.
            Glide.with(RecycleViewrActivity.this).load(RecycleViewrActivity.this.items.get(position).getItempath()).into(((ImageViewHolder) view).photoView);
        }

        public final class ImageViewHolder extends RecyclePagerAdapter.ViewHolder {
            public final GestureImageView photoView;

            public ImageViewHolder(ViewGroup container) {
                // Delegates to the private constructor so the same view is both passed to the base
                // ViewHolder and stored in photoView.
                this(new GestureImageView(container.getContext()));
            }

            private ImageViewHolder(GestureImageView photoView) {
                super(photoView);
                this.photoView = photoView;
            }
        }
    }
}
