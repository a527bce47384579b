package callbacks;

/**
 * Progress of one file download, called on the main thread while bytes arrive: bytes written so
 * far and the body's full length (reported only when the server gives a length).
 */
public interface DownloadProgressCallback {
    void onProgress(long downloaded, long total);
}
