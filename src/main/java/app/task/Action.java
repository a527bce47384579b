/*
 * Deprecated callback whose single run() method takes no arguments and returns nothing.
 */
package app.task;

@Deprecated
public interface Action {
    void run();
}
