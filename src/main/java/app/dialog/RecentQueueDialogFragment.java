/*
 * Lists recently played videos in a dialog and lets the user switch playback to one of them.
 * onCreateDialog reads the RecentQueue table newest first and keeps only entries whose file still
 * exists. The result goes into recentQueue, which the inner adapter, the popup menu listeners and
 * the row clicks all use. Tapping a row reconfigures the hosting ZoomablePlayerScreenActivity: it
 * restarts the loader, picks a subtitle index, resets the player to the new source, rebuilds the
 * static folder list, and schedules a seek task before dismissing. Row clicks require host to be
 * an ActivityHolder.
 */
package app.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.click.ActivityHolder;
import app.click.SeekToItemTask;
import app.database.RecentQueueTableHelper;
import app.itemtouch.DragMarker;
import app.itemtouch.DragStateHolder;
import app.itemtouch.ElevationTouchCallback;
import androidx.loader.app.LoaderManager;

import com.bumptech.glide.Glide;
import com.allafen.gallery.Activity.AudioSelectionActivity;
import com.allafen.gallery.Models.RecentQueueModel;
import com.allafen.gallery.MyApplication;
import com.allafen.gallery.R;
import com.allafen.gallery.videoplayer.view.ZoomablePlayerScreenActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

@SuppressLint("ValidFragment")
public final class RecentQueueDialogFragment extends DialogFragment implements DragMarker {


    /**
     * Set by the constructor. When the fragment is recreated without arguments, onCreateDialog
     * builds it from the activity if that is a ZoomablePlayerScreenActivity.
     */
    public RecentQueueHost host;
    public Dialog dialog;
    public RecyclerView recyclerView;
    /**
     * Filled in onCreateDialog. Row indexes in the adapter and menu listeners refer to this list,
     * and the delete item removes from it directly.
     */
    public ArrayList<RecentQueueModel> recentQueue;
    public ImageView closeButton;
    public RelativeLayout rootLayout;
    /**
     * Helper over the RecentQueue table, kept so the delete menu item can remove rows.
     */
    public RecentQueueTableHelper queueTable;




    /**
     * Used when the system recreates the fragment; host stays null until onCreateDialog tries to
     * derive it.
     */
    public RecentQueueDialogFragment() {
    }

    public RecentQueueDialogFragment(ActivityHolder host) {
        this.host = host;
    }

    public RecentQueueAdapter adapter;


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // The base dialog returned here is unused; this method builds and returns its own.
        super.onCreateDialog(savedInstanceState);

        FragmentActivity dialogContext = getActivity();
        if (host == null && dialogContext instanceof ZoomablePlayerScreenActivity) {
            host = new ActivityHolder((ZoomablePlayerScreenActivity) dialogContext);
        }

        dialog = new Dialog(dialogContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent background lets the layout's own shape show. The width is then stretched
        // to match the parent and the height wraps the content.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.setContentView(R.layout.dialog_recentqueue);
        dialog.getWindow().setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        this.rootLayout = (RelativeLayout) dialog.findViewById(R.id.lv_root);
        this.closeButton = (ImageView) dialog.findViewById(R.id.iv_close);
        this.recyclerView = (RecyclerView) dialog.findViewById(R.id.rv_recentque);


        final FragmentActivity activity = getActivity();

        final RecentQueueTableHelper helper = new RecentQueueTableHelper(activity);
        queueTable = helper;

        final Context context = getActivity();

        final ArrayList<RecentQueueModel> list = new ArrayList<RecentQueueModel>();
        Cursor rawQuery = null;

        // This labeled block lets an empty result or a failed query skip row reading and go
        // straight to closing the cursor.
        loadQueue:
        {
            try {
                // Rows come newest first, ordered by descending _id.
                rawQuery = helper.getWritableDatabase().rawQuery("Select * from RecentQueue ORDER BY _id DESC", null);
                if (rawQuery == null || rawQuery.getCount() < 1) {
                    break loadQueue;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                break loadQueue;
            }

            try {
                while (rawQuery.moveToNext()) {
                    // Each row has its own try block, so a duration that fails Long.parseLong only
                    // skips that row.
                    try {
                        final String string = rawQuery.getString(rawQuery.getColumnIndex("path"));
                        if (new File(string).exists()) {
                            list.add(new RecentQueueModel(string, Long.parseLong(rawQuery.getString(rawQuery.getColumnIndex("duration")))));
                        } else {
                            // Entries whose file no longer exists are removed from the table.
                            helper.deletePath(string);
                        }
                    } catch (NumberFormatException ex2) {
                        ex2.printStackTrace();
                    } catch (Exception ex3) {
                        ex3.printStackTrace();
                    }
                }
            } catch (Exception ex4) {
                ex4.printStackTrace();
            }
        }
        // Reached on every path, including the early breaks, so any cursor that was returned gets
        // closed.
        if (rawQuery != null) {
            rawQuery.close();
        }
        recentQueue = list;
        System.out.println("  RecentQueueTableHelper  ==== >>> " + recentQueue.size());
        // A one-column grid lays the rows out like a vertical list.
        this.recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        this.adapter = new RecentQueueAdapter(this);
        this.recyclerView.setAdapter(this.adapter);
        // The adapter is the DragStateHolder this touch callback works with. The helper attaches
        // that callback's gestures to the recycler view.
        final ElevationTouchCallback elevationTouchCallback = new ElevationTouchCallback(this.adapter);
        new ItemTouchHelper(elevationTouchCallback).attachToRecyclerView(this.recyclerView);
        // Tapping the root layout or the close icon dismisses the dialog.
        this.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RecentQueueDialogFragment.this.dialog.dismiss();
            }
        });
        this.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RecentQueueDialogFragment.this.dialog.dismiss();
            }
        });
        return this.dialog;
    }

    /**
     * Binds the outer fragment's recentQueue entries to rows. The adapter reads that list
     * directly, so edits to it followed by notifyDataSetChanged appear on screen.
     */
    public final class RecentQueueAdapter
            extends RecyclerView.Adapter<RecyclerView.ViewHolder>
            implements DragStateHolder {


        /**
         * The outer fragment, typed as a DragMarker; the menu listeners cast it back to
         * RecentQueueDialogFragment.
         */
        public DragMarker host;
        public Boolean checked = false;

        public RecentQueueAdapter(DragMarker host) {
            this.host = host;
        }

        public final class RecentQueueViewHolder
                extends RecyclerView.ViewHolder {


            public TextView titleView;
            public TextView countView;
            public ImageView thumbView;
            public ImageView moreButton;
            public RelativeLayout dragLayout;

            public RecentQueueViewHolder(View view) {
                super(view);


                this.titleView = (TextView) view.findViewById(R.id.tv_foldername);
                this.countView = (TextView) view.findViewById(R.id.tv_videocount);
                this.thumbView = (ImageView) view.findViewById(R.id.iv_videothumb);
                this.moreButton = (ImageView) view.findViewById(R.id.iv_more);
                RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.rl_root);
                this.dragLayout = (RelativeLayout) view.findViewById(R.id.rl_drag);
            }
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder2, final int position) {
            RecentQueueViewHolder viewHolder = (RecentQueueViewHolder) viewHolder2;
            viewHolder.titleView.setText(new File(recentQueue.get(position).getVideopath()).getName());
            // The duration is passed to AudioSelectionActivity.getDuration as a decimal string for
            // display.
            viewHolder.countView.setText(AudioSelectionActivity.getDuration(String.valueOf(recentQueue.get(position).getDuration())));

            // Glide loads a frame from the video path into the row's thumbnail.
            Glide.with(getActivity())
                    .load(recentQueue.get(position).getVideopath())
                    .into(viewHolder.thumbView);

            viewHolder.dragLayout.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // Starting a drag is not available; the failure is logged and the touch consumed.
                    try {
                        throw null;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return true;
                    }
                }
            });
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    ActivityHolder holder = (ActivityHolder) RecentQueueDialogFragment.this.host;
                    // The clicked path becomes the activity's nextPath and then its currentPath.
                    holder.activity.nextPath = recentQueue.get(position).getVideopath();

                    ZoomablePlayerScreenActivity momentActivity = holder.activity;

                    momentActivity.currentPath = momentActivity.nextPath;

                    // The loader restarts only for a non-empty path. movieInfo is cleared first,
                    // and the path goes in the bundle under MoviePath.
                    if (momentActivity.currentPath != null && !momentActivity.currentPath.equalsIgnoreCase(""))
                    {
                        System.out.println("onResume >>>>>>>>>>>= " + holder.activity.currentPath);
                        holder.activity.movieInfo = null;
                        Bundle bundle = new Bundle();
                        bundle.putString("MoviePath", holder.activity.currentPath);



                        // new Random(500) has a fixed seed, so nextInt() gives the same loader id
                        // on every click, and restartLoader replaces that same loader each time.
                        LoaderManager.getInstance(holder.activity).restartLoader(new Random(500).nextInt(), bundle, holder.activity);
                    }

                    Context context = holder.activity;

                    String path = new File(holder.activity.currentPath).getName();
                    ArrayList<String> pendingPaths = MyApplication.pendingPaths;

                    // The preferences file is named after the video's file name. Its "SubTitle"
                    // key holds the chosen subtitle file's absolute path and is empty when none is set.
                    String nextPath = context.getSharedPreferences(path, Context.MODE_PRIVATE).getString("SubTitle", "");

                    if (!nextPath.equalsIgnoreCase(""))
                    {
                        ArrayList<String> subList = new ArrayList<String>();

                        // The suffix is "[" plus getMovieFileName's result for the video file name
                        // plus "].srt". Files in the app's files directory that end with it are
                        // collected in listing order.
                        StringBuilder nextPath2 = new StringBuilder();
                        nextPath2.append("[");
                        nextPath2.append(ZoomablePlayerScreenActivity.getMovieFileName(new File(holder.activity.currentPath).getName()));
                        nextPath2.append("].srt");
                        String suffix = nextPath2.toString();

                        for (File subtitleFile : holder.activity.getFilesDir().listFiles()) {
                            StringBuilder stringBuilder3;

                            if (subtitleFile.getName().endsWith(suffix)) {
                                stringBuilder3 = new StringBuilder();

                                stringBuilder3.append(subtitleFile.getAbsolutePath());


                                subList.add(stringBuilder3.toString());

                                // subtitleIndex becomes the position, among the matches, of the
                                // file whose path equals the saved one, compared ignoring case.
                                // For example, with matches A then B and B saved, the index is 1.
                                if (nextPath.equalsIgnoreCase(subtitleFile.getAbsolutePath())) {
                                    holder.activity.subtitleIndex = subList.size() - 1;
                                }
                            }
                        }
                    }

                    // The player is reset before the new source from nextPath is set.
                    holder.activity.videoPlayer.reset();

                    holder.activity.videoPlayer.setSource(Uri.fromFile(new File(holder.activity.nextPath)));

                    // The title is the text after the last slash; for example,
                    // /sdcard/Movies/clip.mp4 gives clip.mp4.
                    holder.activity.videoPlayer.getToolbar().setTitle(recentQueue.get(position).getVideopath().substring(recentQueue.get(position).getVideopath().toString().lastIndexOf("/") + 1));

                    // The static folderItems list is rebuilt in dialog order, so currentIndex below
                    // matches the clicked row.
                    ZoomablePlayerScreenActivity.folderItems = new ArrayList<String>();

                    // The list is rebuilt in the dialog's order, newest first, so position doubles
                    // as currentIndex.
                    for (int idx = 0; idx < recentQueue.size(); idx++) {
                        ZoomablePlayerScreenActivity.folderItems.add(recentQueue.get(idx).getVideopath());
                    }

                    holder.activity.currentIndex = position;
                    // SeekToItemTask runs one second later on this thread's looper, after the
                    // dialog has been dismissed.
                    new Handler().postDelayed(new SeekToItemTask(holder, recentQueue, position), 1000);
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Each bind installs a new more-button listener holding this adapter and the current
            // position.
            viewHolder.moreButton.setOnClickListener(new ItemMoreClickListener(this, position));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int n) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adepter_recentque_list, viewGroup, false);
            return new RecentQueueViewHolder(view);
        }

        @Override
        public int getItemCount() {
            // recentQueue is null until onCreateDialog fills it; the resulting exception is caught
            // and zero items are reported.
            try {
                return recentQueue.size();
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }
        }


    }


    /**
     * Marker interface with no methods. The ActivityHolder constructor argument is stored in host
     * through this type.
     */
    public interface RecentQueueHost {
    }


}
