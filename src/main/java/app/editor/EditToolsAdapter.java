/*
 * Builds a fixed list of seven editing tools for a RecyclerView, inflating one icon-and-label row
 * per tool. A tap on a row reads that row's tool type and passes it through ToolIdMapper.ordinal;
 * the result picks an action on the host activity. The actions launch cropping, switch the drawing
 * view into brush or erasing mode, open the text editor, show the filter panel, or show bottom
 * sheets. Every tap casts the host to EditImageActivity, so only that activity can serve as the
 * host.
 */
package app.editor;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.allafen.gallery.PhotoEditer.EditImageActivity;
import com.allafen.gallery.PhotoEditer.EditorHelper;
import com.allafen.gallery.PhotoEditer.TextAddCallback;
import com.allafen.gallery.PhotoEditer.cropper.CropImageActivity;
import com.allafen.gallery.PhotoEditer.cropper.CropOptions;
import com.allafen.gallery.R;

import tools.ToolIdMapper;
import androidx.core.content.ContextCompat;
import editor.DrawingView;

import java.io.File;
import java.util.ArrayList;

/**
 * Uses the raw RecyclerView.Adapter type, so onBindViewHolder has to cast each holder back to
 * ToolViewHolder.
 */
public final class EditToolsAdapter extends RecyclerView.Adapter {
    /**
     * Row position is the index into this list, so the order of adds in the constructor is the
     * order shown on screen.
     */
    public ArrayList<ToolItem> tools = new ArrayList<>();
    /**
     * Held only as the marker interface, but it is cast to EditImageActivity on every tap, so any
     * other host type throws ClassCastException.
     */
    public ToolHost host;

    public final class ToolViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView label;

        public ToolViewHolder(View view) {
            super(view);
            this.icon = (ImageView) view.findViewById(R.id.imgToolIcon);
            this.label = (TextView) view.findViewById(R.id.txtTool);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    ToolHost host = EditToolsAdapter.this.host;
                    EditImageActivity act = (EditImageActivity) host;
                    // The position is read at tap time rather than at bind time, so the lookup
                    // follows the row's current place in the adapter.
                    int id = EditToolsAdapter.this.tools.get(ToolViewHolder.this.getAdapterPosition()).type;
                    // The tool type is mapped to its index in the tool order
                    switch (ToolIdMapper.ordinal(id)) {
                        case 0:
                            // The crop source is the file path the activity is editing, turned
                            // into a file Uri.
                            Uri uri = Uri.fromFile(new File(act.selectedImagePath));
                            CropOptions opts = new CropOptions();
                            // Together with fixAspectRatio, these two values lock the crop box to
                            // a 9:16 portrait shape.
                            opts.aspectRatioX = 9;
                            opts.aspectRatioY = 16;
                            opts.fixAspectRatio = true;
                            opts.validate();
                            opts.validate();
                            Intent intent = new Intent();
                            intent.setClass(act, CropImageActivity.class);
                            Bundle args = new Bundle();
                            args.putParcelable("CROP_IMAGE_EXTRA_SOURCE", uri);
                            args.putParcelable("CROP_IMAGE_EXTRA_OPTIONS", opts);
                            // The crop activity gets the source and options nested in one Bundle
                            // under a single extra. Request code 203 lets the activity's result
                            // handler tell this result apart from others.
                            intent.putExtra("CROP_IMAGE_EXTRA_BUNDLE", args);
                            act.startActivityForResult(intent, 203);
                            return;
                        case 1:
                            DrawingView dview = act.photoEditor.drawingView;
                            // With no drawing view, brush mode is skipped, but the label and the
                            // tools sheet are still shown.
                            if (dview != null) {
                                dview.setBrushDrawingMode(true);
                            }
                            act.currentToolLabel.setText(R.string.label_brush);
                            act.toolsModel.show(act.getSupportFragmentManager(), act.toolsModel.getTag());
                            return;
                        case 2:
                            String tag = EditorHelper.TAG;
                            // Opens the text editor with empty initial text and white as the
                            // starting color, then attaches a TextAddCallback on the returned
                            // object to receive the result.
                            EditorHelper.show(act, "", ContextCompat.getColor(act, R.color.white)).listener = new TextAddCallback(act);
                            return;
                        case 3:
                            DrawingView dview2 = act.photoEditor.drawingView;
                            if (dview2 != null) {
                                // Erasing reuses the brush drawing path: the stroke width becomes
                                // eraserSize and CLEAR blending makes each stroke wipe pixels to
                                // transparent instead of painting.
                                dview2.brushDrawMode = true;
                                dview2.drawPaint.setStrokeWidth(dview2.eraserSize);
                                dview2.drawPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                            }
                            act.currentToolLabel.setText(R.string.label_eraser_mode);
                            return;
                        case 4:
                            act.currentToolLabel.setText(R.string.label_filter);
                            // The flag records that the filter panel is open, and the tool list is
                            // hidden while the filter list is shown in its place.
                            act.filterPanelOpen = true;
                            act.rvConstraintTools.setVisibility(View.GONE);
                            act.rvFilterView.setVisibility(View.VISIBLE);
                            return;
                        case 5:
                            act.filterModel.show(act.getSupportFragmentManager(), act.filterModel.getTag());
                            return;
                        case 6:
                            act.textTool.show(act.getSupportFragmentManager(), act.textTool.getTag());
                            return;
                        // Any other ordinal is ignored, so the tap does nothing.
                        default:
                            return;
                    }
                }
            });
        }
    }

    public EditToolsAdapter(ToolHost host) {
        this.host = host;
        // The third argument is the tool type that is handed to ToolIdMapper.ordinal when the row
        // is tapped.
        this.tools.add(new ToolItem("Crop", R.drawable.ic_crop1, 1));
        this.tools.add(new ToolItem("Filter", R.drawable.ic_filtter, 5));
        this.tools.add(new ToolItem("Sticker", R.drawable.ic_sticker1, 7));
        this.tools.add(new ToolItem("Emoji", R.drawable.ic_emoji, 6));
        this.tools.add(new ToolItem("Text", R.drawable.ic_text, 3));
        this.tools.add(new ToolItem("Brush", R.drawable.ic_brush, 2));
        this.tools.add(new ToolItem("Eraser", R.drawable.ic_eraser, 4));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passes attachToRoot false because RecyclerView attaches the row itself; the parent is
        // still used for layout parameters.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_editing_tools, parent, false);
        return new ToolViewHolder(v);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // This cast holds because onCreateViewHolder only ever creates ToolViewHolder instances.
        ToolViewHolder groupViewHolder = (ToolViewHolder) holder;
        ToolItem item = tools.get(position);
        groupViewHolder.label.setText(item.title);
        groupViewHolder.icon.setImageResource(item.iconRes);
    }

    @Override
    public final int getItemCount() {
        return this.tools.size();
    }

    /**
     * Holds one tool's label text, its drawable resource ID and the type number used for dispatch.
     */
    public final class ToolItem {
        public String title;
        public int iconRes;
        public int type;

        public ToolItem(String title, int iconRes, int i) {
            this.title = title;
            this.iconRes = iconRes;
            this.type = i;
        }
    }

    /**
     * Has no methods; it only types the host reference, which the click handler then casts to
     * EditImageActivity.
     */
    public interface ToolHost {
    }
}
