/*
 * Shows a bottom sheet grid of stickers loaded from the server and hands the tapped one to the
 * photo editor as a bitmap. setupDialog inflates the sheet, hooks a callback that dismisses the
 * fragment once the sheet is hidden, and builds the adapter, whose constructor fills the shared
 * stickerPaths list. Each cell shows its image through Glide from serverUrl plus "stiker" plus the
 * path. A tap looks for the file under publicDir's stickers folder and downloads it there with
 * FileDownloader when absent. It then decodes the file with loadBitmap and passes it to addSticker
 * on the callback cast to EditImageActivity; every tap also dismisses the sheet.
 */
package com.allafen.gallery.PhotoEditer;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.allafen.gallery.MyApplication;
import com.allafen.gallery.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;

import callbacks.DownloadCallback;
import downloader.FileDownloader;
import errors.DownloadException;

public class StickerBottomSheet extends BottomSheetDialogFragment {

    /**
     * Receives chosen stickers; it is cast to EditImageActivity when used, so any other non-null
     * object fails at the cast, and while it is null a tap only dismisses the sheet.
     */
    public BitmapCallback callback;
    /**
     * Created in setupDialog, so it stays null until the dialog has been set up.
     */
    public StickerAdapter stickerAdapter;
    /**
     * Relative paths, each starting with a slash; the adapter constructor replaces this list, so
     * this initial empty list is dropped once setupDialog runs.
     */
    public ArrayList<String> stickerPaths = new ArrayList<>();
    /**
     * Dismisses the fragment when the user drags the sheet to the hidden state, so the dialog is
     * removed instead of staying open with nothing visible.
     */
    public BottomSheetBehavior.BottomSheetCallback bottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {

        @Override
        public void onStateChanged(@NonNull View view, int newState) {
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                dismiss();
            }
        }

        // Slide offsets are not needed; the override exists only because the callback type
        // requires it.
        @Override
        public void onSlide(@NonNull View view, float slideOffset) {
        }
    };

    @SuppressLint("RestrictedApi")
    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        // Inflated without a parent; after setContentView its parent is the sheet container, whose
        // CoordinatorLayout params carry the sheet behavior read below.
        View contentView = View.inflate(getContext(), R.layout.fragment_bottom_sticker_emoji_dialog, null);
        dialog.setContentView(contentView);
        // The cast assumes the container sits in a CoordinatorLayout; other layout params would
        // throw ClassCastException here.
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) ((View) contentView.getParent()).getLayoutParams();
        CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();
        // Only a BottomSheetBehavior gets the hide-to-dismiss callback; with any other behavior,
        // hiding the sheet does not dismiss it.
        if (behavior != null && behavior instanceof BottomSheetBehavior) {
            ((BottomSheetBehavior) behavior).setBottomSheetCallback(bottomSheetCallback);
        }
        ((View) contentView.getParent()).setBackgroundColor(getResources().getColor(android.R.color.transparent));
        RecyclerView rvEmoji = contentView.findViewById(R.id.rvEmoji);
        // Three stickers per row; grid position n maps directly to stickerPaths index n.
        rvEmoji.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        stickerAdapter = new StickerAdapter();
        rvEmoji.setAdapter(stickerAdapter);
        stickerAdapter.notifyDataSetChanged();
    }

    public class StickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Replaces the outer list with 61 fixed paths: 31 "i" images, then sticker_1 to
         * sticker_30. Their order here is their order in the grid.
         */
        public StickerAdapter() {
            stickerPaths = new ArrayList<>();
            stickerPaths.add("/i1.png");
            stickerPaths.add("/i2.png");
            stickerPaths.add("/i3.png");
            stickerPaths.add("/i4.png");
            stickerPaths.add("/i5.png");
            stickerPaths.add("/i6.png");
            stickerPaths.add("/i8.png");
            stickerPaths.add("/i9.png");
            stickerPaths.add("/i10.png");
            stickerPaths.add("/i11.png");
            stickerPaths.add("/i12.png");
            stickerPaths.add("/i13.png");
            stickerPaths.add("/i14.png");
            stickerPaths.add("/i15.png");
            stickerPaths.add("/i16.png");
            stickerPaths.add("/i17.png");
            stickerPaths.add("/i18.png");
            stickerPaths.add("/i19.png");
            stickerPaths.add("/i20.png");
            stickerPaths.add("/i21.png");
            stickerPaths.add("/i22.png");
            stickerPaths.add("/i23.png");
            stickerPaths.add("/i24.png");
            stickerPaths.add("/i25.png");
            stickerPaths.add("/i26.png");
            stickerPaths.add("/i27.png");
            stickerPaths.add("/i28.png");
            stickerPaths.add("/i29.png");
            stickerPaths.add("/i30.png");
            stickerPaths.add("/i31.png");
            stickerPaths.add("/i32.png");
            stickerPaths.add("/sticker_1.png");
            stickerPaths.add("/sticker_2.png");
            stickerPaths.add("/sticker_3.png");
            stickerPaths.add("/sticker_4.png");
            stickerPaths.add("/sticker_5.png");
            stickerPaths.add("/sticker_6.png");
            stickerPaths.add("/sticker_7.png");
            stickerPaths.add("/sticker_8.png");
            stickerPaths.add("/sticker_9.png");
            stickerPaths.add("/sticker_10.png");
            stickerPaths.add("/sticker_11.png");
            stickerPaths.add("/sticker_12.png");
            stickerPaths.add("/sticker_13.png");
            stickerPaths.add("/sticker_14.png");
            stickerPaths.add("/sticker_15.png");
            stickerPaths.add("/sticker_16.png");
            stickerPaths.add("/sticker_17.png");
            stickerPaths.add("/sticker_18.png");
            stickerPaths.add("/sticker_19.png");
            stickerPaths.add("/sticker_20.png");
            stickerPaths.add("/sticker_21.png");
            stickerPaths.add("/sticker_22.png");
            stickerPaths.add("/sticker_23.png");
            stickerPaths.add("/sticker_24.png");
            stickerPaths.add("/sticker_25.png");
            stickerPaths.add("/sticker_26.png");
            stickerPaths.add("/sticker_27.png");
            stickerPaths.add("/sticker_28.png");
            stickerPaths.add("/sticker_29.png");
            stickerPaths.add("/sticker_30.png");
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            // attachToRoot is false because RecyclerView attaches the row view itself.
            return new StickerViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_sticker, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
            // For "/i1.png" the URL is serverUrl followed by "stiker/i1.png"; the download on tap
            // uses the same URL, so the image shown matches the file saved.
            Glide.with(getActivity())
                    .load(MyApplication.serverUrl + "stiker" + stickerPaths.get(position))
                    .into(((StickerViewHolder) viewHolder).imageView);
        }

        @Override
        public int getItemCount() {
            // Always 61, since the constructor sets the list and nothing else changes it.
            return stickerPaths.size();
        }

        public class StickerViewHolder extends RecyclerView.ViewHolder {

            public ImageView imageView;

            /**
             * One click listener per holder; it reads getAdapterPosition when tapped, so a
             * recycled holder acts on the row it currently shows.
             */
            public StickerViewHolder(View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.imgSticker);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (callback != null) {
                            // Local cache folder for sticker files; each file is kept under its
                            // server name without the slash.
                            final File dir = new File(MyApplication.publicDir, "/stickers");
                            // Creates the folder and any missing parents before the existence
                            // check, so the download below has a target directory.
                            if (!dir.exists()) {
                                dir.mkdirs();
                                dir.mkdir();
                            }
                            // Download the sticker first when it is not stored locally yet
                            if (new File(dir, stickerPaths.get(getAdapterPosition()).replace("/", "")).exists() == false) {
                                // Strips the slash from the path, e.g. "/sticker_3.png" becomes
                                // "sticker_3.png", the name checked above and written by the
                                // download.
                                final String stickerName = stickerPaths.get(getAdapterPosition()).replace("/", "");
                                // Saves into the cache folder under stickerName, so a later tap on
                                // the same sticker finds the file and skips the download.
                                FileDownloader.DownloadRequest request = new FileDownloader.DownloadRequest(MyApplication.serverUrl + "stiker" + stickerPaths.get(getAdapterPosition()), dir.getAbsolutePath(), stickerName);
                                request.tag = "downloadTest";
                                request.priority = 3;
                                FileDownloader fileDownloader = new FileDownloader(request);
                                // The assigned listener ignores progress, so the user sees no
                                // progress while the file loads.
                                fileDownloader.progressListener = new DownloadProgressListener();
                                // On success the saved file is decoded and added; on failure no
                                // sticker is added.
                                fileDownloader.download(new DownloadCallback() {
                                    @Override
                                    public void onComplete() {
                                        ((EditImageActivity) callback).addSticker(
                                                loadBitmap(new File(dir, stickerName).getAbsolutePath()));
                                    }

                                    @Override
                                    public void onError(DownloadException e) {
                                        // On failure only a toast is shown and no sticker is
                                        // added. The sheet is dismissed by now, so the editor
                                        // shows it.
                                        Toast.makeText((EditImageActivity) callback, "onError", Toast.LENGTH_SHORT).show();
                                        e.printStackTrace();
                                    }
                                });
                            } else {
                                // The file is already cached, so it is decoded and added right
                                // away with no network call.
                                Bitmap bitmap = loadBitmap(new File(dir, stickerPaths.get(getAdapterPosition()).replace("/", "")).getAbsolutePath());
                                ((EditImageActivity) callback).addSticker(bitmap);

                            }
                        }
                        // Runs on every tap, whether or not the callback is set, a download was
                        // started, or decoding succeeded.
                        dismiss();
                    }
                });
            }
        }
    }

    /**
     * Decodes the file as ARGB_8888. Any exception while opening or reading is printed and
     * swallowed, and BitmapFactory returns null for data it cannot decode, so the result can be
     * null and is passed on to addSticker unchecked.
     */
    private Bitmap loadBitmap(String filename) {
        Bitmap b = null;
        try {
            File f = new File(filename);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            InputStream inputStream = new FileInputStream(f);
            b = BitmapFactory.decodeStream(inputStream, null, options);
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return b;
    }
    /**
     * Declares no methods; stickers reach the receiver by casting callback to EditImageActivity,
     * not through this interface.
     */
    public interface BitmapCallback {

    }

}
