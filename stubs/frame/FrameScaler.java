// Stands in for the GPU video-filter library's scale filter (named frame.FrameScaler by the code;
// not in the tree, not served): draws each frame at the given scale (1 keeps the size), here with
// FFmpeg's scale filter.
package frame;

public class FrameScaler extends Frame {
    public FrameScaler(int scale) {
        super("scale=iw*" + scale + ":ih*" + scale);
    }
}
