/*
 * Lists the device's image and video folders in two sideways-scrolling lists and runs file actions
 * on the folders the user checks. loadFolders merges image buckets and video buckets by key and
 * sorts them by the stored option. It then splits them: folders whose path equals one of the six
 * standard directories in galleryDirs go to the sub item lists, and all others go to the folder
 * item lists. A long press turns on selectionMode. runMenuAction expands the checked folders into
 * file paths and Album entries held in MyApplication's static pendingPaths, listeners and
 * launchCount, which later menu calls and the inner AsyncTasks read and reset. Lock, Paste and
 * Delete start an inner copy task below API 30 and hand the Album list to MediaStoreActions from
 * API 30 on, while Rename runs CopyToFolderTask on every API level.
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
import android.os.Environment;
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

import androidx.lifecycle.GalleryUtils;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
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
import media.Album;
import app.model.ImageItem;
import app.collage.listeners.ItemTimeComparator;
import app.model.ImageQuery;
import app.model.VideoQueries;
import com.allafen.gallery.Activity.MediaScanCallback;
import app.util2.AppHelpers;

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
import java.util.Iterator;
import java.util.Locale;

/**
 * The hosting activity has to be a MainActivity: selection changes, back handling and task
 * completion all cast getActivity() to MainActivity to update its selection bar.
 */
@SuppressLint("ValidFragment")
public class CollectionFragment extends Fragment {

    /**
     * Absolute paths of the directories whose buckets go to the sub item lists. onCreateView
     * replaces this list before the first load, and each bucket's folderPath is compared against
     * every entry ignoring case.
     */
    public ArrayList<String> galleryDirs = new ArrayList<>();
    /**
     * Buckets keyed as ImageQuery.queryBuckets returns them, with video buckets merged in under
     * the same keys. Each loadFolders run swaps in a new map.
     */
    public HashMap<String, ImageItem> folderMap = new HashMap<>();
    /**
     * Every merged bucket as one list, sorted in place by loadFolders before it is split into the
     * visible and full lists.
     */
    public ArrayList<ImageItem> folders = new ArrayList<>();

    /**
     * Buckets outside galleryDirs that SubItemAdapter draws in subRecycler. filterFolders may
     * narrow it to a subset of allFolderItems. Selection, select-all and the paste target index
     * selectedIndex all work on this list as it currently stands.
     */
    public ArrayList<ImageItem> visibleFolderItems = new ArrayList<>();
    /**
     * Unfiltered companion of visibleFolderItems, used by filterFolders to refill it. Both lists
     * hold the same ImageItem objects, so a checked flag set through one is seen through the
     * other.
     */
    public ArrayList<ImageItem> allFolderItems = new ArrayList<>();
    /**
     * Buckets whose folder path matches a galleryDirs entry. FolderAdapter draws them in
     * folderRecycler, and filterFolders narrows this list from allSubItems.
     */
    public ArrayList<ImageItem> visibleSubItems = new ArrayList<>();
    /**
     * Unfiltered companion of visibleSubItems, sharing its ImageItem objects.
     */
    public ArrayList<ImageItem> allSubItems = new ArrayList<>();

    /**
     * folderRecycler is one horizontal row and subRecycler a two-row horizontal grid. Whether
     * folderRecycler is GONE is passed to MainActivity as the third selection flag and decides
     * which adapter Lock reads from.
     */
    public RecyclerView folderRecycler, subRecycler;
    public TextView viewAllFolders, viewAllSub;
    public FolderAdapter folderAdapter;
    public SubItemAdapter subAdapter;
    public RecycleDatabase mediaHelper;
    /**
     * Created in onCreateView after the first load. Every copy task calls its scan with
     * createdPaths from the worker thread.
     */
    public MediaScanner operationRunner;
    /**
     * Index into visibleFolderItems of the folder that PasteTask and FinishPasteTask write into.
     * This class only reads it, so it stays 0 unless another class sets it, and it must be within
     * range when a paste runs.
     */
    public int selectedIndex = 0;

    /**
     * When true, both adapters draw the selection icon on every card, filled or empty by the
     * item's checked flag. A long press sets it. Most menu actions, the dialogs' callbacks and the
     * back press clear it along with the checks.
     */
    public boolean selectionMode = false;

    /**
     * Recycle bin entry. From API 30 on it is hidden in onCreateView.
     */
    public LinearLayout recycleBinLayout;
    /**
     * Destination paths collected by PasteTask, FinishPasteTask and CopyToFolderTask and handed to
     * operationRunner.scan. Only CopyToGalleryTask.onPostExecute empties it, so a scan can include
     * paths left from earlier runs.
     */
    public ArrayList<String> createdPaths = new ArrayList<>();

    public boolean showFolderItems = true;
    public boolean showSubItems = true;

    /**
     * Folder chosen in the Lock dialog, stored on confirm. Nothing in this class reads it back.
     */
    public String pendingTargetPath = "";

    /**
     * The system recreates fragments through a public no-argument constructor, so all setup is
     * done in onCreateView instead.
     */
    @SuppressLint("ValidFragment")
    public CollectionFragment() {
    }

    /**
     * Builds the view, wires both lists and loads the folders. The adapters and galleryDirs are
     * set up before loadFolders, because its body notifies the adapters and sorts buckets by
     * galleryDirs.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_collection, container, false);

        // A database helper is opened as soon as the view is built.
        mediaHelper = new RecycleDatabase(getActivity());
        mediaHelper.openDatabase();

        folderRecycler = rootView.findViewById(R.id.recycleview_folder);
        subRecycler = rootView.findViewById(R.id.recycleview_sub);
        viewAllFolders = rootView.findViewById(R.id.tv_viewall1);
        viewAllSub = rootView.findViewById(R.id.tv_viewall2);
        recycleBinLayout = rootView.findViewById(R.id.lv_recyclebin);

        // Both adapters exist before loadFolders runs, since its body ends by calling
        // notifyDataSetChanged on each.
        subAdapter = new SubItemAdapter();
        folderAdapter = new FolderAdapter();

        // Single horizontal row for the buckets that match galleryDirs.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        folderRecycler.setLayoutManager(layoutManager);

        AppHelpers.bindRecyclerItem(18, folderRecycler);

        folderRecycler.setAdapter(folderAdapter);

        // With two spans and HORIZONTAL orientation, items fill columns two cards tall and the
        // grid scrolls sideways.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2, GridLayoutManager.HORIZONTAL, false);
        subRecycler.setLayoutManager(gridLayoutManager);

        AppHelpers.bindRecyclerItem(18, subRecycler);

        subRecycler.setAdapter(subAdapter);

        // Six directories under the external storage root. With root R, a bucket at R/DCIM/Camera
        // matches, but R/DCIM/Camera/Trip does not, since the split needs the whole path to be
        // equal ignoring case.
        ArrayList<String> paths = new ArrayList<>();
        String path = Environment.getExternalStorageDirectory().getAbsolutePath();

        paths.add(new File(path, "Download").getAbsolutePath());
        paths.add(new File(path, "Pictures").getAbsolutePath());
        paths.add(new File(path, "Movies").getAbsolutePath());
        paths.add(new File(path, "Pictures/Screenshots").getAbsolutePath());
        paths.add(new File(path, "DCIM").getAbsolutePath());
        paths.add(new File(path, "DCIM/Camera").getAbsolutePath());

        // Has to be assigned before loadFolders below, or every bucket would be treated as
        // non-standard.
        galleryDirs = paths;

        loadFolders();

        // Built after the first load. Nothing in loadFolders uses it, so the order does not matter
        // here.
        operationRunner = new MediaScanner(getActivity(), new MediaScanCallback());

        viewAllFolders.setOnClickListener(new LayoutToggleListener(this));
        viewAllSub.setOnClickListener(new GridToggleListener(this));

        // From API 30 on, the lv_other section and the recycle bin entry are hidden. The listener
        // below is still attached, but a GONE view receives no taps.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            rootView.findViewById(R.id.lv_other).setVisibility(View.GONE);
            recycleBinLayout.setVisibility(View.GONE);
        }

        // The listener gets the fragment so it can reach the activity and fields from outside.
        recycleBinLayout.setOnClickListener(new RecycleBinClickListener(this));

        return rootView;
    }

    public final void refreshUi() {
        folderRecycler.getVisibility();
    }

    /**
     * Rebuilds every bucket list from the media store. Activity.runOnUiThread runs the body at
     * once when called on the main thread, as from onCreateView and onActivityResult, so the
     * queries and the split finish before loadFolders returns.
     */
    public final void loadFolders() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A fresh map from the image query replaces the old one, so buckets that no longer
                // exist drop out.
                folderMap = ImageQuery.queryBuckets(getActivity());
                HashMap<String, ImageItem> videoFolders = VideoQueries.loadFolders(getActivity());

                // The keys are copied once so that index i gives the same key for the lookups in
                // both maps.
                ArrayList<String> videoFolderKeys = new ArrayList<>(videoFolders.keySet());


                for (int i = 0; i < videoFolders.size(); i++) {
                    ImageItem item = videoFolders.get(videoFolderKeys.get(i));
                    // A key found in both maps is a folder holding both images and videos.
                    ImageItem addItem = folderMap.get(videoFolderKeys.get(i));
                    if (addItem != null) {
                        // The merged entry takes every field from the video bucket except the
                        // count, which adds the two. For example, 12 images and 3 videos give
                        // imageCount 15, with the video bucket's path as thumbnail and its date
                        // and size.
                        ImageItem updatedItem = new ImageItem(
                                item.id, 
                                item.name, 
                                item.bucketId, 
                                item.bucketName,
                                item.path, 
                                item.folderPath,
                                item.dateModified, 
                                item.size,
                                item.imageCount + addItem.imageCount, 
                                item.selected);
                        folderMap.put(videoFolderKeys.get(i), updatedItem);
                    } else {
                        // Video-only folders are added as they come.
                        folderMap.put(videoFolderKeys.get(i), item);
                    }
                }


                // HashMap order is arbitrary, so this list has no useful order until it is sorted
                // below.
                folders = new ArrayList<>(folderMap.values());


                // This is an alias, not a copy: sorting sortedFolders reorders folders itself,
                // which the split loop reads next.
                ArrayList<ImageItem> sortedFolders = folders;
                // Values 0 to 5 each pick a comparator. Any other value leaves map order and only
                // refreshes subAdapter.
                int sortType = MyApplication.getSortingOption(getActivity());

                try {
                    if (sortType == 0) {
                        Collections.sort(sortedFolders, new AscendingNameComparator());
                    } else if (sortType == 1) {
                        Collections.sort(sortedFolders, new DescendingNameComparator());
                    } else if (sortType == 2) {
                        Collections.sort(sortedFolders, new TimeComparator());
                    } else if (sortType == 3) {
                        Collections.sort(sortedFolders, new DateAscComparator());
                    } else if (sortType == 4) {
                        Collections.sort(sortedFolders, new ItemTimeComparator());
                    } else if (sortType == 5) {
                        Collections.sort(sortedFolders, new SizeDescLongComparator());
                    } else {
                        subAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    // If a comparator throws, the error is printed and the split below still runs
                    // on the list as it stands.
                    e.printStackTrace();
                }


                // New lists rather than clear(): both adapters read these fields on each call, so
                // they pick up the new lists at the notify below, and any filtered state is reset.
                visibleSubItems = new ArrayList<>();
                allSubItems = new ArrayList<>();

                visibleFolderItems = new ArrayList<>();
                allFolderItems = new ArrayList<>();

                // Each bucket lands in exactly one pair of lists, visible and full, both holding
                // the same object.
                for (int i = 0; i < folders.size(); i++) {
                    ImageItem currentItem = folders.get(i);

                    boolean isVisible = false;
                    int loopIndex = 0;
                    // Linear search over galleryDirs that stops at the first match. A bucket that
                    // matches nothing, or every bucket when galleryDirs is empty, goes to the
                    // folder item lists.
                    while (true) {
                        if (loopIndex >= galleryDirs.size()) break;
                        String dirPath = galleryDirs.get(loopIndex);
                        if (currentItem.folderPath.equalsIgnoreCase(dirPath)) {
                            isVisible = true;
                            break;
                        }
                        loopIndex++;
                    }

                    if (isVisible) {
                        // Standard directories go to the sub lists, which FolderAdapter draws in
                        // folderRecycler.
                        visibleSubItems.add(currentItem);
                        allSubItems.add(currentItem);
                    } else {
                        visibleFolderItems.add(currentItem);
                        allFolderItems.add(currentItem);
                    }
                }

                // Called from the main thread, this also runs at once, so both adapters refresh
                // only after all four lists are rebuilt.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        subAdapter.notifyDataSetChanged();
                        folderAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    /**
     * Request 518 with RESULT_OK either switches MainActivity to the extra fragmentIndex when
     * backFlag is true, or reloads the folders. Request 30 with RESULT_OK prints a line and
     * reloads. Any other request or result code returns without reloading.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);

        if (requestCode == 518) {
            if (resultCode != Activity.RESULT_OK) {
                return;
            }
            try {
                boolean isBack = resultData.getBooleanExtra("backFlag", false);
                if (isBack) {
                    ((MainActivity) getActivity()).showFragment((int) resultData.getIntExtra("fragmentIndex", 0));
                    return;
                }
                loadFolders();
                return;
            } catch (Exception e) {
                // If reading the extras throws, for example on a null resultData, the error is
                // printed and control falls through to the reload at the end.
                e.printStackTrace();
            }
        } else {
            // Both conditions must hold to reach the reload, and a cancelled result returns here.
            if (requestCode != 30 || resultCode != Activity.RESULT_OK) {
                return;
            }
            System.out.println("====>>>> MediaScan ===>>> All ");
        }
        loadFolders();
    }

    /**
     * Counts checked buckets in both visible lists and reports three values to
     * MainActivity.updateSelectionUi: the total, whether everything visible is checked, and
     * whether folderRecycler is hidden. isSelectAll is true only if no visible item in either list
     * is unchecked, so two empty lists also report true.
     */
    public final void updateCounts() {
        int selectedFolderCount = 0;
        int selectedSubCount = 0;

        for (int i = 0; i < visibleFolderItems.size(); i++) {
            // Both adapters keep null entries as view type 1. Reading checked on one throws, and
            // this catch skips it, so null entries are neither counted nor treated as unchecked.
            try {
                if (visibleFolderItems.get(i).checked == true) {
                    selectedFolderCount++;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        for (int i = 0; i < visibleSubItems.size(); i++) {
            try {
                if (visibleSubItems.get(i).checked == true) {
                    selectedSubCount++;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // This counts folders, not files: two checked buckets of 40 photos each give 2.
        int totalSelected = selectedFolderCount + selectedSubCount;
        MainActivity mainActivity = (MainActivity) getActivity();

        boolean isSelectAll = false;


        boolean allFoldersSelected = true;
        for (int i = 0; i < visibleFolderItems.size(); i++) {
            try {
                if (!visibleFolderItems.get(i).checked) {
                    allFoldersSelected = false;
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        if (allFoldersSelected) {
            boolean allSubItemsSelected = true;
            for (int i = 0; i < visibleSubItems.size(); i++) {
                try {
                    if (!visibleSubItems.get(i).checked) {
                        allSubItemsSelected = false;
                        break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (allSubItemsSelected) {
                isSelectAll = true;
            }
        }


        // True when folderRecycler is GONE, the same value every setSelectionMode call passes as
        // its third argument.
        boolean isTabSelected = false;
        if (folderRecycler.getVisibility() == View.GONE) {
            isTabSelected = true;
        }


        mainActivity.updateSelectionUi(totalSelected, isSelectAll, isTabSelected);
    }

    /**
     * Runs a menu command chosen by case-insensitive name, and unknown names do nothing. Copy,
     * Move and Delete append to MyApplication.pendingPaths, while Lock and Rename replace it. The
     * tasks, MediaStoreActions and later Paste calls read that shared state, together with
     * listeners and launchCount.
     */
    public final void runMenuAction(String action) {
        // Lock reads only one row: subAdapter's checked non-standard buckets while folderRecycler
        // is visible, otherwise folderAdapter's.
        if (action.equalsIgnoreCase("Lock")) {
            // Reset first, so the setSelectionMode calls below pass false as their second flag.
            MyApplication.launchCount = 0;

            if (folderRecycler.getVisibility() == View.VISIBLE) {
                // Replaces pendingPaths with every image and video path inside the checked
                // buckets. The adapter runs the media queries on the main thread here.
                MyApplication.pendingPaths = subAdapter.getSelectedPaths();
                MyApplication.listeners = new ArrayList<Album>();
                MyApplication.listeners = subAdapter.getSelectedFiles();
                ((MainActivity) getActivity()).setSelectionMode(false, MyApplication.launchCount != 0, folderRecycler.getVisibility() == View.GONE);

            } else {
                MyApplication.pendingPaths = folderAdapter.getSelectedPaths();
                MyApplication.listeners = new ArrayList<Album>();
                MyApplication.listeners = folderAdapter.getSelectedFiles();
                ((MainActivity) getActivity()).setSelectionMode(false, MyApplication.launchCount != 0, folderRecycler.getVisibility() == View.GONE);
            }

            // With nothing gathered, selection ends and a toast is shown instead of the dialog.
            if (MyApplication.pendingPaths != null && MyApplication.pendingPaths.size() != 0) {
                // The dialog returns a target folder. Both callbacks dismiss it themselves.
                DialogFragment hideDialog = new HideFolderDialog(new HideFolderDialog.HideFolderListener() {
                    @Override
                    public void onCancel(Dialog dialog) {
                        selectionMode = false;
                        subAdapter.notifyDataSetChanged();
                        folderAdapter.notifyDataSetChanged();
                        clearSelection();
                        dialog.dismiss();
                    }

                    @Override
                    public void onConfirm(Dialog dialog, String path) {
                        pendingTargetPath = path;

                        // Below API 30 the checks can be cleared before the task starts, because
                        // the task reads the file paths already stored in pendingPaths, not the
                        // checks.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                            selectionMode = false;
                            subAdapter.notifyDataSetChanged();
                            folderAdapter.notifyDataSetChanged();
                            clearSelection();
                            CopyWithRenameTask copyTask = new CopyWithRenameTask(path);
                            copyTask.execute(new String[0]);
                        } else {
                            // From API 30 on, MediaStoreActions gets the Album list. This branch
                            // leaves selectionMode and the checks as they are.
                            MediaStoreActions mediaHelper = new MediaStoreActions(getActivity(), MyApplication.listeners);
                            mediaHelper.requestImageWriteAccess();
                        }

                        dialog.dismiss();
                    }
                });
                Bundle args = new Bundle();
                args.putInt("type", 0);
                hideDialog.setArguments(args);
                // Back presses and outside taps do not close it, so onCancel or onConfirm is the
                // only way out.
                hideDialog.setCancelable(false);
                hideDialog.show(getFragmentManager(), "");
            } else {
                selectionMode = false;
                subAdapter.notifyDataSetChanged();
                folderAdapter.notifyDataSetChanged();
                clearSelection();

                Toast.makeText(getActivity(), "Selection Empty!", Toast.LENGTH_SHORT).show();
            }


        } else if (action.equalsIgnoreCase("Rename")) {
            // Rename reads only subAdapter, so only checked non-standard buckets count, and the
            // new name is applied to the folder of the first path. With nothing checked, get(0)
            // throws, the catch prints it and no dialog appears.
            try {
                ArrayList<String> selectedPaths = subAdapter.getSelectedPaths();
                MyApplication.pendingPaths = selectedPaths;
                // The first file of the first checked bucket stands for the whole folder.
                File originalFile = new File(MyApplication.pendingPaths.get(0));

                DialogFragment renameDialog = new RenameDialog(new RenameDialog.RenameListener() {
                    @Override
                    public void onRename(Dialog dialog, String inputName) {
                        // The new folder sits beside the old one: for /R/Trips/a.jpg and the input
                        // Beach, the target is /R/Beach, and CopyToFolderTask moves every pending
                        // file there.
                        File newFile = new File(originalFile.getParentFile().getParentFile(), inputName);
                        selectionMode = false;
                        subAdapter.notifyDataSetChanged();
                        folderAdapter.notifyDataSetChanged();
                        clearSelection();

                        dialog.dismiss();

                        CopyToFolderTask copyTask = new CopyToFolderTask(newFile.getAbsolutePath());
                        copyTask.execute(new String[0]);
                    }
                });
                Bundle args = new Bundle();
                // The dialog opens with the current folder name, Trips in the example above.
                args.putString("filename", originalFile.getParentFile().getName());
                renameDialog.setArguments(args);
                renameDialog.show(getFragmentManager(), "");


            } catch (Exception e) {
                e.printStackTrace();
            }


        } else if (action.equalsIgnoreCase("Copy")) {
            // launchCount 1 marks a pending copy, and Paste reads it later to choose what to do.
            MyApplication.launchCount = 1;

            // Appends to whatever pendingPaths already holds. The list is emptied in the tasks'
            // onPostExecute, when a Delete is cancelled and, from API 30 on, when a Delete is sent.
            // Copy gathers from both rows, whichever one is visible.
            MyApplication.pendingPaths.addAll(subAdapter.getSelectedPaths());
            MyApplication.pendingPaths.addAll(folderAdapter.getSelectedPaths());

            if (MyApplication.pendingPaths == null || MyApplication.pendingPaths.size() == 0) {
                // With nothing gathered, launchCount goes back to 0 before setSelectionMode, so
                // MainActivity receives false as the second flag.
                MyApplication.launchCount = 0;
                ((MainActivity) getActivity()).setSelectionMode(false, MyApplication.launchCount != 0, folderRecycler.getVisibility() == View.GONE);
                
                selectionMode = false;
                subAdapter.notifyDataSetChanged();
                folderAdapter.notifyDataSetChanged();
                clearSelection();

                Toast.makeText(getActivity(), "Selection Empty!", Toast.LENGTH_SHORT).show();
                return;
            }

            // The Album list is appended the same way as the paths. Paste from API 30 on hands it
            // to MediaStoreActions.
            MyApplication.listeners.addAll(subAdapter.getSelectedFiles());
            MyApplication.listeners.addAll(folderAdapter.getSelectedFiles());

            ((MainActivity) getActivity()).setSelectionMode(false, MyApplication.launchCount != 0, folderRecycler.getVisibility() == View.GONE);


            selectionMode = false;
            subAdapter.notifyDataSetChanged();
            folderAdapter.notifyDataSetChanged();
            clearSelection();


        } else if (action.equalsIgnoreCase("Move")) {
            // launchCount 2 marks a pending move for Paste.
            MyApplication.launchCount = 2;

            MyApplication.pendingPaths.addAll(subAdapter.getSelectedPaths());
            MyApplication.pendingPaths.addAll(folderAdapter.getSelectedPaths());

            if (MyApplication.pendingPaths == null || MyApplication.pendingPaths.size() == 0) {

                ((MainActivity) getActivity()).setSelectionMode(false, MyApplication.launchCount != 0, folderRecycler.getVisibility() == View.GONE);
                // In this branch launchCount is reset after the setSelectionMode call, so that
                // call still passes true as its second flag.
                MyApplication.launchCount = 0;
                selectionMode = false;
                subAdapter.notifyDataSetChanged();
                folderAdapter.notifyDataSetChanged();
                clearSelection();

                Toast.makeText(getActivity(), "Selection Empty!", Toast.LENGTH_SHORT).show();
                return;
            }

            MyApplication.listeners.addAll(subAdapter.getSelectedFiles());
            MyApplication.listeners.addAll(folderAdapter.getSelectedFiles());

            ((MainActivity) getActivity()).setSelectionMode(false, MyApplication.launchCount != 0, folderRecycler.getVisibility() == View.GONE);


            selectionMode = false;
            subAdapter.notifyDataSetChanged();
            folderAdapter.notifyDataSetChanged();
            clearSelection();


        } else if (action.equalsIgnoreCase("Paste")) {

            // From API 30 on, the stored launchCount picks the MediaStoreActions request: 1 after
            // Copy, 2 after Move. Any other value does nothing. This branch resets neither
            // launchCount, pendingPaths nor listeners.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

                if (MyApplication.launchCount == 1) {
                    MediaStoreActions mediaHelper = new MediaStoreActions(getActivity(), MyApplication.listeners);
                    mediaHelper.requestWriteAccessByPath();
                } else if (MyApplication.launchCount == 2) {
                    MediaStoreActions mediaHelper = new MediaStoreActions(getActivity(), MyApplication.listeners);
                    mediaHelper.requestMediaWriteAccess();
                }


                return;
            } else {
                // Below API 30, PasteTask copies or moves every pending path into the folder at
                // visibleFolderItems[selectedIndex].
                PasteTask pasteTask = new PasteTask();
                pasteTask.execute(new String[0]);
            }
        } else if (action.equalsIgnoreCase("Delete")) {
            // 0 means no copy or move is pending, so a later Paste does nothing from API 30 on.
            MyApplication.launchCount = 0;

            MyApplication.pendingPaths.addAll(subAdapter.getSelectedPaths());
            MyApplication.pendingPaths.addAll(folderAdapter.getSelectedPaths());

            if (MyApplication.pendingPaths != null && MyApplication.pendingPaths.size() != 0) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    // From API 30 on, the Album list comes from both rows, as pendingPaths does.
                    MyApplication.listeners = subAdapter.getSelectedFiles();
                    MyApplication.listeners.addAll(folderAdapter.getSelectedFiles());

                    MediaStoreActions mediaHelper = new MediaStoreActions(getActivity(), MyApplication.listeners);
                    // The checks are not cleared and selectionMode stays on in this branch. Only
                    // pendingPaths is reset right after the request.
                    mediaHelper.requestWriteAccessAlt();
                    MyApplication.pendingPaths = new ArrayList<>();


                } else {
                    // Below API 30 the files are only touched after the user confirms in this
                    // dialog.
                    DialogFragment deleteConfirmDialog = new DeleteDialog(new DeleteDialog.DeleteListener() {

                        @Override
                        public void onDelete(Dialog dialog) {
                            selectionMode = false;
                            subAdapter.notifyDataSetChanged();
                            folderAdapter.notifyDataSetChanged();
                            clearSelection();

                            dialog.dismiss();

                            // The checks are cleared before the task starts, which is fine because
                            // pendingPaths already holds the expanded file paths.
                            CopyToGalleryTask copyTask = new CopyToGalleryTask();
                            copyTask.execute(new String[0]);
                        }

                        @Override
                        public void onCancel(Dialog dialog) {
                            selectionMode = false;
                            subAdapter.notifyDataSetChanged();
                            folderAdapter.notifyDataSetChanged();
                            clearSelection();

                            // Cancelling clears the checks and empties pendingPaths.
                            MyApplication.pendingPaths = new ArrayList<>();
                            dialog.cancel();
                        }
                    });
                    deleteConfirmDialog.show(getFragmentManager(), "");
                }


            } else {
                // With nothing gathered, selection ends with a toast, and pendingPaths is left as
                // the appends made it.
                selectionMode = false;
                subAdapter.notifyDataSetChanged();
                folderAdapter.notifyDataSetChanged();
                clearSelection();

                Toast.makeText(getActivity(), "Selection Empty!", Toast.LENGTH_SHORT).show();
                return;
            }
        } else if (action.equalsIgnoreCase("Share")) {
            ArrayList<Album> selectedFiles = new AlbumList();
            selectedFiles.addAll(subAdapter.getSelectedFiles());
            selectedFiles.addAll(folderAdapter.getSelectedFiles());

            ArrayList<Uri> fileUris = new ArrayList<>();
            for (int i = 0; i < selectedFiles.size(); i++) {
                // Each entry's uri field is what gets shared, not its file path.
                Album album = (Album) selectedFiles.get(i);
                fileUris.add(album.uri);
            }

            ((MainActivity) getActivity()).setSelectionMode(false, MyApplication.launchCount != 0, folderRecycler.getVisibility() == View.GONE);

            Intent shareIntent = new Intent();
            shareIntent.setAction("android.intent.action.SEND_MULTIPLE");
            shareIntent.putExtra("android.intent.extra.SUBJECT", "Share Multiple files");
            shareIntent.setType("*/*");
            shareIntent.putParcelableArrayListExtra("android.intent.extra.STREAM", fileUris);

            startActivity(shareIntent);

            // The checks are cleared after the share screen is launched. The intent already holds
            // its own URI list.
            selectionMode = false;
            subAdapter.notifyDataSetChanged();
            folderAdapter.notifyDataSetChanged();
            clearSelection();
        } else if (action.equalsIgnoreCase("SelectAll")) {
            // Checks every visible bucket in both lists. Buckets hidden by filterFolders keep
            // their flags, and updateCounts then reports the new totals to MainActivity.
            ArrayList<ImageItem> folderItems = visibleFolderItems;

            for (int i = 0; i < folderItems.size(); i++) {
                try {
                    folderItems.get(i).checked = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // notifyDataSetChanged only schedules a rebind for the next layout pass, so notifying
            // before the second loop still shows its checks.
            SubItemAdapter adapter = subAdapter;
            adapter.notifyDataSetChanged();

            ArrayList<ImageItem> subItems = visibleSubItems;

            for (int i = 0; i < subItems.size(); i++) {
                try {
                    subItems.get(i).checked = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            FolderAdapter adapter2 = folderAdapter;
            adapter2.notifyDataSetChanged();

            updateCounts();

        } else if (action.equalsIgnoreCase("ClearAll")) {
            // Unchecks every visible bucket in both lists and reports the new counts. Buckets
            // hidden by a filter keep their checks.
            ArrayList<ImageItem> allitems = visibleSubItems;

            for (int i = 0; i < allitems.size(); i++) {
                try {
                    allitems.get(i).checked = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            FolderAdapter adapter2 = folderAdapter;
            adapter2.notifyDataSetChanged();

            ArrayList<ImageItem> allitems2 = visibleFolderItems;

            for (int i = 0; i < allitems2.size(); i++) {
                try {
                    allitems2.get(i).checked = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            SubItemAdapter adapter = subAdapter;
            adapter.notifyDataSetChanged();

            updateCounts();

        } else if (action.equalsIgnoreCase("SelectionVisible")) {

            // Shows the selection icons without changing any check or calling MainActivity.
            selectionMode = true;

            folderAdapter.notifyDataSetChanged();
            subAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Unchecks only the visible items, so buckets hidden by filterFolders keep their flags.
     * Callers notify the adapters just before calling this. The rebind happens on the next layout
     * pass, so it still sees the cleared flags.
     */
    public final void clearSelection() {
        for (int i = 0; i < visibleFolderItems.size(); i++) {
            visibleFolderItems.get(i).checked = false;
        }
        for (int i = 0; i < visibleSubItems.size(); i++) {
            visibleSubItems.get(i).checked = false;
        }
    }

    /**
     * Narrows both visible lists to buckets whose folder name, the last segment of folderPath,
     * contains the query ignoring case. For example, "cam" keeps R/DCIM/Camera but drops R/DCIM.
     * An empty query restores both full lists and sets both selectionChanged flags back to false.
     */
    public final void filterFolders(CharSequence query) {
        String text = query.toString();
        // subAdapter's flag goes with visibleFolderItems, the list it draws. It stays true only
        // while a non-empty query is applied.
        subAdapter.selectionChanged = true;
        if (visibleFolderItems != null) {
            String lowerText = text.toLowerCase(Locale.getDefault());
            // Cleared in place. allFolderItems is a separate list, so the full set survives.
            visibleFolderItems.clear();
            if (lowerText.length() == 0) {
                subAdapter.selectionChanged = false;
                try {
                    visibleFolderItems.addAll(allFolderItems);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // do-while calls next() before hasNext(). On an empty allFolderItems the first
                // next() throws NoSuchElementException, which the catch prints, and the loop ends
                // because hasNext() is false.
                Iterator<ImageItem> iterator = allFolderItems.iterator();
                do {
                    try {
                        ImageItem item = iterator.next();
                        if (new File(item.folderPath).getName().toLowerCase(Locale.getDefault()).contains(lowerText)) {
                            visibleFolderItems.add(item);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } while (iterator.hasNext());
            }
            // Refreshes the adapter that draws visibleFolderItems.
            subAdapter.notifyDataSetChanged();
        }

        // Same filter over the standard-directory buckets, which folderAdapter draws.
        String subText = query.toString();
        folderAdapter.selectionChanged = true;
        if (visibleSubItems != null) {
            String lowerText = subText.toLowerCase(Locale.getDefault());
            visibleSubItems.clear();
            if (lowerText.length() == 0) {
                folderAdapter.selectionChanged = false;
                try {
                    visibleSubItems.addAll(allSubItems);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Iterator<ImageItem> iterator = allSubItems.iterator();
                do {
                    try {
                        ImageItem item = iterator.next();
                        if (new File(item.folderPath).getName().toLowerCase(Locale.getDefault()).contains(lowerText)) {
                            visibleSubItems.add(item);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } while (iterator.hasNext());
            }
            folderAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns true when it handled the back press. In selection mode it leaves that mode and
     * clears the checks. When folderRecycler is hidden it only calls
     * MainActivity.setSelectionMode. Otherwise it returns false.
     */
    public final boolean handleBackPressed() {
        if (selectionMode == true) {
            selectionMode = false;
            subAdapter.notifyDataSetChanged();
            folderAdapter.notifyDataSetChanged();
            clearSelection();
            ((MainActivity) getActivity()).setSelectionMode(false, MyApplication.launchCount != 0, folderRecycler.getVisibility() == View.GONE);
            return true;
        } else if (folderRecycler.getVisibility() == View.GONE) {
            ((MainActivity) getActivity()).setSelectionMode(false, MyApplication.launchCount != 0, folderRecycler.getVisibility() == View.GONE);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Draws visibleFolderItems, the buckets outside galleryDirs, in subRecycler. Its selection
     * helpers expand the checked buckets of that same list into files.
     */
    public final class SubItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        // The fragment this adapter belongs to, read by its click listeners and ad callbacks.
        public final CollectionFragment collectionFragment = CollectionFragment.this;

        /**
         * Set by filterFolders while a non-empty query narrows visibleFolderItems, and reset for
         * an empty query.
         */
        public boolean selectionChanged = false;

        /**
         * Expands each checked bucket into all its image paths, then all its video paths, by
         * bucketId. The queries run on the calling thread. A null entry or a failing query is
         * printed and skipped, so the result may be shorter than expected but is never null.
         */
        public final ArrayList<String> getSelectedPaths() {
            ArrayList<String> selectedImages = new ArrayList<>();
            for (int i = 0; i < visibleFolderItems.size(); i++) {
                try {
                    if (visibleFolderItems.get(i).checked== true) {
                        ArrayList<String> imgPaths = ImageQuery.queryImagePaths(getActivity(), visibleFolderItems.get(i).bucketId);;
                        selectedImages.addAll(imgPaths);
                        ArrayList<String> vidPaths = VideoQueries.loadPaths(getActivity(), visibleFolderItems.get(i).bucketId);;

                        selectedImages.addAll(vidPaths);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return selectedImages;
        }

        /**
         * Same expansion as getSelectedPaths but yields Album entries, images first, for
         * MediaStoreActions and sharing.
         */
        public final ArrayList<Album> getSelectedFiles() {
            ArrayList<Album> selectedBuckets = new ArrayList<>();
            for (int i = 0; i < visibleFolderItems.size(); i++) {
                try {
                    if (visibleFolderItems.get(i).checked == true) {
                        ArrayList<Album> imageAlbums = ImageQuery.queryImageUris(getActivity(), visibleFolderItems.get(i).bucketId);
                        selectedBuckets.addAll(imageAlbums);
                        ArrayList<Album> videoAlbums = VideoQueries.loadVideoItems(getActivity(), visibleFolderItems.get(i).bucketId);
                        selectedBuckets.addAll(videoAlbums);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return selectedBuckets;
        }

        /**
         * View type 1, used for null entries, inflates the native_ad_place layout. Every other
         * position gets a folder card.
         */
        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 1) {
                View adView = LayoutInflater.from(parent.getContext()).inflate(R.layout.native_ad_place, parent, false);
                return new AdViewHolder(adView);
            }
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.items_collection_folder, parent, false);
            return new SubItemViewHolder(itemView);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // Holders of type 1 get no data bound.
            if (getItemViewType(position) == 1) {
                AdViewHolder adHolder = (AdViewHolder) holder;

                return;
            }
            SubItemViewHolder scanHolder = (SubItemViewHolder) holder;

            // Position indexes the same list that getItemCount measures, so filtering and
            // notifying must change them together.
            final ImageItem getItem = (ImageItem) visibleFolderItems.get(position);


            scanHolder.titleView.setText(getItem.bucketName);
            // Shows the merged image plus video count, for example "15 items" for 12 images and 3
            // videos.
            scanHolder.countView.setText(Integer.toString(getItem.imageCount) + " items");

            // The play icon follows the item's selected field, which is separate from the checked
            // flag that selection uses.
            if (getItem.selected == false) {
                scanHolder.playIcon.setVisibility(View.VISIBLE);
            } else {
                scanHolder.playIcon.setVisibility(View.GONE);
            }

            if (selectionMode == true) {
                if (getItem.checked == true) {
                    scanHolder.selectIcon.setImageResource(R.drawable.ic_selected);
                } else {
                    scanHolder.selectIcon.setImageResource(R.drawable.ic_unselected);
                }
                scanHolder.selectIcon.setVisibility(View.VISIBLE);
            } else {
                scanHolder.selectIcon.setVisibility(View.GONE);
            }

            // Glide loads the thumbnail from the bucket's path, which after a merge is the video
            // bucket's path.
            Glide.with(getActivity())
                    .load(getItem.path)
                    .into(scanHolder.thumbView);

            // The click listener gets the adapter, the item, the holder and the position it was
            // bound at.
            scanHolder.itemView.setOnClickListener(new ThumbnailClickListener(this, getItem, scanHolder, position));
            scanHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    // selectionMode is set first because performClick runs the click listener at
                    // once, and that listener should see selection on.
                    selectionMode = true;
                    v.performClick();

                    // Both adapters are refreshed so every card in both rows shows a selection
                    // icon.
                    folderAdapter.notifyDataSetChanged();
                    subAdapter.notifyDataSetChanged();

                    ((MainActivity) getActivity()).setSelectionMode(true, MyApplication.launchCount != 0, folderRecycler.getVisibility() == View.GONE);

                    // Returning true consumes the long press, so releasing the finger does not
                    // fire a second click.
                    return true;
                }
            });
        }


        @Override
        public final int getItemCount() {
            return visibleFolderItems.size();
        }

        @Override
        public final int getItemViewType(int position) {
            // Null entries render with the type 1 layout instead of a folder card.
            if (visibleFolderItems.get(position) == null) {
                return 1;
            }
            return 0;
        }

        /**
         * Holds one folder card and sizes it from the screen width when it is created.
         */
        public final class SubItemViewHolder extends RecyclerView.ViewHolder {
            public ImageView playIcon;
            public ImageView selectIcon;
            public TextView titleView;
            public LinearLayout rootLayout;
            public RelativeLayout cardLayout;
            public TextView countView;
            public ImageView thumbView;

            public SubItemViewHolder(View itemView) {
                super(itemView);
                cardLayout = itemView.findViewById(R.id.lv_cardview);
                titleView = itemView.findViewById(R.id.tvFolderName);
                countView = itemView.findViewById(R.id.tvcount);
                thumbView = itemView.findViewById(R.id.imgThumbnail);
                playIcon = itemView.findViewById(R.id.iv_play);
                selectIcon = itemView.findViewById(R.id.iv_selection);
                rootLayout = itemView.findViewById(R.id.lv_root);

                // The card is a square width/3.25 px on a side, and the root is as wide and
                // width/2.4 tall, leaving room under the card for the texts. On a 1080 px wide
                // screen, 1080/3.25 = 332.3 gives 332 and 1080/2.4 gives 450.
                int width = itemView.getResources().getDisplayMetrics().widthPixels;
                int height = itemView.getResources().getDisplayMetrics().heightPixels;

                int cardWidth = (int) ((width / 3.25));
                int cardHeight = (int) ((width / 3.25));

                cardLayout.getLayoutParams().width = cardWidth;
                cardLayout.getLayoutParams().height = cardHeight;

                rootLayout.getLayoutParams().width = cardWidth;
                rootLayout.getLayoutParams().height = (int) (width / (2.4));

            }
        }
        /**
         * Holder for type 1 rows. It only looks up lv_nativeads into a local variable.
         */
        public final class AdViewHolder extends RecyclerView.ViewHolder {
            public AdViewHolder(View adView) {
                super(adView);
                LinearLayout adContainer = adView.findViewById(R.id.lv_nativeads);
            }
        }
    }

    /**
     * Draws visibleSubItems, the buckets matching galleryDirs, in folderRecycler. Its structure
     * matches SubItemAdapter, with that list in place of visibleFolderItems.
     */
    public final class FolderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        // The fragment this adapter belongs to, read by its click listeners and ad callbacks.
        public final CollectionFragment collectionFragment = CollectionFragment.this;

        /**
         * Set by filterFolders while a non-empty query narrows visibleSubItems.
         */
        public boolean selectionChanged = false;


        /**
         * Expands each checked standard-directory bucket into its image paths, then its video
         * paths. Null entries and failing queries are printed and skipped.
         */
        public final ArrayList<String> getSelectedPaths() {
            ArrayList<String> selectedPaths = new ArrayList<>();
            for (int i = 0; i < visibleSubItems.size(); i++) {
                try {
                    if (visibleSubItems.get(i).checked== true) {

                        ArrayList<String> imgPaths = ImageQuery.queryImagePaths(getActivity(), visibleSubItems.get(i).bucketId);
                        selectedPaths.addAll(imgPaths);
                        ArrayList<String> vidPaths = VideoQueries.loadPaths(getActivity(), visibleSubItems.get(i).bucketId);

                        selectedPaths.addAll(vidPaths);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return selectedPaths;
        }

        /**
         * Album entries for the checked standard-directory buckets, images first and then videos.
         */
        public final ArrayList<Album> getSelectedFiles() {
            ArrayList<Album> albums = new ArrayList<>();
            for (int i = 0; i < visibleSubItems.size(); i++) {
                try {
                    if (visibleSubItems.get(i).checked== true) {

                        ArrayList<Album> tempAlbums = ImageQuery.queryImageUris(getActivity(), visibleSubItems.get(i).bucketId);;
                        albums.addAll(tempAlbums);
                        ArrayList<Album> tempII = VideoQueries.loadVideoItems(getActivity(), visibleSubItems.get(i).bucketId);;

                        albums.addAll(tempII);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return albums;
        }


        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Type 1 is used for null entries, as in SubItemAdapter.
            if (viewType == 1) {
                View adView = LayoutInflater.from(parent.getContext()).inflate(R.layout.native_ad_place, parent, false);
                return new AdViewHolder(adView);
            }
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.items_collection_folder, parent, false);
            return new FolderViewHolder(itemView);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            if (getItemViewType(position) == 1) {
                AdViewHolder adHolder = (AdViewHolder) holder;

                return;
            }
            FolderViewHolder scanHolder = (FolderViewHolder) holder;

            // Indexes visibleSubItems, the list getItemCount measures.
            final ImageItem folderItem = (ImageItem) visibleSubItems.get(position);

            scanHolder.titleView.setText(folderItem.bucketName);
            scanHolder.countView.setText(Integer.toString(folderItem.imageCount) + " items");
            // The play icon depends on selected, not on the checked flag.
            if (folderItem.selected == false) {
                scanHolder.playIcon.setVisibility(View.VISIBLE);
            } else {
                scanHolder.playIcon.setVisibility(View.GONE);
            }

            if (selectionMode == true) {
                if (folderItem.checked == true) {
                    scanHolder.selectIcon.setImageResource(R.drawable.ic_selected);
                } else {
                    scanHolder.selectIcon.setImageResource(R.drawable.ic_unselected);
                }
                scanHolder.selectIcon.setVisibility(View.VISIBLE);

            }else {
                scanHolder.selectIcon.setVisibility(View.GONE);
            }

            Glide.with(getActivity())
                    .load(folderItem.path)
                    .into(scanHolder.thumbView);

            // This adapter's click listener takes the holder last, unlike SubItemAdapter's.
            scanHolder.itemView.setOnClickListener(new ItemClickListener(this, folderItem, position, scanHolder));
            scanHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    // Set before performClick so the click listener runs with selection on, then
                    // both rows are refreshed.
                    selectionMode = true;
                    v.performClick();

                    subAdapter.notifyDataSetChanged();
                    folderAdapter.notifyDataSetChanged();
                    ((MainActivity) getActivity()).setSelectionMode(true, MyApplication.launchCount != 0, folderRecycler.getVisibility() == View.GONE);
                    return true;
                }
            });
        }


        @Override
        public final int getItemCount() {
            return visibleSubItems.size();
        }

        @Override
        public final int getItemViewType(int position) {
            // Null entries render as type 1.
            if (visibleSubItems.get(position) == null) {
                return 1;
            }
            return 0;
        }



        /**
         * Same layout and sizing as SubItemViewHolder.
         */
        public final class FolderViewHolder extends RecyclerView.ViewHolder {
            public ImageView playIcon;
            public ImageView selectIcon;
            public TextView titleView;
            public LinearLayout rootLayout;
            public RelativeLayout cardLayout;
            public TextView countView;
            public ImageView thumbView;

            public FolderViewHolder(View itemView) {
                super(itemView);
                cardLayout = itemView.findViewById(R.id.lv_cardview);
                titleView = itemView.findViewById(R.id.tvFolderName);
                countView = itemView.findViewById(R.id.tvcount);
                thumbView = itemView.findViewById(R.id.imgThumbnail);
                playIcon = itemView.findViewById(R.id.iv_play);
                selectIcon = itemView.findViewById(R.id.iv_selection);
                rootLayout = itemView.findViewById(R.id.lv_root);

                // width/3.25 for the square card and width/2.4 for the root height. On a 720 px
                // screen that gives 221 and 300.
                int width = itemView.getResources().getDisplayMetrics().widthPixels;
                int height = itemView.getResources().getDisplayMetrics().heightPixels;

                int cardWidth = (int) ((width / 3.25));
                int cardHeight = (int) ((width / 3.25));

                cardLayout.getLayoutParams().width = cardWidth;
                cardLayout.getLayoutParams().height = cardHeight;

                rootLayout.getLayoutParams().width = cardWidth;
                rootLayout.getLayoutParams().height = (int) (width / (2.4));

            }
        }
        /**
         * Type 1 holder. Nothing is bound to it.
         */
        public final class AdViewHolder extends RecyclerView.ViewHolder {
            public AdViewHolder(View adView) {
                super(adView);
                LinearLayout adContainer = adView.findViewById(R.id.lv_nativeads);
            }
        }


    }

    /**
     * Copies when launchCount is 1, or moves when it is 2, every pending path into the folder of
     * visibleFolderItems[selectedIndex], with a ProgressDialog2 of type 2. Paste starts it below
     * API 30, and onPostExecute clears the shared state.
     */
    @SuppressLint("StaticFieldLeak")
    public final class PasteTask extends AsyncTask<String, Integer, String> {
        public ProgressDialog2 progressDialog;
        public int lastIndex = 0;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The dialog is shown on the main thread before doInBackground starts.
            progressDialog = new ProgressDialog2();

            Bundle b = new Bundle();
            b.putInt("type", 2);
            progressDialog.setArguments(b);
            progressDialog.show(getFragmentManager(), "");
        }


        @Override
        public String doInBackground(String... strings) {
            // The target is read on the worker thread, so selectedIndex and the visible list must
            // not change while the task runs.
            File targetFile = new File(visibleFolderItems.get(selectedIndex).folderPath).getAbsoluteFile();
            boolean isLoopActive = false;
            ArrayList<String> updatedPaths = new ArrayList<>();

            File sourceFile, destFile;

            if (MyApplication.launchCount == 1) {
                for (int i = 0; i < MyApplication.pendingPaths.size(); i++) {

                    sourceFile = new File(MyApplication.pendingPaths.get(i));
                    destFile = new File(targetFile, sourceFile.getName());
                    // lastIndex tells onProgressUpdate which file the percentage belongs to.
                    lastIndex = i;
                    // Skips a source that is the target folder itself or already sits where it
                    // would be copied, compared ignoring case. With target /R/Pics, the source
                    // /R/Pics/a.jpg maps onto itself and is skipped.
                    if (!sourceFile.getAbsolutePath().equalsIgnoreCase(targetFile.getAbsolutePath()) && !sourceFile.getAbsolutePath().equalsIgnoreCase(destFile.getAbsolutePath())) {

                        System.out.println(" Target Location is Copy === >> " + destFile.getAbsolutePath());

                        InputStream fis = null;
                        OutputStream out = null;
                        try {

                            fis = new FileInputStream(sourceFile);
                            out = new FileOutputStream(destFile);
                            // Copies in 10240-byte chunks and reports progress after each read.
                            byte[] buffer = new byte[10240];

                            int read;

                            long original_size = sourceFile.length();
                            long total = 0;


                            while ((read = fis.read(buffer)) != -1) {
                                total += read;
                                // Percent of the current file, with the multiply done first so
                                // integer division does not round small steps to 0. For a
                                // 25600-byte file, the first chunk gives 100*10240/25600 = 40. A
                                // zero-byte source reads -1 at once, so this division is never
                                // reached.
                                long p = (100 * total / original_size);
                                publishProgress((int) p);
                                out.write(buffer, 0, read);
                            }
                            fis.close();
                            out.flush();
                            out.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                            // finally still closes both streams before the continue takes effect.
                            // A failed copy adds nothing to createdPaths and is not scanned.
                            continue;
                        } finally {
                            GalleryUtils.closeQuietly(fis);
                            GalleryUtils.closeQuietly(out);
                        }


                        // Collected for the operationRunner.scan call after the loop.
                        createdPaths.add(destFile.getAbsolutePath());

                        // Each copied file is also sent to the system scanner right away.
                        MediaScannerConnection.scanFile(getActivity(), new String[]{destFile.getAbsolutePath()}, null, new MediaScanLogger3());

                    }
                    if (i == MyApplication.pendingPaths.size() - 1) {
                        isLoopActive = false;
                    }
                }


            } else if (MyApplication.launchCount == 2) {

                for (int i = 0; i < MyApplication.pendingPaths.size(); i++) {
                    sourceFile = new File(MyApplication.pendingPaths.get(i));
                    destFile = new File(targetFile, sourceFile.getName());

                    if (!sourceFile.getAbsolutePath().equalsIgnoreCase(targetFile.getAbsolutePath()) && !sourceFile.getAbsolutePath().equalsIgnoreCase(destFile.getAbsolutePath())) {

                        try {

                            // File.renameTo can fail, for example across storage volumes. A failed
                            // rename skips to the next file and records nothing for it.
                            if (!sourceFile.renameTo(destFile)) {
                                continue;
                            }

                            System.out.println(" Target Location is Move === >> " + destFile.getAbsolutePath());

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // A move has no byte stream, so each moved file reports 100 percent in one
                        // step.
                        publishProgress(100);
                        createdPaths.add(destFile.getAbsolutePath());
                        // Old paths are kept so the scanner can be told about them after the loop.
                        updatedPaths.add(sourceFile.getAbsolutePath());

                    }
                    if (i == MyApplication.pendingPaths.size() - 1) {
                        isLoopActive = false;
                    }
                }

            }

            while (isLoopActive == true) {

            }

            // Runs on the worker thread with every destination path gathered so far, including any
            // left from earlier tasks.
            operationRunner.scan(createdPaths);


            // Each pass hands scanFile the full array of old paths.
            if (updatedPaths.size() != 0) {
                isLoopActive = true;
                for (int i = 0; i < updatedPaths.size(); i++) {
                    MediaScannerConnection.scanFile(getActivity(), (String[]) updatedPaths.toArray(new String[updatedPaths.size()]),
                            null, new MediaScanLogger32());

                    if (i == updatedPaths.size() - 1) {
                        isLoopActive = false;
                    }
                }

                while (isLoopActive == true) {
                }
            }
            return null;
        }

        @Override
        public void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            // The dialog gets the file index, its percentage, the total file count and
            // launchCount.
            progressDialog.updateProgress2(lastIndex, values[0], MyApplication.pendingPaths.size(), MyApplication.launchCount);
        }


        @Override
        public void onPostExecute(String r) {
            super.onPostExecute(r);

            // Runs on the main thread. Resetting launchCount here means the setSelectionMode call
            // below passes false as its second flag.
            MyApplication.launchCount = 0;
            MyApplication.pendingPaths.clear();
            // The old list is cleared before being replaced, so any other holder of that list also
            // sees it empty.
            MyApplication.pendingPaths = new ArrayList<>();

            try {
                // dismiss is only tried while the dialog is still attached. Any error is printed.
                if (progressDialog != null && progressDialog.isAdded()) {
                    try {
                        progressDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }

            ((MainActivity) getActivity()).setSelectionMode(false, MyApplication.launchCount != 0, folderRecycler.getVisibility() == View.GONE);
        }
    }

    /**
     * Copies every pending path into the folder at visibleFolderItems[selectedIndex] whatever
     * launchCount says. When launchCount is 2, onPostExecute then removes the media-store rows of
     * the listeners entries, which finishes a move. It ends by clearing launchCount, pendingPaths
     * and listeners.
     */
    @SuppressLint("StaticFieldLeak")
    public final class FinishPasteTask extends AsyncTask<String, Integer, String> {
        public ProgressDialog2 progressDialog;
        public int lastIndex = 0;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog2();
            Bundle b = new Bundle();
            b.putInt("type", 2);
            progressDialog.setArguments(b);
            progressDialog.show(getFragmentManager(), "");
        }

        
        @Override
        public String doInBackground(String... strings) {
            // The same target rule as PasteTask: selectedIndex must be valid for
            // visibleFolderItems.
            File targetFile = new File(visibleFolderItems.get(selectedIndex).folderPath).getAbsoluteFile();
            boolean isLoopActive = false;
            ArrayList<String> updatedPaths = new ArrayList<>();

            File sourceFile, destFile;
            for (int i = 0; i < MyApplication.pendingPaths.size(); i++) {
                sourceFile = new File(MyApplication.pendingPaths.get(i));
                destFile = new File(targetFile, sourceFile.getName());
                lastIndex = i;
                // Skips sources that are the target folder or already sit at their destination,
                // ignoring case.
                if (!sourceFile.getAbsolutePath().equalsIgnoreCase(targetFile.getAbsolutePath()) && !sourceFile.getAbsolutePath().equalsIgnoreCase(destFile.getAbsolutePath())) {

                    System.out.println(" Target Location is Copy === >> " + destFile.getAbsolutePath());

                    InputStream fis = null;
                    OutputStream out = null;
                    try {
                        fis = new FileInputStream(sourceFile);
                        out = new FileOutputStream(destFile);
                        byte[] buffer = new byte[10240];

                        int read;

                        long original_size = sourceFile.length();
                        long total = 0;


                        while ((read = fis.read(buffer)) != -1) {
                            total += read;
                            // Same percent rule as PasteTask: 100 times the bytes so far divided
                            // by the file length.
                            long p = (100 * total / original_size);
                            publishProgress((int) p);
                            out.write(buffer, 0, read);
                        }
                        fis.close();
                        out.flush();
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A failed copy keeps its original: a move then leaves its media row alone.
                        String failedPath = sourceFile.getAbsolutePath();
                        MyApplication.listeners.removeIf(album -> album.path.equals(failedPath));
                        continue;
                    } finally {
                        GalleryUtils.closeQuietly(fis);
                        GalleryUtils.closeQuietly(out);
                    }

                    createdPaths.add(destFile.getAbsolutePath());

                    MediaScannerConnection.scanFile(getActivity(), new String[]{destFile.getAbsolutePath()}, null,
                            new MediaScanLogger42());


                }
                if (i == MyApplication.pendingPaths.size() - 1) {
                    isLoopActive = false;
                }
            }

            while (isLoopActive == true) {

            }

            // Scans all destination paths gathered so far.
            operationRunner.scan(createdPaths);

            if (updatedPaths.size() != 0) {
                isLoopActive = true;
                for (int i = 0; i < updatedPaths.size(); i++) {
                    MediaScannerConnection.scanFile(getActivity(), (String[]) updatedPaths.toArray(
                            new String[updatedPaths.size()]), null, new MediaScanLogListener2());

                    if (i == updatedPaths.size() - 1) {
                        isLoopActive = false;
                    }
                }
                while (isLoopActive == true) {
                }
            }

            return null;
        }

        @Override
        public void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            progressDialog.updateProgress2(lastIndex, values[0], MyApplication.pendingPaths.size(), MyApplication.launchCount);
        }

        @Override
        public void onPostExecute(String r) {
            super.onPostExecute(r);
            // Only a move removes rows. Listeners entries dropped by the failed-copy branch keep
            // theirs.
            if (MyApplication.launchCount == 2) {
                try {
                    int loopIndex = 0;
                    while (loopIndex < MyApplication.listeners.size()) {
                        File removeFile = new File(MyApplication.listeners.get(loopIndex).path);

                        // type 0 selects the images table and any other value the video
                        // table. Rows are matched on the _data column by absolute file path.
                        if (MyApplication.listeners.get(loopIndex).type == 0) {
                            getActivity().getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                    "_data=?", new String[]{removeFile.getAbsolutePath()});
                            getActivity().sendBroadcast(
                                    new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.parse("file://" + removeFile)));
                        } else {
                            getActivity().getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                    "_data=?", new String[]{removeFile.getAbsolutePath()});
                            getActivity().sendBroadcast(
                                    new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.parse("file://" + removeFile)));
                        }
                        loopIndex++;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // All three shared fields are reset whether or not the loop threw, so a later Paste
            // starts empty.
            MyApplication.listeners = new ArrayList<>();
            MyApplication.launchCount = 0;
            MyApplication.pendingPaths.clear();
            MyApplication.pendingPaths = new ArrayList<>();

            try {
                if (progressDialog != null && progressDialog.isAdded()) {
                    try {
                        progressDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }

            ((MainActivity) getActivity()).setSelectionMode(false, MyApplication.launchCount != 0, folderRecycler.getVisibility() == View.GONE);
        }
    }

    /**
     * Runs Lock below API 30. Each pending file is copied into targetPath under the name
     * MediaStoreActions.encodeFileName gives for its full source path, and the source is deleted
     * once its copy has finished. A ProgressDialog2 of type 4 shows progress.
     */
    @SuppressLint("StaticFieldLeak")
    public final class CopyWithRenameTask extends AsyncTask<String, Integer, String> {
        public final CollectionFragment fragment = CollectionFragment.this;
        public ProgressDialog2 progressDialog;
        public String targetPath;
        public int lastIndex = 0;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog2();
            Bundle b = new Bundle();
            b.putInt("type", 4);
            progressDialog.setArguments(b);
            progressDialog.show(getFragmentManager(), "");
        }

        /**
         * targetPath is the folder chosen in the Lock dialog.
         */
        public CopyWithRenameTask(String p) {
            targetPath = p;
        }

        
        @Override
        public String doInBackground(String... strings) {
            // The target folder is created before the loop, and again inside it if still missing.
            File targetFile = new File(targetPath);
            if (!targetFile.exists()) {
                targetFile.mkdirs();
                targetFile.mkdir();
            }
            boolean isLoopActive = true;

            ArrayList<String> updatedPaths = new ArrayList<>();

            // Sets the dialog to file 0 of N before the first file is copied.
            progressDialog.updateProgress2(0, 0, MyApplication.pendingPaths.size(), 4);

            File sourceFile, destFile;
            for (int i = 0; i < MyApplication.pendingPaths.size(); i++) {
                sourceFile = new File(MyApplication.pendingPaths.get(i));
                // The new name depends on the whole source path, not only the file name.
                destFile = new File(targetFile, MediaStoreActions.encodeFileName(sourceFile.getAbsolutePath()));
                // Skips sources that are the target folder or already match their destination
                // path, ignoring case.
                if (!sourceFile.getAbsolutePath().equalsIgnoreCase(targetFile.getAbsolutePath())
                        && !sourceFile.getAbsolutePath().equalsIgnoreCase(destFile.getAbsolutePath())) {
                    lastIndex = i;

                    try {
                        File folderFinalF = new File(targetFile.getAbsolutePath());

                        if (!folderFinalF.exists()) folderFinalF.mkdirs();

                        // On a name clash, the current time in milliseconds is put in front of the
                        // source name before it is encoded. For /x/a.jpg that encodes /x/<millis>a.jpg.
                        if (destFile.exists()) {
                            destFile = new File(targetFile, MediaStoreActions.encodeFileName(new File(sourceFile.getParentFile(), (new Date()).getTime() + sourceFile.getName()).getAbsolutePath()));
                        }
                        // Opens the same file as sourceFile, rebuilt from its parent path and
                        // name.
                        InputStream fis = new FileInputStream(
                                sourceFile.getParentFile().getAbsolutePath() + "/" +
                                        sourceFile.getName());
                        OutputStream out = new FileOutputStream(destFile.getAbsolutePath());
                        byte[] buffer = new byte[10240];
                        int read;
                        long original_size = sourceFile.length();
                        long total = 0;


                        while ((read = fis.read(buffer)) != -1) {
                            total += read;
                            long p = (100 * total / original_size);
                            publishProgress((int) p);
                            out.write(buffer, 0, read);
                        }
                        fis.close();
                        out.flush();
                        out.close();
                        // The source is deleted only after every byte was written and both streams
                        // were closed. Any exception above jumps past this line and leaves the
                        // source in place.
                        if (sourceFile.delete()) {
                            sourceFile.deleteOnExit();
                        }
                    } catch (FileNotFoundException ex) {
                        // Log.e throws NullPointerException when the message is null, which an
                        // exception's getMessage can be. This inner try catches that case.
                        try {
                            Log.e("tag", ex.getMessage());
                        } catch (Exception logError) {
                            logError.printStackTrace();
                        }
                    } catch (Exception e2) {
                        try {
                            Log.e("tag", e2.getMessage());
                        } catch (Exception logError) {
                            logError.printStackTrace();
                        }
                    }
                    // The source path is recorded whether or not the copy succeeded, so the
                    // scanner is asked about every path that was not skipped.
                    updatedPaths.add(sourceFile.getAbsolutePath());

                }
                if (i == MyApplication.pendingPaths.size() - 1) {
                    isLoopActive = false;
                }
            }

            while (isLoopActive == true) {

            }

            if (updatedPaths.size() != 0) {
                isLoopActive = true;
                for (int i = 0; i < updatedPaths.size(); i++) {
                    MediaScannerConnection.scanFile(getActivity(), (String[]) updatedPaths.toArray(new String[updatedPaths.size()]), null,
                            new MediaScanLogger5());

                    if (i == updatedPaths.size() - 1) {
                        isLoopActive = false;
                    }
                }
                while (isLoopActive == true) {
                }
            }

            // This task adds nothing to createdPaths. The scan covers whatever earlier tasks left
            // there.
            operationRunner.scan(createdPaths);

            return null;
        }

        @Override
        public void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            // This task always reports type 4 to the dialog, whatever launchCount holds.
            progressDialog.updateProgress2(lastIndex, values[0],
                    MyApplication.pendingPaths.size(), 4);
        }

        @Override
        public void onPostExecute(String r) {
            super.onPostExecute(r);
            // Shared state is reset on the main thread before the completed state is shown.
            MyApplication.launchCount = 0;
            MyApplication.pendingPaths.clear();
            MyApplication.pendingPaths = new ArrayList<>();

            // The dialog switches to its completed state but is not dismissed here.
            progressDialog.showComplete();

            ((MainActivity) getActivity()).setSelectionMode(false, MyApplication.launchCount != 0, folderRecycler.getVisibility() == View.GONE);

            // The dialog shows its completed state for one second before UiRefreshTask2
            // runs.
            new Handler().postDelayed(new UiRefreshTask2(this), 1000);
        }
    }

    /**
     * Runs Rename. Each pending file is copied into targetPath, keeping its name or taking a
     * millisecond prefix when that name is taken, and the source is deleted once its copy
     * finishes. A ProgressDialog2 of type 2 shows progress.
     */
    @SuppressLint("StaticFieldLeak")
    public final class CopyToFolderTask extends AsyncTask<String, Integer, String> {
        public final CollectionFragment fragment = CollectionFragment.this;
        public ProgressDialog2 progressDialog;
        public String targetPath;
        public int lastIndex = 0;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog2();

            Bundle b = new Bundle();
            b.putInt("type", 2);
            progressDialog.setArguments(b);
            progressDialog.show(getFragmentManager(), "");
        }

        /**
         * targetPath is the renamed folder, a sibling of the original.
         */
        public CopyToFolderTask(String p) {
            targetPath = p;
        }

        
        @Override
        public String doInBackground(String... strings) {
            // Unlike CopyWithRenameTask, the folder is only created inside the loop, just before
            // the first file is copied.
            File targetFile = new File(targetPath);
            boolean isLoopActive = true;

            ArrayList<String> updatedPaths = new ArrayList<>();

            File sourceFile, destFile;


            for (int i = 0; i < MyApplication.pendingPaths.size(); i++) {
                try {
                    sourceFile = new File(MyApplication.pendingPaths.get(i));
                    destFile = new File(targetFile, sourceFile.getName());

                    // Sources that are the target folder or already sit at their destination fall
                    // into this empty branch and are left alone.
                    if (sourceFile.getAbsolutePath().equalsIgnoreCase(targetFile.getAbsolutePath()) || sourceFile.getAbsolutePath().equalsIgnoreCase(destFile.getAbsolutePath())) {

                    } else {
                        // Records the file index for onProgressUpdate.
                        lastIndex = i;

                        try {
                            File folderFinalF = new File(targetFile.getAbsolutePath());

                            if (!folderFinalF.exists()) folderFinalF.mkdirs();


                            // The bytes go to outFile, while destFile keeps the plain name for the
                            // bookkeeping below. If /R/Beach/a.jpg already exists, the copy goes
                            // to /R/Beach/<millis>a.jpg, but createdPaths still records
                            // /R/Beach/a.jpg.
                            File outFile = new File(targetFile.getAbsolutePath() + "/" + sourceFile.getName());
                            if (outFile.exists()) {
                                outFile = new File(targetFile.getAbsolutePath() + "/" + ((new Date()).getTime() + sourceFile.getName()));
                            }

                            InputStream fis = new FileInputStream(
                                    sourceFile.getParentFile().getAbsolutePath() + "/" +
                                            sourceFile.getName());
                            OutputStream out = new FileOutputStream(outFile.getAbsolutePath());
                            byte[] buffer = new byte[10240];
                            int read;

                            long original_size = sourceFile.length();
                            long total = 0;

                            while ((read = fis.read(buffer)) != -1) {
                                total += read;
                                long p = (100 * total / original_size);
                                publishProgress((int) p);
                                out.write(buffer, 0, read);
                            }
                            fis.close();
                            out.flush();
                            out.close();
                            if (sourceFile.delete()) {
                                sourceFile.deleteOnExit();
                            }
                        } catch (FileNotFoundException ex) {
                            try {
                                Log.e("tag", ex.getMessage());
                            } catch (Exception logError) {
                                logError.printStackTrace();
                            }
                        } catch (Exception e2) {
                            try {
                                Log.e("tag", e2.getMessage());
                            } catch (Exception logError) {
                                logError.printStackTrace();
                            }
                        }

                        // Both lists are filled whether or not the copy above succeeded.
                        createdPaths.add(destFile.getAbsolutePath());
                        updatedPaths.add(sourceFile.getAbsolutePath());
                    }
                    if (i == MyApplication.pendingPaths.size() - 1) {
                        isLoopActive = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            while (isLoopActive == true) {
            }
            if (updatedPaths.size() != 0) {
                isLoopActive = true;
                for (int i = 0; i < updatedPaths.size(); i++) {
                    try {
                        MediaScannerConnection.scanFile(getActivity(), (String[]) updatedPaths.toArray(new String[updatedPaths.size()]), null,
                                new MediaScanLogger23());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (i == updatedPaths.size() - 1) {
                        isLoopActive = false;
                    }
                }
                while (isLoopActive == true) {
                }
            }

            operationRunner.scan(createdPaths);
            return null;
        }

        @Override
        public void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            // Reports type 5 to the dialog, while onPreExecute created it with type 2.
            progressDialog.updateProgress2(lastIndex, values[0], MyApplication.pendingPaths.size(), 5);
        }

        @Override
        public void onPostExecute(String r) {
            super.onPostExecute(r);
            MyApplication.launchCount = 0;
            MyApplication.pendingPaths.clear();
            MyApplication.pendingPaths = new ArrayList<>();

            // The dialog shows its completed state, and DismissFragmentTask2 runs one second
            // later.
            progressDialog.showComplete();

            ((MainActivity) getActivity()).setSelectionMode(false, MyApplication.launchCount != 0, folderRecycler.getVisibility() == View.GONE);

            // Waits 1000 ms on the main thread's looper before running DismissFragmentTask2.
            new Handler().postDelayed(new DismissFragmentTask2(this), 1000);
        }
    }

    /**
     * Handles Delete below API 30. Each pending file is moved into the directory returned by
     * GalleryUtils.getDeletedDirPath rather than removed. Name clashes get the same millisecond prefix.
     */
    @SuppressLint("StaticFieldLeak")
    public final class CopyToGalleryTask extends AsyncTask<String, Integer, String> {
        /**
         * Reference to the fragment, which the delayed dismiss runnable receives through this
         * task.
         */
        public final CollectionFragment fragment = CollectionFragment.this;
        public ProgressDialog2 progressDialog;
        public int lastIndex = 0;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog2();
            Bundle b = new Bundle();
            b.putInt("type", 1);
            progressDialog.setArguments(b);
            progressDialog.show(getFragmentManager(), "");
        }

        @Override
        public String doInBackground(String... strings) {
            // Every file goes to the directory GalleryUtils.getDeletedDirPath returns for this
            // activity.
            File targetFile = new File(androidx.lifecycle.GalleryUtils.getDeletedDirPath(getActivity()));
            boolean isLoopActive = true;

            ArrayList<String> updatedPaths = new ArrayList<>();

            // Sets the dialog to file 0 of N, with type 0, before copying starts.
            progressDialog.updateProgress2(0, 0, MyApplication.pendingPaths.size(), 0);

            File sourceFile, destFile;
            for (int i = 0; i < MyApplication.pendingPaths.size(); i++) {
                sourceFile = new File(MyApplication.pendingPaths.get(i));
                // This first destFile is only used for the skip check. It is rebuilt inside the
                // try once the folder exists.
                destFile = new File(targetFile, sourceFile.getName());
                lastIndex = i;
                if (!sourceFile.getAbsolutePath().equalsIgnoreCase(targetFile.getAbsolutePath()) && !sourceFile.getAbsolutePath().equalsIgnoreCase(destFile.getAbsolutePath())) {
                    InputStream fis = null;
                    OutputStream out = null;
                    try {

                        File folderFinalF = new File(targetFile.getAbsolutePath());

                        if (!folderFinalF.exists()) folderFinalF.mkdirs();


                        // For an existing /D/a.jpg in the deleted directory, the copy goes to
                        // /D/<millis>a.jpg.
                        destFile = new File(targetFile.getAbsolutePath() + "/" + sourceFile.getName());
                        if (destFile.exists()) {
                            destFile = new File(targetFile.getAbsolutePath() + "/" + ((new Date()).getTime() + sourceFile.getName())      );
                        }


                        fis = new FileInputStream(
                                sourceFile.getParentFile().getAbsolutePath() + "/" +
                                        sourceFile.getName());
                        out = new FileOutputStream(destFile.getAbsolutePath());
                        byte[] buffer = new byte[10240];

                        int read;

                        long original_size = sourceFile.length();
                        long total = 0;


                        while ((read = fis.read(buffer)) != -1) {
                            total += read;
                            long p = (100 * total / original_size);
                            publishProgress((int) p);
                            out.write(buffer, 0, read);
                        }
                        fis.close();
                        out.flush();
                        out.close();
                        if (sourceFile.delete()) {
                            sourceFile.deleteOnExit();
                        }
                    } catch (FileNotFoundException ex) {
                        try {
                            Log.e("tag", ex.getMessage());
                        } catch (Exception logError) {
                            logError.printStackTrace();
                        }
                    } catch (Exception e2) {
                        try {
                            Log.e("tag", e2.getMessage());
                        } catch (Exception logError) {
                            logError.printStackTrace();
                        }
                    } finally {
                        // Closing again here covers the error paths, where the explicit close
                        // calls were skipped.
                        GalleryUtils.closeQuietly(fis);
                        GalleryUtils.closeQuietly(out);
                    }

                    // The old path is recorded even when the copy failed, so the scanner is asked
                    // about it either way.
                    updatedPaths.add(sourceFile.getAbsolutePath());

                }
                if (i == MyApplication.pendingPaths.size() - 1) {
                    isLoopActive = false;
                }
            }

            while (isLoopActive == true) {

            }

            if (updatedPaths.size() != 0) {
                isLoopActive = true;
                for (int i = 0; i < updatedPaths.size(); i++) {
                    MediaScannerConnection.scanFile(getActivity(), (String[]) updatedPaths.toArray(new String[updatedPaths.size()]),
                            null, new MediaScanNotifier());

                    if (i == updatedPaths.size() - 1) {
                        isLoopActive = false;
                    }
                }

                while (isLoopActive == true) {
                }
            }

            // This task adds nothing to createdPaths. It scans what earlier tasks left there and
            // then empties the list on completion.
            operationRunner.scan(createdPaths);


            return null;
        }

        @Override
        public void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            // Progress is reported with type 0, matching the initial call in doInBackground.
            progressDialog.updateProgress2(lastIndex, values[0], MyApplication.pendingPaths.size(), 0);
        }

        @Override
        public void onPostExecute(String r) {
            super.onPostExecute(r);
            // Shared state is reset before setSelectionMode, so that call passes false as its
            // second flag.
            MyApplication.launchCount = 0;
            MyApplication.pendingPaths.clear();
            MyApplication.pendingPaths = new ArrayList<>();

            ((MainActivity) getActivity()).setSelectionMode(false, MyApplication.launchCount != 0, folderRecycler.getVisibility() == View.GONE);

            progressDialog.showComplete();
            // createdPaths is emptied only here, after the scan in doInBackground has used it.
            createdPaths.clear();
            createdPaths = new ArrayList<>();

            // The completed state stays visible for 1000 ms before DismissDialogRunnable3 runs.
            new Handler().postDelayed(new DismissDialogRunnable3(this), 1000);
        }
    }
}
