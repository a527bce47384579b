/*
 * Shows, as a two-column grid, the folders under the vault's .locked directory that hold PNG,
 * JPEG, JPG or GIF files, one card per folder with its name, item count and first image.
 * loadFolders rebuilds the shared folders list from disk and notifies PhotoFolderAdapter, which
 * reads that list by position. It runs when the view is created, on every resume and after a
 * successful return from the hide screen. Each card's delete and unhide buttons pass the adapter
 * and row position to DeleteClickListener and UnhideClickListener, whose confirm listeners change
 * files and then call loadFolders.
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
public class PhotoVaultFragment extends Fragment {
    public FloatingActionButton addButton;
    /**
     * Set in onCreateView. This fragment and the photo confirm listeners pass its absolute path to
     * loadFolders.
     */
    public File lockedDir;
    public PhotoFolderAdapter adapter;
    public RecyclerView folderList;
    /**
     * Replaced by a new list on each loadFolders call, so the adapter and listeners read it by
     * index when they run rather than holding the old list.
     */
    public ArrayList<FolderData> folders = new ArrayList<>();
    public ImageView emptyView;

    /**
     * Holds no data of its own and reads the fragment's folders list on every call, so it must be
     * notified whenever that list is replaced.
     */
    public final class PhotoFolderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        // Owning fragment, reached by the row button listeners
        final PhotoVaultFragment fragment = PhotoVaultFragment.this;

        public final class PhotoFolderHolder extends RecyclerView.ViewHolder {
            public ImageView deleteButton;
            public ImageView thumbnail;
            public TextView nameText;
            public TextView countText;
            public ImageView unhideButton;

            public PhotoFolderHolder(View convertView) {
                super(convertView);
                this.thumbnail = (ImageView) convertView.findViewById(R.id.iv_image);
                this.nameText = (TextView) convertView.findViewById(R.id.tv_foldername);
                this.countText = (TextView) convertView.findViewById(R.id.tv_imagecount);
                this.deleteButton = (ImageView) convertView.findViewById(R.id.iv_bottom_delete);
                this.unhideButton = (ImageView) convertView.findViewById(R.id.iv_bottom_unhide);
            }
        }

        public PhotoFolderAdapter() {

        }

        /**
         * Fills one card from folders[position]. The new listeners replace any left from an
         * earlier bind of a recycled holder.
         */
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            PhotoFolderHolder photoFolderHolder = (PhotoFolderHolder) holder;
            photoFolderHolder.nameText.setText(((FolderData) PhotoVaultFragment.this.folders.get(position)).getName());
            // Shows how many matching files loadFolders kept, not the folder's full file count. A
            // folder with 3 JPGs and 1 MP4 shows 3.
            photoFolderHolder.countText.setText(new StringBuilder("").append(((FolderData) PhotoVaultFragment.this.folders.get(position)).getImageData().size()).toString());
            // loadFolders only adds folders with at least one matching file, so index 0 exists.
            // Its path is loaded as the card thumbnail.
            Glide.with(PhotoVaultFragment.this.getActivity()).load(((ItemData) ((FolderData) PhotoVaultFragment.this.folders.get(position)).getImageData().get(0)).getItempath()).into(photoFolderHolder.thumbnail);
            photoFolderHolder.itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // isPhotos is true for this screen. Code 520 gets no handling in
                    // onActivityResult; onResume rebuilds the grid when the user comes back.
                    PhotoVaultFragment.this.startActivityForResult(new Intent(PhotoVaultFragment.this.getActivity(), VaultListActivityActivity.class).putExtra("folderpath", ((FolderData) PhotoVaultFragment.this.folders.get(position)).getFolderPath()).putExtra("isPhotos", true),520);
                }
            });
            // Both listeners keep the bound position and resolve it against folders only when the
            // user confirms.
            photoFolderHolder.deleteButton.setOnClickListener(new DeleteClickListener(this,position));
            photoFolderHolder.unhideButton.setOnClickListener(new UnhideClickListener(this,position));
        }

        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new PhotoFolderHolder(LayoutInflater.from(parent.getContext()).inflate((int) R.layout.adepter_vault_image_folderlist, parent, false));
        }

        public int getItemCount() {
            return PhotoVaultFragment.this.folders.size();
        }
    }

    /**
     * Wires the views, creates the vault directories, then loads. adapter and emptyView must be
     * assigned before loadFolders, which uses both.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_vault_photos, container, false);
        this.addButton = (FloatingActionButton) v.findViewById(R.id.floting_photos);
        this.addButton.setImageResource(R.drawable.ic_add_gallery);
        this.folderList = (RecyclerView) v.findViewById(R.id.rv_hideimageFolder);
        this.emptyView = (ImageView) v.findViewById(R.id.iv_empty_data);
        this.emptyView.setImageResource(R.drawable.ic_no_image);
        this.adapter = new PhotoFolderAdapter();
        this.folderList.setHasFixedSize(true);
        this.folderList.setLayoutManager(new GridLayoutManager(getActivity(),2));
        this.folderList.setAdapter(this.adapter);
        // Base media folder on external storage, created along with any missing parents.
        File folder = new File(Environment.getExternalStorageDirectory(), "Android/Media/com.allafen.gallery1/.Media");
        if (!folder.exists()) {
            folder.mkdirs();
            folder.mkdir();
        }
        // Hidden folders live in this .locked subfolder, and it is the only directory this
        // fragment lists.
        this.lockedDir = new File(folder, ".locked");
        if (!this.lockedDir.exists()) {
            this.lockedDir.mkdirs();
            this.lockedDir.mkdir();
        }
        this.addButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // mediatype true opens the hide screen for photos. 519 is the only request code
                // that onActivityResult acts on.
                PhotoVaultFragment.this.startActivityForResult(new Intent(PhotoVaultFragment.this.getActivity(), HideMediaListActivity.class).putExtra("mediatype", true), 519);
            }
        });
        loadFolders(this.lockedDir.getAbsolutePath());
        return v;
    }

    /**
     * Rebuilds folders from the direct subfolders of path, keeping only matching images and
     * skipping subfolders with none. Failures are logged, never thrown. If path is missing,
     * listFiles returns null, the loop fails and the list stays empty. A plain file inside path
     * returns null from its own listFiles, and only that entry is skipped.
     */
    public final void loadFolders(String path) {
        try {
            // A fresh list is assigned first, so a failure partway through leaves only the folders
            // found so far.
            this.folders = new ArrayList<>();
            File hiddenDir = new File(path);
            try {
                for( File file : hiddenDir.listFiles()) {
                    try {
                        file = file.getAbsoluteFile();
                        File[] subFiles = file.listFiles();
                        if (subFiles.length != 0) {
                            ArrayList<ItemData> temp = new ArrayList<>();
                            for (File item : subFiles) {
                                // The check runs on the lowercased path, so IMG.JPG and a.gif pass
                                // but clip.mp4 does not. VideoVaultFragment applies the opposite
                                // test to the same directory.
                                if (item.exists() && (item.getAbsolutePath().toLowerCase().endsWith(".png") || item.getAbsolutePath().toLowerCase().endsWith(".jpeg") || item.getAbsolutePath().toLowerCase().endsWith(".jpg") || item.getAbsolutePath().toLowerCase().endsWith(".gif"))) {
                                    temp.add(new ItemData(item.getName(), item.getAbsolutePath(), false, null, item.lastModified(), item.length()));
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
        // The empty placeholder is shown only when no folder qualified, including after a caught
        // failure.
        this.emptyView.setVisibility(this.folders.size() == 0 ? View.VISIBLE : View.GONE);
        // Required after the list swap; without it the grid keeps drawing the old rows and counts.
        this.adapter.notifyDataSetChanged();
    }

    @SuppressLint({"ValidFragment"})
    public PhotoVaultFragment() {

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the hide screen reloads here. Other results are left to
        // onResume.
        if (resultCode == Activity.RESULT_OK && requestCode == 519) {
            loadFolders(this.lockedDir.getAbsolutePath());
            // Passes the success on as the hosting activity's own result.
            getActivity().setResult(Activity.RESULT_OK);
        }
    }

    /**
     * Reloads on every resume so that changes from other screens appear. lockedDir is already set
     * by onCreateView, which runs before this.
     */
    public void onResume() {
        super.onResume();
        loadFolders(this.lockedDir.getAbsolutePath());
    }
}
