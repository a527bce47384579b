/*
 * Shows video folders from MediaStore in one grid and, once a folder is opened, that folder's
 * videos in a second grid; whichever RecyclerView is visible is the one that searches, selections
 * and toolbar commands act on. loadFolders builds both grids from VideoQueries and the stored sort
 * option, each with an unfiltered copy that filterByName draws from. handleAction turns
 * MainActivity's commands into selectedPaths and selectedMediaItems, and TransferTask with its two
 * subclasses copies or moves those paths under a progress dialog, then clears the clipboard and
 * reloads. Selection lives on each ImageItem's checked flag, read by both adapters.
 */
package app.collage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.allafen.gallery.Activity.MediaScanCallback;
import com.allafen.gallery.Activity.VideoViewrActivity;
import com.allafen.gallery.MainActivity;
import com.allafen.gallery.MyApplication;
import com.allafen.gallery.R;

import app.data.RecycleDatabase;
import app.decor.MediaScanner;
import app.decor.MediaStoreActions;
import app.dialog.DeleteDialog;
import app.dialog.HideFolderDialog;
import app.dialog.ProgressDialog2;
import app.dialog.RenameDialog;
import app.gallery.support.ModeSwitchComparator;
import app.gallery.support.ModeSwitchComparatorB;
import app.model.ImageItem;
import app.model.VideoQueries;
import app.util2.AppHelpers;
import media.Album;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * The videos tab: a grid of video folders, and the grid of the videos of the folder opened from
 * it. Which grid is visible decides where selections, searches and actions apply, as on the
 * photos tab. Copy and Move only record the selection; Paste, Lock, Delete and Rename do the file
 * work, on API 30 and above after MediaStore's consent (MainActivity then starts LoadTask or
 * PasteTask, or records the trashed items).
 */
@SuppressLint("ValidFragment")
public class MediaBrowserFragment extends Fragment {
    /**
     * Any other clipboardMode is passed to MainActivity as true by refreshToolbar and
     * startSelection.
     */
    public static final int MODE_NONE = 0;

    public RecyclerView folderRecycler;
    public RecyclerView subRecycler;
    public TextView emptyView;
    public FolderListAdapter folderAdapter;
    public FileListAdapter fileAdapter;
    public RecycleDatabase dialogHelper;
    /**
     * Handed the paths each TransferTask creates, and reports to a MediaScanCallback.
     */
    public MediaScanner fileOperator;
    /**
     * Shared by both adapters: while true, a tap toggles checked and every tile shows its
     * selection icon.
     */
    public boolean selectionMode = false;

    /**
     * Replaced by each loadFolders; its values seed both folder lists.
     */
    public HashMap<String, ImageItem> folderMap = new HashMap<>();
    /** The folder grid's list; allFolders is its unfiltered twin. */
    public ArrayList<ImageItem> visibleFolders = new ArrayList<>();
    public ArrayList<ImageItem> allFolders = new ArrayList<>();
    /** The open folder's videos; allFileItems is their unfiltered twin. */
    public ArrayList<ImageItem> fileItems = new ArrayList<>();
    public ArrayList<ImageItem> allFileItems = new ArrayList<>();

    /** 0 (MODE_NONE) no pending paste, 1 a pending copy, 2 a pending move. */
    public int clipboardMode = MODE_NONE;
    /**
     * Source paths for the next TransferTask, which copies this list in onPreExecute, so it must
     * be filled before execute.
     */
    public ArrayList<String> selectedPaths = new ArrayList<>();
    /** The selection as MediaStore items, for the consent requests and the recycle table. */
    public ArrayList<Album> selectedMediaItems = new ArrayList<>();
    /** Files written by the tasks, handed to fileOperator.scan. */
    public ArrayList<String> createdPaths = new ArrayList<>();

    /** -1 while no folder is open. */
    public int selectedFolderIndex = -1;
    /**
     * Holds the open folder's bucketId, which loadFolders uses to query its videos and the viewer
     * receives as bucketIdPath.
     */
    public String currentBucketPath = "";
    /** Path of the open folder; empty while none is open. */
    public String initialFolderPath = "";
    /** The hide folder chosen for Lock, kept while MediaStore's consent is asked. */
    public String lastNewName = "";

    public MediaBrowserFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        dialogHelper = new RecycleDatabase(getActivity());
        dialogHelper.openDatabase();
        folderRecycler = view.findViewById(R.id.recycleview_folder);
        subRecycler = view.findViewById(R.id.recycleview_sub);
        emptyView = view.findViewById(R.id.tv_empty_data);
        folderAdapter = new FolderListAdapter();
        fileAdapter = new FileListAdapter();
        folderRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        AppHelpers.bindRecyclerItem(18, folderRecycler);
        folderRecycler.setAdapter(folderAdapter);
        subRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        AppHelpers.bindRecyclerItem(4, subRecycler);
        subRecycler.setAdapter(fileAdapter);
        fileOperator = new MediaScanner(getActivity(), new MediaScanCallback());
        // Called last because it notifies both adapters and reads both grids' visibility, so all
        // of them must already be set up.
        loadFolders();
        return view;
    }

    /**
     * Rebuilds the folder grid from MediaStore and, when the folder that was open still exists,
     * its video grid.
     */
    public final void loadFolders() {
        // Both lists are fresh copies of the map's values, so filterByName can clear
        // visibleFolders without losing allFolders.
        folderMap = VideoQueries.loadFolders(getActivity());
        visibleFolders = new ArrayList<>(folderMap.values());
        allFolders = new ArrayList<>(folderMap.values());
        // Each list is sorted on its own with the same option, which keeps their orders equal.
        sortFolders(visibleFolders);
        sortFolders(allFolders);
        // Reset before the search, so a folder that has disappeared leaves no stale index.
        selectedFolderIndex = -1;
        if (!initialFolderPath.equalsIgnoreCase("")) {
            for (int i = 0; i < visibleFolders.size(); i++) {
                // Compared ignoring case against each folder's path; the first match wins.
                if (initialFolderPath.equalsIgnoreCase(visibleFolders.get(i).folderPath)) {
                    selectedFolderIndex = i;
                    break;
                }
            }
        }
        // No folder to reopen: the open-folder path is cleared and the folder grid shown again.
        if (selectedFolderIndex == -1) {
            initialFolderPath = "";
            subRecycler.setVisibility(View.GONE);
            folderRecycler.setVisibility(View.VISIBLE);
        } else {
            // Visibility is left unchanged here, so an open video grid stays up showing the
            // reloaded and re-sorted videos.
            currentBucketPath = visibleFolders.get(selectedFolderIndex).bucketId;
            fileItems = VideoQueries.loadVideos(getActivity(), currentBucketPath);
            sortFileItems(fileItems);
            // A separate copy, so clearing fileItems during a search keeps the full list.
            allFileItems = new ArrayList<>(fileItems);
        }
        // The empty message follows the folder list only, even while the video grid is showing.
        emptyView.setVisibility(visibleFolders.isEmpty() ? View.VISIBLE : View.GONE);
        folderAdapter.notifyDataSetChanged();
        fileAdapter.notifyDataSetChanged();
    }

    /** Sorts folders in place by the stored option, 0 to 5. */
    public final void sortFolders(ArrayList<ImageItem> folders) {
        try {
            // Values outside 0 to 5 leave the order unchanged, and an exception from a comparator
            // is printed, not rethrown.
            switch (MyApplication.getSortingOption(getActivity())) {
                case 0: Collections.sort(folders, new NameSortComparator(0)); break;
                case 1: Collections.sort(folders, new ModeSwitchComparatorB(1)); break;
                case 2: Collections.sort(folders, new DateAscLongComparator()); break;
                case 3: Collections.sort(folders, new DateDescComparator()); break;
                case 4: Collections.sort(folders, new SizeAscNaturalComparator()); break;
                case 5: Collections.sort(folders, new SizeDescComparator()); break;
                default: break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Sorts the open folder's videos in place by the stored option, 0 to 5. */
    public final void sortFileItems(ArrayList<ImageItem> items) {
        try {
            // The same option number picks a different comparator here than in sortFolders; option
            // 0, for example, uses ModeSwitchComparator(2) instead of NameSortComparator(0).
            switch (MyApplication.getSortingOption(getActivity())) {
                case 0: Collections.sort(items, new ModeSwitchComparator(2)); break;
                case 1: Collections.sort(items, new SortComparator(1)); break;
                case 2: Collections.sort(items, new DateAscComparator2()); break;
                case 3: Collections.sort(items, new DateDescComparator2()); break;
                case 4: Collections.sort(items, new SizeAscLongComparator()); break;
                case 5: Collections.sort(items, new SizeDescComparator2()); break;
                default: break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The folder grid's visibility is the one signal for which grid is active; every other grid
     * choice in this class derives from it.
     */
    private boolean folderGridShown() {
        return folderRecycler.getVisibility() == View.VISIBLE;
    }

    /**
     * The middle argument is true while a Copy or Move waits, the last one while a folder is open.
     */
    private void refreshToolbar() {
        ((MainActivity) getActivity()).setSelectionMode(false, clipboardMode != MODE_NONE, !folderGridShown());
    }

    /** Records the selection of the visible grid as paths and MediaStore items. */
    private void captureSelection() {
        // Folder selections expand to every video of each checked folder, so selectedPaths holds
        // video files in either case.
        if (folderGridShown()) {
            selectedPaths = folderAdapter.getSelectedPaths();
            selectedMediaItems = folderAdapter.getSelectedItems();
        } else {
            selectedPaths = fileAdapter.getSelectedPaths();
            selectedMediaItems = fileAdapter.getSelectedItems();
        }
    }

    /**
     * resetSelectionState unchecks the visible grid here, so callers must run captureSelection
     * before this.
     */
    private void endSelection() {
        selectionMode = false;
        folderAdapter.notifyDataSetChanged();
        fileAdapter.notifyDataSetChanged();
        resetSelectionState();
    }

    /** Runs a toolbar command by name (compared ignoring case), as sent by MainActivity. */
    public final void handleAction(String action) {
        if (action.equalsIgnoreCase("Copy") || action.equalsIgnoreCase("Move")) {
            // Copy gives 1 and Move 2; LoadTask later reads this to decide whether sources are
            // deleted.
            clipboardMode = action.equalsIgnoreCase("Copy") ? 1 : 2;
            captureSelection();
            // An empty selection cancels the pending paste at once, so a later Paste returns
            // without doing anything.
            if (selectedPaths.isEmpty()) {
                clipboardMode = MODE_NONE;
                Toast.makeText(getActivity(), "Selection Empty!", Toast.LENGTH_SHORT).show();
            }
            // The paths are already captured, so ending selection only unchecks the tiles.
            endSelection();
            refreshToolbar();
        } else if (action.equalsIgnoreCase("Paste")) {
            // With no pending Copy or Move there is nothing to paste.
            if (clipboardMode == MODE_NONE) {
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (clipboardMode == 1) {
                    // Copy and Move make different consent requests over the same
                    // selectedMediaItems.
                    new MediaStoreActions(getActivity(), selectedMediaItems).requestWriteAccessByPath();
                } else {
                    new MediaStoreActions(getActivity(), selectedMediaItems).requestMediaWriteAccess();
                }
            } else {
                // Below API 30 the paste runs at once; LoadTask reads initialFolderPath and
                // clipboardMode when it is constructed.
                new LoadTask().execute(new String[0]);
            }
        } else if (action.equalsIgnoreCase("Delete")) {
            // Delete discards any pending Copy or Move.
            clipboardMode = MODE_NONE;
            captureSelection();
            // Runs before the empty check, so the toolbar shows the cleared clipboard in both
            // outcomes.
            refreshToolbar();
            if (selectedPaths.isEmpty()) {
                endSelection();
                Toast.makeText(getActivity(), "Selection Empty!", Toast.LENGTH_SHORT).show();
                return;
            }
            // From API 30 the videos go to MediaStore's trash; MainActivity records them in the
            // recycle table when the consent returns (request 101).
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                new MediaStoreActions(getActivity(), selectedMediaItems).requestWriteAccessAlt();
                return;
            }
            // Both buttons end selection mode; only onDelete starts any file work.
            new DeleteDialog(new DeleteDialog.DeleteListener() {
                @Override
                public void onDelete(Dialog dialog) {
                    endSelection();
                    dialog.dismiss();
                    // A delete is a move (move is true) into the deleted folder; type 0 gives the
                    // progress dialog its delete style, 1.
                    new TransferTask(androidx.lifecycle.GalleryUtils.getDeletedDirPath(getActivity()), true, false, 0).execute(new String[0]);
                }

                @Override
                public void onCancel(Dialog dialog) {
                    endSelection();
                    dialog.cancel();
                }
            }).show(getFragmentManager(), "");
        } else if (action.equalsIgnoreCase("Lock")) {
            clipboardMode = MODE_NONE;
            captureSelection();
            refreshToolbar();
            if (selectedPaths.isEmpty()) {
                endSelection();
                Toast.makeText(getActivity(), "Selection Empty!", Toast.LENGTH_SHORT).show();
                return;
            }
            // The dialog cannot be cancelled from outside; one of its two buttons must be used.
            DialogFragment hideDialog = new HideFolderDialog(new HideFolderDialog.HideFolderListener() {
                @Override
                public void onCancel(Dialog dialog) {
                    endSelection();
                    dialog.dismiss();
                }

                @Override
                public void onConfirm(Dialog dialog, String path) {
                    // Stored so the chosen folder is still known after MediaStore's consent
                    // returns.
                    lastNewName = path;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        new MediaStoreActions(getActivity(), selectedMediaItems).requestImageWriteAccess();
                    } else {
                        // Ending selection does not clear selectedPaths, which PasteTask copies in
                        // its onPreExecute.
                        endSelection();
                        new PasteTask(path).execute(new String[0]);
                    }
                    dialog.dismiss();
                }
            });
            Bundle bundle = new Bundle();
            bundle.putInt("type", 0);
            hideDialog.setArguments(bundle);
            hideDialog.setCancelable(false);
            hideDialog.show(getFragmentManager(), "");
        } else if (action.equalsIgnoreCase("Rename")) {
            try {
                // Renames the first selected folder: its videos move into a sibling folder of the
                // new name.
                selectedPaths = folderAdapter.getSelectedPaths();
                // selectedPaths holds the videos of every checked folder; only the first path
                // supplies the folder to rename.
                final File firstFile = new File(selectedPaths.get(0));
                RenameDialog renameDialog = new RenameDialog(new RenameDialog.RenameListener() {
                    @Override
                    public void onRename(Dialog dialog, String name) {
                        // A video's grandparent is its folder's parent, so the target is a sibling
                        // folder: /x/DCIM/Old/a.mp4 with name New gives /x/DCIM/New.
                        File target = new File(firstFile.getParentFile().getParentFile(), name);
                        endSelection();
                        dialog.dismiss();
                        // Every path in selectedPaths is moved there; type 5 is neither 0 nor 4,
                        // so with move set the dialog uses style 3.
                        new TransferTask(target.getAbsolutePath(), true, false, 5).execute(new String[0]);
                    }
                });
                Bundle bundle = new Bundle();
                // The current folder name prefills the dialog.
                bundle.putString("filename", firstFile.getParentFile().getName());
                renameDialog.setArguments(bundle);
                renameDialog.show(getFragmentManager(), "");
            } catch (Exception e) {
                // With nothing checked, get(0) throws; it is printed here and no dialog opens.
                e.printStackTrace();
            }
        } else if (action.equalsIgnoreCase("Share")) {
            // Unlike Delete and Lock, Share leaves clipboardMode as it is.
            captureSelection();
            refreshToolbar();
            ArrayList<Uri> uris = new ArrayList<>();
            for (Album item : selectedMediaItems) {
                // Each item's content Uri goes into EXTRA_STREAM; the file paths in selectedPaths
                // are not used here.
                uris.add(item.uri);
            }
            Intent intent = new Intent("android.intent.action.SEND_MULTIPLE");
            intent.putExtra("android.intent.extra.SUBJECT", "Share Multiple files");
            // The wildcard type lets any app that accepts several files of any kind be offered.
            intent.setType("*/*");
            intent.putParcelableArrayListExtra("android.intent.extra.STREAM", uris);
            startActivity(intent);
            endSelection();
        } else if (action.equalsIgnoreCase("SelectAll") || action.equalsIgnoreCase("ClearAll")) {
            // ClearAll runs the same loop with false.
            boolean checked = action.equalsIgnoreCase("SelectAll");
            ArrayList<ImageItem> items = folderGridShown() ? visibleFolders : fileItems;
            for (ImageItem item : items) {
                item.checked = checked;
            }
            folderAdapter.notifyDataSetChanged();
            fileAdapter.notifyDataSetChanged();
            // checked doubles as the all-selected flag sent to MainActivity: true after SelectAll,
            // false after ClearAll.
            int count = folderGridShown() ? folderAdapter.getSelectedCount() : fileAdapter.getSelectedCount();
            ((MainActivity) getActivity()).updateSelectionUi(count, checked, !folderGridShown());
        } else if (action.equalsIgnoreCase("SelectionVisible")) {
            // Enters selection mode without checking anything; the icons appear when the adapters
            // rebind.
            selectionMode = true;
            folderAdapter.notifyDataSetChanged();
            fileAdapter.notifyDataSetChanged();
        }
    }

    /** Unchecks every item of the visible grid. */
    public final void resetSelectionState() {
        // Only the visible grid is cleared; checks on the other grid's items stay as they were.
        ArrayList<ImageItem> items = folderGridShown() ? visibleFolders : fileItems;
        for (ImageItem item : items) {
            item.checked = false;
        }
    }

    /**
     * Returns true when back was used here: selection mode is left first, then an open folder
     * goes back to the folder grid.
     */
    public final boolean onBackPressed() {
        if (selectionMode) {
            endSelection();
            refreshToolbar();
            return true;
        }
        if (!folderGridShown()) {
            // Clearing initialFolderPath keeps the next loadFolders from reopening this folder.
            initialFolderPath = "";
            selectedFolderIndex = -1;
            subRecycler.setVisibility(View.GONE);
            folderRecycler.setVisibility(View.VISIBLE);
            refreshToolbar();
            return true;
        }
        return false;
    }

    /** Makes sure the video grid has its adapter before a search runs on it. */
    public final void ensureFileAdapter() {
        if (subRecycler.getAdapter() == null) {
            subRecycler.setAdapter(fileAdapter);
        }
    }

    /** Filters the visible grid: folders by folder name, videos by file name. */
    public final void filterByName(CharSequence query) {
        // Lowercased with the default locale on both sides, so matching ignores case: the query
        // Cam finds the folder /storage/DCIM/Camera.
        String text = query.toString().toLowerCase(Locale.getDefault());
        boolean folders = folderGridShown();
        ArrayList<ImageItem> shown = folders ? visibleFolders : fileItems;
        ArrayList<ImageItem> all = folders ? allFolders : allFileItems;
        // shown and all are separate lists, so clearing one and refilling it from the other loses
        // nothing; an empty query restores every item.
        shown.clear();
        for (ImageItem item : all) {
            // Folders match on the last segment of folderPath rather than on bucketName; videos
            // match on their file name.
            String name = new File(folders ? item.folderPath : item.path).getName();
            if (text.length() == 0 || name.toLowerCase(Locale.getDefault()).contains(text)) {
                shown.add(item);
            }
        }
        // Only the visible grid's adapter is marked as filtering, and only for a non-empty query;
        // FileListAdapter then looks a tapped video up in allFileItems.
        folderAdapter.isFiltering = folders && text.length() != 0;
        fileAdapter.isFiltering = !folders && text.length() != 0;
        emptyView.setVisibility(shown.isEmpty() ? View.VISIBLE : View.GONE);
        if (folders) {
            folderAdapter.notifyDataSetChanged();
        } else {
            fileAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A change made in the video viewer reloads the grids and is passed on to the host.
        if (requestCode == 517 && resultCode == Activity.RESULT_OK) {
            loadFolders();
            getActivity().setResult(Activity.RESULT_OK);
        }
    }

    public final class FolderListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        // The fragment this adapter belongs to, read by its click listeners and ad callbacks.
        public final MediaBrowserFragment fragment = MediaBrowserFragment.this;
        /**
         * Set by filterByName while a folder search is active.
         */
        public boolean isFiltering = false;

        public final class FolderViewHolder extends RecyclerView.ViewHolder {
            public TextView nameView;
            public TextView countView;
            public ImageView thumbnailView;
            public ImageView playIcon;
            public ImageView selectionIcon;

            public FolderViewHolder(View view) {
                super(view);
                nameView = view.findViewById(R.id.tvFolderName);
                countView = view.findViewById(R.id.tvcount);
                thumbnailView = view.findViewById(R.id.imgThumbnail);
                playIcon = view.findViewById(R.id.iv_play);
                selectionIcon = view.findViewById(R.id.iv_selection);
            }
        }

        /** Every video path of the checked folders. */
        public final ArrayList<String> getSelectedPaths() {
            ArrayList<String> paths = new ArrayList<>();
            for (ImageItem folder : visibleFolders) {
                if (folder.checked) {
                    // Queried from MediaStore per checked folder, so two checked folders of 3 and
                    // 5 videos give 8 paths.
                    paths.addAll(VideoQueries.loadPaths(getActivity(), folder.bucketId));
                }
            }
            return paths;
        }

        /**
         * The MediaStore items of every video in the checked folders, taken folder by folder in
         * the same order as getSelectedPaths.
         */
        public final ArrayList<Album> getSelectedItems() {
            ArrayList<Album> items = new ArrayList<>();
            for (ImageItem folder : visibleFolders) {
                if (folder.checked) {
                    items.addAll(VideoQueries.loadVideoItems(getActivity(), folder.bucketId));
                }
            }
            return items;
        }

        public final int getSelectedCount() {
            return checkedCount(visibleFolders);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new FolderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.items_folder, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            FolderViewHolder folderHolder = (FolderViewHolder) holder;
            ImageItem folder = visibleFolders.get(position);
            // The label shows bucketName, while filtering and reopening go by folderPath.
            folderHolder.nameView.setText(folder.bucketName);
            folderHolder.countView.setText(String.valueOf(folder.imageCount));
            folderHolder.playIcon.setVisibility(View.VISIBLE);
            folderHolder.selectionIcon.setImageResource(folder.checked ? R.drawable.ic_selected : R.drawable.ic_unselected);
            folderHolder.selectionIcon.setVisibility(selectionMode ? View.VISIBLE : View.GONE);
            Glide.with(MediaBrowserFragment.this).load(folder.path).into(folderHolder.thumbnailView);
            // A new listener on each bind captures this folder, position and holder.
            folderHolder.itemView.setOnClickListener(new VideoFolderClickListener(this, folder, position, folderHolder));
            folderHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    return startSelection(view, FolderListAdapter.this);
                }
            });
        }

        @Override
        public int getItemCount() {
            return visibleFolders.size();
        }
    }

    /** A long press starts selection mode first, so the replayed click checks the pressed item. */
    private boolean startSelection(View view, RecyclerView.Adapter<?> adapter) {
        selectionMode = true;
        view.performClick();
        adapter.notifyDataSetChanged();
        ((MainActivity) getActivity()).setSelectionMode(true, clipboardMode != MODE_NONE, !folderGridShown());
        return true;
    }

    /**
     * Shared by both adapters' getSelectedCount.
     */
    private static int checkedCount(List<ImageItem> items) {
        int count = 0;
        for (ImageItem item : items) {
            if (item.checked) {
                count++;
            }
        }
        return count;
    }

    public final class FileListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public final MediaBrowserFragment fragment = MediaBrowserFragment.this;
        /**
         * Set by filterByName while a video search is active; read by the click handler below.
         */
        public boolean isFiltering = false;

        public final class FileViewHolder extends RecyclerView.ViewHolder {
            public ImageView thumbnailView;
            public ImageView playIcon;
            public ImageView selectionIcon;

            public FileViewHolder(View view) {
                super(view);
                thumbnailView = view.findViewById(R.id.imgThumbnail);
                playIcon = view.findViewById(R.id.iv_play);
                selectionIcon = view.findViewById(R.id.iv_selection);
            }
        }

        public final ArrayList<String> getSelectedPaths() {
            ArrayList<String> paths = new ArrayList<>();
            for (ImageItem item : fileItems) {
                if (item.checked) {
                    paths.add(item.path);
                }
            }
            return paths;
        }

        public final ArrayList<Album> getSelectedItems() {
            // From Android 10 the external volume's video collection is used, before it the legacy
            // constant.
            Uri collection = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? MediaStore.Video.Media.getContentUri("external") : MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            ArrayList<Album> items = new ArrayList<>();
            for (ImageItem item : fileItems) {
                if (item.checked) {
                    // item.id must hold a decimal MediaStore id or parseLong throws; the Uri is
                    // the collection Uri with that id appended, for example collection/42.
                    long id = Long.parseLong(item.id);
                    items.add(new Album(id, item.path, 1, Uri.withAppendedPath(collection, String.valueOf(id))));
                }
            }
            return items;
        }

        public final int getSelectedCount() {
            return checkedCount(fileItems);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new FileViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.items_folder_item, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            final FileViewHolder fileHolder = (FileViewHolder) holder;
            final ImageItem item = fileItems.get(position);
            fileHolder.playIcon.setVisibility(View.VISIBLE);
            fileHolder.selectionIcon.setImageResource(item.checked ? R.drawable.ic_selected : R.drawable.ic_unselected);
            fileHolder.selectionIcon.setVisibility(selectionMode ? View.VISIBLE : View.GONE);
            Glide.with(MediaBrowserFragment.this).load(item.path).into(fileHolder.thumbnailView);
            fileHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (selectionMode) {
                        item.checked = !item.checked;
                        fileHolder.selectionIcon.setImageResource(item.checked ? R.drawable.ic_selected : R.drawable.ic_unselected);
                        // The all-checked flag compares with fileItems, which is the filtered list
                        // during a search.
                        int count = getSelectedCount();
                        ((MainActivity) getActivity()).updateSelectionUi(count, count == fileItems.size(), !folderGridShown());
                        return;
                    }
                    // While filtering, the viewer opens at the video's place in the full list.
                    int index = isFiltering ? allFileItems.indexOf(item) : position;
                    // 517 is the code onActivityResult waits for; Math.max turns a -1 from indexOf
                    // into 0.
                    startActivityForResult(new Intent(getActivity(), VideoViewrActivity.class)
                            .putExtra("currentImagePath", item.path)
                            .putExtra("currentposition", Math.max(index, 0))
                            .putExtra("bucketIdPath", currentBucketPath), 517);
                    ((MainActivity) getActivity()).closeSearch();
                }
            });
            fileHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    return startSelection(view, FileListAdapter.this);
                }
            });
        }

        @Override
        public int getItemCount() {
            return fileItems.size();
        }
    }

    /**
     * Copies selectedPaths into targetDir behind a progress dialog. With move set, each source is
     * deleted after a full copy and its MediaStore row removed; with encodeNames set, the copies
     * take MediaStoreActions.encodeFileName of the source path (the hide folder's naming). type
     * is the progress dialog's wording.
     */
    @SuppressLint("StaticFieldLeak")
    public class TransferTask extends AsyncTask<String, Integer, String> {
        public final MediaBrowserFragment fragment = MediaBrowserFragment.this;
        public final String targetDir;
        public final boolean move;
        public final boolean encodeNames;
        public final int type;
        public ProgressDialog2 progressDialog;
        public int currentIndex = 0;
        /**
         * Filled in onPreExecute on the main thread, before doInBackground reads it.
         */
        public ArrayList<String> paths;

        public TransferTask(String targetDir, boolean move, boolean encodeNames, int type) {
            this.targetDir = targetDir;
            this.move = move;
            this.encodeNames = encodeNames;
            this.type = type;
        }

        @Override
        protected void onPreExecute() {
            // A copy, so the background loop is unaffected when selectedPaths is replaced.
            paths = new ArrayList<>(selectedPaths);
            progressDialog = new ProgressDialog2();
            Bundle bundle = new Bundle();
            // The dialog's animation: 1 delete, 4 lock, 3 move, 2 copy.
            bundle.putInt("type", type == 0 ? 1 : type == 4 ? 4 : move ? 3 : 2);
            // LoadTask for a Move has type 2 and move true, so it falls through to style 3; a
            // Copy, type 1 and move false, gets 2.
            progressDialog.setArguments(bundle);
            progressDialog.show(getFragmentManager(), "");
        }

        @Override
        protected String doInBackground(String... strings) {
            File dir = new File(targetDir);
            // Creates the target folder and any parents when they do not exist yet, as for a
            // Rename to a new name.
            dir.mkdirs();
            for (int i = 0; i < paths.size(); i++) {
                currentIndex = i;
                File source = new File(paths.get(i));
                File target = new File(dir, encodeNames ? MediaStoreActions.encodeFileName(source.getAbsolutePath()) : source.getName());
                // A source already at the target path is skipped entirely: no copy, no delete and
                // no progress.
                if (source.getAbsolutePath().equalsIgnoreCase(target.getAbsolutePath())) {
                    continue;
                }
                // On a clash the current milliseconds are prefixed; with encodeNames the prefixed
                // name is first joined to the source's own folder, the same way the first name was
                // built.
                if (target.exists()) {
                    String name = new Date().getTime() + source.getName();
                    target = new File(dir, encodeNames ? MediaStoreActions.encodeFileName(new File(source.getParentFile(), name).getAbsolutePath()) : name);
                }
                try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
                    byte[] buffer = new byte[10240];
                    long total = 0;
                    // At least 1, so an empty file cannot divide by zero. Progress is per file:
                    // 25,600 bytes read in 10,240-byte chunks reports 40, 80, then 100.
                    long size = Math.max(source.length(), 1);
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        total += read;
                        publishProgress((int) (100 * total / size));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A failed copy adds nothing to createdPaths and never deletes the source,
                    // even in a move.
                    continue;
                }
                createdPaths.add(target.getAbsolutePath());
                // The source is deleted only after its copy completed, and its MediaStore row is
                // removed only when that delete succeeded, matched on the _data path.
                if (move && source.delete()) {
                    getActivity().getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "_data=?", new String[]{source.getAbsolutePath()});
                }
            }
            // Both the platform scanner and fileOperator get the new files; with none created, no
            // scan runs.
            if (!createdPaths.isEmpty()) {
                MediaScannerConnection.scanFile(getActivity(), createdPaths.toArray(new String[0]), null, new MediaScanLogger32());
                fileOperator.scan(createdPaths);
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // Passes the file index, that file's percent and the file count, plus type for the
            // dialog's wording.
            progressDialog.updateProgress2(currentIndex, values[0], paths.size(), type);
        }

        @Override
        protected void onPostExecute(String result) {
            // Each finished task clears the clipboard and selection, so one Paste runs only once.
            clipboardMode = MODE_NONE;
            selectedPaths = new ArrayList<>();
            // createdPaths is a fragment field, so it is reset here to keep the next task's scan
            // to its own files.
            createdPaths = new ArrayList<>();
            refreshToolbar();
            progressDialog.showComplete();
            // The reload waits one second after the complete state is shown; the isAdded check
            // skips dismissing a dialog that is already gone.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadFolders();
                    if (progressDialog.isAdded()) {
                        progressDialog.dismiss();
                    }
                }
            }, 1000);
        }
    }

    /** Runs the pending Copy or Move into the open folder. */
    @SuppressLint("StaticFieldLeak")
    public final class LoadTask extends TransferTask {
        public LoadTask() {
            // Built from the fragment's state at construction: the open folder as target, a move
            // only for clipboardMode 2, and clipboardMode (1 or 2) as type.
            super(initialFolderPath, clipboardMode == 2, false, clipboardMode);
        }
    }

    /** Lock: moves the selection into the chosen hide folder under encoded names. */
    @SuppressLint("StaticFieldLeak")
    public final class PasteTask extends TransferTask {
        public PasteTask(String hideFolder) {
            // move and encodeNames are both on, so each source leaves its folder and exists
            // afterwards only under its encoded name; type 4 picks the lock style.
            super(hideFolder, true, true, 4);
        }
    }
}
