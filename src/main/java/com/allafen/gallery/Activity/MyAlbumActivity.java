/*
 * Hosts a three-page pager of video, audio and image lists, with a tab row above it and delete and
 * share buttons that act on the current page's selection. onCreate reads two intent extras, then
 * builds AlbumPagerAdapter, which puts new fragments into the activity's three fragment fields.
 * Its instantiateItem then swaps in whichever fragment the pager actually attaches. Tab clicks and
 * page swipes both recolor the tabs. The back key first takes the current page out of selection
 * mode and only closes the activity when no page is selecting.
 */
package com.allafen.gallery.Activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.decor.AdManager;
import base.BaseActivity;
import app.collage.ScanConfirmListener;
import app.collage.AudioListFragment;
import app.collage.AlbumRefreshRunnable;
import app.collage.CreationFragment;
import creation.ImageDeleteListener;
import creation.ImageShareDoneRunnable;
import app.collage.MyCreationVideoFragment;
import app.collage.MoveDialogListener;
import app.collage.ResetSelectionRunnable;
import app.dialog.DeleteDialog;

import com.allafen.gallery.MainActivity;
import com.allafen.gallery.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Implements View.OnClickListener so that the three tab layouts registered at the end of onCreate
 * all route to the single onClick below.
 */
public class MyAlbumActivity extends BaseActivity implements View.OnClickListener {

    public RelativeLayout videosTab;
    public RelativeLayout audiosTab;
    public RelativeLayout imagesTab;

    public TextView videosTabText;
    public TextView audiosTabText;
    public TextView imagesTabText;

    public ImageView deleteButton;
    public ImageView shareButton;

    public ViewPager viewPager;

    /**
     * The selected tab draws its text in this white, while every unselected tab uses
     * highlightColor, so the two roles are the reverse of what the names suggest.
     */
    public int defaultTextColor = Color.WHITE;
    public int highlightColor = Color.parseColor("#1878F3");

    /**
     * Read from the "backboolena" extra. When true, an unconsumed back press relaunches
     * MainActivity and closes the task instead of doing the default back action.
     */
    public boolean returnToMain = false;

    /**
     * Read from the "fragmentFLAG" extra, defaulting to 0, and applied with setCurrentItem as the
     * last pager step in onCreate.
     */
    public int startPage = 0;


    /**
     * These three fields are filled when AlbumPagerAdapter is constructed in onCreate, and
     * updated to the attached fragment each time the pager instantiates a page.
     * Handlers that read them assume onCreate has already run.
     */
    public MyCreationVideoFragment videoFragment;
    public AudioListFragment audioFragment;
    public CreationFragment imageFragment;

    @Override
    public void onBackPressed() {
        // Stays true unless the current page was in selection mode, in which case this press only
        // ends that mode.
        boolean defaultBackAction = true;

        // Page indexes follow the adapter's order: 0 is video, 1 is audio and 2 is image.
        int currentPage = viewPager.getCurrentItem();

        if (currentPage == 0) {
            // Ending selection mode hides the delete and share buttons, empties the adapter's
            // selection and redraws the list, so a second back press is needed to leave the
            // screen.
            if (videoFragment.selectMode) {
                videoFragment.selectMode = false;
                ((MyAlbumActivity) videoFragment.getActivity()).setControlsVisible(false);
                videoFragment.adapter.clearSelection();
                videoFragment.adapter.notifyDataSetChanged();
                defaultBackAction = false; // Consume Back Key
            }
        } else if (currentPage == 1) {
            if (audioFragment.selectionMode) {
                audioFragment.selectionMode = false;
                ((MyAlbumActivity) audioFragment.getActivity()).setControlsVisible(false);
                audioFragment.adapter.clearSelection();
                audioFragment.adapter.notifyDataSetChanged();
                defaultBackAction = false; // Consume Back Key
            }
        } else if (currentPage == 2) {
            if (imageFragment.selectionMode) {
                imageFragment.selectionMode = false;
                ((MyAlbumActivity) imageFragment.getActivity()).setControlsVisible(false);
                imageFragment.adapter.clearSelection();
                imageFragment.adapter.notifyDataSetChanged();
                defaultBackAction = false; // Consume Back Key
            }
        }
        if (defaultBackAction) {
            // startActivity is called first so that MainActivity is on its way before
            // finishAffinity closes this activity and the others below it in the task with the
            // same affinity.
            if (returnToMain) {
                startActivity(new Intent(getApplicationContext(), MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                finishAffinity();
                finish();
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Set before super.onCreate and setContentView so the window is already fullscreen when
        // the layout is inflated.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(bundle);
        setContentView(R.layout.activity_my_albums);

        startPage = getIntent().getIntExtra("fragmentFLAG", 0);

        // Wrapped in try so that a failure reading the extra leaves returnToMain at false instead
        // of stopping onCreate.
        try {
            returnToMain = getIntent().getBooleanExtra("backboolena", false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        videosTab = findViewById(R.id.rl_videos_mycreation);
        audiosTab = findViewById(R.id.rl_audios_mycreation);
        imagesTab = findViewById(R.id.rl_image_mycreation);
        videosTabText = findViewById(R.id.tv_videos_mycreation);
        audiosTabText = findViewById(R.id.tv_audios_mycreation);
        imagesTabText = findViewById(R.id.tv_image_mycreation);

        deleteButton = findViewById(R.id.iv_delete);
        shareButton = findViewById(R.id.iv_share);
        viewPager = findViewById(R.id.viewpager);

        ImageView backButton = findViewById(R.id.iv_back);

        // Constructing the adapter assigns fresh instances to videoFragment, audioFragment and
        // imageFragment, so the fields are non-null before any click handler below can run.
        AlbumPagerAdapter pagerAdapter = new AlbumPagerAdapter(getSupportFragmentManager());

        viewPager.setAdapter(pagerAdapter);

        // Keeps the tab row in step with swipes, since swiping changes the page without touching
        // the tab click handler.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // Highlights the tab of the selected page
            @Override
            public void onPageSelected(int i) {
                // For example, i == 1 gives the audio tab its _selected background and white text,
                // while video and image get their plain backgrounds and highlightColor text.
                if (i == 0) {
                    videosTab.setBackgroundResource(R.drawable.ic_status_photos_bg_selected);
                    audiosTab.setBackgroundResource(R.drawable.ic_status_audio_bg);
                    imagesTab.setBackgroundResource(R.drawable.ic_status_image_bg);
                    videosTabText.setTextColor(defaultTextColor);
                    audiosTabText.setTextColor(highlightColor);
                    imagesTabText.setTextColor(highlightColor);
                } else if (i == 1) {
                    videosTab.setBackgroundResource(R.drawable.ic_status_photos_bg);
                    audiosTab.setBackgroundResource(R.drawable.ic_status_audio_bg_selected);
                    imagesTab.setBackgroundResource(R.drawable.ic_status_image_bg);
                    videosTabText.setTextColor(highlightColor);
                    audiosTabText.setTextColor(defaultTextColor);
                    imagesTabText.setTextColor(highlightColor);
                } else if (i == 2) {
                    videosTab.setBackgroundResource(R.drawable.ic_status_photos_bg);
                    audiosTab.setBackgroundResource(R.drawable.ic_status_audio_bg);
                    imagesTab.setBackgroundResource(R.drawable.ic_status_image_bg_selected);
                    videosTabText.setTextColor(highlightColor);
                    audiosTabText.setTextColor(highlightColor);
                    imagesTabText.setTextColor(defaultTextColor);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Routed through onBackPressed so the on-screen back arrow follows the same rules as the
        // hardware key, including leaving selection mode first.
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // On Delete File Button
        deleteButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The delete button acts only on the page currently shown. Each page has its own
                // fields and its own confirmation listener type.
                int page = viewPager.getCurrentItem();

                if (page == 0) {
                    // The selected paths are stored on the fragment, where the listener given to
                    // DeleteDialog can read them once the user confirms.
                    videoFragment.pendingFilesToMove = videoFragment.adapter.getSelectedPaths();
                    // A non-empty selection opens the confirmation dialog. An empty one ends
                    // select mode, clears and redraws the list, and shows a toast.
                    if (videoFragment.pendingFilesToMove.size() != 0) {
                        new DeleteDialog(new MoveDialogListener(videoFragment)).show(videoFragment.getFragmentManager(), "");
                    } else {
                        videoFragment.selectMode = false;
                        videoFragment.adapter.clearSelection();
                        videoFragment.adapter.notifyDataSetChanged();
                        Toast.makeText(videoFragment.getActivity(), "Selection Empty!", Toast.LENGTH_SHORT).show();
                    }
                } else if (page == 1) {
                    // Same flow as the video page, but using the audio fragment's selectionMode
                    // and selectedPaths with a ScanConfirmListener.
                    audioFragment.selectedPaths = audioFragment.adapter.getSelectedPaths();
                    if (audioFragment.selectedPaths.size() != 0) {
                        new DeleteDialog(new ScanConfirmListener(audioFragment)).show(audioFragment.getFragmentManager(), "");
                    } else {
                        audioFragment.selectionMode = false;
                        audioFragment.adapter.clearSelection();
                        audioFragment.adapter.notifyDataSetChanged();
                        Toast.makeText(audioFragment.getActivity(), "Selection Empty!", Toast.LENGTH_SHORT).show();
                    }
                } else if (page == 2) {
                    // Same flow again for images, with an ImageDeleteListener handling the
                    // confirmation.
                    imageFragment.selectedPaths = imageFragment.adapter.getSelectedPaths();
                    if (imageFragment.selectedPaths.size() != 0) {
                        new DeleteDialog(new ImageDeleteListener(imageFragment)).show(imageFragment.getFragmentManager(), "");
                    } else {
                        imageFragment.selectionMode = false;
                        imageFragment.adapter.clearSelection();
                        imageFragment.adapter.notifyDataSetChanged();
                        Toast.makeText(imageFragment.getActivity(), "Selection Empty!", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        // On Share Multiple File Action
        shareButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Sharing also uses only the current page's selection. The three branches differ
                // only in the MIME type set on the intent and the runnable posted afterwards.
                int page = viewPager.getCurrentItem();

                if (page == 0) {
                    ArrayList<Uri> uris = new ArrayList<>();
                    videoFragment.pendingFilesToMove = videoFragment.adapter.getSelectedPaths();
                    for (int i = 0; i < videoFragment.pendingFilesToMove.size(); i++) {
                        // Below API 24 a plain file URI is used. From Nougat on, the file is
                        // wrapped in a content URI from FileProvider under the
                        // "com.allafen.gallery.provider" authority, because exposing a file URI to
                        // another app there raises FileUriExposedException.
                        uris.add(Build.VERSION.SDK_INT < Build.VERSION_CODES.N ? Uri.fromFile(new File(videoFragment.pendingFilesToMove.get(i)))
                                : FileProvider.getUriForFile(videoFragment.getActivity(), "com.allafen.gallery.provider", new File(videoFragment.pendingFilesToMove.get(i))));
                    }
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.SEND_MULTIPLE");
                    intent.putExtra("android.intent.extra.SUBJECT", "Share Multiple files");
                    intent.setType("video/*");
                    intent.putParcelableArrayListExtra("android.intent.extra.STREAM", uris);
                    videoFragment.startActivity(intent);
                    // Posted on the main thread's looper one second after the share activity is
                    // started, so it runs after the share UI has been launched rather than
                    // immediately.
                    new Handler().postDelayed(new ResetSelectionRunnable(videoFragment), 1000L);
                } else if (page == 1) {
                    ArrayList<Uri> uris = new ArrayList<>();
                    audioFragment.selectedPaths = audioFragment.adapter.getSelectedPaths();
                    for (int i = 0; i < audioFragment.selectedPaths.size(); i++) {
                        uris.add(Build.VERSION.SDK_INT < Build.VERSION_CODES.N ? Uri.fromFile(new File(audioFragment.selectedPaths.get(i)))
                                : FileProvider.getUriForFile(audioFragment.getActivity(), "com.allafen.gallery.provider", new File(audioFragment.selectedPaths.get(i))));
                    }
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.SEND_MULTIPLE");
                    intent.putExtra("android.intent.extra.SUBJECT", "Share Multiple files");
                    intent.setType("audio/*");
                    intent.putParcelableArrayListExtra("android.intent.extra.STREAM", uris);
                    audioFragment.startActivity(intent);
                    // The audio page posts an AlbumRefreshRunnable for its fragment after the same
                    // one-second delay.
                    new Handler().postDelayed(new AlbumRefreshRunnable(audioFragment), 1000L);
                } else if (page == 2) {
                    ArrayList<Uri> uris = new ArrayList<>();
                    imageFragment.selectedPaths = imageFragment.adapter.getSelectedPaths();
                    for (int i = 0; i < imageFragment.selectedPaths.size(); i++) {
                        uris.add(Build.VERSION.SDK_INT < Build.VERSION_CODES.N ? Uri.fromFile(new File(imageFragment.selectedPaths.get(i)))
                                : FileProvider.getUriForFile(imageFragment.getActivity(), "com.allafen.gallery.provider", new File(imageFragment.selectedPaths.get(i))));
                    }
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.SEND_MULTIPLE");
                    intent.putExtra("android.intent.extra.SUBJECT", "Share Multiple files");
                    intent.setType("image/*");
                    intent.putParcelableArrayListExtra("android.intent.extra.STREAM", uris);
                    imageFragment.startActivity(intent);
                    // The image page posts an ImageShareDoneRunnable for its fragment after the
                    // same one-second delay.
                    new Handler().postDelayed(new ImageShareDoneRunnable(imageFragment), 1000L);
                }
            }
        });

        // Called after the page listener is registered, so a start page of 1 or 2 fires
        // onPageSelected and recolors the tabs. With 0 the page does not change, no callback
        // fires, and the layout's initial tab look stays.
        viewPager.setCurrentItem(startPage);

        LinearLayout nativeContainer = findViewById(R.id.lv_nativeads);
        AdManager.loadNativeAd(this, nativeContainer, false);

        // All three tabs share the activity's onClick, which switches on the view id.
        videosTab.setOnClickListener(this);
        audiosTab.setOnClickListener(this);
        imagesTab.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        // Each case applies the same tab look as onPageSelected and then moves the pager. When the
        // page really changes, onPageSelected fires as well and reapplies the same colors.
        switch (view.getId()) {
            case R.id.rl_audios_mycreation:
                videosTab.setBackgroundResource(R.drawable.ic_status_photos_bg);
                audiosTab.setBackgroundResource(R.drawable.ic_status_audio_bg_selected);
                imagesTab.setBackgroundResource(R.drawable.ic_status_image_bg);
                videosTabText.setTextColor(highlightColor);
                audiosTabText.setTextColor(defaultTextColor);
                imagesTabText.setTextColor(highlightColor);
                viewPager.setCurrentItem(1);
                return;
            case R.id.rl_image_mycreation:
                videosTab.setBackgroundResource(R.drawable.ic_status_photos_bg);
                audiosTab.setBackgroundResource(R.drawable.ic_status_audio_bg);
                imagesTab.setBackgroundResource(R.drawable.ic_status_image_bg_selected);
                videosTabText.setTextColor(highlightColor);
                audiosTabText.setTextColor(highlightColor);
                imagesTabText.setTextColor(defaultTextColor);
                viewPager.setCurrentItem(2);
                return;
            case R.id.rl_videos_mycreation:
                videosTab.setBackgroundResource(R.drawable.ic_status_photos_bg_selected);
                audiosTab.setBackgroundResource(R.drawable.ic_status_audio_bg);
                imagesTab.setBackgroundResource(R.drawable.ic_status_image_bg);
                videosTabText.setTextColor(defaultTextColor);
                audiosTabText.setTextColor(highlightColor);
                imagesTabText.setTextColor(highlightColor);
                viewPager.setCurrentItem(0);
                return;
            // Only the three tab layouts are registered with this listener, so any other id does
            // nothing.
            default:
                return;
        }
    }

    /**
     * Holds the three fragment instances, replaced by any restored fragment the pager reuses.
     * getItem returns the fields rather than creating new ones.
     */
    public final class AlbumPagerAdapter extends FragmentPagerAdapter {
        /**
         * Must stay in step with the three fields and with the cases in getItem and
         * instantiateItem. Any position past 2 would get null from getItem.
         */
        public int pageCount = 3;

        public AlbumPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
            videoFragment = new MyCreationVideoFragment();
            audioFragment = new AudioListFragment();
            imageFragment = new CreationFragment();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // FragmentPagerAdapter first looks the fragment up in the FragmentManager, for example
            // one restored after the activity is recreated, and calls getItem only if none is
            // found. Storing the result keeps the field pointing at the fragment that is actually
            // attached, not the unused new instance made in the constructor.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            if (position == 0) {
                videoFragment = (MyCreationVideoFragment) fragment;
            } else if (position == 1) {
                audioFragment = (AudioListFragment) fragment;
            } else if (position == 2) {
                imageFragment = (CreationFragment) fragment;
            }
            return fragment;
        }

        @Override
        public Fragment getItem(int position) {
            // Only reached when the FragmentManager has no fragment for the position, so it hands
            // out the instances made in the constructor.
            switch (position) {
                case 0:
                    return videoFragment;
                case 1:
                    return audioFragment;
                case 2:
                    return imageFragment;
                default:
                    return null;
            }
        }

        @Override
        public int getCount() {
            return pageCount;
        }
    }


    /**
     * Shows or hides the delete and share buttons
     *
     * @param isVisible boolean
     */
    public void setControlsVisible(boolean isVisible) {
        // GONE removes both buttons from the layout entirely rather than leaving blank space as
        // INVISIBLE would.
        int visibility;
        if (isVisible) {
            visibility = View.VISIBLE;
        } else {
            visibility = View.GONE;
        }
        deleteButton.setVisibility(visibility);
        shareButton.setVisibility(visibility);
    }


}
