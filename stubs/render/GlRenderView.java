// Stands in for the GPU video-filter library's player view (named render.GlRenderView by the code;
// not in the tree, not served). The real view draws the player's frames through the chosen filter
// with OpenGL; here it is the surface the player is shown on, and it keeps the chosen filter. The
// filtered video itself is written by codec.VideoEncoder. Called members only.
package render;

import android.content.Context;
import android.view.TextureView;

import com.google.android.exoplayer2.SimpleExoPlayer;

import frame.Frame;

public class GlRenderView extends TextureView {
    private SimpleExoPlayer player;
    private Frame glFilter;

    public GlRenderView(Context context) {
        super(context);
    }

    public void setPlayer(SimpleExoPlayer player) {
        if (this.player != null) {
            this.player.setVideoTextureView(null);
        }
        this.player = player;
        if (player != null) {
            player.setVideoTextureView(this);
        }
    }

    public void setGlFilter(Frame filter) {
        this.glFilter = filter;
    }

    /** As the GL view's: its drawing resumes with the activity (there is no GL thread here). */
    public void onResume() {
    }

    /** As the GL view's: its drawing pauses with the activity (there is no GL thread here). */
    public void onPause() {
    }
}
