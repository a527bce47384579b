/*
 * Checks the apps-feed card built from an AppItem parsed by Gson: the name shows in its label, and
 * a tap starts an ACTION_VIEW on the app's store page. The icon URL is only carried in the item;
 * nothing about it is asserted.
 */
package app.gallery.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import app.promo.AppItem;

import com.allafen.gallery.R;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The apps-feed card: shows the app's name and opens its store page when tapped. */
@RunWith(RobolectricTestRunner.class)
public class ArticleViewTest {

    @Test
    public void showsTheAppAndOpensItsStorePage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Gson fills AppItem from the JSON keys name, iconUrl and packageName.
        AppItem app = new Gson().fromJson(
                "{\"name\":\"Photo Frames\",\"iconUrl\":\"http://127.0.0.1:9/icon.png\","
                        + "\"packageName\":\"org.example.frames\"}", AppItem.class);

        ArticleView card = new ArticleView(activity, app);
        assertEquals("Photo Frames", ((TextView) card.findViewById(R.id.tv_nv_ic_home)).getText().toString());

        // Clicking nv_home is the card's tap; the activity's shadow records the intent it starts.
        card.findViewById(R.id.nv_home).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // The store URL is the details page with the package name as the id parameter.
        assertEquals("https://play.google.com/store/apps/details?id=org.example.frames", opened.getDataString());
    }
}
