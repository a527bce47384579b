/*
 * Marks which subtitle results are already saved locally, then refreshes the subtitle list on
 * screen. In the background it loads the saved movie record for the stored id. For each saved
 * subtitle id, it flags the first result whose download URL equals that id. The constructor keeps
 * the caller's list reference, so the caller sees these flags too. Afterwards, on the UI thread,
 * the presenter's list adapter is told that its data changed.
 */
package app.subtitle;

import android.os.AsyncTask;

import com.allafen.gallery.opensubtitlelibrary.Models.UserResult.Subtitle;
import com.allafen.gallery.opensubtitlelibrary.Module.Models.DbSubtitle;
import com.allafen.gallery.opensubtitlelibrary.Module.Models.downloadSubtitles.DownloadSubtitlePresenter;
import com.allafen.gallery.opensubtitlelibrary.Module.Models.downloadSubtitles.database.DatabaseFacade;

import java.util.ArrayList;
import java.util.List;

public final class SubtitleMatchTask extends AsyncTask<Void, Integer, Integer> {
    public final String movieId;
    public final DownloadSubtitlePresenter presenter;
    public final List<Subtitle> subtitles;

    @Override // android.os.AsyncTask
    public final Integer doInBackground(Void... voids) {
        new DatabaseFacade();
        List<DbSubtitle> list = DatabaseFacade.loadMovieInfo(this.movieId).subtitles;
        for (int i = 0; i < list.size(); i++) {
            String subtitleId = list.get(i).subtitleId;
            for (int j = 0; j < this.subtitles.size(); j++) {
                if (this.subtitles.get(j).downloadUrl.equals(subtitleId)) {
                    this.subtitles.get(j).downloaded = true;
                    break;
                }
            }
        }
        // The result value is not read by onPostExecute.
        return 0;
    }

    @Override // android.os.AsyncTask
    public final void onPostExecute(Integer result) {
        this.presenter.subtitleView.subtitleList.getAdapter().notifyDataSetChanged();
    }

    public SubtitleMatchTask(DownloadSubtitlePresenter presenter, ArrayList<Subtitle> subtitles, String movieId) {
        this.presenter = presenter;
        this.subtitles = subtitles;
        this.movieId = movieId;
    }
}
