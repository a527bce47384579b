/*
 * Declares an empty class with no fields or methods.
 */
package com.allafen.gallery.opensubtitlelibrary.Module.Models.downloadSubtitles.database;

public class VideoFileInfo {
}
