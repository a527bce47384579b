/*
 * Abstract source giving two TreeIterator views, over trees and over nodes, each able to fail with
 * ParseException.
 */
package app.parser;

public abstract class TreeSource {
    public abstract TreeIterator iterateTrees() throws ParseException;

    public abstract TreeIterator iterateNodes() throws ParseException;
}
