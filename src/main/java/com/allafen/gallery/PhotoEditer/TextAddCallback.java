package com.allafen.gallery.PhotoEditer;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.allafen.gallery.R;

import z3.catch__2;
import z3.const__2;
import z3.native__2;
import z3.static__2;

/**
 * Adds a new text view to the editor with the given text and color.
 */
public final class TextAddCallback implements ScanCompletedListener.TextEditListener {
    public final EditImageActivity activity;

    public TextAddCallback(EditImageActivity editorActivity) {
        activity = editorActivity;
    }

    @Override
    public void onTextChanged(int colorCode, String text) {
        native__2 properties = new native__2();
        properties.do__5.put(native__2.do__2.COLOR, colorCode);
        const__2 editorViewManager = activity.photoEditor;
        editorViewManager.new__4.setBrushDrawingMode(false);
        View rootView = editorViewManager.for__4(static__2.TEXT);
        // Assumes the TEXT layout holds all three ids. A missing one gives null, and setText or
        // the later uses throw NullPointerException.
        TextView txtText = (TextView) rootView.findViewById(R.id.tvPhotoEditorText);
        ImageView imgClose = (ImageView) rootView.findViewById(R.id.imgPhotoEditorClose);
        FrameLayout frmBorder = (FrameLayout) rootView.findViewById(R.id.frmBorder);
        txtText.setText(text);
        properties.do__5(txtText);
        z3.else__2 multiTouchListener = new z3.else__2(editorViewManager.for__4, editorViewManager.goto__3, editorViewManager.else__3);
        multiTouchListener.class__3 = new catch__2(editorViewManager, frmBorder, imgClose, txtText, rootView);
        // The touch listener is attached before do__5 receives the view.
        rootView.setOnTouchListener(multiTouchListener);
        editorViewManager.do__5(rootView, static__2.TEXT);
        activity.currentToolLabel.setText(R.string.label_text);
    }
}
