/*
 * Orders VideoInfo objects by dateModified, newest first, by passing the second video's timestamp
 * as Long.compare's first operand.
 */
package app.gallery.support;

import app.model.VideoInfo;

import java.util.Comparator;

public final class VideoDateDescComparator implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        VideoInfo folderInfo = (VideoInfo) obj;
        VideoInfo folderInfo2 = (VideoInfo) obj2;
        return Long.compare(folderInfo2.dateModified, folderInfo.dateModified);
    }
}
