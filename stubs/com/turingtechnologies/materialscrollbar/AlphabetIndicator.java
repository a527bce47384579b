// Stand-in for com.turingtechnologies.materialscrollbar.AlphabetIndicator (MaterialScrollBar, not
// served on Maven Central): a bubble showing the letter of the item the drag handle points at.
package com.turingtechnologies.materialscrollbar;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class AlphabetIndicator extends TextView {

    public AlphabetIndicator(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.DKGRAY);
        setVisibility(GONE);
    }

    /** Shows the adapter's letter for the element, when the adapter names its elements. */
    void setElement(RecyclerView.Adapter adapter, int element) {
        if (adapter instanceof INameableAdapter && element >= 0 && element < adapter.getItemCount()) {
            Character c = ((INameableAdapter) adapter).getCharacterForElement(element);
            setText(c == null ? "" : String.valueOf(c));
        }
    }
}
