/*
 * An ArrayList of Album that adds no members of its own.
 */
package com.allafen.gallery.Activity;

import java.util.ArrayList;

import media.Album;

public final class AlbumList extends ArrayList<Album> {
}
