package app.itemtouch;

// Implemented by the owner that ElevationTouchCallback notifies when a dragged item is released.
public interface DragStateHolder {
}
