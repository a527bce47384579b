/*
 * Holds one image row's MediaStore fields. The id, bucket, path, date and size fields are fixed at
 * construction, while name, checked, imageCount and selected can change. imageCount is a
 * per-bucket total when queryBuckets builds the item and 0 for items from queryImages.
 */
package app.model;

public final class ImageItem {

    public final String id;
    public final String bucketId;
    public final String bucketName;
    public final String path;
    public final String folderPath;
    public final long dateModified;
    public final long size;
    public String name;
    /**
     * The constructor does not set this field, so it starts false.
     */
    public boolean checked = false;
    public int imageCount;
    public boolean selected;

    public ImageItem(
            String id,
            String name,
            String bucketId,
            String bucketName,
            String path,
            String folderPath,
            long dateModified,
            long size,
            int imageCount,
            boolean selected
    ) {
        this.id = id;
        this.name = name;
        this.bucketId = bucketId;
        this.bucketName = bucketName;
        this.path = path;
        this.folderPath = folderPath;
        this.dateModified = dateModified;
        this.size = size;
        this.imageCount = imageCount;
        this.selected = selected;
    }
}
