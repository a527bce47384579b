/*
 * Names an ArrayList of Album with no added members or behaviour.
 */
package app.collage;

import media.Album;

import java.util.ArrayList;

public final class AlbumList extends ArrayList<Album> {
}
