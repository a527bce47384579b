package format;

import android.widget.TextView;

import java.util.List;

/**
 * Writes a pager's "n/total" counter: the caller's builder holds "n/", the total is the list's size.
 */
public final class CountFormatter {
    private CountFormatter() {
    }

    public static void updateCounter(List<?> items, StringBuilder sb, TextView textView) {
        sb.append(items.size());
        textView.setText(sb.toString());
    }
}
