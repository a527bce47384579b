/*
 * Tests the PIN gate that locks any `BaseActivity` on resume, and the vault screens that set,
 * change and remove the PIN. Each test starts with the app lock enabled, `UnlockScreen` as its
 * lock screen and a 1000 ms timeout. `PinPrefs.appLock` and `PinPrefs.pinManager` hold the
 * passcode and the last-active time that the gate reads. The tests drive activity lifecycles by
 * hand: pause the screen under the lock, resume it after unlocking and inspect the next started
 * intent. `type` presses keys and ends the last key's ripple, since the PIN check happens at that
 * moment.
 */
package pinlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Menu;

import com.allafen.gallery.LockLib.uses.CustomPinActivity;
import com.allafen.gallery.LockLib.uses.SafeActivity;
import com.allafen.gallery.LockLib.views.KeyboardButtonView;
import com.allafen.gallery.R;

import app.dialog.ForgetPinDialog2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPopupMenu;

import base.BaseActivity;

/** The PIN gate that every BaseActivity passes on resume; the vault sets, changes and removes the PIN. */
@RunWith(RobolectricTestRunner.class)
public class PinLockGateTest {

    /**
     * An empty `BaseActivity`, so only the inherited gate runs on resume.
     */
    public static class Screen extends BaseActivity {
    }

    /** An unlock screen over PinActivity, as CustomPinActivity is, without its forgot dialog. */
    public static class UnlockScreen extends PinActivity {
        /**
         * These no-op callbacks make a tap on "forgot" do nothing here, unlike
         * `CustomPinActivity`.
         */
        @Override public void onForgotPinClicked() { }
        @Override public void onPinEntered() { }
        @Override public void onPinShown() { }
        @Override public void onPinHidden() { }
    }

    /**
     * Button ids in press order; a mismatch between two such entries is what the confirmation
     * tests rely on.
     */
    private static final int[] PIN_1234 = {R.id.pin_code_button_1, R.id.pin_code_button_2, R.id.pin_code_button_3, R.id.pin_code_button_4};
    private static final int[] PIN_5678 = {R.id.pin_code_button_5, R.id.pin_code_button_6, R.id.pin_code_button_7, R.id.pin_code_button_8};

    @Before
    public void turnLockOn() {
        // As MyApplication does at start.
        PinPrefs.enableAppLock(RuntimeEnvironment.getApplication(), UnlockScreen.class);
        // With a 1000 ms timeout, a last-active time of 1 ms after the epoch is far older than the
        // timeout, so the tests that set it expect the next resume to lock.
        PinPrefs.appLock.preferences.edit().putLong("TIMEOUT_MILLIS_PREFERENCE_KEY", 1000L).apply();
    }

    @Test
    public void noPinOpensWithoutLockScreen() {
        // No passcode is set, so the gate starts nothing even though the lock is on.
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
        // Type 4 is the same value the later tests put on hand-built unlock intents.
        assertEquals(4, lock.getIntExtra("type", -1));
        // The lock screen covers the screen, so the screen is paused to match a real device before
        // the unlock screen runs.
        screen.pause();

        ActivityController<UnlockScreen> pin = Robolectric.buildActivity(UnlockScreen.class, lock).setup();
        // The wrong PIN 1111 must leave the lock open and clear the typed input, so a new attempt
        // starts empty.
        type(pin.get(), R.id.pin_code_button_1, R.id.pin_code_button_1, R.id.pin_code_button_1, R.id.pin_code_button_1);
        assertFalse(pin.get().isFinishing());
        assertEquals("", pin.get().pinInput);
        pin.pause();
        // Coming back while still locked must start the unlock screen again.
        screen.resume();
        assertEquals(UnlockScreen.class.getName(), shadowOf(screen.get()).getNextStartedActivity().getComponent().getClassName());
        screen.pause();

        pin.resume();
        // After the right PIN, the lock finishes and the next resume of the screen starts nothing.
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
        // Backing out of the unlock screen finishes it instead of returning to the locked screen.
        pin.onBackPressed();
        assertTrue(pin.isFinishing());
    }

    @Test
    public void vaultFirstUseSetsPinOnlyWhenConfirmed() {
        SafeActivity safe = Robolectric.buildActivity(SafeActivity.class).setup().get();
        Intent set = shadowOf(safe).getNextStartedActivity();
        assertEquals(CustomPinActivity.class.getName(), set.getComponent().getClassName());
        // With no PIN stored, the vault opens the set-PIN flow with type 0.
        assertEquals(0, set.getIntExtra("type", -1));

        CustomPinActivity pin = Robolectric.buildActivity(CustomPinActivity.class, set).setup().get();
        // The entry 1234 followed by the non-matching 5678 must neither finish nor store a PIN;
        // only 1234 entered twice sets it.
        type(pin, PIN_1234);
        type(pin, PIN_5678);
        assertFalse(pin.isFinishing());
        assertFalse(PinPrefs.pinManager.isPasscodeSet());
        type(pin, PIN_1234);
        type(pin, PIN_1234);
        assertTrue(pin.isFinishing());
        assertTrue(PinPrefs.pinManager.checkPasscode("1234"));
    }

    @Test
    public void vaultMenuChangesThenRemovesPin() {
        RuntimeEnvironment.getApplication().getSharedPreferences("ForgetPin", 0).edit().putBoolean("setpassword", true).commit();
        ActivityController<SafeActivity> safe = Robolectric.buildActivity(SafeActivity.class).setup();
        PinPrefs.pinManager.setPasscode("1234");
        // Marks the vault as active now, so the resumes inside the loop do not trip the gate.
        PinPrefs.pinManager.setLastActiveMillis();
        // The order matters: "change" replaces 1234 with 5678, and "disable" is then confirmed
        // with 5678.
        for (int item : new int[]{R.id.menu_change, R.id.menu_disable}) {
            safe.get().moreButton.performClick();
            Menu menu = ShadowPopupMenu.getLatestPopupMenu().getMenu();
            assertTrue(menu.findItem(item).isVisible());
            menu.performIdentifierAction(item, 0);
            Intent intent = shadowOf(safe.get()).getNextStartedActivity();
            safe.pause();
            ActivityController<CustomPinActivity> pin = Robolectric.buildActivity(CustomPinActivity.class, intent).setup();
            // "Change" asks for the current PIN and then the new one twice; "disable" asks only
            // for the current PIN.
            type(pin.get(), item == R.id.menu_change ? PIN_1234 : PIN_5678);
            if (item == R.id.menu_change) {
                type(pin.get(), PIN_5678);
                type(pin.get(), PIN_5678);
                assertTrue(PinPrefs.pinManager.checkPasscode("5678"));
            }
            assertTrue(pin.get().isFinishing());
            pin.pause();
            safe.resume();
        }
        assertFalse(PinPrefs.pinManager.isPasscodeSet());
        safe.pause();
        // A stale last-active time would lock if a PIN remained, so nothing starting shows the PIN
        // is gone.
        PinPrefs.pinManager.preferences.edit().putLong("LAST_ACTIVE_MILLIS", 1L).apply();
        safe.resume();
        assertNull(shadowOf(safe.get()).getNextStartedActivity());
    }

    @Test
    public void forgotPinDialogSurvivesRecreateAndDoneClosesIt() {
        PinPrefs.pinManager.setPasscode("1234");
        Intent lock = new Intent(RuntimeEnvironment.getApplication(), CustomPinActivity.class).putExtra("type", 4);
        ActivityController<CustomPinActivity> pin = Robolectric.buildActivity(CustomPinActivity.class, lock).setup();
        pin.get().findViewById(R.id.pin_code_button_forget).performClick();
        // The forgot dialog is looked up after recreation to show that it was restored as a
        // fragment; `get(0)` expects it to be the only fragment.
        pin.recreate();
        ForgetPinDialog2 forgot = (ForgetPinDialog2) pin.get().getSupportFragmentManager().getFragments().get(0);
        assertTrue(forgot.dialog.isShowing());
        forgot.securityKeyInput.setText("wrong");
        // Even a wrong security key closes the dialog when done is pressed.
        forgot.doneButton.performClick();
        assertFalse(forgot.dialog.isShowing());
    }

    /** Presses the keys, then ends the last key's ripple, which checks the PIN. */
    private static void type(PinActivity pin, int... keys) {
        for (int key : keys) {
            pin.findViewById(key).performClick();
        }
        ((KeyboardButtonView) pin.findViewById(keys[keys.length - 1])).onRippleAnimationEnd();
    }
}
