/*
 * Declares a class with no fields, methods or behavior of its own.
 */
package com.allafen.gallery.opensubtitlelibrary;

 public class DrawableIdFinder {
}
