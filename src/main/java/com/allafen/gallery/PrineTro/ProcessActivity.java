/*
 * Runs the collage editing screen. onCreate picks a collage layout from the intent's type and
 * piece_size extras, loads the chosen photos (or placeholder images) into its pieces, and wires
 * the tool buttons to onClick. onClick switches which bottom panels and seek bars are showing, and
 * it applies rotate and flip edits directly to the selected piece's matrix. Replacing a photo and
 * adding text go through other activities, and their results come back in onActivityResult. The
 * nested adapters fill the color, gradient, blurred-photo and sticker pickers; each one either
 * sets the collage background or adds a sticker through addSticker.
 */
package com.allafen.gallery.PrineTro;

import android.view.WindowManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.collage.listeners.BackgroundSeekBarListener;
import app.collage.listeners.BitmapBatchAltListener;
import app.collage.listeners.BitmapBatchListener;
import app.collage.listeners.ImageSelectionCallback;
import app.collage.listeners.PieceSeekBarListener;
import app.collage.listeners.ProcessBackClickListener;
import app.collage.listeners.SaveCollageClickListener;
import app.collage.listeners.ShareClickListener;
import app.decor.AdManager;
import app.slant.FourThemeSlant;
import app.slant.SixThemeSlant;
import app.slant.TwoThemeSlant;
import app.util.AppUtils;
import app.util2.AppHelpers;

import base.BaseActivity;

import com.bumptech.glide.Glide;
import com.allafen.gallery.Models.GradiantModel;
import com.allafen.gallery.MyApplication;
import com.allafen.gallery.R;
import com.allafen.gallery.StickerView.ScaleIconEvent;
import com.allafen.gallery.StickerView.StickerView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import straight.ThemeTwo;
import straight.ThemeEight;
import straight.ThemeFive;
import straight.ThemeFour;
import straight.ThemeNine;
import straight.ThemeOne;
import straight.ThemeSeven;
import straight.ThemeSix;
import straight.ThemeThree;

import androidx.core.view.ViewCompat;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;

import sticker.AddStickerRunnable;
import sticker.DrawableSticker;
import sticker.StickerIcon;

import androidx.core.content.ContextCompat;

import imaging.BitmapCallback;
import imaging.ImageConfig;
import imaging.ImageLoader;
import imaging.ImageRequest;

import collage.CollagePiece;
import puzzle.CollageView;
import puzzle.PieceImage;
import puzzle.PieceUtils;

/**
 * The activity is also the click handler for its own tool buttons and tabs. Screen state lives in
 * the public fields below, and the helper listener classes from app.collage.listeners receive this
 * activity in their constructors.
 */
public class ProcessActivity extends BaseActivity implements View.OnClickListener {
    public static final int DEFAULT_INDEX = 0;
    /**
     * Index into photoPaths of the piece being replaced; onActivityResult reads it when a
     * replacement photo comes back.
     */
    public int selectedIndex;
    /**
     * onCreate replaces this with the photo_path extra, which may be null. In that case the posted
     * loader builds a list of nulls, one per placeholder piece. BackgroundAdapter also uses this
     * list as its data, one row per entry.
     */
    public ArrayList<String> photoPaths = new ArrayList<>();
    // keeps the image load targets referenced while they are loading
    public ArrayList<BitmapCallback> batchListeners = new ArrayList<>();
    /**
     * Display width in pixels, set in onCreate. Photos and replacements are resized to a square of
     * this size when loaded.
     */
    public int screenWidth = 0;
    public TextView colorTab;
    public TextView gradientTab;
    public TextView blurTab;
    /**
     * degreeSeekBar is shared by the border and corner tools, which reset its max and progress
     * each time they open it. blurSeekBar holds the background blur radius, capped at 25 in
     * onCreate.
     */
    public SeekBar  degreeSeekBar, blurSeekBar;
    public CollageView collageView;
    public StickerView stickerView;
    public BackgroundAdapter backgroundAdapter;
    public StickerAdapter stickerAdapter;
    public RecyclerView colorRecycler;
    public RecyclerView backgroundsRecycler;
    public RecyclerView stickerRecycler;
    public RelativeLayout bottomLayout;
    /**
     * The layout chosen in onCreate from the intent extras. Its getPieceSize caps how many photos
     * or placeholders are loaded.
     */
    public CollagePiece puzzleLayout;
    /**
     * Set to 1 by the border button and 2 by the corner button. The corner button checks for 2 to
     * tell whether a second tap should only close its seek bar.
     */
    public int editMode;
    public LinearLayout replaceLayout;
    public LinearLayout rotateLayout;
    public LinearLayout flipHorizontalLayout;
    public LinearLayout flipVerticalLayout;
    public LinearLayout borderLayout;
    public LinearLayout cornerLayout;
    public LinearLayout backgroundsLayout;
    public LinearLayout stickerLayout;
    public LinearLayout textLayout;
    public LinearLayout backLayout;
    /**
     * Color resource ids. ColorAdapter shows them as swatches and sets the tapped one as the
     * collage background; list order is display order.
     */
    public ArrayList<Integer> colorResIds = new ArrayList<>();
    public ColorAdapter colorAdapter;
    /**
     * Start and end hex color pairs that GradientAdapter turns into swatches and backgrounds.
     */
    public ArrayList<GradiantModel> gradients = new ArrayList<>();
    public GradientAdapter gradientAdapter;
    /**
     * Sticker names with a leading slash. They are appended to the server URL as is, and with
     * slashes removed they become the local cache file name.
     */
    public ArrayList<String> stickerPaths = new ArrayList<>();
    public RecyclerView gradientRecycler;
    /**
     * The photo last decoded by a BackgroundAdapter tap, used as the source for the blurred
     * background.
     */
    public Bitmap selectedBitmap;


    /**
     * Handles the two requests this activity starts. Request 5555 comes from the text tool, and
     * its bitmap is read from TextnewActivity.resultBitmap rather than from the intent. Request
     * 549 comes from the replace tool, and its intent carries the picked file under imagePath. Any
     * other code, or a result other than RESULT_OK, does nothing beyond the super call.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if (requestCode == 5555 && resultCode == RESULT_OK) {
            addSticker(new BitmapDrawable(getResources(), TextnewActivity.resultBitmap));
        }
        if (requestCode == 549 && resultCode == RESULT_OK) {
            // Callback for the replacement load. It edits whichever piece is selected when the
            // bitmap arrives, not the one selected when the picker opened.
            BitmapCallback bitmapCallback = new BitmapCallback() {

                @Override
                public final void onStart() {

                }

                @Override
                public final void onSuccess(Bitmap bitmap) {
                    CollageView collageView = ProcessActivity.this.collageView;
                    // Antialiasing and bitmap filtering smooth the drawable when the piece matrix
                    // scales or rotates it.
                    BitmapDrawable bitmapDrawable = new BitmapDrawable(collageView.getResources(), bitmap);
                    bitmapDrawable.setAntiAlias(true);
                    bitmapDrawable.setFilterBitmap(true);
                    PieceImage pieceImage = collageView.selectedPiece;
                    // If no piece is selected when the bitmap arrives, the bitmap is dropped and
                    // the collage is unchanged.
                    if (pieceImage != null) {
                        pieceImage.setDrawable(bitmapDrawable);
                        // A fresh matrix, computed for the new drawable's size inside the piece,
                        // replaces the old one. This keeps the earlier photo's zoom, rotation and
                        // flips from carrying over; any filter on the piece is cleared as well.
                        Matrix matrix = PieceUtils.matrixFor(pieceImage.piece, pieceImage.drawable);
                        pieceImage.matrix.set(matrix);
                        pieceImage.setFilter(null);
                        collageView.invalidate();
                    }

                }

                @Override
                public final void onError() {
                    // Failure is reported as a short snackbar anchored to the collage view.
                    Snackbar.make(ProcessActivity.this.collageView, "Replace Failed!", Snackbar.LENGTH_SHORT).show();
                }
            };
            // A placeholder slot (null) takes the picked path. Inserting at selectedIndex shifts
            // the null up one place, and the remove drops it, so the list keeps its length.
            // Example: [null, null] with selectedIndex 1 becomes [null, p, null], then [null, p].
            // A slot that already holds a path is left unchanged.
            if (this.photoPaths.get(this.selectedIndex) == null) {
                this.photoPaths.add(this.selectedIndex, intent.getStringExtra("imagePath"));
                this.photoPaths.remove(this.selectedIndex + 1);
            }
            // The path is loaded as a file URI, resized to a screenWidth square, cached in memory
            // and decoded as RGB_565, which uses two bytes per pixel and has no alpha channel.
            ImageRequest imageRequest = ImageLoader.getInstance(this)
                    .load("file:///" + intent.getStringExtra("imagePath"));
            imageRequest.options.resize(this.screenWidth, this.screenWidth);

            ImageConfig.ImageOptions imageOptions = imageRequest.options;
            imageOptions.cacheInMemory = true;
            imageOptions.bitmapConfig = Bitmap.Config.RGB_565;
            imageRequest.into(bitmapCallback);
        }
    }

    /**
     * Dispatches on the clicked view's id. Panel buttons and tabs toggle which of bottomLayout,
     * the four recyclers and the two seek bars are visible. Piece buttons change
     * collageView.selectedPiece in place and redraw. An id not listed does nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Same result as tapping the blur tab. The blur tab gets #000000 text, the other two
            // tabs get #191919, and the photo list shows with the blur seek bar.
            case R.id.btn_background:
                colorTab.setTextColor(Color.parseColor("#191919"));
                gradientTab.setTextColor(Color.parseColor("#191919"));
                blurTab.setTextColor(Color.parseColor("#000000"));
                this.backgroundAdapter.notifyDataSetChanged();
                degreeSeekBar.setVisibility(View.GONE);
                backgroundsRecycler.setVisibility(View.VISIBLE);
                blurSeekBar.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.VISIBLE);
                colorRecycler.setVisibility(View.GONE);
                gradientRecycler.setVisibility(View.GONE);
                stickerRecycler.setVisibility(View.GONE);
                return;
            case R.id.btn_border: {
                // The border button toggles the lines between pieces. When the lines come on, the
                // shared seek bar is set to a range of 0 to 30 and starts at the current line
                // size. When they go off, the bar is hidden.
                this.editMode = 1;
                CollageView collageView = this.collageView;
                // XOR with true flips the current needDrawLine value.
                collageView.setNeedDrawLine(true ^ collageView.needDrawLine);
                if (this.collageView.needDrawLine) {
                    degreeSeekBar.setVisibility(View.VISIBLE);
                    degreeSeekBar.setMax(30);
                    degreeSeekBar.setProgress(this.collageView.getLineSize());
                    bottomLayout.setVisibility(View.GONE);
                    stickerRecycler.setVisibility(View.GONE);
                    return;
                }
                degreeSeekBar.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
                stickerRecycler.setVisibility(View.GONE);
                return;
            }
            case R.id.btn_corner:
                // A second tap while the corner bar is already showing only hides it. Otherwise
                // the bar is set to a range of 0 to 100, starts at the current piece radian
                // truncated to int, and every other panel closes.
                if (this.editMode == 2 && degreeSeekBar.getVisibility() == View.VISIBLE) {
                    degreeSeekBar.setVisibility(View.GONE);
                    return;
                }
                degreeSeekBar.setMax(100);
                degreeSeekBar.setProgress((int) this.collageView.getPieceRadian());
                this.editMode = 2;
                degreeSeekBar.setVisibility(View.VISIBLE);
                stickerRecycler.setVisibility(View.GONE);
                backgroundsRecycler.setVisibility(View.GONE);
                blurSeekBar.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
                return;
            case R.id.btn_flip_horizontal: {
                CollageView collageView = this.collageView;
                PieceImage pieceImage = collageView.selectedPiece;
                if (pieceImage == null) {
                    bottomLayout.setVisibility(View.GONE);
                    stickerRecycler.setVisibility(View.GONE);
                    return;
                }
                // Mirroring scales by -1 on x around the piece's center, not the image's, so the
                // image stays over its piece. If nothing is selected, the button only closes the
                // panels.
                pieceImage.matrix.postScale(-1.0f, 1.0f, pieceImage.piece.getCenterX(), pieceImage.piece.getCenterY());
                // Each piece edit here calls refresh on the selected piece after changing its
                // matrix, and then invalidate to redraw the view.
                collageView.selectedPiece.refresh();
                collageView.invalidate();
                bottomLayout.setVisibility(View.GONE);
                stickerRecycler.setVisibility(View.GONE);
                return;
            }
            case R.id.btn_flip_vertical: {
                CollageView collageView = this.collageView;
                PieceImage pieceImage = collageView.selectedPiece;
                if (pieceImage == null) {
                    bottomLayout.setVisibility(View.GONE);
                    stickerRecycler.setVisibility(View.GONE);
                    return;
                }
                // Same as the horizontal flip, but scales by -1 on y around the piece center.
                pieceImage.matrix.postScale(1.0f, -1.0f, pieceImage.piece.getCenterX(), pieceImage.piece.getCenterY());
                collageView.selectedPiece.refresh();
                collageView.invalidate();
                bottomLayout.setVisibility(View.GONE);
                stickerRecycler.setVisibility(View.GONE);
                return;
            }
            case R.id.btn_replace:
                // The picker's result comes back in onActivityResult under request code 549.
                startActivityForResult(new Intent(getApplicationContext(), ImageSelectionActivity.class), 549);
                bottomLayout.setVisibility(View.GONE);
                stickerRecycler.setVisibility(View.GONE);
                return;
            // Rotates the selected image 90 degrees about its piece center, then corrects two
            // possible problems. The image may have scaled below the size needed to cover the
            // piece, and its edges may no longer reach the piece's bounds.
            case R.id.btn_rotate: {
                CollageView collageView = this.collageView;
                PieceImage pieceImage = collageView.selectedPiece;
                if (pieceImage == null) {
                    bottomLayout.setVisibility(View.GONE);
                    stickerRecycler.setVisibility(View.GONE);
                    return;
                }
                pieceImage.matrix.postRotate(90.0f, pieceImage.piece.getCenterX(), pieceImage.piece.getCenterY());
                // computeMinScale gives the smallest scale at which the image still covers the
                // piece. If the matrix is below it after rotating, the image is scaled up by
                // minScale divided by the current scale, about the center of its own bounds.
                // Example: a current scale of 0.8 with a minimum of 1.0 gives a factor of 1.25 on
                // both axes.
                float minScale = PieceUtils.computeMinScale(pieceImage);
                if (PieceUtils.getScale(pieceImage.matrix) < minScale) {
                    PointF pointF = new PointF();
                    pieceImage.computeBounds();
                    pieceImage.center.x = pieceImage.bounds.centerX();
                    pieceImage.center.y = pieceImage.bounds.centerY();
                    pointF.set(pieceImage.center);
                    float scaleX = minScale / PieceUtils.getScale(pieceImage.matrix);
                    float scaleY = minScale / PieceUtils.getScale(pieceImage.matrix);
                    pieceImage.matrix.postScale(scaleX, scaleY, pointF.x, pointF.y);
                }
                // The coverage check is done in an unrotated frame. The image's mapped corners and
                // the piece's corners are both turned by -rotation, so their bounding rectangles
                // can be compared axis by axis.
                float rotation = pieceImage.getRotation();
                // tempMatrix is a static Matrix on PieceUtils, so it is reset before each use
                // here.
                Matrix matrix = PieceUtils.tempMatrix;
                matrix.reset();
                matrix.setRotate(-rotation);
                float[] piecePoints = new float[8];
                float[] areaPoints = new float[8];
                // mapPoints writes the image's current corners into pieceImage.points, which the
                // following steps read.
                pieceImage.matrix.mapPoints(pieceImage.points, pieceImage.corners);
                matrix.mapPoints(piecePoints, pieceImage.points);
                matrix.mapPoints(areaPoints, PieceUtils.createPoints(pieceImage.piece.getCorners()));
                // move the piece back so that it still covers its area after rotating
                if (!PieceUtils.toRect(piecePoints).contains(PieceUtils.toRect(areaPoints))) {
                    matrix.reset();
                    matrix.setRotate(-pieceImage.getRotation());
                    pieceImage.matrix.mapPoints(pieceImage.points, pieceImage.corners);
                    float[] currentPoints = pieceImage.points;
                    float[] rotatedPoints = Arrays.copyOf(currentPoints, currentPoints.length);
                    float[] rotatedArea = PieceUtils.createPoints(pieceImage.piece.getCorners());
                    matrix.mapPoints(rotatedPoints);
                    matrix.mapPoints(rotatedArea);
                    RectF rect = PieceUtils.toRect(rotatedPoints);
                    RectF areaRect = PieceUtils.toRect(rotatedArea);
                    // Each difference compares the image's bounding edge with the piece's edge on
                    // the same side, in the unrotated frame.
                    float leftDiff = rect.left - areaRect.left;
                    float topDiff = rect.top - areaRect.top;
                    float rightDiff = rect.right - areaRect.right;
                    float bottomDiff = rect.bottom - areaRect.bottom;
                    // A gap is kept only when it leaves part of the piece uncovered. A positive
                    // left or top difference means the image starts inside the piece; a negative
                    // right or bottom difference means it ends inside. Example with no rotation:
                    // an image left edge at 110 against an area left edge at 100 gives 10, so the
                    // piece moves 10 left. An image right edge at 490 against 500 gives -10, so it
                    // moves 10 right.
                    float[] offsets = {leftDiff > 0.0f ? leftDiff : 0.0f, topDiff > 0.0f ? topDiff : 0.0f, rightDiff < 0.0f ? rightDiff : 0.0f, bottomDiff < 0.0f ? bottomDiff : 0.0f};
                    matrix.reset();
                    matrix.setRotate(pieceImage.getRotation());
                    // The four offsets are mapped as two points, (left, top) and (right, bottom),
                    // turned back by +rotation into view space. Adding the two points gives the x
                    // and y shift, which is negated because a gap on the left or top means the
                    // image must move left or up.
                    matrix.mapPoints(offsets);
                    pieceImage.translate(-(offsets[0] + offsets[2]), -(offsets[1] + offsets[3]));
                }
                collageView.selectedPiece.refresh();
                collageView.invalidate();
                bottomLayout.setVisibility(View.GONE);
                stickerRecycler.setVisibility(View.GONE);
                return;
            }
            case R.id.btn_sticker:
                // The sticker picker is refreshed and shown alone; every other panel and seek bar
                // is hidden.
                this.stickerAdapter.notifyDataSetChanged();
                stickerRecycler.setVisibility(View.VISIBLE);
                degreeSeekBar.setVisibility(View.GONE);
                backgroundsRecycler.setVisibility(View.GONE);
                blurSeekBar.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
                gradientRecycler.setVisibility(View.GONE);
                return;
            case R.id.btn_text:
                // The text activity's result comes back under request code 5555 and is added as a
                // sticker.
                startActivityForResult(new Intent(getApplicationContext(), TextnewActivity.class), 5555);
                return;
            case R.id.lv_back: {
                // Leaving piece editing clears the selection and the view's history, redraws, and
                // brings back the global tool row.
                CollageView collageView = this.collageView;
                collageView.selectedPiece = null;
                collageView.pieces.indexOf(-1);
                collageView.history.clear();
                collageView.invalidate();
                setEditMode(false);
                return;
            }
            case R.id.tv_blur:
                // The blur tab shows the photo list, whose taps set a blurred photo as the
                // background, together with the radius seek bar.
                this.colorTab.setTextColor(Color.parseColor("#191919"));
                this.gradientTab.setTextColor(Color.parseColor("#191919"));
                this.blurTab.setTextColor(Color.parseColor("#000000"));
                this.backgroundAdapter.notifyDataSetChanged();
                this.backgroundsRecycler.setVisibility(View.VISIBLE);
                this.blurSeekBar.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.VISIBLE);
                degreeSeekBar.setVisibility(View.GONE);
                stickerRecycler.setVisibility(View.GONE);
                this.colorRecycler.setVisibility(View.GONE);
                this.gradientRecycler.setVisibility(View.GONE);
                return;
            case R.id.tv_color:
                // The color tab shows the two-row color grid and hides the photo list, gradient
                // list, sticker list and both seek bars.
                this.blurTab.setTextColor(Color.parseColor("#191919"));
                this.gradientTab.setTextColor(Color.parseColor("#191919"));
                this.colorTab.setTextColor(Color.parseColor("#000000"));
                this.backgroundsRecycler.setVisibility(View.GONE);
                this.blurSeekBar.setVisibility(View.GONE);
                stickerRecycler.setVisibility(View.GONE);
                degreeSeekBar.setVisibility(View.GONE);
                this.gradientRecycler.setVisibility(View.GONE);
                this.colorRecycler.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.VISIBLE);
                return;
            case R.id.tv_gradiant:
                // The gradient tab refreshes and shows the gradient list inside the bottom panel.
                this.blurTab.setTextColor(Color.parseColor("#191919"));
                this.colorTab.setTextColor(Color.parseColor("#191919"));
                this.gradientTab.setTextColor(Color.parseColor("#000000"));
                this.gradientAdapter.notifyDataSetChanged();
                this.backgroundsRecycler.setVisibility(View.GONE);
                this.blurSeekBar.setVisibility(View.GONE);
                stickerRecycler.setVisibility(View.GONE);
                this.colorRecycler.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.VISIBLE);
                this.gradientRecycler.setVisibility(View.VISIBLE);
                return;
            default:
                return;
        }
    }

    /**
     * Builds the screen in one pass. It reads the extras, picks the layout, fills the color,
     * gradient and sticker lists, binds the views and adapters, and posts the photo loading to the
     * collage view.
     */
    @Override
    public final void onCreate(Bundle bundle) {
        // Fullscreen is requested before super.onCreate and setContentView, so the flag is set
        // before the window content is built.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(bundle);
        setContentView(R.layout.cm_activity_process);
        this.screenWidth = getResources().getDisplayMetrics().widthPixels;
        // Missing int extras default to 0. A missing photo_path gives null, which the posted
        // loader treats as a request for placeholders.
        int type = getIntent().getIntExtra("type", 0);
        int pieceSize = getIntent().getIntExtra("piece_size", 0);
        int themeId = getIntent().getIntExtra("theme_id", 0);
        this.photoPaths = getIntent().getStringArrayListExtra("photo_path");
        // When type is 0, a slanted layout is chosen: piece_size 1 gives FourThemeSlant, 2 gives
        // TwoThemeSlant, 3 gives SixThemeSlant, and any other value gives FourThemeSlant. Any
        // other type picks ThemeOne to ThemeNine for piece_size 1 to 9, and ThemeOne outside that
        // range. theme_id is passed to whichever layout is built.
        if (type == 0) {
            if (pieceSize == 1) {
                this.puzzleLayout = new FourThemeSlant(themeId);
            } else if (pieceSize != 2) {
                this.puzzleLayout = pieceSize != 3 ? new FourThemeSlant(themeId) : new SixThemeSlant(themeId);
            } else {
                this.puzzleLayout = new TwoThemeSlant(themeId);
            }
        } else if (pieceSize == 1) {
            this.puzzleLayout = new ThemeOne(themeId);
        } else if (pieceSize == 2) {
            this.puzzleLayout = new ThemeTwo(themeId);
        } else if (pieceSize == 3) {
            this.puzzleLayout = new ThemeThree(themeId);
        } else if (pieceSize != 4) {
            switch (pieceSize) {
                case 5:
                    this.puzzleLayout = new ThemeFive(themeId);
                    break;
                case 6:
                    this.puzzleLayout = new ThemeSix(themeId);
                    break;
                case 7:
                    this.puzzleLayout = new ThemeSeven(themeId);
                    break;
                case 8:
                    this.puzzleLayout = new ThemeEight(themeId);
                    break;
                case 9:
                    this.puzzleLayout = new ThemeNine(themeId);
                    break;
                default:
                    this.puzzleLayout = new ThemeOne(themeId);
                    break;
            }
        } else {
            this.puzzleLayout = new ThemeFour(themeId);
        }
        this.collageView = (CollageView) findViewById(R.id.puzzle_view);
        // Color swatch resources in display order. The size of this list is ColorAdapter's item
        // count.
        this.colorResIds = new ArrayList<>();
        this.colorResIds.add(R.color.blue_color_picker);
        this.colorResIds.add(R.color.brown_color_picker);
        this.colorResIds.add(R.color.green_color_picker);
        this.colorResIds.add(R.color.orange_color_picker);
        this.colorResIds.add(R.color.red_color_picker);
        this.colorResIds.add(R.color.red_orange_color_picker);
        this.colorResIds.add(R.color.sky_blue_color_picker);
        this.colorResIds.add(R.color.violet_color_picker);
        this.colorResIds.add(R.color.yellow_color_picker);
        this.colorResIds.add(R.color.yellow_green_color_picker);
        this.colorResIds.add(R.color.red_300);
        this.colorResIds.add(R.color.red_400);
        this.colorResIds.add(R.color.red_500);
        this.colorResIds.add(R.color.red_600);
        this.colorResIds.add(R.color.red_700);
        this.colorResIds.add(R.color.red_800);
        this.colorResIds.add(R.color.red_900);
        this.colorResIds.add(R.color.red_A400);
        this.colorResIds.add(R.color.red_A700);
        this.colorResIds.add(R.color.pink_300);
        this.colorResIds.add(R.color.pink_400);
        this.colorResIds.add(R.color.pink_500);
        this.colorResIds.add(R.color.pink_600);
        this.colorResIds.add(R.color.pink_700);
        this.colorResIds.add(R.color.pink_800);
        this.colorResIds.add(R.color.pink_900);
        this.colorResIds.add(R.color.pink_A400);
        this.colorResIds.add(R.color.pink_A700);
        this.colorResIds.add(R.color.purple_300);
        this.colorResIds.add(R.color.purple_400);
        this.colorResIds.add(R.color.purple_500);
        this.colorResIds.add(R.color.purple_600);
        this.colorResIds.add(R.color.purple_700);
        this.colorResIds.add(R.color.purple_800);
        this.colorResIds.add(R.color.purple_900);
        this.colorResIds.add(R.color.purple_A400);
        this.colorResIds.add(R.color.purple_A700);
        this.colorResIds.add(R.color.deep_purple_300);
        this.colorResIds.add(R.color.deep_purple_400);
        this.colorResIds.add(R.color.deep_purple_500);
        this.colorResIds.add(R.color.deep_purple_600);
        this.colorResIds.add(R.color.deep_purple_700);
        this.colorResIds.add(R.color.deep_purple_800);
        this.colorResIds.add(R.color.deep_purple_900);
        this.colorResIds.add(R.color.deep_purple_A400);
        this.colorResIds.add(R.color.deep_purple_A700);
        this.colorResIds.add(R.color.indigo_300);
        this.colorResIds.add(R.color.indigo_400);
        this.colorResIds.add(R.color.indigo_500);
        this.colorResIds.add(R.color.indigo_600);
        this.colorResIds.add(R.color.indigo_700);
        this.colorResIds.add(R.color.indigo_800);
        this.colorResIds.add(R.color.indigo_900);
        this.colorResIds.add(R.color.indigo_A400);
        this.colorResIds.add(R.color.indigo_A700);
        this.colorResIds.add(R.color.blue_300);
        this.colorResIds.add(R.color.blue_400);
        this.colorResIds.add(R.color.blue_500);
        this.colorResIds.add(R.color.blue_600);
        this.colorResIds.add(R.color.blue_700);
        this.colorResIds.add(R.color.blue_800);
        this.colorResIds.add(R.color.blue_900);
        this.colorResIds.add(R.color.blue_A400);
        this.colorResIds.add(R.color.blue_A700);
        this.colorResIds.add(R.color.light_blue_300);
        this.colorResIds.add(R.color.light_blue_400);
        this.colorResIds.add(R.color.light_blue_500);
        this.colorResIds.add(R.color.light_blue_600);
        this.colorResIds.add(R.color.light_blue_700);
        this.colorResIds.add(R.color.light_blue_800);
        this.colorResIds.add(R.color.light_blue_900);
        this.colorResIds.add(R.color.light_blue_A400);
        this.colorResIds.add(R.color.light_blue_A700);
        this.colorResIds.add(R.color.cyan_300);
        this.colorResIds.add(R.color.cyan_400);
        this.colorResIds.add(R.color.cyan_500);
        this.colorResIds.add(R.color.cyan_600);
        this.colorResIds.add(R.color.cyan_700);
        this.colorResIds.add(R.color.cyan_800);
        this.colorResIds.add(R.color.cyan_900);
        this.colorResIds.add(R.color.cyan_A400);
        this.colorResIds.add(R.color.cyan_A700);
        this.colorResIds.add(R.color.teal_300);
        this.colorResIds.add(R.color.teal_400);
        this.colorResIds.add(R.color.teal_500);
        this.colorResIds.add(R.color.teal_600);
        this.colorResIds.add(R.color.teal_700);
        this.colorResIds.add(R.color.teal_800);
        this.colorResIds.add(R.color.teal_900);
        this.colorResIds.add(R.color.teal_A400);
        this.colorResIds.add(R.color.teal_A700);
        this.colorResIds.add(R.color.green_300);
        this.colorResIds.add(R.color.green_400);
        this.colorResIds.add(R.color.green_500);
        this.colorResIds.add(R.color.green_600);
        this.colorResIds.add(R.color.green_700);
        this.colorResIds.add(R.color.green_800);
        this.colorResIds.add(R.color.green_900);
        this.colorResIds.add(R.color.green_A400);
        this.colorResIds.add(R.color.green_A700);
        this.colorResIds.add(R.color.light_green_300);
        this.colorResIds.add(R.color.light_green_400);
        this.colorResIds.add(R.color.light_green_500);
        this.colorResIds.add(R.color.light_green_600);
        this.colorResIds.add(R.color.light_green_700);
        this.colorResIds.add(R.color.light_green_800);
        this.colorResIds.add(R.color.light_green_900);
        this.colorResIds.add(R.color.light_green_A400);
        this.colorResIds.add(R.color.light_green_A700);
        this.colorResIds.add(R.color.lime_300);
        this.colorResIds.add(R.color.lime_400);
        this.colorResIds.add(R.color.lime_500);
        this.colorResIds.add(R.color.lime_600);
        this.colorResIds.add(R.color.lime_700);
        this.colorResIds.add(R.color.lime_800);
        this.colorResIds.add(R.color.lime_900);
        this.colorResIds.add(R.color.lime_A400);
        this.colorResIds.add(R.color.lime_A700);
        this.colorResIds.add(R.color.yellow_300);
        this.colorResIds.add(R.color.yellow_400);
        this.colorResIds.add(R.color.yellow_500);
        this.colorResIds.add(R.color.yellow_600);
        this.colorResIds.add(R.color.yellow_700);
        this.colorResIds.add(R.color.yellow_800);
        this.colorResIds.add(R.color.yellow_900);
        this.colorResIds.add(R.color.yellow_A400);
        this.colorResIds.add(R.color.yellow_A700);
        this.colorResIds.add(R.color.amber_300);
        this.colorResIds.add(R.color.amber_400);
        this.colorResIds.add(R.color.amber_500);
        this.colorResIds.add(R.color.amber_600);
        this.colorResIds.add(R.color.amber_700);
        this.colorResIds.add(R.color.amber_800);
        this.colorResIds.add(R.color.amber_900);
        this.colorResIds.add(R.color.amber_A400);
        this.colorResIds.add(R.color.amber_A700);
        this.colorResIds.add(R.color.orange_300);
        this.colorResIds.add(R.color.orange_400);
        this.colorResIds.add(R.color.orange_500);
        this.colorResIds.add(R.color.orange_600);
        this.colorResIds.add(R.color.orange_700);
        this.colorResIds.add(R.color.orange_800);
        this.colorResIds.add(R.color.orange_900);
        this.colorResIds.add(R.color.orange_A400);
        this.colorResIds.add(R.color.orange_A700);
        this.colorResIds.add(R.color.deep_orange_300);
        this.colorResIds.add(R.color.deep_orange_400);
        this.colorResIds.add(R.color.deep_orange_500);
        this.colorResIds.add(R.color.deep_orange_600);
        this.colorResIds.add(R.color.deep_orange_700);
        this.colorResIds.add(R.color.deep_orange_800);
        this.colorResIds.add(R.color.deep_orange_900);
        this.colorResIds.add(R.color.deep_orange_A400);
        this.colorResIds.add(R.color.deep_orange_A700);
        this.colorResIds.add(R.color.brown_300);
        this.colorResIds.add(R.color.brown_400);
        this.colorResIds.add(R.color.brown_500);
        this.colorResIds.add(R.color.brown_600);
        this.colorResIds.add(R.color.brown_700);
        this.colorResIds.add(R.color.brown_800);
        this.colorResIds.add(R.color.brown_900);
        this.colorResIds.add(R.color.grey_500);
        this.colorResIds.add(R.color.grey_600);
        this.colorResIds.add(R.color.grey_700);
        this.colorResIds.add(R.color.grey_800);
        this.colorResIds.add(R.color.blue_grey_300);
        this.colorResIds.add(R.color.blue_grey_400);
        this.colorResIds.add(R.color.blue_grey_500);
        this.colorResIds.add(R.color.blue_grey_600);
        this.colorResIds.add(R.color.blue_grey_700);
        this.colorResIds.add(R.color.blue_grey_800);
        this.colorResIds.add(R.color.blue_grey_900);
        // Fourteen start and end hex pairs, which GradientAdapter draws top to bottom.
        this.gradients = new ArrayList<>();
        GradiantModel gradiantModel = new GradiantModel();
        gradiantModel.setStartColor("#ffbc6b");
        gradiantModel.setEndColor("#ff5292");
        this.gradients.add(gradiantModel);
        GradiantModel gradiantModel2 = new GradiantModel();
        gradiantModel2.setStartColor("#0076ff");
        gradiantModel2.setEndColor("#00ff80");
        this.gradients.add(gradiantModel2);
        GradiantModel gradiantModel3 = new GradiantModel();
        gradiantModel3.setStartColor("#fee610");
        gradiantModel3.setEndColor("#ff1979");
        this.gradients.add(gradiantModel3);
        GradiantModel gradiantModel4 = new GradiantModel();
        gradiantModel4.setStartColor("#fea7df");
        gradiantModel4.setEndColor("#9086ff");
        this.gradients.add(gradiantModel4);
        GradiantModel gradiantModel5 = new GradiantModel();
        gradiantModel5.setStartColor("#44daeb");
        gradiantModel5.setEndColor("#8984ff");
        this.gradients.add(gradiantModel5);
        GradiantModel gradiantModel6 = new GradiantModel();
        gradiantModel6.setStartColor("#f2ff00");
        gradiantModel6.setEndColor("#00ffcc");
        this.gradients.add(gradiantModel6);
        GradiantModel gradiantModel7 = new GradiantModel();
        gradiantModel7.setStartColor("#ffd89d");
        gradiantModel7.setEndColor("#ff3c69");
        this.gradients.add(gradiantModel7);
        GradiantModel gradiantModel8 = new GradiantModel();
        gradiantModel8.setStartColor("#ff3cac");
        gradiantModel8.setEndColor("#6637f4");
        this.gradients.add(gradiantModel8);
        GradiantModel gradiantModel9 = new GradiantModel();
        gradiantModel9.setStartColor("#50fbdc");
        gradiantModel9.setEndColor("#5ac8fa");
        this.gradients.add(gradiantModel9);
        GradiantModel gradiantModel10 = new GradiantModel();
        gradiantModel10.setStartColor("#ff5642");
        gradiantModel10.setEndColor("#ff2e6a");
        this.gradients.add(gradiantModel10);
        GradiantModel gradiantModel11 = new GradiantModel();
        gradiantModel11.setStartColor("#b7fc67");
        gradiantModel11.setEndColor("#10d53d");
        this.gradients.add(gradiantModel11);
        GradiantModel gradiantModel12 = new GradiantModel();
        gradiantModel12.setStartColor("#71e7ff");
        gradiantModel12.setEndColor("#06b5ff");
        this.gradients.add(gradiantModel12);
        GradiantModel gradiantModel13 = new GradiantModel();
        gradiantModel13.setStartColor("#f76251");
        gradiantModel13.setEndColor("#cb04e4");
        this.gradients.add(gradiantModel13);
        GradiantModel gradiantModel14 = new GradiantModel();
        gradiantModel14.setStartColor("#f36c60");
        gradiantModel14.setEndColor("#e84e40");
        this.gradients.add(gradiantModel14);
        // The adapters read the activity's lists directly, so later changes to those lists appear
        // after a notifyDataSetChanged.
        this.backgroundAdapter = new BackgroundAdapter();
        this.colorAdapter = new ColorAdapter();
        this.gradientAdapter = new GradientAdapter();
        this.stickerAdapter = new StickerAdapter();

        // Posted to the collage view's queue, so the loads start only after onCreate returns. By
        // then setPuzzleLayout has been called on the view further down.
        collageView.post(new Runnable(){
            @Override
            public final void run() {
                int i = 0;
                if (photoPaths == null) {
                    // no photos given: fill every piece with a placeholder
                    int min = Math.min(9, puzzleLayout.getPieceSize());
                    // Every listener of one batch shares this bitmap list and the batch size.
                    ArrayList<Bitmap> bitmaps = new ArrayList<>();
                    photoPaths = new ArrayList<>();
                    while (i < min) {
                        BitmapBatchListener bitmapBatchListener = new BitmapBatchListener(ProcessActivity.this, bitmaps, min);
                        ImageLoader imageLoader = ImageLoader.getInstance(ProcessActivity.this);
                        // Each placeholder is the ic_add drawable, resized to 300 by 300.
                        ImageRequest imageRequest = new ImageRequest(imageLoader, null, R.drawable.ic_add);
                        imageRequest.options.resize(300, 300);

                        ImageConfig.ImageOptions imageOptions = imageRequest.options;
                        imageOptions.cacheInMemory = true;
                        imageOptions.bitmapConfig = Bitmap.Config.RGB_565;
                        imageRequest.into(bitmapBatchListener);
                        // A null path marks a placeholder slot; onActivityResult later fills that
                        // slot with the picked path.
                        photoPaths.add(null);
                        batchListeners.add(bitmapBatchListener);
                        i++;
                    }
                } else {
                    int count;
                    ArrayList<Bitmap> bitmaps = new ArrayList<>();
                    // count is the smaller of the photo count and the piece count, so extra photos
                    // are not loaded. Example: 5 paths with a 3-piece layout loads paths 0 to 2.
                    if (photoPaths.size() > puzzleLayout.getPieceSize()) {
                        count = puzzleLayout.getPieceSize();
                    } else {
                        count = photoPaths.size();
                    }
                    while (i < count) {
                        BitmapBatchAltListener bitmapBatchAltListener = new BitmapBatchAltListener(ProcessActivity.this, bitmaps, count);
                        ImageRequest imageRequest = ImageLoader.getInstance(ProcessActivity.this)
                                .load("file:///" + ProcessActivity.this.photoPaths.get(i));
                        imageRequest.options.resize(ProcessActivity.this.screenWidth, ProcessActivity.this.screenWidth);

                        ImageConfig.ImageOptions imageOptions = imageRequest.options;
                        imageOptions.cacheInMemory = true;
                        imageOptions.bitmapConfig = Bitmap.Config.RGB_565;
                        imageRequest.into(bitmapBatchAltListener);
                        batchListeners.add(bitmapBatchAltListener);
                        i++;
                    }
                }
            }
        });
        AdManager.loadBanner(this, (LinearLayout) findViewById(R.id.lv_google_banner));
        ((ImageView) findViewById(R.id.btn_back)).setOnClickListener(new ProcessBackClickListener(this));
        ((FloatingActionButton) findViewById(R.id.fab)).setOnClickListener(new ShareClickListener(this));

        stickerView = (StickerView) findViewById(R.id.sticker_view);
        bottomLayout = (RelativeLayout) findViewById(R.id.lv_bottom);
        backgroundsRecycler = (RecyclerView) findViewById(R.id.rv_backgrounds);
        blurSeekBar = (SeekBar) findViewById(R.id.blur_seekbar);
        colorRecycler = (RecyclerView) findViewById(R.id.rv_color);
        gradientRecycler = (RecyclerView) findViewById(R.id.rv_gradiant);
        stickerRecycler = (RecyclerView) findViewById(R.id.rv_sticker);
        degreeSeekBar = (SeekBar) findViewById(R.id.degree_seek_bar);
        replaceLayout = (LinearLayout) findViewById(R.id.lv_replace);
        rotateLayout = (LinearLayout) findViewById(R.id.lv_rotate);
        flipHorizontalLayout = (LinearLayout) findViewById(R.id.lv_flip_horizontal);
        flipVerticalLayout = (LinearLayout) findViewById(R.id.lv_flip_vertical);
        borderLayout = (LinearLayout) findViewById(R.id.lv_border);
        cornerLayout = (LinearLayout) findViewById(R.id.lv_corner);
        backgroundsLayout = (LinearLayout) findViewById(R.id.lv_backgrounds);
        stickerLayout = (LinearLayout) findViewById(R.id.lv_sticker);
        textLayout = (LinearLayout) findViewById(R.id.lv_text);
        backLayout = (LinearLayout) findViewById(R.id.lv_back);
        blurTab = (TextView) findViewById(R.id.tv_blur);
        colorTab = (TextView) findViewById(R.id.tv_color);
        gradientTab = (TextView) findViewById(R.id.tv_gradiant);
        // The collage view starts with touch enabled, no inner or outer lines, line size 4, black
        // lines and handle bar, animation duration 300 and piece padding 10. Piece selection is
        // reported to ImageSelectionCallback.
        collageView.setPuzzleLayout(this.puzzleLayout);
        collageView.setTouchEnable(true);
        collageView.setNeedDrawLine(false);
        collageView.setNeedDrawOuterLine(false);
        collageView.setLineSize(4);
        collageView.setLineColor(Color.BLACK);
        collageView.setSelectedLineColor(Color.BLACK);
        collageView.setHandleBarColor(Color.BLACK);
        collageView.setAnimateDuration(300);
        collageView.setOnPieceSelectedListener(new ImageSelectionCallback(this));
        collageView.setPiecePadding((float) 10);
        ImageView btnReplace = (ImageView) findViewById(R.id.btn_replace);
        ImageView btnRotate = (ImageView) findViewById(R.id.btn_rotate);
        ImageView btnMirror = (ImageView) findViewById(R.id.btn_flip_horizontal);
        ImageView btnFlip = (ImageView) findViewById(R.id.btn_flip_vertical);
        ImageView btnBorder = (ImageView) findViewById(R.id.btn_border);
        ImageView btnCorner = (ImageView) findViewById(R.id.btn_corner);
        ImageView btnBackground = (ImageView) findViewById(R.id.btn_background);
        ImageView btnSticker = (ImageView) findViewById(R.id.btn_sticker);
        ImageView btnText = (ImageView) findViewById(R.id.btn_text);
        // Each picker scrolls horizontally; the colors use a two-row grid. Each recycler is passed
        // to AppHelpers.bindRecyclerItem with 10.
        this.backgroundsRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        AppHelpers.bindRecyclerItem(10, this.backgroundsRecycler);
        this.backgroundsRecycler.setAdapter(this.backgroundAdapter);
        this.colorRecycler.setLayoutManager(new GridLayoutManager(getApplicationContext(), 2, GridLayoutManager.HORIZONTAL, false));
        AppHelpers.bindRecyclerItem(10, this.colorRecycler);
        this.colorRecycler.setAdapter(this.colorAdapter);
        this.gradientRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        AppHelpers.bindRecyclerItem(10, this.gradientRecycler);
        this.gradientRecycler.setAdapter(this.gradientAdapter);
        stickerRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        AppHelpers.bindRecyclerItem(10, this.stickerRecycler);
        stickerRecycler.setAdapter(this.stickerAdapter);
        // The nine tool buttons, the three background tabs and the back row all go to onClick.
        // Save and the top back button use their own listeners.
        btnReplace.setOnClickListener(this);
        btnRotate.setOnClickListener(this);
        btnMirror.setOnClickListener(this);
        btnFlip.setOnClickListener(this);
        btnBorder.setOnClickListener(this);
        btnCorner.setOnClickListener(this);
        btnBackground.setOnClickListener(this);
        btnSticker.setOnClickListener(this);
        btnText.setOnClickListener(this);
        blurTab.setOnClickListener(this);
        colorTab.setOnClickListener(this);
        gradientTab.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        ((TextView) findViewById(R.id.btn_save)).setOnClickListener(new SaveCollageClickListener(this));

        // The degree bar's listener receives this activity. The blur bar is capped at 25, the
        // largest radius ScriptIntrinsicBlur accepts.
        degreeSeekBar.setOnSeekBarChangeListener(new PieceSeekBarListener(this));
        blurSeekBar.setMax(25);
        blurSeekBar.setOnSeekBarChangeListener(new BackgroundSeekBarListener(this));
        // The bottom panel and the sticker list start hidden; the tool buttons open them.
        bottomLayout.setVisibility(View.GONE);
        stickerRecycler.setVisibility(View.GONE);



        // set icons

        StickerIcon stickerIconClose = new StickerIcon(
                ContextCompat.getDrawable(this, R.drawable.sticker_ic_close_white_18dp),
                0);
        // Close, scale and flip icons are installed on the sticker view in that order, each with
        // the event object that handles its tap.
        stickerIconClose.iconEvent = new AppUtils();

        StickerIcon stickerIconScale = new StickerIcon(
                ContextCompat.getDrawable(this, R.drawable.sticker_ic_scale_white_18dp),
                3);
        stickerIconScale.iconEvent = new ScaleIconEvent();

        StickerIcon stickerIconFlip = new StickerIcon(
                ContextCompat.getDrawable(this, R.drawable.sticker_ic_flip_white_18dp),
                1);
        stickerIconFlip.iconEvent = new androidx.activity.FlipIconEvent();

        stickerView.setIcons(Arrays.asList(stickerIconClose, stickerIconScale, stickerIconFlip));
        // Handles are hidden and the sticker view is locked after setup. invalidate and
        // postInvalidate request a redraw with these settings.
        stickerView.showHandles = false;
        stickerView.invalidate();
        stickerView.locked = true;
        stickerView.postInvalidate();

        // The leading slash is stripped for local cache file names and kept in download and
        // thumbnail URLs.
        stickerPaths = new ArrayList<>();
        stickerPaths.add("/i1.png");
        stickerPaths.add("/i2.png");
        stickerPaths.add("/i3.png");
        stickerPaths.add("/i4.png");
        stickerPaths.add("/i5.png");
        stickerPaths.add("/i6.png");
        stickerPaths.add("/i8.png");
        stickerPaths.add("/i9.png");
        stickerPaths.add("/i10.png");
        stickerPaths.add("/i11.png");
        stickerPaths.add("/i12.png");
        stickerPaths.add("/i13.png");
        stickerPaths.add("/i14.png");
        stickerPaths.add("/i15.png");
        stickerPaths.add("/i16.png");
        stickerPaths.add("/i17.png");
        stickerPaths.add("/i18.png");
        stickerPaths.add("/i19.png");
        stickerPaths.add("/i20.png");
        stickerPaths.add("/i21.png");
        stickerPaths.add("/i22.png");
        stickerPaths.add("/i23.png");
        stickerPaths.add("/i24.png");
        stickerPaths.add("/i25.png");
        stickerPaths.add("/i26.png");
        stickerPaths.add("/i27.png");
        stickerPaths.add("/i28.png");
        stickerPaths.add("/i29.png");
        stickerPaths.add("/i30.png");
        stickerPaths.add("/i31.png");
        stickerPaths.add("/i32.png");

        stickerPaths.add("/sticker_1.png");
        stickerPaths.add("/sticker_2.png");
        stickerPaths.add("/sticker_3.png");
        stickerPaths.add("/sticker_4.png");
        stickerPaths.add("/sticker_5.png");
        stickerPaths.add("/sticker_6.png");
        stickerPaths.add("/sticker_7.png");
        stickerPaths.add("/sticker_8.png");
        stickerPaths.add("/sticker_9.png");
        stickerPaths.add("/sticker_10.png");
        stickerPaths.add("/sticker_11.png");
        stickerPaths.add("/sticker_12.png");
        stickerPaths.add("/sticker_13.png");
        stickerPaths.add("/sticker_14.png");
        stickerPaths.add("/sticker_15.png");
        stickerPaths.add("/sticker_16.png");
        stickerPaths.add("/sticker_17.png");
        stickerPaths.add("/sticker_18.png");
        stickerPaths.add("/sticker_19.png");
        stickerPaths.add("/sticker_20.png");
        stickerPaths.add("/sticker_21.png");
        stickerPaths.add("/sticker_22.png");
        stickerPaths.add("/sticker_23.png");
        stickerPaths.add("/sticker_24.png");
        stickerPaths.add("/sticker_25.png");
        stickerPaths.add("/sticker_26.png");
        stickerPaths.add("/sticker_27.png");
        stickerPaths.add("/sticker_28.png");
        stickerPaths.add("/sticker_29.png");
        stickerPaths.add("/sticker_30.png");


        // The sticker adapter was attached while this list was still empty, so it must be told
        // that the data has changed.
        stickerAdapter.notifyDataSetChanged();

    }

    /**
     * Wraps the drawable in a DrawableSticker and adds it to the sticker view. It is used for text
     * results and for cached or downloaded stickers.
     */
    public final void addSticker(BitmapDrawable background) {
        StickerView stickerView = this.stickerView;
        DrawableSticker sticker = new DrawableSticker(background);
        // add right away once the view is laid out, otherwise after layout
        if (ViewCompat.isLaidOut(stickerView)) {
            stickerView.addStickerAt(sticker, 1);
        } else {
            stickerView.post(new AddStickerRunnable(stickerView, sticker));
        }
    }

    /**
     * Passing true shows the piece tools (replace, rotate, both flips and back) and hides the
     * global ones (border, corner, backgrounds, sticker and text). Passing false does the reverse.
     * The last layout of each branch is made visible through view after the branch.
     */
    public final void setEditMode(boolean editing) {
        View view;
        if (editing) {
            this.borderLayout.setVisibility(View.GONE);
            this.cornerLayout.setVisibility(View.GONE);
            this.backgroundsLayout.setVisibility(View.GONE);
            this.stickerLayout.setVisibility(View.GONE);
            this.textLayout.setVisibility(View.GONE);
            this.replaceLayout.setVisibility(View.VISIBLE);
            this.rotateLayout.setVisibility(View.VISIBLE);
            this.flipHorizontalLayout.setVisibility(View.VISIBLE);
            this.flipVerticalLayout.setVisibility(View.VISIBLE);
            view = this.backLayout;
        } else {
            this.replaceLayout.setVisibility(View.GONE);
            this.rotateLayout.setVisibility(View.GONE);
            this.flipHorizontalLayout.setVisibility(View.GONE);
            this.flipVerticalLayout.setVisibility(View.GONE);
            this.backLayout.setVisibility(View.GONE);
            this.borderLayout.setVisibility(View.VISIBLE);
            this.cornerLayout.setVisibility(View.VISIBLE);
            this.backgroundsLayout.setVisibility(View.VISIBLE);
            this.stickerLayout.setVisibility(View.VISIBLE);
            view = this.textLayout;
        }
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    /**
     * Blurs a copy of bitmap with RenderScript's Gaussian blur at the given radius and returns a
     * new ARGB_8888 bitmap of the same size, leaving the input as it was. A RenderScript context
     * is created and destroyed on every call. The only callers here pass 1 to 25, which fits the
     * blur's accepted range of above 0 up to 25.
     */
    public static Bitmap blurBitmap(Bitmap bitmap, ProcessActivity activity, int radius) {
        System.out.println("progress  ====>>>>> " + radius);
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        RenderScript renderScript = RenderScript.create(activity);
        // U8_4 means four unsigned bytes per pixel, the layout of ARGB_8888 bitmaps.
        ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
        Allocation inputAllocation = Allocation.createFromBitmap(renderScript, bitmap);
        Allocation outputAllocation = Allocation.createFromBitmap(renderScript, output);
        blurScript.setRadius((float) radius);
        blurScript.setInput(inputAllocation);
        blurScript.forEach(outputAllocation);
        // copyTo moves the result from the allocation into output before the context is destroyed.
        outputAllocation.copyTo(output);
        renderScript.destroy();
        return output;
    }

    /**
     * One swatch per gradients entry. A tap sets a copy of the GradientDrawable shown in the
     * swatch as the collage background.
     */
    public final class GradientAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public final class GradientViewHolder extends RecyclerView.ViewHolder {
            public ImageView imageView;

            public GradientViewHolder(View view) {
                super(view);
                this.imageView = (ImageView) view.findViewById(R.id.imgFilterView);
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new GradientViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_filter_view1, viewGroup, false));
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
            // Each bind builds a new GradientDrawable from the pair's hex strings;
            // Color.parseColor throws IllegalArgumentException on a malformed string.
            int[] drawableOrientation = new int[]{Color.parseColor(ProcessActivity.this.gradients.get(position).getStartColor()), Color.parseColor(ProcessActivity.this.gradients.get(position).getEndColor())};
            final GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, drawableOrientation);
            ((GradientViewHolder) viewHolder).imageView.setImageDrawable(gradientDrawable);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // newDrawable gives the background its own instance, so the swatch and the
                    // collage view do not share one drawable's bounds and state.
                    ProcessActivity.this.collageView.setBackground(gradientDrawable.getConstantState().newDrawable());
                }
            });
        }

        @Override
        public final int getItemCount() {
            return ProcessActivity.this.gradients.size();
        }
    }

    /**
     * One swatch per colorResIds entry. A tap sets that same color resource as the collage
     * background.
     */
    public final class ColorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public final class ColorViewHolder extends RecyclerView.ViewHolder {
            public ImageView imageView;

            public ColorViewHolder(View view) {
                super(view);
                this.imageView = (ImageView) view.findViewById(R.id.imgFilterView);
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new ColorViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_filter_view1, viewGroup, false));
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
            ((ColorViewHolder) viewHolder).imageView.setImageResource(ProcessActivity.this.colorResIds.get(position));
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // position is captured when the row is bound, so the listener uses the entry
                    // that row showed at bind time.
                    ProcessActivity.this.collageView.setBackgroundResource(ProcessActivity.this.colorResIds.get(position));
                }
            });
        }

        @Override
        public final int getItemCount() {
            return ProcessActivity.this.colorResIds.size();
        }
    }

    /**
     * One row per photoPaths entry, with its thumbnail loaded by Glide. A tap decodes that photo,
     * blurs it at the seek bar radius and sets it as the collage background.
     */
    public final class BackgroundAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public final class BackgroundViewHolder extends RecyclerView.ViewHolder {
            public ImageView imageView;

            public BackgroundViewHolder(View view) {
                super(view);
                this.imageView = (ImageView) view.findViewById(R.id.imgFilterView);
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new BackgroundViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_filter_view1, viewGroup, false));
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
            Glide.with(ProcessActivity.this.getApplicationContext()).load((String) ProcessActivity.this.photoPaths.get(position)).into(((BackgroundViewHolder) viewHolder).imageView);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // Decoded with default options, so at the file's full resolution.
                    // BitmapFactory returns null when the file cannot be decoded, and then the
                    // background stays as it was.
                    ProcessActivity.this.selectedBitmap = BitmapFactory.decodeFile((String) ProcessActivity.this.photoPaths.get(position), options);
                    if (ProcessActivity.this.selectedBitmap == null) {
                        return;
                    }
                    // a blur radius of 0 is not allowed, so 1 is the weakest blur
                    if (ProcessActivity.this.blurSeekBar.getProgress() == 0) {
                        ProcessActivity.this.collageView.setBackground(new BitmapDrawable(ProcessActivity.this.getResources(), ProcessActivity.blurBitmap(ProcessActivity.this.selectedBitmap, ProcessActivity.this, 1)));
                        return;
                    }
                    ProcessActivity.this.collageView.setBackground(new BitmapDrawable(ProcessActivity.this.getResources(), ProcessActivity.blurBitmap(ProcessActivity.this.selectedBitmap, ProcessActivity.this, ProcessActivity.this.blurSeekBar.getProgress())));
                }
            });
        }

        @Override
        public final int getItemCount() {
            return ProcessActivity.this.photoPaths.size();
        }
    }

    /**
     * One row per stickerPaths entry, with a thumbnail loaded from the server. Taps go to
     * StickerClickListener, which uses activity and decodeBitmap from this adapter.
     */
    public final class StickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * The outer activity, exposed so StickerClickListener and StickerDownloadListener can
         * reach stickerPaths and addSticker.
         */
        public final ProcessActivity activity = ProcessActivity.this;

        public final class StickerViewHolder extends RecyclerView.ViewHolder {

            public ImageView imageView;

            public StickerViewHolder(View view) {
                super(view);
                this.imageView = (ImageView) view.findViewById(R.id.imgFilterView);
            }
        }

        /**
         * Decodes a file as ARGB_8888 and closes the stream in finally. Any failure, such as a
         * missing file, is printed and the method returns null.
         */
        public Bitmap decodeBitmap(String fileName){
            Bitmap bitmap = null;
            try {
                File f=new File(fileName);
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                FileInputStream in = new FileInputStream(f);
                try {
                    bitmap = BitmapFactory.decodeStream(in, null, options);
                } finally {
                    in.close();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        @Override
        public final int getItemCount() {
            return ProcessActivity.this.stickerPaths.size();
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder view, final int i) {

            // The thumbnail URL is serverUrl, then stiker, then the path with its slash. This is
            // the same form StickerClickListener downloads from.
            Glide.with(ProcessActivity.this.getApplicationContext()).load(MyApplication.serverUrl+"stiker"+ProcessActivity.this.stickerPaths.get(i)).into(((StickerViewHolder) view).imageView);
            // Each bind creates a new listener that carries this adapter and the row position.
            view.itemView.setOnClickListener(new StickerClickListener(this,i));
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new StickerViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_filter_view1, viewGroup, false));
        }
    }


}
