/*
 * Shows a list of Subtitle objects in a RecyclerView, one inflated recycler_item_subtitle_info row
 * per entry. The single click listener given to the adapter is passed to each HolderSubtitle it
 * creates.
 */
package com.allafen.gallery.opensubtitlelibrary.Module.Models.downloadSubtitles.Helpers;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.allafen.gallery.R;
import com.allafen.gallery.opensubtitlelibrary.Models.UserResult.Subtitle;

import java.util.List;

public class SubtitlesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The list is kept by reference, not copied, so changes made to its Subtitle objects elsewhere
     * appear after notifyDataSetChanged, as ApiCaller does after a first download.
     */
    public final List<Subtitle> subtitles;
    public final HolderSubtitle.OnItemClick itemClickListener;

    public SubtitlesAdapter(List<Subtitle> subtitles, HolderSubtitle.OnItemClick itemClickListener) {
        this.subtitles = subtitles;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycler_item_subtitle_info, parent, false);
        RecyclerView.ViewHolder holder = new HolderSubtitle(view, itemClickListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates HolderSubtitle.
        HolderSubtitle subtitleHolder = (HolderSubtitle) holder;
        Subtitle subtitle = subtitles.get(position);
        // The file name is the row's main text, and the subtitle's title goes into the language
        // view.
        subtitleHolder.subtitleNameView.setText(subtitle.fileName);
        subtitleHolder.languageView.setText(subtitle.title);
        // The icon mirrors the downloaded flag: selected once the subtitle has been saved,
        // unselected before that.
        if (subtitle.downloaded) {
            subtitleHolder.selectIcon.setImageResource(R.drawable.ic_language_selected);
        } else {
            subtitleHolder.selectIcon.setImageResource(R.drawable.ic_language_unselected1);
        }
    }

    @Override
    public int getItemCount() {
        return subtitles.size();
    }

}
