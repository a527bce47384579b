/*
 * Wraps the player screen as the LanguageDialog selection listener; ActionClickListener builds one
 * when it opens the language dialog.
 */
package app.click;

import app.dialog.LanguageDialog;
import com.allafen.gallery.videoplayer.view.ZoomablePlayerScreenActivity;

public final class ActivityHolder2 implements LanguageDialog.LanguageSelectListener {
  public final ZoomablePlayerScreenActivity activity;

  public ActivityHolder2(ZoomablePlayerScreenActivity activity) {

    this.activity = activity;
  }

}
