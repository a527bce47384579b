/*
 * A screen that groups detected images by object name into a three-column grid of folders, each
 * tile showing the first image as a thumbnail plus a photo count. Names and their image-id lists
 * are read once in onCreate into folderNames and folderItems, which both adapters share. When the
 * "subViewType" extra names an object, a second grid built by ItemAdapter shows that object's
 * images, and back switches to the folder grid before leaving. A percentage derived from
 * MyApplication.getObjectDatabaseId and the database media count is shown, and until it reads
 * "100%" a ThingsRefreshRunnable is posted after five seconds. A banner ad is loaded into the ad
 * layout.
 */
package com.allafen.gallery.Activity;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.Context;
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

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.allafen.gallery.MyApplication;
import com.allafen.gallery.R;

import app.decor.AdManager;
import base.BaseActivity;
import app.data.ObjectDatabase;
import app.gallery.support.AdThenViewerClickListener;
import app.gallery.support.AdapterSetupClickListener;
import app.gallery.support.MenuActionClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class ThingsActivity extends BaseActivity {

    // Contract
	public RecyclerView mainRecyclerView;
	/**
	 * Only one of the two grids is visible at a time; onCreate and onBackPressed switch between
	 * them.
	 */
	public RecyclerView subRecyclerView;

	/**
	 * Hidden once at least one object name has been loaded.
	 */
	public RelativeLayout scanLayout;
	public RelativeLayout animationLayout;
	public TextView progressText;

    // State
	public int totalCount;

	/**
	 * FolderAdapter looks up folderNames by position and then reads folderItems by that name, so
	 * every name in folderNames must be a key here.
	 */
	public TreeMap<String, List<Long>> folderItems = new TreeMap<>();
	public ArrayList<String> folderNames = new ArrayList<>();

	public FolderAdapter folderAdapter;
	public ItemAdapter itemAdapter;

	public ObjectDatabase repository;

	public static final int DEFAULT_MODE = 0;
	/**
	 * Holds the object name passed in the intent; null or empty keeps the folder grid on screen.
	 */
	public String subViewType = "";

	/**
	 * Set false when progress reaches "100%" or on back from the folder grid; onCreate reads it to
	 * decide whether to post the refresh task.
	 */
	public boolean keepRefreshing = true;


	// Lifecycle methods
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_things);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		subViewType = getIntent().getStringExtra("subViewType");
		this.mainRecyclerView = findViewById(R.id.rv_image);
		ImageView backButton = findViewById(R.id.iv_back);
		backButton.setOnClickListener(new MenuActionClickListener(this, 0));
		this.subRecyclerView = findViewById(R.id.rv_image_sub);
		this.scanLayout = findViewById(R.id.rl_trans_gone_after_scan_image);
		this.progressText = findViewById(R.id.tv_progress);
		this.animationLayout = findViewById(R.id.lv_animation);

		// Define Views
		getApplicationContext();
		// Three columns, vertical orientation (1), not reversed.
		GridLayoutManager mainLayoutManager = new GridLayoutManager(this, 3, 1, false);
		this.mainRecyclerView.setLayoutManager(mainLayoutManager);

		LinearLayout adLayout = findViewById(R.id.ll_ads);
		AdManager.loadBanner(this, adLayout);

		getApplicationContext();
		GridLayoutManager subLayoutManager = new GridLayoutManager(this, 3, 1, false);
		this.subRecyclerView.setLayoutManager(subLayoutManager);

		this.folderAdapter = new FolderAdapter(getApplicationContext());
		this.repository = new ObjectDatabase(this);
		this.repository.openDatabase();
		// Used as the divisor of the progress percentage below.
		this.totalCount = this.repository.getMediaCount();
		// The adapter is attached before the lists are filled, so notifyDataSetChanged after the
		// loop is what makes the folders appear.
		this.mainRecyclerView.setAdapter(folderAdapter);

		ArrayList<String> objectNames = this.repository.getObjectNames();
		for (int i = 0; i < objectNames.size(); i++) {

			// The ids are appended to the MediaStore images Uri by both adapters to load
			// thumbnails.
			ArrayList<Long> imageIds = this.repository.getImageIdsByObjectName(objectNames.get(i));
			this.folderItems.put(objectNames.get(i), imageIds);
			this.folderNames.add(objectNames.get(i));
		}

		this.folderAdapter.notifyDataSetChanged();
		if (folderItems.size() >= 1)
			try {
				scanLayout.setVisibility(View.GONE);
			} catch (Exception e) {
				e.printStackTrace();
			}

		// Create Item Adapter
		if (!(subViewType == null) && !subViewType.equalsIgnoreCase("")) {

			// The item grid is bound to the single folder named by subViewType and replaces the
			// folder grid on screen.
			itemAdapter = new ItemAdapter(getApplicationContext(), subViewType);
			subRecyclerView.setAdapter(itemAdapter);

			mainRecyclerView.setVisibility(View.GONE);
			subRecyclerView.setVisibility(View.VISIBLE);
		}

		try {
			// Integer division rounds down: an id of 45 with totalCount 180 gives 4500/180 = 25,
			// shown as "25%"; a totalCount of 0 throws, which is caught and leaves the text
			// unchanged.
			progressText.setText(
					((MyApplication.getObjectDatabaseId(getApplicationContext()) * 100) / totalCount) + "%");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Compares the exact text, so only a value of exactly 100 stops the animation and the
		// refresh.
		if (progressText.getText().toString().equalsIgnoreCase("100%")) {
			animationLayout.setVisibility(View.GONE);
			keepRefreshing = false;
		}
		if (keepRefreshing) {
			Handler h = new Handler();
			// The refresh task is posted once here, five seconds after creation.
			h.postDelayed(new ThingsRefreshRunnable(this), 5000);
		}

	}

    // Back Click Handler
	@Override
	public final void onBackPressed() {
		// Leaving the screen is allowed only from the folder grid, and it also stops refreshing;
		// from the item grid back just swaps visibility and keeps the item adapter.
		if (mainRecyclerView.getVisibility() == View.VISIBLE) {
			keepRefreshing = false;
			super.onBackPressed();
		} else {
			subRecyclerView.setVisibility(View.GONE);
			mainRecyclerView.setVisibility(View.VISIBLE);
		}
	}

	// Adapter,ViewHolder
	public final class FolderAdapter extends RecyclerView.Adapter {
		public final ThingsActivity activity = ThingsActivity.this;

		public int spanCount = 1;
		public Context context;
		/**
		 * The constructor sets DEFAULT_MODE, so getItemViewType returns 0 and onCreateViewHolder
		 * inflates the same row for every position.
		 */
		public int viewTypeMode = DEFAULT_MODE;

		public Uri contentUri;

		public FolderAdapter(Context context) {
			this.context = context;
			this.viewTypeMode = DEFAULT_MODE;
			// From API 29 on, the "external" volume Uri is used; older versions use
			// EXTERNAL_CONTENT_URI. Image ids are appended to whichever is chosen.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
				this.contentUri = MediaStore.Images.Media.getContentUri("external");
			} else {
				this.contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
			}
		}

		public int getItemCount() {
			try {
				return folderItems.size();
			} catch (Exception e) {
				return 0;
			}
		}

		@Override
		public int getItemViewType(int position) {

			return viewTypeMode == DEFAULT_MODE ? 0 : spanCount;
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_object_detection_folder, parent, false);
			return this.new FolderViewHolder(view);
		}

		@SuppressLint("SetTextI18n")
		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
			try {
				FolderViewHolder vh = (FolderViewHolder) holder;

				List<Long> values = ThingsActivity.this.folderItems.get(ThingsActivity.this.folderNames.get(position));
				// The first id of the folder is its thumbnail; an empty id list throws here, the
				// catch prints it and the row keeps its earlier content.
				long idForThumbnail = values.get(0).longValue();
				vh.bottomView.setVisibility(View.VISIBLE);
				com.bumptech.glide.Glide.with(context)
						.load(ContentUris.withAppendedId(contentUri, idForThumbnail)).into(vh.thumbnail);

				String folderName = ThingsActivity.this.folderNames.get(position);
				// "CAT" becomes "Cat"; the database text itself is left as it is.
				String cleanFolderName = folderName.substring(0, 1).toUpperCase() + folderName.substring(1).toLowerCase();

				vh.folderName.setText(cleanFolderName);
				// A folder with 12 ids shows "12 Photos".
				vh.itemCount.setText(values.size() + " Photos");
				vh.itemView.setOnClickListener(new AdapterSetupClickListener(this, position));

			} catch (Exception exception) {
				exception.printStackTrace();
			}
		}

		public final class FolderViewHolder extends RecyclerView.ViewHolder {

			public ImageView thumbnail;

			public TextView folderName;
			public TextView itemCount;

			public LinearLayout bottomView;

			public FolderViewHolder(View itemView) {
				super(itemView);
				this.thumbnail = itemView.findViewById(R.id.iv_media);

				this.folderName = itemView.findViewById(R.id.tv_folder);
				this.itemCount = itemView.findViewById(R.id.tv_items);

				this.bottomView = itemView.findViewById(R.id.ll_bottom_view);
			}
		}
	}

	public final class ItemAdapter extends RecyclerView.Adapter {
		public final ThingsActivity activity = ThingsActivity.this;

		public Context context;

		public String folderName;
		public Uri contentUri;

		public ItemAdapter(Context context, String folderName) {
			this.context = context;
			this.folderName = folderName;

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
				contentUri = MediaStore.Images.Media.getContentUri("external");
			} else {
				contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
			}
		}

		@Override
		public int getItemCount() {
			try {
				// A name with no entry makes get return null, so size throws and the catch reports
				// 0 items.
				return folderItems.get(folderName).size();
			} catch (Exception e) {
				return 0;
			}

		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_object_detection_folder, parent, false);
			return this.new ItemViewHolder(view);
		}

		@SuppressLint("SetTextI18n")
		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
			ItemViewHolder vh = (ItemViewHolder) holder;

			// Unlike FolderAdapter, binding has no catch, so the folder must still be present in
			// folderItems when rows bind.
			long idForThumbnail = ThingsActivity.this.folderItems.get(this.folderName).get(position).longValue();

			// Item tiles reuse the folder row layout but hide its name and count bar, showing only
			// the image.
			vh.bottomView.setVisibility(View.GONE);
			com.bumptech.glide.Glide.with(this.context)
					.load(ContentUris.withAppendedId(this.contentUri, idForThumbnail))
					.into(vh.thumbnail);
			vh.itemView.setOnClickListener(new AdThenViewerClickListener(this, position));
		}

		public final class ItemViewHolder extends RecyclerView.ViewHolder {
			public ImageView thumbnail;

			public LinearLayout bottomView;

			public ItemViewHolder(View itemView) {
				super(itemView);
				this.thumbnail = itemView.findViewById(R.id.iv_media);

				TextView folderNameView = itemView.findViewById(R.id.tv_folder);
				TextView itemsCountView = itemView.findViewById(R.id.tv_items);

				this.bottomView = itemView.findViewById(R.id.ll_bottom_view);
			}
		}
	}
}
