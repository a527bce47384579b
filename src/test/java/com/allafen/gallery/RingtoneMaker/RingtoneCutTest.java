/*
 * Drives the ringtone flow end to end under Robolectric. A 10 s sine mp3 is made with the host's
 * ffmpeg and published through a test media-store provider. The folder and song rows are clicked,
 * and the intent they record is replayed to build the ringdroid editor, which is given a 2.00 to
 * 5.00 range. One save under a name with a slash must fail with a toast and leave the editor open.
 * A second save under the dialog's default name must finish the editor and write an mp3 that is
 * smaller than the source and about 3 s long by ffprobe.
 */
package com.allafen.gallery.RingtoneMaker;

import static testing.Commands.exec;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.MainThread.waitFor;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.allafen.gallery.Activity.AudioSelectionActivity;
import com.allafen.gallery.MyApplication;
import com.allafen.gallery.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import host.MediaStoreProvider;

/** Picks a track in the audio list, cuts 2 s to 5 s in the ringtone editor and saves it. */
@RunWith(RobolectricTestRunner.class)
public class RingtoneCutTest {

    /**
     * A RecyclerView binds no view holders until it has been measured and laid out, so the list is
     * given a 1000 by 2000 box first; otherwise findViewHolderForAdapterPosition would return null
     * for the row.
     */
    private static void clickRow(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void savedRangeIsAShorterMp3() throws Exception {
        // The provider is registered before the activity is built, because the list is filled
        // during setup and is asserted to hold exactly one item.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStoreProvider.AUTHORITY);
        File tone = new File(Environment.getExternalStorageDirectory(), "Music/tone.mp3");
        tone.getParentFile().mkdirs();
        // Ten seconds at 128 kbit/s; cutting 3 s out of it should give a clearly smaller file,
        // which the length check below relies on.
        exec("/usr/bin/ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i", "sine=frequency=440:duration=10",
                "-b:a", "128k", tone.getAbsolutePath());

        AudioSelectionActivity list = Robolectric.buildActivity(AudioSelectionActivity.class).setup().get();
        assertEquals(1, list.itemsList.size());
        clickRow(list.folderRecycler, 0);
        clickRow(list.songRecycler, 0);
        // The song click only records the intent; the editor is then built from that same intent,
        // so it receives whatever extras the list put in.
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(RingdroidEditActivity.class.getName(), open.getComponent().getClassName());

        RingdroidEditActivity editor = Robolectric.buildActivity(RingdroidEditActivity.class, open).setup().get();
        // The audio loads off the main thread, so the test polls until audioEditor is set before
        // typing the range.
        waitFor(() -> editor.audioEditor != null);
        assertNotNull("audio loaded", editor.audioEditor);
        ((EditText) editor.findViewById(R.id.starttext)).setText("2.00");
        ((EditText) editor.findViewById(R.id.endtext)).setText("5.00");

        // A name the file cannot be written under: the user is told, and the editor stays open.
        editor.findViewById(R.id.tv_save).performClick();
        // Running the main looper's pending tasks lets the "save" dialog fragment attach, so
        // findFragmentByTag finds it.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog failing = ((DialogFragment) editor.getSupportFragmentManager().findFragmentByTag("save")).getDialog();
        ((EditText) failing.findViewById(R.id.editText)).setText("AC/DC");
        failing.findViewById(R.id.btn_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Save failed", ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());

        // This time the dialog's proposed name is kept, which the test expects to become "tone
        // Ringtone.mp3" under Music in mp3CutterDir.
        editor.findViewById(R.id.tv_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ((DialogFragment) editor.getSupportFragmentManager().findFragmentByTag("save")).getDialog();
        dialog.findViewById(R.id.btn_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(editor.isFinishing());
        File out = new File(MyApplication.mp3CutterDir, "Music/tone Ringtone.mp3");
        // length() is 0 for a file that does not exist, so this one check also proves the file was
        // written.
        assertTrue(out.getPath(), out.length() > 0 && out.length() < tone.length());
        double seconds = Double.parseDouble(exec("/usr/bin/ffprobe", "-v", "error", "-show_entries",
                "format=duration", "-of", "csv=p=0", out.getAbsolutePath()));
        // 5.00 minus 2.00 gives 3 s; the 0.15 s tolerance leaves room for mp3 frame boundaries at
        // the cut points.
        assertEquals(3.0, seconds, 0.15);
    }
}
