/*
 * Implements SubtitleViewEvents, which declares no methods, so nothing is overridden.
 */
package com.allafen.gallery.opensubtitlelibrary.subtitles;

public class SubtitlePresenter implements SubtitleView.SubtitleViewEvents {
}
