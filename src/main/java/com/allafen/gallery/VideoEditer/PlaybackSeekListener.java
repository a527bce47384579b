/*
 * Moves the list selection to this row and replays the chosen file from the row's trimmed start.
 * Unlike PlaybackRestartListener, it leaves musicSelected, selectedMusicPath, the video and the
 * dialog untouched.
 */
package com.allafen.gallery.VideoEditer;

import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;

public final class PlaybackSeekListener implements View.OnClickListener {
    public final model.AudioItem audioItem;
    public final Ve_ChangeAudioActivity.MusicListAdapter adapter;
    public final int position;
    public final Ve_ChangeAudioActivity.MusicListAdapter.MusicViewHolder holder;


    public PlaybackSeekListener(Ve_ChangeAudioActivity.MusicListAdapter musicListAdapter, int i, Ve_ChangeAudioActivity.MusicListAdapter.MusicViewHolder musicViewHolder, model.AudioItem audioItem) {
        this.adapter = musicListAdapter;
        this.position = i;
        this.holder = musicViewHolder;
        this.audioItem = audioItem;
    }

    @Override
    public final void onClick(View view) {
        Ve_ChangeAudioActivity.MusicListAdapter adapter2 = this.adapter;
        // The old index is read before selectedPosition is overwritten, so both the previous row
        // and the new row are redrawn. Clicking the row that is already selected notifies that row
        // twice.
        int i = adapter2.selectedPosition;
        adapter2.selectedPosition = this.position;
        adapter2.editorListener.onItemChanged(i);
        adapter2.editorListener.onItemChanged(adapter2.selectedPosition);
        adapter2.activity.startPosition = (Long) this.holder.rangeSeekBar.getSelectedMinValue();
        try {
            adapter2.activity.musicPlayer.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The released player is replaced by a new one on this item's path, which is seeked to the
        // offset before it starts.
        adapter2.activity.musicPlayer = MediaPlayer.create(adapter2.activity, Uri.parse(this.audioItem.path));
        Ve_ChangeAudioActivity changeAudioActivity = adapter2.activity;
        changeAudioActivity.musicPlayer.seekTo((int) changeAudioActivity.startPosition);
        adapter2.activity.musicPlayer.start();
    }
}
