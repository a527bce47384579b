/*
 * Raw Iterator that can also return a Tree, possibly failing with ParseException.
 */
package app.parser;

import java.util.Iterator;

import tree.Tree;

public interface TreeIterator extends Iterator {

    Tree getTree() throws ParseException;

}
