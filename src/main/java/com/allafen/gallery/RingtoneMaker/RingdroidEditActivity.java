/*
 * Loads an audio file's frames on a worker thread, then keeps two marker positions in step with
 * the waveform view and the two seconds fields. The markers are counted in waveform pixels, which
 * are also frame indexes. Marker drags arrive through onMarkerMoved and typed seconds through
 * MarkerTextWatcher, and both end in setSelection on the view. Playback uses one lazily made
 * MediaPlayer whose stop point is polled on the main handler every 100 ms. Saving passes the
 * activity to the save dialog wrapped in EditorWrapper, and failures go to showError, which counts
 * them in the activity's preferences.
 */
package com.allafen.gallery.RingtoneMaker;

import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.allafen.gallery.R;

import java.io.File;
import java.util.Locale;

import app.ringtone.report.ErrorAllowedClickListener;
import app.ringtone.report.ErrorCheckBackoffListener;
import app.ringtone.report.ErrorDeclineClickListener;
import app.ringtone.report.ErrorReportClickListener;
import app.ringtone.report.FinishClickListener;
import app.ringtone.report.MediaTitleLoader;
import base.BaseActivity;

/**
 * The MP3 cutter: shows the waveform of the file in the "inputfile" extra, lets the user pick a
 * range with the start and end markers (dragged on the waveform or typed in seconds), plays the
 * range, and saves it through SaveRingtoneDialogFragment into MyApplication.mp3CutterDir.
 */
public class RingdroidEditActivity extends BaseActivity implements WaveformView.MarkerListener {

    public String filePath;
    public String title;
    /**
     * Bound to the main looper, so the loader thread's results and the playback watcher both run
     * on the main thread.
     */
    public Handler handler;
    /**
     * Null until the loader thread succeeds; play and showSaveDialog do nothing while it is null.
     */
    public AudioEditor audioEditor;
    /** Converts the markers' pixels to seconds and frames. */
    public WaveformView timeConverter;
    /**
     * Pixel positions from 0 to timeConverter.maxPos(); drags through onMarkerMoved keep
     * startMarker at or before endMarker.
     */
    public int startMarker;
    public int endMarker;
    public EditText startText;
    public EditText endText;
    public ImageView playButton;
    public ImageView pauseButton;
    /**
     * Made on the first play and reused after that; it is released and set back to null when play
     * fails and in onDestroy.
     */
    public MediaPlayer player;
    /** Set while the edit texts are written from the markers, so their watchers keep still. */
    public boolean updatingTexts;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ringdroid_edit);
        // Created before the null check below, because onDestroy still runs after that early
        // finish and calls removeCallbacks on it.
        handler = new Handler(Looper.getMainLooper());
        filePath = getIntent().getStringExtra("inputfile");
        timeConverter = findViewById(R.id.waveform);
        timeConverter.listener = this;
        startText = findViewById(R.id.starttext);
        endText = findViewById(R.id.endtext);
        playButton = findViewById(R.id.iv_play);
        pauseButton = findViewById(R.id.iv_pause);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_save).setOnClickListener(v -> showSaveDialog());
        playButton.setOnClickListener(v -> play());
        pauseButton.setOnClickListener(v -> pause());
        // The watchers are attached before the audio loads; until then afterTextChanged returns
        // early because isReady is false.
        startText.addTextChangedListener(new MarkerTextWatcher(true));
        endText.addTextChangedListener(new MarkerTextWatcher(false));

        if (filePath == null) {
            finish();
            return;
        }
        title = new MediaTitleLoader(this, filePath).title;
        ((TextView) findViewById(R.id.tv_songname)).setText(title);
        // The file is read off the main thread; the waveform is shown once it is ready.
        new Thread(() -> {
            try {
                AudioEditor editor = AudioEditor.open(new File(filePath));
                // Views may only be touched on the main thread, so the loaded editor is posted
                // back through the main-looper handler.
                handler.post(() -> onAudioLoaded(editor));
            } catch (Exception e) {
                handler.post(() -> showError(e, R.string.ringtone_read_error));
            }
        }).start();
    }

    /**
     * The first selection is the first 15 seconds, or the whole file when it is shorter.
     */
    public final void onAudioLoaded(AudioEditor editor) {
        audioEditor = editor;
        timeConverter.setAudio(editor);
        startMarker = 0;
        // With 44100 Hz and 1152 samples per frame, 15 s is 15 × 44100 / 1152 ≈ 574.2, rounded to
        // pixel 574; a file of 383 frames ends the selection at 383.
        endMarker = Math.min(timeConverter.maxPos(), timeConverter.secondsToPixels(15.0));
        updateDisplay();
    }

    public final void updateDisplay() {
        timeConverter.setSelection(startMarker, endMarker);
        // setText calls the watchers, so the flag is raised around it; otherwise the rounded
        // two-decimal text would be parsed back into the markers.
        updatingTexts = true;
        startText.setText(formatSeconds(timeConverter.pixelsToSeconds(startMarker)));
        endText.setText(formatSeconds(timeConverter.pixelsToSeconds(endMarker)));
        updatingTexts = false;
    }

    public static String formatSeconds(double seconds) {
        // Locale.US keeps the decimal point a '.', which Double.parseDouble in the watcher can
        // read back; 14.9943 prints as "14.99".
        return String.format(Locale.US, "%.2f", seconds);
    }

    @Override
    public void onMarkerMoved(boolean start, int pixel) {
        if (start) {
            // A marker cannot cross the other: with the end at 300, dragging the start to 350
            // leaves it at 300.
            startMarker = Math.min(pixel, endMarker);
        } else {
            endMarker = Math.max(pixel, startMarker);
        }
        updateDisplay();
    }

    /** Moves a marker to the seconds typed in its edit text. */
    public final class MarkerTextWatcher implements TextWatcher {
        public final boolean start;

        public MarkerTextWatcher(boolean start) {
            this.start = start;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Skips text written by updateDisplay and any typing before the waveform has audio.
            if (updatingTexts || !timeConverter.isReady()) {
                return;
            }
            try {
                // Clamped to 0..maxPos, so typing 999 into a file of 383 frames puts the marker at
                // 383.
                int pixel = Math.max(0, Math.min(timeConverter.maxPos(),
                        timeConverter.secondsToPixels(Double.parseDouble(editable.toString()))));
                if (start) {
                    startMarker = pixel;
                } else {
                    endMarker = pixel;
                }
                // Only the view is updated, not updateDisplay, so the field being typed in is not
                // rewritten under the cursor.
                timeConverter.setSelection(startMarker, endMarker);
            } catch (NumberFormatException e) {
                // an unfinished number: the marker stays until the text parses
            }
        }
    }

    public final void showSaveDialog() {
        // Nothing is saved before the audio loads or while the range is empty.
        if (audioEditor == null || endMarker <= startMarker) {
            return;
        }
        // Stops playback and cancels the watcher before the dialog opens.
        pause();
        SaveRingtoneDialogFragment dialog = new SaveRingtoneDialogFragment(new EditorWrapper(this));
        Bundle arguments = new Bundle();
        arguments.putString("filename", title + " Ringtone");
        dialog.setArguments(arguments);
        dialog.show(getSupportFragmentManager(), "save");
    }

    /** Plays the selection from the start marker and stops at the end marker. */
    public final void play() {
        if (audioEditor == null) {
            return;
        }
        try {
            // The player is prepared synchronously once; later plays only seek.
            if (player == null) {
                player = new MediaPlayer();
                player.setDataSource(filePath);
                player.prepare();
            }
            // Seconds to milliseconds: start pixel 574 is 14.994 s, so playback seeks to 14994 ms.
            player.seekTo((int) (timeConverter.pixelsToSeconds(startMarker) * 1000));
            player.start();
            playButton.setVisibility(View.GONE);
            pauseButton.setVisibility(View.VISIBLE);
            handler.post(playbackWatcher);
        } catch (Exception e) {
            Log.e("Ringdroid", "play", e);
            // The half-made player is dropped so the next play builds a fresh one.
            if (player != null) {
                player.release();
                player = null;
            }
            showError(e, R.string.ringtone_play_error);
        }
    }

    public final Runnable playbackWatcher = new Runnable() {
        @Override
        public void run() {
            // Also covers playback reaching the file's end, which leaves isPlaying false; pause
            // then resets the buttons.
            if (player == null || !player.isPlaying()) {
                pause();
                return;
            }
            // Checked in milliseconds every 100 ms, so with the end at pixel 574 playback stops at
            // the first check at or past about 14994 ms, up to 100 ms late.
            if (player.getCurrentPosition() >= timeConverter.pixelsToSeconds(endMarker) * 1000) {
                pause();
                return;
            }
            handler.postDelayed(this, 100);
        }
    };

    public final void pause() {
        // The pending check is removed first so a queued watcher does not run after the pause.
        handler.removeCallbacks(playbackWatcher);
        if (player != null && player.isPlaying()) {
            player.pause();
        }
        playButton.setVisibility(View.VISIBLE);
        pauseButton.setVisibility(View.GONE);
    }

    /**
     * Tells the user what went wrong; every answer closes the editor. Whether a report may be
     * sent is asked once the errors reach the count stored under "err_server_check".
     */
    public final void showError(Exception exception, int messageResId) {
        CharSequence message = getResources().getText(messageResId);
        Log.e("Ringdroid", "Error: " + message, exception);
        SharedPreferences prefs = getPreferences(MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // The counter is raised and committed synchronously on every error, before the dialog
        // chooses its buttons.
        int errorCount = prefs.getInt("error_count", 0) + 1;
        editor.putInt("error_count", errorCount);
        editor.commit();
        // 1 adds a report button beside OK and 2 shows only OK; any other value falls through to
        // the count check.
        int allowed = prefs.getInt("err_server_allowed", 0);
        AlertDialog.Builder dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.ringtone_failure_title)
                .setMessage(message)
                .setCancelable(false);
        if (allowed == 1) {
            dialog.setPositiveButton(R.string.ringtone_report, new ErrorReportClickListener(this, message.toString(), exception))
                    .setNegativeButton(R.string.ringtone_ok, new FinishClickListener(this));
        } else if (allowed == 2 || errorCount < prefs.getInt("err_server_check", 1)) {
            dialog.setPositiveButton(R.string.ringtone_ok, new FinishClickListener(this));
        } else {
            // The question is appended to the message, and the same preferences editor is handed
            // to all three button listeners.
            dialog.setMessage(message + "\n\n" + getString(R.string.ringtone_report_question))
                    .setPositiveButton(R.string.ringtone_yes, new ErrorAllowedClickListener(this, editor))
                    .setNegativeButton(R.string.ringtone_no, new ErrorDeclineClickListener(this, editor, message.toString(), exception))
                    .setNeutralButton(R.string.ringtone_later, new ErrorCheckBackoffListener(this, editor, errorCount));
        }
        dialog.show();
    }

    @Override
    public void onDestroy() {
        // The watcher is removed before release so no queued check touches a released player.
        handler.removeCallbacks(playbackWatcher);
        if (player != null) {
            player.release();
            player = null;
        }
        super.onDestroy();
    }
}
