// Stands in for the video-filter sample player's timer callback holder (named videoplayer.VideoPlayer
// by the code; not in the tree, not served). Called members only.
package videoplayer;

public final class VideoPlayer {
    private VideoPlayer() {
    }

    /** Told the time since the timer started, on each tick of handler.PlaybackHandler. */
    public interface Listener {
        default void onTick(long timeMillis) {
        }
    }
}
