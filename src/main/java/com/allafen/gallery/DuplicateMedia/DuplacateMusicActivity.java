/*
 * Finds audio files under external storage whose MD5 content digests match, lists them in a
 * two-column grid and deletes the entries marked "yes". ScanTask hashes the files off the UI
 * thread and fills selectionList with path/check maps, which DuplicateAdapter then displays;
 * checksums and fileInfos hold the first file seen for each digest during that walk. On Android 11
 * and later the delete button asks MediaStore for a system delete request and finishes the
 * activity when the user approves it. On older versions it confirms through DeleteDialog and runs
 * DeleteTask, which finishes the activity after deleting. The scan only runs while
 * MyApplication.analyticsEnabled is true.
 */
package com.allafen.gallery.DuplicateMedia;

import android.view.WindowManager;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DuplacateMusicActivity extends BaseActivity {
    /**
     * Hex MD5 digests of the first file found for each distinct content; contains() on this list
     * decides whether a later file is a duplicate.
     */
    public ArrayList checksums = new ArrayList();
    public LinearLayout deleteLayout;

    /**
     * Absolute paths DeleteTask removed, handed to the media scanner afterwards so MediaStore can
     * drop them.
     */
    public ArrayList<String> deletedPaths = new ArrayList<>();
    /**
     * One HashMap per first-seen file, with keys check_sum and path, searched to find the original
     * file when a duplicate of it appears.
     */
    public ArrayList fileInfos = new ArrayList();
    public ImageView backBtn;
    public TextView deleteText, noMediaText, txtProgress;
    public RecyclerView gridView;
    public LinearLayout progressLayout;
    /**
     * Entries shown in the grid, each a HashMap with path and check ("yes" or "no"); the adapter
     * and both delete paths read this same list object.
     */
    public ArrayList selectionList = new ArrayList();
    public TextView subTitle, titleText;

    @Override
    public final void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        if (i == 20100 && i2 == Activity.RESULT_OK) {
            finish();
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_duplacate_images);
        // Two cards per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        titleText = findViewById(R.id.tv_title);
        subTitle = findViewById(R.id.tv_title1);
        deleteLayout = findViewById(R.id.lv_delete);
        deleteText = findViewById(R.id.tv_delete);
        noMediaText = findViewById(R.id.tv_no_media);
        backBtn = findViewById(R.id.iv_back);
        progressLayout = findViewById(R.id.lv_dialog);
        txtProgress = findViewById(R.id.tv_progress);
        gridView = findViewById(R.id.grid_view);
        gridView.setHasFixedSize(true);
        gridView.setLayoutManager(gridLayoutManager);
        titleText.setText("Duplicate Music");
        deleteText.setText("Selected Music Delete");
        subTitle.setText("Find Duplicate Music...");
        AdManager.loadNativeAd(this, (LinearLayout) findViewById(R.id.lv_nativeads), false);
        // With the flag false no scan runs, so the still-empty selectionList gives an empty grid
        // plus the no-media text; DeleteTask clears this flag for 30 seconds.
        if (MyApplication.analyticsEnabled != false) {
            new ScanTask().execute(new Void[0]);
        } else {
            txtProgress.setText("100%");
            progressLayout.setVisibility(View.GONE);
            gridView.setAdapter(new DuplicateAdapter(this, selectionList));
            if (selectionList.size() == 0) {
                noMediaText.setVisibility(View.VISIBLE);
            }
        }
        // Attaching a listener makes the progress overlay clickable, so taps on it are consumed
        // instead of reaching the grid beneath.
        progressLayout.setOnClickListener(new NoOpClickListener());

        deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A non-empty list can still hold no "yes" entries; on Android 11+ that case is
                // caught later by the uriArrayList check, while older versions go on to the
                // dialog.
                if (selectionList == null || selectionList.size() == 0) {
                    Toast.makeText(getApplicationContext(), "Selection Empty!", Toast.LENGTH_SHORT).show();
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    List<Uri> uriArrayList = new ArrayList<>();
                    for (int i = 0; i < selectionList.size(); i++) {
                        // only the entries marked "yes" are requested for deletion
                        if (!"yes".equals(((HashMap) selectionList.get(i)).get("check"))) {
                            continue;
                        }
                        // The path is the same absolute path ScanTask stored, so it must match the
                        // DATA column exactly for the lookup to find a row.
                        String tempPath = (String) ((HashMap) selectionList.get(i)).get("path");

                        Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, MediaStore.Audio.Media.DATA + "=? ",
                                new String[]{tempPath}, null);

                        Uri contentUri = null;

                        // When no audio row matches the path, contentUri stays null and is not
                        // added to the list.
                        if (cursor != null && cursor.moveToFirst()) {
                            // The _ID is appended to the external audio collection URI, so id 42
                            // becomes that collection URI followed by /42.
                            int media_id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                            contentUri = Uri.withAppendedPath(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "" + media_id);
                        }
                        // Closed whenever it exists, including when the query returned no rows.
                        if (cursor != null) {
                            cursor.close();
                        }

                        if (contentUri != null) {
                            uriArrayList.add(contentUri);
                        }
                    }
                    if (uriArrayList.isEmpty()) {
                        Toast.makeText(getApplicationContext(), "Selection Empty!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    try {
                        // The system shows its own confirmation; the outcome comes back to
                        // onActivityResult under request code 20100.
                        startIntentSenderForResult(MediaStore.createDeleteRequest(getContentResolver(), uriArrayList).getIntentSender(), 20100, null, 0, 0, 0, null);
                    } catch (IntentSender.SendIntentException exception) {
                        exception.printStackTrace();
                    }
                } else {
                    // Below Android 11 the files are removed straight from disk once the user
                    // confirms in DeleteDialog.
                    new DeleteDialog(new DeleteDialog.DeleteListener() {
                        @Override
                        public final void onDelete(Dialog dialog) {
                            new DeleteTask().execute();
                            dialog.dismiss();
                        }

                        @Override
                        public final void onCancel(Dialog dialog) {
                            dialog.dismiss();
                        }
                    }).show(getSupportFragmentManager(), "");
                }
            }
        });
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Streams the file in 10240-byte chunks into an MD5 digest and returns it as 32 lowercase hex
     * characters. The stream is closed in the finally block even if a read throws; a missing or
     * unreadable file makes the constructor or read throw to the caller, and ScanTask catches that
     * per file.
     */
    public static String computeMd5(String path) throws Exception {
        InputStream is = new FileInputStream(path);
        byte[] buffer = new byte[10240];
        MessageDigest complete = MessageDigest.getInstance("MD5");
        int numRead = 0;
        try {
        do {
            numRead = is.read(buffer);
            // read returns -1 at end of stream; only a positive count is fed to the digest.
            if (numRead > 0) {
                complete.update(buffer, 0, numRead);
            }
        } while (numRead != -1);
        } finally {
        is.close();
        }

        byte[] digest = complete.digest();
        String hex = "";
        for (byte b : digest) {
            // Adding 256 forces three hex digits and substring(1) drops the leading 1, giving a
            // zero-padded pair: byte 0x0A becomes 266, then "10a", then "0a".
            hex = new StringBuilder(String.valueOf(hex)).append(Integer.toString((b & 0xFF) + 256, 16).substring(1)).toString();
        }
        return hex;
    }

    /**
     * Deletes each checked path from disk in the background, then rescans the removed paths and
     * finishes the activity.
     */
    public final class DeleteTask extends AsyncTask<Void, Void, Void> {
        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            // Clears MyApplication.analyticsEnabled and restores it 30000 ms later, so an instance
            // of this activity created within that window skips the scan and shows an empty list.
            MyApplication.analyticsEnabled = false;
            new Handler().postDelayed(new Runnable() {

                @Override
                public final void run() {
                    MyApplication.analyticsEnabled = true;
                }
            }, 30000);
        }

        @Override
        public final Void doInBackground(Void... params) {
            // A fresh list on each run, so onPostExecute reports only this run's paths.
            deletedPaths = new ArrayList<>();
            int i = 0;
            while (i < selectionList.size()) {
                try {
                    if (((HashMap) selectionList.get(i)).get("check").equals("yes")) {
                        File file = new File((String) ((HashMap) selectionList.get(i)).get("path"));
                        // Paths that no longer exist are skipped and not reported to the scanner.
                        if (file.exists()) {
                            file.delete();
                            file.deleteOnExit();
                            deletedPaths.add(file.getAbsolutePath());
                        }
                    }
                    ++i;
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("exception", e.getMessage());
                }
            }
            return null;
        }

        @Override
        public final void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The media scanner gets the removed paths with an audio MIME type; the activity
            // finishes right away without waiting for ScanCompletedListener.
            MediaScannerConnection.scanFile(getApplicationContext(), deletedPaths.toArray(new String[deletedPaths.size()]), new String[]{"audio/*"}, new ScanCompletedListener());
            finish();
        }
    }

    /**
     * Binds selectionList entries to grid cards showing the file name, a selected or unselected
     * icon and a share button.
     */
    public final class DuplicateAdapter extends RecyclerView.Adapter {
        // Owning activity, used by the helper classes of this package.
        public final DuplacateMusicActivity activity = DuplacateMusicActivity.this;

        public LayoutInflater inflater;
        public List<HashMap<String, String>> items;

        public DuplicateAdapter(Context context, ArrayList selectionList) {
            // Keeps the caller's list itself, not a copy, so items and the activity's
            // selectionList are one object and a changed check value is seen by the delete
            // handler.
            items = selectionList;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            ItemViewHolder holder = (ItemViewHolder) viewHolder;
            TextView pathText = ((ItemViewHolder) viewHolder).pathText;
            // Only the file name is shown, taken from the stored absolute path.
            File f = new File(items.get(position).get("path"));
            pathText.setText(f.getName());
            // The check value, compared ignoring case, picks the icon; both listeners are created
            // fresh on each bind so they carry the current position.
            if (items.get(position).get("check").equalsIgnoreCase("yes")) {
                ((ItemViewHolder) viewHolder).selectionIcon.setImageResource(R.drawable.ic_selected);
            } else {
                ((ItemViewHolder) viewHolder).selectionIcon.setImageResource(R.drawable.ic_unselected);
            }

            ((ItemViewHolder) viewHolder).itemView.setOnClickListener(new SelectionToggleListener(this, position, holder));
            ((ItemViewHolder) viewHolder).previewIcon.setOnClickListener(new ShareMusicListener(this, position));
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ItemViewHolder(inflater.inflate(R.layout.grid_item_image, null));
        }

        @Override
        public final int getItemCount() {
            return items.size();
        }

        public final class ItemViewHolder extends RecyclerView.ViewHolder {
            public LinearLayout cardView;
            public ImageView previewIcon;
            public ImageView musicIcon;
            public TextView pathText;
            public ImageView selectionIcon;

            public ItemViewHolder(View view) {
                super(view);
                ImageView imageView = view.findViewById(R.id.image_view);
                selectionIcon = view.findViewById(R.id.iv_selection);
                musicIcon = view.findViewById(R.id.iv_music);
                previewIcon = view.findViewById(R.id.iv_preview);
                pathText = (TextView) view.findViewById(R.id.txt_path);
                cardView = view.findViewById(R.id.card_view);
                // Every card shows the music icon.
                musicIcon.setVisibility(View.VISIBLE);

                // The card is sized from the screen width: on a 1080 px wide display it is 490 px
                // wide (1080 / 2.2) and 600 px tall (1080 / 1.8).
                double displayWidth = view.getResources().getDisplayMetrics().widthPixels;
                cardView.getLayoutParams().width = ((int) (displayWidth / 2.2));
                cardView.getLayoutParams().height = ((int) (displayWidth / 1.8));
            }
        }
    }

    /**
     * Hashes every file that FileFinder.findFiles returns for the external storage root with the
     * extensions mp3, wav, wma and ogg, builds selectionList from the duplicates and reports
     * progress as a percentage.
     */
    @SuppressLint({"StaticFieldLeak"})
    public final class ScanTask extends AsyncTask<Void, Integer, Void> {
        // Owning activity, used by the helper classes of this package.
        public final DuplacateMusicActivity activity = DuplacateMusicActivity.this;


        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            txtProgress.setText("0%");
            progressLayout.setVisibility(View.VISIBLE);
        }

        @Override
        public final Void doInBackground(Void... params) {
            List fileList = null;
            // All three lists are emptied first so a rerun does not mix in earlier results.
            selectionList.clear();
            fileInfos.clear();
            checksums.clear();
            try {
                String path = Environment.getExternalStorageDirectory().getAbsolutePath();
                String[] ext = {"mp3", "wav", "wma", "ogg"};
                File file = new File(path);
                // If the root is not a directory, fileList stays null and the task ends with empty
                // lists.
                fileList = file.isDirectory() ? FileFinder.findFiles(file, ext) : null;
                if (fileList != null) {
                    int i = 0;
                    while (i < fileList.size()) {
                        try {
                            // A file that cannot be hashed throws here and is skipped by the outer
                            // catch, but still counts toward progress.
                            String key = computeMd5(((File) fileList.get(i)).getAbsolutePath());
                            System.out.println("fileList 111  =====>>>>>> " + i);
                            // The first file seen with a given checksum goes into checksums and
                            // fileInfos. Each later file with that checksum adds itself as "no",
                            // then the first-seen file as "yes" if it is not listed yet, so the
                            // first one appears in the list once.
                            boolean contains = checksums.contains(key);
                            // failures while recording a file are only printed, not logged
                            try {
                                // For three identical files A, B, C found in that order: A goes
                                // into fileInfos; B adds "B no" then "A yes"; C adds "C no", and
                                // since HashMap equality compares contents, "A yes" is found
                                // already present and is not repeated.
                                if (contains) {
                                    HashMap item = new HashMap();
                                    item.put("path", ((File) fileList.get(i)).getAbsolutePath());
                                    item.put("check", "no");
                                    selectionList.add(item);
                                    for (int i2 = 0; i2 < fileInfos.size(); i2++) {
                                        try {
                                            System.out.println("fileList 222  =====>>>>>> " + i2);
                                            // Matches the fileInfos entry holding this digest,
                                            // which is the first-seen file; the break stops at the
                                            // first match.
                                            if (((String) ((HashMap) fileInfos.get(i2)).get("check_sum")).equals(key)) {
                                                try {
                                                    HashMap item2 = new HashMap<>();
                                                    item2.put("path", String.valueOf(((HashMap) fileInfos.get(i2)).get("path")));
                                                    item2.put("check", "yes");
                                                    if (!selectionList.contains(item2)) {
                                                        selectionList.add(item2);
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                System.out.println("fileList 444  =====>>>>>> " + i2);
                                                break;
                                            }
                                            if (i2 == fileInfos.size() - 1) {
                                                break;
                                            }
                                            System.out.println("fileList 333  =====>>>>>> " + i2);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } else {
                                    System.out.println("fileList 555  =====>>>>>> " + i);
                                    checksums.add(key);
                                    HashMap item3 = new HashMap();
                                    item3.put("check_sum", key);
                                    item3.put("path", ((File) fileList.get(i)).getAbsolutePath());
                                    fileInfos.add(item3);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.e("exception is", e.getMessage());
                        }
                        try {
                            // The percentage is computed before i is incremented, so for 4 files
                            // the updates are 0, 25, 50 and 75; onPostExecute then sets 100%.
                            Integer[] integerArr = new Integer[]{Integer.valueOf((i * 100) / fileList.size())};
                            super.onProgressUpdate(integerArr);
                            try {
                                // Posted through runOnUiThread so the progress runnable executes
                                // on the main thread rather than this worker thread.
                                runOnUiThread(new ProgressTextRunnable(this, integerArr));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        i++;
                    }
                    return null;
                }
                return null;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        @SuppressLint({"WrongConstant"})
        public final void onPostExecute(Void result) {
            super.onPostExecute(result);
            txtProgress.setText("100%");
            progressLayout.setVisibility(View.GONE);
            // The adapter is created only after the scan, over the finished selectionList.
            gridView.setAdapter(new DuplicateAdapter(DuplacateMusicActivity.this, selectionList));
            if (selectionList.size() == 0) {
                noMediaText.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public final void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            try {
                runOnUiThread(new ProgressTextRunnable(this, values));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
