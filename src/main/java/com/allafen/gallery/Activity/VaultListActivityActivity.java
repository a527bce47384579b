/*
 * Shows the files of one vault folder in a three-column grid and lets the user open, select,
 * share, delete or restore them. The isPhotos extra decides whether the grid holds image files or
 * everything else. loadFiles rebuilds the shared items list from disk, and every action that
 * changes files ends by calling it again. The nested ItemAdapter reads that same list and the
 * selectionMode flag, which setSelectionMode mirrors in the header and bottom menu. Restoring runs
 * UnhideTask off the UI thread: it copies each file back to a path decoded from its name, deletes
 * the vault copy, scans the new paths, then reloads the grid.
 */
package com.allafen.gallery.Activity;

import android.view.WindowManager;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.allafen.gallery.Models.ItemData;
import com.allafen.gallery.R;

import base.BaseActivity;
import app.decor.MediaScanner;
import app.decor.MediaStoreActions;
import app.dialog.DeleteConfirmDialog;
import app.dialog.DeleteDialog;
import app.util2.AppHelpers;
import util.FileTypeUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Date;

public class VaultListActivityActivity extends BaseActivity implements View.OnClickListener {


    public RecyclerView recyclerView;

    /**
     * Destination paths written by UnhideTask, handed as a whole to mediaScanner.scan after its
     * loop.
     */
    public ArrayList<String> unhiddenPaths;
    public TextView selectionText;
    /**
     * Grid source, replaced by a new list on each loadFiles call; the adapter reads it by position
     * and keeps selection flags on its ItemData entries.
     */
    public ArrayList<ItemData> items = new ArrayList<>();
    /**
     * Directory being shown, taken from the "folderpath" extra; onCreate and loadFiles both build
     * File objects from it, so it must be set.
     */
    public String folderPath;
    public TextView titleText;
    public ImageView backButton;
    public TextView emptyText;
    public ItemAdapter adapter;
    /**
     * When true, taps toggle selection instead of opening the viewer; setSelectionMode only
     * updates the views, so this flag is always set separately.
     */
    public boolean selectionMode = false;
    /**
     * Selection captured when unlock is pressed; UnhideTask reads this field when it is
     * constructed.
     */
    public ArrayList<String> selectedPaths;
    public LinearLayout selectionMenu, bottomUnlockLayout, bottomDeleteLayout, bottomShareLayout;

    /**
     * Scans restored files; its callback is UnhideListenerImpl, which ignores the outcome.
     */
    public MediaScanner mediaScanner;
    /**
     * From the "isPhotos" extra, false when absent: true lists only image files, false lists every
     * other file, and the same flag picks the share MIME type.
     */
    public boolean isPhotos;



    public VaultListActivityActivity() {
        this.selectedPaths = new ArrayList<>();
        this.unhiddenPaths = new ArrayList<>();
    }

    @Override
    public final void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        // Hides the status bar for this screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView((int) R.layout.activity_vault_list_activity);

        recyclerView = (RecyclerView) findViewById(R.id.rv_recycle);
        selectionText = (TextView) findViewById(R.id.tv_selection);
        titleText = (TextView) findViewById(R.id.tv_title);
        backButton = (ImageView) findViewById(R.id.iv_back);
        emptyText = (TextView) findViewById(R.id.tv_empty);
        selectionMenu = (LinearLayout) findViewById(R.id.lv_selection_menu);
        bottomUnlockLayout = (LinearLayout) findViewById(R.id.lv_bottom_unlock);
        bottomDeleteLayout = (LinearLayout) findViewById(R.id.lv_bottom_delete);
        bottomShareLayout = (LinearLayout) findViewById(R.id.lv_bottom_share);

        // Both extras come from the launching screen; a missing "folderpath" makes new File(null)
        // below throw.
        this.folderPath = getIntent().getStringExtra("folderpath");
        isPhotos = getIntent().getBooleanExtra("isPhotos", false);

        this.titleText.setText(new File(this.folderPath).getName());
        // Three columns; ItemHolder sizes each cell to just under a third of the screen width to
        // match.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 3);
        AppHelpers.bindRecyclerItem(4, this.recyclerView);
        this.recyclerView.setLayoutManager(layoutManager);
        this.adapter = new ItemAdapter();
        this.recyclerView.setAdapter(this.adapter);

        UnhideListenerImpl unhideListenerImpl = new UnhideListenerImpl();
        mediaScanner = new MediaScanner(VaultListActivityActivity.this, unhideListenerImpl);


        // Runs only after the adapter is attached, because loadFiles ends by notifying it.
        loadFiles();
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                onBackPressed();
            }
        });

        // All three bottom actions go through the onClick switch below.
        bottomUnlockLayout.setOnClickListener(this);
        bottomDeleteLayout.setOnClickListener(this);
        bottomShareLayout.setOnClickListener(this);
    }

    /**
     * Rebuilds items from a fresh listing of folderPath, keeping existing entries of the current
     * kind: with isPhotos, files for which FileTypeUtils.hasExtension matches .png, .jpeg, .jpg or
     * .gif; otherwise files matching none of the four. Order is whatever listFiles returns;
     * nothing is sorted.
     */
    public final void loadFiles() {
        this.items = new ArrayList<>();
        File file = new File(this.folderPath);
        File[] fileList = file.listFiles();
        for (int i = 0; i < fileList.length; i++) {
            if (fileList[i].exists()) {
                if (isPhotos) {
                    if (FileTypeUtils.hasExtension(fileList[i], ".png") || FileTypeUtils.hasExtension(fileList[i], ".jpeg") || FileTypeUtils.hasExtension(fileList[i], ".jpg") || FileTypeUtils.hasExtension(fileList[i], ".gif")) {
                        // Image entries pass false as the third argument, while the non-image
                        // entries below pass true.
                        this.items.add(new ItemData(fileList[i].getName(), fileList[i].getAbsolutePath(), false, null, fileList[i].lastModified(), fileList[i].length()));
                    }
                } else if (!FileTypeUtils.hasExtension(fileList[i], ".png") && !FileTypeUtils.hasExtension(fileList[i], ".jpeg") && !FileTypeUtils.hasExtension(fileList[i], ".jpg") && !FileTypeUtils.hasExtension(fileList[i], ".gif")) {
                    this.items.add(new ItemData(fileList[i].getName(), fileList[i].getAbsolutePath(), true, null, fileList[i].lastModified(), fileList[i].length()));
                }
            }
        }

        // Only shows the empty label; the grid is still notified so it drops any earlier items.
        if (this.items.size() == 0) {
            this.emptyText.setVisibility(View.VISIBLE);
        }

        this.adapter.notifyDataSetChanged();
    }

    /**
     * Switches the header between the title and the selection counter and shows or hides the
     * bottom action menu; leaving selection resets the counter text to "0". It touches neither the
     * selectionMode field nor item flags, so callers update those alongside.
     */
    public final void setSelectionMode(boolean selectionMode) {
        if (selectionMode) {
            this.titleText.setVisibility(View.GONE);
            this.selectionText.setVisibility(View.VISIBLE);
            this.selectionMenu.setVisibility(View.VISIBLE);
        } else {
            this.selectionText.setText("0");
            this.selectionText.setVisibility(View.GONE);
            this.selectionMenu.setVisibility(View.GONE);
            this.titleText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 519 is the request code used when opening VaultViewrActivity from
        // the grid. Relist the folder and pass RESULT_OK on to this screen's caller.
        if (resultCode == RESULT_OK && requestCode == 519) {
            loadFiles();
            setResult(RESULT_OK);
        }
    }




    /**
     * In selection mode Back only leaves it, clearing every item's flag and restoring the header;
     * otherwise the activity closes as usual.
     */
    @Override
    public final void onBackPressed() {
        if (this.selectionMode) {
            this.selectionMode = false;
            this.adapter.notifyDataSetChanged();
            this.adapter.clearSelection();
            setSelectionMode(false);
            return;
        }
        super.onBackPressed();
    }

    /**
     * Handles the three bottom actions, each acting on getSelectedPaths as it stands at the moment
     * of the tap.
     */
    @Override
    public void onClick(View view) {
        ArrayList<String> arrayList;

        switch (view.getId()) {
            case R.id.lv_bottom_delete:
                arrayList = this.adapter.getSelectedPaths();
                // Empty selection: no dialog, just leave selection mode and show a toast.
                if (arrayList.size() != 0) {
                    new DeleteDialog(new DeleteDialog.DeleteListener() {
                        @Override
                        public final void onCancel(Dialog dialog) {
                            dialog.dismiss();
                        }

                        @Override
                        public final void onDelete(Dialog dialog) {
                            // Deletes each selected file; a failed delete is not reported, and the
                            // reload below shows whatever remains.
                            for (int i = 0; i < arrayList.size(); i++) {
                                File file = new File(arrayList.get(i));
                                if (file.delete()) {
                                    file.deleteOnExit();
                                }
                            }
                            dialog.dismiss();
                            VaultListActivityActivity.this.selectionMode = false;
                            VaultListActivityActivity.this.setSelectionMode(false);
                            // Reloading rebuilds items so the grid reflects the deletions.
                            VaultListActivityActivity.this.loadFiles();
                        }
                    }).show(getSupportFragmentManager(), "");
                } else {
                    this.selectionMode = false;
                    this.adapter.notifyDataSetChanged();
                    this.setSelectionMode(false);
                    Toast.makeText(getApplicationContext(), "Selection Empty!", Toast.LENGTH_SHORT).show();

                }
                return;

            case R.id.lv_bottom_share:
                ArrayList<String> arrayList2 = new ArrayList<>();
                ArrayList pathArray = new ArrayList<>();
                 arrayList2 = this.adapter.getSelectedPaths();
                for (int i = 0; i < arrayList2.size(); i++) {
                    File file = new File(arrayList2.get(i));
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        pathArray.add(Uri.fromFile(file));
                    } else {
                        Uri uri = FileProvider.getUriForFile(getApplicationContext(), "com.allafen.gallery.provider", file);
                        pathArray.add(uri);
                    }
                }
                Intent intentShareFile = new Intent();
                intentShareFile.setAction(Intent.ACTION_SEND_MULTIPLE);
                intentShareFile.putExtra(Intent.EXTRA_SUBJECT, "Share Multiple files");
                // The MIME type follows the folder mode, not each individual file.
                if (isPhotos) {
                    intentShareFile.setType("image/*");
                } else {
                    intentShareFile.setType("video/*");
                }
                // Lets the receiving app read the content URIs placed in EXTRA_STREAM.
                intentShareFile.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intentShareFile.putParcelableArrayListExtra(Intent.EXTRA_STREAM, pathArray);
                startActivity(intentShareFile);
                // Selection mode ends as soon as the share intent is started, whether or not the
                // user completes the share.
                this.selectionMode = false;
                this.adapter.clearSelection();
                this.setSelectionMode(false);
                return;

            case R.id.lv_bottom_unlock:
                // Kept in the field rather than a local because UnhideTask takes its path list
                // from this field when constructed.
                this.selectedPaths = this.adapter.getSelectedPaths();
                if (this.selectedPaths.size() != 0) {
                    new DeleteConfirmDialog(new DeleteConfirmDialog.DeleteListener() {
                        @Override
                        public final void onCancel(Dialog dialog) {
                            dialog.dismiss();
                            // While selectionMode is set, onBackPressed only leaves selection mode
                            // instead of closing the screen.
                            VaultListActivityActivity.this.onBackPressed();
                        }

                        @Override
                        public final void onDelete(Dialog dialog) {
                            // The result is set before the task runs, so the caller sees RESULT_OK
                            // even if some copies fail.
                            setResult(RESULT_OK);
                            // The argument array is empty; doInBackground never reads its params.
                            new UnhideTask().execute(new String[0]);
                            dialog.dismiss();
                        }
                    }).show(getSupportFragmentManager(), "");
                } else {
                    // Same empty-selection handling as the delete action.
                    this.selectionMode = false;
                    this.adapter.notifyDataSetChanged();
                    this.setSelectionMode(false);
                    Toast.makeText(this, "Selection Empty!", Toast.LENGTH_SHORT).show();
                }
                return;
        }
    }




    /**
     * Restores the selected vault files off the UI thread: doInBackground copies each to the path
     * decoded from its file name, deletes the vault copy and scans the results, then onPostExecute
     * updates the screen on the UI thread.
     */
    @SuppressLint("StaticFieldLeak")
    public final class UnhideTask extends AsyncTask<String, String, String> {
        // Taken when the task is created, so a later unlock press cannot swap the list mid-run.
        private final ArrayList<String> paths = VaultListActivityActivity.this.selectedPaths;

        @Override
        public final String doInBackground(String[] params) {
            ArrayList arrayList = new ArrayList();
            // Each branch clears inProgress when it handles the last index, so the wait after the
            // loop ends once the final path is processed; this relies on paths being non-empty,
            // which the unlock handler checks before starting the task.
            boolean inProgress = true;
            // Set when any copy throws, which turns the return value into "failed".
            boolean failed = false;
            for (int i = 0; i < paths.size(); i++) {
                File file = new File(paths.get(i));
                // The destination is derived only from the vault file's name, through
                // MediaStoreActions.decodePath.
                File file2 = new File(MediaStoreActions.decodePath(file.getName()));
                PrintStream printStream = System.out;
                StringBuilder sb = new StringBuilder();
                sb.append("UnHide Path  =====>>>>> ");
                sb.append(file2.getAbsolutePath());
                printStream.println(sb.toString());
                // A destination equal to the source, ignoring case, needs no copy, so that file is
                // left where it is.
                if (file.getAbsolutePath().equalsIgnoreCase(file2.getAbsolutePath()) || file.getAbsolutePath().equalsIgnoreCase(file2.getAbsolutePath())) {
                    if (i == paths.size() - 1) {
                        inProgress = false;
                    }
                } else {
                    try {
                        // Creates the destination folder when it does not exist.
                        File dir = new File(file2.getParentFile().getAbsolutePath());
                        if (!dir.exists()) {
                            dir.mkdirs();
                        }
                        // Never overwrites: an existing destination is replaced by a name in the
                        // same folder made of the current epoch milliseconds followed by the vault
                        // file's name, e.g. folder /sdcard/DCIM, millis 123 and vault name V give
                        // /sdcard/DCIM/123V.
                        if (file2.exists()) {
                            File file3 = new File(file2.getParentFile().getAbsolutePath() + "/" + new Date().getTime() + file.getName());
                            file2 = file3;
                        }
                        // Recorded before copying; a copy that fails is dropped again below.
                        VaultListActivityActivity.this.unhiddenPaths.add(file2.getAbsolutePath());
                        // Reopens the source from its parent and name and streams it in 10240-byte
                        // chunks; try-with-resources closes both streams even when a read or write
                        // throws.
                        try (FileInputStream fi = new FileInputStream(file.getParentFile().getAbsolutePath() + "/" + file.getName());
                             FileOutputStream fo = new FileOutputStream(file2.getAbsolutePath())) {
                        byte[] buffer = new byte[10240];
                        while (true) {
                            int length = fi.read(buffer);
                            if (length == -1) {
                                break;
                            }
                            fo.write(buffer, 0, length);
                        }
                        fi.close();
                        fo.flush();
                        fo.close();
                        }
                        // The vault copy is removed only after the copy finished without an
                        // exception.
                        if (file.delete()) {
                            file.deleteOnExit();
                        }
                        if (i == paths.size() - 1) {
                            inProgress = false;
                        }
                    } catch (FileNotFoundException e) {
                        // A missing source or a destination that cannot be opened lands here;
                        // logging is wrapped so an exception from Log.e cannot escape the handler.
                        try {
                            Log.e("tag", e.getMessage());
                        } catch (Exception e3) {
                            e3.printStackTrace();
                        }
                        // Here the destination is only dropped from the scan list; the general
                        // handler below also deletes the partial file.
                        VaultListActivityActivity.this.unhiddenPaths.remove(file2.getAbsolutePath());
                        failed = true;
                        if (i == paths.size() - 1) {
                            inProgress = false;
                        }
                    } catch (Exception e2) {
                        try {
                            Log.e("tag", e2.getMessage());
                        } catch (Exception e3) {
                            e3.printStackTrace();
                        }
                        // A failed copy is not scanned, and its partial output is removed.
                        if (VaultListActivityActivity.this.unhiddenPaths.remove(file2.getAbsolutePath())) {
                            file2.delete();
                        }
                        failed = true;
                        if (i == paths.size() - 1) {
                            inProgress = false;
                        }
                    }
                    arrayList.add(file.getAbsolutePath());
                }
            }


            // Spins until the last selected file has been handled
            while(inProgress)
            {

            }

            // Runs once, after every path is handled, with the whole unhiddenPaths list.
            mediaScanner.scan(unhiddenPaths);

            // null means no copy threw; onPostExecute shows its toast only for a non-null result.
            return failed ? "failed" : null;
        }

        /**
         * Runs on the UI thread, so the toast and view changes happen here rather than in
         * doInBackground; reloading makes the restored files leave the grid.
         */
        @Override
        public final void onPostExecute(String resultString) {
            super.onPostExecute(resultString);
            if (resultString != null) {
                Toast.makeText(getApplicationContext(), "Some files could not be restored!", Toast.LENGTH_SHORT).show();
            }
            VaultListActivityActivity.this.selectionMode = false;
            VaultListActivityActivity.this.setSelectionMode(false);
            VaultListActivityActivity.this.loadFiles();
        }
    }


    /**
     * Binds items to grid cells and reads and writes the selection flag kept on each ItemData; a
     * null entry renders as an ad placeholder with nothing bound.
     */
    public final class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {



        public ItemAdapter() {
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // View type 1 inflates the ad placeholder layout; any other type gets a thumbnail
            // cell.
            if (i != 1) {
                return new ItemAdapter.ItemHolder(LayoutInflater.from(viewGroup.getContext()).inflate((int) R.layout.items_folder_item, viewGroup, false));
            }
            View adView = LayoutInflater.from(viewGroup.getContext()).inflate((int) R.layout.native_ad_place, viewGroup, false);
            return new ItemAdapter.NativeAdHolder(adView);
        }

        @Override
        public final void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int i) {
            // Ad cells need no binding.
            if (getItemViewType(i) == 1) {
                ItemAdapter.NativeAdHolder nativeAdHolder = (ItemAdapter.NativeAdHolder) holder;
            } else {
                final ItemAdapter.ItemHolder itemHolder = (ItemAdapter.ItemHolder) holder;
                // Items flagged isItemtype show the play icon and later open the viewer with
                // isPhotos false; the rest open with isPhotos true.
                if (items.get(i).isItemtype()) {
                    itemHolder.playIcon.setVisibility(View.VISIBLE);
                } else {
                    itemHolder.playIcon.setVisibility(View.GONE);
                }
                // The tick icon appears only in selection mode and reflects the item's current
                // flag, so a rebind after leaving selection hides every tick.
                if (selectionMode) {
                    if (items.get(i).isSelected()) {
                        itemHolder.selectionIcon.setImageResource(R.drawable.ic_selected);
                    } else {
                        itemHolder.selectionIcon.setImageResource(R.drawable.ic_unselected);
                    }
                    itemHolder.selectionIcon.setVisibility(View.VISIBLE);
                } else {
                    itemHolder.selectionIcon.setVisibility(View.GONE);
                }
                // Glide loads the thumbnail straight from the file path.
                Glide.with(getApplicationContext()).load(items.get(i).getItempath()).into(itemHolder.thumbnail);

                // The listener captures this bind's position i, so a click acts on items.get(i) at
                // that index.
                itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        if (VaultListActivityActivity.this.selectionMode) {
                            if (items.get(i).isSelected()) {
                                items.get(i).setSelected(false);
                                itemHolder.selectionIcon.setImageResource(R.drawable.ic_unselected);
                            } else {
                                items.get(i).setSelected(true);
                                itemHolder.selectionIcon.setImageResource(R.drawable.ic_selected);
                            }
                            // Recounts over the whole list after each toggle; with two items
                            // flagged the header reads "2 items selected".
                            int selected = 0;
                            for (int i = 0; i < getActivity().items.size(); i++) {
                                try {
                                    if (getActivity().items.get(i).isSelected()) {
                                        selected++;
                                    }
                                } catch (Exception e2) {
                                    e2.printStackTrace();
                                }
                            }

                            getActivity().selectionText.setText("" + selected + " items selected");
                        } else if (items.get(i).isItemtype()) {
                            // Passes the item's path and its grid index; the viewer's result comes
                            // back through onActivityResult.
                            VaultListActivityActivity.this.startActivityForResult(new Intent(getApplicationContext(), VaultViewrActivity.class).putExtra("currentImagePath", items.get(i).getItempath()).putExtra("isPhotos", false).putExtra("currentposition", i), 519);
                        } else {
                            VaultListActivityActivity.this.startActivityForResult(new Intent(getApplicationContext(), VaultViewrActivity.class).putExtra("currentImagePath", items.get(i).getItempath()).putExtra("isPhotos", true).putExtra("currentposition", i), 519);
                        }
                    }
                });
                // Long-press turns selection mode on, then performClick runs the click listener
                // above in that mode, so long-pressing an unselected cell selects it and, with
                // nothing else selected, the header reads "1 items selected".
                itemHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public final boolean onLongClick(View view) {
                        selectionMode = true;
                        setSelectionMode(true);
                        view.performClick();
                        // Rebinds every cell so the selection icons appear.
                        ItemAdapter.this.notifyDataSetChanged();
                        return true;
                    }
                });
            }
        }

        @Override
        public final int getItemCount() {
            return VaultListActivityActivity.this.items.size();
        }

        // A null entry marks a native ad slot
        @Override
        public final int getItemViewType(int i) {
            return VaultListActivityActivity.this.items.get(i) == null ? 1 : 0;
        }

        /**
         * Unsets every flag and rebinds; the header is left to setSelectionMode.
         */
        public final void clearSelection() {
            for (int i = 0; i < VaultListActivityActivity.this.items.size(); i++) {
                VaultListActivityActivity.this.items.get(i).setSelected(false);
            }
            this.notifyDataSetChanged();
        }

        /**
         * Returns a new list of the selected items' paths in grid order, empty when none; an error
         * on a single item is printed and that item skipped.
         */
        public final ArrayList<String> getSelectedPaths() {
            ArrayList<String> arrayList = new ArrayList<>();
            for (int i = 0; i < VaultListActivityActivity.this.items.size(); i++) {
                try {
                    if (VaultListActivityActivity.this.items.get(i).isSelected()) {
                        try {
                            arrayList.add(VaultListActivityActivity.this.items.get(i).getItempath());
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                } catch (Exception e22) {
                    e22.printStackTrace();
                }
            }
            return arrayList;
        }

        /**
         * Gives the click listener access to the activity's items and header text.
         */
        final VaultListActivityActivity getActivity() {
            return VaultListActivityActivity.this;
        }

        /**
         * Reuses the folder cell layout: the name and count views are hidden and the card is
         * forced square.
         */
        public final class ItemHolder extends RecyclerView.ViewHolder {
            public RelativeLayout cardView;
            public TextView folderNameText;
            public TextView countText;
            public ImageView thumbnail;
            public ImageView playIcon;
            public ImageView selectionIcon;

            public ItemHolder(View view) {
                super(view);
                this.cardView = (RelativeLayout) view.findViewById(R.id.lv_cardview);
                this.folderNameText = (TextView) view.findViewById(R.id.tvFolderName);
                this.countText = (TextView) view.findViewById(R.id.tvcount);
                this.thumbnail = (ImageView) view.findViewById(R.id.imgThumbnail);
                this.playIcon = (ImageView) view.findViewById(R.id.iv_play);
                this.selectionIcon = (ImageView) view.findViewById(R.id.iv_selection);

                this.folderNameText.setVisibility(View.GONE);
                this.countText.setVisibility(View.GONE);
                int width = view.getResources().getDisplayMetrics().widthPixels;
                int height = view.getResources().getDisplayMetrics().heightPixels;
                // Just under a third of the screen width per cell: a 1080-pixel-wide screen gives
                // 1080 / 3.05 = 354.09, truncated to 354.
                int size = (int) ((((double) width) / 3.05d));
                this.cardView.getLayoutParams().width = size;
                this.cardView.getLayoutParams().height = size;
            }
        }

        public final class NativeAdHolder extends RecyclerView.ViewHolder {


            public NativeAdHolder(View view) {
                super(view);
                LinearLayout container = (LinearLayout) view.findViewById(R.id.lv_nativeads);
            }
        }
    }
}
