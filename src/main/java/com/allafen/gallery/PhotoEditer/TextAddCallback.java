/*
 * Handles the text dialog's result for a new text: it builds a text view in the editor from the
 * entered text and colour, gives it a multi-touch listener with a border helper, and adds it to
 * the editor's view stack. Brush drawing is switched off before the view is created, and the tool
 * label is set to text at the end.
 */
package com.allafen.gallery.PhotoEditer;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.allafen.gallery.R;

import editor.EditorViewManager;
import editor.MultiTouchListener;
import editor.TextGestureHelper;
import editor.TextStyleBuilder;
import editor.ViewType;

public final class TextAddCallback implements EditorHelper.TextEditListener {
    public final EditImageActivity activity;

    public TextAddCallback(EditImageActivity editorActivity) {
        activity = editorActivity;
    }

    @Override
    public void onTextChanged(int colorCode, String text) {
        // Only the colour is set, so applyStyle changes nothing else on the text view.
        TextStyleBuilder properties = new TextStyleBuilder();
        properties.values.put(TextStyleBuilder.TextStyle.COLOR, colorCode);
        EditorViewManager editorViewManager = activity.photoEditor;
        editorViewManager.drawingView.setBrushDrawingMode(false);
        View rootView = editorViewManager.createView(ViewType.TEXT);
        TextView txtText = (TextView) rootView.findViewById(R.id.tvPhotoEditorText);
        ImageView imgClose = (ImageView) rootView.findViewById(R.id.imgPhotoEditorClose);
        FrameLayout frmBorder = (FrameLayout) rootView.findViewById(R.id.frmBorder);
        txtText.setText(text);
        properties.applyStyle(txtText);
        MultiTouchListener multiTouchListener = new MultiTouchListener(editorViewManager.context, editorViewManager.photoEditorView, editorViewManager.viewListener);
        // The border helper gets the frame, close icon, text and root of this same view, tying
        // those children to the touch handling.
        multiTouchListener.borderHelper = new TextGestureHelper(editorViewManager, frmBorder, imgClose, txtText, rootView);
        // The touch listener is attached before addToStack receives the view.
        rootView.setOnTouchListener(multiTouchListener);
        editorViewManager.addToStack(rootView, ViewType.TEXT);
        // Shows the text tool's label once the view is on the stack.
        activity.currentToolLabel.setText(R.string.label_text);
    }
}
