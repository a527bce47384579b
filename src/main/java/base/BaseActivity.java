package base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

/**
 * Base of every screen. Each resume and pause is told to the PIN lock's listener (set while the
 * lock is on), which starts the unlock screen when the timeout has passed.
 */
public class BaseActivity extends AppCompatActivity {

    /** The PIN lock, while it is on; null when it is off. */
    public static LockListener listener;

    public ProgressDialog progressDialog;

    public FragmentManager getDialogFragmentManager() {
        return getSupportFragmentManager();
    }

    public FragmentManager fragmentManager() {
        return getSupportFragmentManager();
    }

    public FragmentManager getDialogManager() {
        return getSupportFragmentManager();
    }

    public void showErrorMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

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

    /** Told of the resume and pause of each locked screen. */
    public interface LockListener {
        void onActivityResumed(Activity activity);

        void onActivityPaused(Activity activity);
    }
}
