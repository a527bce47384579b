/*
 * Lists every MP3 file found under a "Music" folder in MyApplication.mp3CutterDir, newest first,
 * in a vertical RecyclerView. A tap plays a file, and a long press starts a multi-select mode.
 * loadAudios rebuilds audioFiles and the index-aligned items list, then installs a fresh
 * AudioAdapter that reads items and selectionMode straight from the fragment. MoveFilesTask copies
 * each path in selectedPaths into the directory from GalleryUtils.getDeletedDirPath, deletes the
 * source and asks the media scanner to rescan those paths. It then resets all selection state and
 * calls loadAudios again. selectedPaths must be filled before the task runs, and the host activity
 * must be a MyAlbumActivity because it is cast to one to show or hide its controls.
 */
package app.collage;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.GalleryUtils;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.ProgressDialog2;
import app.util2.AppHelpers;

import com.allafen.gallery.Activity.AudioPlayScreenActivity;
import com.allafen.gallery.Activity.MyAlbumActivity;
import com.allafen.gallery.Models.ItemData;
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

/**
 * Holds the view references and the list state that the inner adapter and move task read and
 * replace directly.
 */
@SuppressLint("ValidFragment")
public class AudioListFragment extends Fragment {

    public RecyclerView recyclerView;

    /**
     * Replaced with a new instance on each loadAudios call.
     */
    public AudioAdapter adapter;

    /**
     * Sorted newest first, with the same order and length as items.
     */
    public ArrayList<File> audioFiles = new ArrayList<File>();

    /**
     * One ItemData per file in audioFiles, and adapter positions index this list directly; a null
     * entry would be drawn as an ad placeholder row.
     */
    public ArrayList<ItemData> items = new ArrayList<>();

    /**
     * Turned on by a long press and turned off only when MoveFilesTask finishes.
     */
    public boolean selectionMode = false;

    /**
     * Input to MoveFilesTask; its size is the total file count shown in the progress dialog.
     */
    public ArrayList<String> selectedPaths = new ArrayList<>();

    public LinearLayout emptyLayout;


    /**
     * Fragments are recreated by the framework through a public no-argument constructor, so this
     * must stay.
     */
    public AudioListFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater
                .inflate(R.layout.fragment_mycreation_video, container, false);
        emptyLayout = rootView.findViewById(R.id.llEmpty);
        recyclerView = rootView
                .findViewById(R.id.rvVideoData);
        AppHelpers.bindRecyclerItem(10, recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        TextView tvTitle = rootView
                .findViewById(R.id.tv_novideo);
        // The layout is shared with a video list, so its empty message is replaced with an audio
        // one.
        tvTitle.setText("No Audio Created.");

        // Runs synchronously, after recyclerView and emptyLayout are bound, because loadAudios
        // uses both.
        loadAudios();
        return rootView;
    }

    /**
     * Both lists are recreated before scanning so that a reload after a move starts empty instead
     * of appending duplicates. Any exception is only printed, which can leave the list partly
     * built.
     */
    public void loadAudios() {
        try {
            audioFiles = new ArrayList<File>();
            items = new ArrayList<ItemData>();
            // The folder is created when missing so the scan has a directory to list.
            File musicdir = new File(MyApplication.mp3CutterDir, "Music");
            if (!musicdir.exists()) {
                musicdir.mkdirs();
                musicdir.mkdir();
            }
            collectMp3Files(musicdir, audioFiles);
            // This sort decides the final order, whatever order collectMp3Files produced.
            Collections.sort(audioFiles, new NewestFirstComparator());

            for (int i = 0; i < audioFiles.size(); i++) {
                File file = audioFiles.get(i);
                ItemData item = new ItemData();
                item.setItemname(file.getName());
                item.setItempath(file.getAbsolutePath());
                items.add(item);
            }
            // A new adapter is bound each time, so any stale positions held by old listeners go
            // away with the old adapter.
            adapter = new AudioAdapter();
            recyclerView.setAdapter(adapter);
            adapter.clearSelection();
            adapter.notifyDataSetChanged();
            // With no items, the empty message replaces the list.
            if (items.size() == 0) {
                emptyLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            System.out.println("HHH..." + e.toString());
        }
    }

    /**
     * Recurses depth-first into subfolders and adds any file whose absolute path contains ".mp3"
     * anywhere, so "a.mp3.bak" matches too. Each recursion level catches its own exceptions, so a
     * failure stops only that folder's listing.
     */
    public void collectMp3Files(File dir, ArrayList<File> out) {

        try {
            File[] listFiles = dir.listFiles();
            for (File file : listFiles) {
                if (file.isDirectory()) {
                    collectMp3Files(file, out);
                } else if (file.getAbsolutePath().contains(".mp3")) {
                    out.add(file);

                }
            }
            Collections.reverse(out);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the fragment's items and selectionMode fields on every bind, so changes to them show
     * only after a notify call.
     */
    public final class AudioAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // View type 1 inflates an ad placeholder; any other type inflates an audio row.
            if (viewType != 1) {
                return new AudioViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_audio_list, parent, false));
            } else
                return new NativeAdViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.native_ad_place, parent, false));

        }

        @Override
        public int getItemViewType(int position) {
            // A null entry in items marks an ad slot.
            if (items.get(position) == null)
                return 1;
            return 0;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
            // Ad rows get no binding.
            if (getItemViewType(position) == 1) {
                return;
            }
            final AudioViewHolder viewHolder1 = (AudioViewHolder) viewHolder;

            // The selection icon is visible only in selection mode, and it shows that item's
            // selected flag.
            if (selectionMode) {
                if (items.get(position).isSelected()) {
                    ((AudioViewHolder) viewHolder1).selectionIcon.setImageResource(R.drawable.ic_selected);
                } else
                    ((AudioViewHolder) viewHolder1).selectionIcon.setImageResource(R.drawable.ic_unselected);
                ((AudioViewHolder) viewHolder1).selectionIcon.setVisibility(View.VISIBLE);
            } else
                ((AudioViewHolder) viewHolder1).selectionIcon.setVisibility(View.GONE);
            ((AudioViewHolder) viewHolder1).titleView.setText(items.get(position).getItemname());
            // formatDuration throws when the file can't be read or has no duration metadata;
            // catching it here lets the row still bind its name and listeners.
            try {
                ((AudioViewHolder) viewHolder1).durationView.setText(formatDuration(new File(items.get(position).getItempath())));
            } catch (Exception e) {
                e.printStackTrace();
            }
            ((AudioViewHolder) viewHolder1).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // In selection mode a tap toggles the item's flag and updates the icon in
                    // place without rebinding. Otherwise it opens the player, passing the path
                    // under "inputfile".
                    if (selectionMode) {
                        if (items.get(position).isSelected()) {
                            items.get(position).setSelected(false);
                            viewHolder1.selectionIcon.setImageResource(R.drawable.ic_unselected);
                        } else {
                            items.get(position).setSelected(true);
                            viewHolder1.selectionIcon.setImageResource(R.drawable.ic_selected);
                        }
                    } else {

                        Intent pop = new Intent(getActivity(), AudioPlayScreenActivity.class);
                        pop.putExtra("inputfile", items.get(position).getItempath());
                        startActivity(pop);
                    }
                }
            });
            ((AudioViewHolder) viewHolder1).itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // selectionMode is set before performClick, so the click listener takes its
                    // selection branch and toggles the long-pressed item to selected.
                    // notifyDataSetChanged then rebinds every row to show its icon.
                    selectionMode = true;
                    view.performClick();
                    notifyDataSetChanged();
                    ((MyAlbumActivity) getActivity()).setControlsVisible(true);
                    return true;
                }
            });
        }

        /**
         * Returns the paths of items whose flag is set, in list order; it reads only item flags,
         * not selectionMode.
         */
        public ArrayList<String> getSelectedPaths() {
            ArrayList<String> out = new ArrayList<>();
            for (int i = 0; i < items.size(); i++) {
                try {
                    if (items.get(i).isSelected()) {
                        try {
                            out.add(items.get(i).getItempath());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return out;
        }

        @Override
        public int getItemCount() {
            try {
                return items.size();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return 0;
        }

        /**
         * Clears every item's flag and rebinds all rows; selectionMode is left unchanged.
         */
        public void clearSelection() {
            for (int i = 0; i < items.size(); i++) {
                try {
                    items.get(i).setSelected(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            notifyDataSetChanged();
        }

        /**
         * durationView is bound to tv_artistname, but it shows the formatted duration.
         */
        public final class AudioViewHolder extends RecyclerView.ViewHolder {
            public TextView titleView, durationView;
            public ImageView selectionIcon;

            public AudioViewHolder(View v) {
                super(v);

                titleView = v.findViewById(R.id.tv_songname);
                durationView = v.findViewById(R.id.tv_artistname);
                selectionIcon = v.findViewById(R.id.iv_selection);
            }
        }

        public final class NativeAdViewHolder extends RecyclerView.ViewHolder {
            LinearLayout lvnativeads;

            public NativeAdViewHolder(View v) {
                super(v);

                lvnativeads = v.findViewById(R.id.lv_nativeads);
            }
        }

    }


    /**
     * Reads METADATA_KEY_DURATION in milliseconds and releases the retriever in finally, even when
     * setDataSource throws. Hours appear only when nonzero, minutes are not padded and seconds
     * always have two digits. For example, 3,725,000 ms gives 1 h, 2 min, 5 s and "1:2:05", and
     * 65,000 ms gives "1:05".
     */
    public static String formatDuration(File audiofile) {
        String out = "";
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        String durationStr;
        try {
            mmr.setDataSource(audiofile.getAbsolutePath());
            durationStr = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        } finally {
            try {
                mmr.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // With no duration metadata durationStr is null, and parseLong throws
        // NumberFormatException to the caller.
        long millseconds = Long.parseLong(durationStr);
        int hours = (int) (millseconds / (1000 * 60 * 60));
        int mins = (int) (millseconds % (1000 * 60 * 60) / (1000 * 60));
        int secs = (int) ((millseconds % (1000 * 60 * 60)) % (1000 * 60) / 1000);
        if (hours > 0)
            out += hours + ":";
        out += mins;
        out += ":" + (secs < 10 ? "0" : "") + secs;
        return out;
    }

    /**
     * The background work reads selectedPaths and writes files; the pre, post and progress
     * callbacks run on the UI thread.
     */
    @SuppressLint("StaticFieldLeak")
    public final class MoveFilesTask extends AsyncTask<String, Integer, String> {
        public ProgressDialog2 progressDialog;
        public int currentIndex = 0;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog2();
            Bundle bundle = new Bundle();
            bundle.putInt("type", 1);
            progressDialog.setArguments(bundle);

            progressDialog.show(getFragmentManager(), "");
        }

        @Override
        protected String doInBackground(String[] objects) {
            boolean loading = true;
            File insdir = new File(GalleryUtils.getDeletedDirPath(getActivity()));
            ArrayList<String> inArr = new ArrayList<>();
            for (int i = 0; i < selectedPaths.size(); i++) {
                File from_file = new File(selectedPaths.get(i));
                File target_file = new File(insdir, from_file.getName());
                // Read by onProgressUpdate on the UI thread to show which file is being copied.
                currentIndex = i;

                // Skips a path that is the destination directory itself or already sits at its
                // target path. If that skipped path is the last one, the loop ends with loading
                // cleared.
                if ((from_file.getAbsolutePath().equalsIgnoreCase(insdir.getAbsolutePath())) || (from_file.getAbsolutePath().equalsIgnoreCase(target_file.getAbsolutePath()))) {
                    if (i == selectedPaths.size() - 1) {
                        loading = false;
                        break;
                    }
                    continue;
                }
                try {
                    // make sure the target directory exists
                    File ndir = new File(insdir.getAbsolutePath());
                    if (!ndir.exists()) {
                        ndir.mkdirs();
                    }
                    // When the name is taken, the current epoch milliseconds are prefixed, turning
                    // "song.mp3" into "<millis>song.mp3".
                    File nfile = new File(insdir.getAbsolutePath() + "/" + from_file.getName());
                    if (nfile.exists()) {
                        nfile = new File(insdir.getAbsolutePath() + "/" + new Date().getTime() + from_file.getName());
                    }
                    InputStream in = new FileInputStream(from_file.getParentFile().getAbsolutePath() + "/" + from_file.getName());

                    OutputStream out = null;
                    boolean copied = false;
                    try {
                        out = new FileOutputStream(nfile.getAbsolutePath());

                        // Transfer bytes from in to out
                        byte[] buf = new byte[1024 * 10];
                        int len;
                        long total = 0, from_size = from_file.length();
                        while ((len = in.read(buf)) != -1) {
                            total += len;
                            Integer[] intdata = new Integer[1];
                            // Percent of the current file only; for example, 5,000,000 of
                            // 10,000,000 bytes gives 50. A zero-length source makes this divide by
                            // zero, and the general catch below handles it.
                            intdata[0] = (int) ((total * 100L) / from_size);
                            publishProgress(intdata);
                            out.write(buf, 0, len);

                        }
                        in.close();

                        out.flush();
                        out.close();
                        copied = true;
                    } finally {
                        in.close();
                        if (out != null) {
                            out.close();
                            if (!copied) {
                                nfile.delete();
                            }
                        }
                    }


                    // Only reached after a full copy, because any exception from the copy skips
                    // ahead to the catches and leaves the source in place.
                    if (from_file.delete()) {
                        from_file.deleteOnExit();
                    }

                    // loading is cleared once the last index is handled, whether that copy
                    // succeeded or failed (see both catches).
                    if (i == selectedPaths.size() - 1) {
                        loading = false;
                    }
                } catch (FileNotFoundException fnfe2) {
                    try {
                        Log.e("tag", fnfe2.getMessage());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (i == selectedPaths.size() - 1) {
                        loading = false;
                    }
                } catch (Exception e) {
                    try {
                        Log.e("tag", e.getMessage());
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    if (i == selectedPaths.size() - 1) {
                        loading = false;
                    }
                }
                // Every path that was not skipped is queued for rescanning, including ones whose
                // copy failed.
                inArr.add(from_file.getAbsolutePath());
            }

            // wait until the last selected file has been handled
            while (loading) {

            }
            // Each scan request passes all collected paths, and the callback only logs each
            // result.
            if (inArr.size() != 0) {
                for (int i = 0; i < inArr.size(); i++) {
                    MediaScannerConnection.scanFile(getActivity(), inArr.toArray(new String[inArr.size()]), null,
                            new MediaScannerConnection.OnScanCompletedListener() {
                                @Override
                                public void onScanCompleted(String path, Uri uri) {
                                    Log.e("ExternalStorage", "Scanned " + path + ":");
                                    Log.e("ExternalStorage", "-> uri=" + uri);
                                }
                            });
                    if (i == inArr.size() - 1) {
                        loading = false;
                        break;
                    }
                }
            } else {
                loading = false;
            }
            while (loading) {

            }


            return null;
        }

        /**
         * Leaves selection mode, hides the host's controls, empties the selection and list state,
         * dismisses the dialog if it is still attached, and then reloads the list from disk.
         */
        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);
            selectionMode = false;

            ((MyAlbumActivity) getActivity()).setControlsVisible(false);
            adapter.clearSelection();
            adapter.notifyDataSetChanged();
            selectedPaths.clear();
            selectedPaths = new ArrayList<>();
            audioFiles = new ArrayList<>();
            items = new ArrayList<>();
            try {
                if (progressDialog != null && progressDialog.isAdded()) {
                    try {
                        progressDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            loadAudios();
        }

        @Override
        public void onProgressUpdate(Integer[] values) {
            super.onProgressUpdate(values);
            // Passes the current file index, that file's percent and the total number of selected
            // files.
            progressDialog.updateProgress2(currentIndex, values[0], selectedPaths.size(), 0);
        }
    }
}
