/*
 * Shows device media in two three-column grids and runs file operations on what the user selects.
 * The grid in folderList lists buckets that loadFolders builds by merging image and video bucket
 * entries by key, while subfolderList lists the images and videos of the bucket at currentIndex;
 * which of the two is visible is the only record of where the user is. Both adapters read and
 * write fields of this fragment directly: the item lists, selectionMode and each item's checked
 * flag. handleAction turns action strings into work, snapshotting the checked items into
 * selectedPaths and selectedFiles, then calling MediaStoreActions on Android R and later or
 * starting an AsyncTask before it, while Copy and Move only set pasteMode so a later Paste can use
 * the snapshot. Each task does its file work on the worker thread, reports to a ProgressDialog2,
 * then resets pasteMode and selectedPaths and tells MainActivity to leave selection mode.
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
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.GalleryUtils;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.data.RecycleDatabase;
import app.decor.MediaScanner;
import app.decor.MediaStoreActions;
import app.dialog.DeleteDialog;
import app.dialog.HideFolderDialog;
import app.dialog.ProgressDialog2;
import app.dialog.RenameDialog;
import app.gallery.support.ModeSwitchComparator;
import media.Album;
import app.model.ImageItem;
import app.model.ImageQuery;
import app.model.VideoQueries;
import com.allafen.gallery.Activity.MediaScanCallback;
import app.util2.AppHelpers;
import com.bumptech.glide.Glide;
import com.allafen.gallery.Activity.HomeImgeViewrActivity;
import com.allafen.gallery.MainActivity;
import com.allafen.gallery.MyApplication;
import com.allafen.gallery.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * The adapters and tasks below are inner, non-static classes, so they use this fragment's fields
 * as shared state instead of holding their own copies of the lists or the selection.
 */
@SuppressLint("ValidFragment")
public class GalleryFragment extends Fragment {

    /**
     * Set visible by either adapter's filter when its filtered list ends up empty, and hidden
     * again when it has entries.
     */
    public TextView emptyView;
    /**
     * pasteMode value for no pending copy or move; handleAction sets 1 for Copy and 2 for Move,
     * and PasteTask and the Paste branch choose their work by those two values.
     */
    public static final int UNSET = 0;


    /**
     * folderList is the bucket grid driven by FileAdapter over subItems, and subfolderList is the
     * item grid driven by FolderAdapter over folderItems; many checks read folderList's visibility
     * to decide which list and adapter an action applies to.
     */
    public RecyclerView folderList, subfolderList;
    public FolderAdapter folderAdapter;
    public GalleryFragment.FileAdapter subAdapter;
    public RecycleDatabase folderScanner;
    /**
     * Created after the first loadFolders call; each task ends by passing pastedPaths to its scan
     * method, so it must exist before any task runs.
     */
    public MediaScanner fileOperator;

    /**
     * Rebuilt by loadFolders from ImageQuery.queryBuckets, with VideoQueries.loadFolders entries
     * merged in under the same keys; its values become subItems and allSubItems.
     */
    public HashMap<String, ImageItem> itemsByPath = new HashMap<>();
    /**
     * Buckets shown by FileAdapter, sorted by sortSubItems or narrowed by filter; currentIndex is
     * a position in this list.
     */
    public ArrayList<ImageItem> subItems = new ArrayList<>();
    /**
     * Unfiltered bucket list that FileAdapter.filter restores from; it is taken from the map
     * values without sorting, so its order can differ from subItems.
     */
    public ArrayList<ImageItem> allSubItems = new ArrayList<>();
    /**
     * Items of the open bucket shown by FolderAdapter; null entries render as the placeholder
     * layout, and MediaPasteTask and PasteTask take their destination folder from the first entry.
     */
    public ArrayList<ImageItem> folderItems = new ArrayList<>();
    /**
     * Unfiltered, sorted copy of folderItems that FolderAdapter.filter restores from and that
     * filtered clicks look paths up in.
     */
    public ArrayList<ImageItem> allFolderItems = new ArrayList<>();
    /**
     * Position in subItems of the bucket whose items fill folderItems; loadFolders resets it when
     * it finds currentPath again.
     */
    public int currentIndex = 0;
    /**
     * Shared by both adapters: while true, rows show a check icon and a tap toggles the item's
     * checked flag instead of opening it.
     */
    public boolean selectionMode = false;
    /**
     * Snapshot of the selection taken by handleAction; it outlives deselectAll, survives from Copy
     * or Move until Paste, and is read by the tasks on their worker thread before onPostExecute
     * clears it.
     */
    public ArrayList<String> selectedPaths =  new ArrayList<>();
    /**
     * Album records with content URIs for the selection, used by the MediaStoreActions calls, by
     * Share, and by MediaPasteTask's media row cleanup after a move.
     */
    public ArrayList<Album> selectedFiles =  new ArrayList<>();
    public int pasteMode = UNSET;
    /**
     * Destination paths appended by the tasks and handed to fileOperator.scan at the end of each
     * task.
     */
    public ArrayList<String> pastedPaths = new ArrayList<>();
    /**
     * folderPath of the open bucket, empty until one is opened; loadFolders searches the re-sorted
     * subItems for it to find the same bucket again.
     */
    public String currentPath = "";
    /**
     * Bucket id of the open bucket, passed to HomeImgeViewrActivity as the extra "bucketIdPath".
     */
    public String bucketId = "";
    /**
     * Receives the folder chosen in HideFolderDialog's onConfirm.
     */
    public String targetPath = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_home, container,  false);


        // Makes the database directory under the external storage root when it is missing, before
        // RecycleDatabase opens its database there.
        File sdcard = Environment.getExternalStorageDirectory();
        File file = new File(sdcard,"Android/Media/com.allafen.gallery/.Database");
        if (!file.exists()){
            file.mkdirs();
            file.mkdir();
        }

        folderScanner = new RecycleDatabase(getActivity());
        folderScanner.openDatabase();



        folderList = v.findViewById(R.id.recycleview_folder);
        subfolderList = v.findViewById(R.id.recycleview_sub);
        emptyView = v.findViewById(R.id.tv_empty_data);
        // The names cross over: subAdapter, a FileAdapter over buckets, drives folderList, and
        // folderAdapter, a FolderAdapter over items, drives subfolderList; both grids use three
        // columns.
        subAdapter = new GalleryFragment.FileAdapter();
        folderAdapter = new GalleryFragment.FolderAdapter();
        GridLayoutManager layoutManager_sub = new GridLayoutManager(getActivity(), 3);
        folderList.setLayoutManager(layoutManager_sub);
        AppHelpers.bindRecyclerItem(18, folderList);
        folderList.setAdapter(subAdapter);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        subfolderList.setLayoutManager(layoutManager);
        AppHelpers.bindRecyclerItem(4, subfolderList);
        subfolderList.setAdapter(folderAdapter);


        // Called on the UI thread, where runOnUiThread runs its Runnable at once, so both lists
        // are filled before the view is returned.
        loadFolders();



        fileOperator = new MediaScanner(getActivity(), new MediaScanCallback());

        return v;
    }

    /**
     * Matches action case-insensitively and does nothing for other strings. The selection branches
     * read from the adapter of the visible grid: FileAdapter when folderList is visible, which
     * expands each checked bucket into its media, and FolderAdapter otherwise, which yields single
     * items. They then tell MainActivity to leave selection mode, passing whether a paste is
     * pending and whether a bucket is open.
     */
    public void handleAction(String action) {
        if (action.equalsIgnoreCase("Lock")) {
            // Locking drops any pending copy or move, so a later Paste has nothing to do.
            pasteMode = UNSET;
            if (folderList.getVisibility() == View.VISIBLE) {
                selectedPaths = subAdapter.getSelectedPaths();
                selectedFiles = new ArrayList<>();
                selectedFiles = subAdapter.getSelectedFileItems();
                ((MainActivity) getActivity()).setSelectionMode(false, pasteMode != UNSET, folderList.getVisibility() == View.GONE);
            } else {
                selectedPaths = folderAdapter.getSelectedPaths();
                selectedFiles = new ArrayList<>();
                selectedFiles = folderAdapter.getSelectedFileItems();
                ((MainActivity) getActivity()).setSelectionMode(false, pasteMode != UNSET, folderList.getVisibility() == View.GONE);
            }
            // A null or empty selection clears the selection state and shows a toast without
            // opening the dialog.
            if (selectedPaths == null || selectedPaths.size() == 0) {
                selectionMode = false;
                subAdapter.notifyDataSetChanged();
                folderAdapter.notifyDataSetChanged();
                deselectAll();
                Toast.makeText(getActivity(), "Selection Empty!", Toast.LENGTH_SHORT).show();
                return;
            }
            // The dialog is built with a listener; the folder the user picks arrives in onConfirm
            // as path.
            DialogFragment dialog = new HideFolderDialog(new HideFolderDialog.HideFolderListener() {
                @Override
                public void onConfirm(Dialog dialog, String path) {
                    targetPath = path;
                    // On Android R and later the Album list goes to MediaStoreActions and the
                    // selection flags are left as they are here; before R the flags are cleared
                    // and MoveFilesTask copies the selectedPaths snapshot into path.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        new MediaStoreActions(getActivity(), selectedFiles).requestImageWriteAccess();
                    } else {
                        selectionMode = false;
                        subAdapter.notifyDataSetChanged();
                        folderAdapter.notifyDataSetChanged();
                        deselectAll();
                        // deselectAll clears only checked flags, so the snapshot in selectedPaths
                        // is still there when the task reads it on its worker thread.
                        new MoveFilesTask(path).execute();
                    }
                    dialog.dismiss();
                }
                @Override
                public void onCancel(Dialog dialog) {
                    selectionMode = false;
                    subAdapter.notifyDataSetChanged();
                    folderAdapter.notifyDataSetChanged();
                    deselectAll();
                    dialog.dismiss();
                }
            });
            Bundle bundle = new Bundle();
            // The dialog receives type 0 through its arguments, and setCancelable(false) means it
            // can close only through onConfirm or onCancel.
            bundle.putInt("type", 0);
            dialog.setArguments(bundle);
            dialog.setCancelable(false);
            dialog.show(getFragmentManager(), "");
        } else if (action.equalsIgnoreCase("Copy")) {
            // pasteMode is set before the selection is read, so MainActivity is told pasteMode !=
            // UNSET, meaning a paste is pending.
            pasteMode = 1;
            if (folderList.getVisibility() == View.VISIBLE) {
                selectedPaths = subAdapter.getSelectedPaths();
                selectedFiles = new ArrayList<>();
                selectedFiles = subAdapter.getSelectedFileItems();
                ((MainActivity) getActivity()).setSelectionMode(false, pasteMode != UNSET, folderList.getVisibility() == View.GONE);
            } else {
                selectedPaths = folderAdapter.getSelectedPaths();
                selectedFiles = new ArrayList<>();
                selectedFiles = folderAdapter.getSelectedFileItems();
                ((MainActivity) getActivity()).setSelectionMode(false, pasteMode != UNSET, folderList.getVisibility() == View.GONE);
            }
            // Selection mode ends here, but selectedPaths and selectedFiles are kept for the later
            // Paste.
            selectionMode = false;
            // With nothing selected the pending copy is withdrawn: pasteMode goes back to UNSET
            // and MainActivity is told again so it no longer shows a pending paste.
            if (selectedPaths == null || selectedPaths.size() == 0) {
                pasteMode = UNSET;
                selectionMode = false;
                ((MainActivity) getActivity()).setSelectionMode(false, pasteMode != UNSET, folderList.getVisibility() == View.GONE);
                subAdapter.notifyDataSetChanged();
                folderAdapter.notifyDataSetChanged();
                deselectAll();
                Toast.makeText(getActivity(), "Selection Empty!", Toast.LENGTH_SHORT).show();
                return;
            }
            // Only the check marks are cleared; the snapshot stays until Paste consumes it.
            subAdapter.notifyDataSetChanged();
            folderAdapter.notifyDataSetChanged();
            deselectAll();
        } else if (action.equalsIgnoreCase("Move")) {
            // Same as Copy with pasteMode 2, which makes PasteTask rename files instead of copying
            // them and MediaPasteTask remove the old media rows afterwards.
            pasteMode = 2;
            if (folderList.getVisibility() == View.VISIBLE) {
                selectedPaths = subAdapter.getSelectedPaths();
                selectedFiles = new ArrayList<>();
                selectedFiles = subAdapter.getSelectedFileItems();
                ((MainActivity) getActivity()).setSelectionMode(false, pasteMode != UNSET, folderList.getVisibility() == View.GONE);
            } else {
                selectedPaths = folderAdapter.getSelectedPaths();
                selectedFiles = new ArrayList<>();
                selectedFiles = folderAdapter.getSelectedFileItems();
                ((MainActivity) getActivity()).setSelectionMode(false, pasteMode != UNSET, folderList.getVisibility() == View.GONE);
            }
            selectionMode = false;
            if (selectedPaths == null || selectedPaths.size() == 0) {
                pasteMode = UNSET;
                selectionMode = false;
                subAdapter.notifyDataSetChanged();
                folderAdapter.notifyDataSetChanged();
                ((MainActivity) getActivity()).setSelectionMode(false, pasteMode != UNSET, folderList.getVisibility() == View.GONE);
                deselectAll();
                Toast.makeText(getActivity(), "Selection Empty!", Toast.LENGTH_SHORT).show();
                return;
            }
            subAdapter.notifyDataSetChanged();
            folderAdapter.notifyDataSetChanged();
            deselectAll();
        } else if (action.equalsIgnoreCase("Paste")) {
            // Paste applies the snapshot from the last Copy or Move; with pasteMode UNSET on
            // Android R and later neither branch runs, and PasteTask itself does nothing in that
            // mode.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (pasteMode == 1) {
                    new MediaStoreActions(getActivity(), selectedFiles).requestWriteAccessByPath();
                } else if (pasteMode == 2) {
                    new MediaStoreActions(getActivity(), selectedFiles).requestMediaWriteAccess();
                }
            } else {
                new PasteTask().execute();
            }

        } else if (action.equalsIgnoreCase("Rename")) {
            // Rename always reads FileAdapter, so it renames a checked bucket; selectedPaths
            // becomes that bucket's media paths, and an empty selection throws at get(0) and is
            // caught below, so no dialog opens.
            try {
                selectedPaths = subAdapter.getSelectedPaths();
                // The first media file is taken only to locate the bucket folder, which is its
                // parent directory.
                File original = new File(selectedPaths.get(0));
                RenameDialog renameDialog = new RenameDialog(new RenameDialog.RenameListener() {
                    @Override
                    public void onRename(final Dialog dialog, final String filename) {
                        // The new folder is a sibling of the bucket folder: for a first path of
                        // /sdcard/DCIM/Trip/a.jpg and filename Holiday, newfile is
                        // /sdcard/DCIM/Holiday.
                        File newfile = new File(original.getParentFile().getParentFile(), filename);
                        selectionMode = false;
                        subAdapter.notifyDataSetChanged();
                        folderAdapter.notifyDataSetChanged();
                        deselectAll();
                        dialog.dismiss();
                        // The rename is carried out by copying every path in selectedPaths into
                        // newfile and deleting each source, not by renaming the directory.
                        new CopyToPathTask(newfile.getAbsolutePath()).execute();
                    }
                });
                Bundle bundle = new Bundle();
                // Prefills the dialog with the bucket folder's current name.
                bundle.putString("filename", original.getParentFile().getName());
                renameDialog.setArguments(bundle);
                renameDialog.show(getFragmentManager(), "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (action.equalsIgnoreCase("Delete")) {
            // Deleting drops any pending copy or move before the selection is read.
            pasteMode = UNSET;
            if (folderList.getVisibility() == View.VISIBLE) {
                selectedPaths = subAdapter.getSelectedPaths();
                ((MainActivity) getActivity()).setSelectionMode(false, pasteMode != UNSET, folderList.getVisibility() == View.GONE);
            }
            else {
                selectedPaths = folderAdapter.getSelectedPaths();
                ((MainActivity) getActivity()).setSelectionMode(false, pasteMode != UNSET, folderList.getVisibility() == View.GONE);
            }
            if (selectedPaths == null || selectedPaths.size() == 0) {
                selectionMode = false;
                subAdapter.notifyDataSetChanged();
                folderAdapter.notifyDataSetChanged();
                deselectAll();
                Toast.makeText(getActivity(), "Selection Empty!", Toast.LENGTH_SHORT).show();
                return;
            }
            // On Android R and later the Album list for the visible grid is handed to
            // MediaStoreActions with no dialog here; before R a DeleteDialog asks first and
            // CopyToCacheTask moves the files into the deleted folder.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                selectedFiles = new ArrayList<>();
                if (folderList.getVisibility() == View.VISIBLE)
                    selectedFiles = subAdapter.getSelectedFileItems();
                else selectedFiles = folderAdapter.getSelectedFileItems();

                new MediaStoreActions(getActivity(), selectedFiles).requestWriteAccessAlt();
            } else {
                DialogFragment d = new DeleteDialog(new DeleteDialog.DeleteListener() {
                    @Override
                    public void onDelete(Dialog dialog) {
                        selectionMode = false;
                        subAdapter.notifyDataSetChanged();
                        folderAdapter.notifyDataSetChanged();
                        deselectAll();
                        dialog.dismiss();
                        // The task starts after the dialog closes and works from the selectedPaths
                        // snapshot taken above.
                        new CopyToCacheTask().execute();
                    }

                    @Override
                    public void onCancel(Dialog dialog) {
                        selectionMode = false;
                        subAdapter.notifyDataSetChanged();
                        folderAdapter.notifyDataSetChanged();
                        deselectAll();
                        dialog.cancel();
                    }
                });
                d.show(getFragmentManager(), "");
            }

        } else if (action.equalsIgnoreCase("Share")) {
            // Share reads Album items from the visible grid and sends their content URIs, not file
            // paths.
            ArrayList<Album> items = new ArrayList<>();
            if (folderList.getVisibility() == View.VISIBLE) {
                items = subAdapter.getSelectedFileItems();
                ((MainActivity) getActivity()).setSelectionMode(false, pasteMode != UNSET, folderList.getVisibility() == View.GONE);
            } else {
                items = folderAdapter.getSelectedFileItems();
                ((MainActivity) getActivity()).setSelectionMode(false, pasteMode != UNSET, folderList.getVisibility() == View.GONE);
            }
            ArrayList<Uri> uris = new ArrayList<>();
            for (int i = 0; i < items.size(); i++)
                uris.add(items.get(i).uri);
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Share Multiple files");
            shareIntent.setType("*/*");
            shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
            startActivity(shareIntent);
            // Selection mode is cleared after the intent is started.
            selectionMode = false;
            subAdapter.notifyDataSetChanged();
            folderAdapter.notifyDataSetChanged();
            deselectAll();
        } else if (action.equalsIgnoreCase("SelectAll")) {
            // Each entry gets its own try because null placeholder entries throw on .checked; only
            // that entry is skipped and the rest are still checked.
            if (folderList.getVisibility() == View.VISIBLE) {
                FileAdapter ad = subAdapter;
                for (int i = 0; i < subItems.size(); i++) {
                    try {
                        subItems.get(i).checked = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                ad.notifyDataSetChanged();
                ((MainActivity) getActivity()).updateSelectionUi(subAdapter.countSelected(), true, folderList.getVisibility() == View.GONE);
            } else {
                FolderAdapter ad = folderAdapter;
                for (int i = 0; i < folderItems.size(); i++) {
                    try {
                        folderItems.get(i).checked = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                ad.notifyDataSetChanged();
                ((MainActivity) getActivity()).updateSelectionUi(folderAdapter.countSelected(), true, folderList.getVisibility() == View.GONE);
            }
        } else if (action.equalsIgnoreCase("ClearAll")) {
            // Clears the checked flags of the visible grid's list and reports zero selected.
            if (folderList.getVisibility() == View.VISIBLE) {
                FileAdapter ad = subAdapter;
                for (int i = 0; i < subItems.size(); i++) {
                    try {
                        subItems.get(i).checked = false;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                ad.notifyDataSetChanged();
            } else {
                FolderAdapter ad = folderAdapter;
                for (int i = 0; i < folderItems.size(); i++) {
                    try {
                        folderItems.get(i).checked = false;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                ad.notifyDataSetChanged();
            }
            ((MainActivity) getActivity()).updateSelectionUi(0, false, folderList.getVisibility() == View.GONE);
        } else if (action.equalsIgnoreCase("SelectionVisible")) {
            // Turns on selection mode without checking anything, so the rebind only shows empty
            // check icons.
            if (folderList.getVisibility() == View.VISIBLE) {
                FileAdapter ad = subAdapter;
                selectionMode = true;
                ad.notifyDataSetChanged();
            } else {
                FolderAdapter ad = folderAdapter;
                selectionMode = true;
                ad.notifyDataSetChanged();
            }
        }

    }

    /**
     * Clears flags only in the list of the visible grid: folderItems while a bucket is open,
     * subItems otherwise. It does not notify the adapters; callers notify first, and the rebind
     * that RecyclerView then performs on its next layout pass reads the cleared flags.
     */
    public void deselectAll() {
        if (folderList.getVisibility() == View.GONE) {
            try {
                for (int i = 0; i < folderItems.size(); i++) {
                    try {
                        folderItems.get(i).checked = false;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                for (int i = 0; i < subItems.size(); i++) {
                    try {
                        subItems.get(i).checked = false;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Drives the item grid over folderItems; filtering records whether folderItems is currently a
     * filtered subset of allFolderItems.
     */
    public final class FolderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public boolean filtering = false;

        @Override
        public int getItemViewType(int position) {
            // A null entry gets view type 1 and the placeholder layout; any item gets type 0.
            return folderItems.get(position) == null ? 1 : 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType != 1) {
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.items_folder_item, parent, false);
                return new FolderItemHolder(v);
            } else {
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.native_ad_place, parent, false);
                return new FolderNativeAdHolder(v);
            }
        }

        /**
         * Counts checked entries; null entries throw inside the try and are not counted.
         */
        public final int countSelected() {
            int count = 0;
            for (int i = 0; i < folderItems.size(); i++) {
                try {
                    if (folderItems.get(i).checked)
                        count++;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return count;
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder_, @SuppressLint("RecyclerView") final int position) {

            // Placeholder rows get no data bound to them.
            if (getItemViewType(position) == 1) {
                FolderNativeAdHolder holderNative = (FolderNativeAdHolder) holder_;
            } else {

                final FolderItemHolder holder = (FolderItemHolder) holder_;
                final ImageItem item = folderItems.get(position);

                // selected marks an image, as getSelectedFileItems maps it to the images
                // collection with type 0, so the play icon is shown only for videos.
                if (item.selected) {
                    holder.playIcon.setVisibility(View.GONE);
                } else {
                    holder.playIcon.setVisibility(View.VISIBLE);
                }


                // Check icons appear only in selection mode and reflect each item's checked flag.
                if (selectionMode) {
                    if (item.checked) {
                        holder.selectionIcon.setImageResource(R.drawable.ic_selected);
                    } else {
                        holder.selectionIcon.setImageResource(R.drawable.ic_unselected);
                    }
                    holder.selectionIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.selectionIcon.setVisibility(View.GONE);
                }

                // Glide loads the thumbnail straight from the file path.
                Glide.with(getActivity()).load(item.path).into(holder.thumbnailView);

                // The listener keeps the item and position from this bind; notifyDataSetChanged
                // rebinds rows and replaces it.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        // A tap toggles the model flag and swaps the icon directly, without
                        // rebinding the row.
                        if (selectionMode) {
                            if (item.checked) {
                                folderItems.get(position).checked = false;
                                holder.selectionIcon.setImageResource(R.drawable.ic_unselected);
                            } else {
                                folderItems.get(position).checked = true;
                                holder.selectionIcon.setImageResource(R.drawable.ic_selected);
                            }
                            int selectedCount = countSelected();
                            // allSelected stays true unless an unchecked entry is found; null
                            // entries throw and are skipped, so with 5 items all checked it
                            // reports true.
                            boolean allSelected = true;
                            for (int i = 0; i < folderItems.size(); i++) {
                                try {
                                    if (!folderItems.get(i).checked) {
                                        allSelected = false;
                                        break;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            ((MainActivity) getActivity()).updateSelectionUi(selectedCount,
                                    allSelected, folderList.getVisibility() == View.GONE);
                        } else {
                            // In a filtered list position is not a position in allFolderItems, so
                            // the item is found by case-insensitive path match; if no match is
                            // found, index stays 0.
                            if (filtering) {
                                int index = 0;
                                for (int i = 0; i < allFolderItems.size(); i++) {
                                    if (item.path.equalsIgnoreCase(allFolderItems.get(i).path)) {
                                        index = i;
                                        break;
                                    }
                                }
                                // Shows the path that will be opened.
                                Toast.makeText(getActivity(), "" + allFolderItems.get(index).path, Toast.LENGTH_SHORT).show();
                                // The request code 515 is the one onActivityResult checks before
                                // reloading the lists.
                                startActivityForResult(new Intent(getActivity(), HomeImgeViewrActivity.class)
                                        .putExtra("currentImagePath", allFolderItems.get(index).path)
                                        .putExtra("currentposition", position)
                                        .putExtra("bucketIdPath", bucketId), 515);
                                ((MainActivity) getActivity()).closeSearch();
                            } else {

                                // Unfiltered, position is the item's place in folderItems, so the
                                // path comes from there directly.
                                startActivityForResult(new Intent(getActivity(), HomeImgeViewrActivity.class)
                                        .putExtra("currentImagePath", folderItems.get(position).path)
                                        .putExtra("currentposition", position)
                                        .putExtra("bucketIdPath", bucketId), 515);
                                ((MainActivity) getActivity()).closeSearch();

                            }
                        }
                    }
                });
                // selectionMode is turned on first so performClick runs the click listener in
                // selection mode and checks the pressed item; returning true consumes the long
                // press.
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    public boolean onLongClick(View view) {
                        selectionMode = true;
                        view.performClick();
                        notifyDataSetChanged();
                        ((MainActivity) getActivity()).setSelectionMode(true, pasteMode != UNSET, folderList.getVisibility() == View.GONE);
                        return true;
                    }

                });
            }
        }

        @Override
        public int getItemCount() {
            return folderItems.size();
        }

        /**
         * The item grid hides the name and count views, which only the bucket grid fills.
         */
        public final class FolderItemHolder extends RecyclerView.ViewHolder {
            public TextView nameView, countView;
            public ImageView thumbnailView, playIcon, selectionIcon;

            public FolderItemHolder(View v) {
                super(v);
                this.nameView = (TextView) v.findViewById(R.id.tvFolderName);
                this.countView = (TextView) v.findViewById(R.id.tvcount);
                this.thumbnailView = (ImageView) v.findViewById(R.id.imgThumbnail);
                this.playIcon = (ImageView) v.findViewById(R.id.iv_play);
                this.selectionIcon = (ImageView) v.findViewById(R.id.iv_selection);
                nameView.setVisibility(View.GONE);
                countView.setVisibility(View.GONE);
            }
        }

        public final class FolderNativeAdHolder extends RecyclerView.ViewHolder {

            public FolderNativeAdHolder(View v) {
                super(v);
                LinearLayout lv_nativeads = (LinearLayout) v.findViewById(R.id.lv_nativeads);
            }
        }

        /**
         * Collects the path of each checked item in display order; null entries throw and are
         * skipped.
         */
        public final ArrayList<String> getSelectedPaths() {
            ArrayList<String> selectedPaths = new ArrayList<>();
            for (int i = 0; i < folderItems.size(); i++) {
                try {
                    if (folderItems.get(i).checked) {
                        try {
                            selectedPaths.add(folderItems.get(i).path);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            return selectedPaths;
        }

        /**
         * Builds Album records whose URI is the MediaStore content URI for the item's id, using
         * the volume-based collection URI on Android Q and later and the fixed external URI before
         * it.
         */
        public final ArrayList<Album> getSelectedFileItems() {
            Uri videoUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ?
                    MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL) : MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            Uri imgeuri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ?
                    MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL) : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            ArrayList<Album> selectedPaths = new ArrayList<>();
            for (int i = 0; i < folderItems.size(); i++) {
                try {
                    if (folderItems.get(i).checked) {
                        try {
                            // For an image with id "42" the record gets type 0 and the images
                            // collection URI with /42 appended; a non-numeric id throws
                            // NumberFormatException, which is caught, so that item is left out.
                            if (folderItems.get(i).selected)
                                selectedPaths.add(new Album(
                                        Long.parseLong(folderItems.get(i).id), folderItems.get(i).path, 0,
                                        ContentUris.withAppendedId(imgeuri, Long.parseLong(folderItems.get(i).id))));
                            else
                                selectedPaths.add(new Album(
                                        Long.parseLong(folderItems.get(i).id), folderItems.get(i).path, 1,
                                        ContentUris.withAppendedId(videoUri, Long.parseLong(folderItems.get(i).id))));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            return selectedPaths;
        }

        /**
         * Matches the lowercased filter text as a substring of each item's file name only, not its
         * folder: "IMG" becomes "img" and keeps /DCIM/Trip/IMG_01.jpg. Empty text restores every
         * entry and ends filtering.
         */
        public void filter(String filterText) {

            // filtering is set before the null check and cleared again only for empty text.
            filtering = true;
            if (folderItems == null) return;
            filterText = filterText.toLowerCase(Locale.getDefault());
            // Clearing folderItems leaves allFolderItems intact, because loadFolders fills
            // allFolderItems as a separate list.
            folderItems.clear();
            if (filterText.length() == 0) {
                filtering = false;
                try {
                    folderItems.addAll(allFolderItems);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Null placeholder entries throw on object.path and are dropped from the filtered
                // list.
                for (ImageItem object : allFolderItems) {
                    try {
                        if (new File(object.path).getName().toLowerCase(Locale.getDefault()).contains(filterText)) {
                            folderItems.add(object);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // The empty view follows the filtered result, and is shown if that check fails.
            try {
                if (folderItems.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
                emptyView.setVisibility(View.VISIBLE);
            }

            notifyDataSetChanged();
        }
    }

    /**
     * Drives the bucket grid over subItems, with each row showing a bucket's name, merged count
     * and thumbnail.
     */
    public final class FileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public boolean filtering = false;
        public final GalleryFragment fragment = GalleryFragment.this;

        @Override
        public int getItemViewType(int position) {
            // Null entries get view type 1 and the placeholder layout.
            return subItems.get(position) == null ? 1 : 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType != 1) {
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.items_folder, parent, false);
                return new FileItemHolder(v);
            } else {
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.native_ad_place, parent, false);
                return new FileNativeAdHolder(v);
            }
        }

        /**
         * Counts checked buckets; null entries throw and are not counted.
         */
        public final int countSelected() {
            int count = 0;
            for (int i = 0; i < subItems.size(); i++) {
                try {
                    if (subItems.get(i).checked)
                        count++;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return count;
        }

        @SuppressLint("ClickableViewAccessibility")

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder_, @SuppressLint("RecyclerView") final int position) {

            if (getItemViewType(position) == 1) {
                FileNativeAdHolder holde1r_ = (FileNativeAdHolder) holder_;
            } else {
                final FileItemHolder holder = (FileItemHolder) holder_;
                final ImageItem item = subItems.get(position);
                // imageCount here is the sum of image and video counts when loadFolders merged two
                // entries.
                holder.nameView.setText(item.bucketName);
                holder.countView.setText("" + item.imageCount);

                // Same play icon rule as the item grid: shown only when selected is false.
                if (item.selected) {
                    holder.playIcon.setVisibility(View.GONE);
                } else {
                    holder.playIcon.setVisibility(View.VISIBLE);
                }

                if (selectionMode) {
                    if (item.checked) {
                        holder.selectionIcon.setImageResource(R.drawable.ic_selected);
                    } else {
                        holder.selectionIcon.setImageResource(R.drawable.ic_unselected);
                    }
                    holder.selectionIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.selectionIcon.setVisibility(View.GONE);
                }

                // Thumbnail is loaded from the bucket entry's path.
                Glide.with(getActivity()).load(item.path).into(holder.thumbnailView);

                // One listener object per bind holds the item, the position and the holder for the
                // click.
                holder.itemView.setOnClickListener(new GalleryFragment.FileAdapter.ItemClickListener(item, position, holder));
                // Same as the item grid: selection mode turns on, the performed click checks the
                // pressed bucket, and the long press is consumed.
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    public boolean onLongClick(View view) {
                        selectionMode = true;
                        view.performClick();
                        notifyDataSetChanged();
                        ((MainActivity) getActivity()).setSelectionMode(true, pasteMode != UNSET, folderList.getVisibility() == View.GONE);
                        return true;
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return subItems.size();
        }


        /**
         * Handles taps on bucket rows: in selection mode it toggles the bucket, otherwise it opens
         * the bucket's items.
         */
        private class ItemClickListener implements View.OnClickListener {
            ImageItem item;
            int position;
            FileItemHolder fileItemHolder;

            ItemClickListener(ImageItem item, int position, FileItemHolder fileItemHolder) {
                this.item = item;
                this.position = position;
                this.fileItemHolder = fileItemHolder;
            }

            public void onClick(View view) {
                // All-selected is reported when the checked count equals the list size.
                if (selectionMode) {
                    if (item.checked) {
                        subItems.get(position).checked = false;
                        fileItemHolder.selectionIcon.setImageResource(R.drawable.ic_unselected);
                    } else {
                        subItems.get(position).checked = true;
                        fileItemHolder.selectionIcon.setImageResource(R.drawable.ic_selected);
                    }
                    ((MainActivity) getActivity()).updateSelectionUi(countSelected(), countSelected() == subItems.size(), folderList.getVisibility() == View.GONE);
                } else {
                    // The position is in the filtered list, so the bucket is found in allSubItems;
                    // filter("") then restores subItems from allSubItems in the same order, so
                    // index points to the same bucket in subItems.
                    if (filtering) {
                        int index = 0;
                        for (int i = 0; i < allSubItems.size(); i++) {
                            if (item.path.equalsIgnoreCase(allSubItems.get(i).path)) {
                                index = i;
                                break;
                            }
                        }
                        subAdapter.filter("");
                        // The open bucket is recorded before loadFolders, which finds currentPath
                        // again in the re-sorted list, resets currentIndex and keeps the item grid
                        // visible because the path matched.
                        currentPath = item.folderPath;
                        currentIndex = index;
                        bucketId = item.bucketId;
                        folderList.setVisibility(View.GONE);
                        subfolderList.setVisibility(View.VISIBLE);
                        loadFolders();
                        ((MainActivity) getActivity()).closeSearch();
                    } else {
                        // Unfiltered, position indexes subItems directly.
                        currentPath = item.folderPath;
                        currentIndex = position;
                        bucketId = item.bucketId;
                        folderList.setVisibility(View.GONE);
                        subfolderList.setVisibility(View.VISIBLE);
                        loadFolders();
                    }
                    ((MainActivity) getActivity()).setSelectionMode(false, pasteMode != UNSET, folderList.getVisibility() == View.GONE);
                }
            }
        }

        /**
         * Holds the name, count, thumbnail, play and check views of a bucket row.
         */
        public final class FileItemHolder extends RecyclerView.ViewHolder {
            public TextView nameView, countView;
            public ImageView thumbnailView, playIcon, selectionIcon;

            public FileItemHolder(View v) {
                super(v);
                nameView = v.findViewById(R.id.tvFolderName);
                countView = v.findViewById(R.id.tvcount);
                thumbnailView = v.findViewById(R.id.imgThumbnail);
                playIcon = v.findViewById(R.id.iv_play);
                selectionIcon = v.findViewById(R.id.iv_selection);
            }
        }

        public final class FileNativeAdHolder extends RecyclerView.ViewHolder {

            public FileNativeAdHolder(View v) {
                super(v);
                LinearLayout lv_nativeads = (LinearLayout) v.findViewById(R.id.lv_nativeads);
            }
        }

        /**
         * For each checked bucket appends what ImageQuery.queryImagePaths and then
         * VideoQueries.loadPaths return for its bucket id; if the first call throws, the second is
         * skipped for that bucket.
         */
        public final ArrayList<String> getSelectedPaths() {
            ArrayList<String> selectedPaths = new ArrayList<>();
            for (int i = 0; i < subItems.size(); i++) {
                try {
                    if (subItems.get(i).checked) {
                        selectedPaths.addAll(ImageQuery.queryImagePaths(getActivity(), subItems.get(i).bucketId));
                        selectedPaths.addAll(VideoQueries.loadPaths(getActivity(), subItems.get(i).bucketId));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return selectedPaths;
        }

        /**
         * Same walk as getSelectedPaths, but collects Album records from ImageQuery.queryImageUris
         * and VideoQueries.loadVideoItems.
         */
        public final ArrayList<Album> getSelectedFileItems() {
            ArrayList<Album> selectedPaths = new ArrayList<>();
            for (int i = 0; i < subItems.size(); i++) {
                try {
                    if (subItems.get(i).checked) {
                        selectedPaths.addAll(ImageQuery.queryImageUris(getActivity(), subItems.get(i).bucketId));
                        selectedPaths.addAll(VideoQueries.loadVideoItems(getActivity(), subItems.get(i).bucketId));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return selectedPaths;
        }

        /**
         * Matches on the bucket folder's own name: folderPath /sdcard/DCIM/Camera with filter
         * "cam" is kept because "camera" contains it.
         */
        public void filter(String filterText) {

            filtering = true;
            if (subItems == null) return;
            filterText = filterText.toLowerCase(Locale.getDefault());
            subItems.clear();
            if (filterText.length() == 0) {
                filtering = false;
                try {
                    subItems.addAll(allSubItems);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Null entries throw on folderPath and are dropped while filtering.
                for (ImageItem object : allSubItems) {
                    try {
                        if (new File(object.folderPath).getName().toLowerCase(Locale.getDefault()).contains(filterText)) {
                            subItems.add(object);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // Shows the empty view when no bucket matches.
            try {
                if (subItems.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
                emptyView.setVisibility(View.VISIBLE);
            }

            notifyDataSetChanged();
        }

    }


    public void refreshFolderAdapter() {
        try {
            if (folderList.getVisibility() != View.VISIBLE) {
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Rebuilds the bucket list and the open bucket's items. On the UI thread runOnUiThread runs
     * the Runnable at once, so the queries run before the method returns; from another thread they
     * are posted to the UI thread.
     */
    public void loadFolders() {
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                try {

                    // itemsByPath is replaced rather than updated, so buckets that no longer exist
                    // drop out.
                    itemsByPath = ImageQuery.queryBuckets(getActivity());
                    HashMap<String, ImageItem> itemsByPath1 = VideoQueries.loadFolders(getActivity());
                    // The keys are copied into a list so the index loop can reach each video map
                    // entry.
                    ArrayList<String> keys = new ArrayList<>(itemsByPath1.keySet());
                    for(int i = 0; i < itemsByPath1.size(); i++){
                        try{
                            ImageItem newaltem = itemsByPath1.get(keys.get(i));
                            ImageItem olditemcc = itemsByPath.get(keys.get(i));
                            // When a key has both an image and a video entry, the merged entry
                            // takes every field from the video entry and sums the counts: 10
                            // images and 3 videos give imageCount 13.
                            if(olditemcc != null) {
                                ImageItem engg = new ImageItem(
                                        newaltem.id, newaltem.name, newaltem.bucketId, newaltem.bucketName,
                                        newaltem.path, newaltem.folderPath, newaltem.dateModified,
                                        newaltem.size, newaltem.imageCount + olditemcc.imageCount, newaltem.selected);
                                itemsByPath.put(keys.get(i), engg);
                            } else itemsByPath.put(keys.get(i), newaltem);
                        } catch(Exception e){
                            e.printStackTrace();
                        }
                    }
                    try {
                        // A new list object is assigned; the adapter reads the field on each call,
                        // so it sees the new list.
                        subItems = new ArrayList<>(itemsByPath.values());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        sortSubItems(subItems);
                        // allSubItems comes from the map values again and is not sorted.
                        allSubItems = new ArrayList<>(itemsByPath.values());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // select true means show the bucket grid; only a bucket whose folderPath
                    // matches currentPath keeps the item grid open, so if the open bucket
                    // disappears the view returns to the bucket grid while currentIndex keeps its
                    // old value.
                    boolean select = true;
                    if (!currentPath.equalsIgnoreCase("")) {
                        for (int i = 0; i < subItems.size(); i++) {
                            try {
                                if (currentPath.equalsIgnoreCase(subItems.get(i).folderPath)) {
                                    currentIndex = i;
                                    select = false;
                                    break;
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    if (select) {
                        try {
                            subfolderList.setVisibility(View.GONE);
                            folderList.setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Builds the items of the bucket at currentIndex after the bucket list is final.
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            // The old list is emptied and replaced with a new one before it is
                            // refilled below.
                            allFolderItems.clear();
                            allFolderItems = new ArrayList<>();

                            try {
                                // With no buckets, or currentIndex out of range, get throws, the
                                // exception is caught, and folderItems keeps its previous content.
                                folderItems=ImageQuery.queryImages(getActivity(), subItems.get(currentIndex).bucketId);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            try {
                                // Videos are appended after images; sortFolders then decides the
                                // final order.
                                folderItems.addAll(VideoQueries.loadVideos(getActivity(), subItems.get(currentIndex).bucketId));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            sortFolders(folderItems);

                            // allFolderItems is filled after sorting, so FolderAdapter.filter("")
                            // restores the sorted order.
                            allFolderItems.addAll(folderItems);

                            // Both adapters are notified because both lists may have changed.
                            subAdapter.notifyDataSetChanged();
                            folderAdapter.notifyDataSetChanged();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }


    /**
     * Sorts items in place by the option from MyApplication.getSortingOption: options 0 and 1 use
     * List.sort with ModeSwitchComparator on API 24 and later, where List.sort is available, and
     * Collections.sort with another comparator below it; options 2 to 5 use Collections.sort on
     * every level, and any other value leaves the order unchanged.
     */
    public void sortFolders(final ArrayList<ImageItem> items) {
        if (MyApplication.getSortingOption(getActivity()) == 0) {
            try {
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // The comparator's argument selects its mode; the item list uses mode 2 for
                    // option 0 and mode 0 for option 1.
                    items.sort(new ModeSwitchComparator(2));
                } else
                    Collections.sort(items, new FolderAscComparator());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (MyApplication.getSortingOption(getActivity()) == 1) {
            try {
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    items.sort(new ModeSwitchComparator(0));
                } else {
                    Collections.sort(items, new NameDescComparator());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (MyApplication.getSortingOption(getActivity()) == 2) {
            try {
                // Options 2 to 5 each pick one comparator, and a comparator exception is caught
                // and printed.
                Collections.sort(items, new DateModifiedAscComparator());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (MyApplication.getSortingOption(getActivity()) == 3) {
            try {
                Collections.sort(items, new DateModifiedDescComparator());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (MyApplication.getSortingOption(getActivity()) == 4) {
            try {
                Collections.sort(items, new SizeAscComparator());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (MyApplication.getSortingOption(getActivity()) == 5) {
            try {
                Collections.sort(items, new SizeDescComparator());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Same scheme as sortFolders with bucket comparators; option 0 uses ModeSwitchComparator(1)
     * and option 1 SortComparator(0) on API 24 and later.
     */
    public void sortSubItems(final ArrayList<ImageItem> items) {
        if (MyApplication.getSortingOption(getActivity()) == 0) {
            try {
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                    items.sort(new ModeSwitchComparator(1));
                else
                    Collections.sort(items, new BucketNameAscComparator());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (MyApplication.getSortingOption(getActivity()) == 1) {
            try {
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    items.sort(new SortComparator(0));
                } else {
                    Collections.sort(items, new BucketNameDescComparator());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (MyApplication.getSortingOption(getActivity()) == 2) {
            try {
                Collections.sort(items, new DateAddedAscComparator());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (MyApplication.getSortingOption(getActivity()) == 3) {
            try {
                Collections.sort(items, new AddedDateDescComparator());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (MyApplication.getSortingOption(getActivity()) == 4) {
            try {
                Collections.sort(items, new ModifiedDateAscAltComparator());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (MyApplication.getSortingOption(getActivity()) == 5) {
            try {
                Collections.sort(items, new ModifiedDateDescComparator());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // An option outside 0 to 5 sorts nothing and only refreshes the bucket grid.
            subAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Copies selectedPaths into the open bucket's folder on a worker thread; when pasteMode is 2,
     * onPostExecute then removes the MediaStore rows of the sources. As an AsyncTask,
     * onPreExecute, onProgressUpdate and onPostExecute run on the UI thread and doInBackground on
     * a worker.
     */
    @SuppressLint("StaticFieldLeak")
    public final class MediaPasteTask extends AsyncTask<String, Integer, String> {
        /**
         * Index of the file being copied, written on the worker thread and read by
         * onProgressUpdate for the dialog.
         */
        public int fileIndex = 0;
        public ProgressDialog2 progressDialog;
        public final GalleryFragment fragment = GalleryFragment.this;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is shown before work starts and receives type 2 through its arguments.
            progressDialog = new ProgressDialog2();
            Bundle bundle = new Bundle();
            bundle.putInt("type", 2);
            progressDialog.setArguments(bundle);
            progressDialog.show(getFragmentManager(), "");
        }


        protected String doInBackground(String... params) {

            // The destination is the folder of the first entry in folderItems, which is the folder
            // of the open bucket.
            File targetFile = new File(folderItems.get(0).folderPath);
            ArrayList<String> pasteList = new ArrayList<>();
            publishProgress(0);
            boolean run = true;
            for (int i = 0; i < selectedPaths.size(); i++) {
                File sourceFile = new File(selectedPaths.get(i));
                File p = new File(targetFile, sourceFile.getName());
                // A source that is the destination folder itself, or is already that folder's file
                // of the same name, is skipped with nothing copied or recorded.
                if (sourceFile.getAbsolutePath().equalsIgnoreCase(targetFile.getAbsolutePath()) ||
                        (sourceFile.getAbsolutePath().equalsIgnoreCase(p.getAbsolutePath()))) {
                } else {
                    System.out.println(" Target Location is Copy === >> " + p.getAbsolutePath());
                    fileIndex = i;
                    InputStream in = null;
                    OutputStream out = null;
                    try {
                        // Missing parent folders are created before the file is written.
                        if(!p.getParentFile().exists()) {
                            p.getParentFile().mkdirs();
                        }
                        // A taken name gets the current time in milliseconds in front of it, so an
                        // existing file is not overwritten.
                        if (p.exists())
                            p = new File(targetFile, (new Date().getTime()) + sourceFile.getName());
                        if (!p.exists())
                            p.createNewFile();
                        in = new FileInputStream(sourceFile);
                        out = new FileOutputStream(p);
                        // Copies in 10240-byte chunks and publishes the percentage after each
                        // read.
                        byte[] buf = new byte[10 * 1024];
                        int len1;
                        long copiedBytes = 0;
                        long totalBytes = sourceFile.length();
                        // For a 25000-byte file the reads report 100*10240/25000 = 40, then 81,
                        // then 100; a zero-byte file reads -1 at once, so the division never runs.
                        while ((len1 = in.read(buf)) != -1) {
                            copiedBytes += len1;
                            publishProgress((int) (100L * copiedBytes / totalBytes));
                            out.write(buf, 0, len1);
                        }
                        // The streams are closed here after a full copy; the finally block closes
                        // them quietly after a failure too.
                        in.close();
                        out.flush();
                        out.close();
                    } catch (IOException ioe) {
                        ioe.printStackTrace();
                        // A failed copy keeps its original: a move then leaves its media row alone.
                        selectedFiles.removeIf(album -> album.path.equals(sourceFile.getAbsolutePath()));
                    } finally {
                        GalleryUtils.closeQuietly(in);
                        GalleryUtils.closeQuietly(out);
                    }
                    // The destination is recorded for fileOperator.scan and passed to
                    // MediaScannerConnection.scanFile so the media index picks up the new file.
                    pastedPaths.add(p.getAbsolutePath());
                    MediaScannerConnection.scanFile(getActivity(),
                            new String[]{p.getAbsolutePath()}, null, new DefaultDirScanListener());
                }
                publishProgress(i);
                if (i == selectedPaths.size() - 1)
                    run = false;
            }
            while (run) {
            }
            if (pasteList.size() != 0) {
                run = true;
                for (int i = 0; i < pasteList.size(); i++) {
                    MediaScannerConnection.scanFile(getActivity(), (String[]) pasteList
                            .toArray(new String[pasteList.size()]), null, new MediaScanLogListener());
                    if (i == pasteList.size() - 1)
                        run = false;
                }
            } else
                run = false;
            while (run) {
            }

            // Hands every recorded destination to fileOperator.scan before the task finishes.
            fileOperator.scan(pastedPaths);
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            // Passes the file index, the published value, the total file count and pasteMode to
            // the dialog.
            progressDialog.updateProgress2(fileIndex, values[0], selectedPaths.size(), pasteMode);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // After a move, each Album left in selectedFiles has its row deleted from the images
            // or videos table by matching the _data column to its path, and a
            // MEDIA_SCANNER_SCAN_FILE broadcast is sent with its file URI.
            if (pasteMode == 2) {
                try {
                    for (int i = 0; i < selectedFiles.size(); i++) {
                        File file = new File(selectedFiles.get(i).path);
                        Context context;
                        Intent intent;
                        // type 0 marks an image, anything else a video
                        if (selectedFiles.get(i).type == 0) {
                            getActivity().getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                    "_data=?", new String[]{file.getAbsolutePath()});
                            context = getActivity();
                            intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE",
                                    Uri.parse("file://" + file));
                        } else {
                            getActivity().getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                    "_data=?", new String[]{file.getAbsolutePath()});
                            context = getActivity();
                            intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE",
                                    Uri.parse("file://" + file));
                        }
                        context.sendBroadcast(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Resets the shared selection and paste state so the next action starts empty.
            selectedFiles = new ArrayList<>();
            pasteMode = UNSET;
            selectedPaths.clear();
            selectedPaths = new ArrayList<>();
            ((MainActivity) getActivity()).setSelectionMode(false, pasteMode != UNSET, folderList.getVisibility() == View.GONE);
            // The dialog shows completion and is dismissed 1000 ms later by a Handler on the main
            // thread, where onPostExecute runs.
            progressDialog.showComplete();
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    progressDialog.dismiss();
                }
            }, 1000);

        }
    }

    /**
     * Performs Paste before Android R: pasteMode 1 copies each selected file into the open
     * bucket's folder, pasteMode 2 renames each one there, and any other mode does nothing.
     */
    @SuppressLint("StaticFieldLeak")
    public final class PasteTask extends AsyncTask<String, Integer, String> {
        public final GalleryFragment fragment = GalleryFragment.this;
        public int fileIndex = 0;
        /**
         * Number of moves whose renameTo returned false, reported in a toast by onPostExecute.
         */
        public int failedCount = 0;
        public ProgressDialog2 progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog2();
            Bundle bundle = new Bundle();
            bundle.putInt("type", 2);
            progressDialog.setArguments(bundle);
            progressDialog.show(getFragmentManager(), "");
        }


        protected String doInBackground(String... params) {

            // As in MediaPasteTask, the destination is the first entry's folder in folderItems.
            File targetFile = new File(folderItems.get(0).folderPath);
            ArrayList<String> pasteList = new ArrayList<>();
            boolean run = true;
            publishProgress(0);
            // The copy branch matches MediaPasteTask's copy except that a failed copy does not
            // change selectedFiles.
            if (pasteMode == 1) {
                for (int i = 0; i < selectedPaths.size(); i++) {
                    File sourceFile = new File(selectedPaths.get(i));
                    File p = new File(targetFile, sourceFile.getName());
                    if (sourceFile.getAbsolutePath().equalsIgnoreCase(targetFile.getAbsolutePath()) ||
                            (sourceFile.getAbsolutePath().equalsIgnoreCase(p.getAbsolutePath()))) {
                    } else {
                        System.out.println(" Target Location is Copy === >> " + p.getAbsolutePath());
                        fileIndex = i;
                        InputStream in = null;
                        OutputStream out = null;
                        try {
                            if(!p.getParentFile().exists()) {
                                p.getParentFile().mkdirs();
                            }
                            // A taken name gets the current time in milliseconds in front of it.
                            if (p.exists())
                                p = new File(targetFile, (new Date().getTime()) + sourceFile.getName());
                            if (!p.exists())
                                p.createNewFile();
                            in = new FileInputStream(sourceFile);
                            out = new FileOutputStream(p);
                            byte[] buf = new byte[10 * 1024];
                            int len1;
                            long copiedBytes = 0;
                            long totalBytes = sourceFile.length();
                            while ((len1 = in.read(buf)) != -1) {
                                copiedBytes += len1;
                                // Percentage of the current file, using 100L so the multiplication
                                // is done in long arithmetic.
                                publishProgress((int) (100L * copiedBytes / totalBytes));
                                out.write(buf, 0, len1);
                            }
                            in.close();
                            out.flush();
                            out.close();
                        } catch (IOException ioe) {
                            ioe.printStackTrace();
                        } finally {
                            GalleryUtils.closeQuietly(in);
                            GalleryUtils.closeQuietly(out);
                        }

                        // The destination is recorded for fileOperator.scan and scanned at once.
                        pastedPaths.add(p.getAbsolutePath());
                        MediaScannerConnection.scanFile(getActivity(),
                                new String[]{p.getAbsolutePath()}, null, new MediaScanLogger());
                    }
                    publishProgress(i);
                    if (i == selectedPaths.size() - 1)
                        run = false;
                }
            } else if (pasteMode == 2) {
                // The move branch renames each file in one step, so no per-byte percentage is
                // published, only the file index.
                for (int i = 0; i < selectedPaths.size(); i++) {
                    File sourceFile = new File(selectedPaths.get(i));
                    File p = new File(targetFile, sourceFile.getName());
                    if (sourceFile.getAbsolutePath().equalsIgnoreCase(targetFile.getAbsolutePath()) ||
                            (sourceFile.getAbsolutePath().equalsIgnoreCase(p.getAbsolutePath()))) {
                    } else {
                        fileIndex = i;
                        // A taken name gets a time prefix, so renameTo does not target an existing
                        // file.
                        if (p.exists())
                            p = new File(targetFile, (new Date().getTime()) + sourceFile.getName());
                        boolean moved = false;
                        try {
                            // File.renameTo returns false instead of throwing when it cannot move
                            // the file, for example across file systems, and such moves are
                            // counted in failedCount.
                            moved = sourceFile.renameTo(p);
                            System.out.println(" Target Location is Move === >> " + p.getAbsolutePath());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // A successful move records the destination for fileOperator.scan and the
                        // old path in pasteList for MediaScannerConnection.scanFile below.
                        if (moved) {
                            pastedPaths.add(p.getAbsolutePath());
                            pasteList.add(sourceFile.getAbsolutePath());
                        } else {
                            failedCount++;
                        }

                    }
                    publishProgress(i);
                    if (i == selectedPaths.size() - 1)
                        run = false;
                }
            } else {
                // With no pending copy or move nothing is done.
                run = false;
            }
            while (run) {
            }
            // The old source paths of successful moves are passed to
            // MediaScannerConnection.scanFile.
            if (pasteList.size() != 0) {
                run = true;
                for (int i = 0; i < pasteList.size(); i++) {
                    MediaScannerConnection.scanFile(getActivity(), (String[]) pasteList
                            .toArray(new String[pasteList.size()]), null, new MediaScanTagger());
                    if (i == pasteList.size() - 1)
                        run = false;
                }
            } else
                run = false;
            while (run) {
            }

            // Destinations of copies or moves are handed to fileOperator.scan.
            fileOperator.scan(pastedPaths);
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            progressDialog.updateProgress2(fileIndex, values[0], selectedPaths.size(), pasteMode);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Clears the paste state and tells MainActivity that nothing is pending.
            pasteMode = UNSET;
            selectedPaths.clear();
            selectedPaths = new ArrayList<>();
            ((MainActivity) getActivity()).setSelectionMode(false, pasteMode != UNSET, folderList.getVisibility() == View.GONE);
            progressDialog.showComplete();
            // With 2 failed moves out of 5 the toast reads "2 file(s) could not be moved".
            if (failedCount > 0)
                Toast.makeText(getActivity(), failedCount + " file(s) could not be moved", Toast.LENGTH_SHORT).show();
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    progressDialog.dismiss();
                }
            }, 1000);

        }
    }

    /**
     * Runs the lock action before Android R: each selected file is copied into targetPath under a
     * name from MediaStoreActions.encodeFileName, then the source is deleted.
     */
    @SuppressLint("StaticFieldLeak")
    public final class MoveFilesTask extends AsyncTask<String, Integer, String> {
        public final GalleryFragment fragment = GalleryFragment.this;
        public int fileIndex = 0;
        public ProgressDialog2 progressDialog;
        /**
         * This field shadows the fragment's targetPath, so the task uses the folder passed to its
         * constructor.
         */
        public String targetPath;

        public MoveFilesTask(String targetPath) {
            this.targetPath = targetPath;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog2();
            Bundle bundle = new Bundle();
            // The dialog receives type 4 through its arguments.
            bundle.putInt("type", 4);
            progressDialog.setArguments(bundle);
            progressDialog.show(getFragmentManager(), "");
        }


        protected String doInBackground(String... params) {

            // The destination folder is created before the loop when missing.
            File targetFile = new File(targetPath);
            if (!targetFile.exists()) {
                targetFile.mkdirs();
                targetFile.mkdir();
            }
            ArrayList<String> pasteList = new ArrayList<>();
            boolean run = true;
            for (int i = 0; i < selectedPaths.size(); i++) {
                File sourceFile = new File(selectedPaths.get(i));
                // encodeFileName receives the source's full absolute path, not just its file name.
                File p = new File(targetFile, MediaStoreActions.encodeFileName(sourceFile.getAbsolutePath()));
                if (sourceFile.getAbsolutePath().equalsIgnoreCase(targetFile.getAbsolutePath()) ||
                        (sourceFile.getAbsolutePath().equalsIgnoreCase(p.getAbsolutePath()))) {
                } else {
                    fileIndex = i;
                    // The outer try catches anything the inner handlers rethrow, so one bad file
                    // does not end the loop.
                    try {
                        InputStream in = null;
                        OutputStream out = null;
                        try {
                            File file = new File(targetFile.getAbsolutePath());
                            if(!file.exists()) {
                                file.mkdirs();
                            }
                            // When the name is already taken, the current time in milliseconds is
                            // prefixed to the source name before it is encoded, for example
                            // "<millis>x.jpg". Files are never overwritten.
                            if(p.exists())
                                p = new File(targetFile, MediaStoreActions.encodeFileName(new File(sourceFile.getParentFile(), (new Date().getTime())+sourceFile.getName()).getAbsolutePath()));
                            in = new FileInputStream(sourceFile.getParentFile().getAbsolutePath()+"/"+ sourceFile.getName());
                            // The copy goes to the encoded name chosen above, or to the
                            // time-prefixed one on a clash.
                            out = new FileOutputStream(p.getAbsolutePath());
                            byte[] buf = new byte[10 * 1024];
                            int len1;
                            long copiedBytes = 0;
                            // Percentage for the current file, as in the other tasks.
                            long totalBytes = sourceFile.length();
                            while ((len1 = in.read(buf)) != -1) {
                                copiedBytes += len1;
                                publishProgress((int) (100L * copiedBytes / totalBytes));
                                out.write(buf, 0, len1);
                            }
                            in.close();
                            out.flush();
                            out.close();
                            // The source is deleted only after the whole copy and stream close, so
                            // an exception before this point leaves the original in place.
                            if (sourceFile.delete()) {
                                sourceFile.deleteOnExit();
                            }
                        } catch (FileNotFoundException ex) {
                            // Failures are logged with the exception message and the loop moves on
                            // to the next file.
                            Log.e("tag", ex.getMessage());
                        } catch (Exception e) {
                            Log.e("tag", e.getMessage());
                        } finally {
                            GalleryUtils.closeQuietly(in);
                            GalleryUtils.closeQuietly(out);
                        }
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }

                    // Every attempted source path is added to pasteList for
                    // MediaScannerConnection.scanFile.
                    pasteList.add(sourceFile.getAbsolutePath());
                }
                if (i == selectedPaths.size() - 1)
                    run = false;
            }

            while (run) {
            }
            if (pasteList.size() != 0) {
                run = true;
                for (int i = 0; i < pasteList.size(); i++) {
                    MediaScannerConnection.scanFile(getActivity(), (String[]) pasteList
                            .toArray(new String[pasteList.size()]), null, new MediaScanLogger22());
                    if (i == pasteList.size() - 1)
                        run = false;
                }
            } else
                run = false;
            while (run) {
            }
            // Hands pastedPaths to fileOperator.scan; this task does not add to it.
            fileOperator.scan(pastedPaths);
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            // Progress uses the fixed mode 4, not pasteMode, which Lock has set to UNSET.
            progressDialog.updateProgress2(fileIndex, values[0], selectedPaths.size(), 4);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Clears the paste state and the snapshot, then marks completion.
            pasteMode = UNSET;
            selectedPaths.clear();
            selectedPaths = new ArrayList<>();
            progressDialog.showComplete();
            ((MainActivity) getActivity()).setSelectionMode(false, pasteMode != UNSET, folderList.getVisibility() == View.GONE);
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    progressDialog.dismiss();
                }
            }, 1000);

        }
    }

    /**
     * Runs Delete before Android R: each selected file is copied into the folder given by
     * GalleryUtils.getDeletedDirPath and the source is deleted after a full copy.
     */
    @SuppressLint("StaticFieldLeak")
    public final class CopyToCacheTask extends AsyncTask<String, Integer, String> {
        public final GalleryFragment fragment = GalleryFragment.this;
        public int fileIndex = 0;
        public ProgressDialog2 progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog2();
            Bundle bundle = new Bundle();
            bundle.putInt("type", 1);
            progressDialog.setArguments(bundle);
            progressDialog.show(getFragmentManager(), "");
        }


        protected String doInBackground(String... params) {

            // The destination folder comes from GalleryUtils.getDeletedDirPath for this activity.
            File targetFile = new File(androidx.lifecycle.GalleryUtils.getDeletedDirPath(getActivity()));
            ArrayList<String> pasteList = new ArrayList<>();
            boolean run = true;
            for (int i = 0; i < selectedPaths.size(); i++) {
                try {
                    // Publishing 0 at the start of each file resets the dialog's percentage for
                    // that file.
                    publishProgress(0);
                    File sourceFile = new File(selectedPaths.get(i));
                    InputStream in = null;
                    OutputStream out = null;
                    // p is used only to skip a source that is already in the deleted folder under
                    // the same name.
                    File p = new File(targetFile, sourceFile.getName());
                    if (sourceFile.getAbsolutePath().equalsIgnoreCase(targetFile.getAbsolutePath()) ||
                            (sourceFile.getAbsolutePath().equalsIgnoreCase(p.getAbsolutePath()))) {
                    } else {
                        fileIndex = i;
                        try {
                            try {
                                File file = new File(targetFile.getAbsolutePath());
                                if(!file.exists()) {
                                    file.mkdirs();
                                }
                                // A name already present in the deleted folder gets the current
                                // time in milliseconds in front of it.
                                File f = new File(targetFile.getAbsolutePath()+"/"+sourceFile.getName());
                                if(f.exists())
                                    f = new File(targetFile.getAbsolutePath()+"/"+(new Date().getTime())+sourceFile.getName());
                                in = new FileInputStream(sourceFile.getParentFile().getAbsolutePath()+"/"+ sourceFile.getName());
                                out = new FileOutputStream(f.getAbsolutePath());
                                byte[] buf = new byte[10 * 1024];
                                int len1;
                                long copiedBytes = 0;
                                long totalBytes = sourceFile.length();
                                while ((len1 = in.read(buf)) != -1) {
                                    copiedBytes += len1;
                                    // Percentage for the current file.
                                    publishProgress((int) (100L * copiedBytes / totalBytes));
                                    out.write(buf, 0, len1);
                                }
                                in.close();
                                out.flush();
                                out.close();
                                // The source is removed only after the copy finished and the
                                // streams closed.
                                if (sourceFile.delete()) {
                                    sourceFile.deleteOnExit();
                                }
                            } catch (FileNotFoundException ex) {
                                Log.e("tag", ex.getMessage());
                            } catch (Exception e) {
                                Log.e("tag", e.getMessage());
                            } finally {
                                GalleryUtils.closeQuietly(in);
                                GalleryUtils.closeQuietly(out);
                            }
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                        // The source path goes into pasteList for the scan below, whether or not
                        // the copy succeeded.
                        pasteList.add(sourceFile.getAbsolutePath());
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }
                if (i == selectedPaths.size() - 1)
                    run = false;
            }

            while (run) {
            }
            if (pasteList.size() != 0) {
                run = true;
                for (int i = 0; i < pasteList.size(); i++) {
                    try {
                        // Each scanFile call is wrapped so a failure there does not end the task.
                        MediaScannerConnection.scanFile(getActivity(), (String[]) pasteList.toArray(new String[pasteList.size()]),
                                null, new MediaScanLogListenerThree());
                    } catch (Exception e){
                        e.printStackTrace();
                    }

                    if (i == pasteList.size() - 1)
                        run = false;
                }
            } else
                run = false;
            while (run) {
            }

            fileOperator.scan(pastedPaths);
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            // Progress uses the fixed mode 0.
            progressDialog.updateProgress2(fileIndex, values[0], selectedPaths.size(), 0);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The reset is wrapped so a failure there still leaves the delayed dismiss scheduled.
            try {
                pasteMode = UNSET;
                selectedPaths.clear();
                selectedPaths = new ArrayList<>();
                progressDialog.showComplete();
                ((MainActivity) getActivity()).setSelectionMode(false, pasteMode != UNSET, folderList.getVisibility() == View.GONE);
            } catch (Exception e){
                e.printStackTrace();
            }

            new Handler().postDelayed(new Runnable() {
                public void run() {
                    progressDialog.dismiss();
                }
            }, 1000);

        }
    }

    /**
     * Carries out Rename: every selected file is copied into targetPath, the new folder, and each
     * source is deleted after a full copy.
     */
    @SuppressLint("StaticFieldLeak")
    public final class CopyToPathTask extends AsyncTask<String, Integer, String> {
        public final GalleryFragment fragment = GalleryFragment.this;
        public int fileIndex = 0;
        public ProgressDialog2 progressDialog;
        public String targetPath;

        public CopyToPathTask(String targetPath) {
            this.targetPath = targetPath;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog2();
            Bundle bundle = new Bundle();
            bundle.putInt("type", 2);
            progressDialog.setArguments(bundle);
            progressDialog.show(getFragmentManager(), "");
        }


        protected String doInBackground(String... params) {

            // The new folder is created on the first file if it does not exist.
            File targetFile = new File(targetPath);
            ArrayList<String> pasteList = new ArrayList<>();
            boolean run = true;
            for (int i = 0; i < selectedPaths.size(); i++) {
                try {
                    File sourceFile = new File(selectedPaths.get(i));
                    InputStream in = null;
                    OutputStream out = null;
                    // p is used for the skip test and for the path recorded in pastedPaths.
                    File p = new File(targetFile, sourceFile.getName());
                    if (sourceFile.getAbsolutePath().equalsIgnoreCase(targetFile.getAbsolutePath()) ||
                            (sourceFile.getAbsolutePath().equalsIgnoreCase(p.getAbsolutePath()))) {
                    } else {
                        fileIndex = i;
                        try {
                            try {
                                File file = new File(targetFile.getAbsolutePath());
                                if(!file.exists()) {
                                    file.mkdirs();
                                }
                                // The file actually written is f, which gets a time prefix when
                                // the name is taken.
                                File f = new File(targetFile.getAbsolutePath()+"/"+sourceFile.getName());
                                if(f.exists())
                                    f = new File(targetFile.getAbsolutePath()+"/"+(new Date().getTime())+sourceFile.getName());
                                in = new FileInputStream(sourceFile.getParentFile().getAbsolutePath()+"/"+ sourceFile.getName());
                                out = new FileOutputStream(f.getAbsolutePath());
                                byte[] buf = new byte[10 * 1024];
                                int len1;
                                long copiedBytes = 0;
                                long totalBytes = sourceFile.length();
                                while ((len1 = in.read(buf)) != -1) {
                                    copiedBytes += len1;
                                    // Percentage for the current file.
                                    publishProgress((int) (100L * copiedBytes / totalBytes));
                                    out.write(buf, 0, len1);
                                }
                                in.close();
                                out.flush();
                                out.close();
                                // Sources are deleted after copying, which empties the old folder
                                // as the files arrive in the new one.
                                if (sourceFile.delete()) {
                                    sourceFile.deleteOnExit();
                                }
                            } catch (FileNotFoundException ex) {
                                Log.e("tag", ex.getMessage());
                            } catch (Exception e) {
                                Log.e("tag", e.getMessage());
                            } finally {
                                GalleryUtils.closeQuietly(in);
                                GalleryUtils.closeQuietly(out);
                            }
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                        // Each attempted source goes to pasteList for scanning, and its
                        // destination to pastedPaths for fileOperator.scan.
                        pasteList.add(sourceFile.getAbsolutePath());
                        pastedPaths.add(p.getAbsolutePath());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (i == selectedPaths.size() - 1)
                    run = false;
            }

            while (run) {
            }
            if (pasteList.size() != 0) {
                run = true;
                for (int i = 0; i < pasteList.size(); i++) {
                    try {
                        MediaScannerConnection.scanFile(getActivity(), (String[]) pasteList.toArray(new String[pasteList.size()]),
                                null, new MediaScanLogListenerH());
                    } catch (Exception e){
                        e.printStackTrace();
                    }

                    if (i == pasteList.size() - 1)
                        run = false;
                }
            } else
                run = false;
            while (run) {
            }

            fileOperator.scan(pastedPaths);
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            // Progress uses the fixed mode 5.
            progressDialog.updateProgress2(fileIndex, values[0], selectedPaths.size(), 5);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Clears the paste state, marks completion, and dismisses the dialog after 1000 ms.
            pasteMode = UNSET;
            selectedPaths.clear();
            selectedPaths = new ArrayList<>();
            progressDialog.showComplete();
            ((MainActivity) getActivity()).setSelectionMode(false, pasteMode != UNSET, folderList.getVisibility() == View.GONE);
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    progressDialog.dismiss();
                }
            }, 1000);

        }
    }

    /**
     * Returns true when it handled the back press: first by leaving selection mode, then by
     * closing an open bucket; false lets the caller handle it.
     */
    public boolean handleBack() {
        if (selectionMode) {
            try {
                selectionMode = false;
                subAdapter.notifyDataSetChanged();
                folderAdapter.notifyDataSetChanged();
                deselectAll();
                ((MainActivity) getActivity()).setSelectionMode(false, pasteMode != UNSET, folderList.getVisibility() == View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }

        // Closing a bucket only swaps grid visibility; currentPath and folderItems keep their
        // values.
        if (folderList.getVisibility() == View.GONE) {
            try {
                subfolderList.setVisibility(View.GONE);
                folderList.setVisibility(View.VISIBLE);
                ((MainActivity) getActivity()).setSelectionMode(false, pasteMode != UNSET, folderList.getVisibility() == View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }

        return false;

    }

    /**
     * Only request code 515 with RESULT_OK reloads the lists; other results leave them as they
     * are.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 515 &&
                resultCode == Activity.RESULT_OK) {
            loadFolders();
        }
    }


}
