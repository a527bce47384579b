/*
 * Click listener that calls play() on its controller, which throws if no uri or player has been
 * set.
 */
package app.decor;

import android.view.View;

public final class PlayClickListener implements View.OnClickListener {
	public final PlaybackController player;

	public PlayClickListener(PlaybackController player) {
		this.player = player;
	}

	@Override
	public final void onClick(View view) {
		player.play();
	}
}
