// Stands in for the GPU video-filter library's encode result (named processing.EncodeResult by the
// code; not in the tree, not served): the entries an encode hands back, one per finished piece.
// Reached only through videoedit.ResultRunnable's second branch. Called members only.
package processing;

import java.util.ArrayList;
import java.util.List;

public class EncodeResult {
    public final List<Entry> entries = new ArrayList<>();

    public static class Entry {
    }
}
