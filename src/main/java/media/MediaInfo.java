package media;

import android.media.MediaMetadataRetriever;

/**
 * Reads a media file's length once, from the file's own metadata.
 */
public final class MediaInfo {
    public final String path;
    private long duration = -1L;

    public MediaInfo(String path) {
        this.path = path;
    }

    /** The length in milliseconds, or 0 when the file has none that can be read. */
    public long getDuration() {
        if (duration < 0) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(path);
                duration = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            } catch (Exception e) {
                duration = 0L;
            } finally {
                try {
                    retriever.release();
                } catch (Exception ignored) {
                }
            }
        }
        return duration;
    }
}
