/*
 * Orders VideoInfo objects by dateModified, oldest first, via Long.compare so large timestamps
 * cannot overflow as a subtraction could.
 */
package app.gallery.support;

import app.model.VideoInfo;

import java.util.Comparator;

public final class VideoDateAscComparator implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        VideoInfo folderInfo = (VideoInfo) obj;
        VideoInfo folderInfo2 = (VideoInfo) obj2;
        return Long.compare(folderInfo.dateModified, folderInfo2.dateModified);
    }
}
