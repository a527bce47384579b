/*
 * Lets the user pick media files from a folder grid and move them into a chosen destination
 * directory. onCreate loads folders through ImageQuery when the "mediatype" extra is true, or
 * through VideoQueries otherwise, sorts them, and shows them in FolderAdapter's grid. Tapping a
 * folder loads its items into SubFolderAdapter's grid, where each tap toggles that item's path in
 * checkedPaths and selectedItems. The unhide button copies selectedItems into pendingPaths and
 * opens HideFolderDialog. On confirm, Android R and later first ask for system write consent and
 * continue in onActivityResult, while older versions start MoveFilesTask at once; that task copies
 * each file under an encoded name, deletes the source, requests media scans and finishes the
 * activity.
 */
package com.allafen.gallery.Activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.BaseActivity;
import app.decor.AdManager;
import app.decor.MediaScanner;
import app.decor.MediaStoreActions;
import app.decor.ResultCallback;
import app.dialog.HideFolderDialog;
import app.gallery.support.DateModifiedAscComparatorB;
import app.gallery.support.DateModifiedDescComparatorA;
import app.gallery.support.DateModifiedDescComparatorC;
import app.gallery.support.BucketNameAscComparatorB;
import app.gallery.support.NameComparator;
import app.gallery.support.SizeAscComparatorC;
import app.gallery.support.SizeDescComparatorC;
import app.model.ImageItem;
import app.model.ImageQuery;
import app.model.VideoQueries;
import app.util2.AppHelpers;

import com.bumptech.glide.Glide;
import com.allafen.gallery.MyApplication;
import com.allafen.gallery.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;

public class HideMediaListActivity extends BaseActivity implements View.OnClickListener {
    public ImageView unhideButton;
    public TextView selectionText;
    public ImageView backButton;
    public RecyclerView folderRecycler;
    public RecyclerView subRecycler;
    /**
     * Paths the user has selected in the item grid; this list drives the "items selected" count
     * and is copied into pendingPaths when the unhide button is tapped.
     */
    public ArrayList<String> selectedItems = new ArrayList<>();
    /**
     * Paths shown as checked in the item grid; onBindViewHolder reads it to pick the selected or
     * unselected icon, so rebinding a recycled tile keeps its mark.
     */
    public ArrayList<String> checkedPaths = new ArrayList<>();
    public FolderAdapter folderAdapter;
    public SubFolderAdapter subAdapter;
    /**
     * List handed to mediaScanner.scan at the end of MoveFilesTask; the scanner's onComplete
     * callback clears it and replaces it with a new empty list.
     */
    public ArrayList<String> scannedPaths = new ArrayList<String>();
    /**
     * Snapshot of selectedItems taken at unhide time; MoveFilesTask iterates it, and the Android R
     * path maps it to content URIs.
     */
    public ArrayList<String> pendingPaths = new ArrayList<>();
    /**
     * Position in folders of the opened folder, or -1 when none is open; onCreate loads subItems
     * only when it is not -1.
     */
    public int selectedFolderIndex = -1;
    /**
     * When false, onBindViewHolder hides the selection icons; it is set false after an unhide tap
     * with nothing selected or after confirming the dialog.
     */
    public boolean showCheckboxes = true;
    /**
     * Read from the "mediatype" extra; true selects ImageQuery for loading and hides the play
     * icon, while false selects VideoQueries and shows it.
     */
    public boolean isVideo;
    /**
     * folderPath of the last tapped folder; it is empty at creation, so onCreate's matching loop
     * is skipped on a first start.
     */
    public String selectedFolderName = "";

    /**
     * Buckets keyed by a string, as returned by the query helpers; only its values are used,
     * copied into folders.
     */
    public HashMap<String, ImageItem> folderMap = new HashMap<String, ImageItem>();
    public ArrayList<ImageItem> folders = new ArrayList<>();
    public ArrayList<ImageItem> subItems = new ArrayList<>();
    /**
     * Created in onCreate with the scan callback; MoveFilesTask calls its scan method as its last
     * background step.
     */
    public MediaScanner mediaScanner;

    public HideMediaListActivity() {
        new ArrayList<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Fullscreen is requested before super.onCreate and setContentView so the window flag is
        // in place before the layout is attached.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hide_media);

        // Defaults to false when the extra is missing, which selects the VideoQueries branch.
        isVideo = getIntent().getBooleanExtra("mediatype", false);

        unhideButton = (ImageView) findViewById(R.id.iv_unhide);
        backButton = (ImageView) findViewById(R.id.iv_back);

        TextView textCount = (TextView) findViewById(R.id.tv_counts);

        selectionText = (TextView) findViewById(R.id.tv_selection);
        folderRecycler = (RecyclerView) findViewById(R.id.recycleview_folder);
        subRecycler = (RecyclerView) findViewById(R.id.recycleview_sub);
        AdManager.loadBanner(this, (LinearLayout) this.findViewById(R.id.lv_google_banner));


        folderAdapter = new FolderAdapter();
        subAdapter = new SubFolderAdapter();


        // Both grids use three columns; the folder grid gets spacing 18 and the item grid spacing
        // 4 through AppHelpers.bindRecyclerItem.
        int spanCount = 3;
        int spacing;
        spacing = 18;
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), spanCount);
        folderRecycler.setLayoutManager(gridLayoutManager);
        AppHelpers.bindRecyclerItem(spacing, folderRecycler);
        folderRecycler.setAdapter(folderAdapter);

        GridLayoutManager subGridLayoutManager = new GridLayoutManager(getApplicationContext(), spanCount);
        subRecycler.setLayoutManager(subGridLayoutManager);
        AppHelpers.bindRecyclerItem(4, subRecycler);
        subRecycler.setAdapter(subAdapter);
        if (isVideo) {
            folderMap = ImageQuery.queryBuckets(HideMediaListActivity.this);

            // HashMap values have no defined order, so the list is sorted next; if the sort
            // throws, the trace is printed and loading continues with whatever order the list has.
            this.folders = new ArrayList(this.folderMap.values());
            try {
                Collections.sort(this.folders, new DateModifiedDescComparatorC());
            } catch (Exception e) {


                e.printStackTrace();
            }
            // Example: on a fresh start selectedFolderName is "", so the loop is skipped,
            // isEmptyList stays true, and the item grid is hidden while the folder grid is shown.
            // A match instead records its index, which the code below uses to load that folder's
            // items; folderPath is compared ignoring case.
            boolean isEmptyList = true;
            if (!this.selectedFolderName.equalsIgnoreCase("")) {
                for (int i = 0; i < this.folders.size(); i++) {
                    if (this.selectedFolderName.equalsIgnoreCase(((ImageItem) this.folders.get(i)).folderPath)) {
                        this.selectedFolderIndex = i;
                        isEmptyList = false;
                        break;
                    }
                }
            }
            if (isEmptyList) {
                subRecycler.setVisibility(View.GONE);
                folderRecycler.setVisibility(View.VISIBLE);
            }
            folderAdapter.notifyDataSetChanged();


            // Items are queried by bucketId only when a folder matched; otherwise subItems stays
            // an empty list and the item grid has nothing to show.
            if (this.selectedFolderIndex != -1) {
                subItems = ImageQuery.queryImages(HideMediaListActivity.this, folders.get(this.selectedFolderIndex).bucketId);
                subAdapter.notifyDataSetChanged();
            }
        } else {
            this.folderMap = VideoQueries.loadFolders(HideMediaListActivity.this);

            this.folders = new ArrayList(this.folderMap.values());

            // The stored sorting option picks one of six comparators, numbered 0 to 5; any other
            // value leaves the folders in map order.
            switch (MyApplication.getSortingOption(HideMediaListActivity.this)) {
                case 0:
                    try {
                        Collections.sort(this.folders, new BucketNameAscComparatorB());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 1:
                    try {
                        Collections.sort(this.folders, new NameComparator());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    try {
                        Collections.sort(this.folders, new DateModifiedDescComparatorA());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 3:
                    try {
                        Collections.sort(this.folders, new DateModifiedAscComparatorB());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 4:
                    try {
                        Collections.sort(this.folders, new SizeAscComparatorC());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 5:
                    try {
                        Collections.sort(this.folders, new SizeDescComparatorC());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
            // Same matching as in the other branch; with an empty selectedFolderName, the folder
            // grid is the one shown.
            boolean isEmptyList = true;
            if (!this.selectedFolderName.equalsIgnoreCase("")) {
                for (int i = 0; i < this.folders.size(); i++) {
                    if (this.selectedFolderName.equalsIgnoreCase(((ImageItem) this.folders.get(i)).folderPath)) {
                        this.selectedFolderIndex = i;
                        isEmptyList = false;
                        break;
                    }
                }
            }
            if (isEmptyList) {
                subRecycler.setVisibility(View.GONE);
                folderRecycler.setVisibility(View.VISIBLE);
            }
            folderAdapter.notifyDataSetChanged();
            if (this.selectedFolderIndex != -1) {
                // Items are loaded with VideoQueries here, matching the folder source used in this
                // branch.
                subItems = VideoQueries.loadVideos(HideMediaListActivity.this, this.folders.get(this.selectedFolderIndex).bucketId);
                subAdapter.notifyDataSetChanged();
            }
        }

        // The scanner reports back here; onComplete resets scannedPaths so a later scan starts
        // from an empty list, and failures are only printed.
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onComplete() {
                System.out.println("====>>>> MediaScan ===>>> All ");
                scannedPaths.clear();
                scannedPaths = new ArrayList<>();
            }

            @Override
            public void onFailure(String message) {
                System.out.println("====>>>> MediaScan ===>>> " + message);
            }
        };
        mediaScanner = new MediaScanner(this, callback);


        // The back icon finishes at once, unlike the system back key, which first returns from the
        // item grid to the folder grid.
        backButton.setOnClickListener(view -> finish());
        unhideButton.setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled; a denied or cancelled request leaves the files
        // where they are.
        if (resultCode == RESULT_OK) {
            // Request 55 only forwards RESULT_OK to the caller.
            if (requestCode == 55) {
                setResult(RESULT_OK);
            } else if (requestCode == 10111) {
                // Write access to the selected media was granted
                setResult(RESULT_OK);
                // Request 10111 is the consent request started in onClick; the move uses the
                // destinationPath field saved there, because the dialog's callback argument is no
                // longer in scope.
                subAdapter.notifyDataSetChanged();
                new MoveFilesTask(destinationPath).execute();
                Toast.makeText(HideMediaListActivity.this, "Lock Sucessfully", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // When the folder grid is showing, back leaves the activity; when the item grid is
        // showing, back swaps to the folder grid without clearing the selections.
        if (folderRecycler.getVisibility() == View.VISIBLE) {
            super.onBackPressed();
        } else {
            subRecycler.setVisibility(View.GONE);
            folderRecycler.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Adapter over folders; null entries render as ad placeholders (view type 1) and all other
     * entries as folder tiles.
     */
    public class FolderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


        @Override
        public int getItemViewType(int position) {
            if (folders.get(position) == null) {
                return 1;
            } else {
                return 0;
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == 1) {
                View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.native_ad_place, parent, false);
                return new FolderNativeAdHolder(root);
            } else {
                View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.items_folder, parent, false);
                return new FolderHolder(root);
            }

        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
            // Ad placeholder holders get no binding here.
            if (getItemViewType(position) == 1) {
                FolderNativeAdHolder folderNativeAdHolder = (FolderNativeAdHolder) holder;

            } else {
                final ImageItem folder =folders.get(position);
                FolderHolder folderHolder = (FolderHolder) holder;
                folderHolder.folderNameText.setText(folder.bucketName);
                // The count is concatenated to a string so that setText receives text rather than
                // an int, which TextView would read as a resource id.
                folderHolder.countText.setText("" + folder.imageCount);
                if (isVideo) {
                    folderHolder.playIcon.setVisibility(View.GONE);
                } else {
                    folderHolder.playIcon.setVisibility(View.VISIBLE);
                }

                Glide.with(getApplicationContext())
                        .load(folder.path)
                        .into(folderHolder.thumbnailView);

                // The listener captures this bind's position and folder. A tap loads that bucket's
                // items, installs a fresh SubFolderAdapter and swaps the folder grid for the item
                // grid.
                folderHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectedFolderIndex = position;
                        selectedFolderName = folder.folderPath;
                        // The loader follows isVideo the same way as in onCreate, so the item
                        // source matches the folder source.
                        if (isVideo)
                            subItems = ImageQuery.queryImages(HideMediaListActivity.this, folders.get(HideMediaListActivity.this.selectedFolderIndex).bucketId);
                        else
                            subItems = VideoQueries.loadVideos(HideMediaListActivity.this, folders.get(HideMediaListActivity.this.selectedFolderIndex).bucketId);
                        subAdapter = new SubFolderAdapter();
                        subRecycler.setAdapter(subAdapter);
                        subAdapter.notifyDataSetChanged();
                        folderRecycler.setVisibility(View.GONE);
                        subRecycler.setVisibility(View.VISIBLE);
                    }
                });
            }

        }

        @Override
        public int getItemCount() {
            return folders.size();
        }

        /**
         * Holder for a folder tile; the selection icon is looked up but not kept.
         */
        public class FolderHolder extends RecyclerView.ViewHolder {
            public TextView folderNameText;
            public TextView countText;
            public ImageView thumbnailView, playIcon;

            public FolderHolder(@NonNull View itemView) {
                super(itemView);
                folderNameText = itemView.findViewById(R.id.tvFolderName);
                countText = itemView.findViewById(R.id.tvcount);
                thumbnailView = itemView.findViewById(R.id.imgThumbnail);
                playIcon = (ImageView) itemView.findViewById(R.id.iv_play);
                ImageView selectionIcon = (ImageView) itemView.findViewById(R.id.iv_selection);
            }
        }

        /**
         * Placeholder holder for null folder entries; the ad container is looked up but not
         * stored.
         */
        public class FolderNativeAdHolder extends RecyclerView.ViewHolder {

            public FolderNativeAdHolder(final View itemView) {
                super(itemView);
                LinearLayout nativeAdLayout = (LinearLayout) itemView.findViewById(R.id.lv_nativeads);
            }
        }
    }

    /**
     * Adapter over subItems; null entries render as ad placeholders, and all other entries as
     * thumbnails with optional selection icons.
     */
    public class SubFolderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemViewType(int i) {
            if (subItems.get(i) == null) {
                return 1;
            }
            return 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup inflater, int viewType) {
            if (viewType == 1) {
                View root = LayoutInflater.from(inflater.getContext()).inflate(R.layout.native_ad_place, inflater, false);
                return new SubNativeAdHolder(root);
            } else {
                View root = LayoutInflater.from(inflater.getContext()).inflate(R.layout.items_folder_item, inflater, false);
                return new SubItemHolder(root);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
            if (getItemViewType(i) == 1) {
                SubNativeAdHolder viewholder = (SubNativeAdHolder) holder;
            } else {
                final ImageItem imageItem = subItems.get(i);
                final SubItemHolder se = (SubItemHolder) holder;
                if (isVideo) {
                    se.playIcon.setVisibility(View.GONE);
                } else {
                    se.playIcon.setVisibility(View.VISIBLE);
                }
                // The icon reflects checkedPaths, compared by exact path; any item not in that
                // list shows the unselected drawable.
                if (showCheckboxes) {
                    boolean isChecked = false;
                    if (checkedPaths != null && checkedPaths.size() != 0 && checkedPaths.contains(imageItem.path)) {
                        isChecked = true;
                    }
                    if (isChecked) {
                        se.selectIcon.setImageResource(R.drawable.ic_selected);
                    } else {
                        se.selectIcon.setImageResource(R.drawable.ic_unselected);
                    }
                    se.selectIcon.setVisibility(View.VISIBLE);
                } else {
                    se.selectIcon.setVisibility(View.GONE);
                }

                Glide.with(getApplicationContext())
                        .load(imageItem.path).into(se.thumbnailView);

                // A tap toggles the path in checkedPaths and updates the icon at once, then
                // toggles it in selectedItems and refreshes the count text. Example: tapping two
                // items and then the first one again leaves "1 items selected".
                se.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        boolean isSelected = false;
                        if (checkedPaths != null && checkedPaths.size() != 0 && checkedPaths.contains(imageItem.path)) {
                            isSelected = true;
                        }
                        if (isSelected) {
                            checkedPaths.remove(imageItem.path);
                            se.selectIcon.setImageResource(R.drawable.ic_unselected);
                        } else {
                            checkedPaths.add(imageItem.path);
                            se.selectIcon.setImageResource(R.drawable.ic_selected);
                        }
                        String path = imageItem.path;
                        boolean isExits = false;
                        // The presence check on selectedItems ignores case, while the add and
                        // remove below use the path exactly as given.
                        for (int i = 0; i < selectedItems.size(); i++) {
                            if (selectedItems.get(i).equalsIgnoreCase(path)) {
                                isExits = true;
                                break;
                            }
                        }
                        if (isExits) {
                            selectedItems.remove(path);
                        } else {
                            selectedItems.add(path);
                        }
                        int size = selectedItems.size();
                        selectionText.setText(size + " items selected");
                    }
                });
            }
        }

        /**
         * Returns 0 instead of throwing when subItems cannot be sized, for example when it is
         * null.
         */
        @Override
        public int getItemCount() {
            try {
                return subItems.size();
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }
        }

        public class SubItemHolder extends RecyclerView.ViewHolder {
            public RelativeLayout cardLayout;
            public TextView folderNameText;
            public TextView countText;
            public ImageView playIcon;
            public ImageView selectIcon;
            public ImageView thumbnailView;

            public SubItemHolder(@NonNull View itemView) {
                super(itemView);
                cardLayout = (RelativeLayout) itemView.findViewById(R.id.lv_cardview);
                folderNameText = (TextView) itemView.findViewById(R.id.tvFolderName);
                countText = (TextView) itemView.findViewById(R.id.tvcount);
                thumbnailView = (ImageView) itemView.findViewById(R.id.imgThumbnail);
                playIcon = (ImageView) itemView.findViewById(R.id.iv_play);
                selectIcon = (ImageView) itemView.findViewById(R.id.iv_selection);
                // Name and count views are hidden because item tiles show only the thumbnail.
                folderNameText.setVisibility(View.GONE);
                countText.setVisibility(View.GONE);
                int widthScreen = itemView.getResources().getDisplayMetrics().widthPixels;
                int heightScreen = itemView.getResources().getDisplayMetrics().heightPixels;
                // Each tile is made square at about a third of the screen width: on a
                // 1080-pixel-wide screen, 1080 / 3.05 = 354.09, which the cast turns into 354
                // pixels for both width and height.
                int width = (int) (widthScreen / 3.05);
                this.cardLayout.getLayoutParams().width = width;
                this.cardLayout.getLayoutParams().height = width;
            }
        }

        public class SubNativeAdHolder extends RecyclerView.ViewHolder {

            public SubNativeAdHolder(final View itemView) {
                super(itemView);
                LinearLayout nativeAdLayout = (LinearLayout) itemView.findViewById(R.id.lv_nativeads);
            }
        }
    }




    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_unhide:
                // This takes a copy, so later taps that change selectedItems leave pendingPaths
                // as it was. MoveFilesTask reads it later, on another thread.
                pendingPaths = new ArrayList<>(selectedItems);
                // With nothing selected, the selection icons are hidden and a toast is shown
                // instead of the dialog.
                if (pendingPaths == null || pendingPaths.size() == 0) {
                    showCheckboxes = false;
                    subAdapter.notifyDataSetChanged();
                    Toast.makeText(HideMediaListActivity.this, "Selection Empty!", Toast.LENGTH_SHORT).show();
                } else {
                    // The dialog is set not cancelable, so back presses and outside taps do not
                    // close it, and the code here dismisses it only in onConfirm or onCancel.
                    HideFolderDialog hidefolder = new HideFolderDialog(new HideFolderDialog.HideFolderListener() {
                        @Override
                        public void onConfirm(Dialog dialog, String destinationPath) {
                            // On Android R and later, changing files owned by other apps needs
                            // user consent through MediaStore.createWriteRequest; the path is
                            // saved in a field because the move resumes in onActivityResult.
                            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
                                HideMediaListActivity.this.destinationPath = destinationPath;
                                HideMediaListActivity.this.setResult(RESULT_OK);
                                ArrayList<Uri> imageUris = new ArrayList<>();
                                // Paths with no matching media URI are left out of the consent
                                // request, but they stay in pendingPaths and MoveFilesTask still
                                // tries them.
                                for (int i = 0; i < pendingPaths.size(); i++) {
                                    String imageFile = pendingPaths.get(i);
                                    Uri uri = MediaStoreActions.queryMediaUri(HideMediaListActivity.this, imageFile, isVideo);
                                    if (uri != null) {
                                        imageUris.add(uri);
                                    }
                                }
                                try {
                                    PendingIntent pi = MediaStore.createWriteRequest(getContentResolver(), imageUris);
                                    // The consent screen's result arrives in onActivityResult
                                    // under request code 10111; if sending fails, the trace is
                                    // printed and no move starts.
                                    startIntentSenderForResult(pi.getIntentSender(), 10111, null, 0, 0, 0, null);
                                } catch (IntentSender.SendIntentException ie) {
                                    ie.printStackTrace();
                                }
                                showCheckboxes = false;
                                subAdapter.notifyDataSetChanged();
                                dialog.dismiss();
                            }else {
                                // Below Android R the move starts at once, using the path handed
                                // over by the dialog.
                                setResult(RESULT_OK);
                                subAdapter.notifyDataSetChanged();
                                showCheckboxes = false;
                                new MoveFilesTask(destinationPath).execute();
                                dialog.dismiss();
                                Toast.makeText(HideMediaListActivity.this, "Lock Sucessfully", Toast.LENGTH_SHORT).show();
                            }

                        }

                        @Override
                        public void onCancel(Dialog dialog) {
                            // Cancelling leaves the files untouched but still reports RESULT_OK to
                            // the caller.
                            setResult(RESULT_OK);
                            subAdapter.notifyDataSetChanged();
                            dialog.dismiss();
                        }
                    });
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 0);
                    hidefolder.setArguments(bundle);
                    hidefolder.setCancelable(false);
                    hidefolder.show(getSupportFragmentManager(), "");
                }
                break;
        }
    }
    /**
     * Destination chosen in the dialog, kept across the consent request on Android R and later.
     */
    public String destinationPath="";
    @SuppressLint("StaticFieldLeak")
    public final class MoveFilesTask extends AsyncTask<String, Void, String> {
        public String destDir;

        public MoveFilesTask(String destDir) {
            this.destDir = destDir;
        }

        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);
            // The activity finishes once the background work returns, whether or not each file
            // moved.
            finish();
        }

        @Override
        public String doInBackground(String... strings) {
            File destDir = new File(this.destDir);
            // mkdirs creates any missing parent directories; its result is not checked, so a
            // failure shows up later as copy errors.
            if (!destDir.exists()) {
                destDir.mkdirs();
                destDir.mkdir();
            }
            boolean isCompleted = false;
            ArrayList<String> outputPaths = new ArrayList<>();

            // pendingPaths is read on this background thread, which is why onClick gives it a copy
            // of selectedItems.
            for (int i = 0; i < pendingPaths.size(); i++) {
                File sourcePath = new File(pendingPaths.get(i));
                // The target keeps the directory destDir and takes a name produced by
                // encodeFileName from the full source path.
                File destPath = new File(destDir, MediaStoreActions.encodeFileName(sourcePath.getAbsolutePath()));
                // A path is skipped, comparing without case, when it is the destination directory
                // itself or is already the destination file.
                if (!sourcePath.getAbsolutePath().equalsIgnoreCase(destDir.getAbsolutePath())
                        && !sourcePath.getAbsolutePath().equalsIgnoreCase(destPath.getAbsolutePath())) {
                    try {
                        File destinationF = new File(destDir.getAbsolutePath());
                        if (!destinationF.exists())
                            destinationF.mkdirs();
                        // On a name clash, the current time in milliseconds is prepended to the
                        // source name before it is encoded.
                        if (destPath.exists())
                            destPath = new File(destDir, MediaStoreActions.encodeFileName(new File(sourcePath.getParentFile(), new Date().getTime() + sourcePath.getName()).getAbsolutePath()));

                        // try-with-resources closes both streams whether the copy ends normally or
                        // throws.
                        try (InputStream inputStream = new FileInputStream(sourcePath.getParentFile().getAbsolutePath() + "/" + sourcePath.getName());
                             OutputStream outputStream = new FileOutputStream(destPath.getAbsolutePath())) {
                            // Data moves through a 10240-byte buffer until read returns -1.
                            // Example: a 25,000-byte file typically takes reads of 10240, 10240
                            // and 4520 bytes.
                            byte[] buffer = new byte[10240];
                            long fileSize = sourcePath.length();
                            int length;
                            while ((length = inputStream.read(buffer)) != -1) {
                                outputStream.write(buffer, 0, length);
                            }
                            outputStream.flush();
                        } catch (Exception copyError) {
                            destPath.delete();
                            throw copyError;
                        }

                        // Reached only after the copy loop finished without an exception.
                        if (sourcePath.delete()) {
                            sourcePath.deleteOnExit();
                        }
                    } catch (FileNotFoundException e) {
                        try {
                            Log.e("tag", e.getMessage());
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    } catch (Exception e) {
                        try {
                            Log.e("tag", e.getMessage());
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                    // Source paths are recorded whether or not the copy succeeded.
                    outputPaths.add(sourcePath.getAbsolutePath());
                }
                // isCompleted is set only on the last index.
                if (i == pendingPaths.size() - 1) {
                    isCompleted = true;
                }
            }
            // Busy-wait until the last file has been processed
            while (!isCompleted) {
            }
            // Each scanFile call passes the whole array of recorded source paths, with null MIME
            // types, and reports to a new ScanCompleteListener.
            if (outputPaths.size() != 0) {
                for (int i = 0; i < outputPaths.size(); i++) {
                    MediaScannerConnection.scanFile(HideMediaListActivity.this.getApplicationContext(), (String[]) outputPaths.toArray(new String[outputPaths.size()]), null, new ScanCompleteListener());
                }
            }
            // This runs on the background thread before onPostExecute finishes the activity.
            mediaScanner.scan(HideMediaListActivity.this.scannedPaths);
            return null;
        }
    }}
