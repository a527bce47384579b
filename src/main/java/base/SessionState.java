package base;

/** The PIN lock's hold on the screens outside BaseActivity: set while the lock is on. */
public class SessionState {

    /** The PIN lock, while it is on; null when it is off. */
    public static BaseActivity.LockListener listener;
}
