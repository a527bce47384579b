/*
 * Reloads the folder list of the fragment held by a CopyToFolderTask, then closes that task's
 * progress dialog when present and added.
 */
package app.collage;

public final class DismissFragmentTask2 implements Runnable
{
    @Override
    public void run()
    {
        // Runs on whatever thread executes this Runnable, before the dialog is touched.
        fragment.fragment.loadFolders();
        try {
            if ((fragment.progressDialog != null) && (fragment.progressDialog.isAdded())) {
                try {
                    // A failure here is printed and swallowed, so run() still returns normally.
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
    public final           CollectionFragment.CopyToFolderTask             fragment;

    public DismissFragmentTask2(CollectionFragment.CopyToFolderTask fragment)
    {
        this.fragment = fragment;
    }

}
