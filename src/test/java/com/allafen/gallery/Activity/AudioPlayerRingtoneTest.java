/*
 * Checks that More > Set as ringtone makes the played file the default ringtone.
 * MediaStoreProvider is registered as the media store, external storage is made known to the
 * environment, and write-storage and write-settings permissions are granted beforehand. A
 * one-second tone is written with ffmpeg, the player opens on it, and the menu's listener is
 * called with the ringtone item. The default ringtone uri must then be the tone's row in the
 * external audio collection, with the id looked up in the provider.
 */
package com.allafen.gallery.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static testing.Commands.exec;

import android.app.Application;
import android.content.ContentUris;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.PopupMenu;

import com.allafen.gallery.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;

import host.MediaStoreProvider;

/** The audio player's More menu: "Set as ringtone" makes the playing file the phone's ringtone. */
@RunWith(RobolectricTestRunner.class)
public class AudioPlayerRingtoneTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void setAsRingtoneSetsTheDefaultRingtone() throws Exception {
        // Registers the test provider under its authority so media store queries and inserts made
        // by the player reach it.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStoreProvider.AUTHORITY);
        // Makes the external storage directory a known external volume, so files below it count as
        // shared media.
        ShadowEnvironment.addExternalDir(Environment.getExternalStorageDirectory().getAbsolutePath());
        // the user allowed the app to change system settings on the host's screen
        shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.WRITE_SETTINGS");
        File tone = new File(Environment.getExternalStorageDirectory(), "Music/tone.mp3");
        tone.getParentFile().mkdirs();
        // Writes a one-second 440 Hz sine MP3 for the player to open.
        exec("/usr/bin/ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i", "sine=frequency=440:duration=1", tone.getAbsolutePath());

        AudioPlayScreenActivity player = Robolectric.buildActivity(AudioPlayScreenActivity.class,
                new Intent(app, AudioPlayScreenActivity.class).putExtra("inputfile", tone.getAbsolutePath())).setup().get();
        player.findViewById(R.id.iv_more).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.menu_ringtone));

        // The expected uri is the audio collection's external uri with the provider's id for the
        // tone appended.
        assertEquals(ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, MediaStoreProvider.idOf(tone)),
                RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE));
    }
}
