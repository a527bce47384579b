package com.allafen.gallery.opensubtitlelibrary.Callbacks;

/**
 * Shared failure hook that each listener interface in Callbacks extends.
 */
public interface CallbackError {

    /**
     * Called on error.
     * */
    void onError();

}
