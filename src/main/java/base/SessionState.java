package base;

import androidx.fragment.app.FragmentActivity;

/**
 * Base of FragmentActivity screens under the PIN lock: tells the lock's listener of each resume
 * and pause.
 */
public class SessionState extends FragmentActivity {

    /** The PIN lock, while it is on; null when it is off. */
    public static BaseActivity.LockListener listener;

    @Override
    public void onResume() {
        super.onResume();
        if (listener != null) {
            listener.onActivityResumed(this);
        }
    }

    @Override
    public void onPause() {
        if (listener != null) {
            listener.onActivityPaused(this);
        }
        super.onPause();
    }
}
