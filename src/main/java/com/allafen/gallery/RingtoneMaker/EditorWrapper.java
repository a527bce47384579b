package com.allafen.gallery.RingtoneMaker;

/**
 * Hands the ringtone editor to its save dialog and to the save callbacks.
 */
public final class EditorWrapper implements SaveRingtoneDialogFragment.SaveDialogHost {
    public final RingdroidEditActivity activity;

    public EditorWrapper(RingdroidEditActivity activity) {
        this.activity = activity;
    }
}
