package model;

/**
 * One audio track from the device's media store, as the change-audio screen lists it: its title,
 * its length in milliseconds and its file path.
 */
public final class AudioItem {
    public final String title;
    public final long duration;
    public final String path;

    public AudioItem(String title, long duration, String path) {
        this.title = title;
        this.duration = duration;
        this.path = path;
    }
}
