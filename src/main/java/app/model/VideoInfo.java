/*
 * Holds one video's details. Identity, path, bucket name, modification date and size are fixed
 * when the object is built. Flag, duration, MIME type and thumbnail path can still be changed
 * afterwards.
 */
package app.model;

public final class VideoInfo {
    public final String id;
    public final String title;
    public final String path;
    public final String bucketName;
    public final long dateModified;
    public final long size;
    public int flag;
    public long duration;
    public String mimeType;
    public String thumbnailPath;

    public VideoInfo(String id, String bucketName, String path, String title, long dateModified, long size, String thumbnailPath, long duration, String mimeType) {
        this.id = id;
        this.title = title;
        this.path = path;
        this.bucketName = bucketName;
        this.dateModified = dateModified;
        this.size = size;
        this.flag=0;
        this.thumbnailPath=thumbnailPath;
        this.duration=duration;
        this.mimeType=mimeType;
    }
    /**
     * Leaves duration at 0 and mimeType and thumbnailPath null, while the other constructor
     * instead fixes flag at 0.
     */
    public VideoInfo(String id, String bucketName, String path, String title, long dateModified, long size, int flag) {
        this.id = id;
        this.title = title;
        this.path = path;
        this.bucketName = bucketName;
        this.dateModified = dateModified;
        this.size = size;
        this.flag = flag;
    }
}
