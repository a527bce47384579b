package editor;

/**
 * What kind of view the editor added; each added view carries its kind as its tag.
 */
public enum ViewType {
    BRUSH_DRAWING,
    TEXT,
    IMAGE,
    EMOJI
}
