/*
 * Abstract base that adds nothing to Action; subclasses must implement run().
 */
package app.task;

public abstract class AbstractAction implements Action {
}
