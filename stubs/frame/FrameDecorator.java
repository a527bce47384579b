// Stands in for the GPU video-filter library's filter group (named frame.FrameDecorator by the
// code; not in the tree, not served): its filters applied one after the other, here as one FFmpeg
// filter chain.
package frame;

public class FrameDecorator extends Frame {
    public FrameDecorator(Frame... filters) {
        super(join(filters));
    }

    private static String join(Frame[] filters) {
        StringBuilder chain = new StringBuilder();
        for (Frame filter : filters) {
            if (chain.length() > 0) {
                chain.append(',');
            }
            chain.append(filter.toFfmpegFilter());
        }
        // FFmpeg's pass-through filter for an empty group.
        return chain.length() > 0 ? chain.toString() : "null";
    }
}
