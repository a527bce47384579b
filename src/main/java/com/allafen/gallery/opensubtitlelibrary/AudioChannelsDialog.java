/*
 * Builds a single-choice alert dialog that lists channel names from the fragment arguments, with
 * the current channel checked. Choosing an entry or pressing Cancel dismisses it.
 */
package com.allafen.gallery.opensubtitlelibrary;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.allafen.gallery.R;

import java.util.ArrayList;

/**
 * Dialog listing the audio channels available in a video.
 **/
public class AudioChannelsDialog extends DialogFragment {

    public static final int DEFAULT_CHANNEL = 0;

    public ArrayList<AudioChannel> audioChannels;

    public interface AudioChannelsDialogEvents {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Arguments must be set before the dialog is created. "audioChannels" supplies the list
        // and "currentChannel" the checked row, which Bundle.getInt sets to 0 when the key is
        // absent.
        audioChannels = getArguments().getParcelableArrayList("audioChannels");
        int current_channel = getArguments().getInt("currentChannel");

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(getString(R.string.text_extract_audio));

        // items stays null when the channel list is missing; otherwise row n shows the name of
        // channel n.
        CharSequence[] items = audioChannels == null ? null : new CharSequence[audioChannels.size()];

        if (audioChannels != null) {
            for (int index = 0; index < audioChannels.size(); ++index) {
                items[index] = audioChannels.get(index).channelName;
            }
        }

        DialogInterface.OnClickListener onTracksSelectedListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // The clicked row index maps back to the same position in audioChannels to
                    // fetch that channel's track index.
                    int trackIndex = audioChannels.get(which).trackIndex;
            }
        };

        builder.setSingleChoiceItems(items, current_channel, onTracksSelectedListener);
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        return builder.create();
    }
}
