/*
 * Listens for VideoPlayer events on behalf of the player activity it holds.
 */
package videoedit;

import com.allafen.gallery.VideoEditer.Ve_PlayerActivity;

import videoplayer.VideoPlayer;

public final class PlayerCallback implements VideoPlayer.Listener {
    public final Ve_PlayerActivity activity;

    public PlayerCallback(Ve_PlayerActivity activity) {
        this.activity = activity;
    }
}
