package sticker;

import android.view.MotionEvent;

import com.allafen.gallery.StickerView.StickerView;

/** What a StickerIcon does when touched: down, move, and up (where the delete icon removes the sticker). */
public interface StickerEventListener {
    void onStickerTouch(StickerView stickerView, MotionEvent event);

    void onStickerMove(StickerView stickerView, MotionEvent event);

    void removeSticker(StickerView stickerView, MotionEvent event);
}
