package pinlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.allafen.gallery.LockLib.views.KeyboardButtonView;
import com.allafen.gallery.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import base.BaseActivity;

/** The PIN gate that every BaseActivity passes on resume. */
@RunWith(RobolectricTestRunner.class)
public class PinLockGateTest {

    public static class Screen extends BaseActivity {
    }

    /** The unlock screen, as CustomPinActivity (not yet in the build) extends PinActivity. */
    public static class UnlockScreen extends PinActivity {
        @Override public void onForgotPinClicked() { }
        @Override public void onPinEntered() { }
        @Override public void onPinShown() { }
        @Override public void onPinHidden() { }
    }

    @Before
    public void turnLockOn() {
        // As MyApplication does at start.
        PinPrefs.enableAppLock(RuntimeEnvironment.getApplication(), UnlockScreen.class);
        PinPrefs.appLock.preferences.edit().putLong("TIMEOUT_MILLIS_PREFERENCE_KEY", 1000L).apply();
    }

    @Test
    public void noPinOpensWithoutLockScreen() {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void wrongPinKeepsLockedAndRightPinPasses() {
        PinPrefs.pinManager.setPasscode("1234");
        PinPrefs.appLock.preferences.edit().putLong("LAST_ACTIVE_MILLIS", 1L).apply();

        ActivityController<Screen> screen = Robolectric.buildActivity(Screen.class).setup();
        Intent lock = shadowOf(screen.get()).getNextStartedActivity();
        assertEquals(UnlockScreen.class.getName(), lock.getComponent().getClassName());
        assertEquals(4, lock.getIntExtra("type", -1));
        screen.pause();

        ActivityController<UnlockScreen> pin = Robolectric.buildActivity(UnlockScreen.class, lock).setup();
        type(pin.get(), R.id.pin_code_button_1, R.id.pin_code_button_1, R.id.pin_code_button_1, R.id.pin_code_button_1);
        assertFalse(pin.get().isFinishing());
        assertEquals("", pin.get().pinInput);
        pin.pause();
        screen.resume();
        assertEquals(UnlockScreen.class.getName(), shadowOf(screen.get()).getNextStartedActivity().getComponent().getClassName());
        screen.pause();

        pin.resume();
        type(pin.get(), R.id.pin_code_button_1, R.id.pin_code_button_2, R.id.pin_code_button_3, R.id.pin_code_button_4);
        assertTrue(pin.get().isFinishing());
        pin.pause();
        screen.resume();
        assertNull(shadowOf(screen.get()).getNextStartedActivity());
    }

    @Test
    public void backingOutOfUnlockClosesTheApp() {
        PinPrefs.pinManager.setPasscode("1234");
        Intent lock = new Intent(RuntimeEnvironment.getApplication(), UnlockScreen.class).putExtra("type", 4);
        UnlockScreen pin = Robolectric.buildActivity(UnlockScreen.class, lock).setup().get();
        pin.onBackPressed();
        assertTrue(pin.isFinishing());
    }

    /** Presses the keys, then ends the last key's ripple, which checks the PIN. */
    private static void type(PinActivity pin, int... keys) {
        for (int key : keys) {
            pin.findViewById(key).performClick();
        }
        ((KeyboardButtonView) pin.findViewById(keys[keys.length - 1])).onRippleAnimationEnd();
    }
}
