/*
 * Builds the exit confirmation dialog, can fill a native ad slot in it, and passes the yes and no
 * taps to an ExitListener. The ad code shares static state in AdManager. canLoadNativeAd gates all
 * ad work, nativeAd holds an ad loaded earlier, and nativeAdShown marks that this ad has already
 * been displayed once. If no ad is cached, a new request starts and canLoadNativeAd is cleared, so
 * dialogs skip ad work while it stays false. Otherwise the cached ad is inflated into the slot and
 * marked as shown, so the next dialog throws it away and requests a new one.
 */
package app.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import app.decor.AdLoadFailureListener;
import app.decor.AdManager;
import app.decor.DialogNativeAdListener;

import com.allafen.gallery.R;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAdView;

@SuppressLint("ValidFragment")
public final class ExitDialogFragment extends DialogFragment {
    /**
     * Assigned in onCreateDialog; the click handlers read this field, not a captured local.
     */
    public Dialog dialog;
    /**
     * Optional; stays null when the fragment is built through the no-argument constructor, and
     * then both buttons only dismiss.
     */
    public ExitListener listener;
    public Button noButton;
    public Button yesButton;

    public interface ExitListener {
        void onNo(Dialog dialog);

        void onYes(Dialog dialog);
    }

    public ExitDialogFragment() {
    }

    public ExitDialogFragment(ExitListener listener) {
        this.listener = listener;
    }

    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        this.dialog = super.onCreateDialog(bundle);
        // A transparent background lets the layout's own background and corners show instead of
        // the default dialog frame.
        this.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        this.dialog.setContentView(R.layout.dialog_exit);
        // A width of -1 (MATCH_PARENT) and a height of -2 (WRAP_CONTENT) make the dialog span the
        // screen and only as tall as its content.
        this.dialog.getWindow().setLayout(-1, -2);
        this.yesButton = (Button) this.dialog.findViewById(R.id.btn_yes);
        this.noButton = (Button) this.dialog.findViewById(R.id.btn_no);
        final FragmentActivity activity = getActivity();
        LinearLayout linearLayout = (LinearLayout) this.dialog.findViewById(R.id.lv_nativeads);
        // Local final copy of the dialog, captured by the native ad listener created below.
        final Dialog dialog = this.dialog;
        if (AdManager.canLoadNativeAd) {
            // A preloaded native ad is shown only once, then a new one is requested
            if (AdManager.nativeAdShown) {
                AdManager.nativeAdShown = false;
                AdManager.nativeAd = null;
            }
            System.out.println("Ads Load ====== >>>>>>>  Native");
            try {
                if (AdManager.nativeAd == null && linearLayout != null) {
                    // Cleared before the request is sent, so a second dialog opened while this
                    // load is running does not start a second request.
                    AdManager.canLoadNativeAd = false;
                    new AdLoader.Builder(activity, activity.getResources().getString(R.string.nativeads))
                            .forNativeAd(new DialogNativeAdListener(activity, dialog, linearLayout))
                            .withAdListener(new AdLoadFailureListener(activity, linearLayout)).build()
                            .loadAd(new AdRequest.Builder().build());
                } else {
                    // Set before the view is populated, so the cached ad is dropped on the next
                    // dialog even if populating fails here.
                    AdManager.nativeAdShown = true;
                    try {
                        System.out.println("Ads Load ====== preload >>>>>>>  Native");
                        NativeAdView nativeAdView = (NativeAdView) activity.getLayoutInflater()
                                .inflate(R.layout.native_ad, null);
                        nativeAdView.isHardwareAccelerated();
                        AdManager.populateNativeAdView(AdManager.nativeAd, nativeAdView);
                        // Clears any earlier content so the slot holds exactly one ad view.
                        linearLayout.removeAllViews();
                        linearLayout.addView(nativeAdView);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // With a listener, neither button dismisses the dialog; the listener receives it and decides.
        this.yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // With no listener, either button just closes the dialog.
                if (ExitDialogFragment.this.listener == null) {
                    ExitDialogFragment.this.dialog.dismiss();
                    return;
                }
                ExitDialogFragment.this.listener.onYes(ExitDialogFragment.this.dialog);
            }
        });
        this.noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (ExitDialogFragment.this.listener == null) {
                    ExitDialogFragment.this.dialog.dismiss();
                    return;
                }
                ExitDialogFragment.this.listener.onNo(ExitDialogFragment.this.dialog);
            }
        });
        return this.dialog;
    }
}
