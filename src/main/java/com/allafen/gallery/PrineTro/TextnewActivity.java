/*
 * Runs a screen where the user types text and styles it through five tabs (font, color,
 * background, opacity, shadow), each showing one panel under the field. onCreate loads the color
 * lists and checks for the thirty font files. If the last one is missing, it downloads them behind
 * a blocking dialog, then wires the grids and opacity slider. Confirming renders the styled text
 * area into a bitmap, keeps it in the static resultBitmap and finishes with RESULT_OK. Tab
 * switching pairs resetIconColors, which blacks out every tab, with showPanel, which hides every
 * panel before showing one.
 */
package com.allafen.gallery.PrineTro;

import android.view.WindowManager;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.GalleryUtils;

import base.BaseActivity;

import com.allafen.gallery.MyApplication;
import com.allafen.gallery.R;

import app.collage.listeners.FontLoadErrorListener;
import app.collage.listeners.ColorItemClickListener;
import app.collage.listeners.TextColorItemClickListener;
import app.collage.listeners.FontDownloadProgressListener;
import app.collage.listeners.FontItemClickListener;

import java.io.File;

import downloader.FileDownloader;

public class TextnewActivity extends BaseActivity implements View.OnClickListener {

    public LinearLayout opacityPanel;
    public LinearLayout shadowPanel;
    /**
     * Set only by the confirm action; because it is static, it outlives this activity for the
     * screen that reads it.
     */
    public static Bitmap resultBitmap;
    public LinearLayout colorPanel;
    public LinearLayout bgPanel;
    /**
     * Filled from R.array.textcolorarray on each onCreate; because it is static, the latest
     * instance's values are shared.
     */
    public static int[] textColors;
    public SeekBar opacitySeekBar;
    /**
     * Found at the end of onCreate; its click listener is attached only when the shadow tab is
     * opened.
     */
    public Button yesShadowButton;
    public ImageView colorIcon;
    public TextView colorLabel;
    public LinearLayout screenshotLayout;
    public LinearLayout fontPanel;
    public EditText textInput;
    public GridView fontGrid;
    public ImageView fontIcon;
    public Button noShadowButton;
    public ImageView shadowIcon;
    public TextView shadowLabel;
    public ImageView bgIcon;
    public TextView bgLabel;
    /**
     * Filled from R.array.textcolorbgarray on each onCreate; TextBgAdapter draws index 0 as a
     * transparent pattern instead of a tint.
     */
    public static int[] textBgColors;
    public GridView textColorGrid;
    public GridView textBgGrid;
    public ImageView opacityIcon;
    public TextView opacityLabel;
    public TextView fontLabel;

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public final void onClick(View view) {
        // Any open keyboard is hidden before a tap on any control routed here is handled.
        View currentFocus = getCurrentFocus();
        if (currentFocus != null) {
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
        }
        switch (view.getId()) {
            // Each tab case follows the same order: black out all tabs, highlight the chosen icon
            // and label, then show only that tab's panel.
            case R.id.txtBg:
                resetIconColors();
                bgIcon.setColorFilter(getResources().getColor(R.color.transparent));
                bgLabel.setTextColor(getResources().getColor(R.color.colorAccent));
                showPanel(bgPanel);
                return;
            case R.id.txtColor:
                resetIconColors();
                colorIcon.setColorFilter(getResources().getColor(R.color.transparent));
                colorLabel.setTextColor(getResources().getColor(R.color.colorAccent));
                showPanel(colorPanel);
                return;
            case R.id.txtFont:
                resetIconColors();
                fontIcon.setColorFilter(getResources().getColor(R.color.transparent));
                fontLabel.setTextColor(getResources().getColor(R.color.colorAccent));
                showPanel(fontPanel);
                return;
            case R.id.txtOpacity:
                resetIconColors();
                opacityIcon.setColorFilter(getResources().getColor(R.color.transparent));
                opacityLabel.setTextColor(getResources().getColor(R.color.colorAccent));
                showPanel(opacityPanel);
                return;
            case R.id.txtShadow:
                resetIconColors();
                shadowIcon.setColorFilter(getResources().getColor(R.color.transparent));
                shadowLabel.setTextColor(getResources().getColor(R.color.colorAccent));
                showPanel(shadowPanel);
                // These listeners are set again on each visit to the shadow tab, and a later set
                // replaces the earlier one. The two buttons therefore have no listener until this
                // tab has been opened once.
                yesShadowButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        // Blur radius 3 with offset (-1, 1) casts a black shadow one pixel left
                        // and one pixel down.
                        textInput.setShadowLayer(3.0F, -1.0F, 1.0F, getResources().getColor(R.color.black));
                    }
                });
                noShadowButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        // A radius of 0 removes the shadow layer, so the color argument has no
                        // effect.
                        textInput.setShadowLayer(0.0F, 0.0F, 0.0F, -1);
                    }
                });
                return;
            case R.id.imgTextOk:
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                View focusedView = getCurrentFocus();
                if (focusedView == null) {
                    // A throwaway view stands in when nothing has focus, so getWindowToken is
                    // never called on null.
                    focusedView = new View(this);
                }
                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
                }
                // Empty text is rejected with a toast, and the screen stays open.
                if (textInput.length() == 0) {
                    Toast.makeText(this, "Please Enter Some Text", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Cursor and focus are cleared first so the cursor is not drawn into the captured
                // image.
                textInput.setCursorVisible(false);
                textInput.clearFocus();
                View captureView = screenshotLayout;
                InputMethodManager inputMethodManager2 = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

                View currentFocus2 = getCurrentFocus();
                if (currentFocus2 == null) {
                    currentFocus2 = new View(this);
                }
                if (inputMethodManager2 != null) {
                    inputMethodManager2.hideSoftInputFromWindow(currentFocus2.getWindowToken(),0);
                }
                // The bitmap takes the layout's current size, so the layout must already be
                // measured; Bitmap.createBitmap throws for a width or height of 0.
                Bitmap bitmap = Bitmap.createBitmap(captureView.getWidth(), captureView.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                captureView.draw(canvas);
                resultBitmap = bitmap;
                // The caller reads the image from the static
                // resultBitmap, not from an intent extra.
                setResult(RESULT_OK);
                finish();
                return;
            default:
                return;
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // The fullscreen flag is set on the window before the content view is installed.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(bundle);
        setContentView((int) R.layout.activity_textnew);
        ((ImageView) findViewById(R.id.ivBack)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                finish();
            }
        });
        ((LinearLayout) findViewById(R.id.txtFont)).setOnClickListener(this);
        ((LinearLayout) findViewById(R.id.txtColor)).setOnClickListener(this);
        ((LinearLayout) findViewById(R.id.txtShadow)).setOnClickListener(this);
        ((LinearLayout) findViewById(R.id.txtBg)).setOnClickListener(this);
        ((LinearLayout) findViewById(R.id.txtOpacity)).setOnClickListener(this);
        ((LinearLayout) findViewById(R.id.imgTextOk)).setOnClickListener(this);
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        // Counter for the font download loop further down.
        int i=0;
        TypedArray obtainTypedArray = getApplication().getResources().obtainTypedArray(R.array.textcolorarray);
        textColors = new int[obtainTypedArray.length()];
        for (int i2 = 0; i2 < obtainTypedArray.length(); i2++) {
            // An entry that is not a color falls back to 0.
            textColors[i2] = obtainTypedArray.getColor(i2, 0);
        }
        // A TypedArray has to be recycled once its values are copied out.
        obtainTypedArray.recycle();
        TypedArray obtainTypedArray2 = getApplication().getResources().obtainTypedArray(R.array.textcolorbgarray);
        textBgColors = new int[obtainTypedArray2.length()];
        for (int i3 = 0; i3 < obtainTypedArray2.length(); i3++) {
            textBgColors[i3] = obtainTypedArray2.getColor(i3, 0);
        }
        obtainTypedArray2.recycle();
        // This layout is the area later drawn into the result bitmap by the confirm action.
        screenshotLayout = (LinearLayout) findViewById(R.id.ll_screenshort);
        shadowIcon = (ImageView) findViewById(R.id.icShadow);
        bgIcon = (ImageView) findViewById(R.id.iv_bg);
        opacityIcon = (ImageView) findViewById(R.id.iv_opacity);
        colorIcon = (ImageView) findViewById(R.id.iv_color);
        fontIcon = (ImageView) findViewById(R.id.iv_font);
        fontLabel = (TextView) findViewById(R.id.fontTxt);
        colorLabel = (TextView) findViewById(R.id.colorTxt);
        shadowLabel = (TextView) findViewById(R.id.shadowTxt);
        bgLabel = (TextView) findViewById(R.id.bgTxt);
        opacityLabel = (TextView) findViewById(R.id.opacityTxt);
        // The resetIconColors() call further down turns every icon and label black, after which
        // the font tab is tinted again.
        fontIcon.setColorFilter(getResources().getColor(R.color.transparent));
        fontLabel.setTextColor(getResources().getColor(R.color.colorAccent));
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.rlText);
        fontPanel = (LinearLayout) findViewById(R.id.llFonts);
        colorPanel = (LinearLayout) findViewById(R.id.llTextColor);
        opacityPanel = (LinearLayout) findViewById(R.id.llTextOpacity);
        shadowPanel = (LinearLayout) findViewById(R.id.llShadow);
        bgPanel = (LinearLayout) findViewById(R.id.llTextBg);
        fontGrid = (GridView) findViewById(R.id.gridFont);
        textColorGrid = (GridView) findViewById(R.id.gridTextColor);
        textBgGrid = (GridView) findViewById(R.id.gridTextBg);
        textInput = (EditText) findViewById(R.id.edText);
        // Focus plus showSoftInput opens the keyboard on the text field as soon as the screen
        // appears.
        textInput.requestFocus();
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(textInput, 1);
        opacitySeekBar = (SeekBar) findViewById(R.id.seekBarOpacity);
        // 255 is full opacity on the slider scale that onProgressChanged divides by.
        opacitySeekBar.setProgress(255);
        // Only the thirtieth font is checked: if it exists, all fonts are taken as present;
        // otherwise all thirty are requested again.
        File file = new File(MyApplication.publicDir, "/style30.ttf");
        if (!file.exists()) {
            ProgressDialog progressDialog2 = new ProgressDialog(this);
            progressDialog2.setTitle("Please Wait ");
            progressDialog2.setMessage("Download Object Detection Contents.");
            // The dialog cannot be cancelled. It closes only when the callback for index 29 runs,
            // whether that download succeeded or failed.
            progressDialog2.setCancelable(false);
            progressDialog2.show();

            while (i < 30) {
                // Iteration i requests serverUrl + /style/style(i+1).ttf and saves it as
                // style(i+1).ttf in publicDir; i = 0 gives style1.ttf and i = 29 gives
                // style30.ttf.
                FileDownloader.DownloadRequest downloadRequest = new FileDownloader.DownloadRequest(MyApplication.serverUrl + "/style/style" + (i + 1) + ".ttf", MyApplication.publicDir, "style" + (i + 1) + ".ttf");
                downloadRequest.tag = "downloadTest";
                downloadRequest.priority = 3;
                FileDownloader fileDownloader = new FileDownloader(downloadRequest);
                fileDownloader.progressListener = new FontDownloadProgressListener(progressDialog2);
                // Each callback gets its own index; the font grid is installed by the index 29
                // callback, not here.
                fileDownloader.download(new FontDownloadCallback(this, i, progressDialog2));
                i++;
            }
        } else {
            // With the fonts already on disk, the grid is built at once instead of after
            // downloads.
            FontAdapter fontAdapter = new FontAdapter(this);
            fontGrid.setAdapter(fontAdapter);
            fontGrid.setOnItemClickListener(new FontItemClickListener(this));
        }
        if (textColors != null) {
            TextColorAdapter textColorAdapter = new TextColorAdapter(textColors, this);
            textColorGrid.setAdapter(textColorAdapter);
            textColorGrid.setOnItemClickListener(new TextColorItemClickListener(this));
        }
        if (textBgColors != null) {
            TextBgAdapter textBgAdapter = new TextBgAdapter(textBgColors, this);
            textBgGrid.setAdapter(textBgAdapter);
            textBgGrid.setOnItemClickListener(new ColorItemClickListener(this));
        }
        // The font panel is the one shown when the screen opens.
        showPanel(fontPanel);
        resetIconColors();
        fontIcon.setColorFilter(getResources().getColor(R.color.transparent));
        fontLabel.setTextColor(getResources().getColor(R.color.colorAccent));
        opacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public final void onProgressChanged(SeekBar seekBar, int i, boolean z) {
                // Progress maps linearly to view alpha, so 128 gives about 0.50; alpha covers the
                // whole field, its background included.
                textInput.setAlpha(((float) i) / 255.0f);
            }

            @Override
            public final void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public final void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // The shadow buttons are found here but get their listeners only in onClick.
        yesShadowButton = (Button) findViewById(R.id.yesShadowBtn);
        noShadowButton = (Button) findViewById(R.id.noShadowBtn);
    }

    /**
     * Sets all five tab icons and labels to black. Callers tint the selected tab afterwards, so
     * this has to run before that tinting, not after it.
     */
    public final void resetIconColors() {
        opacityIcon.setColorFilter(getResources().getColor(R.color.black));
        shadowIcon.setColorFilter(getResources().getColor(R.color.black));
        bgIcon.setColorFilter(getResources().getColor(R.color.black));
        colorIcon.setColorFilter(getResources().getColor(R.color.black));
        fontIcon.setColorFilter(getResources().getColor(R.color.black));
        fontLabel.setTextColor(getResources().getColor(R.color.black));
        colorLabel.setTextColor(getResources().getColor(R.color.black));
        shadowLabel.setTextColor(getResources().getColor(R.color.black));
        bgLabel.setTextColor(getResources().getColor(R.color.black));
        opacityLabel.setTextColor(getResources().getColor(R.color.black));
    }

    @Override
    public final void onResume() {
        super.onResume();
    }


    /**
     * Lists thirty fonts, each cell previewing its sample text in style(i+1).ttf from publicDir.
     */
    public final class FontAdapter extends BaseAdapter {
        public Context context;
        public FontAdapter(Context context2) {
            context = context2;
            LayoutInflater.from(context);
        }

        @Override
        public final int getCount() {
            // Fixed at 30 to match the thirty font files requested in onCreate.
            return 30;
        }

        @Override
        public final Object getItem(int i) {
            return Integer.valueOf(i);
        }

        @Override
        public final long getItemId(int i) {
            return (long) i;
        }

        @Override
        public final View getView(final int i, View view, ViewGroup viewGroup) {
            // A new row is inflated on every call; the recycled view passed in is replaced, not
            // reused.
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService("layout_inflater");
            if (layoutInflater != null) {
                view = layoutInflater.inflate(R.layout.item_font, (ViewGroup) null);
                TextView textView = (TextView) view.findViewById(R.id.txtFont);
                try {
                    // Typeface.createFromFile throws when the file cannot be read; the catch then
                    // requests that one font again, and the cell keeps the default typeface.
                    textView.setTypeface(Typeface.createFromFile(new File(MyApplication.publicDir, "/style" + (i + 1) + ".ttf")));
                } catch (Exception e) {
                    e.printStackTrace();
                    FileDownloader.DownloadRequest downloadRequest = new FileDownloader.DownloadRequest(MyApplication.serverUrl + "/style/style" + (i + 1) + ".ttf", MyApplication.publicDir, "style" + (i + 1) + ".ttf");
                    downloadRequest.tag = "downloadTest";
                    downloadRequest.priority = 3;
                    FileDownloader fileDownloader = new FileDownloader(downloadRequest);
                    fileDownloader.progressListener = new GalleryUtils();
                    fileDownloader.download(new FontLoadErrorListener(TextnewActivity.this));
                }
            }
            // If no inflater was found, the view passed in is returned unchanged and may be null.
            return view;
        }
    }

    /**
     * Shows each text color as a tinted swatch; the count equals the length of the array passed
     * in.
     */
    public final class TextColorAdapter extends BaseAdapter {
        public int[] colors;
        public Context context;

        public TextColorAdapter(int[] iArr, Context context2) {
            colors = iArr;
            context = context2;
            LayoutInflater.from(context);
        }

        @Override
        public final int getCount() {
            return colors.length;
        }

        @Override
        public final Object getItem(int i) {
            return Integer.valueOf(i);
        }

        @Override
        public final long getItemId(int i) {
            return (long) i;
        }

        @Override
        @SuppressLint({"ViewHolder", "InflateParams"})
        public final View getView(int i, View view, ViewGroup viewGroup) {
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService("layout_inflater");
            if (layoutInflater != null) {
                view = layoutInflater.inflate(R.layout.item_bgcolor, null);
                ((ImageView) view.findViewById(R.id.imgBg)).setColorFilter(colors[i]);
                return view;
            }

            // Reached only when no layout inflater service is available.
            throw new AssertionError();
        }
    }

    public final class TextBgAdapter extends BaseAdapter {
        public Activity activity;
        public int[] colors;

        public TextBgAdapter(int[] iArr, Activity activity2) {
            colors = iArr;
            activity = activity2;
            LayoutInflater.from(activity2);
        }

        @Override
        public final int getCount() {
            return colors.length;
        }

        @Override
        public final Object getItem(int i) {
            return Integer.valueOf(i);
        }

        @Override
        public final long getItemId(int i) {
            return (long) i;
        }

        @Override
        @SuppressLint({"ViewHolder", "InflateParams"})
        public final View getView(int i, View view, ViewGroup viewGroup) {
            LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService("layout_inflater");
            if (layoutInflater != null) {
                view = layoutInflater.inflate(R.layout.item_bgcolor, null);
                ImageView imageView = (ImageView) view.findViewById(R.id.imgBg);
                // Position 0 shows the transparent pattern drawable instead of a tint, whatever
                // color sits at index 0.
                if (i != 0) {
                    imageView.setColorFilter(colors[i]);
                } else {
                    imageView.setImageResource(R.drawable.bgtrans);
                }
                Point point = new Point();
                activity.getWindowManager().getDefaultDisplay().getSize(point);
                imageView.requestLayout();
                return view;
            }

            throw new AssertionError();
        }
    }

    /**
     * Hides all five panels, then shows the one passed in; passing any other layout leaves all
     * five hidden.
     */
    public final void showPanel(LinearLayout linearLayout) {
        colorPanel.setVisibility(View.GONE);
        fontPanel.setVisibility(View.GONE);
        bgPanel.setVisibility(View.GONE);
        opacityPanel.setVisibility(View.GONE);
        shadowPanel.setVisibility(View.GONE);
        linearLayout.setVisibility(View.VISIBLE);
    }
}
