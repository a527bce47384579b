package com.allafen.gallery;

/**
 * Callback for when an app open ad is complete.
 *
 * This class does nothing.
 */
public final class NoOpShowCallback implements MyApplication.OnShowAdCompleteListener {
    /**
     * Used where showAdIfAvailable needs a listener but no follow-up action.
     */
    @Override
    public void onShowAdComplete() {
    }
}
