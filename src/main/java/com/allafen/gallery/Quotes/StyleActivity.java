/*
 * Lists 30 text style previews in one column, each showing the app name in font file styleN.ttf
 * from MyApplication.publicDir. Each preview is 24sp times a per-style scale factor. If a font
 * fails to load, binding starts a download of that file; DownloadProgressLogger reports progress
 * and DownloadErrorListener handles errors. Taps are handled by StyleClickListener. The screen
 * reuses the backgroundactivity layout with its own title.
 */
package com.allafen.gallery.Quotes;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.allafen.gallery.MyApplication;
import com.allafen.gallery.R;

import downloader.FileDownloader;
import app.quotes.AppPreferences;

import java.io.File;

public class StyleActivity extends Activity implements View.OnClickListener
{
    public AppPreferences settingsController;
    public RecyclerView styleList;
    public StyleAdapter adapter;

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.backgroundactivity);

        settingsController = new AppPreferences(this);

        TextView actionBarTitle = (TextView) findViewById(R.id.txtActionBar);
        actionBarTitle.setText("Text Styles");

        ImageView backButton = (ImageView) findViewById(R.id.btnBack);
        backButton.setOnClickListener(this);

        styleList = (RecyclerView) findViewById(R.id.cardList);
        adapter = new StyleAdapter();
        // A grid with a span count of 1 lays the previews out in a single column.
        styleList.setLayoutManager(new GridLayoutManager(getApplicationContext(), 1));
        styleList.setAdapter(adapter);

    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btnBack:
                finish();
                break;
        }
    }

    public final class StyleAdapter extends RecyclerView.Adapter {
        // enclosing activity, used by DownloadErrorListener
        final StyleActivity activity = StyleActivity.this;

        /**
         * Indexed by adapter position, with 30 entries to match getItemCount. For example,
         * position 19 uses style20.ttf at 24 × 0.7 = 16.8sp.
         */
        public float[] textScales = new float[] {
                1.0F, 0.8F, 0.85F,
                1.0F, 1.0F, 0.9F, 1.0F, 0.95F, 0.8F, 0.95F, 0.85F, 0.9F, 0.85F, 0.9F, 0.85F, 1.15F, 0.8F, 0.85F,
                0.9F, 0.7F, 1.25F, 0.85F, 0.9F, 0.95F, 1.15F, 0.85F, 1.0F, 0.9F, 1.05F, 0.95F };

        @Override
        public final int getItemCount()
        {
            // The fixed count must stay equal to the textScales length and the number of style
            // font files.
            return 30;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_style, parent, false);
            return new StyleViewHolder(view);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position)
        {
            StyleViewHolder holder = (StyleViewHolder) viewHolder;

            holder.previewText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24F * textScales[position]);
            holder.previewText.setText(getResources().getString(R.string.app_name));

            try
            {

                // createFromFile throws when the file is missing or not a usable font, which sends
                // control to the download below.
                Typeface myTypeface = Typeface.createFromFile(new File(MyApplication.publicDir, "/style" + (position+1) + ".ttf"));
                holder.previewText.setTypeface(myTypeface);

            } catch (Exception e)
            {
                e.printStackTrace();

                // Requests the missing font for this row's position only, e.g. position 0
                // downloads "style1.ttf". The row keeps its default typeface until it is bound
                // again.
                FileDownloader.DownloadRequest downloadRequest = new FileDownloader.DownloadRequest(MyApplication.serverUrl+"/style/style"+(position+1)+".ttf", MyApplication.publicDir, "style" + (position + 1) + ".ttf");
                downloadRequest.tag = "downloadTest";
                downloadRequest.priority = 3;
                FileDownloader request = new FileDownloader(downloadRequest);
                request.progressListener = new DownloadProgressLogger();
                request.download(new DownloadErrorListener(this));
            }

            // A new listener is attached on every bind, holding the holder so the tapped row can
            // be identified at click time.
            holder.itemView.setOnClickListener(new StyleClickListener(this, holder));
        }

        public final class StyleViewHolder extends RecyclerView.ViewHolder
        {
            public TextView previewText;

            public StyleViewHolder(View itemView)
            {
                super(itemView);
                this.previewText = ((TextView) itemView.findViewById(R.id.txtTextStyle));
            }
        }
    }
}
