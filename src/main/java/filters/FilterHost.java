package filters;

/**
 * The screen whose filter list this is; a filter tap casts it to EditImageActivity.
 */
public interface FilterHost {
}
