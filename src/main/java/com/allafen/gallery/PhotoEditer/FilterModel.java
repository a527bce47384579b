/*
 * Shows a grid of emoji and puts the tapped one on the picture. The constructor fills emojis with
 * 80 one-code-point strings. onViewCreated shows them in a 5-column grid whose adapter indexes
 * emojis by position. A tap calls addEmoji only when host is set, and closes the sheet either way.
 * addEmoji casts host to EditImageActivity and works through its photoEditor, so any other host
 * type makes a tap fail with a ClassCastException.
 */
package com.allafen.gallery.PhotoEditer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.allafen.gallery.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;

import editor.EditorViewManager;
import editor.MultiTouchListener;
import editor.StickerBorderHelper;
import editor.ViewType;

/**
 * The emoji sheet: a grid of emoji; a tap puts the emoji on the picture as a movable view and
 * closes the sheet.
 */
public class FilterModel extends BottomSheetDialogFragment {
    /**
     * If null when an emoji is tapped, nothing is added and the sheet just closes.
     */
    public FilterSelectListener host;
    /**
     * Grid position n is emojis.get(n), from 0 to 79.
     */
    public final ArrayList<String> emojis = new ArrayList<>();

    /**
     * Declares no methods. Taps cast the host to EditImageActivity.
     */
    public interface FilterSelectListener {
    }

    public FilterModel() {
        // The smileys block of Unicode, U+1F600 to U+1F64F.
        for (int codePoint = 0x1F600; codePoint <= 0x1F64F; codePoint++) {
            // Character.toChars is needed because these code points lie above U+FFFF, so each
            // string is a surrogate pair of two chars.
            emojis.add(new String(Character.toChars(codePoint)));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bottom_sticker_emoji_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView rvEmoji = view.findViewById(R.id.rvEmoji);
        // 5 columns make 16 rows for the 80 emoji.
        rvEmoji.setLayoutManager(new GridLayoutManager(getActivity(), 5));
        rvEmoji.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                final View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_emoji, parent, false);
                final RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(row) {
                };
                // The click listener is set once per created holder, not per bind. It reads the
                // position at tap time, so a recycled row adds the emoji it currently shows.
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // NO_POSITION means the holder is no longer bound to an item, so there is
                        // nothing to add.
                        int position = holder.getAdapterPosition();
                        if (host != null && position != RecyclerView.NO_POSITION) {
                            addEmoji(emojis.get(position));
                        }
                        // Closes the sheet whether or not an emoji was added.
                        dismiss();
                    }
                });
                return holder;
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView.findViewById(R.id.txtEmoji)).setText(emojis.get(position));
            }

            @Override
            public int getItemCount() {
                return emojis.size();
            }
        });
    }

    /** Adds the emoji as a large text view, movable like a sticker, and records it for undo. */
    public final void addEmoji(String emoji) {
        EditImageActivity activity = (EditImageActivity) host;
        EditorViewManager editorViewManager = activity.photoEditor;
        // Brush drawing is switched off before the emoji view is created.
        editorViewManager.drawingView.setBrushDrawingMode(false);
        View rootView = editorViewManager.createView(ViewType.EMOJI);
        TextView emojiText = rootView.findViewById(R.id.tvPhotoEditorText);
        FrameLayout frmBorder = rootView.findViewById(R.id.frmBorder);
        ImageView imgClose = rootView.findViewById(R.id.imgPhotoEditorClose);
        emojiText.setText(emoji);
        // The single-argument setTextSize takes scaled pixels, so 56 follows the user's font
        // scale.
        emojiText.setTextSize(56);
        MultiTouchListener multiTouchListener = new MultiTouchListener(
                editorViewManager.context, editorViewManager.photoEditorView, editorViewManager.viewListener);
        // The border helper gets this view's own frame and close button.
        multiTouchListener.borderHelper = new StickerBorderHelper(frmBorder, imgClose);
        rootView.setOnTouchListener(multiTouchListener);
        editorViewManager.addToStack(rootView, ViewType.EMOJI);
        activity.currentToolLabel.setText(R.string.label_emoji);
    }
}
