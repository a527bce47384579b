/*
 * Wraps a subtitle search layout. It looks up its spinner, list, empty message and progress bar
 * once, and gives the list a vertical LinearLayoutManager. getSelectedLanguage reads the spinner's
 * chosen language code. updateVisibility is the step that ends loading: it hides the progress bar
 * and shows the empty message only when the list has no items.
 */
package app.subtitle.ui;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.allafen.gallery.R;
import com.allafen.gallery.opensubtitlelibrary.Models.UserResult.SubtitleLanguage;

import java.util.Locale;

public final class SubtitleLanguageView {

    public final RecyclerView subtitleList;
    public final TextView noSubtitlesText;
    public final ProgressBar progressBar;
    public final Spinner languageSpinner;


    public SubtitleLanguageView(View root) {
        this.languageSpinner = root.findViewById(R.id.languageSelectorSpinner);
        languageSpinner.setPopupBackgroundResource(R.drawable.spinner_background);
        noSubtitlesText = root.findViewById(R.id.noSubtitlesText);
        subtitleList = root.findViewById(R.id.subtitle_list);
        progressBar = root.findViewById(R.id.executingProgress);
        // Without a layout manager the RecyclerView lays out no items.
        subtitleList.setLayoutManager(new LinearLayoutManager(root.getContext()));
    }


    /**
     * Every adapter item must be a SubtitleLanguage or the cast throws. With no adapter set, the
     * device's default locale language is used.
     */
    public String getSelectedLanguage() {
        return languageSpinner != null && languageSpinner.getAdapter() != null
                ? ((SubtitleLanguage) languageSpinner.getAdapter().getItem(languageSpinner.getSelectedItemPosition())).code
                : Locale.getDefault().getLanguage();
    }


    public void updateVisibility() {
        progressBar.setVisibility(View.GONE);
        RecyclerView recyclerView = subtitleList;
        // INVISIBLE rather than GONE keeps the message's space in the layout when the list has
        // items.
        noSubtitlesText.setVisibility((recyclerView.getAdapter() != null && recyclerView.getAdapter().getItemCount() > 0) ? View.INVISIBLE : View.VISIBLE);
    }
}
