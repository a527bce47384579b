/*
 * An ArrayList of Album objects under its own final type, adding no members.
 */
package app.collage;

import media.Album;

import java.util.ArrayList;

public final class AlbumList extends ArrayList<Album> {
}
