package errors;

/**
 * Why a file download failed: the connection or write error, or the server's HTTP status.
 */
public class DownloadException extends Exception {
    public DownloadException(String message, Throwable cause) {
        super(message, cause);
    }
}
