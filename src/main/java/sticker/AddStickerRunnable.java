package sticker;

import com.allafen.gallery.StickerView.StickerView;

/** Adds a sticker at the centre once the StickerView has been laid out. */
public final class AddStickerRunnable implements Runnable {
    public final StickerView stickerView;
    public final Sticker sticker;

    public AddStickerRunnable(StickerView stickerView, Sticker sticker) {
        this.stickerView = stickerView;
        this.sticker = sticker;
    }

    @Override
    public void run() {
        stickerView.addStickerAt(sticker, 1);
    }
}
