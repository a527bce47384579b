package app.gallery.support;

import app.collage.FolderBrowserFragment;
import app.collage.MediaBrowserFragment;
import app.model.ImageItem;
import com.allafen.gallery.Activity.ImgeViewrActivity1;

import java.util.Comparator;

/**
 * Mode 0 sorts names ascending, 1 bucket names descending, and any other value bucket names
 * descending too; all ignore case.
 */
public final class ModeSwitchComparatorB implements Comparator {

    public final int mode;

    public ModeSwitchComparatorB(int mode) {
        this.mode = mode;
    }

    @Override
    public final int compare(final Object o1, final Object o2) {
        switch (this.mode) {
            case 0:
                final ImageItem nameFirst = (ImageItem)o1;
                final ImageItem nameSecond = (ImageItem)o2;
                final int zeroValue = ImgeViewrActivity1.zeroValue;
                return nameFirst.name.compareToIgnoreCase(nameSecond.name);
            case 1:
                final ImageItem item4 = (ImageItem)o1;
                final ImageItem item5 = (ImageItem)o2;
                final int modeNone = FolderBrowserFragment.MODE_NONE;
                // Mode 1 and the default branch give identical orderings.
                return item5.bucketName.compareToIgnoreCase(item4.bucketName);
            default:
                final ImageItem bucketFirst = (ImageItem)o1;
                final ImageItem bucketSecond = (ImageItem)o2;
                final int defaultMode = MediaBrowserFragment.DEFAULT_MODE;
                return bucketSecond.bucketName.compareToIgnoreCase(bucketFirst.bucketName);
        }
    }
}
