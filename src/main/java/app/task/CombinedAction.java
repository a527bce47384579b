/*
 * Deprecated interface joining Action and Listener, so implementers supply run() and onComplete().
 */
package app.task;

@Deprecated
public interface CombinedAction extends Action, Listener {
}
