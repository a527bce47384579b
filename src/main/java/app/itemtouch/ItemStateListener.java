/*
 * Row holder callbacks; clearView calls onItemReset when a drag is cleared.
 */
package app.itemtouch;

public interface ItemStateListener {
    void prepareForDrag();
    void onItemReset();
}
