/*
 * Reloads the owning activity's items for its current bucket path when a sort is applied in the
 * sort dialog, and only then dismisses the dialog.
 */
package com.allafen.gallery.Activity;

import android.app.Dialog;

import app.dialog.SortDialog;

public final class DialogDismissCallback implements SortDialog.SortListener {
    public final CollectionDataActivity outerRef;

    public DialogDismissCallback(CollectionDataActivity owner) {
        this.outerRef = owner;
    }

    @Override
    public final void onSortApplied(Dialog dialog) {
        CollectionDataActivity collectionDataActivity = this.outerRef;
        collectionDataActivity.loadItems(collectionDataActivity.bucketIdPath);
        dialog.dismiss();
    }
}
