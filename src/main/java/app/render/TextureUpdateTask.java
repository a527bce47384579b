/*
 * Replaces the renderer's current frame with a new one when run. It releases any previous frame
 * first, then marks a render as pending and asks the view to redraw. It writes the renderer's
 * fields directly with no locking.
 */
package app.render;

import frame.Frame;
import frame.ManagedFrame;

public final class TextureUpdateTask implements Runnable {
    public final TextureRenderer renderer;
    public final Frame texture;

    public TextureUpdateTask(TextureRenderer renderer, Frame frame) {
        this.renderer = renderer;
        this.texture = frame;
    }

    @Override
    public final void run() {
        // Release the previous frame before switching to the new one
        if (this.renderer.currentFrame != null) {
            this.renderer.currentFrame.release();
            if (this.renderer.currentFrame instanceof ManagedFrame) {
                ((ManagedFrame) this.renderer.currentFrame).getClass();
            }
            this.renderer.currentFrame = null;
        }
        this.renderer.currentFrame = this.texture;
        // Tells the next draw that the frame changed, and requestRender then triggers that draw.
        this.renderer.renderPending = true;
        this.renderer.view.requestRender();
    }
}
