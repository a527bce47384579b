/*
 * Turns a range seek bar's two values, read as milliseconds, into clock-style labels on a music
 * row's start and end text views.
 */
package com.allafen.gallery.VideoEditer;

import java.util.Locale;

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;

public final class SeekTimeLabelUpdater implements OnRangeSeekbarChangeListener {
    public final Ve_ChangeAudioActivity.MusicListAdapter.MusicViewHolder listener;

    public SeekTimeLabelUpdater(Ve_ChangeAudioActivity.MusicListAdapter.MusicViewHolder listener) {
        this.listener = listener;
    }

    @Override
    public void valueChanged(Number minValue, Number maxValue) {

        // Worked example: 3725000 ms gives 3725 s, then 1 hour with 125 s left, then 2 minutes and
        // 5 s, shown as 01:02:05; leftover milliseconds are truncated, not rounded.
        long startSec = minValue.longValue() / 1000;
        long start_hour = startSec / 3600;
        startSec -= 3600 * start_hour;
        long start_minute = startSec / 60;
        startSec -= 60 * start_minute;
        startSec = startSec % 60;

        // The hour field appears only when it is nonzero, so 125000 ms shows as 02:05; digits use
        // the device's default locale.
        String minTime = start_hour == 0 ?
                String.format(Locale.getDefault(), "%02d:%02d", start_minute, startSec)
                : String.format(Locale.getDefault(), "%02d:%02d:%02d", start_hour, start_minute, startSec);
        this.listener.startTimeText.setText(minTime);


        // The end label repeats the same split for the upper thumb.
        long endSec = maxValue.longValue() / 1000;
        long end_hour = endSec / 3600;
        endSec -= 3600 * end_hour;
        long end_minute = endSec / 60;
        endSec -= 60 * end_minute;
        endSec = endSec % 60;

        String maxTime = end_hour == 0 ?
                String.format(Locale.getDefault(), "%02d:%02d", end_minute, endSec)
                : String.format(Locale.getDefault(), "%02d:%02d:%02d", end_hour, end_minute, endSec);
        this.listener.endTimeText.setText(maxTime);
    }
}
