/*
 * Orders VideoInfo objects by size, largest first, swapping operands in Long.compare; equal sizes
 * return 0.
 */
package app.gallery.support;

import app.model.VideoInfo;

import java.util.Comparator;

public final class VideoSizeDescComparator implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        VideoInfo imageInfo = (VideoInfo) obj;
        VideoInfo imageInfo2 = (VideoInfo) obj2;
        return Long.compare(imageInfo2.size, imageInfo.size);
    }
}
