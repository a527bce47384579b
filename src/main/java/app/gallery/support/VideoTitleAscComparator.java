/*
 * Orders VideoInfo objects by title A to Z ignoring case; a null title on either side throws
 * NullPointerException.
 */
package app.gallery.support;

import app.model.VideoInfo;

import java.util.Comparator;

public final class VideoTitleAscComparator implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        VideoInfo videoPathData = (VideoInfo) obj;
        VideoInfo videoPathData2 = (VideoInfo) obj2;
        return videoPathData.title.compareToIgnoreCase(videoPathData2.title);
    }
}
