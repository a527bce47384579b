/*
 * Runnable that posts a folder reload of the owner's fragment onto that fragment's activity UI
 * thread, so it may be started off the UI thread.
 */
package app.collage;

public final class UiRefreshTask implements Runnable {
    public final CollectionFragment.CopyToFolderTask owner;

    public UiRefreshTask(CollectionFragment.CopyToFolderTask owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.fragment.getActivity().runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                owner.fragment.loadFolders();
            }
        });
    }
}
