package app.ripple;

import com.andexert.library.RippleView;

/**
 * Told when a RippleView's ripple animation ends.
 */
public interface Tappable extends RippleView.OnRippleCompleteListener {
    void onRippleAnimationEnd();

    @Override
    default void onComplete(RippleView rippleView) {
        onRippleAnimationEnd();
    }
}
