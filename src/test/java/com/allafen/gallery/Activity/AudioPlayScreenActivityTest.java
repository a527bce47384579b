/*
 * Checks the audio player opened on a real MP3: with no ad loaded the ad space is GONE, and More >
 * Share sends the song. The song is made with ffmpeg under external storage, and the media player
 * shadow gives every source 1000 ms. The player starts the way the Audio tab starts it, with the
 * file's absolute path in the inputfile extra. More opens a PopupMenu; the test calls its click
 * listener with the Share item, then reads the EXTRA_STREAM uri of the started ACTION_SEND through
 * the content resolver and compares it byte for byte with the file.
 */
package com.allafen.gallery.Activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static testing.Commands.exec;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.PopupMenu;

import com.allafen.gallery.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

/** The audio player: its More menu shares the playing song; no ad comes, so the ad space is hidden. */
@RunWith(RobolectricTestRunner.class)
public class AudioPlayScreenActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void moreMenuSharesTheSong() throws Exception {
        // Music/song.mp3 below external storage; mkdirs is not asserted, so an existing Music
        // folder is fine.
        File song = new File(Environment.getExternalStorageDirectory(), "Music/song.mp3");
        song.getParentFile().mkdirs();
        // ffmpeg writes a one-second 440 Hz sine tone as MP3.
        exec("/usr/bin/ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i", "sine=frequency=440:duration=1", song.getAbsolutePath());
        // the host's media player knows the song as 1 s long, as the device's decoder would
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // as the Audio tab opens the player
        AudioPlayScreenActivity player = Robolectric.buildActivity(AudioPlayScreenActivity.class,
                new Intent(app, AudioPlayScreenActivity.class).putExtra("inputfile", song.getAbsolutePath())).setup().get();
        // Runs posted start-up work, including the ad load that ends with the ad space hidden.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, player.findViewById(R.id.google_native_lv).getVisibility());

        player.findViewById(R.id.iv_more).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Open with and Set as ringtone are checked by title only; Share is the item actually
        // used.
        assertEquals("Open with", menu.getMenu().findItem(R.id.menu_open_with).getTitle().toString());
        assertEquals("Set as ringtone", menu.getMenu().findItem(R.id.menu_ringtone).getTitle().toString());
        // Calls the menu's listener directly, as a tap on Share would.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.menu_Share));

        Intent share = shadowOf(player).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared uri must resolve through the content resolver to the same bytes as the song
        // file.
        try (InputStream in = app.getContentResolver().openInputStream(stream)) {
            assertArrayEquals(Files.readAllBytes(song.toPath()), in.readAllBytes());
        }
    }
}
