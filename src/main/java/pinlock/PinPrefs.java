package pinlock;

import android.content.Context;

/**
 * Holds the app's PIN lock. enableAppLock turns it on with the screen that asks for the PIN.
 */
public class PinPrefs {

    public static PinPrefs instance;

    /** The PIN lock; null until enableAppLock, and after the PIN is forgotten. */
    public static PinManager pinManager;

    /** The same lock as pinManager, under the name MyApplication reads its preferences by. */
    public static PinManager appLock;

    public static PinPrefs getInstance() {
        if (instance == null) {
            instance = new PinPrefs();
        }
        return instance;
    }

    public static void enableAppLock(Context context, Class<?> pinActivityClass) {
        if (pinManager != null) {
            pinManager.disable();
        }
        pinManager = new PinManager(context, pinActivityClass);
        appLock = pinManager;
        pinManager.enable();
    }
}
