/*
 * Keeps one list, items, that both the screen and its adapter read. onCreate builds a three-column
 * grid and then fills it through loadItems. loadItems swaps in a fresh list from readItems,
 * refreshes the adapter and shows the empty text when there is nothing. Each cell opens the viewer
 * for a result, and onActivityResult reloads the grid on every return.
 */
package com.allafen.gallery.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.GalleryUtils;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.BaseActivity;
import com.allafen.gallery.Models.ItemData;
import com.allafen.gallery.R;
import com.bumptech.glide.Glide;
import util.FileTypeUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * The recycle bin: a grid of the photos and videos moved to the app's Deleted folder. A tap opens
 * the bin's viewer on that item (request 55), where it can be recovered or deleted for good; after
 * a change the grid is read again and RESULT_OK goes back to the caller.
 */
public class RecycleListActivity extends BaseActivity {
    /**
     * loadItems replaces this list rather than changing it; BinAdapter reads it through the field,
     * so it always sees the latest list.
     */
    public ArrayList<ItemData> items = new ArrayList<>();
    public RecyclerView recyclerView;
    public TextView emptyText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recycle_list);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        emptyText = findViewById(R.id.tv_empty);
        recyclerView = findViewById(R.id.rv_recycle);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(new BinAdapter());
        // Must come after setAdapter: loadItems calls getAdapter().notifyDataSetChanged(), which
        // would throw on a null adapter.
        loadItems();
    }

    /** The Deleted folder's files; anything that is not an image is a video (item type true). */
    public ArrayList<ItemData> readItems() {
        ArrayList<ItemData> list = new ArrayList<>();
        // listFiles gives null when the folder is missing or unreadable; the loop then runs over
        // an empty array.
        File[] files = new File(GalleryUtils.getDeletedDirPath(this)).listFiles();
        for (File file : files == null ? new File[0] : files) {
            // Only these four extensions count as images, so "clip.mp4" or a file with no
            // extension is listed as a video.
            boolean image = FileTypeUtils.hasExtension(file, ".png") || FileTypeUtils.hasExtension(file, ".jpeg")
                    || FileTypeUtils.hasExtension(file, ".jpg") || FileTypeUtils.hasExtension(file, ".gif");
            // Arguments are name, path, the video flag, file uri, last-modified time and size in
            // bytes.
            list.add(new ItemData(file.getName(), file.getAbsolutePath(), !image, Uri.fromFile(file), file.lastModified(), file.length()));
        }
        return list;
    }

    public boolean isVideo(ItemData item) {
        return item.isItemtype();
    }

    public Class<?> viewerClass() {
        return RecycleViewrActivity.class;
    }

    public void loadItems() {
        items = readItems();
        recyclerView.getAdapter().notifyDataSetChanged();
        emptyText.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK is passed up only when the viewer (request 55) reports a change; once set, it
        // stays for this screen.
        if (requestCode == 55 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
        }
        // Reloads on any result, including a cancel, so the grid always matches the folder.
        loadItems();
    }

    public final class BinAdapter extends RecyclerView.Adapter<BinAdapter.Holder> {
        public final class Holder extends RecyclerView.ViewHolder {
            public final ImageView thumb;
            public final ImageView play;

            public Holder(View view) {
                super(view);
                thumb = view.findViewById(R.id.iv_thumb);
                play = view.findViewById(R.id.iv_play);
            }
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recycle_bin, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            ItemData item = items.get(position);
            Glide.with(RecycleListActivity.this).load(item.getItempath()).into(holder.thumb);
            // The play badge marks videos.
            holder.play.setVisibility(isVideo(item) ? View.VISIBLE : View.GONE);
            // The position is read when the cell is tapped, so it is the item's current place in
            // the grid; 55 is the request code onActivityResult checks.
            holder.itemView.setOnClickListener(v -> startActivityForResult(new Intent(RecycleListActivity.this, viewerClass())
                    .putExtra("currentImagePath", item.getItempath())
                    .putExtra("currentposition", holder.getAdapterPosition()), 55));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
