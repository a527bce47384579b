/*
 * Runnable that, when run, posts a reload of the holder's fragment media onto that fragment's
 * activity UI thread, then dismisses the holder's progressDialog2.
 */
package app.collage;

import android.app.Activity;

public final class DismissFragmentTask implements Runnable {
    public final PhotosFragment.ScopedPasteTask holder;

    public DismissFragmentTask(PhotosFragment.ScopedPasteTask holder) {
        this.holder = holder;
    }

    @Override
    final public void run() {
        Activity activity = holder.fragment.getActivity();
        // A detached fragment has no activity, so the reload is skipped, but the dialog is still
        // dismissed below.
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    holder.fragment.loadMedia();
                }
            });
        }
        try {
            // The isAdded check leaves a dialog that was never shown or is already removed alone;
            // a failure while dismissing is printed, not thrown.
            if (holder.progressDialog2 != null && holder.progressDialog2.isAdded()) {
                try {
                    holder.progressDialog2.dismiss();
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        catch (Exception e2) {
            e2.printStackTrace();
        }
    }
}
