/*
 * Abstract type whose concrete subclasses must supply both run() and onComplete().
 */
package app.task;

public abstract class BaseAction extends AbstractAction implements Listener {
}
