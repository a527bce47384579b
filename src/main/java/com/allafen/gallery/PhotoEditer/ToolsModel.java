/*
 * Applies brush settings from the sheet straight to the editor. brush() looks up the editor's
 * DrawingView through host, cast to EditImageActivity, each time it is called. host must therefore
 * be that activity, and it must be set before the view is created for the bars to start at the
 * brush's current values. One listener serves both bars, and the colour swatches come from
 * EditorHelper.COLORS.
 */
package com.allafen.gallery.PhotoEditer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.allafen.gallery.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import editor.DrawingView;

/**
 * The brush sheet: colour swatches, an opacity bar (0 to 255) and a brush size bar (1 to 100),
 * each change going straight to the editor's brush.
 */
public class ToolsModel extends BottomSheetDialogFragment {
    /**
     * If null, the bars start at 0, their changes are ignored, and a swatch only closes the sheet.
     */
    public ToolSelectListener host;

    /**
     * Declares no methods. Changes cast the host to EditImageActivity.
     */
    public interface ToolSelectListener {
    }

    private DrawingView brush() {
        return ((EditImageActivity) host).photoEditor.drawingView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bottom_properties_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SeekBar opacity = view.findViewById(R.id.sbOpacity);
        SeekBar size = view.findViewById(R.id.sbSize);
        LinearLayout colors = view.findViewById(R.id.rvColors);
        opacity.setMax(255);
        size.setMax(100);
        if (host != null) {
            // Seeded before the listener is attached, so these setProgress calls do not write back
            // to the brush.
            opacity.setProgress(brush().opacity);
            // The float size is truncated: 12.7 shows as 12.
            size.setProgress((int) brush().brushSize);
        }
        SeekBar.OnSeekBarChangeListener change = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (host == null) {
                    return;
                }
                // Both bars share this listener, so the view id decides which brush property
                // changes.
                if (seekBar.getId() == R.id.sbOpacity) {
                    brush().setOpacity(progress);
                } else {
                    // A size of 0 is raised to 1, so the bar's 0 to 100 range maps to brush sizes
                    // 1 to 100.
                    brush().setBrushSize(Math.max(1, progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
        opacity.setOnSeekBarChangeListener(change);
        size.setOnSeekBarChangeListener(change);
        int side = (int) (36 * getResources().getDisplayMetrics().density);
        for (final int color : EditorHelper.COLORS) {
            View swatch = new View(getContext());
            swatch.setBackgroundColor(color);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(side, side);
            params.setMargins(side / 6, 0, side / 6, 0);
            swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (host != null) {
                        brush().setBrushColor(color);
                    }
                    // Picking a colour closes the sheet; moving a bar does not.
                    dismiss();
                }
            });
            colors.addView(swatch, params);
        }
    }
}
