/*
 * Gives an ArrayList of Album its own type, adding no members.
 */
package app.collage;

import java.util.ArrayList;

import media.Album;

public final class SubAlbumList extends ArrayList<Album> {
}
