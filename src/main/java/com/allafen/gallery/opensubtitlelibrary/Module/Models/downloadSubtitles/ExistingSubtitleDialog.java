/*
 * Pairs an ApiCaller with an AlertDialog; the constructor stores only the ApiCaller, so callers
 * must build and assign the dialog before showing it.
 */
package com.allafen.gallery.opensubtitlelibrary.Module.Models.downloadSubtitles;

import android.app.Activity;
import android.app.AlertDialog;

import com.allafen.gallery.opensubtitlelibrary.Module.Models.downloadSubtitles.Helpers.ApiCaller;

public class ExistingSubtitleDialog {

    public AlertDialog dialog;
    public final ApiCaller apiCaller;

    public ExistingSubtitleDialog(Activity activity, final ApiCaller apiCaller) {


        this.apiCaller = apiCaller;
    }


}
