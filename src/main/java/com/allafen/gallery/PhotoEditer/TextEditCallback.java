/*
 * Applies edited text and colour to a text view the editor already holds, then relayouts it in
 * place. The edit is skipped when the view has no text child, has been removed from addedViews, or
 * the new text is empty, so clearing the text keeps the old text.
 */
package com.allafen.gallery.PhotoEditer;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.allafen.gallery.R;

import editor.EditorViewManager;
import editor.TextStyleBuilder;

public final class TextEditCallback implements EditorHelper.TextEditListener {
    public final EditImageActivity activity;
    public final View view;

    public TextEditCallback(EditImageActivity editorActivity, View view) {
        activity = editorActivity;
        this.view = view;
    }

    @Override
    public void onTextChanged(int colorCode, String enteredText) {
        TextStyleBuilder properties = new TextStyleBuilder();
        properties.values.put(TextStyleBuilder.TextStyle.COLOR, colorCode);

        EditorViewManager editorViewManager = activity.photoEditor;
        View rootView = view;
        TextView txtPhotoEditorText = rootView.findViewById(R.id.tvPhotoEditorText);
        // An empty entry leaves the text and colour unchanged; the label below is still set.
        if (txtPhotoEditorText != null && editorViewManager.addedViews.contains(rootView) && !TextUtils.isEmpty(enteredText)) {
            txtPhotoEditorText.setText(enteredText);
            properties.applyStyle(txtPhotoEditorText);
            // Reapplying the same layout params makes the parent measure the view again, so its
            // size follows the new text.
            editorViewManager.parentView.updateViewLayout(rootView, rootView.getLayoutParams());
            int i = editorViewManager.addedViews.indexOf(rootView);
            if (i > -1) {
                editorViewManager.addedViews.set(i, rootView);
            }
        }
        // Runs even when the edit was skipped above.
        activity.currentToolLabel.setText(R.string.label_text);
    }
}
