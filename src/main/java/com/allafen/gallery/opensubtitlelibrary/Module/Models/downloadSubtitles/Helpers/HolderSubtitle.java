/*
 * Holds the views of one subtitle row and turns a tap on the row into an OnItemClick call with
 * that row's adapter position.
 */
package com.allafen.gallery.opensubtitlelibrary.Module.Models.downloadSubtitles.Helpers;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.allafen.gallery.R;

public class HolderSubtitle extends RecyclerView.ViewHolder {
    public final View rootView;
    public final TextView subtitleNameView;
    public final TextView languageView;
    public final ImageView selectIcon;
    public OnItemClick itemClickListener;
    public HolderSubtitle(View itemView, OnItemClick itemClickListener) {
        super(itemView);
        // The click handler reads the field at click time, so assigning a new itemClickListener
        // later redirects clicks. getAdapterPosition gives RecyclerView.NO_POSITION (-1) for a row
        // no longer in the adapter.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HolderSubtitle.this.itemClickListener.onItemClick(HolderSubtitle.this.getAdapterPosition());
            }
        });
        this.itemClickListener = itemClickListener;
        itemView.getContext();
        rootView = itemView.findViewById(R.id.rootLayout);
        subtitleNameView = (TextView) itemView.findViewById(R.id.subtitleName);
        languageView = (TextView) itemView.findViewById(R.id.subtitleLanguage);
        selectIcon = (ImageView) itemView.findViewById(R.id.iv_select);
    }

    /**
     * In this code it is implemented by the presenter, which SubtitlesAdapter hands to every
     * holder.
     */
    public interface OnItemClick {
        void onItemClick(int position);
    }
}
