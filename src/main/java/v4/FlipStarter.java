package v4;

import com.allafen.gallery.widget.VerticalScrollLayout;

/**
 * Posted by VerticalScrollLayout once its animations are set: starts the flipping. A failure is
 * printed and dropped, so the posted task cannot crash.
 */
public final class FlipStarter implements Runnable {
    public final VerticalScrollLayout layout;

    public FlipStarter(VerticalScrollLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void run() {
        try {
            layout.startFlipping();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
