/*
 * Finds document files under external storage that share identical MD5 content and lets the user
 * delete the marked copies. On creation the screen runs ScanTask only while
 * MyApplication.notificationsEnabled is set. The scan hashes each found file, keeps the first file
 * per hash in uniqueFiles, and builds duplicateFiles as path/check maps that GridAdapter shows in
 * a two-column grid. checksums, uniqueFiles and duplicateFiles are activity fields shared by the
 * scan, the adapter and DeleteTask. Deleting runs DeleteTask, which removes the entries whose
 * check is "yes", asks the media scanner to rescan their paths, then starts a new ScanTask so the
 * grid is rebuilt.
 */
package com.allafen.gallery.DuplicateMedia;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.decor.AdManager;
import base.BaseActivity;
import com.allafen.gallery.MyApplication;
import com.allafen.gallery.R;
import app.dialog.DeleteDialog;
import file.FileFinder;
import app.gallery.ui.CatchFlagSetter;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DuplacateDocumentsActivity extends BaseActivity {

    public TextView titleText, subtitleText, deleteText, progressText;
    public TextView noMediaText;
    public ImageView backButton;
    public RecyclerView gridView;
    public LinearLayout deleteLayout, dialogLayout;
    /**
     * MD5 strings already seen in the current scan; a hit here means the file is a duplicate.
     */
    public ArrayList checksums = new ArrayList();

    /**
     * One map per first-seen file, holding its "check_sum" and "path"; searched to find the first
     * copy of a later duplicate.
     */
    public ArrayList uniqueFiles = new ArrayList();
    /**
     * Maps with "path" and "check" ("yes" or "no") shown by the grid; DeleteTask deletes the
     * entries whose check is "yes".
     */
    public ArrayList duplicateFiles = new ArrayList();
    /**
     * Absolute paths removed by the last DeleteTask, handed to the media scanner afterwards.
     */
    public ArrayList<String> deletedPaths = new ArrayList<>();

    /**
     * Hashes the whole file in 10 KB reads; I/O or algorithm errors propagate, and the scan loop
     * then skips the file.
     */
    public static String computeMd5(final String imagePath) throws Exception {

        InputStream fis = new FileInputStream(imagePath);

        byte[] buffer = new byte[1024 * 10];
        MessageDigest complete = MessageDigest.getInstance("MD5");
        int numRead;
        try {
        do {
            numRead = fis.read(buffer);
            if (numRead > 0) {
                complete.update(buffer, 0, numRead);
            }
        } while (numRead != -1);
        } finally {
        // Closing in finally releases the stream even when a read throws.
        fis.close();
        }
        byte[] md5 = complete.digest();

        // Each byte becomes two lowercase hex digits: adding 0x100 forces three digits and
        // substring(1) drops the leading 1, so byte 0x0a gives 266, then "10a", then "0a".
        String result = "";
        for (byte b : md5) {
            result += Integer.toString((b & 0xff) + 0x100, 16).substring(1);
        }

        return result;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful result for request code 20100 closes this screen as well.
        if (requestCode == 20100 && resultCode == RESULT_OK) finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_duplacate_images);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);

        titleText = findViewById(R.id.tv_title);
        subtitleText = findViewById(R.id.tv_title1);
        deleteLayout = findViewById(R.id.lv_delete);
        deleteText = findViewById(R.id.tv_delete);
        noMediaText = findViewById(R.id.tv_no_media);
        backButton = findViewById(R.id.iv_back);
        dialogLayout = findViewById(R.id.lv_dialog);
        progressText = findViewById(R.id.tv_progress);
        gridView = findViewById(R.id.grid_view);
        gridView.setHasFixedSize(true);
        gridView.setLayoutManager(gridLayoutManager);

        titleText.setText("Duplicate Documents");
        deleteText.setText("Selected Documents Delete");

        subtitleText.setText("Find Duplicate Documents...");
        AdManager.loadNativeAd(this, (LinearLayout) findViewById(R.id.lv_nativeads), false);
        // The scan runs only while the shared flag is set; otherwise the grid is bound to the
        // still empty list and the no-media text shows.
        if (MyApplication.notificationsEnabled) {
            new ScanTask().execute();
        } else {
            progressText.setText("100%");
            dialogLayout.setVisibility(View.GONE);
            gridView.setAdapter(new GridAdapter(this, duplicateFiles));
            if (duplicateFiles.size() == 0) {
                noMediaText.setVisibility(View.VISIBLE);
            }
        }
        // Setting a listener makes the progress overlay clickable, so taps don't reach the views
        // beneath it during a scan.
        dialogLayout.setOnClickListener(new EmptyClickListener());

        deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing listed a toast is shown; otherwise deletion starts only after the
                // dialog confirms.
                if (duplicateFiles == null || duplicateFiles.size() == 0) {
                    Toast.makeText(getApplicationContext(), "Selection Empty!", Toast.LENGTH_SHORT).show();
                } else {
                    DeleteDialog deleteDialog = new DeleteDialog(new DeleteDialog.DeleteListener() {
                        @Override
                        public void onDelete(Dialog dialog) {
                            new DeleteTask().execute();
                            dialog.dismiss();
                        }

                        @Override
                        public void onCancel(Dialog dialog) {
                            dialog.dismiss();
                        }
                    });
                    deleteDialog.show(getSupportFragmentManager(), "");
                }
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
    }

    /**
     * Binds duplicateFiles entries to grid cells, showing each file name and a selected or
     * unselected icon chosen from its "check" value.
     */
    public final class GridAdapter extends RecyclerView.Adapter {
        // Owning activity, used by the helper classes of this package.
        public final DuplacateDocumentsActivity activity = DuplacateDocumentsActivity.this;


        /**
         * The same list object that was passed in, so later changes to that list show up here.
         */
        public List<HashMap<String, String>> items;
        public LayoutInflater inflater;

        public final class ItemViewHolder extends RecyclerView.ViewHolder {

            public ImageView previewIcon, selectionIcon, documentIcon;
            public LinearLayout cardView;
            public TextView pathText;

            public ItemViewHolder(View v) {
                super(v);
                ImageView imageView = v.findViewById(R.id.image_view);
                selectionIcon = v.findViewById(R.id.iv_selection);
                documentIcon = v.findViewById(R.id.iv_document);
                previewIcon = v.findViewById(R.id.iv_preview);
                pathText = v.findViewById(R.id.txt_path);
                cardView = v.findViewById(R.id.card_view);

                documentIcon.setVisibility(View.VISIBLE);

                // Card size follows screen width: on a 1080 px wide screen a card is 1080/2.2 =
                // 490 px wide and 1080/1.8 = 600 px tall.
                int width = v.getResources().getDisplayMetrics().widthPixels;

                cardView.getLayoutParams().width = (int) (((double) width) / 2.2d);
                cardView.getLayoutParams().height = (int) (((double) width) / 1.8d);
            }
        }

        public GridAdapter(Context c, ArrayList<HashMap<String, String>> datalist) {
            items = datalist;
            inflater = LayoutInflater.from(c);
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.grid_item_image, null);
            return new ItemViewHolder(view);
        }

        @Override
        public final int getItemCount() {
            return items.size();
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            ItemViewHolder viewHolder = (ItemViewHolder) holder;
            viewHolder.pathText.setText(new File(items.get(position).get("path")).getName());
            viewHolder.selectionIcon.setImageResource(items.get(position).get("check").equalsIgnoreCase("yes") ? R.drawable.ic_selected : R.drawable.ic_unselected);
            // A tap on the cell goes to SelectToggleClickListener and a tap on the preview to
            // ShareFileClickListener, both given this adapter and the position.
            viewHolder.itemView.setOnClickListener(new SelectToggleClickListener(this, position, viewHolder));
            viewHolder.previewIcon.setOnClickListener(new ShareFileClickListener(this, position));
        }
    }

    /**
     * Hashes every found document off the main thread, rebuilds duplicateFiles, then binds it to a
     * new adapter.
     */
    @SuppressLint("StaticFieldLeak")
    public final class ScanTask extends AsyncTask<Void, Integer, Void> {
        // Owning activity, used by the helper classes of this package.
        public final DuplacateDocumentsActivity activity = DuplacateDocumentsActivity.this;


        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            progressText.setText("0%");
            dialogLayout.setVisibility(View.VISIBLE);
            // A fresh list is created here, so an adapter still bound to the old list keeps it
            // while the background thread fills the new one.
            duplicateFiles = new ArrayList();
        }

        @Override
        public final Void doInBackground(Void... params) {
            String filesDirector;
            duplicateFiles.clear();
            uniqueFiles.clear();
            checksums.clear();
            try {

                filesDirector = Environment.getExternalStorageDirectory().getAbsolutePath();
                List filesList = null;
                // Extensions handed to FileFinder; the search starts at the external storage root.
                String[] fileTypes = new String[]{"txt", "pdf", "doc", "html", "xls", "rtf"};
                File file = new File(filesDirector);
                if (file.isDirectory()) {
                    filesList = FileFinder.findFiles(file, fileTypes);
                }
                // No list, for example when the root is not a directory, ends the scan with no
                // duplicates.
                if (filesList == null) {
                    return null;
                }

                for (int i = 0; i < filesList.size(); i++) {
                    try {
                        String check_sum = computeMd5(((File) filesList.get(i)).getAbsolutePath());

                        // For three identical files A, B, C in that order: A goes to uniqueFiles;
                        // B adds B with "no" and A with "yes"; C adds C with "no" while A is
                        // skipped, since HashMap equality compares contents.
                        if (!checksums.contains(check_sum)) {
                            checksums.add(check_sum);
                            HashMap<String, String> data = new HashMap();
                            data.put("check_sum", check_sum);
                            data.put("path", ((File) filesList.get(i)).getAbsolutePath());
                            uniqueFiles.add(data);
                        } else {

                            // A repeated checksum: list this file and the first file seen with it
                            HashMap<String, String> data = new HashMap();
                            data.put("path", ((File) filesList.get(i)).getAbsolutePath());
                            data.put("check", "no");
                            duplicateFiles.add(data);

                            // Looks up the first-seen file with this checksum; break stops at the
                            // first match.
                            for (int k = 0; k < uniqueFiles.size(); k++) {
                                try {
                                    if (((String) ((HashMap) uniqueFiles.get(k)).get("check_sum")).equals(check_sum)) {
                                        HashMap<String, String> data2 = new HashMap();
                                        data2.put("path", String.valueOf(((HashMap) uniqueFiles.get(k)).get("path")));
                                        data2.put("check", "yes");
                                        if (!duplicateFiles.contains(data2)) {
                                            duplicateFiles.add(data2);
                                        }
                                        break;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }


                        }
                    } catch (Exception e4) {
                        // A file that cannot be hashed is logged and skipped, and the loop goes
                        // on.
                        e4.printStackTrace();
                        Log.e("exception is", e4.getMessage());
                    }
                    try {
                        // Progress is the share of files before this one, e.g. i = 5 of 20 gives
                        // 25; this runs on the background thread, so onProgressUpdate posts the
                        // work to the UI thread.
                        onProgressUpdate((i * 100) / filesList.size());
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
            } catch (Exception e33) {
                e33.printStackTrace();
            }
            return null;
        }

        @SuppressLint("WrongConstant")
        @Override
        public final void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            progressText.setText("100%");
            dialogLayout.setVisibility(View.GONE);
            gridView.setAdapter(new GridAdapter(DuplacateDocumentsActivity.this, duplicateFiles));
            if (duplicateFiles.size() == 0) {
                noMediaText.setVisibility(View.VISIBLE);
            }
            // Clearing the flag makes a later onCreate skip the scan; a CatchFlagSetter is posted
            // on the main thread's Handler to run 30000 ms later.
            MyApplication.notificationsEnabled = false;
            new Handler().postDelayed(new CatchFlagSetter(), 30000);
        }

        @Override
        public final void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            try {
                // DocumentProgressUpdater receives this task and the values and runs on the UI
                // thread.
                runOnUiThread(new DocumentProgressUpdater(this, values));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Deletes the files marked "yes" in duplicateFiles, then starts a rescan.
     */
    public final class DeleteTask extends AsyncTask<Void, Integer, Void> {

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            // Applies the same flag handling as after a finished scan.
            MyApplication.notificationsEnabled = false;
            new Handler().postDelayed(new CatchFlagSetter(), 30000);
        }

        @Override
        public final Void doInBackground(Void... params) {
            // Reset on each run so only paths removed now are sent to the media scanner.
            deletedPaths = new ArrayList<>();
            for (int ii = 0; ii < duplicateFiles.size(); ) {
                try {
                    // Only existing files are deleted and recorded; "no" entries are left in
                    // place.
                    if (((HashMap) duplicateFiles.get(ii)).get("check").equals("yes")) {
                        File fdelete = new File((String) ((HashMap) duplicateFiles.get(ii)).get("path"));
                        if (fdelete.exists()) {
                            fdelete.delete();
                            fdelete.deleteOnExit();
                            deletedPaths.add(fdelete.getAbsolutePath());
                        }
                    }
                    ii++;
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("exception", e.getMessage());
                }
            }

            return null;
        }

        @Override
        public final void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);


            // The media scanner is told about the removed paths, with ScanLogger as the callback.
            MediaScannerConnection.scanFile(getApplicationContext(), (String[]) deletedPaths.toArray(new String[deletedPaths.size()]), null, new ScanLogger());

            // A new scan rebuilds duplicateFiles, so deleted files and files that no longer have a
            // copy drop out of the grid.
            new ScanTask().execute();
        }
    }
}
