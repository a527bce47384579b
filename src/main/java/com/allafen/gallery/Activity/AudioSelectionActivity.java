/*
 * Lists the device's audio folders and, once a folder is tapped, the tracks inside it, opening a
 * chosen track in RingdroidEditActivity. onCreate reads every audio row from MediaStore and keeps
 * one VideoInfo per bucket id, built from the first row seen plus a per-bucket count. It sorts
 * those by the stored sorting option and hands them to FolderAdapter through itemsList. A folder
 * tap fills songsList for that bucket and swaps which RecyclerView is visible, and onBackPressed
 * swaps them back. Both lists may hold a null entry at index 3, which each adapter draws as a
 * native ad slot instead of a row.
 */
package com.allafen.gallery.Activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.decor.AdManager;
import base.BaseActivity;
import app.util2.AppHelpers;
import app.model.AudioQuery;
import app.model.VideoInfo;
import app.gallery.support.VideoDateAscComparator;
import app.gallery.support.VideoDateDescComparator;
import app.gallery.support.VideoTitleAscComparator;
import app.gallery.support.VideoTitleDescComparator;
import app.gallery.support.VideoSizeAscComparator;
import app.gallery.support.VideoSizeDescComparator;

import com.allafen.gallery.MyApplication;
import com.allafen.gallery.R;
import com.allafen.gallery.RingtoneMaker.RingdroidEditActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;

public class AudioSelectionActivity extends BaseActivity {

    /**
     * Folder items keyed by MediaStore bucket id; onCreate replaces this map wholesale with the
     * one it builds.
     */
    public HashMap<String, VideoInfo> itemsById = new HashMap<>();
    /**
     * Folders in display order, read by FolderAdapter; it may hold one null ad placeholder, so
     * index i is not always the i-th folder.
     */
    public ArrayList<VideoInfo> itemsList = new ArrayList<>();
    /**
     * Tracks of the folder now open, read by SongAdapter and replaced on every folder tap; it may
     * also hold a null ad placeholder.
     */
    public ArrayList<VideoInfo> songsList = new ArrayList<>();
    public RecyclerView folderRecycler;
    public FolderAdapter folderAdapter;
    public RecyclerView songRecycler;
    public SongAdapter songAdapter;
    /**
     * Index into itemsList of the open folder, or -1 while none is open; a folder tap sets it from
     * the bound adapter position.
     */
    public int selectedPosition = -1;
    /**
     * Bucket name of the open folder, empty until a folder is tapped; onCreate searches itemsList
     * for it only when it is non-empty.
     */
    public String selectedItemName = "";

    /**
     * Turns a millisecond count given as decimal text into mm:ss, or hh:mm:ss from one hour up.
     * Null gives an empty string, and non-numeric text makes Long.parseLong throw. Division
     * truncates, so 1999 ms shows as 00:01. Example: "3725000" is 3725 s and 62 min, so it prints
     * 01:02:05.
     */
    public static String getDuration(String duration) {
        if (duration == null) {
            return "";
        }
        long timeInSeconds = (long) Math.floor(Long.parseLong(duration.trim()) / 1000);
        // Under a minute the minutes field is fixed at 00, so 45000 gives 00:45.
        if (timeInSeconds <= 59) {
            return "00:" + getTwoDecimalsValue((int) timeInSeconds) + "";
        }
        long minute = (long) Math.floor(timeInSeconds / 60);
        // Under an hour: 125000 ms is 125 s and 2 min, giving 02:05.
        if (minute <= 59) {
            return getTwoDecimalsValue((int) minute) + ":"
                    + getTwoDecimalsValue((int) (timeInSeconds % 60));
        }
        // Hours have no cap: 360000000 ms is 6000 min and 100 h, giving 100:00:00.
        return getTwoDecimalsValue((int) (long) Math.floor(minute / 60)) + ":"
                + getTwoDecimalsValue((int) (minute % 60)) + ":"
                + getTwoDecimalsValue((int) (timeInSeconds % 60));
    }

    /**
     * Adds one leading zero below 10, so 7 gives 07 and 42 stays 42; values of 100 or more come
     * back unpadded and wider than two digits.
     */
    public static String getTwoDecimalsValue(int value) {
        if (value < 10) {
            return "0" + value;
        } else {
            return value + "";
        }
    }

    /**
     * Builds the folder list on the main thread in one pass: a full MediaStore scan, one count
     * query per distinct bucket, then sorting and ad-slot insertion, and only then is the folder
     * adapter notified.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_selection);

        folderRecycler = (RecyclerView) findViewById(R.id.recycleview_folder);
        songRecycler = (RecyclerView) findViewById(R.id.recycleview_sub);

        final TextView tv_empty_data = (TextView) findViewById(R.id.tv_empty_data);

        folderAdapter = new FolderAdapter();
        songAdapter = new SongAdapter();

        // Both lists use the same vertical layout and the same AppHelpers binding with 10. The
        // adapters are attached while their lists are still empty, and notifyDataSetChanged
        // redraws them later.
        folderRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false));
        AppHelpers.bindRecyclerItem(10,folderRecycler);
        folderRecycler.setAdapter(folderAdapter);

        songRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false));
        AppHelpers.bindRecyclerItem(10,songRecycler);
        songRecycler.setAdapter(songAdapter);

        findViewById(R.id.iv_back).setOnClickListener(v -> {
            onBackPressed();
        });

        HashMap<String, VideoInfo> trackItems = new HashMap<>();

        Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;

        MyApplication.getSortingOption(this);
        Cursor cursor = null;
        try {
            // A null projection returns every column. If the query throws
            // IllegalArgumentException, cursor stays null, the check below skips the scan, and the
            // folder list stays empty.
            cursor = getContentResolver().query(uri, null, null, null, null);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        try {
            if (cursor != null && cursor.moveToFirst()) {

                // getColumnIndexOrThrow throws when a column is absent; the outer catch handles
                // that, so no folders are built at all.
                int bucketColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.BUCKET_ID);

                int srcPathCol = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);
                int obtainDateTakenCol = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATE_MODIFIED);
                int Sizecol = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE);

                do {
                    // Errors are caught per row, so a row whose path has no parent folder, or that
                    // fails in any other way, only drops that row. A later row of the same bucket
                    // can still create the folder item.
                    try {
                        String bucketId = cursor.getString(bucketColumn);
                        String srcpath = cursor.getString(srcPathCol);
                        long obtainDate = cursor.getLong(obtainDateTakenCol);
                        long Size = cursor.getLong(Sizecol);

                        // Only the first row seen for a bucket becomes its folder item, so its
                        // path, date and size come from that row in cursor order. The count query
                        // runs once per bucket, not once per row.
                        if (!trackItems.containsKey(bucketId)) {
                            int count = AudioQuery.countInBucket(AudioSelectionActivity.this, uri, bucketId);
                            File file = new File(srcpath);
                            String folderName = file.getParentFile().getName();
                            String folderPath = file.getParentFile().getAbsolutePath();
                            VideoInfo item = new VideoInfo(bucketId, folderName, srcpath, folderPath, obtainDate, Size, count);
                            trackItems.put(bucketId, item);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } while (cursor.moveToNext());
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        itemsById = trackItems;

        Collection<VideoInfo> itemsByIdValues = itemsById.values();
        // Copying the map values gives an order set by the HashMap, so an unrecognised sort option
        // leaves the folders in that arbitrary order.
        itemsList = new ArrayList<VideoInfo>(itemsByIdValues);

        // 0 and 1 use the title comparators (ascending, then descending), 2 and 3 the date ones
        // (descending, then ascending), and 4 and 5 the size ones (ascending, then descending).
        // Any other value skips sorting.
        int sortOption = MyApplication.getSortingOption(this);
        boolean showFolders = true;
        // Sorting runs before the ad placeholder is inserted, so the comparators never receive the
        // null entry.
        try {
            switch (sortOption) {
                case 0:
                    Collections.sort(itemsList,
                            new VideoTitleAscComparator());
                    break;
                case 1:
                    Collections.sort(itemsList,
                            new VideoTitleDescComparator());
                    break;
                case 2:
                    Collections.sort(itemsList,
                            new VideoDateDescComparator());
                    break;
                case 3:
                    Collections.sort(itemsList,
                            new VideoDateAscComparator());
                    break;
                case 4:
                    Collections.sort(itemsList,
                            new VideoSizeAscComparator());
                    break;
                case 5:
                    Collections.sort(itemsList,
                            new VideoSizeDescComparator());
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // a null entry marks the slot of a native ad
        if (AdManager.nativeAdsEnabled) {
            // With at least four folders a null goes in at index 3, pushing the fourth folder to
            // index 4. For example, five folders become six entries with the ad fourth. Fewer than
            // four folders get no ad slot.
            if(itemsList.size() >=4){
                if(itemsList.get(3)!=null){
                    itemsList.add(3, null);
                }
            }
        }

        // Matches on bucketName, ignoring case. A match records its index and clears showFolders,
        // so the visibility block below is skipped and that folder's tracks are loaded.
        if (!selectedItemName.equalsIgnoreCase("")){
            for (int  i = 0; i < itemsList.size(); i++) {
                if (selectedItemName.equalsIgnoreCase(itemsList.get(i).bucketName)){
                    selectedPosition = i;
                    showFolders = false;
                    break;
                }
            }

        }

        // Only the folder-list case sets visibility here; otherwise the layout's initial
        // visibility stands.
        if (showFolders){
            songRecycler.setVisibility(View.GONE);
            folderRecycler.setVisibility(View.VISIBLE);
        }
        folderAdapter.notifyDataSetChanged();

        // When a folder was matched above, its tracks are loaded by bucket id and get the same
        // index-3 ad slot as the folder list.
        if (selectedPosition != -1) {
            songsList = AudioQuery.queryAudioInBucket(this,itemsList.get(selectedPosition).id);

            if (AdManager.nativeAdsEnabled) {
                if(songsList.size() >=4){
                    if(songsList.get(3)!=null){
                        songsList.add(3, null);
                    }
                }
            }
            songAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onBackPressed() {
        if (folderRecycler.getVisibility() == View.GONE){
            songRecycler.setVisibility(View.GONE);
            folderRecycler.setVisibility(View.VISIBLE);
        }else {
            super.onBackPressed();
        }
    }

    /**
     * Renders songsList: a null entry is view type 1 (ad placeholder), and any other entry is type
     * 0 (track row).
     */
    public final class SongAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public final int getItemViewType(int position) {

            if (songsList.get(position) == null) {
                return 1;
            } else {
                return 0;
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Any type other than 1 inflates the track row layout, which folder rows share.
            if (viewType != 1) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_audio_list, parent, false);
                return new SongItemHolder(view);
            } else {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.native_ad_place, parent, false);
                return new SongAdViewHolder(view);
            }
        }

        @Override
        public final int getItemCount() {
            // If reading the size throws, the list reports zero rows instead of failing the layout
            // pass.
            try {
                return songsList.size();
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (getItemViewType(position) == 1) {
                SongAdViewHolder adViewHolder = (SongAdViewHolder) holder;
                // An ad is requested each time an ad slot is bound, including rebinds after
                // scrolling.
                AdManager.loadNativeAd(AudioSelectionActivity.this, adViewHolder.adContainer,true);
            } else {
                SongItemHolder holder_ = (SongItemHolder) holder;
                final VideoInfo info = songsList.get(position);

                // The row shows the item's mimeType as its title, and its thumbnailPath joined by
                // "|" to the formatted duration. The duration is turned into text and parsed back
                // by getDuration, so it is read as milliseconds.
                holder_.titleView.setText(info.mimeType);
                holder_.infoView.setText(info.thumbnailPath + "|" + getDuration(String.valueOf(info.duration)));

                holder_.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the track's path in RingdroidEditActivity under the extra key
                        // inputfile.
                        Intent intent = new Intent(AudioSelectionActivity.this, RingdroidEditActivity.class);
                        intent.putExtra("inputfile", info.path);
                        startActivity(intent);
                    }
                });
            }
        }

        public final class SongItemHolder extends RecyclerView.ViewHolder {

            public TextView titleView;
            public TextView infoView;

            public SongItemHolder(View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.tv_songname);
                infoView = itemView.findViewById(R.id.tv_artistname);
            }
        }

        public final class SongAdViewHolder extends RecyclerView.ViewHolder {
            public LinearLayout adContainer;

            public SongAdViewHolder(View itemView) {
                super(itemView);
                this.adContainer = (LinearLayout) itemView.findViewById(R.id.lv_nativeads);
            }
        }
    }

    /**
     * Renders itemsList with the same null-means-ad rule as SongAdapter; tapping a folder row
     * loads its tracks and switches lists.
     */
    public final class FolderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public final int getItemViewType(int position) {

            if (itemsList.get(position) == null) {
                return 1;
            } else {
                return 0;
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType != 1) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_audio_list, parent, false);
                return new FolderItemHolder(view);
            } else {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.native_ad_place, parent, false);
                return new FolderAdViewHolder(view);
            }
        }

        @Override
        public final int getItemCount() {
            // Counts the ad placeholder too, so with an ad present the count is one more than the
            // number of folders.
            return itemsList.size();
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (getItemViewType(position) == 1) {
                FolderAdViewHolder adViewHolder = (FolderAdViewHolder) holder;
                AdManager.loadNativeAd(AudioSelectionActivity.this, adViewHolder.adContainer,true);
            } else {
                FolderItemHolder holder_ = (FolderItemHolder) holder;
                final VideoInfo info = itemsList.get(position);

                // Folder rows reuse the track layout: the folder item's title goes in the name
                // field and its flag, as text, in the second field.
                holder_.folderNameView.setText(info.title);
                holder_.pathView.setText(info.flag + "");

                holder_.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is the one captured at bind time. It indexes itemsList
                        // including the ad slot, which holds because nothing changes the list
                        // after onCreate.
                        selectedPosition = position;
                        selectedItemName = info.bucketName;
                        // Every tap fetches a fresh track list for the tapped bucket; that list
                        // gets its own index-3 ad slot if it has four or more tracks.
                        songsList = AudioQuery.queryAudioInBucket(AudioSelectionActivity.this, itemsList.get(selectedPosition).id);

                        if (AdManager.nativeAdsEnabled) {
                            if(songsList.size() >=4){
                                if(songsList.get(3)!=null){
                                    songsList.add(3, null);
                                }
                            }
                        }
                        // The song adapter is notified before the swap, so the list that becomes
                        // visible is already filled.
                        songAdapter.notifyDataSetChanged();

                        folderRecycler.setVisibility(View.GONE);
                        songRecycler.setVisibility(View.VISIBLE);

                    }
                });
            }
        }

        public final class FolderItemHolder extends RecyclerView.ViewHolder {

            public TextView folderNameView;
            public TextView pathView;

            public FolderItemHolder(View itemView) {
                super(itemView);
                folderNameView = itemView.findViewById(R.id.tv_songname);
                pathView = itemView.findViewById(R.id.tv_artistname);
            }
        }

        public final class FolderAdViewHolder extends RecyclerView.ViewHolder {
            public LinearLayout adContainer;

            public FolderAdViewHolder(View itemView) {
                super(itemView);
                this.adContainer = (LinearLayout) itemView.findViewById(R.id.lv_nativeads);
            }
        }
    }

}
