/*
 * Scrollable view for one AppItem: it inflates a layout, shows the item's name, loads its icon
 * from a URL with Glide, and makes the card open the item's store page when clicked. Scroll
 * changes are logged when the view reaches its bottom or top edge.
 */
package app.gallery.ui;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.allafen.gallery.R;

import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import app.transform.FitCenter;
import app.promo.AppItem;

public final class ArticleView extends NestedScrollView {
    public ArticleView(Activity activity, AppItem appItem) {
        super(activity, null);
        // Inflating into this view makes the layout's root its single child, which onScrollChanged
        // reads as getChildAt(0).
        inflate(getContext(), R.layout.article_view, this);
        final ImageView cardImageView = (ImageView) findViewById(R.id.nv_ic_home);
        final LinearLayout cardLayout = (LinearLayout) findViewById(R.id.nv_home);
        final TextView cardApkTitle = (TextView) findViewById(R.id.tv_nv_ic_home);
        cardApkTitle.setText(appItem.getName());

        RequestBuilder registerName = Glide.with(this.getContext()).load(appItem.getIconUrl());
        ((RequestBuilder) registerName.downsample(DownsampleStrategy.FIT_CENTER).transform(new FitCenter())).into(cardImageView);
        cardLayout.setOnClickListener(new StoreLinkClickListener(this, appItem));
    }

    @Override
    public final void onScrollChanged(int scrollLeft, int scrollTop, int oldScrollLeft, int oldScrollTop) {
        int contentHeight = getChildAt(0).getBottom();
        int containerHeight = getHeight();
        int currentScroll = getScrollY();
        // Example: content bottom 2000, view height 800 and scroll 1200 give 2000 - (1200 + 800) =
        // 0, so the bottom edge is logged.
        int distanceToEnd = contentHeight - (currentScroll + containerHeight);
        // The bottom is tested first, so content exactly as tall as the view (scroll 0, distance
        // 0) logs only "bottom edge".
        if (distanceToEnd == 0) {
            // scrolled to the bottom
            String hellino = "bottom edge";
            Log.i("TTT", hellino);
        } else if (getScrollY() == 0) {
            String hellino = "top edge";
            Log.i("TTT", hellino);
        }
        // The base class is still called after logging, so normal scroll handling is kept.
        super.onScrollChanged(scrollLeft, scrollTop, oldScrollLeft, oldScrollTop);
    }
}
