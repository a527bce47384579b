/*
 * Keeps the PIN as a salted digest and locks the app after inactivity. enable places this manager
 * in the static listener fields of BaseActivity, SessionHolder and SessionState, and disable
 * clears those fields whichever manager set them. On each resume shouldLock decides, from whether
 * a PIN exists and the time since the last stamped activity, whether to start the PIN screen with
 * the unlock type; pausing an unlocked, non-PIN screen stamps the current time. setPasscode
 * switches the listeners on or off along with the stored PIN.
 */
package pinlock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import base.BaseActivity;
import base.SessionHolder;
import base.SessionState;

/**
 * The PIN lock. The PIN is kept in the default SharedPreferences as a random salt and the hash of
 * salt and PIN; while the lock is on, a screen resumed after the timeout first shows the unlock
 * screen (type 4).
 */
public class PinManager implements BaseActivity.LockListener {

    /**
     * PASSCODE holds "salt:digest", both Base64, and ALGORITHM the digest name used to make it.
     */
    public static final String PASSCODE = "PASSCODE";
    public static final String ALGORITHM = "ALGORITHM";
    public static final String LAST_ACTIVE_MILLIS = "LAST_ACTIVE_MILLIS";
    public static final String TIMEOUT_MILLIS_PREFERENCE_KEY = "TIMEOUT_MILLIS_PREFERENCE_KEY";
    public static final String LOGO_ID_PREFERENCE_KEY = "LOGO_ID_PREFERENCE_KEY";
    public static final String SHOW_FORGOT_PREFERENCE_KEY = "SHOW_FORGOT_PREFERENCE_KEY";
    public static final String HASH_ALGORITHM = "SHA-256";
    /**
     * Ten seconds, used while no timeout is stored.
     */
    public static final long DEFAULT_TIMEOUT = 10000L;
    /**
     * The "type" extra of the unlock screen; shouldLock also uses it to keep that screen from
     * locking itself.
     */
    public static final int UNLOCK_PIN = 4;

    public final SharedPreferences preferences;
    public final Class<?> pinActivityClass;

    public PinManager(Context context, Class<?> pinActivityClass) {
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
        this.pinActivityClass = pinActivityClass;
    }

    public void enable() {
        BaseActivity.listener = this;
        SessionHolder.listener = this;
        SessionState.listener = this;
    }

    public void disable() {
        BaseActivity.listener = null;
        SessionHolder.listener = null;
        SessionState.listener = null;
    }

    /** Keeps the salted hash of passcode and turns the lock on; null removes the PIN and turns it off. */
    public void setPasscode(String passcode) {
        SharedPreferences.Editor editor = preferences.edit();
        // Removing the PIN leaves the timeout and the last-active stamp in place.
        if (passcode == null) {
            editor.remove(PASSCODE);
            editor.remove(ALGORITHM);
            editor.apply();
            disable();
            return;
        }
        // A fresh 16-byte salt on every call makes the same PIN give a different stored string
        // each time.
        byte[] salt = new byte[16];
        new SecureRandom().nextBytes(salt);
        editor.putString(ALGORITHM, HASH_ALGORITHM);
        editor.putString(PASSCODE, Base64.encodeToString(salt, Base64.NO_WRAP) + ":"
                + hash(HASH_ALGORITHM, salt, passcode));
        editor.apply();
        enable();
    }

    public boolean checkPasscode(String passcode) {
        String stored = preferences.getString(PASSCODE, null);
        // No stored PIN, a null entry or a value without ':' all count as a wrong PIN.
        if (stored == null || passcode == null || stored.indexOf(':') < 0) {
            return false;
        }
        // The Base64 alphabet has no ':', so the first ':' always separates salt from digest.
        int separator = stored.indexOf(':');
        byte[] salt = Base64.decode(stored.substring(0, separator), Base64.NO_WRAP);
        String expected = stored.substring(separator + 1);
        // The stored algorithm name is used, with SHA-256 when none is stored.
        String actual = hash(preferences.getString(ALGORITHM, HASH_ALGORITHM), salt, passcode);
        // isEqual compares the whole arrays instead of stopping at the first differing byte.
        return MessageDigest.isEqual(expected.getBytes(StandardCharsets.UTF_8), actual.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The digest covers the salt bytes and then the UTF-8 PIN; an unknown algorithm name surfaces
     * as IllegalStateException, so checkPasscode throws in that case.
     */
    public static String hash(String algorithm, byte[] salt, String passcode) {
        try {
            MessageDigest digest = MessageDigest.getInstance(algorithm);
            digest.update(salt);
            digest.update(passcode.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(digest.digest(), Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public boolean isPasscodeSet() {
        return preferences.contains(PASSCODE);
    }

    public long getTimeout() {
        return preferences.getLong(TIMEOUT_MILLIS_PREFERENCE_KEY, DEFAULT_TIMEOUT);
    }

    public long getLastActiveMillis() {
        return preferences.getLong(LAST_ACTIVE_MILLIS, 0L);
    }

    public void setLastActiveMillis() {
        preferences.edit().putLong(LAST_ACTIVE_MILLIS, System.currentTimeMillis()).apply();
    }

    public int getLogoId() {
        return preferences.getInt(LOGO_ID_PREFERENCE_KEY, 0);
    }

    public boolean shouldShowForgot() {
        return preferences.getBoolean(SHOW_FORGOT_PREFERENCE_KEY, true);
    }

    public boolean shouldLock(Activity activity) {
        // Without this the unlock screen, on resume, would start another unlock screen.
        if (activity instanceof PinActivity && ((PinActivity) activity).step == UNLOCK_PIN) {
            return false;
        }
        if (!isPasscodeSet()) {
            return false;
        }
        long lastActiveMillis = getLastActiveMillis();
        // A stamp of 0, never written, locks at once; otherwise with the default timeout a resume
        // 10500 ms after the stamp locks, since 10500 > 10000.
        return lastActiveMillis <= 0 || System.currentTimeMillis() - lastActiveMillis > getTimeout();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Each resume that should lock starts a new unlock screen on top of the current one.
        if (shouldLock(activity)) {
            Intent intent = new Intent(activity, pinActivityClass);
            intent.putExtra("type", UNLOCK_PIN);
            activity.startActivity(intent);
        }
    }

    /** A screen left while unlocked starts the timeout anew; one left while locked does not. */
    @Override
    public void onActivityPaused(Activity activity) {
        // PIN screens are left out here; PinActivity stamps the time itself in onPause once the
        // right PIN is given.
        if (!(activity instanceof PinActivity) && !shouldLock(activity)) {
            setLastActiveMillis();
        }
    }
}
