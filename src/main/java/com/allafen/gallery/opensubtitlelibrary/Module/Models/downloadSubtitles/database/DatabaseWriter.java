/*
 * Declares a class whose only member is an empty public constructor.
 */
package com.allafen.gallery.opensubtitlelibrary.Module.Models.downloadSubtitles.database;

public class DatabaseWriter {
    public DatabaseWriter(){};
}
