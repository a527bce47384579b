/*
 * Wraps a music list adapter and passes each onItemChanged index on to notifyItemChanged, so only
 * that row redraws.
 */
package com.allafen.gallery.VideoEditer;

public final class AudioEditorHolder {
    public final Ve_ChangeAudioActivity.MusicListAdapter adapter;

    public final void onItemChanged(int i) {
        this.adapter.notifyItemChanged(i);

    }

    public AudioEditorHolder(Ve_ChangeAudioActivity.MusicListAdapter musicListAdapter) {
        this.adapter = musicListAdapter;
    }
}
