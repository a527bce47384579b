/*
 * Lists the user's created videos in a three-column grid and lets them pick some and move them to
 * the deleted-items folder. loadVideos walks a fixed Movies folder under external storage, sorts
 * the files newest first, builds one ItemData per file in items, and installs a new VideoAdapter
 * that reads items and selectMode from this fragment. A long press turns on selectMode, so taps
 * toggle selection instead of opening the viewer. MoveFilesTask works through pendingFilesToMove
 * on a background thread, then leaves selection mode and calls loadVideos again.
 */
package app.collage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.decor.SpacingItemDecoration;
import app.dialog.ProgressDialog2;

import com.bumptech.glide.Glide;
import com.allafen.gallery.Activity.MyAlbumActivity;
import com.allafen.gallery.Activity.VideoViewrMyAlbumsActivity;
import com.allafen.gallery.Models.ItemData;
import com.allafen.gallery.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

@SuppressLint("ValidFragment")
public class MyCreationVideoFragment extends Fragment {
    /**
     * Video files from the latest scan, newest first. Each load replaces the list rather than
     * clearing it.
     */
    public ArrayList<File> videoFiles = new ArrayList<>();
    public RecyclerView recyclerView_fav;

    /**
     * True while the user is picking videos. A long press sets it; MoveDialogListener,
     * ResetSelectionRunnable and MoveFilesTask reset it; the adapter reads it on every bind and
     * click.
     */
    public boolean selectMode = false;

    public LinearLayout llEmpty;

    /**
     * The system recreates fragments through a public no-argument constructor, so no state is
     * passed in here.
     */
    @SuppressLint("ValidFragment")
    public MyCreationVideoFragment() {
    }

    /**
     * Absolute paths that MoveFilesTask moves, in list order. onPostExecute empties the list when
     * the task ends.
     */
    public ArrayList<String> pendingFilesToMove = new ArrayList<>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_mycreation_video, container, false);
        llEmpty = (LinearLayout) v.findViewById(R.id.llEmpty);
        recyclerView_fav = (RecyclerView) v.findViewById(R.id.rvVideoData);
        // The decoration is added here rather than in loadVideos because loadVideos runs again
        // after every move and every viewer result, and each addItemDecoration call would add
        // another gap.
        recyclerView_fav.addItemDecoration(new SpacingItemDecoration(4));
        TextView tv_error = (TextView) v.findViewById(R.id.tv_novideo);
        tv_error.setText("No Video Created.");
        // Runs after llEmpty and recyclerView_fav are looked up, because loadVideos uses both.
        loadVideos();

        return v;
    }


    /**
     * Rebuilt on every loadVideos call.
     */
    public GridLayoutManager mLayoutManager;

    /**
     * Rebuilds the list from disk and installs a new adapter. Any exception on the way is caught
     * and printed to standard output, so callers never see a failure.
     */
    public final void loadVideos() {
        try {

            // New lists rather than clear(), so results from the previous scan are never added to.
            videoFiles = new ArrayList<>();
            items = new ArrayList<>();
            // A fixed folder under the external storage root. It is created when missing so that
            // the walk below has a directory to list.
            File savePath = new File(Environment.getExternalStorageDirectory(), "Android/Media/com.allafen.gallery/Movies");
            if (!savePath.exists()) {
                savePath.mkdirs();
                savePath.mkdir();
            }

            findVideoFile(savePath, videoFiles);
            // Newest modified first. Collections.sort is stable, so files with the same time keep
            // the order that findVideoFile left.
            Collections.sort(videoFiles, new LastModifiedComparator());
            for (int i = 0; i < videoFiles.size(); i++) {
                File f = videoFiles.get(i);
                ItemData item = new ItemData();
                String aname = f.getAbsolutePath();
                // Keeps the text after the last slash: /x/Movies/clip.mp4 gives clip.mp4, and the
                // step below cuts it to clip.
                String name = aname.substring(aname.lastIndexOf("/") + 1);
                // keep the whole name when there is no extension
                int dotIndex = name.lastIndexOf(".");
                // Requiring dotIndex > 0 also keeps a name that starts with a dot, such as .clip,
                // whole.
                if (dotIndex > 0) {
                    name = name.substring(0, dotIndex);
                }
                item.setItemname(name);
                item.setItempath(f.getAbsolutePath());
                items.add(item);
            }

            // Three columns, and SingleSpanLookup gives each cell one column.
            mLayoutManager = new GridLayoutManager(getActivity(), 3);
            mLayoutManager.setSpanSizeLookup(new SingleSpanLookup());
            recyclerView_fav.setLayoutManager(mLayoutManager);
            // The adapter reads the fragment's items field directly, so it always works on the
            // list that this load just built.
            adapter = new VideoAdapter();
            recyclerView_fav.setAdapter(adapter);
            adapter.clearSelection();
            adapter.notifyDataSetChanged();
            // When no videos are found, the empty-state layout is shown and the grid is hidden.
            if (items.size() == 0) {
                llEmpty.setVisibility(View.VISIBLE);
                recyclerView_fav.setVisibility(View.GONE);
            }


        } catch (Exception e) {
            System.out.println("HHH..." + e.toString());
        }
    }

    /**
     * One ItemData per entry in videoFiles, in the same order. Adapter positions index into this
     * list, and a null entry would be drawn with the ad layout.
     */
    public ArrayList<ItemData> items = new ArrayList<>();
    public VideoAdapter adapter;

    /**
     * Depth-first walk that adds files whose absolute path contains .mp4, .mkv or .mov, skipping
     * names that begin with .trashed-. The match is case-sensitive and can hit anywhere in the
     * path. The shared list is reversed at the end of each directory level, including nested
     * calls, and loadVideos sorts it afterwards. If listFiles returns null, the loop throws and
     * the catch ends that level.
     */
    public final void findVideoFile(File file, ArrayList<File> list) {
        try {
            for (File file1 : file.listFiles()) {
                if (file1.isDirectory()) {
                    findVideoFile(file1, list);
                } else if (!file1.getName().startsWith(".trashed-")) {
                    if (file1.getAbsolutePath().contains(".mp4") || file1.getAbsolutePath().contains(".mkv") || file1.getAbsolutePath().contains(".mov")) {
                        list.add(file1);
                    }
                }
            }
            Collections.reverse(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds items to grid cells. View type 1 is used for null entries and gets the ad-place
     * layout; type 0 is a video cell. Holders reach items, selectMode and the fragment by
     * reference.
     */
    public final class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemViewType(int position) {
            if (items.get(position) == null) {
                return 1;
            } else {
                return 0;
            }
        }


        /**
         * Uses the folder cell layout for a video: the title and count are hidden, the play icon
         * is shown, and the cell is made square.
         */
        public final class VideoViewHolder extends RecyclerView.ViewHolder {
            public TextView title;
            public TextView countTv;
            public ImageView thumbnail;
            public ImageView playImg;
            public RelativeLayout RelativeLayout;
            public ImageView ivSelection;

            public VideoViewHolder(View v) {
                super(v);
                RelativeLayout =
                        (RelativeLayout) v.findViewById(R.id.lv_cardview);
                title = (TextView) v.findViewById(R.id.tvFolderName);
                countTv = (TextView) v.findViewById(R.id.tvcount);
                thumbnail = (ImageView) v.findViewById(R.id.imgThumbnail);
                playImg = (ImageView) v.findViewById(R.id.iv_play);
                ivSelection = (ImageView) v.findViewById(R.id.iv_selection);
                title.setVisibility(View.GONE);
                countTv.setVisibility(View.GONE);
                playImg.setVisibility(View.VISIBLE);
                int width = v.getResources().getDisplayMetrics().widthPixels;
                int height = v.getResources().getDisplayMetrics().heightPixels;
                // Width divided by 3.05 leaves a little room for the spacing around three columns:
                // a 1080 px screen gives 354 px, which is used for both width and height.
                int finalWidth = (int) (width / 3.05);
                RelativeLayout.getLayoutParams().width = finalWidth;
                RelativeLayout.getLayoutParams().height = finalWidth;
            }
        }

        /**
         * Holder for null entries in items, inflated from the ad-place layout.
         */
        public final class NativeAdViewHolder extends RecyclerView.ViewHolder {

            public NativeAdViewHolder(View v) {
                super(v);

                LinearLayout ll = (LinearLayout) v.findViewById(R.id.lv_nativeads);

            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder;
            if (viewType != 1) {
                View v1 = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.items_folder_item, parent, false);
                holder = new VideoViewHolder(v1);
            } else {
                View v2 = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.native_ad_place, parent, false);
                holder = new NativeAdViewHolder(v2);

            }
            return holder;
        }

        @Override
        public void onBindViewHolder(
                final RecyclerView.ViewHolder viewHolder, final int position) {
            // The type comes from getItemViewType, so a null item takes case 1 and has nothing
            // bound.
            switch (getItemViewType(position)) {

                case 1: {
                    NativeAdViewHolder nativeholder = (NativeAdViewHolder) viewHolder;

                    break;
                }

                default: {
                    final VideoViewHolder holder = (VideoViewHolder) viewHolder;

                    // The selection icon is visible only in selectMode, and its image follows the
                    // item's selected flag, so every rebind shows the current flags.
                    if (selectMode) {
                        if (items.get(position).isSelected()) {
                            holder.ivSelection.setImageResource(R.drawable.ic_selected);
                        } else {
                            holder.ivSelection.setImageResource(R.drawable.ic_unselected);
                        }
                        holder.ivSelection.setVisibility(View.VISIBLE);
                    } else {
                        holder.ivSelection.setVisibility(View.GONE);
                    }

                    // Glide loads a thumbnail from the video's file path into the cell.
                    Glide.with(MyCreationVideoFragment.this.getActivity()).load(items
                            .get(position).getItempath())
                            .into(holder.thumbnail);
                    // The listener captures the position bound at this time and looks up the item
                    // at that index in items when it is tapped.
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // In selectMode a tap flips the item's flag and updates only this
                            // row's icon, without a data-set notification.
                            if (selectMode) {
                                if (items.get(position).isSelected()) {
                                    items.get(position).setSelected(false);

                                    holder.ivSelection.setImageResource(R.drawable.ic_unselected);
                                } else {
                                    items.get(position).setSelected(true);

                                    holder.ivSelection.setImageResource(R.drawable.ic_selected);
                                }
                            } else {
                                // Otherwise the viewer receives every path in list order as a
                                // Serializable ArrayList, plus the tapped index, under request
                                // code 516.
                                ArrayList<Object> arrayList = new ArrayList<>();
                                for (int k = 0; k < items.size(); k++) {
                                    arrayList.add(items.get(k).getItempath());
                                }
                                MyCreationVideoFragment.this.startActivityForResult(new Intent(MyCreationVideoFragment.this.getActivity(), VideoViewrMyAlbumsActivity.class).putExtra("currentImagePath", arrayList).putExtra("currentposition", position), 516);
                            }
                        }
                    });
                    holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            // selectMode must be set before performClick, so that the click
                            // listener toggles this item to selected instead of opening the
                            // viewer. The notify then shows the icons on every row, and the
                            // activity's controls appear.
                            selectMode = true;
                            v.performClick();
                            notifyDataSetChanged();
                            ((MyAlbumActivity) getActivity()).setControlsVisible(true);

                            return true;
                        }
                    });
                }
            }

        }


        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Unselects every item, then refreshes. An exception on one item is printed and the loop
         * goes on to the rest.
         */
        public final void clearSelection() {
            for (int i = 0; i < items.size(); i++) {
                try {
                    items.get(i).setSelected(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            this.notifyDataSetChanged();
        }

        /**
         * Paths of the selected items in list order. The list is empty when nothing is selected.
         */
        public final ArrayList<String> getSelectedPaths() {
            ArrayList<String> selectedPaths = new ArrayList<>();
            for (int i = 0; i < items.size(); i++) {
                try {
                    if (items.get(i).isSelected()) {
                        try {
                            selectedPaths.add(items.get(i).getItempath());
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

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 516 is the request code used to open the viewer. The list is reloaded only when the
        // viewer returns RESULT_OK.
        if (requestCode == 516 && resultCode == Activity.RESULT_OK) {
            loadVideos();
        }
    }

    /**
     * Copies each pending path into the directory named by GalleryUtils.getDeletedDirPath, deletes the
     * source after the copy, and then passes the paths to the media scanner.
     */
    @SuppressLint("StaticFieldLeak")
    public final class MoveFilesTask extends AsyncTask<String, Integer, String> {

        /**
         * Created in onPreExecute and dismissed in onPostExecute if it is still attached.
         */
        public ProgressDialog2 progressDialog;
        /**
         * Index of the file being copied. It is written on the background thread and read in
         * onProgressUpdate to show which file is in progress.
         */
        public int i = 0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog2();
            Bundle bundle = new Bundle();
            bundle.putInt("type", 1);
            progressDialog.setArguments(bundle);
            progressDialog.show(getFragmentManager(), "");
        }

        @Override
        protected String doInBackground(String... params) {
            // The destination is looked up once per run. Every file is placed directly in this
            // folder under its own name.
            File directory = new File(androidx.lifecycle.GalleryUtils.getDeletedDirPath(getActivity()));
            ArrayList<String> pathList = new ArrayList<>();
            // toloop is true only when there are files. Every outcome at the last index sets it to
            // false, so the wait after the loop ends.
            boolean toloop = !pendingFilesToMove.isEmpty();
            for (int in = 0; in < pendingFilesToMove.size(); in++) {
                File f = new File(pendingFilesToMove.get(in));
                File outPutFile = new File(directory, f.getName());
                try {
                    i = in;

                    // Skips the destination folder itself and files already inside it, so they are
                    // neither copied, deleted nor scanned.
                    if (f.getAbsolutePath().equalsIgnoreCase(directory.getAbsolutePath()) || f.getAbsolutePath().equalsIgnoreCase(outPutFile.getAbsolutePath())) {
                        if (in == pendingFilesToMove.size() - 1) {
                            toloop = false;
                        }
                        continue;
                    }
                    // Creates the destination folder on first use.
                    File destinationFolder = new File(directory.getAbsolutePath() + "");
                    if (!destinationFolder.exists()) {
                        destinationFolder.mkdirs();
                    }
                    String file_name = f.getName();
                    File sdcardLocationDirectory =
                            new File(directory.getAbsolutePath() + "/" + file_name);

                    // On a name clash, the current time in milliseconds is put in front of the
                    // name, so each copy gets a new file instead of overwriting one.
                    if (sdcardLocationDirectory.exists()) {
                        sdcardLocationDirectory = new File(directory.getAbsolutePath() + "/" + new Date().getTime() + file_name);

                    }
                    // Built from the parent folder and the name, so this is the same path as f.
                    File sourceLocationDirectory =
                            new File(f.getParentFile().getAbsolutePath() + "/" + f.getName());

                    FileInputStream fis = new FileInputStream(sourceLocationDirectory.getAbsolutePath());
                    FileOutputStream fos = null;
                    try {
                    fos = new FileOutputStream(sdcardLocationDirectory.getAbsolutePath());
                    // 10 KB buffer. Progress is the share of f.length() copied so far: 20480 of
                    // 40960 bytes gives 50. An empty file returns -1 on the first read, so the
                    // division never runs with a size of zero.
                    byte[] buf = new byte[10240];
                    int len;
                    long total = 0;
                    long fileSize = f.length();

                    while ((len = fis.read(buf)) != -1) {
                        total += len;
                        int progress = (int) ((total * 100) / fileSize);

                        publishProgress(progress);

                        fos.write(buf, 0, len);
                    }

                    fos.flush();
                    } finally {
                        try {
                            fis.close();
                        } finally {
                            if (fos != null) {
                                fos.close();
                            }
                        }
                    }
                    // Reached only after the copy finished and both streams closed without an
                    // exception. A failed copy throws before this point and the source stays in
                    // place.
                    if (f.delete()) {
                        f.deleteOnExit();
                    }


                    try {
                        if (in == pendingFilesToMove.size() - 1) {
                            toloop = false;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (FileNotFoundException fnfe1) {
                    try {
                        // Log.e throws on a null message, so the inner catch still clears toloop
                        // for the last index.
                        Log.e("tag", fnfe1.getMessage());
                        if (in == pendingFilesToMove.size() - 1) {
                            toloop = false;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (in == pendingFilesToMove.size() - 1) {
                            toloop = false;
                        }
                    }
                } catch (Exception e) {
                    try {
                        Log.e("tag", e.getMessage());
                        if (in == pendingFilesToMove.size() - 1) {
                            toloop = false;
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                        if (in == pendingFilesToMove.size() - 1) {
                            toloop = false;
                        }
                    }
                }
                // Every path that was not skipped is queued for scanning, including paths whose
                // copy failed. The source path is queued, not the new location.
                pathList.add(f.getAbsolutePath());
            }
            // Ends at once, because toloop is already false at this point.
            while (toloop) {

            }
            boolean totest = true;
            if (pathList.size() != 0) {
                for (int l = 0; l < pathList.size(); l++) {
                    // Each pass sends the whole list, so 3 paths give 3 scan requests of 3 paths
                    // each, with MediaScanLogger as the completion listener.
                    MediaScannerConnection.scanFile(getActivity(), pathList.toArray(new String[pathList.size()]), null, new MediaScanLogger());
                    try {
                        if (l == pathList.size() - 1) {
                            totest = false;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                totest = false;
            }
            // totest is false after the last pass or when pathList is empty, so this wait also
            // ends at once.
            while (totest) {

            }

            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            // Passes the current file index, that file's percentage, the number of pending files,
            // and 0.
            progressDialog.updateProgress2(i, progress[0], pendingFilesToMove.size(), 0);

        }

        /**
         * Runs on the UI thread after the copies finish. It leaves selection mode, hides the
         * activity's controls, empties the queue, dismisses the dialog, and reloads the grid.
         */
        @Override
        protected void onPostExecute(String path) {
            super.onPostExecute(path);
            selectMode = false;
            ((MyAlbumActivity) getActivity()).setControlsVisible(false);
            adapter.clearSelection();
            adapter.notifyDataSetChanged();


            // Emptied and replaced so that a later run does not move the same paths again.
            pendingFilesToMove.clear();
            pendingFilesToMove = new ArrayList<>();
            try {
                if (progressDialog != null) {
                    if (progressDialog.isAdded()) {
                        try {
                            progressDialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // loadVideos resets these lists itself; the reload drops the videos that were moved.
            videoFiles = new ArrayList<>();
            items = new ArrayList<>();
            loadVideos();

        }
    }


}
