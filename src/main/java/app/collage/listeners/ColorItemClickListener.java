/*
 * Sets the text input's background colour to the entry of TextnewActivity.textBgColors at the
 * clicked position, so list positions must line up with that array.
 */
package app.collage.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.allafen.gallery.PrineTro.TextnewActivity;

public final class ColorItemClickListener implements AdapterView.OnItemClickListener {
    public final TextnewActivity activity;

    public ColorItemClickListener(TextnewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
        activity.textInput.setBackgroundColor(TextnewActivity.textBgColors[i]);
    }
}
