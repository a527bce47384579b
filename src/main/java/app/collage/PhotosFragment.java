/*
 * Shows the device's image folders in one three-column grid and an opened folder's images in a
 * second grid, and carries out the actions the host MainActivity passes to handleAction. Which
 * grid is active is read from folderRecycler's visibility: VISIBLE means the folder grid, GONE
 * means a folder is open. A long press enters selectionMode, taps then toggle checked flags on the
 * list items, and handleAction turns those flags into selectedPaths and Album lists; Copy and Move
 * keep them until a later Paste. Below Android 11 AsyncTasks stream the files and show a
 * ProgressDialog2; from Android 11 the Album lists go to MediaStoreActions.
 */
package app.collage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.allafen.gallery.Activity.ImgeViewrActivity1;
import com.allafen.gallery.MainActivity;
import com.allafen.gallery.MyApplication;
import com.allafen.gallery.R;

import app.data.RecycleDatabase;
import app.dialog.DeleteDialog;
import app.dialog.HideFolderDialog;
import app.dialog.ProgressDialog2;
import app.dialog.RenameDialog;
import app.decor.MediaScanner;
import app.decor.MediaStoreActions;
import app.gallery.support.ModeSwitchComparatorB;
import media.Album;
import app.model.ImageItem;
import app.model.ImageQuery;
import app.gallery.support.ModeSwitchComparator;
import app.util2.AppHelpers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

/**
 * Both adapters and every task are inner classes that read and write the fields below directly, so
 * these lists and flags are shared state. The tasks read selectedPaths and append to resultPaths
 * from doInBackground, which runs on a background thread, while the UI thread owns the adapters.
 */
@SuppressLint("ValidFragment")
public class PhotosFragment extends Fragment {
    /**
     * Adapter for the folder grid; it reads folderItems at bind time, so callers must notify it
     * after replacing or refiltering that list.
     */
    public FolderAdapter folderAdapter;
    /**
     * Grid of the open folder's images. handleBack hides it and shows the folder grid again;
     * loadMedia does the same when no folder is open.
     */
    public RecyclerView subRecycler;
    /**
     * Shown by filterImages when the search leaves the visible list empty, and hidden again once
     * something matches.
     */
    public TextView emptyView;
    /**
     * Opened in onCreateView right after it is constructed.
     */
    public RecycleDatabase storageHelper;
    /**
     * Album entries for the current selection, replaced by Delete, Copy, Move and Lock. On Android
     * 11 and up they are handed to MediaStoreActions, and ScopedPasteTask removes failed copies
     * from this list and deletes the media rows of the rest after a move.
     */
    public ArrayList<Album> pendingTransfers = new ArrayList<>();
    /**
     * Built in onCreateView with a ScanLogger; each task passes resultPaths to its scan at the end
     * of doInBackground.
     */
    public MediaScanner fileOperator;
    /**
     * Images currently shown in the image grid. filterImages clears and refills it from allImages,
     * so it may be a filtered subset, and a null entry becomes a native-ad cell.
     */
    public ArrayList<ImageItem> imageItems = new ArrayList<>();
    /**
     * Shared by both adapters: while true, a tap toggles an item's checked flag instead of opening
     * it, and each bound cell shows a selection icon.
     */
    public boolean selectionMode = false;
    /**
     * File paths captured by handleAction from the visible adapter. They outlive clearSelection,
     * which only resets checked flags, so Paste, Rename and the delete dialog can still use them;
     * each task's onPostExecute clears and replaces the list.
     */
    public ArrayList<String> selectedPaths = new ArrayList<>();
    /**
     * Unfiltered images of the open folder. It is a separate list holding the same items as
     * imageItems, so clearing imageItems during a search leaves it intact.
     */
    public ArrayList<ImageItem> allImages = new ArrayList<>();
    public RecyclerView folderRecycler;
    public ImageAdapter imageAdapter;
    /**
     * Sent unchanged to the image viewer as the bucketIdPath extra.
     */
    public String bucketIdPath = "";
    /**
     * Bucket results from ImageQuery.queryBuckets; loadMedia copies its values into folderItems
     * and allFolders.
     */
    public HashMap<String, ImageItem> folderMap = new HashMap<>();
    /**
     * Folders shown in the folder grid, possibly filtered. Null entries become native-ad cells.
     */
    public ArrayList<ImageItem> folderItems = new ArrayList<>();
    /**
     * Unfiltered folders, a separate list over the same items as folderItems, used by filterImages
     * to rebuild folderItems.
     */
    public ArrayList<ImageItem> allFolders = new ArrayList<>();
    /**
     * 0 when nothing is held, 1 after Copy, 2 after Move. Paste and the paste tasks branch on it,
     * and every task's onPostExecute sets it back to 0.
     */
    public int clipboardMode = 0;
    /**
     * Destination paths of finished copies or moves, handed to fileOperator.scan and then cleared
     * by most tasks' onPostExecute and by onActivityResult.
     */
    public ArrayList<String> resultPaths = new ArrayList<>();
    /**
     * When not empty, loadMedia reopens the folder whose folderPath matches it, ignoring case.
     */
    public String currentFolderPath = "";
    /**
     * Index into the sorted folderItems of the folder whose images loadMedia loads; -1 means no
     * folder is open.
     */
    public int openFolderIndex = -1;
    /**
     * Set to the name entered in the Lock dialog when it is confirmed.
     */
    public String newName = "";
    public static final int MODE_NONE = 0;

    /**
     * Folder grid adapter backed by folderItems, where a null entry becomes a native-ad cell. Its
     * selection helpers expand each checked folder into all of its images by querying the folder's
     * bucketId, so one checked folder can yield many paths or items.
     */
    public final class FolderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        // The fragment this adapter belongs to, read by its click listeners and ad callbacks.
        public final PhotosFragment fragment = PhotosFragment.this;

        /**
         * Cell for null list entries; onBindViewHolder returns as soon as it sees this type, so
         * nothing is bound into it.
         */
        public final class NativeAdHolder extends RecyclerView.ViewHolder {

            public NativeAdHolder(View itemView) {
                super(itemView);
                LinearLayout nativeAdLayout = (LinearLayout) itemView.findViewById(R.id.lv_nativeads);
            }
        }

        /**
         * Caches the views of one folder cell so binding does no lookups.
         */
        public final class FolderHolder extends RecyclerView.ViewHolder {
            public TextView nameView;
            public TextView countView;
            public ImageView thumbnailView;
            public ImageView playIcon;
            public ImageView selectionIcon;

            public FolderHolder(View view) {
                super(view);
                this.nameView = (TextView) view.findViewById(R.id.tvFolderName);
                this.countView = (TextView) view.findViewById(R.id.tvcount);
                this.thumbnailView = (ImageView) view.findViewById(R.id.imgThumbnail);
                this.playIcon = (ImageView) view.findViewById(R.id.iv_play);
                this.selectionIcon = (ImageView) view.findViewById(R.id.iv_selection);
            }
        }

        public boolean filtering = false;

        /**
         * Walks folderItems in order and, for each checked folder, adds every path ImageQuery
         * returns for its bucketId. Two checked folders holding 3 and 5 images give 8 paths. A
         * null ad entry throws on .checked and, like any failing query, is printed and skipped by
         * the catch inside the loop.
         */
        public final ArrayList<String> getSelectedPaths() {
            ArrayList<String> selectedPaths = new ArrayList<>();
            for (int i_1 = 0; i_1 < PhotosFragment.this.folderItems.size(); i_1++) {
                try {
                    if (PhotosFragment.this.folderItems.get(i_1).checked) {
                        selectedPaths.addAll(ImageQuery.queryImagePaths(PhotosFragment.this.getActivity(), PhotosFragment.this.folderItems.get(i_1).bucketId));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return selectedPaths;
        }

        /**
         * Same walk as getSelectedPaths but collecting Album items with content URIs, which the
         * MediaStore requests and Share use; a failing folder is printed and skipped.
         */
        public final ArrayList<Album> getSelectedItems() {
            ArrayList<Album> selectedItems = new ArrayList<>();
            for (int i_1 = 0; i_1 < PhotosFragment.this.folderItems.size(); i_1++) {
                try {
                    if (PhotosFragment.this.folderItems.get(i_1).checked) {
                        selectedItems.addAll(ImageQuery.queryImageUris(PhotosFragment.this.getActivity(), PhotosFragment.this.folderItems.get(i_1).bucketId));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return selectedItems;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType != 1) {
                return new FolderHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.items_folder, parent, false));
            }
            return new NativeAdHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.native_ad_place, parent, false));
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Ad cells have nothing to bind, so binding stops right after the type check.
            if (getItemViewType(position) == 1) {
                NativeAdHolder adHolder = (NativeAdHolder) holder;
                return;
            }
            int visibility;
            FolderHolder itemHolder = (FolderHolder) holder;
            ImageItem itemModel = PhotosFragment.this.folderItems.get(position);
            itemHolder.nameView.setText(itemModel.bucketName);
            // The count is turned into a string first because TextView.setText(int) treats an int
            // as a string resource id rather than text.
            itemHolder.countView.setText(new StringBuilder("").append(itemModel.imageCount).toString());
            itemHolder.playIcon.setVisibility(View.GONE);
            // In selection mode the icon reflects the item's checked flag; outside it the icon is
            // hidden.
            if (PhotosFragment.this.selectionMode) {
                if (itemModel.checked) {
                    itemHolder.selectionIcon.setImageResource(R.drawable.ic_selected);
                } else {
                    itemHolder.selectionIcon.setImageResource(R.drawable.ic_unselected);
                }
                // 0 is View.VISIBLE.
                visibility = 0;
            } else {
                visibility = View.GONE;
            }
            itemHolder.selectionIcon.setVisibility(visibility);
            // Glide loads the thumbnail asynchronously from the folder item's path into the
            // recycled ImageView.
            Glide.with(PhotosFragment.this.getActivity()).load(itemModel.path).into(itemHolder.thumbnailView);
            // A new listener is built on each bind with the current item, position and holder, so
            // a recycled cell never keeps an old item's listener.
            itemHolder.itemView.setOnClickListener(new PhotosFolderClickListener(this, itemModel, position, itemHolder));
            // selectionMode is set before performClick so the click listener runs with selection
            // already on; the full refresh then makes every cell show its selection icon, and
            // MainActivity is told selection started, whether a clipboard is held, and whether a
            // folder is open.
            itemHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    selectionMode = true;
                    view.performClick();
                    FolderAdapter.this.notifyDataSetChanged();
                    ((MainActivity) getActivity()).setSelectionMode(true, PhotosFragment.this.clipboardMode != PhotosFragment.MODE_NONE, PhotosFragment.this.folderRecycler.getVisibility() == View.GONE);
                    return true;
                }
            });
        }

        @Override
        public final int getItemCount() {
            // Counts ad placeholders too, since they are null entries inside folderItems.
            return PhotosFragment.this.folderItems.size();
        }

        @Override
        public final int getItemViewType(int position) {
            // A null entry is the ad slot (type 1); any real folder is type 0.
            return PhotosFragment.this.folderItems.get(position) == null ? 1 : 0;
        }

        /**
         * Counts checked folders, not images. Null ad entries throw inside the try and are
         * skipped, so they never count.
         */
        public final int getSelectedCount() {
            int i = 0;
            for (int i_1 = 0; i_1 < PhotosFragment.this.folderItems.size(); i_1++) {
                try {
                    if (PhotosFragment.this.folderItems.get(i_1).checked) {
                        i++;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return i;
        }
    }

    /**
     * Image grid adapter backed by imageItems. Taps open the viewer or toggle selection, and its
     * selection helpers return one path or Album per checked image.
     */
    public final class ImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public final class NativeAdHolder extends RecyclerView.ViewHolder {

            public NativeAdHolder(View itemView) {
                super(itemView);
                LinearLayout nativeAdLayout = (LinearLayout) itemView.findViewById(R.id.lv_nativeads);
            }
        }

        public final class ImageHolder extends RecyclerView.ViewHolder {
            public RelativeLayout cardLayout;
            public TextView nameView;
            public TextView countView;
            public ImageView thumbnailView;
            public ImageView playIcon;
            public ImageView selectionIcon;

            /**
             * Builds one image cell: the folder name and count views of the shared layout are
             * hidden, and the card is sized square from the screen width.
             */
            public ImageHolder(View view) {
                super(view);
                this.cardLayout = (RelativeLayout) view.findViewById(R.id.lv_cardview);
                this.nameView = (TextView) view.findViewById(R.id.tvFolderName);
                this.countView = (TextView) view.findViewById(R.id.tvcount);
                this.thumbnailView = (ImageView) view.findViewById(R.id.imgThumbnail);
                this.playIcon = view.findViewById(R.id.iv_play);
                this.selectionIcon = (ImageView) view.findViewById(R.id.iv_selection);
                this.nameView.setVisibility(View.GONE);
                this.countView.setVisibility(View.GONE);
                int screenWidth = view.getResources().getDisplayMetrics().widthPixels;
                int screenHeight = view.getResources().getDisplayMetrics().heightPixels;
                // three square cells per row
                int width = (int) (((double) (screenWidth)) / 3.05d);
                // With a 1080-pixel-wide screen the card is 1080 / 3.05 = 354 pixels on a side
                // after truncation; three cards take 1062 pixels, leaving 18 for spacing.
                this.cardLayout.getLayoutParams().width = width;
                this.cardLayout.getLayoutParams().height = width;
            }
        }

        public boolean filtering = false;

        /**
         * Collects each checked image's path in list order. During a search only the filtered
         * imageItems are checked, so hidden images are not included.
         */
        public final ArrayList<String> getSelectedPaths() {
            ArrayList<String> selectedPaths = new ArrayList<>();
            for (int i_1 = 0; i_1 < PhotosFragment.this.imageItems.size(); i_1++) {
                try {
                    if (PhotosFragment.this.imageItems.get(i_1).checked) {
                        try {
                            selectedPaths.add(PhotosFragment.this.imageItems.get(i_1).path);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
            return selectedPaths;
        }

        public final ArrayList<Album> getSelectedItems() {
            // Both branches give the external images collection. Each checked item's numeric id is
            // appended, so id 42 yields that collection's URI ending in /42. A non-numeric id
            // makes Long.parseLong throw, and that item is printed and skipped.
            Uri contentUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? MediaStore.Images.Media.getContentUri("external") : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            ArrayList<Album> selectedItems = new ArrayList<>();
            for (int i_1 = 0; i_1 < PhotosFragment.this.imageItems.size(); i_1++) {
                try {
                    if (PhotosFragment.this.imageItems.get(i_1).checked) {
                        try {
                            selectedItems.add(new Album(Long.parseLong(PhotosFragment.this.imageItems.get(i_1).id), PhotosFragment.this.imageItems.get(i_1).path, 0, ContentUris.withAppendedId(contentUri, Long.parseLong(PhotosFragment.this.imageItems.get(i_1).id))));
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

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType != 1) {
                // Type 0 inflates items_folder_item, the image cell layout; type 1 gives the ad
                // placeholder.
                return new ImageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.items_folder_item, parent, false));
            }
            return new NativeAdHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.native_ad_place, parent, false));
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Ad cells stop here with nothing bound.
            if (getItemViewType(position) == 1) {
                NativeAdHolder adHolder = (NativeAdHolder) holder;
                return;
            }
            int visibility;
            ImageHolder imageHolder = (ImageHolder) holder;
            ImageItem item = PhotosFragment.this.imageItems.get(position);
            imageHolder.playIcon.setVisibility(View.GONE);
            // Same icon rule as the folder grid: shown and reflecting checked only while
            // selectionMode is on.
            if (PhotosFragment.this.selectionMode) {
                if (item.checked) {
                    imageHolder.selectionIcon.setImageResource(R.drawable.ic_selected);
                } else {
                    imageHolder.selectionIcon.setImageResource(R.drawable.ic_unselected);
                }
                visibility = 0;
            } else {
                visibility = View.GONE;
            }
            imageHolder.selectionIcon.setVisibility(visibility);
            Glide.with(PhotosFragment.this.getActivity()).load(item.path).into(imageHolder.thumbnailView);
            imageHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // In selection mode the tap flips the item's flag and its icon in place,
                    // without a full rebind, then reports the new state to MainActivity.
                    int currentIndex = 0;
                    if (selectionMode) {
                        if (item.checked) {
                            imageItems.get(position).checked = false;
                            imageHolder.selectionIcon.setImageResource(R.drawable.ic_unselected);
                        } else {
                            imageItems.get(position).checked = true;
                            imageHolder.selectionIcon.setImageResource(R.drawable.ic_selected);
                        }
                        MainActivity mainActivity = (MainActivity) getActivity();
                        // Counted after the flip above, so the reported number already includes
                        // this tap.
                        int selectedCount = getSelectedCount();
                        boolean selectedAll = true;
                        // selectedAll stays true only if no entry is unchecked; the first
                        // unchecked entry ends the scan. A null ad entry throws inside the try and
                        // is skipped, so it does not block select-all.
                        for (int i = 0; i < imageItems.size(); i++) {
                            try {
                                if (!imageItems.get(i).checked) {
                                    selectedAll = false;
                                    break;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        mainActivity.updateSelectionUi(selectedCount, selectedAll, folderRecycler.getVisibility() == View.GONE);
                    } else if (filtering) {
                        int index = MODE_NONE;
                        for (currentIndex = MODE_NONE; currentIndex < allImages.size(); currentIndex++) {
                            if (imageItems.get(position).path.equalsIgnoreCase(allImages.get(currentIndex).path)) {
                                index = currentIndex;
                                break;
                            }
                        }

                        // Request code 516 is the one onActivityResult checks to reload the grids
                        // after the viewer returns RESULT_OK.
                        startActivityForResult(new Intent(getActivity(), ImgeViewrActivity1.class)
                                .putExtra("currentImagePath", allImages.get(index).path)
                                .putExtra("currentposition", position)
                                .putExtra("bucketIdPath", bucketIdPath), 516);
                        ((MainActivity) getActivity()).closeSearch();
                    } else {
                        // Without a search, imageItems holds the whole folder, so its path at
                        // position is sent directly.
                        startActivityForResult(new Intent(getActivity(), ImgeViewrActivity1.class)
                                .putExtra("currentImagePath", imageItems.get(position).path)
                                .putExtra("currentposition", position)
                                .putExtra("bucketIdPath", bucketIdPath), 516);
                        ((MainActivity) PhotosFragment.this.getActivity()).closeSearch();
                    }
                }
            });

            // Same order as the folder grid: selection is turned on first so performClick toggles
            // this image instead of opening the viewer, then every cell is redrawn with its icon.
            imageHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    selectionMode = true;
                    view.performClick();
                    notifyDataSetChanged();
                    ((MainActivity) PhotosFragment.this.getActivity()).setSelectionMode(selectionMode, clipboardMode != MODE_NONE, folderRecycler.getVisibility() == View.GONE);
                    return true;
                }
            });
        }

        @Override
        public final int getItemCount() {
            try {
                // A try around size() returns 0 if reading the list throws.
                return PhotosFragment.this.imageItems.size();
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }
        }

        @Override
        public final int getItemViewType(int position) {
            // A null entry is an ad slot (type 1); real images are type 0.
            return PhotosFragment.this.imageItems.get(position) == null ? 1 : 0;
        }

        /**
         * Counts checked images in imageItems; null ad entries throw inside the try and are
         * skipped.
         */
        public final int getSelectedCount() {
            int i = 0;
            for (int i_1 = 0; i_1 < PhotosFragment.this.imageItems.size(); i_1++) {
                try {
                    if (PhotosFragment.this.imageItems.get(i_1).checked) {
                        i++;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return i;
        }

        public ImageAdapter() {
            new ArrayList<>();
        }
    }

    @SuppressLint("StaticFieldLeak")
    public final class CopyFilesTask extends AsyncTask<String, Integer, String> {
        public final PhotosFragment fragment = PhotosFragment.this;
        public ProgressDialog2 progressDialog2;
        public int currentIndex = 0;
        public String sourcePath;

        public CopyFilesTask(String sourcePath) {
            this.sourcePath = sourcePath;
        }

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            this.progressDialog2 = new ProgressDialog2();
            Bundle bundle = new Bundle();
            bundle.putInt("type", 2);
            this.progressDialog2.setArguments(bundle);
            this.progressDialog2.show(PhotosFragment.this.getFragmentManager(), "");
        }

        @Override
        public final String doInBackground(String... urls) {
            File copyDir = new File(this.sourcePath);
            ArrayList<String> scanPaths = new ArrayList<>();
            Boolean _success = Boolean.valueOf(true);
            for (int k = 0; k < selectedPaths.size(); k++) {
                try {
                    File file = new File(selectedPaths.get(k));
                    File copyFile = new File(copyDir, file.getName());
                    // A source equal to the target folder, or already at its target name inside
                    // it, is skipped untouched; both checks ignore case. Renaming Trip to trip
                    // maps /x/Trip/a.jpg to /x/trip/a.jpg, which matches ignoring case, so nothing
                    // is copied or deleted.
                    if (!file.getAbsolutePath().equalsIgnoreCase(copyDir.getAbsolutePath()) && !file.getAbsolutePath().equalsIgnoreCase(copyFile.getAbsolutePath())) {
                        this.currentIndex = k;
                        try {
                            File file2 = new File(copyDir.getAbsolutePath());
                            if (!file2.exists()) {
                                file2.mkdirs();
                            }
                            File destFile = new File(copyDir.getAbsolutePath() + "/" + file.getName());
                            // An existing file is not overwritten: the current time in
                            // milliseconds is put directly before the name with no separator, so
                            // if getTime returned 5000, a.jpg would become 5000a.jpg.
                            if (destFile.exists()) {
                                destFile = new File(copyDir.getAbsolutePath() + "/" + new Date().getTime() + file.getName());
                            }
                            // try-with-resources closes both streams even when a read or write
                            // throws partway through.
                            try (InputStream in = new FileInputStream(file.getParentFile().getAbsolutePath() + "/" + file.getName());
                                 OutputStream out = new FileOutputStream(destFile.getAbsolutePath())) {
                                // Copies in 10240-byte chunks, publishing after each. A 30000-byte
                                // file reads 10240, 10240 and 9520 bytes, reporting 34, 68 and 100
                                // percent.
                                byte[] buf = new byte[10240];
                                long total = 0;
                                long fileSize = file.length();
                                while (true) {
                                    int read = in.read(buf);
                                    if (read == -1) {
                                        break;
                                    }
                                    total += (long) read;
                                    // total is a long, so 100 * total is long arithmetic and does
                                    // not overflow for files over about 21 MB, where an int
                                    // product would.
                                    publishProgress(new Integer[]{Integer.valueOf((int) ((100 * total) / fileSize))});
                                    out.write(buf, 0, read);
                                }
                                in.close();
                                out.flush();
                                out.close();
                            }
                            resultPaths.add(copyFile.getAbsolutePath());
                            // Reached only when the copy block finished without throwing, so a
                            // failed copy leaves its source in place.
                            if (file.delete()) {
                                file.deleteOnExit();
                            }
                        } catch (FileNotFoundException fnfe1) {
                            try {
                                Log.e("tag", fnfe1.getMessage());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } catch (Exception e) {
                            try {
                                Log.e("tag", e.getMessage());
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                        if (k == selectedPaths.size() - 1) {
                            _success = Boolean.valueOf(false);
                        }
                        // The source path is queued for MediaScannerConnection so the media index
                        // drops the deleted original. A completed copy's destination went to
                        // resultPaths for fileOperator.scan.
                        scanPaths.add(file.getAbsolutePath());
                    }
                    if (k == selectedPaths.size() - 1) {
                        _success = Boolean.valueOf(false);
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
            while (_success.booleanValue()) {
            }
            if (scanPaths.size() != 0) {
                _success = Boolean.valueOf(true);
                for (int s = 0; s < scanPaths.size(); s++) {
                    try {
                        MediaScannerConnection.scanFile(getActivity(), (String[]) scanPaths.toArray(new String[scanPaths.size()]), null, new MediaScanLogListenerI());
                    } catch (Exception e3) {
                        e3.printStackTrace();
                    }
                    if (s == scanPaths.size() - 1) {
                        _success = Boolean.valueOf(false);
                    }
                }
            } else {
                _success = Boolean.valueOf(false);
            }
            while (_success.booleanValue()) {
            }
            // Hands the collected destination paths to the MediaScanner created in onCreateView.
            fileOperator.scan(resultPaths);
            return null;
        }

        @Override
        public final void onPostExecute(String s) {
            super.onPostExecute(s);
            // clipboardMode is reset before setSelectionMode is called, so its second argument
            // evaluates to false here.
            clipboardMode = 0;
            selectedPaths.clear();
            selectedPaths = new ArrayList<>();
            ((MainActivity) PhotosFragment.this.getActivity()).setSelectionMode(false, clipboardMode != 0, folderRecycler.getVisibility() == View.GONE);
            resultPaths.clear();
            resultPaths = new ArrayList<>();
            // A Handler created here on the UI thread runs RefreshUiTask about a second later,
            // while the dialog is dismissed right away below.
            new Handler().postDelayed(new RefreshUiTask(this), 1000);
            try {
                // Dismissed only while still added, so a dialog already removed with its fragment
                // manager is not dismissed again.
                if (this.progressDialog2 != null && this.progressDialog2.isAdded()) {
                    try {
                        this.progressDialog2.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }

        @Override
        public final void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            // Passes the file index, the current percent, the number of selected paths and the
            // code 5 for this task.
            this.progressDialog2.updateProgress2(this.currentIndex, progress[0].intValue(), selectedPaths.size(), 5);
        }
    }

    @SuppressLint("StaticFieldLeak")
    public final class CopyToFolderTask extends AsyncTask<String, Integer, String> {
        public final PhotosFragment fragment = PhotosFragment.this;
        public ProgressDialog2 progressDialog2;
        public int currentIndex = 0;
        public String targetPath;

        public CopyToFolderTask(String targetPath) {
            this.targetPath = targetPath;
        }

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            this.progressDialog2 = new ProgressDialog2();
            Bundle bundle = new Bundle();
            bundle.putInt("type", 4);
            this.progressDialog2.setArguments(bundle);
            this.progressDialog2.show(PhotosFragment.this.getFragmentManager(), "");
        }

        @Override
        public final String doInBackground(String... urls) {
            File copyDir = new File(this.targetPath);
            // The target folder, with any missing parents, is created before the loop so every
            // copy has somewhere to go.
            if (!copyDir.exists()) {
                copyDir.mkdirs();
                copyDir.mkdir();
            }
            ArrayList<String> scanPaths = new ArrayList<>();
            Boolean _success = Boolean.valueOf(true);
            for (int k = 0; k < selectedPaths.size(); k++) {
                File file = new File(selectedPaths.get(k));
                // The destination name comes from MediaStoreActions.encodeFileName. On a clash,
                // the fallback below prefixes the millisecond value to the original name before
                // it is encoded.
                File copyFile = new File(copyDir, MediaStoreActions.encodeFileName(file.getAbsolutePath()));
                // Skipped when the source is the target folder itself or already equals the
                // encoded destination, ignoring case.
                if (!file.getAbsolutePath().equalsIgnoreCase(copyDir.getAbsolutePath()) && !file.getAbsolutePath().equalsIgnoreCase(copyFile.getAbsolutePath())) {
                    this.currentIndex = k;
                    try {
                        File file2 = new File(copyDir.getAbsolutePath());
                        if (!file2.exists()) {
                            file2.mkdirs();
                        }
                        if (copyFile.exists()) {
                            copyFile = new File(copyDir, MediaStoreActions.encodeFileName(new File(file.getParentFile(), new Date().getTime() + file.getName()).getAbsolutePath()));
                        }
                        try (InputStream in = new FileInputStream(file.getParentFile().getAbsolutePath() + "/" + file.getName());
                             OutputStream out = new FileOutputStream(copyFile.getAbsolutePath())) {
                            // Same 10240-byte chunking and per-file percent as CopyFilesTask.
                            byte[] buf = new byte[10240];
                            long total = 0;
                            long fileSize = file.length();
                            while (true) {
                                int read = in.read(buf);
                                if (read == -1) {
                                    break;
                                }
                                total += (long) read;
                                publishProgress(new Integer[]{Integer.valueOf((int) ((100 * total) / fileSize))});
                                out.write(buf, 0, read);
                            }
                            in.close();
                            out.flush();
                            out.close();
                        }
                        // Only reached after a complete copy, so a source whose copy threw stays
                        // where it was.
                        if (file.delete()) {
                            file.deleteOnExit();
                        }
                    } catch (FileNotFoundException fnfe1) {
                        try {
                            Log.e("tag", fnfe1.getMessage());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        try {
                            Log.e("tag", e.getMessage());
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                    if (k == selectedPaths.size() - 1) {
                        _success = Boolean.valueOf(false);
                    }
                    // The source path is queued so the media scan pass below can update its entry
                    // after deletion.
                    scanPaths.add(file.getAbsolutePath());
                }
                if (k == selectedPaths.size() - 1) {
                    _success = Boolean.valueOf(false);
                }
            }
            while (_success.booleanValue()) {
            }
            if (scanPaths.size() != 0) {
                _success = Boolean.valueOf(true);
                for (int s = 0; s < scanPaths.size(); s++) {
                    MediaScannerConnection.scanFile(getActivity(), (String[]) scanPaths.toArray(new String[scanPaths.size()]), null, new MediaScanLogger2());
                    if (s == scanPaths.size() - 1) {
                        _success = Boolean.valueOf(false);
                    }
                }
            } else {
                _success = Boolean.valueOf(false);
            }
            while (_success.booleanValue()) {
            }
            fileOperator.scan(resultPaths);
            return null;
        }

        @Override
        public final void onPostExecute(String s) {
            super.onPostExecute(s);
            clipboardMode = 0;
            selectedPaths.clear();
            selectedPaths = new ArrayList<>();
            ((MainActivity) PhotosFragment.this.getActivity()).setSelectionMode(false, clipboardMode != 0, folderRecycler.getVisibility() == View.GONE);
            resultPaths.clear();
            resultPaths = new ArrayList<>();
            // onPostExecute already runs on the UI thread, so runOnUiThread runs RefreshRunnable2
            // at once, before the dialog is dismissed below.
            getActivity().runOnUiThread(new RefreshRunnable2(this));
            try {
                if (this.progressDialog2 != null && this.progressDialog2.isAdded()) {
                    try {
                        this.progressDialog2.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }

        @Override
        public final void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            // The last argument is 4 for this task.
            this.progressDialog2.updateProgress2(this.currentIndex, progress[0].intValue(), selectedPaths.size(), 4);
        }
    }

    @SuppressLint("StaticFieldLeak")
    public final class MoveToPrivateTask extends AsyncTask<String, Integer, String> {
        public final PhotosFragment fragment = PhotosFragment.this;
        public ProgressDialog2 progressDialog2;
        public int currentIndex = 0;

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            this.progressDialog2 = new ProgressDialog2();
            Bundle bundle = new Bundle();
            bundle.putInt("type", 1);
            this.progressDialog2.setArguments(bundle);
            this.progressDialog2.show(PhotosFragment.this.getFragmentManager(), "");
        }

        @Override
        public final String doInBackground(String... urls) {
            File copyDir = new File(androidx.lifecycle.GalleryUtils.getDeletedDirPath(getActivity()));
            ArrayList<String> scanPaths = new ArrayList<>();
            Boolean _success = Boolean.valueOf(true);
            for (int k = 0; k < selectedPaths.size(); k++) {
                File file = new File(selectedPaths.get(k));
                File copyFile = new File(copyDir, file.getName());
                // currentIndex is updated before the skip check, unlike the other copy tasks, so
                // the dialog's file counter advances for skipped files too.
                this.currentIndex = k;
                if (!file.getAbsolutePath().equalsIgnoreCase(copyDir.getAbsolutePath()) && !file.getAbsolutePath().equalsIgnoreCase(copyFile.getAbsolutePath())) {
                    try {
                        File file2 = new File(copyDir.getAbsolutePath());
                        if (!file2.exists()) {
                            file2.mkdirs();
                        }
                        File destFile = new File(copyDir.getAbsolutePath() + "/" + file.getName());
                        if (destFile.exists()) {
                            // Name clashes get the millisecond prefix, as in the other copy tasks.
                            destFile = new File(copyDir.getAbsolutePath() + "/" + new Date().getTime() + file.getName());
                        }
                        try (InputStream in = new FileInputStream(file.getParentFile().getAbsolutePath() + "/" + file.getName());
                             OutputStream out = new FileOutputStream(destFile.getAbsolutePath())) {
                            byte[] buf = new byte[10240];
                            long total = 0;
                            long fileSize = file.length();
                            while (true) {
                                int read = in.read(buf);
                                if (read == -1) {
                                    break;
                                }
                                total += (long) read;
                                publishProgress(new Integer[]{Integer.valueOf((int) ((100 * total) / fileSize))});
                                out.write(buf, 0, read);
                            }
                            in.close();
                            out.flush();
                            out.close();
                        }
                        // The source is removed only after its copy completed without an
                        // exception.
                        if (file.delete()) {
                            file.deleteOnExit();
                        }
                    } catch (FileNotFoundException fnfe1) {
                        try {
                            Log.e("tag", fnfe1.getMessage());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        try {
                            Log.e("tag", e.getMessage());
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                    if (k == selectedPaths.size() - 1) {
                        _success = Boolean.valueOf(false);
                    }
                    // The source path is queued for the media scan pass after the loop.
                    scanPaths.add(file.getAbsolutePath());
                }
                if (k == selectedPaths.size() - 1) {
                    _success = Boolean.valueOf(false);
                }
            }
            while (_success.booleanValue()) {
            }
            if (scanPaths.size() != 0) {
                _success = Boolean.valueOf(true);
                for (int s = 0; s < scanPaths.size(); s++) {
                    MediaScannerConnection.scanFile(getActivity(), (String[]) scanPaths.toArray(new String[scanPaths.size()]), null, new MediaScanLogListenerTwo());
                    if (s == scanPaths.size() - 1) {
                        _success = Boolean.valueOf(false);
                    }
                }
            } else {
                _success = Boolean.valueOf(false);
            }
            while (_success.booleanValue()) {
            }
            fileOperator.scan(resultPaths);
            return null;
        }

        @Override
        public final void onPostExecute(String s) {
            super.onPostExecute(s);
            clipboardMode = 0;
            selectedPaths.clear();
            selectedPaths = new ArrayList<>();
            ((MainActivity) PhotosFragment.this.getActivity()).setSelectionMode(false, clipboardMode != 0, folderRecycler.getVisibility() == View.GONE);
            resultPaths.clear();
            resultPaths = new ArrayList<>();
            // RefreshUiRunnable runs at once on the UI thread. This task does not dismiss
            // progressDialog2 itself; DismissFragmentRunnable is posted to run a second later
            // instead.
            getActivity().runOnUiThread(new RefreshUiRunnable(this));
            try {
                new Handler().postDelayed(new DismissFragmentRunnable(this), 1000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public final void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            // The last argument is 0 for this task.
            this.progressDialog2.updateProgress2(this.currentIndex, progress[0].intValue(), selectedPaths.size(), 0);
        }
    }

    @SuppressLint("StaticFieldLeak")
    public final class PasteTask extends AsyncTask<String, Integer, String> {
        public final PhotosFragment fragment = PhotosFragment.this;
        public ProgressDialog2 progressDialog2;
        public int currentIndex = 0;

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            this.progressDialog2 = new ProgressDialog2();
            Bundle bundle = new Bundle();
            bundle.putInt("type", 2);
            this.progressDialog2.setArguments(bundle);
            this.progressDialog2.show(PhotosFragment.this.getFragmentManager(), "");
        }

        @Override
        public final String doInBackground(String... urls) {
            Boolean _success = Boolean.valueOf(true);
            // The target folder is taken from the first entry of imageItems, so it is the open
            // folder; during a search that is the first filtered image's folder.
            File copyDir = new File(imageItems.get(0).folderPath);
            ArrayList<String> scanPaths = new ArrayList<>();

            // Publishing 0 first makes the dialog show the start of the first file before any
            // bytes move.
            publishProgress(new Integer[]{Integer.valueOf(0)});
            int i;
            // Mode 1: stream-copy each file and keep the original.
            if (clipboardMode == 1) {
                _success = Boolean.valueOf(true);
                for (i = 0; i < selectedPaths.size(); i++) {
                    File file = new File(selectedPaths.get(i));
                    File copyFile = new File(copyDir, file.getName());
                    this.currentIndex = i;
                    if (!file.getAbsolutePath().equalsIgnoreCase(copyDir.getAbsolutePath()) && !file.getAbsolutePath().equalsIgnoreCase(copyFile.getAbsolutePath())) {
                        System.out.println(new StringBuilder(" Target Location is Copy === >> ").append(copyFile.getAbsolutePath()).toString());

                        try {
                            // copyFile's parent is copyDir, so this creates the target folder if
                            // it is missing.
                            if (!copyFile.getParentFile().exists()) {
                                copyFile.getParentFile().mkdirs();
                            }
                            // A name clash doesn't overwrite; the millisecond prefix is used.
                            if (copyFile.exists()) {
                                copyFile = new File(copyDir, new Date().getTime() + file.getName());
                            }
                            if (!copyFile.exists()) {
                                // An empty file is created first, then filled by the stream below.
                                copyFile.createNewFile();
                            }
                            try (InputStream inputStream = new FileInputStream(file);
                                 OutputStream outputStream = new FileOutputStream(copyFile)) {
                                byte[] buffer = new byte[10240];
                                long total = 0;
                                long fileSize = file.length();
                                while (true) {
                                    int read = inputStream.read(buffer);
                                    if (read == -1) {
                                        break;
                                    }
                                    total += (long) read;
                                    publishProgress(new Integer[]{Integer.valueOf((int) ((100 * total) / fileSize))});
                                    outputStream.write(buffer, 0, read);
                                }
                                inputStream.close();
                                outputStream.flush();
                                outputStream.close();
                            }
                            // Recorded only after a copy completed without an IOException; the
                            // source is kept in copy mode.
                            resultPaths.add(copyFile.getAbsolutePath());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (i == selectedPaths.size() - 1) {
                        _success = Boolean.valueOf(false);
                    }
                }
            } else if (clipboardMode == 2) {
                // Mode 2: each file is renamed into the target folder, with the same millisecond
                // prefix on a name clash.
                _success = Boolean.valueOf(true);
                for (i = 0; i < selectedPaths.size(); i++) {
                    File file = new File(selectedPaths.get(i));
                    File copyFile = new File(copyDir, file.getName());
                    this.currentIndex = i;
                    if (!file.getAbsolutePath().equalsIgnoreCase(copyDir.getAbsolutePath()) && !file.getAbsolutePath().equalsIgnoreCase(copyFile.getAbsolutePath())) {
                        if (copyFile.exists()) {
                            copyFile = new File(copyDir, new Date().getTime() + file.getName());
                        }
                        boolean moved = false;
                        try {
                            // File.renameTo reports most failures by returning false, for example
                            // when source and target are on different file systems; such a file
                            // stays where it was and goes into neither list.
                            moved = file.renameTo(copyFile);
                            System.out.println(" Target Location is Move === >> " + copyFile.getAbsolutePath());
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                        if (moved) {
                            // A successful move records the new path for fileOperator and the old
                            // path for the media scan pass.
                            resultPaths.add(copyFile.getAbsolutePath());
                            scanPaths.add(file.getAbsolutePath());
                        }
                    }
                    if (i == selectedPaths.size() - 1) {
                        _success = Boolean.valueOf(false);
                    }
                }
            } else {
                // Any other clipboardMode pastes nothing.
                _success = Boolean.valueOf(false);
            }
            while (_success.booleanValue()) {
            }
            // Here fileOperator scans the destinations before the source paths are scanned, the
            // reverse of the other tasks.
            fileOperator.scan(resultPaths);
            if (scanPaths.size() != 0) {
                _success = Boolean.valueOf(true);
                for (int s = 0; s < scanPaths.size(); s++) {
                    MediaScannerConnection.scanFile(getActivity(), (String[]) scanPaths.toArray(new String[scanPaths.size()]), null, new MediaScanReporter());
                    if (s == scanPaths.size() - 1) {
                        _success = Boolean.valueOf(false);
                    }
                }
            } else {
                _success = Boolean.valueOf(false);
            }
            while (_success.booleanValue()) {
            }
            return null;
        }

        @Override
        public final void onPostExecute(String s) {
            super.onPostExecute(s);
            clipboardMode = 0;
            selectedPaths.clear();
            selectedPaths = new ArrayList<>();
            ((MainActivity) PhotosFragment.this.getActivity()).setSelectionMode(false, clipboardMode != 0, folderRecycler.getVisibility() == 8);
            // Runs at once, since onPostExecute is on the UI thread; the dialog is dismissed after
            // it.
            getActivity().runOnUiThread(new RefreshRunnable(this));
            try {
                if (this.progressDialog2 != null && this.progressDialog2.isAdded()) {
                    try {
                        this.progressDialog2.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }

        @Override
        public final void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            // clipboardMode is passed as the last argument, so the dialog receives 1 or 2.
            this.progressDialog2.updateProgress2(this.currentIndex, progress[0].intValue(), selectedPaths.size(), clipboardMode);
        }
    }

    @SuppressLint("StaticFieldLeak")
    public final class ScopedPasteTask extends AsyncTask<String, Integer, String> {
        public final PhotosFragment fragment = PhotosFragment.this;
        public ProgressDialog2 progressDialog2;
        public int currentIndex = 0;

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            this.progressDialog2 = new ProgressDialog2();
            Bundle bundle = new Bundle();
            bundle.putInt("type", 2);
            this.progressDialog2.setArguments(bundle);
            this.progressDialog2.show(PhotosFragment.this.getFragmentManager(), "");
        }

        @Override
        public final String doInBackground(String... urls) {
            File copyDir = new File(imageItems.get(0).folderPath);
            ArrayList<String> scanPaths = new ArrayList<>();
            publishProgress(new Integer[]{Integer.valueOf(0)});
            Boolean _success = Boolean.valueOf(true);
            for (int i = 0; i < selectedPaths.size(); i++) {
                File file = new File(selectedPaths.get(i));
                File copyFile = new File(copyDir, file.getName());
                if (!file.getAbsolutePath().equalsIgnoreCase(copyDir.getAbsolutePath()) && !file.getAbsolutePath().equalsIgnoreCase(copyFile.getAbsolutePath())) {
                    System.out.println(new StringBuilder(" Target Location is Copy === >> ").append(copyFile.getAbsolutePath()).toString());
                    // currentIndex only advances for files that are actually copied.
                    this.currentIndex = i;
                    try {
                        if (!copyFile.getParentFile().exists()) {
                            copyFile.getParentFile().mkdirs();
                        }
                        if (copyFile.exists()) {
                            copyFile = new File(copyDir, new Date().getTime() + file.getName());
                        }
                        if (!copyFile.exists()) {
                            copyFile.createNewFile();
                        }
                        try (InputStream inputStream = new FileInputStream(file);
                             OutputStream outputStream = new FileOutputStream(copyFile)) {
                            byte[] buffer = new byte[10240];
                            long total = 0;
                            long fileSize = file.length();
                            while (true) {
                                int read = inputStream.read(buffer);
                                if (read == -1) {
                                    break;
                                }
                                total += (long) read;
                                publishProgress(new Integer[]{Integer.valueOf((int) ((100 * total) / fileSize))});
                                outputStream.write(buffer, 0, read);
                            }
                            inputStream.close();
                            outputStream.flush();
                            outputStream.close();
                        }
                        resultPaths.add(copyFile.getAbsolutePath());
                        // Each finished copy is scanned on its own right away, with
                        // MediaScanLogListenerImpl as the callback.
                        MediaScannerConnection.scanFile(getActivity(), new String[]{copyFile.getAbsolutePath()}, null, new MediaScanLogListenerImpl());
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A failed copy keeps its original: a move then leaves its media row alone.
                        pendingTransfers.removeIf(album -> album.path.equals(file.getAbsolutePath()));
                    }
                }
                // Publishes the loop index, which onProgressUpdate passes in the percent slot;
                // after the third file (i = 2) the value is 2.
                publishProgress(new Integer[]{Integer.valueOf(i)});
                if (i == selectedPaths.size() - 1) {
                    _success = Boolean.valueOf(false);
                }
            }
            while (_success.booleanValue()) {
            }
            if (scanPaths.size() != 0) {
                _success = Boolean.valueOf(true);
                for (int s = 0; s < scanPaths.size(); s++) {
                    MediaScannerConnection.scanFile(getActivity(), (String[]) scanPaths.toArray(new String[scanPaths.size()]), null, new MediaScanLogListenerInstance());
                    if (s == scanPaths.size() - 1) {
                        _success = Boolean.valueOf(false);
                    }
                }
            } else {
                _success = Boolean.valueOf(false);
            }
            while (_success.booleanValue()) {
            }
            fileOperator.scan(resultPaths);
            return null;
        }

        @Override
        public final void onPostExecute(String s) {
            super.onPostExecute(s);
            // Completes a move: each pending Album with type 0 is deleted from the images table
            // and any other type from the video table, matched on the _data column equal to its
            // absolute path, then a legacy scan broadcast is sent for its file URI. One try wraps
            // the whole loop, so an exception stops the remaining entries.
            if (clipboardMode == 2) {
                try {
                    for (int i = 0; i < pendingTransfers.size(); i++) {
                        File itemToDelete = new File(pendingTransfers.get(i).path);
                        Context context;
                        Intent intent;
                        if (pendingTransfers.get(i).type == 0) {
                            getActivity().getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_data=?", new String[]{itemToDelete.getAbsolutePath()});
                            context = getActivity();
                            intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.parse("file://" + itemToDelete));
                        } else {
                            getActivity().getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "_data=?", new String[]{itemToDelete.getAbsolutePath()});
                            context = getActivity();
                            intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.parse("file://" + itemToDelete));
                        }
                        context.sendBroadcast(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Replaced with a new list so the next Copy or Move starts from an empty set.
            pendingTransfers = new ArrayList<>();
            clipboardMode = 0;
            selectedPaths.clear();
            selectedPaths = new ArrayList<>();
            ((MainActivity) PhotosFragment.this.getActivity()).setSelectionMode(false, clipboardMode != 0, folderRecycler.getVisibility() == 8);
            // The progress dialog shows completion first, and is dismissed a second later through
            // DismissFragmentTask.
            this.progressDialog2.showComplete();
            new Handler().postDelayed(new DismissFragmentTask(this), 1000);
        }

        @Override
        public final void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            // clipboardMode is read here while still set, before onPostExecute resets it.
            this.progressDialog2.updateProgress2(this.currentIndex, progress[0].intValue(), selectedPaths.size(), clipboardMode);
        }
    }

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them; all
     * setup happens in onCreateView.
     */
    @SuppressLint("ValidFragment")
    public PhotosFragment() {

    }

    /**
     * Builds the view, wires both grids to their adapters, creates fileOperator, and only then
     * calls loadMedia, because loadMedia notifies both adapters and reads both recyclers.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false /* attachToRoot */);
        FragmentActivity activity = getActivity();
        // The database helper is created and opened before anything else uses it.
        storageHelper = new RecycleDatabase(activity);
        storageHelper.openDatabase();
        folderRecycler = (RecyclerView) view.findViewById(R.id.recycleview_folder);
        subRecycler = (RecyclerView) view.findViewById(R.id.recycleview_sub);
        emptyView = (TextView) view.findViewById(R.id.tv_empty_data);
        folderAdapter = new FolderAdapter();
        imageAdapter = new ImageAdapter();
        // Each RecyclerView gets its own GridLayoutManager because a LayoutManager can be attached
        // to only one RecyclerView at a time.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        folderRecycler.setLayoutManager(layoutManager);
        AppHelpers.bindRecyclerItem(18, folderRecycler);
        folderRecycler.setAdapter(folderAdapter);
        layoutManager = new GridLayoutManager(getActivity(), 3);
        subRecycler.setLayoutManager(layoutManager);
        AppHelpers.bindRecyclerItem(4, subRecycler);
        subRecycler.setAdapter(imageAdapter);
        // ScanLogger receives this fragment, so the scanner's callbacks can reach it.
        fileOperator = new MediaScanner(getActivity(), new ScanLogger(PhotosFragment.this));
        loadMedia();
        return view;
    }

    /**
     * Rebuilds the folder list and, if a folder is open, its images. runOnUiThread runs the body
     * at once when already on the UI thread and posts it otherwise, so the ImageQuery calls run on
     * the UI thread either way.
     */
    public final void loadMedia() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                folderMap = ImageQuery.queryBuckets(getActivity());
                // folderItems and allFolders are separate lists over the same items, so
                // filterImages can clear the first while the second stays complete, and checked
                // flags are shared between them.
                folderItems = new ArrayList<>(folderMap.values());
                allFolders = new ArrayList<>(folderMap.values());
                sortFolders(folderItems);
                sortFolders(allFolders);
                boolean notFound = true;
                // Reopens the previous folder after a reload: if currentFolderPath is /x/Camera
                // and the sorted list has that folderPath at index 4, openFolderIndex becomes 4
                // and that folder's images are reloaded.
                if (!currentFolderPath.equalsIgnoreCase("")) {
                    for (int i = 0; i < folderItems.size(); i++) {
                        if (currentFolderPath.equalsIgnoreCase(folderItems.get(i).folderPath)) {
                            openFolderIndex = i;
                            notFound = false;
                            break;
                        }
                    }
                }
                // With no match the folder grid is shown and the image grid hidden, and
                // openFolderIndex goes back to -1.
                if (notFound) {
                    openFolderIndex = -1;
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            subRecycler.setVisibility(View.GONE);
                            folderRecycler.setVisibility(View.VISIBLE);
                        }
                    });
                }
                folderAdapter.notifyDataSetChanged();
                if (openFolderIndex != -1) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // allImages is replaced, imageItems gets the fresh query and is
                            // sorted, and allImages copies the sorted result as the unfiltered
                            // base for filterImages.
                            allImages.clear();
                            allImages = new ArrayList<>();
                            imageItems = ImageQuery.queryImages(getActivity(), folderItems.get(openFolderIndex).bucketId);
                            sortImages(imageItems);
                            allImages.addAll(imageItems);
                            imageAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        });
    }

    /**
     * Sorts the list in place by the option from MyApplication.getSortingOption, 0 to 5; any other
     * value leaves it unchanged. Options 0 and 1 use List.sort from API 24 on, since that level
     * added it, and Collections.sort with other comparators below it. A comparator exception is
     * printed, not thrown.
     */
    public final void sortImages(ArrayList<ImageItem> imagesList) {
        Activity activity = getActivity();
        int sortedOption = MyApplication.getSortingOption(activity);
        if (sortedOption == 0) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    imagesList.sort(new ModeSwitchComparator(2));
                } else {
                    Collections.sort(imagesList, new FolderAscComparator());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (sortedOption == 1) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    imagesList.sort(new SortComparator(1));
                } else {
                    Collections.sort(imagesList, new FolderDescComparator());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (sortedOption == 2) {
            try {
                Collections.sort(imagesList, new DateAscComparator2());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (sortedOption == 3) {
            try {
                Collections.sort(imagesList, new DateDescComparator2());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (sortedOption == 4) {
            try {
                Collections.sort(imagesList, new SizeAscLongComparator());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (sortedOption == 5) {
            try {
                Collections.sort(imagesList, new SizeDescComparator2());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Dispatches an action name, ignoring case. Each selection action reads from the visible grid:
     * with the folder grid visible, checked folders are expanded into all their images, otherwise
     * checked images are used. Names that match no branch, and Info, do nothing.
     */
    public final void handleAction(String baseActionType) {
        String str = baseActionType;
        if (str.equalsIgnoreCase("Delete")) {
            clipboardMode = 0;
            // 0 is View.VISIBLE, so this branch reads the folder grid's selection.
            if (folderRecycler.getVisibility() == 0) {
                selectedPaths = folderAdapter.getSelectedPaths();
                ((MainActivity) getActivity()).setSelectionMode(false, clipboardMode != 0, folderRecycler.getVisibility() == 8);
            } else {
                selectedPaths = imageAdapter.getSelectedPaths();
                ((MainActivity) getActivity()).setSelectionMode(false, clipboardMode != 0, folderRecycler.getVisibility() == 8);
            }
            // An empty selection resets selection mode and checks, shows a toast, and stops before
            // any dialog or request.
            if (selectedPaths == null || selectedPaths.size() == 0) {
                selectionMode = false;
                folderAdapter.notifyDataSetChanged();
                imageAdapter.notifyDataSetChanged();
                clearSelection();
                Toast.makeText(getActivity(), "Selection Empty!", Toast.LENGTH_SHORT).show();
                return;
            }
            // On API 30 and above, delete goes through a MediaStore write-access request built
            // from Album items instead of direct file deletion. Below that, a confirm dialog
            // starts MoveToPrivateTask, which moves the files into the directory given by
            // androidx.lifecycle.GalleryUtils.getDeletedDirPath.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // The Album list comes from the same grid the paths came from.
                pendingTransfers = new ArrayList<>();
                if (folderRecycler.getVisibility() == 0) {
                    pendingTransfers = folderAdapter.getSelectedItems();
                } else {
                    pendingTransfers = imageAdapter.getSelectedItems();
                }
                new MediaStoreActions(getActivity(), pendingTransfers).requestWriteAccessAlt();
            } else {
                // Both buttons leave selection mode and clear the checks. Confirming starts
                // MoveToPrivateTask, which still has selectedPaths because clearSelection only
                // resets checked flags.
                DialogFragment deleteDialog = new DeleteDialog(new DeleteDialog.DeleteListener() {
                    @Override
                    public void onDelete(Dialog dialog) {
                        selectionMode = false;
                        folderAdapter.notifyDataSetChanged();
                        imageAdapter.notifyDataSetChanged();
                        clearSelection();
                        dialog.dismiss();
                        new MoveToPrivateTask().execute(new String[0]);
                    }

                    @Override
                    public void onCancel(Dialog dialog) {
                        selectionMode = false;
                        folderAdapter.notifyDataSetChanged();
                        imageAdapter.notifyDataSetChanged();
                        clearSelection();
                        dialog.cancel();
                    }
                });
                deleteDialog.show(getFragmentManager(), "");
            }
        } else if (str.equalsIgnoreCase("Copy")) {
            // Copy moves no files yet: it stores paths and Albums with clipboardMode 1 for a later
            // Paste, and setSelectionMode gets true as its second argument while the clipboard is
            // held.
            clipboardMode = 1;
            if (folderRecycler.getVisibility() == 0) {
                selectedPaths = folderAdapter.getSelectedPaths();
                this.pendingTransfers = new ArrayList<>();
                pendingTransfers = folderAdapter.getSelectedItems();
                ((MainActivity) getActivity()).setSelectionMode(false, clipboardMode != 0, folderRecycler.getVisibility() == 8);
            } else {
                selectedPaths = imageAdapter.getSelectedPaths();
                this.pendingTransfers = new ArrayList<>();
                pendingTransfers = imageAdapter.getSelectedItems();
                ((MainActivity) getActivity()).setSelectionMode(false, clipboardMode != 0, folderRecycler.getVisibility() == 8);
            }
            if (selectedPaths == null || selectedPaths.size() == 0) {
                clipboardMode = 0;
                selectionMode = false;
                folderAdapter.notifyDataSetChanged();
                ((MainActivity) getActivity()).setSelectionMode(false, clipboardMode != 0, folderRecycler.getVisibility() == 8);
                imageAdapter.notifyDataSetChanged();
                clearSelection();
                Toast.makeText(getActivity(), "Selection Empty!", Toast.LENGTH_SHORT).show();
                return;
            }
            // Selection mode ends here, but selectedPaths and pendingTransfers stay for Paste.
            selectionMode = false;
            folderAdapter.notifyDataSetChanged();
            imageAdapter.notifyDataSetChanged();
            clearSelection();
        } else if (str.equalsIgnoreCase("Move")) {
            // Same as Copy, but clipboardMode 2 marks the clipboard as a move.
            clipboardMode = 2;
            if (folderRecycler.getVisibility() == 0) {
                selectedPaths = folderAdapter.getSelectedPaths();
                this.pendingTransfers = new ArrayList<>();
                pendingTransfers = folderAdapter.getSelectedItems();
                ((MainActivity) getActivity()).setSelectionMode(false, clipboardMode != 0, folderRecycler.getVisibility() == 8);
            } else {
                selectedPaths = imageAdapter.getSelectedPaths();
                this.pendingTransfers = new ArrayList<>();
                pendingTransfers = imageAdapter.getSelectedItems();
                ((MainActivity) getActivity()).setSelectionMode(false, clipboardMode != 0, folderRecycler.getVisibility() == 8);
            }
            if (selectedPaths == null || selectedPaths.size() == 0) {
                clipboardMode = 0;
                selectionMode = false;
                folderAdapter.notifyDataSetChanged();
                imageAdapter.notifyDataSetChanged();
                ((MainActivity) getActivity()).setSelectionMode(false, clipboardMode != 0, folderRecycler.getVisibility() == 8);
                clearSelection();
                Toast.makeText(getActivity(), "Selection Empty!", Toast.LENGTH_SHORT).show();
                return;
            }
            selectionMode = false;
            folderAdapter.notifyDataSetChanged();
            imageAdapter.notifyDataSetChanged();
            clearSelection();
        } else if (str.equalsIgnoreCase("Paste")) {
            // From Android 11 the stored Albums go to MediaStoreActions, by path for a copy and as
            // a media write request for a move; with clipboardMode 0 nothing happens. Below that
            // PasteTask reads selectedPaths.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (clipboardMode == 1) {
                    new MediaStoreActions(getActivity(), pendingTransfers).requestWriteAccessByPath();
                } else if (clipboardMode == 2) {
                    new MediaStoreActions(getActivity(), pendingTransfers).requestMediaWriteAccess();
                }
            } else {
                new PasteTask().execute(new String[0]);
            }
        } else if (str.equalsIgnoreCase("Rename")) {
            // Rename reads the folder adapter's selection even when the image grid is showing.
            // With nothing selected, get(0) throws and the catch only prints it, so no dialog
            // opens.
            try {
                selectedPaths = folderAdapter.getSelectedPaths();
                File selectedFile = new File(selectedPaths.get(0));
                RenameDialog renameDialog = new RenameDialog(new RenameDialog.RenameListener() {
                    @Override
                    public void onRename(Dialog dialog, String path) {
                        // The first selected image's grandparent is the renamed folder's parent:
                        // for /x/Pictures/Trip/a.jpg and new name Holiday the target is
                        // /x/Pictures/Holiday, and CopyFilesTask moves the selected images there.
                        File selectedFolderPath = new File(selectedFile.getParentFile().getParentFile(), path);
                        selectionMode = false;
                        folderAdapter.notifyDataSetChanged();
                        imageAdapter.notifyDataSetChanged();
                        clearSelection();
                        dialog.dismiss();
                        new CopyFilesTask(selectedFolderPath.getAbsolutePath()).execute(new String[0]);
                    }
                });
                Bundle bundle = new Bundle();
                // The dialog starts with the current folder name, Trip in that example.
                bundle.putString("filename", selectedFile.getParentFile().getName());
                renameDialog.setArguments(bundle);
                renameDialog.show(getFragmentManager(), "");
            } catch (Exception e3) {
                e3.printStackTrace();
            }
        } else if (str.equalsIgnoreCase("Lock")) {
            clipboardMode = 0;
            if (folderRecycler.getVisibility() == 0) {
                selectedPaths = folderAdapter.getSelectedPaths();
                pendingTransfers = new ArrayList<>();
                pendingTransfers = folderAdapter.getSelectedItems();
                ((MainActivity) getActivity()).setSelectionMode(false, clipboardMode != 0, folderRecycler.getVisibility() == 8);
            } else {
                selectedPaths = imageAdapter.getSelectedPaths();
                pendingTransfers = new ArrayList<>();
                pendingTransfers = imageAdapter.getSelectedItems();
                ((MainActivity) getActivity()).setSelectionMode(false, clipboardMode != 0, folderRecycler.getVisibility() == 8);
            }
            // Unlike Delete, Copy and Move, an empty Lock selection only shows the toast and
            // leaves selection mode as it is.
            if (selectedPaths == null || selectedPaths.size() == 0) {
                Toast.makeText(getActivity(), "Selection Empty!", Toast.LENGTH_SHORT).show();
                return;
            }
            DialogFragment hideDialog = new HideFolderDialog(new HideFolderDialog.HideFolderListener() {
                @Override
                public void onCancel(Dialog dialog) {
                    selectionMode = false;
                    folderAdapter.notifyDataSetChanged();
                    imageAdapter.notifyDataSetChanged();
                    clearSelection();
                    dialog.dismiss();
                }

                @Override
                public void onConfirm(Dialog dialog, String path) {
                    newName = path;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        new MediaStoreActions(getActivity(), pendingTransfers).requestImageWriteAccess();
                    } else {
                        selectionMode = false;
                        folderAdapter.notifyDataSetChanged();
                        imageAdapter.notifyDataSetChanged();
                        clearSelection();
                        new CopyToFolderTask(path).execute(new String[0]);
                    }
                    dialog.dismiss();
                }
            });
            Bundle bundle2 = new Bundle();
            bundle2.putInt("type", 0);
            hideDialog.setArguments(bundle2);
            // setCancelable(false) stops a back press or outside tap from closing the dialog, so
            // it ends only through its listener.
            hideDialog.setCancelable(false);
            hideDialog.show(getFragmentManager(), "");
        } else if (str.equalsIgnoreCase("Share")) {
            // Shares content URIs, not file paths, so a folder selection shares every image in
            // each checked folder.
            ArrayList<Album> shareItems = new ArrayList<>();
            if (folderRecycler.getVisibility() == 0) {
                shareItems = folderAdapter.getSelectedItems();
            } else {
                shareItems = imageAdapter.getSelectedItems();
            }
            ((MainActivity) getActivity()).setSelectionMode(false, clipboardMode != 0, folderRecycler.getVisibility() == 8);
            ArrayList<Uri> shareUris = new ArrayList<>();
            for (int i = 0; i < shareItems.size(); i++) {
                shareUris.add(shareItems.get(i).uri);
            }
            Intent intent = new Intent();
            intent.setAction("android.intent.action.SEND_MULTIPLE");
            intent.putExtra("android.intent.extra.SUBJECT", "Share Multiple files");
            intent.setType("*/*");
            intent.putParcelableArrayListExtra("android.intent.extra.STREAM", shareUris);
            startActivity(intent);
            selectionMode = false;
            folderAdapter.notifyDataSetChanged();
            imageAdapter.notifyDataSetChanged();
            clearSelection();
        } else if (str.equalsIgnoreCase("Info")) {
        } else if (str.equalsIgnoreCase("SelectAll")) {
            int i;
            // Marks every entry of the visible list, then reports the count with selectedAll true.
            // Only the filtered list is marked during a search.
            if (folderRecycler.getVisibility() == 0) {
                for (i = 0; i < folderItems.size(); i++) {
                    try {
                        folderItems.get(i).checked = true;
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
                folderAdapter.notifyDataSetChanged();
                ((MainActivity) getActivity()).updateSelectionUi(folderAdapter.getSelectedCount(), true, folderRecycler.getVisibility() == 8);
                return;
            }
            for (i = 0; i < imageItems.size(); i++) {
                try {
                    imageItems.get(i).checked = true;
                } catch (Exception e22) {
                    e22.printStackTrace();
                }
            }
            imageAdapter.notifyDataSetChanged();
            ((MainActivity) getActivity()).updateSelectionUi(imageAdapter.getSelectedCount(), true, folderRecycler.getVisibility() == 8);
        } else if (str.equalsIgnoreCase("ClearAll")) {
            int i2;
            // Unchecks the visible list and reports a count of 0 with selectedAll false.
            if (folderRecycler.getVisibility() == 0) {
                for (i2 = 0; i2 < folderItems.size(); i2++) {
                    try {
                        folderItems.get(i2).checked = false;
                    } catch (Exception e222) {
                        e222.printStackTrace();
                    }
                }
                folderAdapter.notifyDataSetChanged();
            } else {
                for (i2 = 0; i2 < imageItems.size(); i2++) {
                    try {
                        imageItems.get(i2).checked = false;
                    } catch (Exception e2222) {
                        e2222.printStackTrace();
                    }
                }
                imageAdapter.notifyDataSetChanged();
            }
            ((MainActivity) getActivity()).updateSelectionUi(0, false, folderRecycler.getVisibility() == 8);
        } else if (!str.equalsIgnoreCase("SelectionVisible")) {
        } else {
            // SelectionVisible turns selection mode on and redraws the visible grid so its
            // selection icons appear.
            if (folderRecycler.getVisibility() == 0) {
                selectionMode = true;
                folderAdapter.notifyDataSetChanged();
            } else {
                selectionMode = true;
                imageAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Returns true when the back press was used here: first it leaves selection mode, next it
     * closes an open folder back to the folder grid. Only at the folder grid with no selection
     * does it return false, so the caller handles back itself. clipboardMode is left as it is in
     * both cases.
     */
    public final boolean handleBack() {
        if (selectionMode) {
            selectionMode = false;
            folderAdapter.notifyDataSetChanged();
            imageAdapter.notifyDataSetChanged();
            clearSelection();
            try {
                ((MainActivity) getActivity()).setSelectionMode(false, clipboardMode != 0, folderRecycler.getVisibility() == 8);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        } else if (folderRecycler.getVisibility() == 8) {
            // 8 is View.GONE, meaning a folder is open, so back swaps the grids instead of
            // leaving.
            subRecycler.setVisibility(View.GONE);
            folderRecycler.setVisibility(View.VISIBLE);
            try {
                ((MainActivity) getActivity()).setSelectionMode(false, clipboardMode != 0, folderRecycler.getVisibility() == 8);
            } catch (Exception e2) {
                e2.printStackTrace();
            }

            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);
        if (reqCode == 516 && resultCode == Activity.RESULT_OK) {
            PrintStream printStream = System.out;
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("====>>>> MediaScan ===>>> All ");
            printStream.println(stringBuilder.toString());
            resultPaths.clear();
            resultPaths = new ArrayList<>();
            loadMedia();
            getActivity().setResult(Activity.RESULT_OK);
        }
    }

    /**
     * Same scheme as sortImages but with folder comparators: options 0 to 5 sort in place, API 24
     * and up using List.sort for 0 and 1. Any other option sorts nothing and refreshes the folder
     * grid.
     */
    public final void sortFolders(ArrayList<ImageItem> folders) {
        Activity activity = getActivity();
        int sortedOption = MyApplication.getSortingOption(activity);
        if (sortedOption == 0) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    folders.sort(new NameSortComparator(0));
                } else {
                    Collections.sort(folders, new BucketNameAscComparator());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (sortedOption == 1) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    folders.sort(new ModeSwitchComparatorB(1));
                } else {
                    Collections.sort(folders, new BucketNameDescComparator());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (sortedOption == 2) {
            try {
                Collections.sort(folders, new DateAscLongComparator());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (sortedOption == 3) {
            try {
                Collections.sort(folders, new DateDescComparator());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (sortedOption == 4) {
            try {
                Collections.sort(folders, new SizeAscNaturalComparator());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (sortedOption == 5) {
            try {
                Collections.sort(folders, new SizeDescComparator());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            folderAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Resets checked flags only in the visible list: imageItems when a folder is open, folderItems
     * otherwise. selectedPaths and pendingTransfers are not touched.
     */
    public final void clearSelection() {
        int i;
        if (folderRecycler.getVisibility() == 8) {
            for (i = 0; i < imageItems.size(); i++) {
                imageItems.get(i).checked = false;
            }
            return;
        }
        for (i = 0; i < folderItems.size(); i++) {
            folderItems.get(i).checked = false;
        }
    }

    /**
     * Filters the visible grid by a lowercase substring match: folder names in the folder grid,
     * file names in the image grid. Searching Cam keeps /x/DCIM/Camera because camera contains
     * cam. An empty query restores the full list and turns the adapter's filtering flag off.
     */
    public final void filterImages(CharSequence searchString) {
        if (folderRecycler.getVisibility() == 0) {
            FolderAdapter adapter = this.folderAdapter;
            String search = searchString.toString();
            adapter.filtering = true;
            if (folderItems != null) {
                String searchString2 = search.toLowerCase(Locale.getDefault());
                // Clearing folderItems leaves allFolders intact because they are different list
                // objects.
                folderItems.clear();
                if (searchString2.length() == 0) {
                    adapter.filtering = false;
                    try {
                        folderItems.addAll(allFolders);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Iterator<ImageItem> it = allFolders.iterator();
                    do {
                        try {
                            ImageItem folderItem = it.next();
                            if (new File(folderItem.folderPath).getName().toLowerCase(Locale.getDefault()).contains(searchString2)) {
                                folderItems.add(folderItem);
                            }
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    } while (it.hasNext());
                }
                try {
                    // emptyView tracks whether the search left anything to show.
                    if (folderItems.size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                    }
                } catch (Exception e3) {
                    e3.printStackTrace();
                    emptyView.setVisibility(View.VISIBLE);
                }
                adapter.notifyDataSetChanged();
            }
        } else {
            // Image grid: matches against each file's name, and the adapter's filtering flag makes
            // taps map back to allImages.
            ImageAdapter adapter = this.imageAdapter;
            String search = searchString.toString();
            adapter.filtering = true;
            if (imageItems != null) {
                String filterable = search.toLowerCase(Locale.getDefault());
                // Clearing imageItems leaves allImages intact because they are different list
                // objects.
                imageItems.clear();
                if (filterable.length() == 0) {
                    adapter.filtering = false;
                    try {
                        imageItems.addAll(allImages);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Iterator<ImageItem> it = allImages.iterator();
                    do {
                        try {
                            ImageItem imageItem = it.next();
                            if (new File(imageItem.path).getName().toLowerCase(Locale.getDefault()).contains(filterable)) {
                                imageItems.add(imageItem);
                            }
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    } while (it.hasNext());
                }
                try {
                    if (imageItems.size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                    }
                } catch (Exception e3) {
                    e3.printStackTrace();
                    emptyView.setVisibility(View.VISIBLE);
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    public final void refreshImages() {
        if (folderRecycler.getVisibility() != 0) {

        }
    }
}
