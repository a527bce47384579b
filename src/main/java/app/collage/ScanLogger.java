/*
 * Logs the result of a media scan: failures print their message, and completion also empties the
 * fragment's resultPaths.
 */
package app.collage;

import app.decor.ResultCallback;
import java.util.ArrayList;

public final class ScanLogger implements ResultCallback
{
    @Override
    public void onFailure(String message) {
        System.out.println("====>>>> MediaScan ===>>> " + message);
    }

    @Override
    public void onComplete() {
        System.out.println("====>>>> MediaScan ===>>> All ");

        // clear() empties the old list object for anyone else holding it before a new list
        // replaces the field.
        fragment.resultPaths.clear();
        fragment.resultPaths = new ArrayList<>();

    }


    // BUNDLE___________________________________________________
    public final           PhotosFragment fragment;

    public ScanLogger(PhotosFragment fragment)
    {
        this.fragment = fragment;
    }
}
