package app.photo;

import gesture.GestureController;
import gesture.State;

// Copies the controller's state matrix into the view whenever the state changes or is reset.
public final class MatrixListener implements GestureController.StateListener {
    public final PhotoView view;

    public MatrixListener(PhotoView view) {
        this.view = view;
    }

    @Override
    public final void onMatrixChanged(State state) {
        // Both callbacks fill the view's shared drawMatrix and apply it, so a reset is handled
        // exactly like a change.
        state.getMatrix(view.drawMatrix);
        view.setImageMatrix(view.drawMatrix);
    }

    @Override
    public final void onMatrixReset(State state) {
        state.getMatrix(view.drawMatrix);
        view.setImageMatrix(view.drawMatrix);
    }
}
