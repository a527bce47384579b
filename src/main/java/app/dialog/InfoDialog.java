/*
 * Shows a bottom sheet with the name, absolute path, size and last-modified time of an item's
 * file. InfoLauncher holds the context and the item. Its show() method constructs an InfoDialog,
 * which builds the Dialog and stores it back into the launcher's dialog field, and then show()
 * displays it. The item field must be set before show() is called.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.allafen.gallery.Models.ItemData;
import com.allafen.gallery.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class InfoDialog {

    public static final class InfoLauncher {
        public ItemData item;
        public Dialog dialog;
        public Context context;

        public final void show() {
            // The constructor is called only for its side effect of filling this.dialog.
            new InfoDialog(this);
            if (this.dialog != null) {
                this.dialog.show();
            }
        }

        public InfoLauncher(Context context) {
            this.context = context;
        }
    }

    public InfoDialog(InfoLauncher infoLauncher) {
        Dialog dialog = new Dialog(infoLauncher.context, R.style.BottomDialogs);
        // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
        View inflate = ((LayoutInflater) infoLauncher.context.getSystemService("layout_inflater")).inflate(R.layout.dialog_information, null);
        TextView textView = (TextView) inflate.findViewById(R.id.tv_name);
        TextView textView2 = (TextView) inflate.findViewById(R.id.tv_path);
        TextView textView3 = (TextView) inflate.findViewById(R.id.tv_size);
        TextView textView4 = (TextView) inflate.findViewById(R.id.tv_date);
        Button button = (Button) inflate.findViewById(R.id.btn_ok);
        File file = new File(infoLauncher.item.getItempath());
        // If an exception is thrown here, the remaining text views keep their layout defaults and
        // the dialog is still shown.
        try {
            textView.setText(file.getName());
            textView2.setText(file.getAbsolutePath());
            // Sizes are truncated to whole units. For example, 5,000,000 bytes gives 4882 KB,
            // which is over 1024, so it is counted in MB: 4, and "4mb" is shown. KB is used up to
            // 1024 KB, and GB is used past 1024 MB.
            if (((int) (file.length() / 1024)) > 1024) {
                if (((int) (file.length() / 1048576)) > 1024) {
                    StringBuilder sb = new StringBuilder();
                    sb.append((int) (file.length() / 1073741824));
                    sb.append("gb");
                    textView3.setText(sb.toString());
                } else {
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append((int) (file.length() / 1048576));
                    sb2.append("mb");
                    textView3.setText(sb2.toString());
                }
            } else {
                StringBuilder sb3 = new StringBuilder();
                sb3.append((int) (file.length() / 1024));
                sb3.append("kb");
                textView3.setText(sb3.toString());
            }
            // "d MMM yyyy,hh:mm" uses a 12-hour clock with no AM/PM marker, in the device's
            // default locale and time zone.
            textView4.setText(new SimpleDateFormat("d MMM yyyy,hh:mm").format(new Date(file.lastModified())));
        } catch (Exception e) {
        }
        button.setOnClickListener(new DismissClickListener(dialog));
        dialog.setContentView(inflate);
        dialog.setCancelable(true);
        dialog.getWindow().setLayout(-1, -2);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        infoLauncher.dialog = dialog;
    }
}
