/*
 * Immutable holder for the path of one downloaded subtitle.
 */
package com.allafen.gallery.opensubtitlelibrary.Models.UserResult;

public class DownloadedSubtitle {
    public final String path;

    public DownloadedSubtitle(String path) {
        this.path = path;
    }
}
