/*
 * Builds a screen of two horizontal strips: one of detected object labels, each with a cover
 * photo, a name and a photo count, and one of face names that appear in more than one image.
 * onCreate reads both sets from ObjectDatabase into name-to-image-id TreeMaps plus parallel name
 * lists, and the two inner adapters read those shared fields by position. Tapping either "view
 * all" view switches its strip between a horizontal list and a three-column grid.
 * Pending-detection flags on MyApplication start one-time WorkManager jobs and a delayed refresh
 * runnable, and onDestroy closes both database handles.
 */
package com.allafen.gallery.Activity;

import android.annotation.SuppressLint;
import android.app.ActivityOptions;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.BaseActivity;
import app.click.ControlsClickListener;
import app.data.ObjectDatabase;
import app.decor.SpacingItemDecoration;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import app.gallery.support.ActivityOpenListener;
import app.gallery.support.OpenMapClickListener;
import app.gallery.support.TypeViewerClickListener;
import app.util2.AppHelpers;

import com.bumptech.glide.Glide;
import com.allafen.gallery.Extera.BackgroundWorkerFaceDetection;
import com.allafen.gallery.Extera.BackgroundWorkerObjectDetection;
import com.allafen.gallery.MyApplication;
import com.allafen.gallery.R;
import com.jackandphantom.circularimageview.CircleImage;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class ThingsActivity1 extends BaseActivity {
    /**
     * Opened in onCreate and used there to read object names and their image ids; closed in
     * onDestroy.
     */
    public ObjectDatabase folderIndex;

    public RecyclerView folderRecycler;
    public RecyclerView subRecycler;

    /**
     * True while the object strip uses the horizontal LinearLayoutManager set in onCreate, so the
     * first tap on the "view all" view switches it to the grid.
     */
    public boolean folderGridMode = true;
    public boolean subGridMode = true;

    /**
     * Holds face names mapped to image ids, but only for names with more than one image. The
     * TreeMap sorts its keys, so adapter positions go through subFolderNames, which keeps database
     * order.
     */
    public TreeMap<String, List<Long>> subFolderIds = new TreeMap<>();
    public ArrayList<String> subFolderNames = new ArrayList<>();
    /**
     * Object label to image ids. The adapter takes its item count from this map but reads names by
     * position from folderNames, so the two must stay the same size.
     */
    public TreeMap<String, List<Long>> folderIds = new TreeMap<>();
    public ArrayList<String> folderNames = new ArrayList<>();
    public ObjectDatabase subIndex;
    public FaceDetectAdapter faceAdapter;
    /**
     * Set to true and never changed in this class; it gates the delayed refresh runnables posted
     * after detection work is enqueued.
     */
    public boolean detectionAllowed = true;
    public MemoriesAdapter memoriesAdapter;
    public TextView searchEdit;
    /**
     * Used both as the "no entries" test in getItemCount and as the count returned when that
     * method catches an exception.
     */
    public static final int emptyCount = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_things1);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        folderRecycler = findViewById(R.id.recycleview_folder);
        subRecycler = findViewById(R.id.recycleview_sub);

        TextView searchText = findViewById(R.id.tv_search);
        RelativeLayout ll_search = findViewById(R.id.rl_search);
        searchEdit = findViewById(R.id.ed_search);

        ImageView icHome = (ImageView) findViewById(R.id.iv_back);

        icHome.setOnClickListener(new ControlsClickListener(this, 2));



        // A horizontal list matches the initial folderGridMode value of true, which the toggle
        // below relies on.
        folderRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        AppHelpers.bindRecyclerItem(18, folderRecycler);

        subRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        // Only the face strip gets this decoration directly. The object strip's spacing goes
        // through AppHelpers instead.
        subRecycler.addItemDecoration(new SpacingItemDecoration(18));
        memoriesAdapter = new MemoriesAdapter(getApplicationContext());
        folderIndex = new ObjectDatabase(ThingsActivity1.this);
        // The handle must be open before the name and id queries below run.
        folderIndex.openDatabase();

        // The adapter is attached while folderIds is still empty, so notifyDataSetChanged after
        // the loop makes it recount and rebind.
        folderRecycler.setAdapter(memoriesAdapter);
        ArrayList<String> list = folderIndex.getObjectNames();
        for (int i = 0; i < list.size(); i++) {
            // Runs one id query per name, so the number of queries grows with the number of
            // labels.
            ArrayList<Long> get = folderIndex.getImageIdsByObjectName(list.get(i));
            folderIds.put(list.get(i), get);
            folderNames.add(list.get(i));

        }
        memoriesAdapter.notifyDataSetChanged();

        faceAdapter = new FaceDetectAdapter(getApplicationContext());
        subIndex = new ObjectDatabase(getApplicationContext());
        // This second handle is built with the application context rather than the activity, and
        // it is closed separately in onDestroy.
        subIndex.openDatabase();
        subRecycler.setAdapter(faceAdapter);
        ArrayList<String> faceNames = subIndex.getFaceNames();
        for (int i = 0; i < faceNames.size(); i++) {
            ArrayList<Long> imageIdsByFaceName = subIndex.getImageIdsByFaceName(faceNames.get(i));
            // Faces seen in only one image are skipped. A name with ids [5] is left out, while one
            // with [5, 9] is added to both the map and the list.
            if (imageIdsByFaceName.size() > 1) {
                subFolderIds.put(faceNames.get(i), imageIdsByFaceName);
                subFolderNames.add(faceNames.get(i));
            }
        }

        View viewAllTopics = findViewById(R.id.tv_viewall1);
        // Each tap swaps the layout manager and flips the flag, alternating between a 3-column
        // grid and the horizontal list without changing the adapter's data.
        viewAllTopics.setOnClickListener(v -> {
            if (folderGridMode) {
                folderGridMode = false;
                GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 3);
                folderRecycler.setLayoutManager(layoutManager);
            } else {
                folderGridMode = true;
                folderRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
            }
        });
        View viewAllPeople = findViewById(R.id.tv_viewall2);
        viewAllPeople.setOnClickListener(v -> {
            if (subGridMode) {
                subGridMode = false;
                GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 3);
                subRecycler.setLayoutManager(layoutManager);
            } else {
                subGridMode = true;
                subRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
            }
        });

        int widthOfScreen = this.getResources().getDisplayMetrics().widthPixels;

        // The map card's height is the screen width divided by 2.1. For example, 1080 px wide
        // gives (int) 514.28 = 514 px tall.
        int lenthOfScreen = (int) (widthOfScreen / 2.1);
        View cardview = findViewById(R.id.lv_cardview);
        cardview.getLayoutParams().width = widthOfScreen;
        cardview.getLayoutParams().height = lenthOfScreen;
        View root = findViewById(R.id.lv_root);
        root.getLayoutParams().width = widthOfScreen;
        root.getLayoutParams().height = lenthOfScreen;

        Glide.with(getApplicationContext()).load(R.drawable.ic_map).into((ImageView) findViewById(R.id.imgThumbnail));
        View lv_cardview = findViewById(R.id.lv_cardview);

        lv_cardview.setOnClickListener(new OpenMapClickListener(this));

        // The flag is cleared before the work is enqueued, so recreating this activity in the same
        // process does not enqueue the job again.
        if (MyApplication.faceDetectionPending) {
            MyApplication.faceDetectionPending = false;
            OneTimeWorkRequest workRequest_detect = new OneTimeWorkRequest.Builder(BackgroundWorkerFaceDetection.class).build();
            WorkManager.getInstance(ThingsActivity1.this).enqueue(workRequest_detect);
            if (detectionAllowed) {
                // A Handler built with no arguments posts to the current thread's looper, here the
                // main thread, so the runnable runs on the UI thread about 5000 ms later.
                Handler handler = new Handler();
                handler.postDelayed(new ThingsRefreshRunnable1(this), 5000);
            }
        }
        if (MyApplication.objectDetectionPending) {
            MyApplication.objectDetectionPending = false;
            // Object detection gets its own one-time request, separate from the face job, and its
            // own delayed runnable.
            OneTimeWorkRequest workRequest_detect = new OneTimeWorkRequest.Builder(BackgroundWorkerObjectDetection.class).build();
            WorkManager.getInstance(ThingsActivity1.this).enqueue(workRequest_detect);
            if (detectionAllowed) {
                Handler handler = new Handler();
                handler.postDelayed(new ThingsRefreshRunnable2(this), 5000);
            }
        }
        searchEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), SearchObjectActivity.class);
                // Scene-transition options let shared elements animate into SearchObjectActivity.
                ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(ThingsActivity1.this);
                startActivity(intent, options.toBundle());
            }
        });

    }

    @Override
    protected void onDestroy() {
        // The null checks allow for onDestroy running even if onCreate stopped before opening a
        // handle.
        if (folderIndex != null) {
            folderIndex.close();
        }
        if (subIndex != null) {
            subIndex.close();
        }
        super.onDestroy();
    }

    /**
     * Binds the object-label strip from folderIds and folderNames. When the map is empty it shows
     * a single "None" placeholder.
     */
    public final class MemoriesAdapter extends RecyclerView.Adapter {
        public final ThingsActivity1 activity = ThingsActivity1.this;

        public Context context;
        public Uri imageUri;
        public int typeSingle = 1;
        public int typeMulti = 2;
        /**
         * A single adapter-wide mode rather than a per-item value. getItemCount sets it, and
         * getItemViewType returns it for every position.
         */
        public int viewType = 0;

        public MemoriesAdapter(Context context) {
            this.context = context;

            viewType = 0;

            imageUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL) :
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        }

        @Override
        public int getItemViewType(int position) {
            // Ignores position, so every item shares the mode that the most recent getItemCount
            // call left in viewType.
            if (viewType == 0) {
                return 0;
            } else if (viewType == typeSingle) {
                return typeSingle;
            } else
                return typeMulti;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Every view type inflates the same layout into the same holder, so the placeholder
            // and the real items differ only in what gets bound.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_memories_detect, parent, false);
            return new MemoryViewHolder(itemView);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            MemoryViewHolder memoryViewHolder = (MemoryViewHolder) holder;
            int vt = getItemViewType(position);

            try {
                if (vt == typeMulti) {

                    Glide.with(context).load(R.drawable.ic_resource_default).into(memoryViewHolder.thumbnail);
                    memoryViewHolder.nameText.setText("None");
                } else {

                    // The name at this position is looked up in the map, and the first image id in
                    // its list is used as the cover. If the name is missing, imageList is null and
                    // the exception is caught below.
                    List<Long> imageList = folderIds.get(folderNames.get(position));
                    long randomCoverImageId = imageList.get(0);
                    Glide.with(context)
                            .load(ContentUris.withAppendedId(imageUri,
                                    randomCoverImageId))
                            .into(memoryViewHolder.thumbnail);

                    String sub_folderName = folderNames.get(position);
                    // Capitalizes the first character and lowercases the rest, so "cAR" becomes
                    // "Car". An empty name throws in substring and is caught below.
                    String text = sub_folderName.substring(0, 1).toUpperCase() + sub_folderName.substring(1).toLowerCase();
                    memoryViewHolder.nameText.setText(text);

                    memoryViewHolder.countText.setText(imageList.size() + " Photos");
                    // The click listener receives the adapter and the raw name, not the
                    // capitalized text that is shown.
                    memoryViewHolder.itemView.setOnClickListener(new TypeViewerClickListener(this, sub_folderName));

                }
            } catch (Exception e) {
                // Any failure is only logged, so the holder keeps whatever it was last bound to.
                e.printStackTrace();
            }

        }

        @Override
        public int getItemCount() {
            try {
                // With no entries a single placeholder item is shown
                if (folderIds.size() == emptyCount) {
                    viewType = typeMulti;
                    return 1;
                }
                // Resets the mode so the placeholder state does not stick once data exists.
                viewType = 0;
                return folderIds.size();
            } catch (Exception e) {

            }
            return emptyCount;
        }

        /**
         * Holds the card views and sizes them from the screen width when it is created, not when
         * it is bound.
         */
        public final class MemoryViewHolder extends RecyclerView.ViewHolder {

            public ImageView thumbnail;
            public TextView nameText, countText;
            public LinearLayout rootLayout;
            public RelativeLayout cardLayout;

            public MemoryViewHolder(@NonNull View itemView) {
                super(itemView);

                cardLayout = (RelativeLayout) itemView.findViewById(R.id.lv_cardview);
                nameText = (TextView) itemView.findViewById(R.id.tvFolderName);
                countText = (TextView) itemView.findViewById(R.id.tvcount);
                thumbnail = (ImageView) itemView.findViewById(R.id.imgThumbnail);
                rootLayout = (LinearLayout) itemView.findViewById(R.id.lv_root);

                int widthOfScreen = itemView.getResources().getDisplayMetrics().widthPixels;
                int lenthOfScreen = itemView.getResources().getDisplayMetrics().heightPixels;
                // The card is square at screen width divided by 3.25, and the root is screen width
                // divided by 2.4 tall. For 1080 px that gives (int) 332.3 = 332 px and 450 px.
                int width = (int) (widthOfScreen / 3.25);
                cardLayout.getLayoutParams().width = width;
                cardLayout.getLayoutParams().height = width;
                rootLayout.getLayoutParams().width = width;
                rootLayout.getLayoutParams().height = (int) (widthOfScreen / 2.4);
            }
        }
    }

    /**
     * Binds the face strip from subFolderIds and subFolderNames in the same way as
     * MemoriesAdapter, but shows only a circular thumbnail with no text.
     */
    public final class FaceDetectAdapter extends RecyclerView.Adapter {
        public final ThingsActivity1 outer = ThingsActivity1.this;

        public Context context;
        public Uri imageUri;
        /**
         * Set by getItemCount and shared by all positions, as in MemoriesAdapter.
         */
        public int viewType;
        public int typeSingle = 1;
        public int typeMulti = 2;

        public FaceDetectAdapter(Context context) {
            this.context = context;

            viewType = 0;

            imageUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL) :
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        }

        @Override
        public int getItemViewType(int position) {
            if (viewType == 0) {
                return 0;
            } else if (viewType == typeSingle) {
                return typeSingle;
            } else
                return typeMulti;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The layout is shared by placeholder and real items, which differ only in binding.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_face_detect, parent, false);

            return new FaceViewHolder(itemView);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            FaceViewHolder mFaceViewHolder = (FaceViewHolder) holder;
            int vt = getItemViewType(position);

            try {
                if (vt == typeMulti) {

                    // The placeholder gets only a default image, with no click listener attached.
                    Glide.with(context).load(R.drawable.ic_default_people).into(mFaceViewHolder.thumbnail);


                } else {

                    // Uses the first stored image id for the face name at this position as the
                    // cover photo.
                    List<Long> imageList = subFolderIds.get(subFolderNames.get(position));
                    long randomCoverImageId = imageList.get(0);
                    Glide.with(context)
                            .load(ContentUris.withAppendedId(imageUri,
                                    randomCoverImageId))
                            .into(mFaceViewHolder.thumbnail);

                    String sub_folderName = subFolderNames.get(position);

                    // The listener is given this adapter, the face name and the constant 1.
                    mFaceViewHolder.itemView.setOnClickListener(new ActivityOpenListener(this, sub_folderName, 1));



                }
            } catch (Exception e) {
                // Failures such as a missing map entry are only logged, leaving the previous
                // binding in place.
                e.printStackTrace();
            }

        }

        @Override
        public int getItemCount() {
            try {
                // With no entries a single placeholder item is shown
                if (subFolderIds.size() == emptyCount) {
                    viewType = typeMulti;
                    return 1;
                }
                viewType = 0;
                // The count is the map's size, which matches subFolderNames because both are
                // filled together in the same loop.
                return subFolderIds.size();
            } catch (Exception e) {

            }
            return emptyCount;
        }

        /**
         * Holds only the circular thumbnail, since no text is bound for faces.
         */
        public final class FaceViewHolder extends RecyclerView.ViewHolder {

            public CircleImage thumbnail;

            public FaceViewHolder(@NonNull View itemView) {
                super(itemView);
                thumbnail = (CircleImage) itemView.findViewById(R.id.imgThumbnail);

            }
        }
    }

}
