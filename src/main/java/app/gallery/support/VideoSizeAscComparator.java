/*
 * Orders VideoInfo objects by size, smallest first: sizes 300 and 100 give a positive result, so
 * 100 sorts ahead.
 */
package app.gallery.support;

import app.model.VideoInfo;

import java.util.Comparator;

public final class VideoSizeAscComparator implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        VideoInfo videoPathData = (VideoInfo) obj;
        VideoInfo videoPathData2 = (VideoInfo) obj2;
        return Long.compare(videoPathData.size, videoPathData2.size);
    }
}
