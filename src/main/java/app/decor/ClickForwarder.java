/*
 * A click listener that only calls pause on the PlaybackController it was built with.
 */
package app.decor;

import android.view.View;

public final class ClickForwarder implements View.OnClickListener {
    public final PlaybackController owner;

    public ClickForwarder(PlaybackController owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.pause();
    }
}
