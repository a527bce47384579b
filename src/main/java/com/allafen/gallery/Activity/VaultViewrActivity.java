/*
 * Full-screen viewer for the files in the same folder as the path passed in the intent. onCreate
 * lists that folder and keeps either only images or only non-images, depending on the isPhotos
 * extra. It then opens the pager on the passed file and wires up the bottom bar. Share, delete and
 * unlock all act on the pager's current page. Delete and unlock keep items, the pager and the
 * counter in step. A slideshow mode hides the bars, shows a touch-consuming overlay and offers a
 * horizontal list of delays.
 */
package com.allafen.gallery.Activity;

import android.view.WindowManager;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.lifecycle.GalleryUtils;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.decor.AdManager;
import app.decor.MediaScanner;
import app.decor.MediaStoreActions;
import com.alexvasilkov.gestures.commons.RecyclePagerAdapter;
import app.dialog.DeleteConfirmDialog;
import app.dialog.DeleteDialog;
import app.gallery.support.VaultViewerAutoSlide;
import com.alexvasilkov.gestures.views.GestureImageView;
import base.BaseActivity;
import com.bumptech.glide.Glide;
import com.allafen.gallery.Models.ItemData;
import com.allafen.gallery.R;
import com.allafen.gallery.videoplayer.view.ZoomablePlayerScreenActivity;
import format.CountFormatter;
import util.FileTypeUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;

/**
 * Also serves as the click listener for the four bottom-bar buttons, dispatched by view id in
 * onClick.
 */
public class VaultViewrActivity extends BaseActivity implements View.OnClickListener {
  /**
   * Pager contents in folder listing order. Delete and unhide remove entries, so indexes into it
   * shift down after each removal.
   */
  public ArrayList<ItemData> items = new ArrayList();
  public ViewPager viewPager;

  public PhotoPagerAdapter adapter;
  /**
   * Index into items of the shown page. onCreate replaces the intent's value with the matched
   * index when the opened path is found.
   */
  public int currentPosition = 0;
  /**
   * Path the viewer was opened on; its parent folder is the one that gets listed. Delete and
   * unhide later set it to a neighbouring page's path.
   */
  public String currentImagePath;
  /**
   * isPhotos picks the filter: true keeps png, jpeg, jpg and gif files, false keeps every other
   * file. isSlideshowRunning is true from starting a slideshow until back or pause ends it.
   */
  public boolean isPhotos,isSlideshowRunning=false;
   /**
    * Delay in seconds before the first slide. It is scheduled as this value times 1000 ms, so 2f
    * gives 2000 ms. Duration rows compare their value against it to choose the white label.
    */
   public float slideshowSeconds = 1f;

  public RelativeLayout topBar, touchOverlay;
  public LinearLayout selectionMenu;
  public LinearLayout setSlideshowButton,deleteButton, unlockButton, shareButton;
  public ImageView playButton;
  public ImageView backButton;
  public TextView countText;

   public RecyclerView durationList;
   public ImageView secondsButton;
  /**
   * Pager background is black in slideshow mode and light grey otherwise.
   */
  public int blackColor = Color.parseColor("#000000");
  public int whiteColor = Color.parseColor("#EEEEEE");
  public ImageView closeButton;
  /**
   * Paths handed to the media scanner. Delete and unhide only ever append to it, so every later
   * scan repeats the earlier paths.
   */
  public ArrayList<String> unhiddenPaths=new ArrayList<>();
  /**
   * Delay choices in seconds, one duration row per entry in this order.
   */
  public Integer[] durationOptions = {1,2, 3, 4, 5};
   public MediaScanner mediaScanner;

  @Override
  public final void onCreate(Bundle savedInstanceState) {
   // Requested before the content view is set, so the window starts without the status bar.
   getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_vaultviewr);

    viewPager = findViewById(R.id.viewPager);

    // Must be present: a null path makes the File constructor below throw.
    currentImagePath = getIntent().getStringExtra("currentImagePath");
    // Only a fallback; the loop further down replaces it when the path appears in the listing.
    currentPosition = getIntent().getIntExtra("currentposition", 0);
    isPhotos = getIntent().getBooleanExtra("isPhotos", false);

     new File(currentImagePath).getParentFile().getAbsolutePath();

    topBar = findViewById(R.id.rl_top);
    selectionMenu = findViewById(R.id.lv_selection_menu);
    setSlideshowButton = findViewById(R.id.lv_bottom_slidShow);
    deleteButton=findViewById(R.id.lv_bottom_delete);
    unlockButton =findViewById(R.id.lv_bottom_unlock);
    shareButton = findViewById(R.id.lv_bottom_share);
    playButton = findViewById(R.id.iv_play);
    backButton = findViewById(R.id.iv_back);
    countText = findViewById(R.id.tv_counts);
    durationList = findViewById(R.id.rvDuration);
    secondsButton = findViewById(R.id.iv_seconds);
    closeButton = findViewById(R.id.iv_close);
    touchOverlay = findViewById(R.id.rl_touchlistner);
    LinearLayout bannerContainer = findViewById(R.id.lv_google_banner);
    AdManager.loadBanner(this, bannerContainer);
    mediaScanner = new MediaScanner(this, new MediaScanCallback());
    items = new ArrayList<ItemData>();
    File[] listFile = new File(currentImagePath).getParentFile().listFiles();
    // Page order is the order listFiles returns; no sorting is applied.
    for (int i = 0; i < listFile.length; i++) {
      if (listFile[i].exists()) {
        // In photo mode, entries get false as their third argument; in the other mode, any file
        // without the four image extensions is kept with true.
        if (isPhotos) {
          if (!FileTypeUtils.hasExtension(listFile[i], ".png") && !FileTypeUtils.hasExtension(listFile[i], ".jpeg")
                  && !FileTypeUtils.hasExtension(listFile[i], ".jpg") && !FileTypeUtils.hasExtension(listFile[i], ".gif")) {
            continue;
          }
          this.items.add(new ItemData(listFile[i].getName(), listFile[i].getAbsolutePath(), false, null, listFile[i].lastModified(), listFile[i].length()));
        } else if (!FileTypeUtils.hasExtension(listFile[i], ".png") && !FileTypeUtils.hasExtension(listFile[i], ".jpeg")
                && !FileTypeUtils.hasExtension(listFile[i], ".jpg") && !FileTypeUtils.hasExtension(listFile[i], ".gif")) {
          this.items.add(new ItemData(listFile[i].getName(), listFile[i].getAbsolutePath(), true, null, listFile[i].lastModified(), listFile[i].length()));
        }
      }
    }


    // Matches the opened path ignoring case, so "/a/B.jpg" matches "/a/b.JPG". If nothing matches,
    // the intent's position stands.
    for (int i = 0; i < items.size(); i++) {
      if (currentImagePath.equalsIgnoreCase(items.get(i).getItempath())) {
        currentPosition = i;
        break;
      }
    }

    adapter = new PhotoPagerAdapter();
    viewPager.setAdapter(adapter);
    viewPager.setCurrentItem(currentPosition);

    // Requires at least one kept file and an in-range position, because items.get throws
    // otherwise.
    playButton.setVisibility(items.get(currentPosition).isItemtype() ? View.VISIBLE : View.GONE);
    // Initialize TextView count
    StringBuilder countBuilder = new StringBuilder().append(currentPosition + 1).append("/");
    // The counter starts as the one-based page, e.g. index 2 gives "3/". CountFormatter is given
    // items and the text view to finish it.
    CountFormatter.updateCounter(items, countBuilder, countText);


    durationList.setHasFixedSize(true);

    // Set layout manager with LinearLayoutManager and horizontal orientation
    LinearLayoutManager layoutManager = new LinearLayoutManager(this, 0, false);
    durationList.setLayoutManager(layoutManager);

    // Set adapter
    DurationAdapter durationAdapter = new DurationAdapter();
    durationList.setAdapter(durationAdapter);
    // All four bottom buttons share this activity's onClick, which switches on the view id.
    deleteButton.setOnClickListener(this);
    unlockButton.setOnClickListener(this);
    shareButton.setOnClickListener(this);
    setSlideshowButton.setOnClickListener(this);

    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public final void onPageSelected(int position) {
        // Re-evaluated on every page change, so the play button shows only for entries whose
        // isItemtype is true.
        playButton.setVisibility(items.get(position).isItemtype() ? View.VISIBLE : View.GONE);
        StringBuilder pageCountBuilder = new StringBuilder().append(position + 1).append("/");
        CountFormatter.updateCounter(items, pageCountBuilder, countText);
      }

      @Override
      public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      }

      @Override
      public final void onPageScrollStateChanged(int state) {
      }
    });

    playButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View v) {
        // Collects the path of every isItemtype entry in pager order. It passes this as "list" and
        // the current page's path as "path".
        ArrayList videos = new ArrayList<>();

        for (int i = 0; i < items.size(); i++) {
          if (items.get(i).isItemtype()) {
            videos.add(items.get(i).getItempath());
          }
        }
        // If the player cannot be started, the failure is logged and the viewer stays as it is.
        try{
          Intent intent = new Intent(getApplicationContext(), ZoomablePlayerScreenActivity.class);
          intent.putExtra("path", items.get(viewPager.getCurrentItem()).getItempath());
          intent.putExtra("list", videos);
          startActivity(intent);

        }catch (Exception e){
          e.printStackTrace();
          Log.e("Tag","Ex--"+e.getMessage());

        }
      }
    });

    backButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View v) {
        finish();
      }
    });

    // While visible in slideshow mode, the overlay consumes every touch that reaches it.
    touchOverlay.setOnTouchListener(new TouchBlocker());

    // Show duration list when seconds button is clicked
       secondsButton.setOnClickListener(new View.OnClickListener() {
       @Override
       public final void onClick(View v) {
         // Swaps the two slideshow buttons for the duration list.
         secondsButton.setVisibility(View.GONE);
         closeButton.setVisibility(View.GONE);
         durationList.setVisibility(View.VISIBLE);
       }
     });

    // Close button behaves like the back button
    closeButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View v) {
           // The close button is only visible while the top bar is hidden, so back here leaves
           // slideshow mode instead of closing the screen.
           onBackPressed();
      }
    });
  }

  @Override
  public final void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only request code 55 is passed on. A successful result from it becomes this activity's
    // result.
    if (resultCode == RESULT_OK) {
      if (requestCode == 55) {
        setResult(RESULT_OK);
      }
    }
  }


  /**
   * Moves one vault file back out on a worker thread. It copies the file to the path decoded from
   * its name and deletes the original; then, on the UI thread, it drops the file's page.
   */
  @SuppressLint("StaticFieldLeak")
  public final class UnhideTask extends AsyncTask  {
    public String filePath;
    /** The page being unhidden; the pager may be swiped to another page while the copy runs. */
    public final ItemData item = items.get(viewPager.getCurrentItem());
    /** Set once the copy is whole; a failed copy leaves the file in the vault and its page shown. */
    public boolean unhidden = false;

    public UnhideTask(String filePath) {
      this.filePath = filePath;
    }


    @Override
    public final Object doInBackground(Object[] params) {
      ArrayList hiddenPaths = new ArrayList();
      File file = new File(this.filePath);
      // The target location is recovered from the stored file's name alone, via
      // MediaStoreActions.decodePath.
      File unHideFile = new File(MediaStoreActions.decodePath(file.getName()));
      System.out.println("UnHide Path ====>>>> " + unHideFile.getAbsolutePath());
      // When the decoded path equals the current one (ignoring case), nothing is copied, and the
      // scan below still runs.
      if (!file.getAbsolutePath().equalsIgnoreCase(unHideFile.getAbsolutePath())) {
        if (!file.getAbsolutePath().equalsIgnoreCase(unHideFile.getAbsolutePath())) {
          InputStream in = null;
          OutputStream out = null;
          try {
            File parentFile = new File(unHideFile.getParentFile().getAbsolutePath());

            // Recreates the target folder if it no longer exists.
            if (!parentFile.exists()) {
              parentFile.mkdirs();
            }
            // An existing file at the target is kept. The copy goes into the same folder under the
            // current time in milliseconds followed by the vault file's own name, e.g. 12345 gives
            // "12345" plus file.getName().
            if (unHideFile.exists()) {
              unHideFile = new File(unHideFile.getParentFile().getAbsolutePath() + "/" + new Date().getTime() + file.getName());
            }

            // Queued for the media scan before any bytes are copied.
            unhiddenPaths.add(unHideFile.getAbsolutePath());

                    in = new FileInputStream(file.getParentFile()
                            .getAbsolutePath() + "/" + file.getName());
                    out = new FileOutputStream(unHideFile
                            .getAbsolutePath());

                    // Copies in 10 KB chunks until read returns -1 at end of stream.
                    byte[] buffer = new byte[10 * 1024];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                    in.close();
                    out.flush();

                    out.close();
                    // Set only after both streams close normally. Any exception leaves it false,
                    // so onPostExecute keeps the page.
                    unhidden = true;
                    // The vault original is removed only after a complete copy.
                    if (file.delete()) {
                        file.deleteOnExit();
                    }
          } catch (FileNotFoundException e) {
            try {
              Log.e("tag", e.getMessage());
            } catch (Exception e2) {
              e2.printStackTrace();
            }
          } catch (Exception exception) {
            try {
              Log.e("tag", exception.getMessage());
            } catch (Exception e2) {
              e2.printStackTrace();
            }
          } finally {
            // Runs on every path, including failures before either stream was opened.
            GalleryUtils.closeQuietly(in);
            GalleryUtils.closeQuietly(out);
          }
          hiddenPaths.add(file.getAbsolutePath());
        }
      }
      // Scans from the worker thread; onPostExecute scans the same list again.
      mediaScanner.scan(unhiddenPaths);
      return null;
    }

    @Override
    public final void onPostExecute(Object result) {
      // doInBackground always returns null, so this cast cannot fail.
      super.onPostExecute((String) result);
      mediaScanner.scan(unhiddenPaths);
      if (!unhidden) {
        return;
      }
      // Uses the item captured when the task was built rather than the pager's current index.
      int position = items.indexOf(item);
      // Unhiding the last remaining file closes the viewer instead of emptying the pager.
      if (items.size() == 1) {
        finish();
      } else {
        // When a later page exists, its path becomes current and the index stays: removing index 2
        // of 5 keeps position 2, now the old page 3. Removing the last page steps back one, so
        // index 4 of 5 gives 3.
        if (items.size() - 1 > position) {
          currentImagePath = items.get(position + 1).getItempath();
          currentPosition = position;
        } else {
          currentImagePath = items.get(position - 1).getItempath();
          currentPosition = position - 1;
        }
        File file = new File(items.get(position).getItempath());
        // Removed only after the neighbour is read, because indexes shift down by one afterwards.
        items.remove(position);
        adapter.notifyDataSetChanged();

        // Adds the removed vault path to the shared scan list as well.
        unhiddenPaths.add(file.getAbsolutePath());

        mediaScanner.scan(unhiddenPaths);
        // Counts from the pager's index after the data change, not from currentPosition.
        StringBuilder countBuilder = new StringBuilder().append(viewPager.getCurrentItem() + 1).append("/");
        CountFormatter.updateCounter(items, countBuilder, countText);
      }
    }
    }

  @Override
  public void onClick(View v) {
    switch (v.getId()){
       case R.id.lv_bottom_slidShow:
          // Enters the slideshow layout, then posts one VaultViewerAutoSlide after
          // slideshowSeconds, e.g. 3f gives 3000 ms.
          setControlsVisible(true);
          isSlideshowRunning = true;
          Handler handler = new Handler();
          VaultViewerAutoSlide runnable = new VaultViewerAutoSlide(this);
          handler.postDelayed(runnable, (long) (slideshowSeconds * 1000));

        break;
      case R.id.lv_bottom_unlock:
        // Unlock reuses the delete-confirm dialog. Confirming marks the result OK and starts
        // UnhideTask on the current page's path.
        DeleteConfirmDialog unlockConfirmDialog = new DeleteConfirmDialog(new DeleteConfirmDialog.DeleteListener() {
            @Override
            public final void onDelete(Dialog dialog) {
              setResult(RESULT_OK);
                new UnhideTask(items.get(viewPager.getCurrentItem()).getItempath()).execute();
                dialog.dismiss();
            }

            @Override
            public final void onCancel(Dialog dialog) {
                dialog.dismiss();
            }
        });

        unlockConfirmDialog.show(getDialogFragmentManager(), "");
        break;
      case R.id.lv_bottom_share:
        File file2 = new File(items.get(viewPager.getCurrentItem()).getItempath());
        Uri fromFile = Build.VERSION.SDK_INT < Build.VERSION_CODES.N ? Uri.fromFile(file2) : FileProvider.getUriForFile(getApplicationContext(), "com.allafen.gallery.provider", file2);
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        // The MIME type follows the viewer mode, not the file itself.
        shareIntent.setType(isPhotos?"image/*":"video/*");
        // Lets the receiving app read the content URI.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.putExtra(Intent.EXTRA_STREAM, fromFile);
        startActivity(shareIntent);
        break;
      case R.id.lv_bottom_delete:
        DeleteDialog deleteDialog = new DeleteDialog(new DeleteDialog.DeleteListener() {
          @Override
          public final void onDelete(Dialog dialog) {
            setResult(RESULT_OK);
            // Deleting the only file removes it, scans its path and closes the viewer without
            // touching the pager.
            if (items.size() == 1) {
              File file2 = new File(items.get(viewPager.getCurrentItem()).getItempath());
              if (file2.delete()) {
                file2.deleteOnExit();
              }
              MediaScannerConnection.scanFile(getApplicationContext(), new String[]{file2.toString()}, null, new ScanCompletedListener());
              try {
                dialog.dismiss();
              } catch (Exception e) {
                e.printStackTrace();
              }
              finish();
              return;
            }
            // Same neighbour choice as in UnhideTask, but keyed on the pager's current index.
            if (items.size() - 1 > viewPager.getCurrentItem()) {
              currentImagePath = items.get(viewPager.getCurrentItem() + 1).getItempath();
              currentPosition = viewPager.getCurrentItem();
            } else {
              currentImagePath = items.get(viewPager.getCurrentItem() - 1).getItempath();
              currentPosition = viewPager.getCurrentItem() - 1;
            }
            File file22 = new File(items.get(viewPager.getCurrentItem()).getItempath());
            if (file22.delete()) {
              file22.deleteOnExit();
            }

            // Removed after the neighbour path and file are taken, because later indexes shift
            // down by one.
            items.remove(viewPager.getCurrentItem());
            adapter.notifyDataSetChanged();

            // Joins the shared scan list, which also holds earlier unhidden targets.
            unhiddenPaths.add(file22.getAbsolutePath());

            mediaScanner.scan(unhiddenPaths);
            // Writes the counter directly as position over size, e.g. "2/4", instead of going
            // through CountFormatter.
            countText.setText((viewPager.getCurrentItem() + 1) + "/" + items.size());
            dialog.dismiss();

          }

          @Override
          public final void onCancel(Dialog dialog) {
            dialog.cancel();
          }
        });

        deleteDialog.show(getDialogFragmentManager(), "");
        break;
      default:
        break;
    }
  }

  @Override
  public final void onBackPressed() {
    // A hidden top bar means slideshow mode, so back restores the controls instead of leaving.
    if (topBar.getVisibility() == View.GONE) {
      isSlideshowRunning=false;
      setControlsVisible(false);
    } else {
      super.onBackPressed();
    }
  }

  @Override
  public final void onPause() {
    super.onPause();
    // Leaving the screen also ends slideshow mode, so the normal controls show on return.
    if (topBar.getVisibility() == View.GONE) {
      isSlideshowRunning=false;
      setControlsVisible(false);
    }
  }

  /**
   * true switches to the slideshow layout: black background, bars hidden, overlay and slideshow
   * buttons shown. false restores the normal layout and also hides the duration list.
   */
  public final void setControlsVisible(boolean fullscreen) {
    if (fullscreen) {
      viewPager.setBackgroundColor(blackColor);
      topBar.setVisibility(View.GONE);
      selectionMenu.setVisibility(View.GONE);
      touchOverlay.setVisibility(View.VISIBLE);
      secondsButton.setVisibility(View.VISIBLE);
      closeButton.setVisibility(View.VISIBLE);
    } else {
      viewPager.setBackgroundColor(whiteColor);
      durationList.setVisibility(View.GONE);
      secondsButton.setVisibility(View.GONE);
      closeButton.setVisibility(View.GONE);
      touchOverlay.setVisibility(View.GONE);
      topBar.setVisibility(View.VISIBLE);
      selectionMenu.setVisibility(View.VISIBLE);
    }
  }

  // RecyclerView Adapter for duration selection
  public final class DurationAdapter extends RecyclerView.Adapter {
    // The activity this adapter belongs to, read by the tab click listener.
    public final VaultViewrActivity outer = VaultViewrActivity.this;

    public LayoutInflater inflater = LayoutInflater.from(VaultViewrActivity.this);

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View view = inflater.inflate(R.layout.duration_list_item, parent, false);
      return new DurationViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      DurationViewHolder viewHolder = (DurationViewHolder) holder;
      int duration = durationOptions[position];
      // Label reads e.g. "3 Sec.". The colour compares this int against the float delay, so 3
      // matches 3f and turns white.
      viewHolder.durationText.setText(duration+" Sec.");

      // Highlight the selected duration
      viewHolder.durationText.setTextColor(duration != slideshowSeconds?getResources().getColor(R.color.black) :
              getResources().getColor(R.color.white));

      // Each bind attaches a new VaultViewerTabClickListener carrying the seconds value, not the
      // row index.
      viewHolder.durationText.setOnClickListener(new VaultViewerTabClickListener(this,duration,viewHolder));
    }

    @Override
    public final int getItemCount() {
      return durationOptions.length;
    }

    public final class DurationViewHolder extends RecyclerView.ViewHolder {

      public TextView durationText;

      public DurationViewHolder(View itemView) {
        super(itemView);
        durationText = itemView.findViewById(R.id.text1_chechk);
      }
    }
  }
  /**
   * Supplies one zoomable image page per entry in items. Views are recycled, so every bind starts
   * a Glide load and every recycle clears it.
   */
  public final class PhotoPagerAdapter extends RecyclePagerAdapter<PhotoPagerAdapter.PhotoViewHolder> {

    @Override
    public final PhotoViewHolder onCreateViewHolder(ViewGroup container) {
      final PhotoViewHolder holder = new PhotoViewHolder(container);
      // Each page allows up to 6x zoom and rotation, and zooms to 3x on double tap.
      holder.imageView.getController().getSettings()
              .setMaxZoom(6f)
              .setZoomEnabled(true)
              .setRotationEnabled(true)
              .setDoubleTapZoom(3f);
      // Coordinates panning a zoomed image with swipes of this pager.
      holder.imageView.getController().enableScrollInViewPager(viewPager);
      return holder;
    }

    @Override
    public final void onRecycleViewHolder(PhotoViewHolder holder) {
      ImageView imageView = holder.imageView;
      // Cancels any pending Glide load before the view is reused, so a late result cannot land on
      // another page.
      Glide.with(imageView).clear(imageView);
      imageView.setImageDrawable(null);
    }

    @Override
    public final void onBindViewHolder(PhotoViewHolder holder, int position) {
      Glide.with(VaultViewrActivity.this)
              .load(items.get(position).getItempath())
              .into(holder.imageView);
    }

    @Override
    public final int getCount() {
      // Reads items live, so notifyDataSetChanged after a removal shrinks the pager.
      return items.size();
    }

    public final class PhotoViewHolder extends RecyclePagerAdapter.ViewHolder {
      public final GestureImageView imageView;

      public PhotoViewHolder(ViewGroup container) {
        // The page's root view is the GestureImageView itself.
        super(new GestureImageView(container.getContext()));
        this.imageView = (GestureImageView) this.itemView;
      }
    }
  }
}
