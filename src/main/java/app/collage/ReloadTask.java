/*
 * Asks the fragment held by a PhotosFragment.CopyFilesTask to reload its media, on whatever thread
 * runs this Runnable.
 */
package app.collage;

public final class ReloadTask implements Runnable
{
    @Override
    public void run()
    {
        fragment.fragment.loadMedia();
    }

    // BUNDLE___________________________________________________
    public final           PhotosFragment.CopyFilesTask          fragment;

    public ReloadTask(PhotosFragment.CopyFilesTask fragment)
    {
        this.fragment = fragment;
    }
}
