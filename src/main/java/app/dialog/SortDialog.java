/*
 * Bottom sheet that lets the user pick a sort key (name, date or size) and an order, encodes them
 * as one integer from 0 to 5, and saves it under "Sorting" in the Sortby preferences on Apply.
 * Each key owns a pair of codes: name 0 and 1, date 2 and 3, size 4 and 5. The even code goes with
 * the ascending row and the odd one with the descending row. onCreateDialog restores the
 * highlighted rows from the current option, and onClick updates sortMode and ascending as rows are
 * tapped, folding them into the final code at Apply.
 */
package app.dialog;

import android.content.Context;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.allafen.gallery.MyApplication;
import com.allafen.gallery.R;

public final class SortDialog extends DialogFragment implements View.OnClickListener {
    /**
     * View references filled in onCreateDialog; every click handler and reset method assumes they
     * are set.
     */
    public TextView applyText;
    public TextView ascendingText;
    public ImageView ascendingCheck;
    public LinearLayout ascendingLayout;
    public TextView cancelText;
    public ImageView dateIcon;
    public TextView dateText;
    public Dialog dialog;
    public TextView descendingText;
    public ImageView descendingCheck;
    public LinearLayout descendingLayout;
    public LinearLayout nameLayout;
    public ImageView nameIcon;
    public TextView nameText;
    public LinearLayout dateLayout;
    public ImageView sizeIcon;
    public TextView sizeText;
    public LinearLayout sizeLayout;
    public SortListener listener;
    /**
     * Working code; key taps set the odd code of the key, and the order flag below decides at
     * Apply whether it is lowered to the even one.
     */
    public int sortMode=0;
    /**
     * True when the descending row is selected and false when the ascending row is, as onClick and
     * the restore branches set it.
     */
    public boolean ascending=true;
    /**
     * Fully opaque colors (alpha FF) used for the highlighted and plain rows.
     */
    public int selectedColor= Color.parseColor("#FF" + "1c75f7");
    public int unselectedColor=Color.parseColor("#FF" + "333333");

    @Override
    public void onClick(View view) {
        // Taps on key rows and order rows only change state and highlights; nothing is saved until
        // Apply.
        switch (view.getId()) {
            case R.id.lv_ascending:
                // Only the flag changes here; sortMode keeps its odd code until Apply lowers it.
                this.ascending=false;
                resetOrderViews();
                this.ascendingCheck.setImageResource(R.drawable.ic_checkbox_selected);
                this.ascendingText.setTextColor(this.selectedColor);
                return;
            case R.id.lv_date:
                // Key taps keep the order flag, so a dialog restored at 0 (ascending row) and then
                // tapped on Date holds 3 and saves 2.
                this.sortMode=3;
                resetSortingViews();
                this.dateIcon.setImageResource(R.drawable.ic_sorting_selected);
                this.dateText.setTextColor(this.selectedColor);
                return;
            case R.id.lv_descending:
                // Moves an even code to its odd partner, e.g. 2 becomes 3; an odd code is left as
                // is.
                if(this.sortMode==0)
                    this.sortMode=1;
                else if(this.sortMode==2)
                    this.sortMode=3;
                else if(this.sortMode==4)
                    this.sortMode=5;
                // The order flag alone decides at Apply, so with it true the odd code survives.
                this.ascending=true;
                resetOrderViews();
                this.descendingCheck.setImageResource(R.drawable.ic_checkbox_selected);
                this.descendingText.setTextColor(this.selectedColor);
                return;
            // Name picks code 1; with the ascending row still active, Apply turns it into 0.
            case R.id.lv_name:
                this.sortMode = 1;
                resetSortingViews();
                this.nameIcon.setImageResource(R.drawable.ic_sorting_selected);
                this.nameText.setTextColor(this.selectedColor);
                return;
            case R.id.lv_size:
                this.sortMode=5;
                resetSortingViews();
                this.sizeIcon.setImageResource(R.drawable.ic_sorting_selected);
                this.sizeText.setTextColor(this.selectedColor);
                return;
            case R.id.tv_apply:

                // Example: tap Size (5), then the ascending row, then Apply, and 4 is saved. Tap
                // Date (3), then the descending row, and 3 is saved. The subtraction only lowers an
                // odd code.
                if(!ascending && sortMode % 2 == 1)
                    sortMode-=1;
                // apply() writes asynchronously. The listener is called right after; the dialog is
                // dismissed here only when there is no listener.
                getActivity().getSharedPreferences("Sortby", Context.MODE_PRIVATE).edit().putInt("Sorting", sortMode).apply();

                System.out.println("getSortingPreference  ==== >>>> "+sortMode);
                if (listener != null)
                    listener.onSortApplied(dialog);
                else
                    dialog.dismiss();
                return;
            // Cancel discards the taps: nothing is saved and the listener is not called.
            case R.id.tv_cancel:
                dialog.dismiss();
                return;
            default:
                return;
        }
    }

    /**
     * Framework constructor; the listener stays null, so Apply saves and then closes.
     */
    public SortDialog() {
    }

    public SortDialog(SortListener listener2) {
        this.listener=listener2;
    }

    /**
     * Clears the highlight from all three key rows; callers then highlight the chosen one.
     */
    public final void resetSortingViews() {
        this.nameIcon.setImageResource(R.drawable.ic_sorting_unselected);
        this.sizeIcon.setImageResource(R.drawable.ic_sorting_unselected);
        this.dateIcon.setImageResource(R.drawable.ic_sorting_unselected);
        this.nameText.setTextColor(this.unselectedColor);
        this.dateText.setTextColor(this.unselectedColor);
        this.sizeText.setTextColor(this.unselectedColor);
    }

    /**
     * Same for the two order rows.
     */
    public final void resetOrderViews() {
        this.ascendingCheck.setImageResource(R.drawable.ic_checkbox_unselected);
        this.descendingCheck.setImageResource(R.drawable.ic_checkbox_unselected);
        this.ascendingText.setTextColor(this.unselectedColor);
        this.descendingText.setTextColor(this.unselectedColor);
    }

    @Override
    @SuppressLint({"SetTextI18n"})
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The BottomDialogs style supplies the theme; the title bar is removed before
        // setContentView, as requestWindowFeature requires.
        this.dialog=new Dialog(getActivity(), R.style.BottomDialogs);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x0000));
        this.dialog.setContentView(R.layout.dialog_sorting);
        // Full width (-1, MATCH_PARENT) and content height (-2, WRAP_CONTENT), anchored to the
        // bottom by the next line.
        this.dialog.getWindow().setLayout(-1, -2);
        this.dialog.getWindow().setGravity(Gravity.BOTTOM);
        this.ascendingCheck = (ImageView) this.dialog.findViewById(R.id.iv_ascending);
        this.descendingCheck = (ImageView) this.dialog.findViewById(R.id.iv_descending);
        this.nameIcon = (ImageView) this.dialog.findViewById(R.id.iv_name);
        this.sizeIcon = (ImageView) this.dialog.findViewById(R.id.iv_size);
        this.dateIcon = (ImageView) this.dialog.findViewById(R.id.iv_date);
        this.ascendingText = (TextView) this.dialog.findViewById(R.id.tv_ascending);
        this.descendingText = (TextView) this.dialog.findViewById(R.id.tv_descending);
        this.nameText = (TextView) this.dialog.findViewById(R.id.tv_name);
        this.sizeText = (TextView) this.dialog.findViewById(R.id.tv_size);
        this.dateText = (TextView) this.dialog.findViewById(R.id.tv_date);
        this.cancelText = (TextView) this.dialog.findViewById(R.id.tv_cancel);
        this.applyText = (TextView) this.dialog.findViewById(R.id.tv_apply);
        this.ascendingLayout = (LinearLayout) this.dialog.findViewById(R.id.lv_ascending);
        this.descendingLayout = (LinearLayout) this.dialog.findViewById(R.id.lv_descending);
        this.nameLayout = (LinearLayout) this.dialog.findViewById(R.id.lv_name);
        this.sizeLayout = (LinearLayout) this.dialog.findViewById(R.id.lv_size);
        this.dateLayout = (LinearLayout) this.dialog.findViewById(R.id.lv_date);
        this.cancelText.setOnClickListener(this);
        this.applyText.setOnClickListener(this);
        this.ascendingLayout.setOnClickListener(this);
        this.descendingLayout.setOnClickListener(this);
        this.nameLayout.setOnClickListener(this);
        this.sizeLayout.setOnClickListener(this);
        // All seven views share this class's onClick, which tells them apart by id.
        this.dateLayout.setOnClickListener(this);

        // Each branch below sets sortMode and ascending to match the restored code and highlights
        // the key and order rows. A value outside 0 to 5 matches none, leaving sortMode 0,
        // ascending true and the rows as the layout draws them.
        int result = MyApplication.getSortingOption(getActivity());
        if(result==0)
        {
            // Code 0 sets ascending false, so Apply keeps the even code if the user only confirms.
            this.sortMode = 0;
            this.ascending=false;
            resetSortingViews();
            nameText.setTextColor(this.selectedColor);
            nameIcon.setImageResource(R.drawable.ic_sorting_selected);
            resetOrderViews();
            this.ascendingCheck.setImageResource(R.drawable.ic_checkbox_selected);
            this.ascendingText.setTextColor(this.selectedColor);
        }else if(result==1)
        {
            // Code 1 is name with the descending row, so ascending is true, matching what a
            // descending-row tap would set.
            this.sortMode = 1;
            this.ascending=true;
            resetSortingViews();
            nameText.setTextColor(this.selectedColor);
            nameIcon.setImageResource(R.drawable.ic_sorting_selected);
            resetOrderViews();
            this.descendingCheck.setImageResource(R.drawable.ic_checkbox_selected);
            this.descendingText.setTextColor(this.selectedColor);
        }else if(result==2)
        {
            this.sortMode = 2;
            this.ascending=false;
            resetSortingViews();
            dateText.setTextColor(this.selectedColor);
            dateIcon.setImageResource(R.drawable.ic_sorting_selected);
            resetOrderViews();
            this.ascendingCheck.setImageResource(R.drawable.ic_checkbox_selected);
            this.ascendingText.setTextColor(this.selectedColor);
        }else if(result==3)
        {
            this.sortMode = 3;
            this.ascending=true;
            resetSortingViews();
            dateText.setTextColor(this.selectedColor);
            dateIcon.setImageResource(R.drawable.ic_sorting_selected);
            resetOrderViews();
            this.descendingCheck.setImageResource(R.drawable.ic_checkbox_selected);
            this.descendingText.setTextColor(this.selectedColor);
        }else if(result==4)
        {
            this.sortMode = 4;
            this.ascending=false;
            sizeText.setTextColor(this.selectedColor);
            sizeIcon.setImageResource(R.drawable.ic_sorting_selected);
            resetOrderViews();
            this.ascendingCheck.setImageResource(R.drawable.ic_checkbox_selected);
            this.ascendingText.setTextColor(this.selectedColor);
        }else if(result==5)
        {
            this.sortMode = 5;
            this.ascending=true;
            resetSortingViews();
            sizeText.setTextColor(this.selectedColor);
            sizeIcon.setImageResource(R.drawable.ic_sorting_selected);
            resetOrderViews();
            this.descendingCheck.setImageResource(R.drawable.ic_checkbox_selected);
            this.descendingText.setTextColor(this.selectedColor);
        }

        // The DialogFragment shows the returned dialog, with the restored state already in place
        // before any tap.
        return this.dialog;
    }

    public interface SortListener {
        void onSortApplied(Dialog dialog);
    }
}
