/*
 * Lists every .jpg, .jpeg and .png under the Mycreation folder on external storage in a
 * three-column grid and opens the image viewer on a tap. loadImages is the one place the list is
 * built: it walks the folder tree, sorts the files, wraps each as an ItemData and installs a fresh
 * adapter, and onCreateView, the viewer's result and MoveFilesTask all end by calling it.
 * selectionMode and each item's selected flag are shared by the adapter's click handlers and the
 * host activity's controls, while MoveFilesTask works on its own copy of selectedPaths, taken when
 * the task object is constructed.
 */
package app.collage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.GalleryUtils;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.decor.SpacingItemDecoration;
import app.dialog.ProgressDialog2;

import com.allafen.gallery.Activity.ImgeViewrActivity;
import com.allafen.gallery.Activity.MyAlbumActivity;
import com.allafen.gallery.Models.ItemData;
import com.allafen.gallery.R;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * The images page of My creations: the saved collages, quotes and edited photos under the app's
 * Mycreation folder, newest first. Long-press starts multi-select; the album screen's delete moves
 * the paths in selectedPaths to the deleted folder through MoveFilesTask.
 */
@SuppressLint("ValidFragment")
public class CreationFragment extends Fragment {
    public RecyclerView recyclerView;
    public LinearLayout emptyLayout;
    public ImageAdapter adapter;
    public ArrayList<ItemData> items = new ArrayList<>();
    /**
     * Once true, a tap toggles a tile instead of opening the viewer; in this class only
     * MoveFilesTask's onPostExecute sets it back to false.
     */
    public boolean selectionMode = false;
    /**
     * Read by MoveFilesTask's field initializer when the task is created, and replaced by a new
     * empty list after the move finishes.
     */
    public ArrayList<String> selectedPaths = new ArrayList<>();

    public CreationFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_mycreation_video, container, false);
        emptyLayout = v.findViewById(R.id.llEmpty);
        recyclerView = v.findViewById(R.id.rvVideoData);
        recyclerView.addItemDecoration(new SpacingItemDecoration(4));
        ((TextView) v.findViewById(R.id.tv_novideo)).setText("No Image Created.");
        // Runs after both views are found, because loadImages sets the grid's adapter and both
        // views' visibility.
        loadImages();
        return v;
    }

    /** Rebuilds items from disk and installs a new adapter, so any earlier selection is lost. */
    public final void loadImages() {
        ArrayList<File> files = new ArrayList<>();
        File dir = new File(Environment.getExternalStorageDirectory(), "Android/Media/com.allafen.gallery/Mycreation");
        if (!dir.exists()) {
            // If the folder still does not exist after this, listFiles in findImageFiles returns
            // null and the list simply stays empty.
            dir.mkdirs();
        }
        findImageFiles(dir, files);
        Collections.sort(files, new LastModifiedComparator());
        // A new list, and a new adapter below, so no tile keeps a selected flag from before the
        // reload.
        items = new ArrayList<>();
        for (File f : files) {
            ItemData item = new ItemData();
            item.setItemname(f.getName());
            item.setItempath(f.getAbsolutePath());
            items.add(item);
        }
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        layoutManager.setSpanSizeLookup(new SingleSpanLookup());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ImageAdapter();
        recyclerView.setAdapter(adapter);
        // With no files the empty message shows and the grid hides; with any file it is the
        // reverse.
        emptyLayout.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(items.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /** Adds the .jpg, .jpeg and .png files under dir, skipping trashed ones. */
    public final void findImageFiles(File dir, ArrayList<File> out) {
        File[] files = dir.listFiles();
        // listFiles gives null when dir cannot be listed, for example when it is missing or not a
        // directory, and then nothing is added.
        if (files == null) {
            return;
        }
        for (File f : files) {
            // Lowercased so the extension and trash-prefix tests ignore case: PHOTO.JPG is kept
            // and .Trashed-1-a.png is skipped.
            String name = f.getName().toLowerCase();
            // Directories are tested before the name, so a folder whose name starts with .trashed-
            // is still searched.
            if (f.isDirectory()) {
                findImageFiles(f, out);
            } else if (!name.startsWith(".trashed-") && (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png"))) {
                out.add(f);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The viewer returns RESULT_OK after an edit, delete, move or rename.
        if (requestCode == 516 && resultCode == Activity.RESULT_OK) {
            loadImages();
        }
    }

    public final class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageViewHolder> {

        public final class ImageViewHolder extends RecyclerView.ViewHolder {
            public ImageView thumbnail;
            public ImageView selectionIcon;

            public ImageViewHolder(View v) {
                super(v);
                thumbnail = v.findViewById(R.id.imgThumbnail);
                selectionIcon = v.findViewById(R.id.iv_selection);
                v.findViewById(R.id.tvFolderName).setVisibility(View.GONE);
                v.findViewById(R.id.tvcount).setVisibility(View.GONE);
                // Just under a third of the screen width, so three cards fit beside the spacing:
                // 1080 px / 3.05 gives 354 px, and 3 × 354 = 1062.
                int side = (int) (v.getResources().getDisplayMetrics().widthPixels / 3.05);
                View card = v.findViewById(R.id.lv_cardview);
                card.getLayoutParams().width = side;
                card.getLayoutParams().height = side;
            }
        }

        @Override
        public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.items_folder_item, parent, false));
        }

        @Override
        public void onBindViewHolder(final ImageViewHolder holder, final int position) {
            // position is fixed at bind time and reused by the click handler as the viewer's start
            // index.
            final ItemData item = items.get(position);
            holder.selectionIcon.setVisibility(selectionMode ? View.VISIBLE : View.GONE);
            holder.selectionIcon.setImageResource(item.isSelected() ? R.drawable.ic_selected : R.drawable.ic_unselected);
            Glide.with(CreationFragment.this).load(item.getItempath()).into(holder.thumbnail);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (selectionMode) {
                        // Only this tile's icon is redrawn; the rest of the grid is left as it is.
                        item.setSelected(!item.isSelected());
                        holder.selectionIcon.setImageResource(item.isSelected() ? R.drawable.ic_selected : R.drawable.ic_unselected);
                    } else {
                        // The viewer gets every path in grid order plus the tapped index, so it
                        // can page through all creations from there.
                        ArrayList<String> paths = new ArrayList<>();
                        for (ItemData each : items) {
                            paths.add(each.getItempath());
                        }
                        // 516 is the request code onActivityResult checks before reloading the
                        // grid.
                        startActivityForResult(new Intent(getActivity(), ImgeViewrActivity.class).putExtra("currentImagePath", paths).putExtra("currentposition", position), 516);
                    }
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Set before performClick, so the click selects the pressed tile.
                    selectionMode = true;
                    view.performClick();
                    notifyDataSetChanged();
                    ((MyAlbumActivity) getActivity()).setControlsVisible(true);
                    return true;
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /** Clears every item's selected flag; selectionMode is left as it is. */
        public final void clearSelection() {
            for (ItemData item : items) {
                item.setSelected(false);
            }
            notifyDataSetChanged();
        }

        /** Paths of the selected items in list order. */
        public final ArrayList<String> getSelectedPaths() {
            ArrayList<String> paths = new ArrayList<>();
            for (ItemData item : items) {
                if (item.isSelected()) {
                    paths.add(item.getItempath());
                }
            }
            return paths;
        }
    }

    /**
     * Moves each path in selectedPaths into the deleted folder (a time prefix on a name clash),
     * then has the media scanner drop the old paths and reloads the page.
     */
    @SuppressLint("StaticFieldLeak")
    public final class MoveFilesTask extends AsyncTask<String, Integer, String> {
        public ProgressDialog2 progressDialog;
        public int currentIndex = 0;
        /**
         * Counts files that could be neither renamed nor copied; onPostExecute reports the total
         * in a toast.
         */
        private int failedCount = 0;
        /**
         * Field initializers run when the task is constructed on the main thread, so later changes
         * to selectedPaths do not affect a run already started.
         */
        public final ArrayList<String> paths = new ArrayList<>(selectedPaths);
        public final File deletedDir = new File(GalleryUtils.getDeletedDirPath(getActivity()));
        /**
         * Kept for the media scan at the end of doInBackground, which runs off the main thread.
         */
        public final Activity activity = getActivity();

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog2();
            Bundle bundle = new Bundle();
            bundle.putInt("type", 1);
            progressDialog.setArguments(bundle);
            progressDialog.show(getFragmentManager(), "");
        }

        @Override
        protected String doInBackground(String... params) {
            for (int i = 0; i < paths.size(); i++) {
                currentIndex = i;
                File from = new File(paths.get(i));
                File to = new File(deletedDir, from.getName());
                if (to.exists()) {
                    to = new File(deletedDir, System.currentTimeMillis() + from.getName());
                }
                // renameTo can fail, for example across file systems; then the file is copied and
                // the original deleted. If the copy throws, the source stays where it was and
                // failedCount grows, while a failed delete after a good copy is not counted.
                if (!from.renameTo(to)) {
                    try {
                        java.nio.file.Files.copy(from.toPath(), to.toPath());
                        from.delete();
                    } catch (Exception e) {
                        e.printStackTrace();
                        failedCount++;
                    }
                }
                // Overall percent after each file: with 3 paths it reports 33, 66 and 100. An
                // empty list skips the loop, so there is no division by zero.
                publishProgress((i + 1) * 100 / paths.size());
            }
            MediaScannerConnection.scanFile(activity, paths.toArray(new String[0]), null, new MediaScanLogger());
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // values[0] is the overall percent computed in doInBackground; the last argument is
            // passed as 0.
            progressDialog.updateProgress2(currentIndex, values[0], paths.size(), 0);
        }

        @Override
        protected void onPostExecute(String result) {
            // Selection mode ends and the selected list is emptied whatever the failure count.
            selectionMode = false;
            selectedPaths = new ArrayList<>();
            // getActivity is null once the fragment is detached, so the controls and toast are
            // skipped in that case.
            if (getActivity() != null) {
                ((MyAlbumActivity) getActivity()).setControlsVisible(false);
                if (failedCount > 0) {
                    Toast.makeText(getActivity(), failedCount + " file(s) could not be moved.", Toast.LENGTH_SHORT).show();
                }
            }
            // A dialog that is no longer attached is not dismissed.
            if (progressDialog.isAdded()) {
                progressDialog.dismiss();
            }
            // Rebuilds the list and installs a new adapter, which also clears every tile's
            // selected flag.
            loadImages();
        }
    }
}
