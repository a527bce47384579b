/*
 * Handles the save action of the collage screen. It refuses to save until every photo slot has a
 * path. If an interstitial ad is loaded, it shows the ad and saves only after the ad is dismissed
 * or fails to show; if no ad is loaded, it saves at once. Each save path requests a new ad, marks
 * the sticker view dirty and redraws it, then writes either the collage alone or the sticker
 * bitmap with the collage to a file from StoragePaths. On success it shows a snackbar, opens
 * MyAlbumActivity and finishes the activity; on failure it only shows a snackbar.
 */
package app.collage.listeners;

import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import app.decor.AdManager;

import com.allafen.gallery.Activity.MyAlbumActivity;
import com.allafen.gallery.PrineTro.ProcessActivity;
import com.allafen.gallery.R;
import com.allafen.gallery.StickerView.StickerView;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.material.snackbar.Snackbar;

import java.io.File;

public final class SaveCollageClickListener implements View.OnClickListener {

    public final ProcessActivity activity;

    @Override
    public void onClick(final View view) {

        // A null entry marks an empty slot: with three slots and slot 1 null, the loop stops at i
        // = 1, shows the toast and returns, so no ad is shown and nothing is saved.
        for (int i = 0; i < activity.photoPaths.size(); i++) {
            if (activity.photoPaths.get(i) == null) {
                try {
                    // The toast is wrapped in try/catch so a failure to show it is only logged;
                    // the method still returns without saving.
                    Toast.makeText(activity.getApplicationContext(), "First fill pictures please.", Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
        }

        // AdManager.interstitialAd is a shared static field; when it is null, the else branch
        // saves immediately without showing an ad.
        InterstitialAd interstitialAd = AdManager.interstitialAd;
        if (interstitialAd != null) {
            // The callback must be set before show() is called, because the save runs only inside
            // the dismissed or failed-to-show callbacks; if neither fires, nothing is saved.
            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    Log.d("TAG", "The ad was dismissed.");
                    // Starts loading the next ad before saving, since the ad that was just shown
                    // has been used.
                    AdManager.loadInterstitialAd(activity);
                    StickerView stickerView = activity.stickerView;
                    // Sets the sticker view's dirty flag and schedules a redraw before its sticker
                    // count and bitmap are read below.
                    stickerView.dirty = true;
                    stickerView.invalidate();
                    // With no stickers, only the collage view goes to saveCollage; otherwise the
                    // sticker bitmap is passed together with the collage view to saveBitmap.
                    if (activity.stickerView.getStickerCount() == 0) {
                        // Each save takes a fresh output file from StoragePaths.
                        File outputFile = StoragePaths.getOutputFile(activity);
                        StoragePaths.saveCollage(activity.collageView, outputFile, new ShareCallback() {
                            @Override public void share() {
                                Snackbar.make(view, R.string.prompt_save_success, Snackbar.LENGTH_SHORT).show();
                                // Opens the album screen with fragmentFLAG 2 under request code
                                // 201, then finishes this activity.
                                activity.startActivityForResult(new Intent(activity.getApplicationContext(), MyAlbumActivity.class).putExtra("fragmentFLAG", 2), 201);
                                activity.finish();
                            }

                            @Override public void showShareFailed() {
                                // On failure the user stays on this screen and can tap save again.
                                Snackbar.make(view, R.string.prompt_save_failed, Snackbar.LENGTH_SHORT).show();
                            }
                        });
                    } else {
                        Bitmap bitmap = activity.stickerView.getBitmap();
                        System.out.println("bitmap --- >>> " + bitmap);
                        File outputFile = StoragePaths.getOutputFile(activity);
                        StoragePaths.saveBitmap(activity.collageView, bitmap, outputFile, new ShareCallback() {
                            @Override public void share() {
                                Snackbar.make(view, R.string.prompt_save_success, Snackbar.LENGTH_SHORT).show();
                                activity.startActivityForResult(new Intent(activity.getApplicationContext(), MyAlbumActivity.class).putExtra("fragmentFLAG", 2), 201);
                                activity.finish();
                            }

                            @Override public void showShareFailed() {
                                Snackbar.make(view, R.string.prompt_save_failed, Snackbar.LENGTH_SHORT).show();
                            }
                        });
                    }
                }

                // Repeats the dismissed branch step for step, so a failed ad still lets the save
                // go ahead.
                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    Log.d("TAG", "The ad failed to show.");
                    AdManager.loadInterstitialAd(activity);
                    StickerView stickerView = activity.stickerView;
                    stickerView.dirty = true;
                    stickerView.invalidate();
                    if (activity.stickerView.getStickerCount() == 0) {
                        File outputFile = StoragePaths.getOutputFile(activity);
                        StoragePaths.saveCollage(activity.collageView, outputFile, new ShareCallback() {
                            @Override public void share() {
                                Snackbar.make(view, R.string.prompt_save_success, Snackbar.LENGTH_SHORT).show();
                                activity.startActivityForResult(new Intent(activity.getApplicationContext(), MyAlbumActivity.class).putExtra("fragmentFLAG", 2), 201);
                                activity.finish();
                            }

                            @Override public void showShareFailed() {
                                Snackbar.make(view, R.string.prompt_save_failed, Snackbar.LENGTH_SHORT).show();
                            }
                        });
                    } else {
                        Bitmap bitmap = activity.stickerView.getBitmap();
                        System.out.println("bitmap --- >>> " + bitmap);
                        File outputFile = StoragePaths.getOutputFile(activity);
                        StoragePaths.saveBitmap(activity.collageView, bitmap, outputFile, new ShareCallback() {
                            @Override public void share() {
                                Snackbar.make(view, R.string.prompt_save_success, Snackbar.LENGTH_SHORT).show();
                                activity.startActivityForResult(new Intent(activity.getApplicationContext(), MyAlbumActivity.class).putExtra("fragmentFLAG", 2), 201);
                                activity.finish();
                            }

                            @Override public void showShareFailed() {
                                Snackbar.make(view, R.string.prompt_save_failed, Snackbar.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
                @Override
                public void onAdShowedFullScreenContent() {
                    // Showing the ad saves nothing by itself; the save waits for one of the two
                    // callbacks above.
                    Log.d("TAG", "The ad was shown.");
                }
            });
            // Control passes to the callbacks, and onClick returns before any save happens.
            interstitialAd.show(activity);
        } else {
            // No ad is ready: this branch requests one for a later tap and saves immediately,
            // using the same steps as the callbacks.
            AdManager.loadInterstitialAd(activity);
            StickerView stickerView = activity.stickerView;
            stickerView.dirty = true;
            stickerView.invalidate();
            if (activity.stickerView.getStickerCount() == 0) {
                File outputFile = StoragePaths.getOutputFile(activity);
                StoragePaths.saveCollage(activity.collageView, outputFile, new ShareCallback() {
                    @Override public void share() {
                        Snackbar.make(view, R.string.prompt_save_success, Snackbar.LENGTH_SHORT).show();
                        activity.startActivityForResult(new Intent(activity.getApplicationContext(), MyAlbumActivity.class).putExtra("fragmentFLAG", 2), 201);
                        activity.finish();
                    }

                    @Override public void showShareFailed() {
                        Snackbar.make(view, R.string.prompt_save_failed, Snackbar.LENGTH_SHORT).show();
                    }
                });
            } else {
                Bitmap bitmap = activity.stickerView.getBitmap();
                System.out.println("bitmap --- >>> " + bitmap);
                File outputFile = StoragePaths.getOutputFile(activity);
                StoragePaths.saveBitmap(activity.collageView, bitmap, outputFile, new ShareCallback() {
                    @Override public void share() {
                        Snackbar.make(view, R.string.prompt_save_success, Snackbar.LENGTH_SHORT).show();
                        activity.startActivityForResult(new Intent(activity.getApplicationContext(), MyAlbumActivity.class).putExtra("fragmentFLAG", 2), 201);
                        activity.finish();
                    }

                    @Override public void showShareFailed() {
                        Snackbar.make(view, R.string.prompt_save_failed, Snackbar.LENGTH_SHORT).show();
                    }
                });
            }
            // This is logged after the save has been started, not before.
            Log.d("TAG", "The interstitial ad wasn't ready yet.");
        }
    }

    public SaveCollageClickListener(ProcessActivity activity) {
        this.activity = activity;
    }
}
