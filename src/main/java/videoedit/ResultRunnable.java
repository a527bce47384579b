/*
 * Runs one of two deferred result actions, chosen by type, and casts the three Object slots to
 * what that action needs. Type 0 finishes a filter export: it shows 100%, hides the progress
 * layout and, if the dialog is still attached, dismisses it, sets RESULT_OK with the output path,
 * and shows an interstitial or reloads one. Any other type passes a VideoProcessor.Callback's
 * result and an EncodeResult.Entry to VideoProcessor.handleResult.
 */
package videoedit;

import android.app.Activity;
import android.view.View;
import android.util.Log;
import android.widget.Toast;

import app.decor.AdManager;

import com.allafen.gallery.R;
import com.allafen.gallery.VideoEditer.Ve_PlayerActivity;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import app.dialog.ProgressDialogFragment;

import processing.EncodeResult;
import processing.VideoProcessor;

public final class ResultRunnable implements Runnable {
    public final int type;
    public final Object first, second, third;

    /**
     * The slot objects must match type, or run throws ClassCastException.
     */
    public ResultRunnable(Object callback, Object processor, Object entry, int p) {
        this.type = p;
        this.first = callback;
        this.second = processor;
        this.third = entry;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0 -> {
                ProcessFailedListener listener = (ProcessFailedListener) first;
                ProgressDialogFragment dialog = (ProgressDialogFragment) second;
                String outputPath = (String) third;
                dialog.progressText.setText("100%");
                listener.activity.findViewById(R.id.rl_progress).setVisibility(View.GONE);
                // When the dialog is detached, the result and ad steps are skipped, so the
                // activity neither returns RESULT_OK nor finishes here.
                if (dialog.isAdded()) {
                    dialog.dismiss();
                    Ve_PlayerActivity player = listener.activity;
                    player.setResult(Activity.RESULT_OK, player.getIntent().putExtra("OutputPath", outputPath));
                    Ve_PlayerActivity player2 = listener.activity;
                    InterstitialAd ad = AdManager.interstitialAd;

                    // If an ad is ready, AdDismissCallback finishes the activity once the ad is
                    // dismissed or fails to show; otherwise the next ad starts loading and the
                    // activity finishes right away.
                    if (ad != null) {
                        ad.setFullScreenContentCallback(new AdDismissCallback(listener));
                        ad.show(player2);
                    } else {
                        AdManager.loadInterstitialAd(player2);
                        listener.activity.finish();
                        Log.d("TAG", "The interstitial ad wasn't ready yet.");
                    }
                }
                // The toast is shown whether or not the dialog was attached.
                Toast.makeText(listener.activity, "codec complete path =" + outputPath, Toast.LENGTH_SHORT).show();
            }
            default -> {
                VideoProcessor.Callback p = (VideoProcessor.Callback) first;
                VideoProcessor vp = (VideoProcessor) second;
                EncodeResult.Entry entry = (EncodeResult.Entry) third;
                vp.handleResult(p.result, entry);
            }
        }
    }
}
