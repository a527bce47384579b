/*
 * Lets the user open a media folder, pick photos from it and choose a collage layout for the
 * picked set. Folders come from ImageQuery.queryBuckets, are sorted by the stored sorting option
 * and are shown in folderGrid. Tapping a folder loads its images into photos and shows them in
 * subGrid and photoList. Tapping a photo toggles its path in selectedPaths: selecting sends a
 * message to ThumbnailHandler, which loads a scaled bitmap, while deselecting drops the cached
 * bitmap and rebuilds the layouts in puzzleList for the remaining count. Choosing a layout is
 * handled by PickerCollageListener.
 */
package app.collage;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.ArrayMap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.GalleryUtils;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import imaging.ImageConfig;
import imaging.ImageLoader;
import imaging.ImageRequest;
import app.model.ImageItem;
import app.model.ImageQuery;
import app.util2.AppHelpers;

import com.bumptech.glide.Glide;
import com.allafen.gallery.PrineTro.PuzzleAdapter;
import com.allafen.gallery.MyApplication;
import com.allafen.gallery.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

@SuppressLint({"ValidFragment"})
public class PhotoPickerFragment  extends Fragment {
    public static final int DEFAULT_MODE;
    // Replaced several times; once onCreateView returns it points at photoList's adapter, not at
    // the one subGrid got first.
    public PhotoAdapter photoAdapter;
    public RecyclerView folderGrid;
    public RecyclerView subGrid;
    public RecyclerView photoList;
    public RecyclerView puzzleList;
    public TextView emptyView;
    public FolderAdapter folderAdapter;
    // Created in onCreateView and used by photo taps to queue bitmap loading as message 120.
    public ThumbnailHandler thumbnailHandler;
    // Read by PickerCollageListener for the launch extras; a deselected photo's path is removed
    // here.
    public ArrayList<String> photoPaths = new ArrayList();
    public PuzzleAdapter collageAdapter;
    public HashMap<String, ImageItem> folderMap;
    public ArrayList<ImageItem> folders;
    public ArrayList<ImageItem> photos;
    public ArrayList<Bitmap> bitmaps = new ArrayList();
    // Maps a photo path to its loaded bitmap, so that deselecting can find the exact Bitmap to
    // remove from bitmaps.
    public ArrayMap<String, Bitmap> bitmapCache = new ArrayMap();
    // Holds every BitmapLoadCallback started by fetchBitmap, so each one stays referenced by the
    // fragment.
    public ArrayList pendingTasks;
    // -1 until a folder is opened; afterwards the position of that folder in folders.
    public int selectedFolderIndex;
    // Paths the user has picked; they drive the selection icons, the selection limit and the
    // empty-state text.
    public ArrayList<String> selectedPaths;
    public boolean showSelection;
    // folderPath of the last opened folder; onCreateView uses it to reopen that folder rather than
    // the folder grid.
    public String selectedFolderName;


    // Holds the fragment only through a WeakReference, so queued messages do not keep it reachable
    // by themselves.
    public static final class ThumbnailHandler extends Handler {
        public WeakReference<PhotoPickerFragment> activityRef;

        public ThumbnailHandler(PhotoPickerFragment activity) {
            this.activityRef = new WeakReference(activity);
        }

        @Override
        public final void handleMessage(Message message) {
            super.handleMessage(message);

            // 119 posts a CollageLoadTask to puzzleList; 120 carries a photo path in obj and
            // starts its bitmap load.
            switch(message.what) {
                case 119:
                    PhotoPickerFragment activity = (PhotoPickerFragment)this.activityRef.get();
                    activity.puzzleList.post(new CollageLoadTask(activity));
                    break;
                case 120:
                    PhotoPickerFragment activity2 = (PhotoPickerFragment)this.activityRef.get();
                    String path = (String)message.obj;
                    activity2.fetchBitmap(path);
            }

        }
    }

    // Binds the photos list; null entries are placeholder rows (view type 1), and every other
    // entry is a square photo cell with a selection icon.
    public final class PhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public PhotoAdapter() {
            new ArrayList();
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            RecyclerView.ViewHolder viewHolder;
            // Type 1 (a null photo) gets the native_ad_place layout; any other type gets a photo
            // cell.
            if (viewType != 1) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.items_folder_item, parent, false);
                viewHolder = PhotoAdapter.this.new PhotoHolder(view);
            } else {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.native_ad_place, parent, false);
                viewHolder = PhotoAdapter.this.new PhotoAdViewHolder(view);
            }

            return viewHolder;
        }

        @Override
        public final int getItemCount() {
            // Any failure while reading photos, such as a null list, reports 0 items instead of
            // throwing.
            int count;
            try {
                count = PhotoPickerFragment.this.photos.size();
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }

            return count;
        }

        @Override
        public final void onBindViewHolder(final RecyclerView.ViewHolder holder2, final int position) {
            // Placeholder rows need no binding, so only photo cells go through the rest.
            if (this.getItemViewType(position) != 1) {
                final PhotoHolder holder = (PhotoAdapter.PhotoHolder)holder2;
                final ImageItem image = (ImageItem) PhotoPickerFragment.this.photos.get(position);
                ((PhotoAdapter.PhotoHolder)holder).playIcon.setVisibility(View.GONE);

                if (PhotoPickerFragment.this.showSelection) {
                    String imagePath = image.path;

                    // The selected icon is shown only when the list is non-empty and holds this
                    // exact path.
                    if(PhotoPickerFragment.this.selectedPaths == null || PhotoPickerFragment.this.selectedPaths.size() == 0 || !PhotoPickerFragment.this.selectedPaths.contains(imagePath)) {
                        ((PhotoAdapter.PhotoHolder)holder).selectionIcon.setImageResource(R.drawable.ic_unselected);
                    }else{
                        ((PhotoAdapter.PhotoHolder)holder).selectionIcon.setImageResource(R.drawable.ic_selected);
                    }

                    ((PhotoAdapter.PhotoHolder)holder).selectionIcon.setVisibility(View.VISIBLE);
                } else {
                    ((PhotoAdapter.PhotoHolder)holder).selectionIcon.setVisibility(View.GONE);
                }

                // Glide loads the file straight from image.path into the cell.
                Glide.with(PhotoPickerFragment.this.getActivity()).load(image.path).into(((PhotoAdapter.PhotoHolder)holder).thumbnail);


                ((PhotoAdapter.PhotoHolder)holder).itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {

                        // A tap is handled while the list is below its cap or when the path is
                        // already selected, so a photo can still be deselected once the cap is
                        // reached.
                        if(selectedPaths.size()<=8 || selectedPaths.contains(image.path)){
                            try {
                                String imagePath = image.path;
                                boolean isSelected = false;
                                if(PhotoPickerFragment.this.selectedPaths != null && PhotoPickerFragment.this.selectedPaths.size() != 0) {
                                    isSelected = PhotoPickerFragment.this.selectedPaths.contains(imagePath);
                                }

                                // Deselecting undoes every trace of the pick: the path, the cached
                                // bitmap and the collage path. The layouts are rebuilt for the
                                // bitmaps that are left; for example, 3 picks minus one gives
                                // createItemsOfType(2).
                                if(isSelected) {
                                    PhotoPickerFragment.this.selectedPaths.remove(image.path);
                                    holder.selectionIcon.setImageResource(R.drawable.ic_unselected);
                                    Bitmap bitmap=bitmapCache.remove(image.path);
                                    bitmaps.remove(bitmap);
                                    photoPaths.remove(image.path);
                                    ArrayList layouts = GalleryUtils.createItemsOfType(bitmaps.size());
                                    collageAdapter.layouts = layouts;
                                    collageAdapter.sampleBitmaps = bitmaps;
                                    collageAdapter.notifyDataSetChanged();
                                } else {
                                    // The bitmap is not loaded here: message 120 makes the handler
                                    // call fetchBitmap, and puzzleList is not refreshed in this
                                    // branch.
                                    PhotoPickerFragment.this.selectedPaths.add(image.path);
                                    holder.selectionIcon.setImageResource(R.drawable.ic_selected);
                                    Message message = Message.obtain();
                                    message.what = 120;
                                    message.obj = image.path;
                                    PhotoPickerFragment.this.thumbnailHandler.sendMessage(message);

                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }else {
                            Toast.makeText(getActivity(), "Max 8 Images Select.", Toast.LENGTH_SHORT).show();
                        }

                        // Runs after either branch or the toast, so the empty text always matches
                        // the current selection count.
                        if(PhotoPickerFragment.this.selectedPaths.size() == 0) {
                            emptyView.setVisibility(View.VISIBLE);
                        } else {
                            emptyView.setVisibility(View.GONE);
                        }
                    }
                });
            }
        }

        @Override
        public final int getItemViewType(int position) {
            // A null entry in photos is the marker for a placeholder row.
            Object img = PhotoPickerFragment.this.photos.get(position);
            byte itemType;
            if(img == null) {
                itemType = 1;
            } else {
                itemType = 0;
            }

            return itemType;
        }

        public final class PhotoAdViewHolder extends RecyclerView.ViewHolder {

            public PhotoAdViewHolder(View itemView) {
                super(itemView);
                LinearLayout viewAd = (LinearLayout)itemView.findViewById(R.id.lv_nativeads);
            }
        }

        public final class PhotoHolder extends RecyclerView.ViewHolder {
            public RelativeLayout cardView;
            public TextView nameText;
            public TextView countText;
            public ImageView thumbnail;
            public ImageView playIcon;
            public ImageView selectionIcon;

            public PhotoHolder(View itemView) {
                super(itemView);
                this.cardView = (RelativeLayout)itemView.findViewById(R.id.lv_cardview);
                this.nameText = (TextView)itemView.findViewById(R.id.tvFolderName);
                this.countText = (TextView)itemView.findViewById(R.id.tvcount);
                this.thumbnail = (ImageView)itemView.findViewById(R.id.imgThumbnail);
                this.playIcon = (ImageView)itemView.findViewById(R.id.iv_play);
                this.selectionIcon = (ImageView)itemView.findViewById(R.id.iv_selection);
                this.nameText.setVisibility(View.GONE);
                this.countText.setVisibility(View.GONE);

                // Example: a screen 1080 px wide gives (int)(1080 / 3.05) = 354, so each cell is
                // 354 x 354 px.
                int width = itemView.getResources().getDisplayMetrics().widthPixels;
                int height = itemView.getResources().getDisplayMetrics().heightPixels;
                // three cells per row, with a little room between them
                int px3 = (int)(width / 3.05);

                ViewGroup.LayoutParams layoutparams = this.cardView.getLayoutParams();
                layoutparams.width = px3;
                layoutparams.height = px3;

            }
        }
    }


    // Binds the sorted folders list; a tap on a folder switches the view from the folder grid to
    // that folder's photos.
    public final class FolderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            RecyclerView.ViewHolder viewHolder;
            if (viewType != 1) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.items_folder, parent, false);
                viewHolder = FolderAdapter.this.new FolderHolder(view);
            } else {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.native_ad_place, parent, false);
                viewHolder = FolderAdapter.this.new FolderAdViewHolder(view);
            }

            return viewHolder;
        }

        @Override
        public final int getItemCount() {
            return PhotoPickerFragment.this.folders.size();
        }

        @Override
        public final void onBindViewHolder(final RecyclerView.ViewHolder holder2, final int position) {
            if (this.getItemViewType(position) != 1) {
                final ImageItem folder = (ImageItem) PhotoPickerFragment.this.folders.get(position);
                final FolderHolder holder = (FolderAdapter.FolderHolder)holder2;
                ((FolderHolder)holder).nameText.setText(folder.bucketName);
                ((FolderHolder)holder).countText.setText("" + folder.imageCount);
                ((FolderHolder)holder).playIcon.setVisibility(View.GONE);
                // The folder cell shows the image at folder.path as its cover.
                Glide.with(PhotoPickerFragment.this.getActivity()).load(folder.path).into(((FolderHolder)holder).thumbnail);
                ((FolderHolder)holder).itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {

                        // The index and folderPath are stored first, so a later onCreateView can
                        // reopen this folder; then the bucket's images replace photos, and subGrid
                        // gets a fresh adapter before the grids swap visibility.
                        try {
                            PhotoPickerFragment.this.selectedFolderIndex = position;
                            PhotoPickerFragment.this.selectedFolderName = folder.folderPath;
                            PhotoPickerFragment.this.photos = ImageQuery.queryImages(PhotoPickerFragment.this.getActivity(), PhotoPickerFragment.this.folders.get(position).bucketId);
                            PhotoPickerFragment.this.photoAdapter = PhotoPickerFragment.this.new PhotoAdapter();
                            PhotoPickerFragment.this.subGrid.setAdapter(PhotoPickerFragment.this.photoAdapter);
                            PhotoPickerFragment.this.photoAdapter.notifyDataSetChanged();
                            // photoList's adapter also reads the photos field, so it is refreshed
                            // together with subGrid.
                            PhotoPickerFragment.this.photoList.getAdapter().notifyDataSetChanged();
                            PhotoPickerFragment.this.folderGrid.setVisibility(View.GONE);
                            PhotoPickerFragment.this.subGrid.setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }

        @Override
        public final int getItemViewType(int position) {
            // A null folder entry marks a placeholder row, as in PhotoAdapter.
            Object img = PhotoPickerFragment.this.folders.get(position);
            byte itemType;
            if(img == null) {
                itemType = 1;
            } else {
                itemType = 0;
            }

            return itemType;
        }

        public final class FolderAdViewHolder extends RecyclerView.ViewHolder {

            public FolderAdViewHolder(View itemView) {
                super(itemView);
                LinearLayout viewAd = (LinearLayout)itemView.findViewById(R.id.lv_nativeads);
            }
        }

        public final class FolderHolder extends RecyclerView.ViewHolder {
            public TextView nameText;
            public TextView countText;
            public ImageView thumbnail;
            public ImageView playIcon;

            public FolderHolder(View itemView) {
                super(itemView);
                this.nameText = (TextView)itemView.findViewById(R.id.tvFolderName);
                this.countText = (TextView)itemView.findViewById(R.id.tvcount);
                this.thumbnail = (ImageView)itemView.findViewById(R.id.imgThumbnail);
                this.playIcon = (ImageView)itemView.findViewById(R.id.iv_play);
                ImageView selectionIcon = (ImageView)itemView.findViewById(R.id.iv_selection);
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View view = inflater.inflate(R.layout.fragment_collage_maker, container, false);

        // The handler is created before any adapter is bound, because photo taps send their
        // messages through it.
        this.thumbnailHandler = new ThumbnailHandler(this);
        this.folderGrid = (RecyclerView)view.findViewById(R.id.recycleview_folder);
        this.subGrid = (RecyclerView)view.findViewById(R.id.recycleview_sub);
        this.photoList = (RecyclerView)view.findViewById(R.id.photo_list);
        this.puzzleList = (RecyclerView)view.findViewById(R.id.puzzle_list);
        this.emptyView = (TextView)view.findViewById(R.id.tv_empty_data);


        this.folderAdapter = this.new FolderAdapter();
        this.photoAdapter = this.new PhotoAdapter();
        GridLayoutManager folderlLayoutManager2 = new GridLayoutManager(this.getActivity(), 3);
        this.folderGrid.setLayoutManager(folderlLayoutManager2);
        int native_def_def_list_count = 18;

        AppHelpers.bindRecyclerItem(native_def_def_list_count, this.folderGrid);
        this.folderGrid.setAdapter(this.folderAdapter);
        GridLayoutManager photolayoutManager3 = new GridLayoutManager(this.getActivity(), 3);
        this.subGrid.setLayoutManager(photolayoutManager3);
        int native_recycler_def_list_count = 4;

        AppHelpers.bindRecyclerItem(native_recycler_def_list_count, this.subGrid);
        this.subGrid.setAdapter(this.photoAdapter);

        this.collageAdapter = new PuzzleAdapter(getActivity());
        this.puzzleList.setAdapter(this.collageAdapter);
        // Orientation 0 is LinearLayoutManager.HORIZONTAL, so the layouts scroll sideways in one
        // row.
        this.puzzleList.setLayoutManager(new LinearLayoutManager(this.getActivity(), 0, false));
        this.puzzleList.setHasFixedSize(true);

        int native_bottom_def_list_count = 10;
        AppHelpers.bindRecyclerItem(native_bottom_def_list_count, this.puzzleList);

        this.collageAdapter.listener = new PickerCollageListener(this);
        // Starts visible because selectedPaths is empty at creation.
        this.emptyView.setVisibility(View.VISIBLE);



        // A second PhotoAdapter goes to photoList; subGrid keeps the instance made above, and both
        // read the same photos field.
        this.photoAdapter = new PhotoAdapter();
        GridLayoutManager photolayoutManager = new GridLayoutManager(this.getActivity(), 3);
        this.photoList.setLayoutManager(photolayoutManager);
        int def_recycler_list_count = 10;

        AppHelpers.bindRecyclerItem(def_recycler_list_count, this.photoList);
        this.photoList.setAdapter(this.photoAdapter);


        // HashMap values come out in no fixed order, so the sort below is what gives the folder
        // grid its order.
        this.folderMap = ImageQuery.queryBuckets(this.getActivity());
        this.folders = new ArrayList(this.folderMap.values());


        int mode = MyApplication.getSortingOption(getActivity());
        try {
            // Modes 0 to 5 each pick a comparator; any other value leaves the map order. A
            // comparator failure is caught and printed.
            switch(mode) {
                case 0:
                    Collections.sort(this.folders, new FolderNameComparator());
                    break;
                case 1:
                    Collections.sort(this.folders, new NameAscComparator());
                    break;
                case 2:
                    Collections.sort(this.folders, new DateDescComparator());
                    break;
                case 3:
                    Collections.sort(this.folders, new DateModifiedAscComparator());
                    break;
                case 4:
                    Collections.sort(this.folders, new ModifiedDateAscComparatorTwo());
                    break;
                case 5:
                    Collections.sort(this.folders, new FolderModifiedComparator());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Stays true unless the remembered folder path matches a folder, compared
        // case-insensitively; the first match sets selectedFolderIndex.
        boolean FolderGrid = true;
        if(!selectedFolderName.equalsIgnoreCase("")){
            for(int a=0;a<folders.size();a++){
                if(selectedFolderName.equalsIgnoreCase(folders.get(a).folderPath)){
                    FolderGrid = false;
                    selectedFolderIndex=a;
                    break;
                }
            }
        }

        if(FolderGrid) {
            this.subGrid.setVisibility(View.GONE);
            this.folderGrid.setVisibility(View.VISIBLE);

        }
        folderAdapter.notifyDataSetChanged();

        // When a folder is reopened, its images are queried again for the new folders order.
        if(!FolderGrid && selectedFolderIndex!=-1){
            photos = ImageQuery.queryImages(PhotoPickerFragment.this.getActivity(), folders.get(selectedFolderIndex).bucketId);
            photoAdapter.notifyDataSetChanged();
        }



        return view;
    }

    // Sets the starting state: nothing selected, no folder opened, selection icons shown, and an
    // empty folder path, so onCreateView shows the folder grid.
    @SuppressLint({"ValidFragment"})
    public PhotoPickerFragment() {
        this.photos = new ArrayList();
        this.selectedFolderIndex = -1;
        this.pendingTasks = new ArrayList();
        this.folders = new ArrayList();
        this.folderMap = new HashMap();
        this.showSelection = true;
        new ArrayList();
        this.selectedPaths = new ArrayList();
        this.selectedFolderName="";
    }

    // Runs on the handler's thread for message 120, loading one picked photo as a file URI.
    private void fetchBitmap(String path) {
        Log.d("MainActivity", "fetchBitmap: ");
        BitmapLoadCallback target;
        target = new BitmapLoadCallback(this, path);
        ImageRequest request = ImageLoader.getInstance(this.getActivity()).load("file:///" + path);
        // At 300 x 300 with RGB_565 (2 bytes per pixel), each bitmap takes 300 * 300 * 2 = 180,000
        // bytes.
        request.options.resize(300, 300);
        ImageConfig.ImageOptions options = request.options;
        options.centerCrop = true;
        options.bitmapConfig = Bitmap.Config.RGB_565;
        request.into(target);

        // Keeps the target, so the fragment holds a reference to it for the whole load.
        this.pendingTasks.add(target);
    }

    static {
        DEFAULT_MODE = 0;
    }
}
