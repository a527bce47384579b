package app.collage;

import java.util.ArrayList;
import app.album.Album;

/**
 * A named list type of Album with no added members.
 */
public final class AlbumList extends ArrayList<Album>
{
}
