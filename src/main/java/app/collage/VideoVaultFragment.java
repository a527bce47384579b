/*
 * Shows the hidden video folders as a two-column grid of cards with name, item count, thumbnail
 * and a video overlay icon. It reads the same .locked directory as the photo screen but keeps the
 * opposite set of files: every entry that does not end in .png, .jpeg, .jpg or .gif. loadFolders
 * replaces the folders list that VideoFolderAdapter reads by position. It runs on view creation,
 * on each resume and after a successful hide. Each card's delete and unhide buttons go through
 * VideoDeleteClickListener and VideoUnhideClickListener, whose confirm listeners change files and
 * then call loadFolders.
 */
package app.collage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.allafen.gallery.Activity.HideMediaListActivity;
import com.allafen.gallery.Activity.VaultListActivityActivity;
import com.allafen.gallery.Models.FolderData;
import com.allafen.gallery.Models.ItemData;
import com.allafen.gallery.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.File;
import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class VideoVaultFragment extends Fragment {
    public FloatingActionButton addButton;
    /**
     * Assigned in onCreateView. This fragment and the video confirm listeners pass its absolute
     * path to loadFolders.
     */
    public File lockedDir;
    public VideoFolderAdapter adapter;
    public RecyclerView folderList;
    /**
     * loadFolders swaps in a new list each time, so the adapter and listeners look entries up by
     * index when they run instead of keeping the old list.
     */
    public ArrayList<FolderData> folders = new ArrayList<>();
    public ImageView emptyView;

    /**
     * Keeps no copy of the data; each call reads the fragment's current folders list, so it must
     * be notified after every swap.
     */
    public final class VideoFolderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        // Owning fragment, reached by the row button listeners
        final VideoVaultFragment fragment = VideoVaultFragment.this;

        public final class VideoFolderHolder extends RecyclerView.ViewHolder {
            public ImageView deleteButton;
            public ImageView thumbnail;
            public ImageView videoThumb;
            public TextView nameText;
            public TextView countText;
            public ImageView unhideButton;

            public VideoFolderHolder(View convertView) {
                super(convertView);
                this.thumbnail = (ImageView) convertView.findViewById(R.id.iv_image);
                this.videoThumb = (ImageView) convertView.findViewById(R.id.iv_videothumb);
                this.nameText = (TextView) convertView.findViewById(R.id.tv_foldername);
                this.countText = (TextView) convertView.findViewById(R.id.tv_imagecount);
                this.deleteButton = (ImageView) convertView.findViewById(R.id.iv_bottom_delete);
                this.unhideButton = (ImageView) convertView.findViewById(R.id.iv_bottom_unhide);
                // The overlay is switched on for every holder, because the card layout is shared
                // with the photo grid.
                this.videoThumb.setVisibility(View.VISIBLE);
            }
        }

        public VideoFolderAdapter() {

        }

        /**
         * Fills one card from folders[position]. Setting new listeners replaces those left from an
         * earlier bind of a recycled holder.
         */
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            VideoFolderHolder videoFolderHolder = (VideoFolderHolder) holder;
            videoFolderHolder.nameText.setText(((FolderData) VideoVaultFragment.this.folders.get(position)).getName());
            // Counts only the files that loadFolders kept. A folder holding 2 MP4 files and 1 JPG
            // shows 2.
            videoFolderHolder.countText.setText(new StringBuilder("").append(((FolderData) VideoVaultFragment.this.folders.get(position)).getImageData().size()).toString());
            // loadFolders never adds a folder with zero kept files, so index 0 exists. Its file
            // path is handed to Glide for the thumbnail.
            Glide.with(VideoVaultFragment.this.getActivity()).load(((ItemData) ((FolderData) VideoVaultFragment.this.folders.get(position)).getImageData().get(0)).getItempath()).into(videoFolderHolder.thumbnail);
            videoFolderHolder.itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // isPhotos is false for this screen. Code 520 gets no handling in
                    // onActivityResult; the grid refreshes through onResume when the user comes
                    // back.
                    VideoVaultFragment.this.startActivityForResult(new Intent(VideoVaultFragment.this.getActivity(), VaultListActivityActivity.class).putExtra("folderpath", ((FolderData) VideoVaultFragment.this.folders.get(position)).getFolderPath()).putExtra("isPhotos", false), 520);
                }
            });
            // Both listeners keep the bound position and look the folder up in folders only when
            // the dialog is confirmed.
            videoFolderHolder.deleteButton.setOnClickListener(new VideoDeleteClickListener(this,position));
            videoFolderHolder.unhideButton.setOnClickListener(new VideoUnhideClickListener(this,position));

        }

        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new VideoFolderHolder(LayoutInflater.from(parent.getContext()).inflate((int) R.layout.adepter_vault_image_folderlist, parent, false));
        }

        public int getItemCount() {
            return VideoVaultFragment.this.folders.size();
        }
    }

    /**
     * Reuses the photo fragment layout with video icons, creates the vault directories, then
     * loads. adapter and emptyView must be set before loadFolders, which uses both.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_vault_photos, container, false);
        this.addButton = (FloatingActionButton) v.findViewById(R.id.floting_photos);
        this.addButton.setImageResource(R.drawable.ic_add_video);
        this.folderList = (RecyclerView) v.findViewById(R.id.rv_hideimageFolder);
        this.emptyView = (ImageView) v.findViewById(R.id.iv_empty_data);
        this.emptyView.setImageResource(R.drawable.ic_no_video);
        this.adapter = new VideoFolderAdapter();
        this.folderList.setHasFixedSize(true);
        this.folderList.setLayoutManager(new GridLayoutManager(getActivity(),2));
        this.folderList.setAdapter(this.adapter);
        // Base media folder on external storage, created along with any missing parents. It is the
        // same path that PhotoVaultFragment uses.
        File mediaFolder = new File(Environment.getExternalStorageDirectory(), "Android/Media/com.allafen.gallery1/.Media");
        if (!mediaFolder.exists()) {
            mediaFolder.mkdirs();
            mediaFolder.mkdir();
        }
        // Both vault fragments list this shared .locked folder; only the file-extension filter
        // differs.
        this.lockedDir = new File(mediaFolder, ".locked");
        if (!this.lockedDir.exists()) {
            this.lockedDir.mkdirs();
            this.lockedDir.mkdir();
        }
        this.addButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // mediatype false opens the hide screen for videos. 519 is the only request code
                // that onActivityResult acts on.
                VideoVaultFragment.this.startActivityForResult(new Intent(VideoVaultFragment.this.getActivity(), HideMediaListActivity.class).putExtra("mediatype", false), 519);
            }
        });
        loadFolders(this.lockedDir.getAbsolutePath());
        return v;
    }

    /**
     * Rebuilds folders from the direct subfolders of path and skips subfolders with no kept
     * entries. Errors are caught and logged, never thrown. If path is missing, listFiles returns
     * null, the loop fails and the list stays empty. A plain file inside path returns null from
     * its own listFiles, and only that entry is skipped.
     */
    public final void loadFolders(String path) {
        try {
            // The list is reset first, so a failure partway through leaves only the folders
            // collected before it.
            this.folders = new ArrayList<>();
            File hiddenDir = new File(path);
            try {
                for( File file : hiddenDir.listFiles()) {
                    try {
                        file = file.getAbsoluteFile();
                        File[] subFiles = file.listFiles();
                        // An empty subfolder is skipped here. One that holds only images is
                        // skipped at the temp size check below.
                        if (subFiles.length != 0) {
                            ArrayList<ItemData> temp = new ArrayList<>();
                            for (File item : subFiles) {
                                // Keeps every existing entry that lacks the four image extensions.
                                // For example, clip.MP4 and notes.txt are kept but a.JPG is not,
                                // and a nested subfolder is also kept, since only the name is
                                // tested.
                                if (item.exists() && !item.getAbsolutePath().toLowerCase().endsWith(".png") && !item.getAbsolutePath().toLowerCase().endsWith(".jpeg") && !item.getAbsolutePath().toLowerCase().endsWith(".jpg") && !item.getAbsolutePath().toLowerCase().endsWith(".gif")) {
                                    // The third argument is true here and false in
                                    // PhotoVaultFragment's matching call.
                                    temp.add(new ItemData(item.getName(), item.getAbsolutePath(), true, null, item.lastModified(), item.length()));
                                }
                            }
                            if (temp.size() != 0) {
                                FolderData folderData = new FolderData();
                                folderData.setFolderPath(file.getAbsolutePath());
                                folderData.setName(file.getName());
                                folderData.setImageData(temp);
                                this.folders.add(folderData);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        } catch (Exception e3) {
            e3.printStackTrace();
        }
        // The empty placeholder shows whenever no folder qualified, including after a caught
        // failure.
        this.emptyView.setVisibility(this.folders.size() == 0 ? View.VISIBLE : View.GONE);
        // Needed after the list swap; without it the grid would go on drawing stale rows and
        // counts.
        this.adapter.notifyDataSetChanged();
    }

    @SuppressLint({"ValidFragment"})
    public VideoVaultFragment() {

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the hide screen reloads here and passes RESULT_OK on to
        // the host activity. Other results are covered by onResume.
        if (resultCode == Activity.RESULT_OK && requestCode == 519) {
            loadFolders(this.lockedDir.getAbsolutePath());
            getActivity().setResult(Activity.RESULT_OK);
        }
    }

    public void onResume() {
        super.onResume();
        // Reloads on every resume, so moves and deletions made on other screens show up. lockedDir
        // was set in onCreateView, which runs earlier in the lifecycle.
        loadFolders(this.lockedDir.getAbsolutePath());
    }
}
