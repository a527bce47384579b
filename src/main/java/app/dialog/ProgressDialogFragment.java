/*
 * Shows a full-screen progress dialog with a native ad and a percentage text that counts up on its
 * own timer. A handler reposts one runnable every delayMillis, raising progress by one each time
 * until it reaches 100. With the default 800 ms the text shows 100% after about 80 seconds.
 * Pending posts are dropped when the view is destroyed.
 */
package app.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.decor.AdManager;

import com.allafen.gallery.R;

@SuppressLint("ValidFragment")
public final class ProgressDialogFragment extends DialogFragment {


    public Dialog dialog;
    /**
     * Interval between one-percent steps, in milliseconds. It is read on each repost, so a change
     * applies from the next step.
     */
    public int delayMillis = 800;
    public TextView progressText;
    public int progress = 0;
    private Handler handler;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        dialog = new Dialog(getActivity(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.ve_dialog_progress2);
        progressText  = (TextView) dialog.findViewById(R.id.txtProgress);

        LinearLayout adLayout = (LinearLayout) dialog.findViewById(R.id.lv_nativeads);
        AdManager.loadNativeAd(getActivity(), adLayout, false);

        // Advances the shown percentage by one every delayMillis until it reaches 100.
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (progress >= 100) {
                    return;
                }

                progress++;

                // Text goes from 1% up to 100%; at 100 the runnable stops reposting itself.
                progressText.setText(""+progress+"%");
                handler.postDelayed(this, delayMillis);
            }
        }, delayMillis);


        return dialog;
    }

    @Override
    public void onDestroyView() {
        if (handler != null) {
            // A null token removes every pending callback and message on this handler, which stops
            // the counter.
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroyView();
    }
}
