package editor;

/**
 * How the editor writes its picture: transparent crops away the fully transparent border around
 * the content; showLoading records that the caller shows a progress indicator while it saves.
 */
public final class SaveSettings {
    public final boolean transparent;
    public final boolean showLoading;

    public SaveSettings(Builder builder) {
        this.transparent = builder.transparent;
        this.showLoading = builder.showLoading;
    }

    public static final class Builder {
        public boolean transparent = true;
        public boolean showLoading = true;
    }
}
