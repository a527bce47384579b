/*
 * Shows a full-screen, non-cancellable progress dialog for batch file operations. onCreateDialog
 * reads an int "type" argument to choose which animation is visible, then looks up the text views
 * and the bar. updateProgress2 fills in the title, bar, percentage and count for one operation
 * code, and showComplete sets the finished state. Both write to views created in onCreateDialog,
 * so calls made before that throw, and the exception is caught and printed.
 */
package app.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.airbnb.lottie.LottieAnimationView;
import com.allafen.gallery.R;

@SuppressLint("ValidFragment")
public class ProgressDialog2 extends DialogFragment {
    /**
     * These are null until onCreateDialog runs.
     */
    public Dialog dialog;
    public TextView titleText, subtitleText, countText;
    public ProgressBar progressBar;
    public LottieAnimationView lottieDelete, lottieLock, lottieCopyMove;


    /**
     * progress is a percentage written unchanged to the bar and the subtitle. total and count form
     * the counter: total 3 and count 10 show "3/10". Only codes 0, 1, 2, 4, 5 and 6 have a branch,
     * and any other code changes nothing.
     */
    public final void updateProgress2(int total, int progress, int count, int type) {
        if (type == 0){
            try {
                titleText.setText("Deleting "+count+" items");
                progressBar.setProgress(progress);
                subtitleText.setText(progress+"%");
                countText.setText(total+"/"+count);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Starts a separate if-chain from the one above; since codes 0 and 1 can't both match, it
        // acts like an else.
        if (type == 1){
            try {
                titleText.setText("Copy "+count+" items");
                progressBar.setProgress(progress);
                subtitleText.setText(progress+"%");
                countText.setText(total+"/"+count);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else if (type == 2){
            try {
                titleText.setText("Move "+count+" items");
                progressBar.setProgress(progress);
                subtitleText.setText(progress+"%");
                countText.setText(total+"/"+count);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else if (type == 4){
            try {
                titleText.setText("Hide "+count+" items");
                progressBar.setProgress(progress);
                subtitleText.setText(progress+"%");
                countText.setText(total+"/"+count);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else if (type == 5){
            // Rename ignores progress and computes the percentage from the file index (first
            // argument, as every caller passes it) and the file count, with integer division:
            // index 3 of 4 files gives 75.
            try {
                titleText.setText("Rename "+1+" items");
                // A count of zero makes this division throw. The catch then leaves the views
                // partly updated, with only the title changed.
                progressBar.setProgress((total * 100)/count);
                subtitleText.setText((total * 100)/count+"%");
                // For a rename the counter is fixed at "0/1".
                countText.setText(0+"/"+1);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }else if (type == 6){
            try {
                titleText.setText("Recover "+count+" items");
                progressBar.setProgress(progress);
                subtitleText.setText(progress+"%");
                countText.setText(total+"/"+count);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sets the bar and the percentage to 100 and clears the counter; calls made before the views
     * exist are caught like the updates.
     */
    public final void showComplete() {
        try {
            titleText.setText("Complete");
            progressBar.setProgress(100);
            subtitleText.setText("100%");
            countText.setText("");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // Builds a new plain Dialog on the activity instead of using the superclass's.
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // FLAG_FULLSCREEN hides the status bar while the dialog is shown.
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN ,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(R.layout.dialog_progress);


        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // Copies the current attributes so that only width and height change.
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(layoutParams);

        lottieDelete = (LottieAnimationView) dialog.findViewById(R.id.lottie_delete);
        lottieLock = (LottieAnimationView) dialog.findViewById(R.id.lottie_lock);
        lottieCopyMove = (LottieAnimationView) dialog.findViewById(R.id.lottie_copymove);


        // Arguments must be set before showing, since getArguments() returns null otherwise. A
        // missing key gives 0, which hides all three animations. These codes are separate from
        // updateProgress2's: 1 here shows the delete animation, while update code 1 titles a copy.
        // Values above 4 leave the layout's own visibility.
        int type = getArguments().getInt("type",0);
        if (type ==0){
            lottieDelete.setVisibility(View.GONE);
            lottieLock.setVisibility(View.GONE);
            lottieCopyMove.setVisibility(View.GONE);
        }else if (type ==1){
            lottieCopyMove.setVisibility(View.GONE);
            lottieLock.setVisibility(View.GONE);
            lottieDelete.setVisibility(View.VISIBLE);
        }else if (type ==2){
            lottieDelete.setVisibility(View.GONE);
            lottieLock.setVisibility(View.GONE);
            lottieCopyMove.setVisibility(View.VISIBLE);
        }else if (type ==3){
            lottieLock.setVisibility(View.GONE);
            lottieDelete.setVisibility(View.GONE);
            lottieCopyMove.setVisibility(View.VISIBLE);
        }else if (type ==4){
            lottieDelete.setVisibility(View.GONE);
            lottieCopyMove.setVisibility(View.GONE);
            lottieLock.setVisibility(View.VISIBLE);
        }

        titleText = (TextView) dialog.findViewById(R.id.tv_title);
        subtitleText = (TextView) dialog.findViewById(R.id.tv_subtitle);
        countText = (TextView) dialog.findViewById(R.id.tv_count);
        progressBar = (ProgressBar) dialog.findViewById(R.id.progressbar);

        titleText.findViewById(R.id.tv_title);
        subtitleText.findViewById(R.id.tv_subtitle);
        countText.findViewById(R.id.tv_count);
        progressBar.findViewById(R.id.progressbar);

        // The back button and outside taps won't close it, so the caller must dismiss it once the
        // work ends.
        dialog.setCancelable(false);
        return dialog;
    }
}
