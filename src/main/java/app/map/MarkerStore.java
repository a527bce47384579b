/*
 * Holds an untyped item list and locations sorted by ascending time key.
 */
package app.map;

import java.util.ArrayList;
import java.util.TreeMap;

public final class MarkerStore {
    public ArrayList items = new ArrayList<>();
    public TreeMap<Long, TimedLocation> markersByTime = new TreeMap<>();
}
