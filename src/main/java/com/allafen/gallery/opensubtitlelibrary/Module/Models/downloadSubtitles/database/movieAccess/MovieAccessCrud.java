/*
 * Declares a class that has no fields or methods.
 */
package com.allafen.gallery.opensubtitlelibrary.Module.Models.downloadSubtitles.database.movieAccess;

public class MovieAccessCrud {
}
