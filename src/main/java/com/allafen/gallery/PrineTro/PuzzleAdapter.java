/*
 * Feeds a RecyclerView with collage layout previews mixed with native ad slots, where a null entry
 * in layouts marks an ad slot. Each preview cell draws its layout filled with the sample bitmaps.
 * On tap, a cell reports its layout and theme number to the registered listener. The owner sets
 * layouts, sampleBitmaps and listener through public fields, and binding reads whatever they hold
 * at that moment.
 */
package com.allafen.gallery.PrineTro;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.prinetro.view.SquarePuzzleView;
import com.allafen.gallery.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.decor.AdManager;
import app.slant.SlantThemeBase;
import straight.StraightThemeBase;
import collage.CollagePiece;

public final class PuzzleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holder for an ad slot; the ad is loaded into its container again on every bind.
     */
    public final class NativeAdHolder extends RecyclerView.ViewHolder {

        public LinearLayout adContainer;

        public NativeAdHolder(View view2) {
            super(view2);
            adContainer = (LinearLayout) view2.findViewById(R.id.lv_nativeads);
        }
    }


    public interface OnPuzzleClickListener {
        void onPuzzleSelected(CollagePiece collagePiece, int themeId);
    }

    public Activity activity;
    /**
     * Null entries are allowed and stand for ad slots; see getItemViewType.
     */
    public ArrayList<CollagePiece> layouts = new ArrayList<>();
    public OnPuzzleClickListener listener;
    public List<Bitmap> sampleBitmaps = new ArrayList<>();

    public static final class PuzzleHolder extends RecyclerView.ViewHolder {
        public SquarePuzzleView puzzleView;

        public PuzzleHolder(View itemView) {
            super(itemView);
            puzzleView = (SquarePuzzleView) itemView.findViewById(R.id.puzzle);
        }
    }

    public PuzzleAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final int getItemViewType(int position) {
        // Type 1 is an ad slot and type 0 a layout preview; onCreateViewHolder and
        // onBindViewHolder both switch on these two values.
        return layouts.get(position) == null ? 1 : 0;
    }


    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return new NativeAdHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.native_ad_place, parent, false));
        } else {
            return new PuzzleHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cm_item_puzzle, parent, false));
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int itemViewType = getItemViewType(position);
        SquarePuzzleView puzzleView;
        CollagePiece piece;
        if (itemViewType == 1) {
            NativeAdHolder holder2 = (NativeAdHolder) holder;
            AdManager.loadNativeAd(activity, holder2.adContainer, false);
            return;
        }
        PuzzleHolder ph = (PuzzleHolder) holder;
        piece = layouts.get(position);
        ph.puzzleView.setNeedDrawLine(true);
        ph.puzzleView.setNeedDrawOuterLine(true);
        // Touch is turned off so the preview only displays the layout and taps go to the whole
        // cell.
        ph.puzzleView.setTouchEnable(false);
        ph.puzzleView.setPuzzleLayout(piece);
        ph.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                OnPuzzleClickListener listener = PuzzleAdapter.this.listener;
                if (listener != null) {
                    // The theme stays 0 for layouts that are neither slanted nor straight theme
                    // subclasses.
                    int theme = 0;
                    CollagePiece piece2 = piece;
                    if (piece2 instanceof SlantThemeBase) {
                        theme = ((SlantThemeBase) piece2).theme;
                    } else if (piece2 instanceof StraightThemeBase) {
                        theme = ((StraightThemeBase) piece2).theme;
                    }
                    listener.onPuzzleSelected(piece2, theme);
                }
            }
        });
        List<Bitmap> list = sampleBitmaps;
        if (list != null) {
            int size = list.size();
            // With fewer sample bitmaps than pieces, the bitmaps are reused in turn: 2 bitmaps and
            // 5 pieces give bitmaps 0, 1, 0, 1, 0.
            if (size > 0 && piece.getPieceSize() > size) {
                for (int i2 = 0; i2 < piece.getPieceSize(); i2++) {
                    ph.puzzleView.addPiece(sampleBitmaps.get(i2 % size));
                }
                return;
            }
            // Otherwise every sample bitmap is added once, in list order, and a redraw is posted
            // through postInvalidate.
            puzzleView = ph.puzzleView;
            Iterator<Bitmap> it = list.iterator();
            while (it.hasNext()) {
                puzzleView.addPiece(it.next());
            }
            puzzleView.postInvalidate();
        }
    }

    @Override
    public final int getItemCount() {
        ArrayList<CollagePiece> arrayList = layouts;
        // A null list counts as empty.
        return arrayList == null ? 0 : arrayList.size();
    }
}
