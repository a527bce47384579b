/*
 * Shows a dashboard of four buttons, each opening one duplicate-finder screen (images, videos,
 * music, documents), and places each launch behind the shared interstitial ad from AdManager.
 * Every button runs the same steps: play the shared zoom-out animation, then, if an interstitial
 * is loaded, install a callback and show it. The target screen starts only once that ad is
 * dismissed or fails to show; with no ad loaded, the screen starts at once. In each of those
 * branches a new interstitial load is requested before the screen starts. A native ad is also
 * loaded into the dashboard's ad container.
 */
package com.allafen.gallery.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import app.decor.AdManager;
import base.BaseActivity;

import com.allafen.gallery.DuplicateMedia.DuplacateDocumentsActivity;
import com.allafen.gallery.DuplicateMedia.DuplacateImagesActivity;
import com.allafen.gallery.DuplicateMedia.DuplacateMusicActivity;
import com.allafen.gallery.DuplicateMedia.DuplacateVideoActivity;
import com.allafen.gallery.R;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

public class DuplicateDeshbordActivity extends BaseActivity {

    /**
     * Loaded once in onCreate and shared by all four buttons; starting it on a view plays it on
     * that view.
     */
    public Animation zoomOutAnimation;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_duplicate_deshbord);

        // Fills the dashboard's lv_nativeads container, passing false where the list adapters
        // elsewhere pass true.
        AdManager.loadNativeAd(DuplicateDeshbordActivity.this,(LinearLayout)findViewById(R.id.lv_nativeads),false);

        zoomOutAnimation = AnimationUtils.loadAnimation(this.getApplicationContext(),
                R.anim.zoom_out);

        // Images button. The three listeners below repeat this flow with a different target
        // screen, so any change to the ad step must be made in all four.
        findViewById(R.id.iv_dup_photos).setOnClickListener(v -> {
            v.startAnimation(zoomOutAnimation);
            // The ad is read into a local at click time, so the null check, the callback setup and
            // the show call all act on the same instance.
            InterstitialAd interstitialAd = AdManager.interstitialAd;
            if (interstitialAd != null) {
                // The callback is set before show, so navigation happens from the callback, not
                // from the click itself.
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when fullscreen content is dismissed.
                        Log.d("TAG", "The ad was dismissed.");
                        // A replacement ad is requested before navigating, so one may be ready for
                        // the next click.
                        AdManager.loadInterstitialAd(DuplicateDeshbordActivity.this);
                        startActivity(new Intent(getApplicationContext(), DuplacateImagesActivity.class));
                    }

                    // Failure to show is handled exactly like dismissal, so an ad that cannot
                    // display does not block the navigation.
                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Called when fullscreen content failed to show.
                        Log.d("TAG", "The ad failed to show.");
                        AdManager.loadInterstitialAd(DuplicateDeshbordActivity.this);
                        startActivity(new Intent(getApplicationContext(), DuplacateImagesActivity.class));
                    }

                    // Showing only logs; it neither reloads nor navigates, so the user reaches the
                    // screen only after the ad is dismissed.
                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Called when fullscreen content is shown.
                        Log.d("TAG", "The ad was shown.");
                    }
                });
                interstitialAd.show(DuplicateDeshbordActivity.this);
            } else {
                // No ad loaded: a load is requested and the screen opens at once, without waiting
                // for that load.
                AdManager.loadInterstitialAd(DuplicateDeshbordActivity.this);
                startActivity(new Intent(getApplicationContext(), DuplacateImagesActivity.class));
            }

        });


        // Videos button: same steps as the images button, and the no-ad branch also logs that the
        // ad was not ready.
        findViewById(R.id.iv_dup_videos).setOnClickListener(v -> {
            v.startAnimation(zoomOutAnimation);
            InterstitialAd interstitialAd = AdManager.interstitialAd;
            if (interstitialAd != null) {
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when fullscreen content is dismissed.
                        Log.d("TAG", "The ad was dismissed.");
                        AdManager.loadInterstitialAd(DuplicateDeshbordActivity.this);
                        startActivity(new Intent(getApplicationContext(), DuplacateVideoActivity.class));
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Called when fullscreen content failed to show.
                        Log.d("TAG", "The ad failed to show.");
                        AdManager.loadInterstitialAd(DuplicateDeshbordActivity.this);
                        startActivity(new Intent(getApplicationContext(), DuplacateVideoActivity.class));
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Called when fullscreen content is shown.
                        Log.d("TAG", "The ad was shown.");
                    }
                });
                interstitialAd.show(DuplicateDeshbordActivity.this);
            } else {
                AdManager.loadInterstitialAd(DuplicateDeshbordActivity.this);
                startActivity(new Intent(getApplicationContext(), DuplacateVideoActivity.class));
                Log.d("TAG", "The interstitial ad wasn't ready yet.");
            }
        });

        // Music button: same steps, ending in DuplacateMusicActivity.
        findViewById(R.id.iv_dup_music).setOnClickListener(v -> {
            v.startAnimation(zoomOutAnimation);
            InterstitialAd interstitialAd = AdManager.interstitialAd;
            if (interstitialAd != null) {
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when fullscreen content is dismissed.
                        Log.d("TAG", "The ad was dismissed.");
                        AdManager.loadInterstitialAd(DuplicateDeshbordActivity.this);
                        startActivity(new Intent(getApplicationContext(), DuplacateMusicActivity.class));
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Called when fullscreen content failed to show.
                        Log.d("TAG", "The ad failed to show.");
                        AdManager.loadInterstitialAd(DuplicateDeshbordActivity.this);
                        startActivity(new Intent(getApplicationContext(), DuplacateMusicActivity.class));
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Called when fullscreen content is shown.
                        Log.d("TAG", "The ad was shown.");
                    }
                });
                interstitialAd.show(DuplicateDeshbordActivity.this);
            } else {
                AdManager.loadInterstitialAd(DuplicateDeshbordActivity.this);
                startActivity(new Intent(getApplicationContext(), DuplacateMusicActivity.class));
                Log.d("TAG", "The interstitial ad wasn't ready yet.");
            }
        });

        // Documents button: same steps, ending in DuplacateDocumentsActivity.
        findViewById(R.id.iv_dup_docu).setOnClickListener(v -> {
            v.startAnimation(zoomOutAnimation);
            InterstitialAd interstitialAd = AdManager.interstitialAd;
            if (interstitialAd != null) {
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when fullscreen content is dismissed.
                        Log.d("TAG", "The ad was dismissed.");
                        AdManager.loadInterstitialAd(DuplicateDeshbordActivity.this);
                        startActivity(new Intent(getApplicationContext(), DuplacateDocumentsActivity.class));
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Called when fullscreen content failed to show.
                        Log.d("TAG", "The ad failed to show.");
                        AdManager.loadInterstitialAd(DuplicateDeshbordActivity.this);
                        startActivity(new Intent(getApplicationContext(), DuplacateDocumentsActivity.class));
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Called when fullscreen content is shown.
                        Log.d("TAG", "The ad was shown.");
                    }
                });
                interstitialAd.show(DuplicateDeshbordActivity.this);
            } else {
                AdManager.loadInterstitialAd(DuplicateDeshbordActivity.this);
                startActivity(new Intent(getApplicationContext(), DuplacateDocumentsActivity.class));
                Log.d("TAG", "The interstitial ad wasn't ready yet.");
            }
        });

    }
}
