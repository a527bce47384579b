/*
 * Declares an empty class with no fields or methods.
 */
package com.allafen.gallery.opensubtitlelibrary.subtitles;

public class SubtitleToShow {
}
