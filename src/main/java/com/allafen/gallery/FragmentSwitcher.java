/*
 * Builds a fresh fragment for the activity's current tab, stores it on the matching activity
 * field, and commits the given transaction, replacing the lv_container contents under a tag. Tab 0
 * gives GalleryFragment, tab 1 gives PhotosFragment and tab 3 gives CollectionFragment. Any other
 * value, such as 2, commits nothing and leaves the fields as they were.
 */
package com.allafen.gallery;

import androidx.fragment.app.FragmentTransaction;

import app.collage.CollectionFragment;
import app.collage.GalleryFragment;
import app.collage.PhotosFragment;

public final class FragmentSwitcher implements Runnable {

    public final MainActivity activity;
    public final FragmentTransaction transaction;

    public FragmentSwitcher(MainActivity activity, FragmentTransaction transaction) {
        this.activity = activity;
        this.transaction = transaction;
    }

    @Override
    public void run() {
        if (activity.currentTab == 0) {
            this.activity.homeFragment = new GalleryFragment();
            this.transaction.replace(R.id.lv_container, this.activity.homeFragment, "homeFragment");
            // A FragmentTransaction can be committed only once, so running this same switcher a
            // second time on a matching tab throws IllegalStateException.
            this.transaction.commit();
            return;
        }
        if (activity.currentTab == 1) {
            this.activity.photosFragment = new PhotosFragment();
            this.transaction.replace(R.id.lv_container, this.activity.photosFragment, "photosFragment");
            this.transaction.commit();
            return;
        }
        if (activity.currentTab == 3) {
            this.activity.collectionFragment = new CollectionFragment();
            this.transaction.replace(R.id.lv_container, this.activity.collectionFragment, "collectionFragment");
            this.transaction.commit();
            return;
        }
    }

}
