package app.collage;

/**
 * Reloads the folder list on whichever thread runs this task.
 */
public final class ReloadTask implements Runnable
{
    @Override
    public void run()
    {
        fragment.fragment.loadFolders();
    }

    // BUNDLE___________________________________________________
    public final           CopyFilesTask          fragment;

    public ReloadTask(CopyFilesTask fragment)
    {
        this.fragment = fragment;
    }
}
