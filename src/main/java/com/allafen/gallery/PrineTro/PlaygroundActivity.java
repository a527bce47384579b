/*
 * Shows a 3-column grid of puzzle layouts built by GalleryUtils.buildAllItemLists through a
 * PuzzleAdapter. A PuzzleLaunchListener handles a chosen layout and a PlaygroundBackClickListener
 * handles the cancel button.
 */
package com.allafen.gallery.PrineTro;

import android.view.WindowManager;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.lifecycle.GalleryUtils;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.BaseActivity;

import com.allafen.gallery.R;

import app.collage.listeners.PlaygroundBackClickListener;

public class PlaygroundActivity extends BaseActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView((int) R.layout.cm_activity_playground);
        RecyclerView puzzleList = (RecyclerView) findViewById(R.id.puzzle_list);
        puzzleList.setLayoutManager(new GridLayoutManager(this, 3));
        PuzzleAdapter adapter = new PuzzleAdapter(this);
        puzzleList.setAdapter(adapter);
        // The adapter is attached first and filled afterwards, so notifyDataSetChanged is what
        // makes the grid draw the layouts; sampleBitmaps is left null.
        adapter.layouts = GalleryUtils.buildAllItemLists();
        adapter.sampleBitmaps = null;
        adapter.notifyDataSetChanged();
        adapter.listener = new PuzzleLaunchListener(this);
        ((ImageView) findViewById(R.id.btn_cancel)).setOnClickListener(new PlaygroundBackClickListener(this));
    }
}
