/*
 * Deprecated callback with a single no-argument onComplete() notification method.
 */
package app.task;

@Deprecated
public interface Listener {
    void onComplete();
}
