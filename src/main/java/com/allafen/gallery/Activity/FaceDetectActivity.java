/*
 * Shows the saved face groups as a three-column grid of folders, each thumbnailed by its first
 * image, and a second grid with the images of one chosen face. onCreate reads face names and their
 * image ids from ObjectDatabase into folderImages and folderNames. FolderAdapter and ImageAdapter
 * both read those shared collections; a folder tap sets ImageAdapter.selectedFolder and swaps
 * which grid is visible. An image tap may show an interstitial ad first, then opens
 * FaceViewrActivity with the image position and face name. While a stored scan percentage is below
 * 100, a FaceDetectRefreshRunnable is scheduled five seconds later.
 */
package com.allafen.gallery.Activity;

import android.view.WindowManager;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.allafen.gallery.MyApplication;
import com.allafen.gallery.R;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import app.data.ObjectDatabase;
import app.decor.AdManager;
import base.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * Only one of rvImage and rvImageSub is visible at a time; the visibility of rvImageSub decides
 * what back does.
 */
public class FaceDetectActivity extends BaseActivity {
    public ImageAdapter imageAdapter;
    public ObjectDatabase mediaScanner;
    public RelativeLayout scanLayout;
    public TextView progressText;
    public RecyclerView rvImage;
    public RecyclerView rvImageSub;
    /**
     * Maps each face name to its image ids; only faces with two or more ids are stored.
     */
    public TreeMap<String, List<Long>> folderImages = new TreeMap();
    public FolderAdapter folderAdapter;
    /**
     * Face names in the order getFaceNames returned them; a folder cell's position indexes this
     * list, which then keys folderImages.
     */
    public ArrayList<String> folderNames = new ArrayList();
    public RelativeLayout animationLayout;
    public int totalImages;
    /**
     * Optional face name from the "subViewType" extra; when it is non-empty, the activity opens
     * straight into that face's image grid.
     */
    public String strView = "";


    /**
     * Starts true and decides whether the delayed refresh is posted; it is set false when the
     * percentage reads 100% or when the activity is left.
     */
    public boolean isstop=true;

    /**
     * Loads the face groups before the first layout pass, so both adapters already have data when
     * they are first bound.
     */
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_face_detection);
        strView=getIntent().getStringExtra("subViewType");
        this.rvImage = (RecyclerView) findViewById(R.id.rv_image);
        this.rvImageSub = (RecyclerView) findViewById(R.id.rv_image_sub);
        this.scanLayout = (RelativeLayout) findViewById(R.id.rl_trans_gone_after_scan_image);
        this.progressText = (TextView) findViewById(R.id.tv_progress);
        this.animationLayout = (RelativeLayout) findViewById(R.id.lv_animation);
        folderAdapter = new FolderAdapter();
        imageAdapter = new ImageAdapter();

        this.rvImage.setLayoutManager(new GridLayoutManager(this.getApplicationContext(), 3));
        this.rvImage.setAdapter(folderAdapter);
        this.rvImageSub.setLayoutManager(new GridLayoutManager(this.getApplicationContext(), 3));
        this.rvImageSub.setAdapter(imageAdapter);
        AdManager.loadBanner(this, (LinearLayout) findViewById(R.id.ll_ads));
        // The database is opened before any count or query below uses it.
        mediaScanner = new ObjectDatabase(this.getApplicationContext());
        mediaScanner.openDatabase();
        totalImages = mediaScanner.getMediaCount();
        ArrayList<String> faces = mediaScanner.getFaceNames();

        for (int i = 0; i < faces.size(); i++) {
            ArrayList<Long> _imageLinks = mediaScanner.getImageIdsByFaceName(faces.get(i));
            // Faces with one image or none are skipped, so a folder always holds at least two ids
            // and index 0 in FolderAdapter exists.
            if (_imageLinks.size()>1) {
                folderImages.put(faces.get(i), _imageLinks);
                folderNames.add(faces.get(i));
            }
        }

        // The adapters were attached before the data was filled in, so they are told to rebind
        // now.
        try{
            folderAdapter.notifyDataSetChanged();
            imageAdapter.notifyDataSetChanged();

        }catch (Exception e){e.printStackTrace();}

        // Same effect as tapping that face's folder cell, but without any ad.
        if(strView!=null && !strView.equalsIgnoreCase("")){
            imageAdapter.selectedFolder=strView;
            imageAdapter.notifyDataSetChanged();
            rvImage.setVisibility(View.GONE);
            rvImageSub.setVisibility(View.VISIBLE);
        }

        try {

            // Integer percent of scanned media, e.g. 250 * 100 / 1000 gives "25%". If totalImages
            // is 0, the division throws ArithmeticException, which is caught, and the text keeps
            // its layout value.
            progressText.setText(((MyApplication.getDatabaseId(getApplicationContext()) * 100) / totalImages) + "%");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Compares the shown text, not the number, so the progress animation hides only when
        // exactly "100%" was written.
        if (progressText.getText().toString().equalsIgnoreCase("100%")) {
            animationLayout.setVisibility(View.GONE);
            isstop=false;
        }

        // The runnable gets this activity and runs once, 5000 ms later on the main thread's
        // Handler.
        if(isstop) {
            new Handler().postDelayed(new FaceDetectRefreshRunnable(this), 5000);
        }


        try {
            scanLayout.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }


    /**
     * The first back from the image grid returns to the folder grid. Only a back from the folder
     * grid clears isstop and leaves the activity.
     */
    @Override
    public final void onBackPressed() {
        if(rvImageSub.getVisibility()==View.VISIBLE){
            rvImageSub.setVisibility(View.GONE);
            rvImage.setVisibility(View.VISIBLE);
        }else{
            isstop=false;
            super.onBackPressed();
        }
    }


    /**
     * Binds one cell per face, showing the first image, the face name and the image count; a tap
     * opens that face's image grid.
     */
    public final class FolderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * MediaStore images collection; from Android Q the "external" volume URI is used, older
         * versions use EXTERNAL_CONTENT_URI. An image id is appended to it, e.g. id 42 becomes
         * .../images/media/42.
         */
        public Uri contentUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? MediaStore.Images.Media.getContentUri("external")
                : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        public FolderAdapter() { }
        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_object_detect, parent, false);
            return new FolderViewHolder(view);
        }
        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            try {
                // Position selects the name from folderNames, which then keys the id list; any
                // failure here is logged and leaves the cell unbound.
                List _imageList = (List)folderImages.get(folderNames.get(position));
                FolderViewHolder  folderViewHolder = (FolderViewHolder)holder;
                Object firstImageId = _imageList.get(0);
                Uri uri = ContentUris.withAppendedId(contentUri, (Long)firstImageId);
                Glide.with(getApplicationContext())
                        .load(uri)
                        .into(folderViewHolder.thumbnail);
                folderViewHolder.folderName.setText(folderNames.get(position));
                folderViewHolder.itemCount.setText("" + _imageList.size());
                // The listener captures this binding's position, and each rebind replaces it.
                folderViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The image grid reads selectedFolder in getItemCount and
                        // onBindViewHolder, so it must be set before notifyDataSetChanged.
                        imageAdapter.selectedFolder =folderNames.get(position);
                        imageAdapter.notifyDataSetChanged();
                        rvImage.setVisibility(View.GONE);
                        rvImageSub.setVisibility(View.VISIBLE);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * One cell per map entry; with the names added in onCreate this matches the size of
         * folderNames.
         */
        @Override
        public final int getItemCount() { try {
            return folderImages.size(); } catch (Exception e){e.printStackTrace();return 0;}}
        /**
         * Resizes the card and root layouts when each holder is created, so cell size follows
         * screen width rather than the layout file.
         */
        public final class FolderViewHolder extends RecyclerView.ViewHolder {
            public FolderViewHolder(View view) {
                super(view); cardLayout = (RelativeLayout)view.findViewById(R.id.lv_cardview);
                folderName = (TextView)view.findViewById(R.id.tvFolderName);
                itemCount = (TextView)view.findViewById(R.id.tvcount);
                thumbnail = (ImageView)view.findViewById(R.id.imgThumbnail);
                rootLayout = (LinearLayout)view.findViewById(R.id.lv_root);
                // Size the cells relative to the screen width.
                int widthPixels = view.getResources().getDisplayMetrics().widthPixels;
                int heightPixels = view.getResources().getDisplayMetrics().heightPixels;
                // For a 1080 px wide screen, the card is 332 px square (1080 / 3.25) and the root
                // is 450 px tall (1080 / 2.4).
                int newWidth= (int) (widthPixels / 3.25);
                cardLayout.getLayoutParams().width=newWidth;
                cardLayout.getLayoutParams().height=newWidth;
                rootLayout.getLayoutParams().width=newWidth;
                rootLayout.getLayoutParams().height=(int) (widthPixels / 2.4);
            }
            public RelativeLayout cardLayout;
            public TextView folderName;
            public TextView itemCount;
            public ImageView thumbnail;

            public LinearLayout rootLayout;
        }



    }


    /**
     * Binds the images of the face named by selectedFolder, one thumbnail per id. A tap opens the
     * viewer, sometimes after an interstitial ad.
     */
    public final class ImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Empty until a face is chosen; with no matching key, getItemCount returns 0 through its
         * catch, so no cells are bound.
         */
        public String selectedFolder = "";
        public Uri contentUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? MediaStore.Images.Media.getContentUri("external")
                : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        public ImageAdapter() { }
        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_object_detection_folder, parent, false);
            return new ImageAdapter.ImageViewHolder(view);
        }
        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // Unlike FolderAdapter, this lookup is not wrapped in try, so it relies on
            // getItemCount having used the same selectedFolder.
            Long imageList1 = (folderImages.get(selectedFolder)).get(position);
            ImageAdapter.ImageViewHolder  folderViewHolder = (ImageAdapter.ImageViewHolder)holder;
            Object imageId = imageList1;
            Uri uri = ContentUris.withAppendedId(contentUri, (Long)imageId);
            Glide.with(getApplicationContext())
                    .load(uri)
                    .into(folderViewHolder.thumbnail);
            // Whatever the ad does, the viewer receives "position" (index in this face's list) and
            // "type" (the face name) to find the same image.
            folderViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Activity activity=FaceDetectActivity.this;
                    InterstitialAd interstitialAd = AdManager.interstitialAd;

                    // With an ad ready, the viewer is started from the callbacks, only after the
                    // ad is dismissed or fails to show.
                    if (interstitialAd != null) {
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when fullscreen content is dismissed.
                                Log.d("TAG", "The ad was dismissed.");
                                AdManager.loadInterstitialAd(activity);
                                Intent intent = new Intent(getApplicationContext(), FaceViewrActivity.class);
                                intent.putExtra("position", position);
                                intent.putExtra("type", selectedFolder);
                                startActivity(intent);
                            }

                            // Follows the same path as dismissal, so a failed ad does not block
                            // the viewer from opening.
                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when fullscreen content failed to show.
                                Log.d("TAG", "The ad failed to show.");
                                AdManager.loadInterstitialAd(activity);
                                Intent intent = new Intent(getApplicationContext(), FaceViewrActivity.class);
                                intent.putExtra("position", position);
                                intent.putExtra("type", selectedFolder);
                                startActivity(intent);
                            }

                            // Only logs; the viewer waits for the dismissal callback.
                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when fullscreen content is shown.
                                Log.d("TAG", "The ad was shown.");
                            }
                        });
                        interstitialAd.show(activity);
                    } else {
                        // With no ad ready, this requests one for later and opens the viewer at
                        // once.
                        AdManager.loadInterstitialAd(activity);
                        Intent intent = new Intent(getApplicationContext(), FaceViewrActivity.class);
                        intent.putExtra("position", position);
                        intent.putExtra("type", selectedFolder);
                        startActivity(intent);
                        Log.d("TAG", "The interstitial ad wasn't ready yet.");
                    }
                }
            });
        }

        /**
         * Returns the size of the selected face's list; a missing key causes a
         * NullPointerException, which is caught and gives 0.
         */
        @Override
        public final int getItemCount() { try {
            return folderImages.get(selectedFolder).size(); } catch (Exception e){e.printStackTrace();return 0;}}
        /**
         * Holds only the thumbnail; the other views are looked up but not kept.
         */
        public final class ImageViewHolder extends RecyclerView.ViewHolder {
            public ImageViewHolder(View view) {
                super(view);
                thumbnail = (ImageView)view.findViewById(R.id.iv_media);
                TextView tvFolder = (TextView)view.findViewById(R.id.tv_folder);
                TextView tvItems = (TextView)view.findViewById(R.id.tv_items);
                LinearLayout llBottomView = (LinearLayout)view.findViewById(R.id.ll_bottom_view);

            }
            public ImageView thumbnail;
        }

    }


}
