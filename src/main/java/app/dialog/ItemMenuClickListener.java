/*
 * Handles the choice made in a recent-queue row's popup menu, using the adapter and row position
 * kept by the ItemMoreClickListener that created it. The adapter's host is cast to
 * RecentQueueDialogFragment, and this listener uses that fragment's queueTable, recentQueue list
 * and dialog. Delete removes the entry from both the table and the list and refreshes the rows.
 * Send shares the video file with another app and then closes the dialog.
 */
package app.dialog;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.FileProvider;

import com.allafen.gallery.R;

import java.io.File;

public final class ItemMenuClickListener implements PopupMenu.OnMenuItemClickListener {

    public final ItemMoreClickListener moreListener;

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {

        RecentQueueDialogFragment owner = (RecentQueueDialogFragment) moreListener.adapter.host;

        if (menuItem.getItemId() == R.id.menu_delete) {
            // The table row is deleted first because its path is read from the list at this
            // position; removing the list element first would shift the index onto a different
            // entry.
            owner.queueTable.deletePath(owner.recentQueue.get(moreListener.position).getVideopath());
            owner.recentQueue.remove(moreListener.position);
            moreListener.adapter.notifyDataSetChanged();
        }


        if (menuItem.getItemId() == R.id.menu_send) {

            File file1=new File( owner.recentQueue.get(moreListener.position).getVideopath());


            int buildNumber3 = Build.VERSION.SDK_INT;
            try {
                // Below API 24 a plain file Uri is shared. From 24 on, a FileProvider content Uri
                // with a read grant is used instead.
                if (buildNumber3 < 24) {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("video/*");
                    intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file1));
                    owner.startActivity(intent);

                } else {

                    Uri imageUri = FileProvider.getUriForFile(owner.getActivity(), "com.allafen.gallery.provider", file1);

                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("video/*");
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                    owner.startActivity(shareIntent);

                }
            } catch (ActivityNotFoundException e) {
                // When no app can take the share, the error is only logged and the dialog is still
                // dismissed below.
                e.printStackTrace();

            }
            moreListener.adapter.notifyDataSetChanged();
            try {
                owner.dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }



        }

        // Returning false reports the click as not consumed, for both items and for any other
        // item.
        return false;
    }

    public ItemMenuClickListener(ItemMoreClickListener moreListener) {
        this.moreListener = moreListener;
    }
}
