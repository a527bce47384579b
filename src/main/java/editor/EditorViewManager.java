package editor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.allafen.gallery.PhotoEditer.Editer.PhotoEditorView;
import com.allafen.gallery.R;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Keeps the views added over the picture (texts, emojis, stickers and the brush layer) in the
 * order they were added, so they can be undone and redone, applies filters to the picture, and
 * saves the whole edited picture to a file.
 */
public class EditorViewManager implements ViewChangeListener {
    public final Context context;
    public final PhotoEditorView photoEditorView;
    public final ViewGroup parentView;
    public final DrawingView drawingView;
    public final ArrayList<View> addedViews = new ArrayList<>();
    public final ArrayList<View> redoViews = new ArrayList<>();
    public EditorListener viewListener;

    public static final class Builder {
        public final Context context;
        public final PhotoEditorView photoEditorView;
        public boolean clipChildren = true;

        public Builder(Context context, PhotoEditorView photoEditorView) {
            this.context = context;
            this.photoEditorView = photoEditorView;
        }
    }

    /** Told on the main thread how a save ended. */
    public interface OnSaveListener {
        void onSuccess(String imagePath);

        void onFailure(Exception exception);
    }

    public EditorViewManager(Builder builder) {
        this.context = builder.context;
        this.photoEditorView = builder.photoEditorView;
        this.parentView = builder.photoEditorView;
        this.drawingView = builder.photoEditorView.getDrawingView();
        this.drawingView.changeListener = this;
        // Added views are clipped to the picture's frame unless asked otherwise.
        this.photoEditorView.setClipChildren(builder.clipChildren);
    }

    /**
     * Inflates the frame for a new text/emoji (TEXT, EMOJI) or sticker (IMAGE) view. Its close
     * button removes it again; the view is tagged with its type.
     */
    public View createView(final ViewType viewType) {
        int layout = viewType == ViewType.IMAGE ? R.layout.view_photo_editor_image : R.layout.view_photo_editor_text;
        final View rootView = LayoutInflater.from(context).inflate(layout, parentView, false);
        rootView.setTag(viewType);
        ImageView imgClose = rootView.findViewById(R.id.imgPhotoEditorClose);
        if (imgClose != null) {
            imgClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeView(rootView, viewType);
                }
            });
        }
        return rootView;
    }

    /** Puts the view in the middle of the picture and records it for undo. */
    public void addToStack(View view, ViewType viewType) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        parentView.addView(view, params);
        addedViews.add(view);
        if (viewListener != null) {
            viewListener.onViewAdded(viewType, addedViews.size());
        }
    }

    /** The close button's removal: the view can come back with redo. */
    public void removeView(View view, ViewType viewType) {
        if (addedViews.remove(view)) {
            parentView.removeView(view);
            redoViews.add(view);
            if (viewListener != null) {
                viewListener.onViewRemoved(viewType, addedViews.size());
            }
        }
    }

    /** Hides every added view's frame and close button, as before a save. */
    public void clearHelperBox() {
        for (int i = 0; i < parentView.getChildCount(); i++) {
            View child = parentView.getChildAt(i);
            FrameLayout frmBorder = child.findViewById(R.id.frmBorder);
            if (frmBorder != null) {
                frmBorder.setBackgroundResource(0);
                frmBorder.setTag(false);
            }
            ImageView imgClose = child.findViewById(R.id.imgPhotoEditorClose);
            if (imgClose != null) {
                imgClose.setVisibility(View.GONE);
            }
        }
    }

    /** A finished brush stroke counts as one added view; a redone one leaves redoViews. */
    @Override
    public void onDrawingViewAdded(DrawingView drawingView) {
        if (redoViews.size() > 0) {
            redoViews.remove(redoViews.size() - 1);
        }
        addedViews.add(drawingView);
        if (viewListener != null) {
            viewListener.onViewAdded(ViewType.BRUSH_DRAWING, addedViews.size());
        }
    }

    /** Applies one of the named filters to the picture (see filters.ImageFilters). */
    public void setFilterEffect(String filterName) {
        photoEditorView.setFilterEffect(filterName);
    }

    /**
     * Draws the picture with everything on it into a bitmap (on the calling, main thread) and
     * writes it to imagePath on a worker thread: JPEG for a .jpg or .jpeg name, else PNG. The
     * listener is told on the main thread.
     */
    public void saveImage(final String imagePath, final SaveSettings saveSettings, final OnSaveListener listener) {
        clearHelperBox();
        final Handler main = new Handler(Looper.getMainLooper());
        Bitmap drawn;
        try {
            drawn = Bitmap.createBitmap(photoEditorView.getWidth(), photoEditorView.getHeight(), Bitmap.Config.ARGB_8888);
            photoEditorView.draw(new Canvas(drawn));
        } catch (RuntimeException e) {
            // A view with no size yet cannot be drawn.
            listener.onFailure(e);
            return;
        }
        final Bitmap bitmap = saveSettings.transparent ? PhotoEditorView.removeTransparency(drawn) : drawn;
        new Thread(new Runnable() {
            @Override
            public void run() {
                Exception failure = null;
                String lower = imagePath.toLowerCase();
                Bitmap.CompressFormat format = lower.endsWith(".jpg") || lower.endsWith(".jpeg")
                        ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG;
                try (FileOutputStream out = new FileOutputStream(imagePath)) {
                    if (!bitmap.compress(format, 100, out)) {
                        failure = new IOException("Could not encode " + imagePath);
                    }
                } catch (IOException e) {
                    failure = e;
                }
                final Exception result = failure;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result == null) {
                            listener.onSuccess(imagePath);
                        } else {
                            listener.onFailure(result);
                        }
                    }
                });
            }
        }, "EditorSave").start();
    }
}
