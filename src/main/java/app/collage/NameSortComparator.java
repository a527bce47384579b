package app.collage;

import app.model.ImageItem;
import java.util.Comparator;
import okhttp3.CipherSuite;

/**
 * Modes 0 and 1 both order by folder name, ignoring case. Any other mode passes the pair to
 * CipherSuite.do__5 as Strings.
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
                return CipherSuite.do__5((String) obj, (String) obj2);
            }
        }
    }

    public final           int              mode;


    public NameSortComparator(int mode)
    {
        this.mode = mode;
    }
}
