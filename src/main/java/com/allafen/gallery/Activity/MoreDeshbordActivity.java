/*
 * Dashboard screen of tool buttons that opens other screens, often behind a full-screen ad.
 * onCreate binds the image views and chooses between the vault and rate-us buttons. It also either
 * requests a native ad or shows the one cached in AdManager's static fields. onClick routes each
 * tap by view id. Most targets wait for the shared interstitial to be dismissed or to fail before
 * starting with request code 201. The quotes button first downloads a database file into
 * MyApplication.publicDir when it is missing. onActivityResult passes a successful 201 result back
 * to this screen's caller.
 */
package com.allafen.gallery.Activity;

import android.view.WindowManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.allafen.gallery.PrineTro.PrineTroActivity;
import com.allafen.gallery.LockLib.uses.SafeActivity;
import com.allafen.gallery.MyApplication;
import com.allafen.gallery.Quotes.HomeScreen;
import com.allafen.gallery.R;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import base.BaseActivity;
import app.decor.ActivityNativeAdListener;
import app.decor.AdManager;
import app.decor.NativeAdFailureListener;
import downloader.FileDownloader;
import errors.DownloadException;
import callbacks.DownloadCallback;
import app.quotes.QuotesDatabase;

import java.io.File;

/**
 * Implements OnClickListener itself, so onCreate registers this one instance on all seven image
 * views and onClick tells them apart by view id.
 */
public class MoreDeshbordActivity extends BaseActivity implements View.OnClickListener
{

    /**
     * Loaded in onCreate and shared by the rate-us, vault, collage and duplicate-photos buttons;
     * the mp3, album and quotes taps play no animation.
     */
    public Animation zoomOutAnimation;

    /**
     * Each view field is assigned in onCreate before any click listener is attached, so onClick
     * can use them without null checks.
     */
    public ImageView prineTroView;
    public ImageView mp3CutterView;
    public ImageView quotesView;
    public ImageView duplicatePhotosView;
    public ImageView galleryVaultView;
    public ImageView rateUsView;
    public ImageView myAlbumView;

    @Override
    public void onClick(View iv)
    {
        Intent intent;
        // Only the rate-us and vault cases break out to the shared startActivity at the end. Every
        // other case launches its own work and returns, and an unknown id does nothing.
        switch (iv.getId())
        {
            case R.id.iv_gallery_rateus:
                rateUsView.startAnimation(zoomOutAnimation);
                // Opens the store listing for the app's package through an ACTION_VIEW intent,
                // which the startActivity after the switch launches.
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + "com.allafen.gallery"));
                break;
            case R.id.iv_gallery_vault:
                galleryVaultView.startAnimation(zoomOutAnimation);
                intent = new Intent(getApplicationContext(), SafeActivity.class);
                break;
            case R.id.iv_mp3_cutter:
                // Reads the interstitial kept in AdManager's static field; a null value means no
                // ad is ready, and the screen opens immediately.
                InterstitialAd interstitialAd = AdManager.interstitialAd;
                if (interstitialAd != null) {
                    // The callback is registered before show(), so the target screen starts only
                    // from dismissal or failure. The "shown" callback only logs, so one tap starts
                    // the screen once.
                    interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        public void onAdDismissedFullScreenContent() {
                            // Called when fullscreen content is dismissed.
                            Log.d("TAG", "The ad was dismissed.");
                            // Asks AdManager for another interstitial before navigating, so the ad
                            // used for this tap is not the only one requested.
                            AdManager.loadInterstitialAd(MoreDeshbordActivity.this);
                            // Request code 201 is the value onActivityResult checks before
                            // forwarding RESULT_OK.
                            startActivityForResult(new Intent(getApplicationContext(), AudioSelectionActivity.class), 201);
                        }

                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            // Called when fullscreen content failed to show.
                            Log.d("TAG", "The ad failed to show.");
                            AdManager.loadInterstitialAd(MoreDeshbordActivity.this);
                            startActivityForResult(new Intent(getApplicationContext(), AudioSelectionActivity.class), 201);
                        }

                        public void onAdShowedFullScreenContent() {
                            // Called when fullscreen content is shown.
                            Log.d("TAG", "The ad was shown.");
                        }
                    });
                    interstitialAd.show(MoreDeshbordActivity.this);
                } else {
                    // With no ad ready, a load is requested for a later tap and the audio screen
                    // opens at once instead of waiting.
                    AdManager.loadInterstitialAd(MoreDeshbordActivity.this);
                    startActivityForResult(new Intent(getApplicationContext(), AudioSelectionActivity.class), 201);
                    Log.d("TAG", "The interstitial ad wasn't ready yet.");
                }
                // Returns rather than breaks, because intent is not assigned in this case and the
                // startActivity after the switch must not run.
                return;
            case R.id.iv_collage_maker:
                // Same interstitial-then-navigate pattern as the mp3 case, but targeting
                // PrineTroActivity and animating the tapped view first.
                prineTroView.startAnimation(zoomOutAnimation);
                InterstitialAd interstitialAd4 = AdManager.interstitialAd;
                if (interstitialAd4 != null) {
                    interstitialAd4.setFullScreenContentCallback(new FullScreenContentCallback() {
                        public void onAdDismissedFullScreenContent() {
                            // Called when fullscreen content is dismissed.
                            Log.d("TAG", "The ad was dismissed.");
                            AdManager.loadInterstitialAd(MoreDeshbordActivity.this);
                            startActivityForResult(new Intent(getApplicationContext(), PrineTroActivity.class), 201);
                        }

                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            // Called when fullscreen content failed to show.
                            Log.d("TAG", "The ad failed to show.");
                            AdManager.loadInterstitialAd(MoreDeshbordActivity.this);
                            startActivityForResult(new Intent(getApplicationContext(), PrineTroActivity.class), 201);
                        }

                        public void onAdShowedFullScreenContent() {
                            // Called when fullscreen content is shown.
                            Log.d("TAG", "The ad was shown.");
                        }
                    });
                    interstitialAd4.show(MoreDeshbordActivity.this);
                } else {
                    AdManager.loadInterstitialAd(MoreDeshbordActivity.this);
                    startActivityForResult(new Intent(getApplicationContext(), PrineTroActivity.class), 201);
                    Log.d("TAG", "The interstitial ad wasn't ready yet.");
                }
                return;

            case R.id.iv_myalbum:
                // Same pattern again for MyAlbumActivity, with no animation on the tapped view.
                InterstitialAd interstitialAd5 = AdManager.interstitialAd;
                if (interstitialAd5 != null) {
                    interstitialAd5.setFullScreenContentCallback(new FullScreenContentCallback() {
                        public void onAdDismissedFullScreenContent() {
                            // Called when fullscreen content is dismissed.
                            Log.d("TAG", "The ad was dismissed.");
                            AdManager.loadInterstitialAd(MoreDeshbordActivity.this);
                            startActivityForResult(new Intent(getApplicationContext(), MyAlbumActivity.class), 201);
                        }

                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            // Called when fullscreen content failed to show.
                            Log.d("TAG", "The ad failed to show.");
                            AdManager.loadInterstitialAd(MoreDeshbordActivity.this);
                            startActivityForResult(new Intent(getApplicationContext(), MyAlbumActivity.class), 201);
                        }

                        public void onAdShowedFullScreenContent() {
                            // Called when fullscreen content is shown.
                            Log.d("TAG", "The ad was shown.");
                        }
                    });
                    interstitialAd5.show(MoreDeshbordActivity.this);
                } else {
                    AdManager.loadInterstitialAd(MoreDeshbordActivity.this);
                    startActivityForResult(new Intent(getApplicationContext(), MyAlbumActivity.class), 201);
                    Log.d("TAG", "The interstitial ad wasn't ready yet.");
                }
                return;
            case R.id.iv_quotes:
                // The file's existence decides the path. If it is missing, it is downloaded, which
                // needs a connection. If it is present, HomeScreen opens directly without network
                // access.
                File destinationFile = new File(MyApplication.publicDir, "/" + "quotes_pro.db");
                if (!destinationFile.exists()) {
                    // Without a connection nothing is downloaded; the toast below is shown and the
                    // tap ends.
                    if (AdManager.isConnected(this)) {
                        final ProgressDialog progressDialog;
                        ProgressDialog progressDialog2 = new ProgressDialog(this);
                        progressDialog = progressDialog2;
                        progressDialog2.setTitle("Please Wait ");
                        progressDialog.setMessage("Sync Online Quotes.");
                        progressDialog.setCancelable(false);
                        // The dialog cannot be cancelled, so the user waits until onComplete or
                        // onError dismisses it.
                        progressDialog.show();
                        // Fetches the file of the same name from MyApplication.serverUrl into
                        // publicDir. This is the exact path checked above, so after a successful
                        // download later taps take the local branch.
                        FileDownloader.DownloadRequest downloadRequest = new FileDownloader.DownloadRequest(MyApplication.serverUrl + "/" + "quotes_pro.db", MyApplication.publicDir, "quotes_pro.db");
                        downloadRequest.tag = "downloadTest";
                        downloadRequest.retries = 3;
                        final FileDownloader downloader = new FileDownloader(downloadRequest);
                        // Gives the downloader a listener that writes the percentage into this
                        // dialog as bytes arrive.
                        downloader.progressListener = new DownloadProgressListener(progressDialog);
                        downloader.download(new DownloadCallback() {
                            @Override
                            public void onComplete() {
                                // A failure while dismissing is only logged, so the quotes screen
                                // still opens.
                                try {
                                    progressDialog.dismiss();
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }

                                // Same steps as the local-file branch: a QuotesDatabase is created
                                // and closed before HomeScreen starts.
                                QuotesDatabase quotesDatabase = new QuotesDatabase(MoreDeshbordActivity.this);
                                quotesDatabase.close();
                                startActivity(new Intent(getApplicationContext(), HomeScreen.class));
                            }

                            @Override
                            public void onError(DownloadException e) {
                                // The dialog is dismissed on failure as well, since it was made
                                // non-cancelable and nothing else closes it.
                                try {
                                    progressDialog.dismiss();
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                                // Failure only shows a toast; another tap repeats the existence
                                // and connection checks from the start.
                                Toast.makeText(getApplicationContext(), "onError", Toast.LENGTH_SHORT).show();
                                e.printStackTrace();
                            }
                        });
                        return;
                    }
                    Toast.makeText(this, "Please check your internet connection.", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Reached when the file already exists; no dialog or download is involved.
                QuotesDatabase quotesDatabase = new QuotesDatabase(this);
                quotesDatabase.close();
                startActivity(new Intent(getApplicationContext(), HomeScreen.class));
                return;
            case R.id.iv_duplicate_photos:
                // Same interstitial pattern once more, for DuplicateDeshbordActivity, after
                // playing the zoom animation.
                duplicatePhotosView.startAnimation(zoomOutAnimation);
                InterstitialAd interstitialAd6 = AdManager.interstitialAd;
                if (interstitialAd6 != null) {
                    interstitialAd6.setFullScreenContentCallback(new FullScreenContentCallback() {
                        public void onAdDismissedFullScreenContent() {
                            // Called when fullscreen content is dismissed.
                            Log.d("TAG", "The ad was dismissed.");
                            AdManager.loadInterstitialAd(MoreDeshbordActivity.this);
                            startActivityForResult(new Intent(getApplicationContext(), DuplicateDeshbordActivity.class), 201);
                        }

                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            // Called when fullscreen content failed to show.
                            Log.d("TAG", "The ad failed to show.");
                            AdManager.loadInterstitialAd(MoreDeshbordActivity.this);
                            startActivityForResult(new Intent(getApplicationContext(), DuplicateDeshbordActivity.class), 201);
                        }

                        public void onAdShowedFullScreenContent() {
                            // Called when fullscreen content is shown.
                            Log.d("TAG", "The ad was shown.");
                        }
                    });
                    interstitialAd6.show(MoreDeshbordActivity.this);
                } else {
                    AdManager.loadInterstitialAd(MoreDeshbordActivity.this);
                    startActivityForResult(new Intent(getApplicationContext(), DuplicateDeshbordActivity.class), 201);
                    Log.d("TAG", "The interstitial ad wasn't ready yet.");
                }
                return;
            default:
                return;
        }
        // Reached only from the rate-us and vault cases, the two that assign intent and break.
        startActivity(intent);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The fullscreen flag is set on the window before super.onCreate and setContentView
        // inflate the layout.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_deshbord);
        prineTroView = findViewById(R.id.iv_collage_maker);
        duplicatePhotosView = findViewById(R.id.iv_duplicate_photos);
        galleryVaultView = findViewById(R.id.iv_gallery_vault);
        rateUsView = findViewById(R.id.iv_gallery_rateus);
        mp3CutterView = findViewById(R.id.iv_mp3_cutter);
        myAlbumView = findViewById(R.id.iv_myalbum);
        quotesView = findViewById(R.id.iv_quotes);
        // Exactly one of the vault and rate-us buttons is visible, chosen by
        // MyApplication.vaultEnabled; the hidden one still gets a click listener below.
        if (!MyApplication.vaultEnabled) {
            galleryVaultView.setVisibility(View.GONE);
            rateUsView.setVisibility(View.VISIBLE);
        } else {
            rateUsView.setVisibility(View.GONE);
            galleryVaultView.setVisibility(View.VISIBLE);
        }
        zoomOutAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_out);
        LinearLayout nativeAdContainer = findViewById(R.id.lv_nativeads);
        // Native ads are handled only while AdManager.canLoadNativeAd is true; otherwise the
        // container is left as the layout defines it.
        if (AdManager.canLoadNativeAd) {
            // A cached ad that was already displayed is dropped, so the branch below requests a
            // fresh one instead of showing it again.
            if (AdManager.nativeAdShown) {
                AdManager.nativeAd = null;
                AdManager.nativeAdShown = false;
            }
            System.out.println("Ads Load ====== >>>>>>>  Native");
            try {
                // A new request is made only when nothing is cached and the layout has an ad
                // container. canLoadNativeAd is cleared first, so the guard at 294 skips further
                // ad work until something sets it back.
                if (AdManager.nativeAd == null && nativeAdContainer != null) {
                    AdManager.canLoadNativeAd = false;

                    // Uses the ad unit id from the nativeads string resource. Loaded ads go to
                    // ActivityNativeAdListener and failures to NativeAdFailureListener, both given
                    // this container.
                    AdLoader adLoader = new AdLoader.Builder(this, getResources().getString(R.string.nativeads))
                            .forNativeAd(
                                    new ActivityNativeAdListener(this, nativeAdContainer))
                            .withAdListener(new NativeAdFailureListener(this, nativeAdContainer))
                            .build();

                    adLoader.loadAd(new AdRequest.Builder().build());
                } else {
                    // A cached ad is reused here and marked shown, so the next onCreate discards
                    // it at 295 and fetches another.
                    AdManager.nativeAdShown = true;
                    try {
                        System.out.println("Ads Load ====== preload >>>>>>>  Native");
                        // Inflates the native_ad layout, fills it from the cached ad, and replaces
                        // whatever the container held. Any exception is only logged, so the screen
                        // still finishes setting up.
                        NativeAdView inflateNativeAdContainer = (NativeAdView) getLayoutInflater().inflate(R.layout.native_ad, null);
                       inflateNativeAdContainer.isHardwareAccelerated();
                        AdManager.populateNativeAdView(AdManager.nativeAd, inflateNativeAdContainer);
                        nativeAdContainer.removeAllViews();
                        nativeAdContainer.addView(inflateNativeAdContainer);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // Listeners are attached after the views, visibility and ad setup, so every field onClick
        // touches is already assigned.
        prineTroView.setOnClickListener(this);
        duplicatePhotosView.setOnClickListener(this);
        galleryVaultView.setOnClickListener(this);
        rateUsView.setOnClickListener(this);
        mp3CutterView.setOnClickListener(this);
        myAlbumView.setOnClickListener(this);
        quotesView.setOnClickListener(this);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super is called first so the framework's own result handling runs before this screen
        // sets its result.
        super.onActivityResult(requestCode, resultCode, data);
        // 201 is the request code every child screen in onClick is
        // started with, so a successful child result is passed on to whoever started this screen.
        if (resultCode == RESULT_OK && requestCode == 201) {
            setResult(RESULT_OK);
        }
    }
}
