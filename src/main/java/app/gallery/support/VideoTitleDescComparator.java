/*
 * Orders VideoInfo objects by title Z to A ignoring case by comparing the second title against the
 * first.
 */
package app.gallery.support;

import app.model.VideoInfo;

import java.util.Comparator;

public final class VideoTitleDescComparator implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        final VideoInfo videoPathData = (VideoInfo) obj;
        final VideoInfo videoPathData2 = (VideoInfo) obj2;
        return videoPathData2.title.compareToIgnoreCase(videoPathData.title);
    }
}
