/*
 * Turns raw touches on a view into gesture callbacks for one direction and into tap handling. Each
 * gesture starts undecided on ACTION_DOWN. The first move past 100 pixels on one axis fixes the
 * mode and fires onSwipe once, then every move fires onSeek. ACTION_UP either toggles the player
 * controls for a tap, or applies the pending seek and hides the gesture views. ACTION_UP casts
 * this to ZoomableVideoPlayer.SwipeGestureListener, so a subclass of any other type fails there
 * with a ClassCastException.
 */
package app.click;

import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.View;

import com.allafen.gallery.videoplayer.view.ZoomableVideoPlayer;

public abstract class SwipeTouchListener implements View.OnTouchListener {
    /**
     * Horizontal gestures set SWIPE_MODE and vertical ones SEEK_MODE; mode 0 means no direction is
     * fixed yet.
     */
    private static final int SWIPE_MODE = 1;
    private static final int SEEK_MODE = 2;

    /**
     * Direction codes passed to onSwipe and onSeek.
     */
    private static final int SWIPE_LEFT = 1;
    private static final int SWIPE_RIGHT = 2;
    private static final int SWIPE_UP = 3;
    private static final int SWIPE_DOWN = 4;

    public int mode = 0;
    public float downX;
    public float downY;
    public float lastX;
    public float lastY;

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                mode = 0;
                break;

            case MotionEvent.ACTION_MOVE:
                // Before a mode is fixed, deltas are measured from the down point. After that they
                // are measured from lastX and lastY, which are set only when the mode is fixed, so
                // onSeek gets the distance moved since that point.
                float dx = mode == 0 ? event.getX() - downX : event.getX() - lastX;
                float dy = mode == 0 ? event.getY() - downY : event.getY() - lastY;

                // The horizontal test runs first, so a move past 100 on both axes becomes a
                // horizontal gesture. Example: down at x 50, then a move to x 170 gives dx 120.
                // That fixes SWIPE_MODE with lastX 170, calls onSwipe(SWIPE_RIGHT) and, in the
                // same event, onSeek(SWIPE_RIGHT, 120); a later move to x 200 gives
                // onSeek(SWIPE_RIGHT, 30).
                if (mode == 0 && Math.abs(dx) > 100) {
                    mode = SWIPE_MODE;
                    lastX = event.getX();
                    lastY = event.getY();
                    if (dx > 0) {
                        onSwipe(SWIPE_RIGHT);
                    } else {
                        onSwipe(SWIPE_LEFT);
                    }
                } else
                    if (mode == 0 && Math.abs(dy) > 100) {
                        mode = SEEK_MODE;
                        lastX = event.getX();
                        lastY = event.getY();
                        if (dy > 0) {
                            onSwipe(SWIPE_DOWN);
                        } else {
                            onSwipe(SWIPE_UP);
                        }
                    }
                if (mode == SWIPE_MODE) {
                    // onSeek always receives a non-negative distance; the sign is carried by the
                    // direction code.
                    if (dx > 0) onSeek(SWIPE_RIGHT, dx);
                    else onSeek(SWIPE_LEFT, -dx);
                } else if (mode == SEEK_MODE) {
                    if (dy > 0) onSeek(SWIPE_DOWN, dy);
                    else onSeek(SWIPE_UP, -dy);
                }
                break;

            case MotionEvent.ACTION_UP:
                float x = event.getX();
                float y = event.getY();

                if (mode == 0) {
                    // A plain tap toggles the player controls unless they are locked
                    ZoomableVideoPlayer player = ((ZoomableVideoPlayer.SwipeGestureListener) this).player;
                    if (!player.controlsLocked) {
                        if (player.isControlsShown()) {
                            player.hideControls();
                        } else {
                            // A negative hideDelayMillis skips scheduling, so the controls stay up
                            // until something else hides them; otherwise any pending hide is
                            // replaced by one a full delay away.
                            if (player.hideDelayMillis >= 0) {
                                player.handler.removeCallbacks(player.hideRunnable);
                                player.handler.postDelayed(player.hideRunnable, player.hideDelayMillis);
                            }
                            player.showControls();
                        }
                    }
                    // A tap returns here and skips the seek and the gesture-view cleanup below;
                    // mode is already 0.
                    return true;
                }
                ZoomableVideoPlayer.SwipeGestureListener listener = (ZoomableVideoPlayer.SwipeGestureListener) this;
                float seekPosition = listener.seekPosition;
                // A negative seekPosition means no seek is pending, and an unprepared player is
                // left alone; playback resumes only if wasPlaying is set.
                if (seekPosition >= 0 && listener.player.prepared) {
                    try {
                        MediaPlayer mediaPlayer = ZoomableVideoPlayer.mediaPlayer;
                        if (mediaPlayer != null) {
                            mediaPlayer.seekTo((int) seekPosition);
                        }
                        if (listener.player.wasPlaying) {
                            try {
                                listener.player.start();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                try {
                    listener.player.gestureOverlay.setVisibility(View.INVISIBLE);
                    listener.player.gestureIcon.setVisibility(View.GONE);
                    listener.player.gestureProgress.setVisibility(View.GONE);
                    listener.player.gestureLabel.setVisibility(View.INVISIBLE);
                    listener.player.gestureValue.setVisibility(View.INVISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Resetting mode ends the gesture; ACTION_CANCEL is not handled, so an interrupted
                // gesture keeps its mode until the next ACTION_DOWN.
                mode = 0;
                break;
        }

        // Returning true for every event keeps this view receiving the rest of the gesture.
        return true;
    }

    public abstract void onSwipe(int direction);

    public abstract void onSeek(int direction, float delta);
}
