/*
 * Runs the photo-editing screen: it loads a source image, shows lists of tools and filters, lets
 * layers such as stickers and brush strokes sit over the image, steps them back and forth with
 * undo and redo, and writes the result to a JPEG. All layer state lives in the EditorViewManager
 * built in onCreate, whose addedViews and redoViews lists serve as the undo and redo stacks that
 * onClick changes and onBackPressed checks. Undo and redo report each change to onViewAdded and
 * onViewRemoved, which only log it, and saving hands off to FileSaveCallback, which closes the
 * progress dialog opened in saveImage.
 */
package com.allafen.gallery.PhotoEditer;

import android.view.WindowManager;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.allafen.gallery.PhotoEditer.Editer.PhotoEditorView;
import com.allafen.gallery.PhotoEditer.cropper.CropHelper;
import com.allafen.gallery.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

import base.BaseActivity;
import app.decor.AdManager;
import app.editor.EditToolsAdapter;
import filters.FilterAdapter;
import filters.FilterHost;
import utils.DialogCancelListener;
import utils.DialogDiscardListener;
import utils.DialogSaveListener;
import utils.PathUtils;

import editor.DrawingView;
import editor.EditorListener;
import editor.EditorViewManager;
import editor.MultiTouchListener;
import editor.SaveSettings;
import editor.StickerBorderHelper;
import editor.ViewChangeListener;
import editor.ViewType;

/**
 * @see ToolsModel
 * @see FilterModel
 * @see StickerBottomSheet
 */
public class EditImageActivity extends BaseActivity implements EditorListener,
        View.OnClickListener ,
        ToolsModel.ToolSelectListener,
        FilterModel.FilterSelectListener,
        StickerBottomSheet.BitmapCallback,
        EditToolsAdapter.ToolHost,
        FilterHost {

    public static final int initialCount = 0;

    /**
     * Owns the layer stacks; it is created in onCreate, so every handler that reads it must run
     * after onCreate.
     */
    public EditorViewManager photoEditor;
    public PhotoEditorView photoEditorView;
    public TextView currentToolLabel;
    public RecyclerView rvConstraintTools, rvFilterView;

    public Uri imageUri;


    public ToolsModel toolsModel;
    public FilterModel filterModel;
    public StickerBottomSheet textTool;

    /**
     * Both adapters are created with this activity as the object is constructed, before onCreate
     * has run.
     */
    public EditToolsAdapter toolsAdapter = new EditToolsAdapter(this);
    public FilterAdapter filterAdapter = new FilterAdapter(this);
    /**
     * Filled once in onCreate with 24 names, starting with "original".
     */
    public ArrayList<String> filterNames = new ArrayList<>();
    /**
     * True while the filter list replaces the tool list; onBackPressed checks it first and closes
     * that list before anything else.
     */
    public boolean filterPanelOpen;
    /**
     * Path of the image being edited: set from the "selectedImage" extra in onCreate (null if that
     * extra is absent) and replaced when a picture comes back under request code 53.
     */
    public String selectedImagePath = "";

    public EditImageActivity() {
        new ConstraintSet();
    }


    @Override
    public final void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Bitmap bitmap;
        // Only successful results are handled; cancelled or failed returns leave the current image
        // untouched.
        if (resultCode == RESULT_OK) {
            // For request code 52 the result carries a Bitmap directly in the "data" extra, which
            // replaces the source image once helper boxes are cleared.
            if (requestCode == 52) {
                photoEditor.clearHelperBox();
                bitmap = (Bitmap) data.getExtras().get("data");
                photoEditorView.getSource().setImageBitmap(bitmap);
            } else if (requestCode == 53) {
                try {
                    photoEditor.clearHelperBox();
                    Uri uri = data.getData();
                    selectedImagePath = PathUtils.getPath(getApplicationContext(), uri);
                    bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                    photoEditorView.getSource().setImageBitmap(bitmap);

                } catch (IOException e) {
                    // An unreadable Uri is only logged, so the source keeps its previous bitmap.
                    e.printStackTrace();
                }

            } else if (requestCode == 203) {
                // For request code 203 the Uri comes from the CropResult parcelled under
                // "CROP_IMAGE_EXTRA_RESULT", and the cropped image replaces the source without
                // helper boxes being cleared first.
                Uri uri = (data != null
                        ? (CropHelper.CropResult) data.getParcelableExtra("CROP_IMAGE_EXTRA_RESULT")
                        : null).uri;
                try {
                    bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                    photoEditorView.getSource().setImageBitmap(bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    @Override
    public final void onBackPressed() {
        // Back is handled in priority order: close an open filter list and restore the tool list
        // and title; otherwise ask before leaving if any layer sits on either the undo or the redo
        // stack; only then close the screen.
        if (this.filterPanelOpen) {
            this.filterPanelOpen = false;
            this.rvFilterView.setVisibility(View.GONE);
            this.rvConstraintTools.setVisibility(View.VISIBLE);
            this.currentToolLabel.setText(R.string.app_name);
        } else if (this.photoEditor.addedViews.size() != 0 || this.photoEditor.redoViews.size() != 0) {
            // Each of the three buttons has its own listener object, and Save and Discard are
            // given this activity.
            new AlertDialog.Builder(this).setMessage(getString(R.string.msg_save_image)).setPositiveButton("Save", new DialogSaveListener(this)).setNegativeButton("Cancel", new DialogCancelListener()).setNeutralButton("Discard", new DialogDiscardListener(this)).create().show();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgClose: {
                onBackPressed();
                return;
            }
            // Asks the system chooser for any image; the pick comes back to onActivityResult under
            // request code 53.
            case R.id.imgGallery: {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction("android.intent.action.GET_CONTENT");
                startActivityForResult(Intent.createChooser(intent, "Select Picture"), 53);
                return;
            }
            case R.id.imgRedo: {
                // Redo works on the newest entry of redoViews, the top of the redo stack, and does
                // nothing when that list is empty.
                EditorViewManager photoEditor = this.photoEditor;
                if (photoEditor.redoViews.size() > 0) {
                    ArrayList redoViews = photoEditor.redoViews;
                    View lastView = (View) redoViews.get(redoViews.size() - 1);
                    // Brush strokes are redone inside the drawing view itself
                    if (lastView instanceof DrawingView) {
                        DrawingView drawingView = photoEditor.drawingView;
                        if (drawingView != null) {
                            // A stroke moves from redoPaths back onto paths and the canvas is
                            // redrawn; with no stroke left, the view is still handed to its change
                            // listener.
                            if (!drawingView.redoPaths.empty()) {
                                drawingView.paths.push(drawingView.redoPaths.pop());
                                drawingView.invalidate();
                            }
                            ViewChangeListener changeListener = drawingView.changeListener;
                            // The listener is cast to EditorViewManager, so it must be the manager
                            // that owns this drawing view.
                            if (changeListener != null) {
                                ((EditorViewManager) changeListener).onDrawingViewAdded(drawingView);
                            }
                            drawingView.redoPaths.empty();
                        }
                        // This branch does not itself remove the DrawingView entry from redoViews.
                        return;
                    }
                    // Any other layer is popped from redoViews, attached to the parent again and
                    // pushed onto addedViews; for example, with addedViews [text] and redoViews
                    // [sticker], redo leaves addedViews [text, sticker], redoViews empty and
                    // reports size 2.
                    ArrayList redoList = photoEditor.redoViews;
                    redoList.remove(redoList.size() - 1);
                    photoEditor.parentView.addView(lastView);
                    photoEditor.addedViews.add(lastView);
                    Object tag = lastView.getTag();
                    EditorListener viewListener = photoEditor.viewListener;
                    // A report needs a ViewType tag on the view, and the cast assumes viewListener
                    // is this activity, as set in onCreate.
                    if (viewListener != null && tag != null && tag instanceof ViewType) {
                        ViewType viewType = (ViewType) tag;
                        int size = photoEditor.addedViews.size();
                        ((EditImageActivity) viewListener).onViewAdded(viewType, size);
                    }
                }
                photoEditor.redoViews.size();
                return;
            }
            case R.id.imgSave: {
                saveImage();
                return;
            }
            case R.id.imgUndo: {
                EditorViewManager photoEditor = this.photoEditor;
                // Undo mirrors redo: it examines the newest entry of addedViews and does nothing
                // when that list is empty.
                if (photoEditor.addedViews.size() > 0) {
                    ArrayList addedViews = photoEditor.addedViews;
                    View lastView = (View) addedViews.get(addedViews.size() - 1);
                    // Brush strokes are undone inside the drawing view itself
                    if (lastView instanceof DrawingView) {
                        DrawingView drawingView = photoEditor.drawingView;
                        if (drawingView != null) {
                            // The last stroke moves from paths to redoPaths so that redo can
                            // restore it, and the canvas is redrawn.
                            if (!drawingView.paths.empty()) {
                                drawingView.redoPaths.push(drawingView.paths.pop());
                                drawingView.invalidate();
                            }
                            ViewChangeListener changeListener = drawingView.changeListener;
                            if (changeListener != null) {
                                EditorViewManager manager = (EditorViewManager) changeListener;
                                // The manager pops its newest added view into redoViews; a
                                // DrawingView is not detached from the parent, so its remaining
                                // paths stay on screen, while any other view is removed.
                                if (manager.addedViews.size() > 0) {
                                    ArrayList managerViews = manager.addedViews;
                                    View removedView = (View) managerViews.remove(managerViews.size() - 1);
                                    if (!(removedView instanceof DrawingView)) {
                                        manager.parentView.removeView(removedView);
                                    }
                                    manager.redoViews.add(removedView);
                                }
                                // The report always names BRUSH_DRAWING here, whatever tag the
                                // popped view carries.
                                EditorListener viewListener = manager.viewListener;
                                if (viewListener != null) {
                                    ViewType viewType = ViewType.BRUSH_DRAWING;
                                    int size = manager.addedViews.size();
                                    ((EditImageActivity) viewListener).onViewRemoved(viewType, size);
                                }
                            }
                            drawingView.paths.empty();
                        }
                        return;
                    }
                    // Other layers leave both addedViews and the parent and go onto redoViews; for
                    // example, addedViews [text, sticker] becomes [text], redoViews gains the
                    // sticker, and onViewRemoved gets size 1.
                    ArrayList addedList = photoEditor.addedViews;
                    addedList.remove(addedList.size() - 1);
                    photoEditor.parentView.removeView(lastView);
                    photoEditor.redoViews.add(lastView);
                    // As in redo, only views tagged with a ViewType are reported.
                    if (photoEditor.viewListener != null) {
                        Object tag = lastView.getTag();
                        if (tag != null && tag instanceof ViewType) {
                            EditorListener viewListener = photoEditor.viewListener;
                            ViewType viewType = (ViewType) tag;
                            int size = photoEditor.addedViews.size();
                            ((EditImageActivity) viewListener).onViewRemoved(viewType, size);
                        }
                    }
                }
                photoEditor.addedViews.size();
                return;
            }
            default:
                return;
        }
    }


    @Override
    public final void onCreate(Bundle bundle) {

        super.onCreate(bundle);

        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Window features must be requested before setContentView, so the layout is set only after
        // this call.
        requestWindowFeature(1);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_edit_image1);
        this.photoEditorView = (PhotoEditorView) findViewById(R.id.photoEditorView);
        this.currentToolLabel = (TextView) findViewById(R.id.txtCurrentTool);
        this.rvConstraintTools = findViewById(R.id.rvConstraintTools);
        this.rvFilterView = findViewById(R.id.rvFilterView);
        ConstraintLayout mRootView = findViewById(R.id.rootView);

        // Only these four buttons get this activity as click listener here; onClick dispatches on
        // the view id.
        findViewById(R.id.imgUndo).setOnClickListener(this);
        findViewById(R.id.imgRedo).setOnClickListener(this);
        findViewById(R.id.imgSave).setOnClickListener(this);
        findViewById(R.id.imgClose).setOnClickListener(this);


        ImageView imageView = this.photoEditorView.getSource();
        Intent intent = getIntent();
        if (intent != null) {

            String type = intent.getType();
            if (type != null && type.startsWith("image/")) {
                Uri imageUri = intent.getData();
                if (imageUri != null) {
                    imageView.setImageURI(imageUri);
                }
            }
        }

        this.filterNames.add("original");
        this.filterNames.add("auto_fix");
        this.filterNames.add("brightness");
        this.filterNames.add("contrast");
        this.filterNames.add("documentary");
        this.filterNames.add("dual_tone");
        this.filterNames.add("fill_light");
        this.filterNames.add("fish_eye");
        this.filterNames.add("grain");
        this.filterNames.add("gray_scale");
        this.filterNames.add("lomish");
        this.filterNames.add("negative");
        this.filterNames.add("posterize");
        this.filterNames.add("saturate");
        this.filterNames.add("sepia");
        this.filterNames.add("sharpen");
        this.filterNames.add("temprature");
        this.filterNames.add("tint");
        this.filterNames.add("vignette");
        this.filterNames.add("cross_process");
        this.filterNames.add("b_n_w");
        this.filterNames.add("flip_horizental");
        this.filterNames.add("flip_vertical");
        this.filterNames.add("rotate");

        this.toolsModel = new ToolsModel();
        this.filterModel = new FilterModel();
        this.textTool = new StickerBottomSheet();
        // Points the sticker sheet's callback and both models' hosts at this activity, so their
        // events come back here.
        this.textTool.callback = this;
        this.filterModel.host = this;
        this.toolsModel.host = this;


        AdManager.loadBanner(this, (LinearLayout) findViewById(R.id.lv_google_banner));
        // Tools and filters each get their own layout manager, because a RecyclerView layout
        // manager can be attached to only one list.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, 0, false);
        this.rvConstraintTools.setLayoutManager(linearLayoutManager);
        this.rvConstraintTools.setAdapter(toolsAdapter);
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(this, 0, false);
        this.rvFilterView.setLayoutManager(linearLayoutManager2);
        this.rvFilterView.setAdapter(filterAdapter);
        EditorViewManager.Builder builder = new EditorViewManager.Builder(this, this.photoEditorView);
        // The manager is built from this builder, so clipChildren must be set before the
        // constructor runs.
        builder.clipChildren = true;
        EditorViewManager photoEditor = new EditorViewManager(builder);
        this.photoEditor = photoEditor;
        // This assignment is what lets undo and redo safely cast viewListener to
        // EditImageActivity.
        photoEditor.viewListener = this;


        // The file is decoded at full size as ARGB_8888; a missing extra or an unreadable file is
        // caught and only logged, leaving any image set earlier.
        selectedImagePath = getIntent().getStringExtra("selectedImage");
        try {
            File file = new File(selectedImagePath);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            // try-with-resources closes the stream even when decoding fails.
            try (FileInputStream in = new FileInputStream(file)) {
                Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
                photoEditorView.getSource().setImageBitmap(bitmap);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Builds a sticker layer: the manager creates an IMAGE view, the bitmap fills its image view,
     * and a MultiTouchListener whose border helper drives the frame and close button is attached
     * before addToStack hands the view to the manager.
     */
    public final void addSticker(Bitmap bitmap) {
        EditorViewManager editorViewManager = this.photoEditor;
        ViewType viewType = ViewType.IMAGE;
        View createView = editorViewManager.createView(viewType);

        ImageView photoEditorImage = createView.findViewById(R.id.imgPhotoEditorImage);
        FrameLayout frmBorder = createView.findViewById(R.id.frmBorder);
        ImageView imgPhotoEditorClose = createView.findViewById(R.id.imgPhotoEditorClose);


        photoEditorImage.setImageBitmap(bitmap);

        MultiTouchListener multiTouchListener = new MultiTouchListener(
                editorViewManager.context,
                editorViewManager.photoEditorView,
                editorViewManager.viewListener);
        multiTouchListener.borderHelper = new StickerBorderHelper(frmBorder, imgPhotoEditorClose);
        createView.setOnTouchListener(multiTouchListener);

        editorViewManager.addToStack(createView, viewType);
        currentToolLabel.setText(R.string.label_sticker);
    }

    /**
     * Shows a progress dialog the user cannot cancel, makes sure the output folders exist, and
     * asks the manager to write a file named after the current epoch milliseconds (a value of
     * 12345 gives 12345.jpg) inside Mycreation, then the app-name folder, then PhotoEditing, under
     * external storage.
     */
    @SuppressLint("MissingPermission")
    public final void saveImage() {
        this.progressDialog = new ProgressDialog(this);
        this.progressDialog.setMessage("Saving...");
        this.progressDialog.setProgressStyle(0);
        this.progressDialog.setCancelable(false);
        this.progressDialog.show();

        File myDir = new File(Environment.getExternalStorageDirectory(), "Android/Media/com.allafen.gallery/Mycreation");
        File appName = new File(myDir, getResources().getString(R.string.app_name));

        // mkdirs also creates any missing parents; folders are made only when absent.
        if (!appName.exists()) {
            appName.mkdirs();
            appName.mkdir();
        }

        File outputdir = new File(appName, "PhotoEditing");
        if (!outputdir.exists()) {
            outputdir.mkdir();
            outputdir.mkdirs();
        }

        final File file = new File(outputdir, new Date().getTime() + ".jpg");
        try {
            SaveSettings.Builder builder = new SaveSettings.Builder();
            builder.transparent = true;
            builder.showLoading = true;
            // The result arrives later in FileSaveCallback, which dismisses the dialog and then
            // either scans the file or reports failure; the catch below covers only errors thrown
            // while starting the save.
            photoEditor.saveImage(file.getAbsolutePath(), new SaveSettings(builder), new FileSaveCallback(this, file));
        } catch (Exception e) {
            e.printStackTrace();
            if (this.progressDialog != null) {
                this.progressDialog.dismiss();
            }
            showErrorMessage(e.getMessage());
        }
    }

    @Override
    public final void onSaveRequested(boolean allowSave) {
        if (allowSave) {
            this.saveImage();
        }
    }

    /**
     * Only logs the view type and the number of added views after the change; no state is touched.
     */
    public final void onViewAdded(ViewType viewType, int numberOfAddedViews) {
        StringBuilder sb = new StringBuilder("onAddViewListener() called with: viewType = [");
        sb.append(viewType);
        sb.append("], numberOfAddedViews = [");
        sb.append(numberOfAddedViews);
        sb.append("]");
        Log.d("EditImageActivity", sb.toString());

    }

    /**
     * Logs like onViewAdded; the count is the size of addedViews after the removal.
     */
    public final void onViewRemoved(ViewType viewType, int numberOfAddedViews) {
        StringBuilder sb = new StringBuilder("onRemoveViewListener() called with: viewType = [");
        sb.append(viewType);
        sb.append("], numberOfAddedViews = [");
        sb.append(numberOfAddedViews);
        sb.append("]");
        Log.d("EditImageActivity", sb.toString());
    }
}
