// Stands in for the GPU video-filter library's encoder (named codec.VideoEncoder by the code; not in
// the tree, not served): writes the video at srcPath to destPath with the chosen filter on every
// frame. On a phone it decodes, draws through GL and re-encodes; here codec.EncodeTask runs the same
// job with Debian's ffmpeg, the filter given as its FFmpeg video filter. Called members only.
package codec;

import java.util.concurrent.ExecutorService;

import frame.Frame;

public class VideoEncoder {
    public final String srcPath;
    public final String destPath;
    /** Encoder threads. */
    public int threads;
    /** The effect drawn on each frame; null writes the frames as they are. */
    public Frame filter;
    public Listener listener;
    /** Where EncodeTask runs; the caller makes it. */
    public ExecutorService executor;

    public VideoEncoder(String srcPath, String destPath) {
        this.srcPath = srcPath;
        this.destPath = destPath;
    }

    /** Told from the encoder's thread: progress from 0 to 1, then completion or failure. */
    public interface Listener {
        void onProgress(double progress);

        void onCompleted();

        void onFailed();
    }
}
