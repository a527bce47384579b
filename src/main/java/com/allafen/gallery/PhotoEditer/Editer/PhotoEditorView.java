package com.allafen.gallery.PhotoEditer.Editer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import editor.DrawingView;
import filters.ImageFilters;

/**
 * The editing surface: the picture (the source view), the brush layer over exactly the picture's
 * area, and the texts and stickers the editor adds on top. Filters are applied to the picture as
 * it was before any filter, so choosing another filter replaces the previous one.
 */
public class PhotoEditorView extends RelativeLayout {
    private final ImageView source;
    private final DrawingView drawingView;
    private Bitmap originalBitmap;
    private Bitmap filteredBitmap;

    public PhotoEditorView(Context context) {
        this(context, null);
    }

    public PhotoEditorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        source = new ImageView(context);
        source.setId(generateViewId());
        source.setAdjustViewBounds(true);
        source.setScaleType(ImageView.ScaleType.FIT_CENTER);
        LayoutParams sourceParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        sourceParams.addRule(CENTER_IN_PARENT, TRUE);
        addView(source, sourceParams);

        drawingView = new DrawingView(context);
        LayoutParams drawingParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        drawingParams.addRule(ALIGN_TOP, source.getId());
        drawingParams.addRule(ALIGN_BOTTOM, source.getId());
        drawingParams.addRule(ALIGN_LEFT, source.getId());
        drawingParams.addRule(ALIGN_RIGHT, source.getId());
        addView(drawingView, drawingParams);
    }

    public ImageView getSource() {
        return source;
    }

    public DrawingView getDrawingView() {
        return drawingView;
    }

    /** Shows the picture with the named filter; "original" shows it unfiltered. */
    public void setFilterEffect(String filterName) {
        Bitmap current = currentBitmap();
        if (current == null) {
            return;
        }
        // A picture set since the last filter becomes the one filters start from.
        if (current != filteredBitmap) {
            originalBitmap = current;
        }
        filteredBitmap = ImageFilters.apply(originalBitmap, filterName);
        source.setImageBitmap(filteredBitmap);
    }

    private Bitmap currentBitmap() {
        Drawable drawable = source.getDrawable();
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /** The smallest part of the bitmap that holds every pixel that is not fully transparent. */
    public static Bitmap removeTransparency(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int left = width, top = height, right = -1, bottom = -1;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if ((pixels[y * width + x] >>> 24) != 0) {
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                    top = Math.min(top, y);
                    bottom = Math.max(bottom, y);
                }
            }
        }
        if (right < 0) {
            return bitmap;
        }
        return Bitmap.createBitmap(bitmap, left, top, right - left + 1, bottom - top + 1);
    }
}
