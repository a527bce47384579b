package mlkit.common;

/** No op runnable for null object pattern. */
public final class NoOpRunnable implements Runnable {
    /**
     * Shared instance for places that need a cleanup but have nothing to do.
     */
    public static final NoOpRunnable INSTANCE = new NoOpRunnable();

    /** no op here. */
    @Override
    public final void run() {
    }
}
