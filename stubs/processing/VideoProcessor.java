// Stands in for the GPU video-filter library's result handler (named processing.VideoProcessor by
// the code; not in the tree, not served): takes an encode result entry on the main thread (from
// videoedit.ResultRunnable's second branch) into the callback's result. The encoder stand-in
// (codec.VideoEncoder) reports through its own listener instead. Called members only.
package processing;

public class VideoProcessor {

    /** Holds the result the entries are collected in. */
    public static class Callback {
        public EncodeResult result;
    }

    public void handleResult(EncodeResult result, EncodeResult.Entry entry) {
        result.entries.add(entry);
    }
}
