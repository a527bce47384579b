/*
 * Lets the user pick one image from the device, first by folder and then by image, and returns its
 * path to the caller. Folders come from ImageQuery.queryBuckets and are sorted by the saved
 * sorting option. Tapping a folder loads that bucket's images into a second grid on the same
 * screen. The two grids swap visibility instead of opening new screens. The folders and images
 * lists are shared with the adapters and span lookups, and in both lists a null entry at index 3
 * stands for a native ad slot. Tapping an image sets RESULT_OK with an "imagePath" extra and
 * finishes.
 */
package com.allafen.gallery.PrineTro;

import android.view.WindowManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.BaseActivity;

import com.bumptech.glide.Glide;
import com.allafen.gallery.MyApplication;
import com.allafen.gallery.R;

import app.collage.listeners.DateDescComparator;
import app.collage.listeners.ItemNameComparator;
import app.collage.listeners.ItemNameDescComparator;
import app.collage.listeners.ItemNumberComparator;
import app.collage.listeners.ItemTimeComparator;
import app.collage.listeners.ItemTimeDescComparator;
import app.model.ImageItem;
import app.model.ImageQuery;
import app.util2.AppHelpers;
import app.decor.AdManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * Holds the data and views behind both grids, so the adapters, the span lookups and the click
 * handlers all read and replace the same folders and images lists.
 */
public class ImageSelectionActivity extends BaseActivity implements View.OnClickListener {
    public ImageView backButton;
    public FolderAdapter folderAdapter;
    public ImageAdapter imageAdapter;
    public RecyclerView folderList;
    public RecyclerView imageList;
    /**
     * Buckets returned by ImageQuery.queryBuckets, keyed by String; folders is built from its
     * values.
     */
    public HashMap<String, ImageItem> folderMap = new HashMap<>();
    public ArrayList<ImageItem> folders = new ArrayList<>();
    public ArrayList<ImageItem> images = new ArrayList<>();
    /**
     * Position of the open folder within folders, or -1 while no folder has been opened.
     */
    public int selectedFolderIndex = -1;
    /**
     * folderPath of the folder last tapped, matched case-insensitively when onCreate looks for a
     * folder to reopen.
     */
    public String selectedFolderName = "";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView((int) R.layout.activity_image_selection);
        backButton = (ImageView) findViewById(R.id.iv_back);
        folderList = (RecyclerView) findViewById(R.id.recycleview_folder);
        imageList = (RecyclerView) findViewById(R.id.recycleview_sub);
        folderAdapter = new FolderAdapter();
        imageAdapter = new ImageAdapter();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        // A null entry (ad slot) fills the whole 3-column row and every folder takes one cell; for
        // example, null at index 3 puts the ad on its own row after the first three folders. Any
        // lookup error falls back to one cell.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public final int getSpanSize(int i) {
                try {
                    if (folders.get(i) == null) {
                        return 3;
                    }
                    return 1;
                } catch (Exception e) {
                    e.printStackTrace();
                    return 1;
                }
            }
        });
        folderList.setLayoutManager(gridLayoutManager);
        AppHelpers.bindRecyclerItem(18, folderList);
        folderList.setAdapter(folderAdapter);
        GridLayoutManager gridLayoutManager2 = new GridLayoutManager(this, 3);
        // Same span rule as the folder grid, applied to the images list.
        gridLayoutManager2.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public final int getSpanSize(int i) {
                try {
                    if (images.get(i) == null) {
                        return 3;
                    }
                    return 1;
                } catch (Exception e) {
                    e.printStackTrace();
                    return 1;
                }
            }
        });
        imageList.setLayoutManager(gridLayoutManager2);
        AppHelpers.bindRecyclerItem(10, imageList);
        imageList.setAdapter(imageAdapter);
        folderMap = ImageQuery.queryBuckets(this);
        // HashMap values come in no set order, so the sort below fixes the order; any option
        // outside 0 to 5 leaves the map's order as it is.
        this.folders = new ArrayList<>(folderMap.values());
        int sortingOption = MyApplication.getSortingOption(this);
        try {
            // Options 0 to 5 pick name ascending, name descending, date descending, item number,
            // time ascending and time descending, in that order.
            if (sortingOption == 0) {
                Collections.sort(folders, new ItemNameComparator());
            } else if (sortingOption == 1) {
                Collections.sort(folders, new ItemNameDescComparator());
            } else if (sortingOption == 2) {
                Collections.sort(folders, new DateDescComparator());
            } else if (sortingOption == 3) {
                Collections.sort(folders, new ItemNumberComparator());
            } else if (sortingOption == 4) {
                Collections.sort(folders, new ItemTimeComparator());
            } else if (sortingOption == 5) {
                Collections.sort(folders, new ItemTimeDescComparator());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A null entry marks the slot of the native ad.
        if (AdManager.nativeAdsEnabled && this.folders.size() >= 4) {
            // The null check keeps a second ad slot from being added; inserting shifts the folder
            // at index 3 to index 4, so 5 folders become 6 entries.
            if (this.folders.get(3) != null) {
                this.folders.add(3, null);
            }
        }
        // Stays true unless a folder whose folderPath matches selectedFolderName is found; true
        // means the folder grid is shown.
        boolean z = true;
        // Skipped while no folder has been chosen, which leaves selectedFolderIndex at -1.
        if (!this.selectedFolderName.equalsIgnoreCase("")) {
            int i = 0;
            while (true) {
                if (i >= this.folders.size()) {
                    break;
                } else if (this.selectedFolderName.equalsIgnoreCase(this.folders.get(i).folderPath)) {
                    this.selectedFolderIndex = i;
                    z = false;
                    break;
                } else {
                    i++;
                }
            }
        }
        if (z) {
            imageList.setVisibility(View.GONE);
            folderList.setVisibility(View.VISIBLE);
        }
        folderAdapter.notifyDataSetChanged();
        int i2 = this.selectedFolderIndex;
        // When a folder was matched, its images are loaded by bucketId and given the same ad slot
        // at index 3, and the image adapter is refreshed.
        if (i2 != -1) {
            this.images = ImageQuery.queryImages(this, this.folders.get(i2).bucketId);
            ArrayList<ImageItem> arrayList = this.images;
            if (AdManager.nativeAdsEnabled && arrayList.size() >= 4 && this.images.get(3) != null) {
                this.images.add(3, null);
            }
            imageAdapter.notifyDataSetChanged();
        }
        // The back arrow always finishes the activity, even while the image grid is showing;
        // hardware back goes through onBackPressed instead.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public final void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        // A successful result for request code 55 is passed on as RESULT_OK to this activity's
        // caller, without data; this activity stays open.
        if (i2 == RESULT_OK && i == 55) {
            setResult(RESULT_OK);
        }
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public final void onBackPressed() {
        // From the folder grid, back leaves as usual; from the image grid, it only swaps back to
        // the folder grid.
        if (folderList.getVisibility() == View.VISIBLE) {
            super.onBackPressed();
            return;
        }
        imageList.setVisibility(View.GONE);
        folderList.setVisibility(View.VISIBLE);
    }

    /**
     * Shows folders as view type 0 and null ad slots as view type 1, with types decided per
     * position from the shared folders list.
     */
    public final class FolderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public FolderAdapter() {
        }

        @Override
        public final int getItemViewType(int position) {
            if (folders.get(position) == null) {
                return 1;
            }
            return 0;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Any type other than 1 gets the folder cell layout.
            if (i != 1) {
                return new FolderHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.items_folder, viewGroup, false));
            }
            return new FolderNativeAdHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.native_ad_place, viewGroup, false));
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
            if (getItemViewType(i) == 1) {
                FolderNativeAdHolder adHolder = (FolderNativeAdHolder) viewHolder;
                // The native ad is requested into the container every time this position is bound.
                AdManager.loadNativeAd(ImageSelectionActivity.this, adHolder.adContainer, true);
            } else {
                FolderHolder folderHolder = (FolderHolder) viewHolder;
                final ImageItem imageItem = folders.get(i);
                folderHolder.folderNameText.setText(imageItem.bucketName);
                // The count is turned into a String first, because TextView.setText(int) would
                // treat the number as a string resource id.
                folderHolder.countText.setText(new StringBuilder("").append(imageItem.imageCount).toString());
                folderHolder.playIcon.setVisibility(View.GONE);
                Glide.with(getApplicationContext()).load(imageItem.path).into(folderHolder.thumbnail);
                // The listener captures this bind's position and item; tapping records them,
                // reloads images for that bucket, inserts the ad slot and swaps the grids.
                folderHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        selectedFolderIndex = i;
                        selectedFolderName = imageItem.folderPath;
                        // Reads the folder back through selectedFolderIndex, which at this point
                        // is the tapped position, so it is the same item as imageItem.
                        images = ImageQuery.queryImages(ImageSelectionActivity.this, folders.get(selectedFolderIndex).bucketId);
                        ArrayList<ImageItem> arrayList = images;
                        if (AdManager.nativeAdsEnabled && arrayList.size() >= 4 && images.get(3) != null) {
                            images.add(3, null);
                        }
                        imageAdapter.notifyDataSetChanged();
                        folderList.setVisibility(View.GONE);
                        imageList.setVisibility(View.VISIBLE);
                    }
                });
            }
        }

        @Override
        public final int getItemCount() {
            return folders.size();
        }

        public final class FolderNativeAdHolder extends RecyclerView.ViewHolder {
            public LinearLayout adContainer;

            public FolderNativeAdHolder(View view) {
                super(view);
                adContainer = (LinearLayout) view.findViewById(R.id.lv_nativeads);
            }
        }

        public final class FolderHolder extends RecyclerView.ViewHolder {
            public TextView countText;
            public TextView folderNameText;
            public ImageView playIcon;
            public ImageView thumbnail;

            public FolderHolder(View view) {
                super(view);
                folderNameText = (TextView) view.findViewById(R.id.tvFolderName);
                countText = (TextView) view.findViewById(R.id.tvcount);
                thumbnail = (ImageView) view.findViewById(R.id.imgThumbnail);
                playIcon = (ImageView) view.findViewById(R.id.iv_play);
                ImageView imageView = (ImageView) view.findViewById(R.id.iv_selection);
            }
        }
    }

    /**
     * Binds the images list using the same null-means-ad view types as FolderAdapter, reusing the
     * folder cell layout for each image.
     */
    public final class ImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public ImageAdapter() {
            new ArrayList<>();
        }

        @Override
        public final int getItemViewType(int position) {
            if (images.get(position) == null) {
                return 1;
            }
            return 0;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            if (i != 1) {
                return new ImageHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.items_folder, viewGroup, false));
            }
            return new NativeAdHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.native_ad_place, viewGroup, false));
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            if (getItemViewType(i) == 1) {
                NativeAdHolder adHolder = (NativeAdHolder) viewHolder;
                AdManager.loadNativeAd(ImageSelectionActivity.this, adHolder.adContainer, true);
            } else {
                ImageHolder imageHolder = (ImageHolder) viewHolder;
                final ImageItem imageItem = images.get(i);
                imageHolder.playIcon.setVisibility(View.GONE);
                imageHolder.selectionIcon.setVisibility(View.GONE);
                Glide.with(getApplicationContext()).load(imageItem.path).into(imageHolder.thumbnail);
                imageHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        // The path is put on the intent that launched this activity, and that
                        // intent is returned as the result before finishing.
                        setResult(RESULT_OK, getIntent().putExtra("imagePath", imageItem.path));
                        finish();
                    }
                });
            }
        }

        @Override
        public final int getItemCount() {
            // A failure while reading the list size is printed and reported as zero items.
            try {
                return images.size();
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }
        }

        public final class NativeAdHolder extends RecyclerView.ViewHolder {
            public LinearLayout adContainer;

            public NativeAdHolder(View view) {
                super(view);
                adContainer = (LinearLayout) view.findViewById(R.id.lv_nativeads);
            }
        }

        /**
         * Uses the folder cell layout, so the name and count text views are hidden once, at
         * construction, and only the thumbnail is shown.
         */
        public final class ImageHolder extends RecyclerView.ViewHolder {
            public TextView folderNameText;
            public TextView countText;
            public ImageView thumbnail;
            public ImageView playIcon;
            public ImageView selectionIcon;

            public ImageHolder(View view) {
                super(view);
                folderNameText = (TextView) view.findViewById(R.id.tvFolderName);
                countText = (TextView) view.findViewById(R.id.tvcount);
                thumbnail = (ImageView) view.findViewById(R.id.imgThumbnail);
                playIcon = (ImageView) view.findViewById(R.id.iv_play);
                selectionIcon = (ImageView) view.findViewById(R.id.iv_selection);
                folderNameText.setVisibility(View.GONE);
                countText.setVisibility(View.GONE);
            }
        }
    }
}
