package callbacks;

import errors.DownloadException;

/**
 * The end of one file download, called on the main thread: the file is saved, or the download
 * failed after its retries.
 */
public interface DownloadCallback {
    void onComplete();

    void onError(DownloadException exception);
}
