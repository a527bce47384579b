package com.allafen.gallery;

import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.FragmentTransaction;

import app.collage.CollectionFragment;
import app.collage.FolderBrowserFragment;
import app.collage.HomeFragment2;

/**
 * Replaces the fragment in the container according to the activity's currentTab.
 */
public final class FragmentSwitcher implements Runnable {

    public final BreakHolder parent;
    public final FragmentTransaction transaction;

    public FragmentSwitcher(BreakHolder parent, BackStackRecord transaction) {
        this.parent = parent;
        this.transaction = transaction;
    }

    @Override
    public void run() {
        // Tab 2 and any other value leave the transaction uncommitted.
        MainActivity activity = this.parent.outer.activity;
        if (activity.currentTab == 0) {
            // A new fragment is built on every run, and the activity field is updated to point at
            // it.
            this.parent.outer.activity.homeFragment = new HomeFragment2();
            this.transaction.replace(R.id.lv_container, this.parent.outer.activity.homeFragment, "homeFragment");
            // A transaction can be committed only once, so this Runnable must not run twice with
            // the same transaction.
            this.transaction.commit();
            return;
        }
        if (activity.currentTab == 1) {
            this.parent.outer.activity.photosFragment = new FolderBrowserFragment();
            this.transaction.replace(R.id.lv_container, this.parent.outer.activity.photosFragment, "photosFragment");
            this.transaction.commit();
            return;
        }
        if (activity.currentTab == 3) {
            this.parent.outer.activity.collectionFragment = new CollectionFragment();
            this.transaction.replace(R.id.lv_container, this.parent.outer.activity.collectionFragment, "collectionFragment");
            this.transaction.commit();
            return;
        }
    }

}
