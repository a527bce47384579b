/*
 * Two outcomes of a share attempt: share sends the image, and showShareFailed reports a failure.
 */
package app.collage.listeners;

public interface ShareCallback {
    void share();
    public void showShareFailed();
}
