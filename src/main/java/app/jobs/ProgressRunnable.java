package app.jobs;

/**
 * Holds the callback a job gets when none is given.
 */
public final class ProgressRunnable {
    /** Does nothing on completion and reports priority 0. */
    public static final JobCallback NO_OP_CALLBACK = new JobCallback() {
        @Override
        public void onComplete() {
        }

        @Override
        public int getPriority() {
            return 0;
        }
    };

    private ProgressRunnable() {
    }
}
