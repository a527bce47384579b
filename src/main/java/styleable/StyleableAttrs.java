package styleable;

import android.content.Context;
import android.content.res.Resources;
import android.widget.Toast;

import com.allafen.gallery.R;

/**
 * The app's own view attributes (res/values/attrs_pin.xml), in the order their readers index them.
 */
public final class StyleableAttrs {

    /** 0 image, 1 ripple enabled, 2 text, 3 second text. */
    public static final int[] keyboardButton = R.styleable.KeyboardButtonView;

    /** 0 animation duration, 1 use that duration, 2 flip interval. */
    public static final int[] VerticalScrollLayout = R.styleable.VerticalScrollLayout;

    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /** Shows a short toast with the message. */
    public static void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
