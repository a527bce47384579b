package editor;

/**
 * Told by the drawing view each time a stroke is finished.
 */
public interface ViewChangeListener {
    void onDrawingViewAdded(DrawingView drawingView);
}
