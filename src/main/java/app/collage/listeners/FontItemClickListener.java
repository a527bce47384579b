/*
 * Applies a font file chosen from a list to the text input of the text editing activity.
 */
package app.collage.listeners;

import android.graphics.Typeface;
import android.view.View;
import android.widget.AdapterView;

import com.allafen.gallery.PrineTro.TextnewActivity;
import com.allafen.gallery.MyApplication;

import java.io.File;

public final class FontItemClickListener implements AdapterView.OnItemClickListener {
    public final TextnewActivity activity;

    public FontItemClickListener(TextnewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
        // Position i maps to the file styleN.ttf with N = i + 1, so position 0 loads style1.ttf
        // from MyApplication.publicDir.
        activity.textInput.setTypeface(Typeface.createFromFile(new File(MyApplication.publicDir, "/style" + (i + 1)
                + ".ttf")));
    }
}
