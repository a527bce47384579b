package editor;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.allafen.gallery.PhotoEditer.EditImageActivity;
import com.allafen.gallery.PhotoEditer.EditorHelper;
import com.allafen.gallery.PhotoEditer.TextEditCallback;

/**
 * A tap on an editor text shows or hides its frame; a long press opens the text dialog with its
 * text and colour, and the dialog's result is written back to this view.
 */
public class TextGestureHelper extends StickerBorderHelper {
    public final EditorViewManager editorViewManager;
    public final TextView textView;
    public final View rootView;

    public TextGestureHelper(EditorViewManager editorViewManager, FrameLayout frmBorder, ImageView imgClose,
                             TextView textView, View rootView) {
        super(frmBorder, imgClose);
        this.editorViewManager = editorViewManager;
        this.textView = textView;
        this.rootView = rootView;
    }

    @Override
    public void onLongClick() {
        // The listener is the editor activity (see EditImageActivity.onCreate).
        EditImageActivity activity = (EditImageActivity) editorViewManager.viewListener;
        EditorHelper.show(activity, textView.getText().toString(), textView.getCurrentTextColor()).listener =
                new TextEditCallback(activity, rootView);
    }
}
