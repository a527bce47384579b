package androidx.activity;

import android.app.Activity;
import android.view.MotionEvent;

import com.allafen.gallery.StickerView.StickerView;

import java.lang.ref.WeakReference;

import sticker.StickerEventListener;

/**
 * The flip icon of the collage sticker layer: lifting the finger from it mirrors the current
 * sticker. Also holds the video editor's last opened screen.
 */
public class FlipIconEvent implements StickerEventListener {
    public static WeakReference<Activity> videoEditorActivity;

    @Override
    public void onStickerTouch(StickerView stickerView, MotionEvent event) {
    }

    @Override
    public void onStickerMove(StickerView stickerView, MotionEvent event) {
    }

    @Override
    public void removeSticker(StickerView stickerView, MotionEvent event) {
        stickerView.flipCurrentSticker();
    }
}
