/*
 * Reloads the folder list of the fragment held by a CollectionFragment.CopyWithRenameTask on the
 * UI thread, then closes that task's progress dialog.
 */
package app.collage;

import android.app.Activity;

public final class UiRefreshTask2 implements Runnable
{
    @Override
    public void run()
    {
        // getActivity() returns null once the fragment is detached; the reload is then skipped,
        // but the dialog is still handled.
        Activity activity = fragment.fragment.getActivity();
        if (activity != null) {
            // runOnUiThread runs at once on the UI thread and otherwise posts, so off the UI
            // thread the dialog may close before the reload runs.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    fragment.fragment.loadFolders();
                }
            });
        }
        try {
            if ((fragment.progressDialog != null) && (fragment.progressDialog.isAdded())) {
                try {
                    // A failure is printed and swallowed, so run() still completes.
                    fragment.progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // BUNDLE___________________________________________________
    public final           CollectionFragment.CopyWithRenameTask          fragment;

    public UiRefreshTask2(CollectionFragment.CopyWithRenameTask fragment)
    {
        this.fragment = fragment;
    }

}
