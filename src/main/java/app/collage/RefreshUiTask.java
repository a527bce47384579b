package app.collage;

public final class RefreshUiTask implements Runnable {

    public final PhotosFragment.CopyFilesTask task;

    public RefreshUiTask(PhotosFragment.CopyFilesTask task) {
        this.task = task;
    }

    /**
     * Posts loadMedia to the UI thread, so this can run from a background thread.
     */
    @Override
    public final void run() {
        this.task.fragment.getActivity().runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                RefreshUiTask.this.task.fragment.loadMedia();
            }
        });
    }
}
