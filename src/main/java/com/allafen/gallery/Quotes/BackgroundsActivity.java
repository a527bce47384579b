/*
 * Shows a two-column grid of twenty background images, each fetched by Glide from a server URL
 * numbered by item position. BackgroundAdapter keeps no data list: getItemCount is fixed, and
 * onBindViewHolder derives each URL, so position 0 loads img1.jpg and position 19 loads img20.jpg.
 * Each cell gets a BackgroundClickListener built with the adapter and the cell's holder. The back
 * button finishes the activity.
 */
package com.allafen.gallery.Quotes;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.quotes.AppPreferences;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.allafen.gallery.MyApplication;
import com.allafen.gallery.R;

public class BackgroundsActivity extends Activity implements View.OnClickListener {

    public AppPreferences prefs;
    
    public BackgroundAdapter adapter;
    public RecyclerView recyclerView;

    @Override
    public final void onCreate(Bundle saveStateBundle) {
        super.onCreate(saveStateBundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.backgroundactivity);

        prefs = new AppPreferences(this);

        int width = Resources.getSystem().getDisplayMetrics().widthPixels;
        int height = Resources.getSystem().getDisplayMetrics().heightPixels;

        TextView topText = findViewById(R.id.txtActionBar);
        topText.setText("Backgrounds");

        ImageView backButton = (ImageView) findViewById(R.id.btnBack);
        backButton.setOnClickListener(this);

        recyclerView = findViewById(R.id.cardList);
        adapter = new BackgroundAdapter();
        // A span count of 2 lays the 20 items out as ten rows of two.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));

        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnBack) {
            BackgroundsActivity.this.finish();
        }
    }

    public final class BackgroundAdapter extends RecyclerView.Adapter {
        // enclosing activity, used by BackgroundClickListener
        final BackgroundsActivity activity = BackgroundsActivity.this;

        @Override
        public final int getItemCount() {
            // This fixed count also sets the highest image number, because onBindViewHolder
            // requests position + 1.
            return 20;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because the RecyclerView adds the item view itself; parent is
            // passed only for its layout params.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_background, parent, false);
            return (RecyclerView.ViewHolder) (new BackgroundViewHolder(v));
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final BackgroundViewHolder viewHolder = (BackgroundViewHolder) holder;

            BackgroundsActivity activity = BackgroundsActivity.this;
            // Example: position 4 loads serverUrl + "/backgrounds/img5.jpg". centerCrop scales the
            // image to fill the cell and trims what overflows.
            RequestBuilder requestBuilder = (RequestBuilder) Glide.with(activity)
                    .load(MyApplication.serverUrl+"/backgrounds/img" + (position + 1) + ".jpg")
                    .centerCrop();
            requestBuilder.into(viewHolder.posterImage);
            // A new listener is set on each bind, because holders are recycled across positions
            // and the listener is given the holder, not a fixed position.
            viewHolder.itemView.setOnClickListener(new BackgroundClickListener(this, viewHolder));
        }


        /**
         * Looks up posterImage once per inflated view, so binds do not repeat findViewById.
         */
        public final class BackgroundViewHolder extends RecyclerView.ViewHolder {
            public ImageView posterImage;

            public BackgroundViewHolder(View itemView) {

                super(itemView);
                View viewById = itemView.findViewById(R.id.posterImage);
                this.posterImage = (ImageView) viewById;

            }
        }
    }
}
