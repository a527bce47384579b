/*
 * Carries a DownloadSubtitlePresenter so it can be passed where SubtitleDownloadDialogFragment
 * expects a DownloadHost; it adds no behaviour of its own.
 */
package app.subtitle.ui;

import com.allafen.gallery.opensubtitlelibrary.Module.Models.downloadSubtitles.DownloadSubtitlePresenter;

import app.dialog.SubtitleDownloadDialogFragment;

public final class SubtitlePresenterCallback implements SubtitleDownloadDialogFragment.DownloadHost {

    public final DownloadSubtitlePresenter presenter;


    public SubtitlePresenterCallback(DownloadSubtitlePresenter presenter) {
        this.presenter = presenter;
    }
}
