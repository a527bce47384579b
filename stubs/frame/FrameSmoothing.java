// Stands in for the GPU video-filter library's smoothing filter (named frame.FrameSmoothing by the
// code; not in the tree, not served): softens noise in each frame, here with FFmpeg's hqdn3d
// denoiser at its default strength.
package frame;

public class FrameSmoothing extends Frame {
    public FrameSmoothing() {
        super("hqdn3d");
    }
}
