/*
 * Pairs a language code with the name shown for it; it prints and sorts by that display name.
 */
package com.allafen.gallery.opensubtitlelibrary.Models.UserResult;

import android.app.Activity;

import com.allafen.gallery.R;

public class SubtitleLanguage implements Comparable {
    public String displayName;
    public String code;

    public SubtitleLanguage() {
    }

    /**
     * Always takes its display name from the R.string.text_all resource, whatever code is passed,
     * so the activity must be non-null.
     */
    public SubtitleLanguage(Activity activity, String code) {
        this.displayName = activity.getString(R.string.text_all);
        this.code = code;
    }

    @Override
    public String toString() {
        return displayName;
    }

    @Override
    public int compareTo(Object o) {
        SubtitleLanguage temp = (SubtitleLanguage) o;
        return this.displayName.compareTo(temp.displayName);
    }
}
