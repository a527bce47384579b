/*
 * Contract for objects that report their line number as an int.
 */
package app.parser;

public interface LineAware {
    int getLineNumber();
}
