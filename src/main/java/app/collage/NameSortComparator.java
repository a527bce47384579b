package app.collage;

import app.model.ImageItem;
import java.util.Comparator;

/**
 * Modes 0 and 1 both order by folder name, ignoring case. Any other mode orders the pair as
 * Strings the way OkHttp orders cipher suite names (CipherSuite.ORDER_BY_NAME, not public).
 */
public final class NameSortComparator implements Comparator
{
    @Override
    public int compare(Object obj, Object obj2) {
        switch (mode) {
            case 0: {
                ImageItem it1 = (ImageItem) obj;
                ImageItem it2 = (ImageItem) obj2;

                String one = it1.bucketName;
                String other = it2.bucketName;

                return one.compareToIgnoreCase(other);
            }
            case 1: {
                ImageItem it1 = (ImageItem) obj;
                ImageItem it2 = (ImageItem) obj2;

                String one = it1.bucketName;
                String other = it2.bucketName;

                return one.compareToIgnoreCase(other);
            }
            default: {
                // Both arguments must be Strings here, or the cast throws ClassCastException.
                return orderByName((String) obj, (String) obj2);
            }
        }
    }

    // Compares from the fifth character on ("TLS_" and "SSL_" count alike), then by length.
    private static int orderByName(String a, String b) {
        for (int i = 4, limit = Math.min(a.length(), b.length()); i < limit; i++) {
            if (a.charAt(i) != b.charAt(i)) {
                return a.charAt(i) < b.charAt(i) ? -1 : 1;
            }
        }
        return Integer.compare(a.length(), b.length());
    }

    public final           int              mode;


    public NameSortComparator(int mode)
    {
        this.mode = mode;
    }
}
