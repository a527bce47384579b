/*
 * Shows a subtitle download dialog whose cancel button can stop the running request. With a host
 * set, the host is cast to SubtitlePresenterCallback, and the cancel click reaches its presenter's
 * ApiCaller. That click cancels the pending call if there is one, then closes the dialog. With no
 * host, cancel only dismisses.
 */
package app.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import app.subtitle.ui.SubtitlePresenterCallback;

import com.allafen.gallery.R;
import com.allafen.gallery.opensubtitlelibrary.Module.Models.downloadSubtitles.Helpers.ApiCaller;

@SuppressLint("ValidFragment")
public final class SubtitleDownloadDialogFragment extends DialogFragment {



    /**
     * Null after recreation through the no-argument constructor; it is then never filled in.
     */
    public DownloadHost host;
    public Dialog dialog;



    public SubtitleDownloadDialogFragment() {
    }

    @SuppressLint({"ValidFragment"})
    public SubtitleDownloadDialogFragment(SubtitlePresenterCallback host) {
        this.host = host;
    }

    @Override
    @SuppressLint("SetTextI18n")
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Any failure while building the dialog is logged, and the method returns whatever dialog
        // was assigned by then, which may be null.
        try {
            final Context context = getActivity();

            dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(0));
            dialog.setContentView(R.layout.dialog_download);
            dialog.getWindow().setLayout(
                    android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                    android.view.ViewGroup.LayoutParams.WRAP_CONTENT);


            TextView btn_cancle = (TextView) dialog.findViewById(R.id.btn_cancle);

            btn_cancle.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    if (SubtitleDownloadDialogFragment.this.host == null) {
                        dialog.dismiss();
                        return;
                    }
                    SubtitlePresenterCallback callback = (SubtitlePresenterCallback) SubtitleDownloadDialogFragment.this.host;
                    ApiCaller apiCaller = callback.presenter.apiCaller;
                    Log.i(apiCaller.toString(), "Check if can stop downloading subtitle");
                    // The call is cancelled only when it exists; the dialog closes either way.
                    if (apiCaller.call != null) {
                        Log.i(apiCaller.toString(), "Send signal for stopping subtitle download process");
                        apiCaller.call.cancel();
                    }
                    dialog.dismiss();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

        return dialog;
    }


    /**
     * Marker interface with no methods. The SubtitlePresenterCallback constructor argument is
     * stored in host through this type.
     */
    public interface DownloadHost {
    }


}
