/*
 * Binds each name in the host activity's filterNames to a row showing a readable label and a
 * preview, made by running ImageFilters on a small copy of the source picture. A tap on a row
 * passes that name to the activity's photo editor. The host is held as a FilterHost, but counting,
 * binding and tapping all read it through a cast to EditImageActivity.
 */
package filters;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.allafen.gallery.PhotoEditer.EditImageActivity;
import com.allafen.gallery.R;

/**
 * The editor's filter strip: one row per name in the activity's filterNames, previewed on a small
 * copy of the current picture. A tap applies that filter to the picture.
 */
public final class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterViewHolder> {
    public final FilterHost host;

    public FilterAdapter(FilterHost host) {
        this.host = host;
    }

    /**
     * The one place the host becomes the activity. A host of any other class throws
     * ClassCastException at the first count, bind or tap.
     */
    private EditImageActivity activity() {
        return (EditImageActivity) host;
    }

    public final class FilterViewHolder extends RecyclerView.ViewHolder {
        public final ImageView preview;
        public final TextView name;

        public FilterViewHolder(View itemView) {
            super(itemView);
            preview = itemView.findViewById(R.id.imgFilterView);
            name = itemView.findViewById(R.id.txtFilterName);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is NO_POSITION while the row is detached or the list is
                    // changing. Such taps are dropped instead of indexing filterNames with -1.
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        activity().photoEditor.setFilterEffect(activity().filterNames.get(position));
                    }
                }
            });
        }
    }

    @Override
    public FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FilterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_editor_filter, parent, false));
    }

    @Override
    public void onBindViewHolder(FilterViewHolder holder, int position) {
        String filterName = activity().filterNames.get(position);
        // The filter key becomes the label, e.g. auto_fix shows as auto fix.
        holder.name.setText(filterName.replace('_', ' '));
        Drawable drawable = activity().photoEditorView.getSource().getDrawable();
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            Bitmap picture = ((BitmapDrawable) drawable).getBitmap();
            // Scales the longer side to 96 px: a 4000x3000 picture gives scale 0.024 and a 96x72
            // preview. The max(1, ...) guards keep an empty side from dividing by zero and keep a
            // rounded side from reaching 0.
            float scale = 96f / Math.max(1, Math.max(picture.getWidth(), picture.getHeight()));
            Bitmap thumb = Bitmap.createScaledBitmap(picture, Math.max(1, Math.round(picture.getWidth() * scale)),
                    Math.max(1, Math.round(picture.getHeight() * scale)), true);
            // The preview is remade from the full picture on every bind, using the same filter
            // code the tap later applies.
            holder.preview.setImageBitmap(ImageFilters.apply(thumb, filterName));
        }
    }

    @Override
    public int getItemCount() {
        // filterNames is filled in the activity's onCreate, after this adapter was made.
        return activity().filterNames == null ? 0 : activity().filterNames.size();
    }
}
