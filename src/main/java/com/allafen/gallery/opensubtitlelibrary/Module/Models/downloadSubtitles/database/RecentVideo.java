/*
 * Declares a subclass of VideoFileInfo that adds no fields or methods.
 */
package com.allafen.gallery.opensubtitlelibrary.Module.Models.downloadSubtitles.database;

public class RecentVideo extends  VideoFileInfo {
}
