/*
 * Fans one click out to every listener in the controller's pendingClickListeners, in that
 * collection's iteration order, passing each the same clicked view.
 */
package app.decor;

import android.view.View;

import java.util.Iterator;

public final class ClickBroadcaster implements View.OnClickListener {
    public final PlaybackController holder;

    @Override
    public final void onClick(View v) {
        Iterator iterator = this.holder.pendingClickListeners.iterator();

        while (iterator.hasNext()) {
            ((View.OnClickListener) iterator.next()).onClick(v);
        }

    }

    public ClickBroadcaster(PlaybackController holder) {
        this.holder = holder;
    }
}
