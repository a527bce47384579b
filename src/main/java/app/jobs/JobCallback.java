/*
 * Callback contract pairing a completion hook with an integer priority.
 */
package app.jobs;

public interface JobCallback {
    void onComplete();

    int getPriority();
}
