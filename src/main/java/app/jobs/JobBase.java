package app.jobs;

/**
 * A job with nothing to do: running it does no work, with no delay and the no-op callback.
 */
public class JobBase extends AbstractJob {

    @Override
    public void run() {
    }
}
