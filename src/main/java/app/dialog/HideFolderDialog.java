/*
 * Lets the user browse folders inside a hidden vault directory on external storage and pick one as
 * a target, and creates the vault folders on first use. listDirectory drives everything. It
 * records currentPath, replaces the directories and pathItems lists that DirectoryAdapter and
 * PathAdapter read, toggles the empty message and rebuilds a breadcrumb from the vault root down.
 * Tapping a breadcrumb lists that folder's subfolders, while tapping a folder row moves into it
 * without listing its children. OK hands currentPath to the HideFolderListener unless it is the
 * vault root, and the new-folder button creates a subfolder whose name comes from a
 * RenameDialogFragment.
 */
package app.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.allafen.gallery.R;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

@SuppressLint("ValidFragment")
public final class HideFolderDialog extends DialogFragment implements View.OnClickListener {
    /**
     * Null with the no-argument constructor. onClick then just dismisses on OK or cancel, though
     * new folders can still be created.
     */
    public HideFolderListener listener;
    public Dialog dialog;

    public TextView titleText,cancelButton,okButton,emptyText;
    public RecyclerView directoryList,pathList;
    /**
     * Both lists are replaced, not cleared, on every listing. The adapters read these fields at
     * bind time, so they pick up the new lists after notifyDataSetChanged.
     */
    public ArrayList<FolderItem> directories = new ArrayList<>();
    public ArrayList<FolderItem> pathItems = new ArrayList<>();
    public ImageView newFolderButton;
    /**
     * vaultRoot is the absolute form of vaultDirectory. It is where breadcrumbs stop, and it
     * decides when the new-folder button is shown.
     */
    public File vaultRoot,vaultDirectory;
    /**
     * Stays null until listDirectory succeeds once; OK treats null like the vault root and refuses
     * to confirm.
     */
    public String currentPath;

    public DirectoryAdapter directoryAdapter;
    public PathAdapter pathAdapter;


    public HideFolderDialog() {
    }

    @SuppressLint("ValidFragment")
    public HideFolderDialog(HideFolderDialog.HideFolderListener listener) {
        this.listener = listener;
    }

    public interface HideFolderListener {
        public void onCancel(Dialog dialog);
        public void onConfirm(Dialog dialog,String path);
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_hideitems);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        emptyText = (TextView) dialog.findViewById(R.id.tv_pressok);
        titleText = (TextView) dialog.findViewById(R.id.tv_title);
        directoryList = (RecyclerView) dialog.findViewById(R.id.rv_directory);
        pathList = (RecyclerView) dialog.findViewById(R.id.rv_header);
        cancelButton = (TextView) dialog.findViewById(R.id.tv_cancle);
        okButton = (TextView) dialog.findViewById(R.id.tv_ok);
        newFolderButton = (ImageView) dialog.findViewById(R.id.iv_newfolder);

        titleText.setText("Hide to");

        File pathSdcard = Environment.getExternalStorageDirectory();
        File uriPath1 = new File(pathSdcard,"Android/Media/com.allafen.gallery1/.Media");
        // Parent folders are created as needed and the result isn't checked. If the folder still
        // doesn't exist, listDirectory returns at once and the initial empty lists stay in place.
        if (!uriPath1.exists()) {
            uriPath1.mkdirs();
            uriPath1.mkdir();
        }

        vaultDirectory = new File(uriPath1,".locked");
        if (!vaultDirectory.exists()) {
            vaultDirectory.mkdirs();
            vaultDirectory.mkdir();
        }

        directoryAdapter = new DirectoryAdapter();
        directoryList.setHasFixedSize(true);
        directoryList.setLayoutManager(new LinearLayoutManager(getActivity()));
        directoryList.setAdapter(directoryAdapter);


        pathAdapter = new PathAdapter();
        pathList.setHasFixedSize(true);
        // The horizontal layout shows the breadcrumb as a single row.
        pathList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        pathList.setAdapter(pathAdapter);

        // Must come after both adapters exist, since listDirectory notifies them; the first
        // listing shows the vault root's subfolders.
        vaultRoot = vaultDirectory.getAbsoluteFile();
        listDirectory(vaultRoot.getAbsolutePath(),true);

        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        newFolderButton.setOnClickListener(this);

        return dialog;
    }

    public final void listDirectory(String path,boolean showChildren){
        File folder = new File(path);
        // A missing path or a plain file leaves currentPath, the lists and every view unchanged.
        if (folder.exists() && folder.isDirectory()) {
            currentPath = path;
            directories = new ArrayList<>();
            pathItems = new ArrayList<>();
            if (showChildren){
                // listFiles returns null when the folder can't be read. files.length then throws,
                // the outer catch swallows it, and the list stays empty.
                File[] files = folder.listFiles();
                try {
                    for (int i = 0; i < files.length; i++) {
                        // Caught per entry, so one failing entry doesn't stop the rest. Plain
                        // files are skipped and only folders are listed.
                        try {
                            if (files[i].isDirectory()) {
                                FolderItem item = new FolderItem(files[i].getName(),files[i].getAbsolutePath(),files[i].lastModified());
                                directories.add(item);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // In this branch the button is only ever made visible; for paths other than the
                // vault root it keeps whatever visibility it had.
                if (folder.getAbsolutePath().equalsIgnoreCase(vaultRoot.getAbsolutePath())){
                    newFolderButton.setVisibility(View.VISIBLE);
                }

            }else {
                // Without the children listing the new-folder button is hidden, so folders can
                // only be created where subfolders are shown.
                newFolderButton.setVisibility(View.GONE);
            }

            // After a folder-row tap, directories is always empty, so this branch shows the empty
            // message in place of the list.
            if (directories.size()==0){
                directoryList.setVisibility(View.GONE);
                emptyText.setVisibility(View.VISIBLE);
            }else {
                emptyText.setVisibility(View.GONE);
                directoryList.setVisibility(View.VISIBLE);
            }


            directoryAdapter.notifyDataSetChanged();


            // Example: for vaultRoot/A/B, addPathItems adds B, then A, and stops at the root. The
            // root crumb is appended next, and reversing gives Vault Location, A, B, so the
            // reverse must come after the root crumb.
            addPathItems(folder.getAbsolutePath());
            pathItems.add(new FolderItem("Vault Location",vaultDirectory.getAbsolutePath(),0));

            Collections.reverse(pathItems);
            pathAdapter.notifyDataSetChanged();

        }
    }

    // Collects the folders from the given path up to the vault root
    public final void addPathItems(String path){
        File folder = new File(path);
        // The comparison ignores case. The given path must lie under the vault root, because the
        // recursion only ends when it reaches it.
        if (!folder.getAbsolutePath().equalsIgnoreCase(vaultRoot.getAbsolutePath())){
            pathItems.add(new FolderItem(folder.getName(),folder.getAbsolutePath(),0));
            addPathItems(folder.getParentFile().getAbsolutePath());
        }
    }

    @Override
    public final void onClick(View view) {
        int i = view.getId();
        // Handled before the listener check, so folder creation works even without a listener.
        if (i==R.id.iv_newfolder){
            RenameDialogFragment dialogFragment = new RenameDialogFragment(new RenameDialogFragment.RenameListener() {
                @Override
                public void onRename(Dialog dialog,String rename) {
                    // The new folder goes under whichever folder is currently listed.
                    File newFolder = new File(currentPath, rename);
                    // An existing name is ignored silently. The rename dialog closes either way,
                    // and the current folder is relisted with its children only when a folder was
                    // created.
                    if (!newFolder.exists() && !newFolder.isDirectory()){
                        newFolder.mkdirs();
                        newFolder.mkdir();
                        listDirectory(currentPath,true);
                    }
                    dialog.dismiss();
                }
            });
            dialogFragment.show(getFragmentManager(),"");
        }
        else if (listener == null){
            dialog.dismiss();
        }
        else if (i==R.id.tv_ok){
            // Compares against vaultDirectory's path, which matches vaultRoot; a toast is shown
            // instead of confirming.
            if (currentPath == null || currentPath.equalsIgnoreCase(vaultDirectory.getAbsolutePath())){
                Toast.makeText(getActivity(), "please select directory frist !", Toast.LENGTH_SHORT).show();
            }
            else {
                // The listener receives the dialog and decides when to dismiss it.
                listener.onConfirm(dialog,currentPath);
            }
        }else if (i==R.id.tv_cancle){
            // Cancel also leaves dismissal to the listener.
            listener.onCancel(dialog);
        }
    }

    public final class PathAdapter extends RecyclerView.Adapter<PathAdapter.PathViewHolder> {

        @Override
        public final PathViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adepter_header, viewGroup, false);
            return new PathViewHolder(view);
        }

        @Override
        public final void onBindViewHolder(PathViewHolder holder, int position) {
            holder.nameText.setText(pathItems.get(position).name);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // position was captured at bind time. After listDirectory, pathItems is a new
                    // list that ends at the tapped folder, so the same position still names it for
                    // the check below.
                    File folder = new File(pathItems.get(position).path);
                    listDirectory(folder.getAbsolutePath(),true);
                    // The root crumb always re-enables the new-folder button, whatever the vault
                    // root check in listDirectory decided.
                    if (pathItems.get(position).name.equalsIgnoreCase("Vault Location")){
                        newFolderButton.setVisibility(View.VISIBLE);
                    }

                }
            });
        }

        @Override
        public final int getItemCount() {
            return pathItems.size();
        }

        public final class PathViewHolder extends RecyclerView.ViewHolder {
            public TextView nameText;
            public PathViewHolder(@NonNull View itemView) {
                super(itemView);
                nameText = itemView.findViewById(R.id.tv_foldername);
            }
        }
    }

    public final class DirectoryAdapter extends RecyclerView.Adapter<DirectoryAdapter.DirectoryViewHolder> {

        @Override
        public final DirectoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adepter_filemanager, viewGroup, false);
            return new DirectoryViewHolder(view);
        }

        @Override
        public final void onBindViewHolder(DirectoryViewHolder holder, int position) {
            holder.nameText.setText(directories.get(position).name);

            // Formats with the device's default locale and time zone.
            Date date = new Date(directories.get(position).lastModified);
            String strDateFormat = "MM/dd/yyyy       HH:mm:ss";
            DateFormat dateFormat = new SimpleDateFormat(strDateFormat);
            String formattedDate= dateFormat.format(date);
            holder.dateText.setText(formattedDate);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Moves into the folder with showChildren false. The breadcrumb gains the
                    // folder, the list empties and the new-folder button hides.
                    File folder = new File(directories.get(position).path);
                    listDirectory(folder.getAbsolutePath(),false);

                }
            });
        }

        @Override
        public final int getItemCount() {
            return directories.size();
        }

        public final class DirectoryViewHolder extends RecyclerView.ViewHolder {
            public TextView nameText;
            public TextView dateText;
            public DirectoryViewHolder(@NonNull View itemView) {
                super(itemView);
                nameText = itemView.findViewById(R.id.tv_foldername);
                dateText = itemView.findViewById(R.id.tv_datetime);
            }
        }
    }

    /**
     * lastModified holds milliseconds since the epoch, as File.lastModified returns them;
     * breadcrumb entries use 0 and never show a date.
     */
    public final class FolderItem{
        public String name,path;
        public long lastModified;

        public FolderItem(String name, String path,long date) {
            this.name = name;
            this.path = path;
            lastModified = date;
        }
    }
}
