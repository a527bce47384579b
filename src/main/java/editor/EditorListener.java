package editor;

/**
 * Told when views are added to or removed from the editor (with the number of added views after
 * the change), and when a save is asked for.
 */
public interface EditorListener {
    void onViewAdded(ViewType viewType, int numberOfAddedViews);

    void onViewRemoved(ViewType viewType, int numberOfAddedViews);

    void onSaveRequested(boolean allowSave);
}
