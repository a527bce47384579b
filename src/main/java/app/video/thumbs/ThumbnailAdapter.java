/*
 * RecyclerView adapter showing bitmap thumbnails in a strip. Callers fill items directly. Each
 * bind loads the bitmap at that index through Glide, and each holder forces the image view to
 * ThumbnailConfig.thumbWidth.
 */
package app.video.thumbs;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.allafen.gallery.R;

import java.util.ArrayList;

import com.bumptech.glide.request.RequestOptions;

public final class ThumbnailAdapter extends RecyclerView.Adapter {

    public Context context;
    public LayoutInflater inflater;
    /**
     * Raw list read by index in onBindViewHolder, so every element must be a Bitmap.
     */
    public ArrayList items = new ArrayList();


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        RequestManager with = Glide.with(this.context);
        Bitmap bitmap = (Bitmap) this.items.get(i);
        // Disk caching is turned off, so these in-memory frames are never written to Glide's disk
        // cache.
        with.load(bitmap).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE)).into(((ThumbnailViewHolder) viewHolder).thumbView);
    }


    public ThumbnailAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ThumbnailViewHolder(this.inflater.inflate(R.layout.ve_video_thumb_item_layout, viewGroup, false));
    }


    @Override
    public int getItemCount() {
        return this.items.size();
    }


    public final class ThumbnailViewHolder extends RecyclerView.ViewHolder {

        public ImageView thumbView;


        public ThumbnailViewHolder(View view) {
            super(view);
            this.thumbView = view.findViewById(R.id.thumb);
            // The cast needs the thumb view's parent in the item layout to be a LinearLayout. Only
            // the width is overridden; the height comes from the layout.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.thumbView.getLayoutParams();
            layoutParams.width = ThumbnailConfig.thumbWidth;
            this.thumbView.setLayoutParams(layoutParams);
        }
    }
}
