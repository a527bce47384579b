/*
 * Click listener that hands each click to every listener in the controller's clickListeners, in
 * list order; setPlayView puts a PlayClickListener first.
 */
package app.decor;

import android.view.View;

public final class ClickDispatcher implements View.OnClickListener {
    public final PlaybackController player;

    public ClickDispatcher(PlaybackController player) {
        this.player = player;
    }

    @Override
    public final void onClick(View view) {
        for (View.OnClickListener listener : player.clickListeners)
            listener.onClick(view);
    }
}
