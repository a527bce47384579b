/*
 * A tap flips a sticker between selected and not: the frame's tag holds the state, and the border
 * drawable, the close button and the tag change together. A long press does nothing here.
 */
package editor;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.allafen.gallery.R;

/**
 * A tap on a sticker shows or hides its frame and close button.
 */
public class StickerBorderHelper implements MultiTouchListener.OnGestureControl {
    public final FrameLayout frmBorder;
    public final ImageView imgClose;

    public StickerBorderHelper(FrameLayout frmBorder, ImageView imgClose) {
        this.frmBorder = frmBorder;
        this.imgClose = imgClose;
    }

    @Override
    public void onClick() {
        // A frame with no tag counts as not selected, so the first tap shows the border.
        // clearHelperBox sets the tag to false, so the next tap selects again.
        boolean selected = frmBorder.getTag() != null && (Boolean) frmBorder.getTag();
        frmBorder.setBackgroundResource(selected ? 0 : R.drawable.editor_border);
        imgClose.setVisibility(selected ? View.GONE : View.VISIBLE);
        frmBorder.setTag(!selected);
    }

    @Override
    public void onLongClick() {
    }
}
