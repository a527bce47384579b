package com.allafen.gallery.StickerView;

import android.view.MotionEvent;

import sticker.StickerEventListener;

/** The scale icon: dragging it scales and turns the current sticker about its centre. */
public class ScaleIconEvent implements StickerEventListener {
    @Override
    public void onStickerTouch(StickerView stickerView, MotionEvent event) {
    }

    @Override
    public void onStickerMove(StickerView stickerView, MotionEvent event) {
        stickerView.zoomAndRotateCurrentSticker(event);
    }

    @Override
    public void removeSticker(StickerView stickerView, MotionEvent event) {
    }
}
