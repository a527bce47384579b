package dc;

import android.os.Handler;
import android.os.Looper;

/**
 * The main thread's handler, for background jobs that hand results to views.
 */
public final class Threads {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private Threads() {
    }
}
