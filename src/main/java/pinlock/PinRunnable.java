/*
 * Resets a PinActivity after a rejected PIN: setMessage("") empties every dot, then the keyboard
 * view shakes.
 */
package pinlock;

import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

/**
 * After a wrong PIN: clears the typed digits and shakes the keyboard.
 */
public class PinRunnable implements Runnable {

    public final PinActivity pinActivity;

    public PinRunnable(PinActivity pinActivity) {
        this.pinActivity = pinActivity;
    }

    @Override
    public void run() {
        pinActivity.setMessage("");
        // CycleInterpolator(4) swings the 20 px shift back and forth four times within 400 ms,
        // ending where it started.
        TranslateAnimation shake = new TranslateAnimation(0, 20, 0, 0);
        shake.setDuration(400);
        shake.setInterpolator(new CycleInterpolator(4));
        pinActivity.keyboardView.startAnimation(shake);
    }
}
