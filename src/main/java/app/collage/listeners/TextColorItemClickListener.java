/*
 * Sets the text input's text colour and hint colour from the entry of TextnewActivity.textColors
 * at the clicked position.
 */
package app.collage.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.allafen.gallery.PrineTro.TextnewActivity;

public final class TextColorItemClickListener implements AdapterView.OnItemClickListener {
    public final TextnewActivity activity;

    public TextColorItemClickListener(TextnewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
        // The clicked position must be a valid index into textColors.
        activity.textInput.setTextColor(TextnewActivity.textColors[i]);
        // Setting the hint colour as well means an empty input shows its placeholder in the chosen
        // colour.
        activity.textInput.setHintTextColor(TextnewActivity.textColors[i]);
    }
}
