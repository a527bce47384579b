/*
 * Click listener that opens a store details URL for the AppItem's package name through an
 * ACTION_VIEW intent.
 */
package app.gallery.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.promo.AppItem;

public final class StoreLinkClickListener implements View.OnClickListener {
    public final ArticleView view;
    public final AppItem info;

    @Override
    public final void onClick(View view) {
        // The clicked view argument is ignored. The context comes from the ArticleView, which was
        // built with an Activity, so no new-task flag is needed.
        this.view.getContext().startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + this.info.getPackageName())));
    }

    public StoreLinkClickListener(ArticleView articleView, AppItem appItem) {
        this.view = articleView;
        this.info = appItem;
    }
}
