package com.allafen.gallery.PhotoEditer;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.allafen.gallery.R;

import z3.const__2;
import z3.native__2;

/**
 * Applies new text and color to a text view that is already on the editor.
 */
public final class TextEditCallback implements ScanCompletedListener.TextEditListener {
    public final EditImageActivity activity;
    public final View view;

    public TextEditCallback(EditImageActivity editorActivity, View view) {
        activity = editorActivity;
        this.view = view;
    }

    @Override
    public void onTextChanged(int colorCode, String enteredText) {
        native__2 properties = new native__2();
        properties.do__5.put(native__2.do__2.COLOR, colorCode);

        const__2 editorViewManager = activity.photoEditor;
        View rootView = view;
        TextView txtPhotoEditorText = rootView.findViewById(R.id.tvPhotoEditorText);
        // Applies only while the view is still tracked by the editor and the new text is
        // non-empty. Empty input keeps the old text but still resets the tool label.
        if (txtPhotoEditorText != null && editorViewManager.try__3.contains(rootView) && !TextUtils.isEmpty(enteredText)) {
            txtPhotoEditorText.setText(enteredText);
            properties.do__5(txtPhotoEditorText);
            // Re-lays out the view after setText, since the new text can change its size.
            editorViewManager.if__4.updateViewLayout(rootView, rootView.getLayoutParams());
            int i = editorViewManager.try__3.indexOf(rootView);
            if (i > -1) {
                editorViewManager.try__3.set(i, rootView);
            }
        }
        activity.currentToolLabel.setText(R.string.label_text);
    }
}
