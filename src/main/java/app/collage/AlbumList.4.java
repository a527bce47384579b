/*
 * A plain ArrayList of Album, adding no fields or methods.
 */
package app.collage;

import java.util.ArrayList;
import media.Album;

public final class AlbumList extends ArrayList<Album>
{
}
