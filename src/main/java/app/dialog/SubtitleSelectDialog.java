/*
 * Lists subtitle files by name, marks one as selected, and reports each tap to a
 * SubtitleSelectListener. The constructor supplies the paths and the starting selectedIndex, and
 * the adapter reads both straight from the dialog's fields. Changing selectedIndex and calling
 * notifyDataSetChanged therefore redraws the check icons. Each tap is reported 100 ms later, with
 * -1 meaning no subtitle is selected.
 */
package app.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.click.SubtitleSelectListener;

import com.allafen.gallery.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public final class SubtitleSelectDialog extends DialogFragment {
    public Dialog dialog;
    public SelectionListener listener;
    /**
     * Null when the fragment is created through the no-argument constructor; getItemCount then
     * reports an empty list.
     */
    public List<String> paths;
    public RecyclerView recyclerView;
    /**
     * An index into paths; -1, or any value outside 0 to size-1, leaves every row unchecked.
     */
    public int selectedIndex;

    public interface SelectionListener {
    }

    public SubtitleSelectDialog() {
    }

    public SubtitleSelectDialog(SubtitleSelectListener subtitleSelectListener, ArrayList<String> arrayList, int i) {
        this.listener = subtitleSelectListener;
        this.paths = arrayList;
        this.selectedIndex = i;
    }

    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        super.onCreateDialog(bundle);
        FragmentActivity activity = getActivity();
        this.dialog = new Dialog(activity);
        // Feature 1 is Window.FEATURE_NO_TITLE, requested before the content view is set.
        this.dialog.requestWindowFeature(1);
        this.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        this.dialog.setContentView(R.layout.dialog_audio_language);
        // -2 (WRAP_CONTENT) in both directions sizes the dialog to the list.
        this.dialog.getWindow().setLayout(-2, -2);
        ((TextView) this.dialog.findViewById(R.id.tv_title)).setText("Select Subtitle");
        this.recyclerView = (RecyclerView) this.dialog.findViewById(R.id.rv_recentque);
        // A span count of 1 lays the rows out as a single column.
        this.recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        this.recyclerView.setAdapter(new LanguageAdapter());
        return this.dialog;
    }

    public final class LanguageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public final int getItemCount() {
            // A null paths list throws here; the exception is caught and reported as zero items.
            try {
                return SubtitleSelectDialog.this.paths.size();
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }
        }

        public final class LanguageViewHolder extends RecyclerView.ViewHolder {
            public ImageView checkIcon;
            public TextView nameText;

            public LanguageViewHolder(View view) {
                super(view);
                nameText = (TextView) view.findViewById(R.id.tv_foldername);
                checkIcon = (ImageView) view.findViewById(R.id.iv_select);
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewgroup, int i) {
            return new LanguageViewHolder(LayoutInflater.from(viewgroup.getContext()).inflate(R.layout.adepter_audio_language_list, viewgroup, false));
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
            // This cast holds because onCreateViewHolder only ever creates LanguageViewHolder.
            LanguageViewHolder languageViewHolder = (LanguageViewHolder) viewHolder;
            // Only the file name is shown, not the full path.
            languageViewHolder.nameText.setText(new File(SubtitleSelectDialog.this.paths.get(i)).getName());
            // Rebinding after notifyDataSetChanged moves the check mark to the row matching the
            // new selectedIndex.
            if (i == SubtitleSelectDialog.this.selectedIndex) {
                languageViewHolder.checkIcon.setImageResource(R.drawable.ic_language_selected);
            } else {
                languageViewHolder.checkIcon.setImageResource(R.drawable.ic_language_unselected);
            }
            languageViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // Tapping the selected entry again clears the selection
                    if (SubtitleSelectDialog.this.selectedIndex == i) {
                        SubtitleSelectDialog.this.selectedIndex = -1;
                        LanguageAdapter.this.notifyDataSetChanged();
                        // The no-argument Handler posts to the calling thread's looper, here the
                        // UI thread, so the callback runs after the redraw has been scheduled.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public final void run() {
                                ((SubtitleSelectListener) SubtitleSelectDialog.this.listener).onSubtitleSelected(SubtitleSelectDialog.this.dialog, -1);
                            }
                        }, 100L);
                        return;
                    }
                    // For example, with selectedIndex 2, tapping row 0 sets it to 0 and reports 0;
                    // tapping row 0 again sets it to -1 and reports -1.
                    SubtitleSelectDialog.this.selectedIndex = i;
                    LanguageAdapter.this.notifyDataSetChanged();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public final void run() {
                            ((SubtitleSelectListener) SubtitleSelectDialog.this.listener).onSubtitleSelected(SubtitleSelectDialog.this.dialog, i);
                        }
                    }, 100L);
                }
            });
        }
    }
}
