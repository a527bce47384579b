/*
 * Finds video files with identical contents and lets the user delete chosen copies. On start,
 * LoadVideosTask walks external storage in the background and hashes each matching file with MD5.
 * It fills items with one row for each copy that has a twin, and the grid adapter shows those
 * rows. The adapter's toggle listener flips each row's check value in that same list. The delete
 * button then removes the checked rows: on API 30 and up through a system delete request whose
 * result comes back in onActivityResult, and below that through a confirm dialog and
 * DeleteFilesTask, which deletes the files, rescans them and closes the screen.
 */
package com.allafen.gallery.DuplicateMedia;

import android.view.WindowManager;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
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

import base.BaseActivity;
import com.bumptech.glide.Glide;
import com.allafen.gallery.MyApplication;
import com.allafen.gallery.R;
import app.decor.AdManager;
import app.decor.MediaStoreActions;
import app.dialog.DeleteDialog;
import file.FileFinder;
import app.gallery.ui.BreakFlagSetter;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DuplacateVideoActivity extends BaseActivity {

    public RecyclerView mrecyclerView;
    public TextView tvTitle, tvprogress, noMediaText;
    public TextView tvTitle1,tvDelete;
    public LinearLayout lvDelete;
    /**
     * Absolute paths removed by DeleteFilesTask, handed to the media scanner once deletion ends.
     */
    public ArrayList<String> deletePaths = new ArrayList<>();
    public ImageView back;
    public LinearLayout lvDialog;

    /**
     * Every distinct digest met so far in the scan, so contains tells whether an earlier file had
     * the same contents.
     */
    public ArrayList checksum = new ArrayList();
    /**
     * One map per first-seen digest, with keys check_sum and path, used to find the first file
     * that a later duplicate matches.
     */
    public ArrayList latest = new ArrayList();
    /**
     * Rows for the grid, each a map of path and check ("yes" or "no"); the adapter holds this same
     * list, so taps change what delete removes.
     */
    public ArrayList items = new ArrayList();

    // MD5 of the file contents as lowercase hex
    public static String convertFileToMd5(String str) throws Exception {
        InputStream fis = new FileInputStream(str);
        try {
        byte[] buffer = new byte[10240];
        MessageDigest messageDigest = MessageDigest.getInstance("MD5");
        while (true) {
            int read = fis.read(buffer);
            if (read > 0) {
                messageDigest.update(buffer, 0, read);
            }
            // read returns -1 only at end of stream, so the digest covers the whole file before it
            // is formatted.
            if (read == -1) {
                byte[] digest = messageDigest.digest();
                String str2 = "";
                for (byte b : digest) {
                    // Adding 256 forces three hex digits and substring(1) drops the leading 1,
                    // giving a zero-padded pair: byte 0x0a gives 266, "10a", then "0a"; byte -1
                    // gives 511, "1ff", then "ff".
                    str2 = str2 + Integer.toString((b & 0xff) + 256, 16).substring(1);
                }
                return str2;
            }
        }
        } finally {
        // Runs on both return and exception, so the stream is closed even when getInstance or read
        // throws.
        fis.close();
        }
    }

    @Override
  public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_duplacate_images);
        GridLayoutManager mRecyclerViewLayoutManager = new GridLayoutManager(this, 2);
        tvTitle = findViewById(R.id.tv_title);
        tvTitle1 = findViewById(R.id.tv_title1);
        lvDelete = findViewById(R.id.lv_delete);
        tvDelete = findViewById(R.id.tv_delete);
        noMediaText = findViewById(R.id.tv_no_media);
        back = findViewById(R.id.iv_back);
        mrecyclerView =  findViewById(R.id.grid_view);
        lvDialog = findViewById(R.id.lv_dialog);
        tvprogress = findViewById(R.id.tv_progress);
        mrecyclerView.setHasFixedSize(true);
        mrecyclerView.setLayoutManager(mRecyclerViewLayoutManager);
        tvTitle.setText("Duplicate Videos");
        tvDelete.setText("Selected Videos Delete");
        tvTitle1.setText("Find Duplicate Videos...");
        LinearLayout nativeadview = findViewById(R.id.lv_nativeads);
        AdManager.loadNativeAd(this, nativeadview,false);
        // The scan runs only while MyApplication.adsEnabled is true, and DeleteFilesTask sets it
        // to false; otherwise the grid is bound at once to the still empty items, so the no-media
        // text shows.
        if (MyApplication.adsEnabled) {
             new LoadVideosTask().execute();
        } else {
            tvprogress.setText("100%");
            lvDialog.setVisibility(View.GONE);
            mrecyclerView.setAdapter(new VideoAdapter(this, items));
            if (items.size() == 0) {
                noMediaText.setVisibility(View.VISIBLE);
            }
        }
        // Giving the progress overlay a click listener makes it clickable, so taps land on it
        // rather than on the views beneath while the scan runs.
        lvDialog.setOnClickListener(new EmptyClickListener());
        lvDelete.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                if (items == null || items.size() == 0) {
                    Toast.makeText(getApplicationContext(), "Selection Empty!", Toast.LENGTH_SHORT).show();
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    ArrayList<Uri> imagesList = new ArrayList<>();
                    for (int i = 0; i < items.size(); i++) {
                        // only the selected entries are requested for deletion
                        if (!"yes".equals(((HashMap) items.get(i)).get("check"))) {
                            continue;
                        }
                        String str = (String) ((HashMap) items.get(i)).get("path");
                        // A path with no MediaStore entry gives null and is left out of the
                        // request.
                        Uri uri = MediaStoreActions.queryMediaUri(DuplacateVideoActivity.this, str, false);
                        if (uri != null) {
                            imagesList.add(uri);
                        }
                    }
                    if (imagesList.isEmpty()) {
                        Toast.makeText(getApplicationContext(), "Selection Empty!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    PendingIntent createDeleteRequest = MediaStore.createDeleteRequest(getContentResolver(), imagesList);
                    try {
                        // 20100 is the request code that onActivityResult checks before closing
                        // the screen.
                        startIntentSenderForResult(createDeleteRequest.getIntentSender(), 20100, null, 0, 0, 0, null);
                    } catch (IntentSender.SendIntentException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Below API 30 a confirm dialog starts DeleteFilesTask, which deletes the
                    // files directly.
                    DeleteDialog deleteDialog = new DeleteDialog(new DeleteDialog.DeleteListener() {
                        @Override
                        public final void onDelete(Dialog dialog) {
                            new DeleteFilesTask().execute();
                            dialog.dismiss();
                        }

                        @Override
                        public final void onCancel(Dialog dialog) {
                            dialog.dismiss();
                        }
                    });
                    deleteDialog.show(getDialogFragmentManager(), "");
                }
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                finish();
            }
        });
    }

    @SuppressLint("StaticFieldLeak")
    public final class LoadVideosTask extends AsyncTask<Void, Integer, Void> {
        // Owning activity, used by the helper classes of this package.
        public final DuplacateVideoActivity activity = DuplacateVideoActivity.this;

        @Override
        public final void onProgressUpdate(Integer... numArr) {
            super.onProgressUpdate(numArr);
            try {
                runOnUiThread(new VideoProgressUpdater(this, numArr));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public final Void doInBackground(Void... voidArr) {
            // Clearing all three lists first means a second run starts from nothing instead of
            // matching against old digests.
            items.clear();
            latest.clear();
            checksum.clear();
            List<File> list = null;
            try {
                // The search starts at the external storage root; if that is not a directory, list
                // stays null and the task ends with items empty.
                File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
                String[] strArr = new String[5];
                strArr[0] = "mp4";
                strArr[1] = "avi";
                strArr[2] = "wmv";
                strArr[3] = "gif";
                strArr[4] = "mkv";
                if (file.isDirectory()) {
                    list = FileFinder.findFiles(file, strArr);
                }
                if (list == null) {
                    return null;
                }
                for (int i = 0; i < list.size(); i++) {
                    try {
                        // A file that cannot be read throws here; the outer catch logs it and the
                        // loop moves on without that file.
                        String convertFileToMd5 = convertFileToMd5(list.get(i).getAbsolutePath());
                        boolean contains = checksum.contains(convertFileToMd5);
                        try {
                            if (!contains) {
                                checksum.add(convertFileToMd5);
                                HashMap hashMap = new HashMap();
                                hashMap.put("check_sum", convertFileToMd5);
                                hashMap.put("path", list.get(i).getAbsolutePath());
                                latest.add(hashMap);
                            } else {
                                // a repeated checksum lists this file and the first file found with it
                                HashMap hashMap2 = new HashMap();
                                // The later copy starts unticked. The first copy found, added
                                // below, starts ticked for deletion. A further repeat does not add
                                // the first copy again. With identical A, B and C, the rows are
                                // B(no), A(yes), C(no).
                                hashMap2.put("path", list.get(i).getAbsolutePath());
                                hashMap2.put("check", "no");
                                items.add(hashMap2);
                                int i2 = 0;
                                while (true) {
                                    if (i2 >= latest.size()) {
                                        break;
                                    }
                                    try {
                                        // Finds the first-seen file for this digest; latest holds
                                        // one entry per digest, so the break stops at the only
                                        // match.
                                        if (((String) ((HashMap) latest.get(i2)).get("check_sum")).equals(convertFileToMd5)) {
                                            try {
                                                HashMap hashMap3 = new HashMap();
                                                hashMap3.put("path", String.valueOf(((HashMap) latest.get(i2)).get("path")));
                                                hashMap3.put("check", "yes");
                                                // HashMap equality compares entries, so a map with
                                                // the same path and "yes" counts as already present.
                                                if (!items.contains(hashMap3)) {
                                                    items.add(hashMap3);
                                                }
                                            } catch (Exception e2) {
                                                e2.printStackTrace();
                                            }
                                            break;
                                        }
                                    } catch (Exception e22) {
                                        e22.printStackTrace();
                                    }
                                    i2++;
                                }
                            }
                        } catch (Exception e3) {
                            e3.printStackTrace();
                        }
                    } catch (Exception e4) {
                        e4.printStackTrace();
                        Log.e("exception is", e4.getMessage());
                    }
                    try {
                        // Called directly rather than through publishProgress; it hands the text
                        // update to the UI thread. With 4 files the values are 0, 25, 50 and 75,
                        // and 100% is set in onPostExecute.
                        onProgressUpdate((i * 100) / list.size());
                    } catch (Exception e5) {
                        e5.printStackTrace();
                    }
                }
                return null;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        @SuppressLint({"WrongConstant"})
        public final void onPostExecute(Void r3) {
            super.onPostExecute(r3);
            // Runs on the UI thread after the scan and always shows 100%, whatever the loop last
            // reported.
            tvprogress.setText("100%");
            lvDialog.setVisibility(View.GONE);
            // The adapter gets the items list itself, not a copy.
            mrecyclerView.setAdapter(new VideoAdapter(DuplacateVideoActivity.this, items));
            if (items.size() == 0) {
                noMediaText.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            tvprogress.setText("0%");
            lvDialog.setVisibility(View.VISIBLE);
        }
    }
    public final class VideoAdapter extends RecyclerView.Adapter {
        // Owning activity, used by the helper classes of this package.
        public final DuplacateVideoActivity activity = DuplacateVideoActivity.this;

        public List<HashMap<String, String>> items;
        public LayoutInflater layoutInflater;
        public VideoAdapter(Context context, ArrayList arrayList) {
            // Keeps the caller's list reference, so selection changes write straight into the
            // activity's items.
            items = arrayList;
            layoutInflater = LayoutInflater.from(context);
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new VideoViewHolder(layoutInflater.inflate(R.layout.grid_item_image, null));
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
            VideoViewHolder videoViewHolder = (VideoViewHolder) viewHolder;
            videoViewHolder.title.setText(new File((String) items.get(i).get("path")).getName());
            // Every row must carry a check value; the scan sets "no" or "yes" on each one.
            if (items.get(i).get("check").equalsIgnoreCase("yes")) {
                videoViewHolder.txtSelect.setImageResource(R.drawable.ic_selected);
            } else {
                videoViewHolder.txtSelect.setImageResource(R.drawable.ic_unselected);
            }

            // The path is turned into a file URI for Glide to load into the cell's image.
            Glide.with(getApplicationContext()).load("file://" + ((String) items.get(i).get("path"))).into(videoViewHolder.imageView);
            // Both listeners capture the bound position i, so they act on the row at that index in
            // items.
            videoViewHolder.mlayoutCard.setOnClickListener(new VideoSelectToggleListener(this, i, videoViewHolder));
            videoViewHolder.txtPreview.setOnClickListener(new OpenVideoClickListener(this, i));
        }

        @Override
        public final int getItemCount() {
            return items.size();
        }
        
        public final class VideoViewHolder extends RecyclerView.ViewHolder {
            public ImageView txtSelect, txtPreview,videoIcon;
            public ImageView imageView;
            public TextView title;
            public LinearLayout mlayoutCard;
            public VideoViewHolder(View itemView) {
                super(itemView);
                imageView =  itemView.findViewById(R.id.image_view);
                txtSelect =  itemView.findViewById(R.id.iv_selection);
                videoIcon =  itemView.findViewById(R.id.iv_play);
                txtPreview = itemView.findViewById(R.id.iv_preview);
                title =  itemView.findViewById(R.id.txt_path);
                mlayoutCard = itemView.findViewById(R.id.card_view);
                videoIcon.setVisibility(View.VISIBLE);
                // Sizes the card from the screen width: on a 1080-pixel screen it is 490 wide
                // (1080/2.2 truncated) and 600 tall (1080/1.8).
                double width = itemView.getResources().getDisplayMetrics().widthPixels;
                mlayoutCard.getLayoutParams().width = (int) (width / 2.2);
                mlayoutCard.getLayoutParams().height = (int) (width / 1.8);
            }
        }

    }

    /**
     * Receives the outcome of the system delete request started with code 20100.
     */
    @Override
    public final void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        // The screen closes only if the user confirmed the deletion;
        // cancelling keeps the list.
        if (i == 20100 && i2 == RESULT_OK) {
            finish();
        }
    }

    public final class DeleteFilesTask extends AsyncTask<Void, Void, Void> {

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            // Clears the flag that onCreate checks before starting a scan; this Handler is made on
            // the UI thread, so BreakFlagSetter runs there 30000 ms later.
            MyApplication.adsEnabled = false;
            new Handler().postDelayed(new BreakFlagSetter(), 30000);
        }

        @Override
        public final Void doInBackground(Void... voidArr) {
            deletePaths = new ArrayList<>();
            int i = 0;
            // Only checked rows whose file still exists are deleted.
            while (i < items.size()) {
                try {
                    if (((HashMap) items.get(i)).get("check").equals("yes")) {
                        File file = new File((String) ((HashMap) items.get(i)).get("path"));
                        if (file.exists()) {
                            file.delete();
                            file.deleteOnExit();
                            // The path is recorded after the delete attempt, whatever delete
                            // returned.
                            deletePaths.add(file.getAbsolutePath());
                        }
                    }
                    i++;
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("exception", e.getMessage());
                }
            }
            return null;
        }

        @Override
        public final void onPostExecute(Void r5) {
            super.onPostExecute(r5);
            Context applicationContext = getApplicationContext();
            ArrayList<String> arrayList = deletePaths;
            // Rescans the deleted paths so the media store can update its entries, and
            // ScanCompletedLogger logs each finished path.
            MediaScannerConnection.scanFile(applicationContext, (String[]) arrayList.toArray(new String[arrayList.size()]), null, new ScanCompletedLogger());

            // Closes the screen without waiting for the scan callbacks.
            finish();
        }
    }
}
