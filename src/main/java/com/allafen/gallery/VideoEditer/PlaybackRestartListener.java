/*
 * Commits a music choice on the change-audio screen. It records the chosen path and the trimmed
 * start, and replaces the activity's music player with a new one on that file. It then restarts
 * the muted video from the beginning alongside the music and closes the music list dialog.
 */
package com.allafen.gallery.VideoEditer;

import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;

public final class PlaybackRestartListener implements View.OnClickListener {
    public final model.AudioItem audioItem;
    public final Ve_ChangeAudioActivity.MusicListAdapter adapter;
    public final Ve_ChangeAudioActivity.MusicListAdapter.MusicViewHolder holder;


    public PlaybackRestartListener(Ve_ChangeAudioActivity.MusicListAdapter musicListAdapter, Ve_ChangeAudioActivity.MusicListAdapter.MusicViewHolder musicViewHolder, model.AudioItem audioItem) {
        this.adapter = musicListAdapter;
        this.holder = musicViewHolder;
        this.audioItem = audioItem;
    }

    @Override
    public final void onClick(View view) {
        try {
            Ve_ChangeAudioActivity changeAudioActivity = this.adapter.activity;
            changeAudioActivity.musicSelected = true;
            // The range seek bar's minimum thumb sets where the music begins, and its value is
            // cast to Long.
            changeAudioActivity.startPosition = (Long) this.holder.rangeSeekBar.getSelectedMinValue();
            this.adapter.activity.videoMediaPlayer.setVolume(0.0f, 0.0f);
            try {
                // The old player is released before it is replaced. Any exception here, such as
                // one from a null player, is logged and ignored so the selection still goes ahead.
                this.adapter.activity.musicPlayer.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            Ve_ChangeAudioActivity changeAudioActivity2 = this.adapter.activity;
            String str = this.audioItem.path;
            changeAudioActivity2.selectedMusicPath = str;
            changeAudioActivity2.musicPlayer = MediaPlayer.create(changeAudioActivity2, Uri.parse(str));
            Ve_ChangeAudioActivity changeAudioActivity3 = this.adapter.activity;
            // Seeking before start makes the music begin at the trimmed offset, narrowed to int
            // milliseconds; for example, 15000L becomes 15000.
            changeAudioActivity3.musicPlayer.seekTo((int) changeAudioActivity3.startPosition);
            this.adapter.activity.musicPlayer.setVolume(1.0f, 1.0f);
            this.adapter.activity.videoView.seekTo(0);
            this.adapter.activity.videoView.start();
            this.adapter.activity.musicPlayer.start();
            this.adapter.activity.musicListDialog.dismiss();
        } catch (IllegalStateException e2) {
            e2.printStackTrace();
        }
    }
}
