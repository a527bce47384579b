/*
 * Mutable record of one subtitle search result that prints as its title and sorts by String
 * comparison of titles, so title must be non-null when sorting.
 */
package com.allafen.gallery.opensubtitlelibrary.Models.UserResult;

public class Subtitle implements Comparable {
    public String title;
    public String subtitleId;

    public String languageName;
    public String fileName;
    public String downloadUrl;
    public boolean downloaded;

    @Override
    public String toString() {
        return title;
    }

    @Override
    public int compareTo(Object o) {
        Subtitle temp = (Subtitle) o;
        return this.title.compareTo(temp.title);
    }
}
