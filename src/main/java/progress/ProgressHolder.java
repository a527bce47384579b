package progress;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.allafen.gallery.R;

/**
 * A "please wait" dialog with a 0-100 bar and its percentage, shown while a file is fetched or
 * converted. It cannot be cancelled; the caller dismisses it. setProgress may come before the
 * dialog's views exist; the last value is shown once they do.
 */
public class ProgressHolder extends DialogFragment {
    public ProgressBar progressBar;
    public TextView percentText;
    public int progress;

    public void setProgress(int progress) {
        this.progress = progress;
        if (progressBar != null) {
            progressBar.setProgress(progress);
            percentText.setText(progress + "%");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_progress_holder);
        progressBar = dialog.findViewById(R.id.progress_holder_bar);
        percentText = dialog.findViewById(R.id.progress_holder_percent);
        setProgress(progress);
        setCancelable(false);
        return dialog;
    }
}
