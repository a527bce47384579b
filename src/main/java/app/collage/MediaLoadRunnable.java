/*
 * Wraps a MediaBrowserFragment so that its loadFolders call can be handed to anything that accepts
 * a Runnable.
 */
package app.collage;

public final class MediaLoadRunnable implements Runnable {
   public final MediaBrowserFragment fragment;

   public MediaLoadRunnable(MediaBrowserFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void run() {
      this.fragment.loadFolders();
   }
}
