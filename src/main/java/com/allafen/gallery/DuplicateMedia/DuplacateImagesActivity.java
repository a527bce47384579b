/*
 * Loads every image row from MediaStore, newest modified first, keeps those whose file still
 * exists as ItemData in items, then shows the overlay and starts a DuplicateImageScanner thread
 * that is handed this activity. FolderAdapter draws the groups held in folders, with one row of
 * image cards per group, and taps on a card go to ImageSelectToggleListener. The delete button
 * walks folders to collect the selected paths. On Android 11 and later it hands them to the system
 * delete request and closes once the user approves. On older versions it asks for confirmation and
 * then runs DeleteTask, which removes the files, asks for a rescan and closes the screen.
 */
package com.allafen.gallery.DuplicateMedia;

import android.view.WindowManager;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.IntentSender;
import android.content.Loader;
import android.database.Cursor;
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.allafen.gallery.Models.FolderData;
import com.allafen.gallery.Models.ItemData;
import com.allafen.gallery.R;

import app.decor.AdManager;
import app.decor.MediaStoreActions;
import app.dialog.DeleteDialog;
import base.BaseActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * Uses the raw LoaderCallbacks type, so loader results arrive as Object and are cast to Cursor in
 * onLoadFinished.
 */
public class DuplacateImagesActivity extends BaseActivity implements LoaderManager.LoaderCallbacks {

    public RecyclerView recyclerView;
    /**
     * Replaced by a new list on each load, so a second load does not append to the first.
     */
    public ArrayList<ItemData> items;
    /**
     * Bound to the main looper and created just before the scanner thread starts, so it is null
     * until the first load finishes.
     */
    public Handler handler;
    /**
     * Groups shown by FolderAdapter; the delete button reads the selection state from their
     * ItemData.
     */
    public ArrayList<FolderData> folders ;
    /**
     * Rebuilt on each delete tap and read later by DeleteTask, so the task works on the paths
     * gathered at the last tap.
     */
    public ArrayList<String> selectedPaths ;
    /**
     * Reset at the start of each DeleteTask run and filled with one absolute path per selected
     * file.
     */
    public ArrayList<String> deletedPaths ;
    public TextView title,title2,delete,nomedia,progressTv;
    public ImageView back ;
    public LinearLayout deleteLayout,dialogLayout;

    /**
     * The lists start empty rather than null, so a delete tap before loading finishes walks zero
     * groups and shows the empty-selection toast.
     */
    public DuplacateImagesActivity() {
        this.items = new ArrayList<>();
        this.deletedPaths = new ArrayList<>();
        this.selectedPaths = new ArrayList<>();
        this.folders = new ArrayList<>();

    }




    /**
     * Image views are not recycled per image: each bind throws away the row's cards and inflates
     * new ones for the group.
     */
    public final class FolderAdapter extends RecyclerView.Adapter {
        // Owning activity, used by the helper classes of this package.
        public final DuplacateImagesActivity activity = DuplacateImagesActivity.this;

        public LayoutInflater inflater ;
        public ArrayList<FolderData> folders;

        public FolderAdapter(ArrayList<FolderData> folders) {
            this.folders = folders;
            // The inflater uses the application context, not the activity.
            this.inflater = LayoutInflater.from(getApplicationContext());
        }

        public final class FolderViewHolder extends RecyclerView.ViewHolder {
            public LinearLayout imagesLayout;

            public FolderViewHolder(View view) {
                super(view);
                this.imagesLayout = (LinearLayout) view.findViewById(R.id.images);
                // The row starts empty; cards are added only in onBindViewHolder.
                imagesLayout.removeAllViews();
            }
        }

        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            ArrayList<ItemData> imageData = ((FolderData) this.folders.get(i)).getImageData();
            FolderViewHolder folderViewHolder = (FolderViewHolder) viewHolder;
            // A reused holder still has the previous group's cards, so without this step the new
            // cards would be appended after the old ones.
            folderViewHolder.imagesLayout.removeAllViews();
            for (int i2 = 0; i2 < imageData.size(); i2++) {
                ItemData obj = imageData.get(i2);
                // With a null parent no parent layout params are applied, so the card's size is
                // set by hand below.
                View inflate = inflater.inflate(R.layout.grid_item_image, null);
                ImageView selectImage = (ImageView) inflate.findViewById(R.id.image_view);
                ImageView selectImage2 = (ImageView) inflate.findViewById(R.id.iv_selection);
                ImageView imageView = (ImageView) inflate.findViewById(R.id.iv_preview);
                TextView textView = (TextView) inflate.findViewById(R.id.txt_path);
                LinearLayout linearLayout = (LinearLayout) inflate.findViewById(R.id.card_view);
                // Card size comes from the screen width: for widthPixels 1080 the width is
                // (int)(1080 / 2.2) = 490 and the height is (int)(1080 / 1.8) = 600.
                double d2 = (double) ((View) inflate).getResources().getDisplayMetrics().widthPixels;
                linearLayout.getLayoutParams().width = (int) (d2 / 2.2d);
                linearLayout.getLayoutParams().height = (int) ((d2 / 1.8d));
                File file = new File(obj.getItempath());
                String name = file.getName();
                textView.setText(name);
                selectImage2.setImageResource(obj.isSelected() ? R.drawable.ic_selected : R.drawable.ic_unselected);
                Glide.with(getApplicationContext()).load(obj.getItempath()).into(selectImage);
                // The listener gets the group position i, the image position i2 and the selection
                // icon it will update.
                selectImage.setOnClickListener(new ImageSelectToggleListener(this, i, i2, selectImage2));
                // The preview icon's listener gets this image's ItemData.
                imageView.setOnClickListener(new ShareImageListener(this, obj));
                // The inner card's resized params are passed as the params for the whole inflated
                // card.
                folderViewHolder.imagesLayout.addView(inflate, linearLayout.getLayoutParams());
            }
        }

        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new FolderViewHolder(this.inflater.inflate(R.layout.item_list_group, null));
        }

        public int getItemCount() {
            return this.folders.size();
        }
    }


    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_duplacate_images);
        title = findViewById(R.id.tv_title);
        title2 = findViewById(R.id.tv_title1);
        delete = findViewById(R.id.tv_delete);
        deleteLayout = findViewById(R.id.lv_delete);
        nomedia = findViewById(R.id.tv_no_media);
        back = findViewById(R.id.iv_back);
        dialogLayout = findViewById(R.id.lv_dialog);
        progressTv = findViewById(R.id.tv_progress);
        this.recyclerView = (RecyclerView) findViewById(R.id.grid_view);
        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(),
                LinearLayoutManager.VERTICAL, false));

        title.setText("Duplicate Images");
        delete.setText("Selected Image Delete");
        title2.setText("Find Duplicate Images...");

        AdManager.loadNativeAd(this, (LinearLayout) findViewById(R.id.lv_nativeads), false);
        // Loader id 18 is the one onLoadFinished accepts; onCreateLoader ignores the id.
        getLoaderManager().initLoader(18, null, this);

        // The empty listener makes the overlay clickable, so taps on it do not reach the list
        // beneath.
        dialogLayout.setOnClickListener(new ClickNoOpListener());
        deleteLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // A new list on every tap keeps repeated taps from adding the same path twice.
                DuplacateImagesActivity.this.selectedPaths = new ArrayList<>();
                for (int i = 0; i < DuplacateImagesActivity.this.folders.size(); i++) {
                    ArrayList<ItemData> imageData = ((FolderData) DuplacateImagesActivity.this.folders.get(i)).getImageData();
                    for (int i2 = 0; i2 < imageData.size(); i2++) {
                        ItemData obj = imageData.get(i2);
                        if (obj.isSelected()) {
                            DuplacateImagesActivity.this.selectedPaths.add(obj.getItempath());
                        }
                    }
                }
                ArrayList<String> arrayList = DuplacateImagesActivity.this.selectedPaths;
                if (arrayList != null && arrayList.size() != 0) {
                    // On Android 11 and later the deletion goes through
                    // MediaStore.createDeleteRequest, which shows the system's own consent screen
                    // instead of deleting the files directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        ArrayList<Uri> arrayList2 = new ArrayList<>();
                        for (int i = 0; i < DuplacateImagesActivity.this.selectedPaths.size(); i++) {
                            // Paths with no matching MediaStore Uri are dropped; if none match,
                            // the user sees the same empty-selection toast.
                            Uri uri = MediaStoreActions.queryMediaUri(DuplacateImagesActivity.this, DuplacateImagesActivity.this.selectedPaths.get(i), true);
                            if (uri != null) {
                                arrayList2.add(uri);
                            }
                        }
                        if (arrayList2.isEmpty()) {
                            Toast.makeText(DuplacateImagesActivity.this.getApplicationContext(), "Selection Empty!", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        try {
                            // Request code 20100 is the one onActivityResult checks before closing
                            // the screen.
                            DuplacateImagesActivity.this.startIntentSenderForResult(MediaStore.createDeleteRequest(DuplacateImagesActivity.this.getContentResolver(), arrayList2).getIntentSender(), 20100, null, 0, 0, 0, null);
                            return;
                        } catch (IntentSender.SendIntentException e2) {
                            e2.printStackTrace();
                            return;
                        }
                    }
                    // Below Android 11 the app shows its own confirmation and DeleteTask then
                    // deletes the files through File.
                    new DeleteDialog(new DeleteDialog.DeleteListener() {
                        public void onDelete(Dialog dialog) {
                            new DeleteTask().execute(new Void[0]);
                            dialog.dismiss();
                        }

                        public void onCancel(Dialog dialog) {
                            dialog.dismiss();
                        }
                    }).show(getSupportFragmentManager(), "");
                } else {
                    Toast.makeText(DuplacateImagesActivity.this.getApplicationContext(), "Selection Empty!", Toast.LENGTH_SHORT).show();
                }
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }



    @Override
    public void onActivityResult(int i, int iArr,Intent intent) {
        super.onActivityResult(i, iArr, intent);
        // The screen closes only after the user approves the system delete
        // request.
        if (i == 20100 && iArr == RESULT_OK) {
            finish();
        }
    }

    public void onLoaderReset(Loader loader) {
    }

    /**
     * Runs only from the confirmation dialog, which is reached only when selectedPaths has at
     * least one entry.
     */
    @SuppressLint("StaticFieldLeak")
    public final class DeleteTask extends AsyncTask<Void, Void, Void> {

        public Void doInBackground(Void... voids) {
            deletedPaths = new ArrayList<>();
            boolean equals = true;
            for (int i = 0; i < selectedPaths.size(); i++) {
                File file = new File((String) selectedPaths.get(i));
                // The path is recorded in deletedPaths and rescanned whether or not delete
                // returned true.
                file.delete();
                file.deleteOnExit();
                deletedPaths.add(file.getAbsolutePath());
                // Asks the media scanner to re-read the path so MediaStore can update its record
                // for the file.
                MediaScannerConnection.scanFile(getApplicationContext(), new String[]{file.getAbsolutePath()}, new String[]{"image/*"}, new ScanCompleteLogger());
                // The flag turns false on the last pass: with 3 paths it stays true at i = 0 and 1
                // and becomes false at i = 2, so the wait below ends at once.
                equals = i == selectedPaths.size() - 1 ? false : equals;
            }
            // spins until the last selected file has been handled
            while (equals) {
            }
            return null;
        }

        public void onPostExecute(Void voids) {
            super.onPostExecute(voids);
            // Runs on the main thread after doInBackground returns and closes the screen.
            finish();
        }
    }

    /**
     * Queries all columns with no filter, newest date_modified first.
     */
    public Loader onCreateLoader(int i, Bundle bundle) {
        // On Android 10 and later the query uses the "external" volume Uri.
        Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? MediaStore.Images.Media.getContentUri("external")
                : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        return new CursorLoader(this, uri, null, null, null,
                "date_modified DESC");
    }

    public void onLoadFinished(Loader loader, Object obj) {
        Cursor cursor = (Cursor) obj;
        // Only loader 18 is handled; results from any other loader id are ignored.
        if (loader.getId() == 18) {
            dialogLayout.setVisibility(View.VISIBLE);
            items = new ArrayList<>();
            // The same base Uri as the query, used to build a per-row content Uri from _id.
            Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ?
                    MediaStore.Images.Media.getContentUri("external")
                    : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            try {
                // The result of moveToFirst is not checked: on an empty cursor getString throws,
                // the inner catch logs it, moveToNext returns false and items stays empty; a null
                // cursor goes to the outer catch instead.
                cursor.moveToFirst();
                do {
                    try {
                        String string = cursor.getString(cursor.getColumnIndex("_data"));
                        // Rows whose file no longer exists on disk are skipped.
                        if (new File(string).exists()) {
                            try {
                                String string2 = cursor.getString(cursor.getColumnIndex("_display_name"));
                                long j = cursor.getLong(cursor.getColumnIndex("date_modified"));
                                long j2 = cursor.getLong(cursor.getColumnIndex("_id"));
                                // For example, _id 42 gives the base Uri followed by "/42".
                                Uri parse = Uri.parse(uri + "/" + j2);
                                // Each image starts unselected and keeps its date_modified and
                                // _size values from the row.
                                ItemData imageData = new ItemData(string2, string, false, parse, j, cursor.getLong(cursor.getColumnIndex("_size")));
                                imageData.setId(j2);
                                this.items.add(imageData);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e2) {
                        e2.printStackTrace();

                    }
                } while (cursor.moveToNext());
            } catch (Exception e3) {
                e3.printStackTrace();

            }
            // The handler is created before the thread starts, so it is already set when the
            // scanner runs.
            handler = new Handler(getMainLooper());
            // The scanner runs on a plain background thread and is given this activity.
            Thread thread = new Thread(new DuplicateImageScanner(this));
            thread.start();
        }
    }


}
