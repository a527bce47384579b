// Stands in for the GPU video-filter library's filter (named frame.Frame by the code; the library
// is not in the tree and not served): one effect drawn on every frame of a video. On a phone it is
// a GL shader; here it is the same effect written as an FFmpeg video filter chain (-vf), which the
// encoder stand-in (codec.VideoEncoder) applies with Debian's ffmpeg.
package frame;

public class Frame {
    private final String ffmpegFilter;

    public Frame(String ffmpegFilter) {
        this.ffmpegFilter = ffmpegFilter;
    }

    /** The effect as an FFmpeg filter chain. */
    public String toFfmpegFilter() {
        return ffmpegFilter;
    }
}
