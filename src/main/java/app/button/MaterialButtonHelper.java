/*
 * Builds and updates the layered background of a MaterialButton: two shape drawables sharing one
 * shape model, the pressed one drawn under the normal one, wrapped in an inset and, in the ripple
 * layout, a ripple with its own mask. updateInternalBackground creates these layers and stores the
 * outer drawable in backgroundDrawable. getMaterialShape and getStrokeShape find the layers again
 * by index. updateTintColor, setShapeAppearance and setInsets use those lookups to restyle the
 * shapes in place, or they rebuild the whole background. The public fields hold the styling that
 * every rebuild reads, so set them before calling updateInternalBackground.
 */
package app.button;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.view.View;

import androidx.lifecycle.GalleryUtils;

import com.allafen.gallery.R;
import com.google.android.material.button.MaterialButton;

import drawables.DrawableCompat;

import androidx.core.view.ViewCompat;


import ripple.ColorStateUtils;
import ripple.ShapeDrawableCompat;

import shape.MaterialShapeDrawable;
import shape.ShapeAppearanceModel;
import shape.StrokeShape;

public final class MaterialButtonHelper {
    public static final boolean isPreLollipop = Build.VERSION.SDK_INT <= 22;
    /**
     * Being constant true, this selects the ripple-wrapped layout in updateInternalBackground and
     * the matching inset unwrapping in getMaterialShape.
     */
    public static final boolean isLollipopOrAbove = true;
    /**
     * Used as the fill tint list of the normal shape, not as a stroke color.
     */
    public ColorStateList strokeColor;
    public int insetLeft;
    public int cornerRadius;
    public int insetRight;
    /**
     * Applied as the stroke color of the normal shape by both updateInternalBackground and
     * updateTintColor.
     */
    public ColorStateList backgroundTint;
    public ColorStateList rippleColor;
    /**
     * Shape model given to both shape layers and to the ripple mask; setShapeAppearance replaces
     * it.
     */
    public ShapeAppearanceModel shadowProvider;
    /**
     * Holds the RippleDrawable in the ripple layout, otherwise the plain layer list inside the
     * inset; null until updateInternalBackground runs.
     */
    public LayerDrawable backgroundDrawable;
    public int borderWidth;
    public int insetTop;
    public boolean isCheckable;
    public final MaterialButton materialButton;
    public int elevationOffset;
    public boolean isSurfaceColorSet = false;
    /**
     * When true, setShapeAppearance and setInsets leave the background in place instead of
     * rebuilding it.
     */
    public boolean isBackgroundOverwritten = false;
    /**
     * Chooses the pressed shape's stroke color: the theme's colorSurface when true, color 0
     * otherwise.
     */
    public boolean useSurfaceColor = false;
    public Drawable rippleMask;
    public int insetBottom;
    public PorterDuff.Mode tintMode;

    public MaterialButtonHelper(MaterialButton button, ShapeAppearanceModel shapeAppearanceModel) {
        materialButton = button;
        shadowProvider = shapeAppearanceModel;
    }

    /**
     * Picks by layer count: three or more layers give index 2, exactly two give index 1, and fewer
     * layers or no background give null.
     */
    public final StrokeShape getStrokeShape() {
        if (backgroundDrawable != null && backgroundDrawable.getNumberOfLayers() > 1) {
            return (StrokeShape) (backgroundDrawable.getNumberOfLayers() > 2
                    ? backgroundDrawable.getDrawable(2)
                    : backgroundDrawable.getDrawable(1));
        } else {
            return null;
        }
    }

    /**
     * The flag only picks the index: true yields layer 0, the pressed shape, and false yields
     * layer 1, the normal shape, matching the order updateInternalBackground builds them in.
     */
    public final MaterialShapeDrawable getMaterialShape(boolean hasSurfaceColor) {
        // The shape layers sit inside the inset drawable when a ripple wraps them
        return (backgroundDrawable != null && backgroundDrawable.getNumberOfLayers() > 0)
                ? (MaterialShapeDrawable) (isLollipopOrAbove
                    ? (LayerDrawable) ((InsetDrawable) backgroundDrawable.getDrawable(0)).getDrawable()
                    : backgroundDrawable).getDrawable(!hasSurfaceColor ? 1 : 0)
                : null;
    }

    /**
     * Restyles the existing shapes without rebuilding; does nothing when no background exists yet,
     * and touches the pressed shape only when the normal one was found.
     */
    public final void updateTintColor() {
        MaterialShapeDrawable normalShape = getMaterialShape(false);
        MaterialShapeDrawable pressedShape = getMaterialShape(true);
        if (normalShape != null) {
            float borderWidth = this.borderWidth;
            ColorStateList normalStrokeColor = backgroundTint;
            normalShape.state.strokeWidth = borderWidth;
            normalShape.invalidateSelf();
            MaterialShapeDrawable.ShapeState normalState = normalShape.state;
            // Reference comparison, so onStateChange re-resolves the drawable's colors only when a
            // different ColorStateList object is assigned.
            if (normalState.strokeColor != normalStrokeColor) {
                normalState.strokeColor = normalStrokeColor;
                normalShape.onStateChange(normalShape.getState());
            }
            if (pressedShape != null) {
                float pressedBorderWidth = this.borderWidth;
                int surfaceColor = !useSurfaceColor
                        ? 0
                        : GalleryUtils.getAttrForView(materialButton, R.attr.colorSurface);
                pressedShape.state.strokeWidth = pressedBorderWidth;
                pressedShape.invalidateSelf();
                ColorStateList surfaceColorList = ColorStateList.valueOf(surfaceColor);
                MaterialShapeDrawable.ShapeState pressedState = pressedShape.state;
                if (pressedState.strokeColor != surfaceColorList) {
                    pressedState.strokeColor = surfaceColorList;
                    pressedShape.onStateChange(pressedShape.getState());
                }
            }
        }
    }

    /**
     * Creates new drawables from the current fields on every call and replaces the old background,
     * so run it after changing insets, ripple color, tint or corner radius.
     */
    public final void updateInternalBackground() {
        MaterialButton button = materialButton;
        MaterialShapeDrawable normalShape = new MaterialShapeDrawable(shadowProvider);
        normalShape.initialize(materialButton.getContext());
        DrawableCompat.Wrapper.setTintList(normalShape, strokeColor);
        PorterDuff.Mode mode = tintMode;
        if (mode != null) {
            DrawableCompat.Wrapper.setTintMode(normalShape, mode);
        }

        float borderWidth = this.borderWidth;
        ColorStateList normalStrokeColor = backgroundTint;
        normalShape.state.strokeWidth = borderWidth;
        normalShape.invalidateSelf();
        MaterialShapeDrawable.ShapeState normalState = normalShape.state;
        if (normalState.strokeColor != normalStrokeColor) {
            normalState.strokeColor = normalStrokeColor;
            normalShape.onStateChange(normalShape.getState());
        }
        MaterialShapeDrawable pressedShape = new MaterialShapeDrawable(shadowProvider);
        // Tint 0 is the fully transparent color, leaving the pressed shape's stroke as its visible
        // part.
        pressedShape.setTint(0);
        float pressedBorderWidth = this.borderWidth;
        int surfaceColor = !useSurfaceColor
                ? 0
                : GalleryUtils.getAttrForView(materialButton, R.attr.colorSurface);
        pressedShape.state.strokeWidth = pressedBorderWidth;
        pressedShape.invalidateSelf();
        ColorStateList surfaceColorList = ColorStateList.valueOf(surfaceColor);
        MaterialShapeDrawable.ShapeState pressedState = pressedShape.state;
        if (pressedState.strokeColor != surfaceColorList) {
            pressedState.strokeColor = surfaceColorList;
            pressedShape.onStateChange(pressedShape.getState());
        }
        Drawable background;
        if (isLollipopOrAbove) {
            rippleMask = new MaterialShapeDrawable(shadowProvider);
            // Tint -1 is opaque white (0xFFFFFFFF); the ripple uses the mask only to limit where
            // it draws.
            DrawableCompat.Wrapper.setTint(rippleMask, -1);
            ColorStateList colorStateList = ColorStateUtils.toRippleColor(rippleColor);
            // The pressed shape comes first, so it is drawn beneath the normal shape;
            // getMaterialShape relies on this order.
            LayerDrawable layers = new LayerDrawable(new Drawable[]{pressedShape, normalShape});
            InsetDrawable insetDrawable = new InsetDrawable(layers, insetLeft, insetTop,
                    insetRight, insetBottom);
            RippleDrawable rippleDrawable = new RippleDrawable(colorStateList, insetDrawable, rippleMask);
            background = rippleDrawable;
            // The ripple itself is stored, which is why getMaterialShape must reach the shapes
            // through layer 0 and the inset.
            backgroundDrawable = rippleDrawable;
        } else {
            rippleMask = new ShapeDrawableCompat(shadowProvider);
            DrawableCompat.Wrapper.setTintList(rippleMask, ColorStateUtils.toRippleColor(rippleColor));
            // Here the mask is the top layer and backgroundDrawable is the list itself, not the
            // inset that wraps it.
            LayerDrawable layers = backgroundDrawable = new LayerDrawable(
                    new Drawable[]{pressedShape, normalShape, rippleMask});
            background = new InsetDrawable(layers, insetLeft, insetTop, insetRight, insetBottom);
        }
        button.setInternalBackground(background);

        // Must come after backgroundDrawable is assigned above, since getMaterialShape reads the
        // new layers; the radius goes only to the normal shape.
        MaterialShapeDrawable shapeDrawable = getMaterialShape(false);
        if (shapeDrawable != null) {
            shapeDrawable.setCornerRadius(cornerRadius);
        }
    }

    /**
     * Always stores the model for later rebuilds, then either rebuilds or pushes the model into
     * the current layers.
     */
    public final void setShapeAppearance(ShapeAppearanceModel model) {
        shadowProvider = model;
        if (isPreLollipop && !isBackgroundOverwritten) {
            // Rebuild the background while keeping the current padding
            MaterialButton button = materialButton;
            int paddingStart = ViewCompat.getPaddingStart(button);
            int paddingTop = materialButton.getPaddingTop();
            int paddingEnd = ViewCompat.getPaddingEnd(materialButton);
            int paddingBottom = materialButton.getPaddingBottom();
            updateInternalBackground();
            ViewCompat.setPaddingRelative(materialButton, paddingStart, paddingTop,
                    paddingEnd, paddingBottom);
        } else {
            // Each layer is null-checked, so with no background built yet only the stored model
            // changes.
            if (getMaterialShape(false) != null) {
                getMaterialShape(false).setShapeAppearanceModel(model);
            }

            if (getMaterialShape(true) != null) {
                getMaterialShape(true).setShapeAppearanceModel(model);
            }

            if (getStrokeShape() != null) {
                getStrokeShape().setShapeAppearanceModel(model);
            }

        }
    }

    /**
     * Changes only the top and bottom insets and moves the matching padding by the same amount:
     * padding top 12, old inset 6, new inset 10 gives padding top 16.
     */
    public final void setInsets(int top, int bottom) {
        MaterialButton button = materialButton;
        int paddingStart = ViewCompat.getPaddingStart(button);
        int paddingTop = materialButton.getPaddingTop();
        int paddingEnd = ViewCompat.getPaddingEnd(materialButton);
        int paddingBottom = materialButton.getPaddingBottom();
        // The old insets must be read before the fields are overwritten, because the padding
        // deltas below depend on them.
        int oldTop = insetTop;
        int oldBottom = insetBottom;
        insetBottom = bottom;
        insetTop = top;
        // The padding below is still shifted when the background is overwritten and left
        // unrebuilt.
        if (!isBackgroundOverwritten) {
            updateInternalBackground();
        }

        ViewCompat.setPaddingRelative(materialButton, paddingStart,
                paddingTop + top - oldTop, paddingEnd, paddingBottom + bottom - oldBottom);
    }
}
