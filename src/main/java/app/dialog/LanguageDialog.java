/*
 * Shows a list of audio track names with the current one marked. A tap switches the video player
 * to that track and saves the choice for the current video. The constructor supplies the listener,
 * the names and the selected position, which LanguageAdapter reads while binding. A tap updates
 * selectedIndex and rebinds the rows. After a short delay it reaches the player activity through
 * the listener, selects the track, writes the position to shared preferences and dismisses.
 */
package app.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.click.ActivityHolder2;

import com.allafen.gallery.R;
import com.allafen.gallery.videoplayer.view.ZoomablePlayerScreenActivity;
import com.allafen.gallery.videoplayer.view.ZoomableVideoPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public final class LanguageDialog extends DialogFragment {
    public Dialog dialog;
    public RecyclerView languageList ;
    public LanguageSelectListener listener;
    /**
     * Null with the no-argument constructor; getItemCount then catches the failure and reports
     * zero rows.
     */
    public List<String> languages;
    /**
     * Position in languages that is marked as chosen. It starts from the constructor argument and
     * changes on each tap.
     */
    public int selectedIndex;

    public LanguageDialog() {
    }

    /**
     * The listener is stored as LanguageSelectListener, so ActivityHolder2 must
     * implement it. The click handler casts it back to reach the player activity.
     */
    public LanguageDialog(ActivityHolder2 listener, ArrayList<String> languages, int selectedLanguage) {
        this.listener = listener;
        this.languages = languages;
        this.selectedIndex = selectedLanguage;
    }

    public interface LanguageSelectListener {
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // The superclass result is not used; a plain Dialog is built on the activity instead.
        super.onCreateDialog(savedInstanceState);
        FragmentActivity activity = getActivity();
        dialog = new Dialog(activity);
        // Must come before setContentView, because Android rejects window features requested after
        // content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_audio_language);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);

        languageList = (RecyclerView) dialog.findViewById(R.id.rv_recentque);
        // A one-column grid lays the rows out as a vertical list.
        languageList.setLayoutManager(new GridLayoutManager(getActivity(),1));
        LanguageAdapter adapter = new LanguageAdapter();
        languageList.setAdapter(adapter);

        return dialog;
    }

    public final class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.LanguageViewHolder> {
        @Override
        public final LanguageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adepter_audio_language_list,parent,false);
            return new LanguageViewHolder(view);
        }

        @Override
        public final void onBindViewHolder(LanguageViewHolder holder, int position) {
            holder.nameText.setText(languages.get(position));
            // Both branches set the icon because recycled holders keep the icon from their last
            // row.
            if (position==selectedIndex){
                holder.checkIcon.setImageResource(R.drawable.ic_language_selected);
            }else {
                holder.checkIcon.setImageResource(R.drawable.ic_language_unselected);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectedIndex = position;
                    // Rebinding every row moves the mark from the old row to the new one.
                    notifyDataSetChanged();
                    // Handler() binds to the calling thread's looper, here the main thread, so the
                    // switch runs 100 ms later on that thread.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Switch the player's audio track, then remember the choice for this video
                            ActivityHolder2 selectListener = (ActivityHolder2) listener;
                            try {
                                ZoomablePlayerScreenActivity activity = selectListener.activity;
                                ZoomableVideoPlayer videoPlayer = activity.videoPlayer;
                                // audioTrackIndexes maps a list position to the player's track
                                // index. The position itself is stored as selectedAudioTrack, and
                                // the mapped index goes to selectTrack. Example: with
                                // audioTrackIndexes [1, 3], tapping the second row stores 1 and
                                // selects track 3.
                                int trackIndex = (Integer) activity.audioTrackIndexes.get(position);
                                try {
                                    videoPlayer.selectedAudioTrack = position;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    // mediaPlayer is a static field of ZoomableVideoPlayer. A
                                    // failure here is caught so the preference below is still
                                    // written.
                                    ZoomableVideoPlayer.mediaPlayer.selectTrack(trackIndex);
                                } catch (IllegalStateException e) {
                                    e.printStackTrace();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                Context context = selectListener.activity;
                                // The preferences file is named after the video's file name, so
                                // each video keeps its own choice.
                                String name = new File(selectListener.activity.currentPath).getName();
                                // Stores the list position, not the track index; apply writes
                                // asynchronously.
                                context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().putInt("Language", position).apply();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Runs even when earlier steps fail, since each one is caught on its
                            // own.
                            dialog.dismiss();
                        }
                    },100);

                }
            });
        }

        @Override
        public final int getItemCount() {
            // Catching here turns a null language list into an empty one.
            try {
                return languages.size();
            }catch (Exception e){
                e.printStackTrace();
            }
            return 0;
        }

        public final class LanguageViewHolder extends RecyclerView.ViewHolder {
            public TextView nameText;
            public ImageView checkIcon;
            public LanguageViewHolder(@NonNull View itemView) {
                super(itemView);
                nameText = itemView.findViewById(R.id.tv_foldername);
                checkIcon = itemView.findViewById(R.id.iv_select);

            }
        }
    }
}
