/*
 * Nests the SubtitleViewEvents interface, which declares no methods.
 */
package com.allafen.gallery.opensubtitlelibrary.subtitles;

public class SubtitleView {

    public interface SubtitleViewEvents {
    }
}
