/*
 * Shows the quote and author from the launching intent over a background image, with typeface,
 * color and size taken from saved preferences. It turns the content layout into a bitmap for
 * ImageSaver to save, share or set as wallpaper. refreshQuoteView applies the preferences in
 * onCreate and again in every onResume, so changes made while another activity was on top appear
 * on return. When style30.ttf is absent, onCreate and the style button download thirty font files
 * into MyApplication.publicDir behind a progress dialog. StyleActivity opens at once if the file
 * exists, or from the last download's callback.
 */
package com.allafen.gallery.Quotes;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.quotes.AppPreferences;
import quotes.ImageSaver;

import callbacks.DownloadCallback;
import downloader.FileDownloader;
import errors.DownloadException;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.allafen.gallery.MyApplication;
import com.allafen.gallery.R;

import java.io.File;

public class FinalActivity extends Activity implements View.OnClickListener {

    public ImageView backgroundButton, styleButton, saveButton, shareButton, setWallpaperButton;
    public FinalActivity activity;
    public ImageView backButton;
    public TextView quotesText, authorText;
    public ImageView backgroundImage;
    public AppPreferences prefs;
    public ImageSaver imageSaver;

    public String quoteText, authorName;

    public RelativeLayout contentLayout;

    /**
     * Holds one size factor per style, indexed by style_pref, so valid styles are 0 to 29 and any
     * other value throws ArrayIndexOutOfBoundsException. Example: style 15 has factor 1.15, which
     * gives 28 * 1.15 = 32.2 sp for the quote and 18 * 1.15 = 20.7 sp for the author.
     */
    public float[] fontSizeCaliberation = {1f, 0.8f, 0.85f, 1f, 1f,
            0.9f, 1f, 0.95f, 0.8f, 0.95f, 0.85f, 0.9f,
            0.85f, 0.9f, 0.85f, 1.15f, 0.8f, 0.85f, 0.9f,
            0.7f, 1.25f, 0.85f, 0.9f, 0.95f, 1.15f,
            0.85f, 1f, 0.9f, 1.05f, 0.95f};

    @Override
    public final void onCreate(Bundle saveStateBundle) {
        super.onCreate(saveStateBundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.finalactivity);

        activity = this;

        // Only the last file, style30.ttf, is tested; its presence is taken to mean the whole set
        // is on disk.
        File font = new File(MyApplication.publicDir, "/style30.ttf");
        if (!font.exists()) {
            final ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setTitle("Please Wait ");
            progressDialog.setMessage("Download Object Detection Contents.");
            // Not cancelable, so the dialog stays up until the callback for index 29 dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.show();

            // k runs from 0 to 29, fetching style1.ttf to style30.ttf and saving each under the
            // same name in publicDir.
            for (int k = 0; k < 30; k++) {
                // The anonymous callback needs an effectively final copy of the loop index.
                final int i = k;
                FileDownloader.DownloadRequest request = new FileDownloader.DownloadRequest(MyApplication.serverUrl + "/style/style" + (k + 1) + ".ttf", MyApplication.publicDir, "style" + (k + 1) + ".ttf");
                request.tag = "downloadTest";
                request.retries = 3;
                FileDownloader fileDownloader = new FileDownloader(request);
                // All thirty listeners share one dialog, so its bar shows whichever download
                // reported last.
                fileDownloader.progressListener = new DialogProgressListener(progressDialog);
                fileDownloader.download(
                        new DownloadCallback() {
                            @Override
                            public final void onComplete() {
                                // Only the download with index 29 closes the dialog and opens
                                // StyleActivity; the check uses the index, not a count of finished
                                // downloads.
                                if (i == 29) {
                                    // Any exception from dismiss is printed, and StyleActivity is
                                    // still started.
                                    try {
                                        progressDialog.dismiss();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    startActivity(new Intent(getApplicationContext(), StyleActivity.class));
                                }
                            }

                            @Override
                            public final void onError(DownloadException error) {
                                // A failed last download closes the dialog; every failure shows a toast and logs the error.
                                if (i == 29) {
                                    try {
                                        progressDialog.dismiss();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                Toast.makeText(getApplicationContext(), "onError", Toast.LENGTH_SHORT).show();
                                error.printStackTrace();
                            }
                        });
            }
        } else {
            startActivity(new Intent(getApplicationContext(), StyleActivity.class));
        }

        // refreshQuoteView reads prefs.prefs, so this must be set before the call at the end of
        // onCreate.
        prefs = new AppPreferences(this);

        int width = Resources.getSystem().getDisplayMetrics().widthPixels;
        int height = Resources.getSystem().getDisplayMetrics().heightPixels;

        imageSaver = new ImageSaver(this);
        // getExtras returns null when the intent carries no extras, so callers must supply "quote"
        // and "author".
        quoteText = getIntent().getExtras().getString("quote");
        authorName = getIntent().getExtras().getString("author");

        backButton = (ImageView) findViewById(R.id.btnBack);
        backgroundButton = (ImageView) findViewById(R.id.btnBackground);
        styleButton = (ImageView) findViewById(R.id.btnStyle);
        shareButton = (ImageView) findViewById(R.id.btnShare);
        saveButton = (ImageView) findViewById(R.id.btnSave);
        setWallpaperButton = (ImageView) findViewById(R.id.btnSetWallpaper);

        backButton.setOnClickListener(this);
        backgroundButton.setOnClickListener(this);
        styleButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        setWallpaperButton.setOnClickListener(this);

        backgroundImage = (ImageView) findViewById(R.id.imgBackground);
        quotesText = (TextView) findViewById(R.id.txtQuotes);
        authorText = (TextView) findViewById(R.id.txtAuthor);

        quotesText.setText(quoteText);
        authorText.setText(authorName);

        contentLayout = (RelativeLayout) findViewById(R.id.layoutContent);

        // Runs after every view and prefs are assigned, because it reads all of them.
        refreshQuoteView();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Reapplies the preferences each time the activity returns to the foreground.
        refreshQuoteView();
    }

    public final void refreshQuoteView() {

        // The default background index 0 loads img1.jpg and index 4 loads img5.jpg, matching the
        // position + 1 numbering of the background grid.
        RequestBuilder requestBuilder = (RequestBuilder) Glide.with(this)
                .load(MyApplication.serverUrl+"/backgrounds/img" + (prefs.prefs.getInt("background_pref", 0) + 1) + ".jpg")
                .centerCrop();
        requestBuilder.into(backgroundImage);

        quotesText.setText(quoteText);
        authorText.setText(authorName);

        // White is used until a text color has been stored.
        quotesText.setTextColor(prefs.prefs.getInt("text_color_pref", Color.WHITE));
        authorText.setTextColor(prefs.prefs.getInt("text_color_pref", Color.WHITE));

        // Style index 0 maps to style1.ttf, so index and file number differ by one, as in the
        // download loop.
        File font = new File(MyApplication.publicDir, "/style" + (prefs.prefs.getInt("style_pref", 0) + 1) + ".ttf");
        // createFromFile throws while the font is not downloaded yet; the text keeps its typeface.
        try {
            Typeface myCustomFont = Typeface.createFromFile(font);
            quotesText.setTypeface(myCustomFont);
            authorText.setTypeface(myCustomFont);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Base sizes in sp, each multiplied by the style's factor from fontSizeCaliberation.
        int defaultFontSize = 28; // in sp
        quotesText.setTextSize(TypedValue.COMPLEX_UNIT_SP, (fontSizeCaliberation[prefs.prefs.getInt("style_pref", 0)] * (float) defaultFontSize));

        defaultFontSize = 18; // in sp
        authorText.setTextSize(TypedValue.COMPLEX_UNIT_SP, (fontSizeCaliberation[prefs.prefs.getInt("style_pref", 0)] * (float) defaultFontSize));
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.btnBack:
                FinalActivity.this.finish();
                break;

            case R.id.btnBackground:
                Intent intent = new Intent(this, BackgroundsActivity.class);
                startActivity(intent);
                break;

            case R.id.btnStyle:
                // Same check-and-download flow as in onCreate, but progress is reported through
                // FontProgressListener.
                File font = new File(MyApplication.publicDir, "/style30.ttf");
                if (!font.exists()) {

                    final ProgressDialog progressDialog = new ProgressDialog(this);
                    progressDialog.setTitle("Please Wait ");
                    progressDialog.setMessage("Download Object Detection Contents.");
                    progressDialog.setCancelable(false);
                    progressDialog.show();

                    for(int k=0;k<30;k++){
                        final int i = k;
                        FileDownloader.DownloadRequest request = new FileDownloader.DownloadRequest(MyApplication.serverUrl+"/style/style" + (k + 1) + ".ttf", MyApplication.publicDir, "style" + (k + 1) + ".ttf");
                        request.tag = "downloadTest";
                        request.retries = 3;
                        FileDownloader fileDownloader = new FileDownloader(request);
                        fileDownloader.progressListener = new FontProgressListener(progressDialog);
                        fileDownloader.download(
                                new DownloadCallback() {
                                    @Override
                                    public final void onComplete() {
                                        if (i == 29) {
                                            try {
                                                progressDialog.dismiss();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            startActivity(new Intent(getApplicationContext(), StyleActivity.class));
                                        }
                                    }

                                    @Override
                                    public final void onError(DownloadException error) {
                                        if (i == 29) {
                                            try {
                                                progressDialog.dismiss();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        Toast.makeText(getApplicationContext(), "onError", Toast.LENGTH_SHORT).show();
                                        error.printStackTrace();
                                    }
                                });
                    }
                } else {
                    startActivity(new Intent(getApplicationContext(), StyleActivity.class));
                }
                break;
            case R.id.btnShare:
                // The three capture buttons differ only in the mode string passed to ImageSaver:
                // "2" here, "1" for save and "3" for wallpaper.
                imageSaver.process(captureLayout(contentLayout), "2");
                break;
            case R.id.btnSave:
                imageSaver.process(captureLayout(contentLayout), "1");
                break;
            case R.id.btnSetWallpaper:
                imageSaver.process(captureLayout(contentLayout), "3");
                break;
        }

    }


    /**
     * Renders the layout through its drawing cache and copies that cache with createBitmap before
     * disabling it, so the returned bitmap outlives the cache. Any exception, for example when the
     * cache could not be built, is printed and null is returned.
     */
    public static Bitmap captureLayout(RelativeLayout layout) {
        Bitmap bitmap = null;
        try {
            layout.setDrawingCacheEnabled(true);
            bitmap = Bitmap.createBitmap(layout.getDrawingCache());
            layout.setDrawingCacheEnabled(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }


}
