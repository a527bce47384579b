/*
 * Handles the entries of the audio screen's more menu for the file at the activity's filepath:
 * sharing it, opening it in another app, or making it the default ringtone. Share and open build
 * an Intent whose stream is a file Uri below Android N, and from N on a FileProvider content Uri
 * with a read grant. The ringtone entry first checks the write-settings permission, then finds the
 * file's MediaStore row by its _data path and passes that row's Uri to RingtoneManager, reporting
 * the outcome in a toast. Every item, including ids not listed, returns true.
 */
package com.allafen.gallery.Activity;

import android.content.ActivityNotFoundException;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.MenuItem;
import android.widget.PopupMenu;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.allafen.gallery.R;

import java.io.File;
import java.util.ArrayList;

public final class MenuItemClickListener implements PopupMenu.OnMenuItemClickListener {

    /**
     * Gives access to the audio activity, whose filepath and context all three actions use.
     */
    public final MoreButtonClickListener listener;

    public MenuItemClickListener(MoreButtonClickListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_Share:
                File file = new File(listener.activity.filepath);
                // From Android N, passing a file Uri to another app raises FileUriExposedException
                // for apps that target N or later. The newer branch therefore wraps the file in a
                // content Uri under the app's provider authority and grants the receiver read
                // access.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    Intent share =
                            new Intent(Intent.ACTION_SEND);
                    share.setType("audio/*");
                    share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                    try{
                        // If no app can handle the share, the error is printed and the click still
                        // counts as handled.
                        listener.activity.startActivity(share);
                    }catch (ActivityNotFoundException exception){exception.printStackTrace();}

                } else {
                    Uri uri = FileProvider.getUriForFile(listener.activity, "com.allafen.gallery.provider", file);

                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("audio/*");
                    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    share.putExtra(Intent.EXTRA_STREAM, uri);
                    try{
                        listener.activity.startActivity(share);
                    }catch (ActivityNotFoundException exception){exception.printStackTrace();}

                }
                return true;

            case R.id.menu_open_with:
                File file1 = new File(listener.activity.filepath);
                // Uses the same version split as Share, but sets the Uri as the Intent data so
                // that the receiving app treats it as the item to open.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.fromFile(file1), "audio/*");
                    intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file1));
                    try{
                        listener.activity.startActivity(intent);
                    }catch (ActivityNotFoundException exception){exception.printStackTrace();}

                } else {
                    Uri uriFile = FileProvider.getUriForFile(listener.activity, "com.allafen.gallery.provider", file1);

                    Intent intent = new Intent( Intent.ACTION_VIEW);
                    intent.setDataAndType(uriFile, "audio/*");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putExtra(Intent.EXTRA_STREAM, uriFile);
                    try{
                        listener.activity.startActivity(intent);
                    }catch (ActivityNotFoundException exception){exception.printStackTrace();}
                }
                return true;

            case R.id.menu_ringtone:
                String selectedPath = listener.activity.filepath;
                // Replaced by the success text once the ringtone has been set.
                String message = "Error Set Ringtone please !";
                boolean flag;
                // From Android M, changing the default ringtone needs the user's write-settings
                // grant. Without it the user is sent to that grant screen for this package, and
                // nothing is set on this tap.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    flag = Settings.System.canWrite(listener.activity);
                    Log.d("ContentValues", "Can Write Settings: " + flag);
                    if(flag==false){
                        Toast.makeText(listener.activity, "Write not allowed :-(", Toast.LENGTH_LONG).show();
                        Intent permissionIntent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                        permissionIntent.setData(Uri.parse("package:"+listener.activity.getPackageName()));
                        listener.activity.startActivity(permissionIntent);
                    }
                }else{
                    // Before M there is no runtime grant to check, so the code treats the
                    // permission as given.
                    flag = true;
                }
                if(flag){

                    File sourcefile = new File(selectedPath);
                    System.out.println(" === >>> "+selectedPath);
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.MediaColumns.DATA, selectedPath);
                    values.put(MediaStore.MediaColumns.TITLE,sourcefile.getAbsolutePath());
                    values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
                    values.put(MediaStore.Audio.Media.ARTIST, "Unknown");
                    values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                    values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
                    values.put(MediaStore.Audio.Media.IS_ALARM, false);
                    values.put(MediaStore.Audio.Media.IS_MUSIC, false);

                    Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    Cursor cursor;
                    // mid stays 0 when no row matches, and the check after the query then skips
                    // setting the ringtone.
                    long mid = 0;

                    String[] projection = {MediaStore.MediaColumns._ID};
                    ArrayList<String> selectArgsList = new ArrayList<>();
                    // One argument for each placeholder, both the path itself, so only a _data
                    // value equal to it matches. A null or empty path adds no argument.
                    if (selectedPath != null && selectedPath.length() > 0) {
                        selectArgsList.add(selectedPath);
                        selectArgsList.add(selectedPath);
                    }
                    String[] selectArgsPlaylist = selectArgsList.toArray(new String[selectArgsList.size()]);
                    try {
                        // Only the _ID column is requested, which is all that is needed to build
                        // the row's Uri.
                        cursor = listener.activity.getContentResolver().query(uri, projection, "(_data = ?) OR (_data = ?)", selectArgsPlaylist, null);
                        if (cursor != null) {
                            try {
                                // Every matching row is visited and mid keeps the id of the last
                                // one. On an empty cursor, moveToFirst leaves no current row, so
                                // getLong throws. The inner catch swallows that, moveToNext
                                // returns false and mid stays 0.
                                cursor.moveToFirst();
                                try {
                                    do {
                                        try {
                                            int indexOf = cursor.getColumnIndex(MediaStore.MediaColumns._ID);
                                            mid = cursor.getLong(indexOf);
                                        } catch (Exception e) {
                                        }
                                    } while (cursor.moveToNext());
                                } catch (Exception e) {
                                }
                            } catch (Exception e2) {

                            }
                            // Each inner failure is caught before this point, so the cursor is
                            // closed on every path once the query has returned it.
                            cursor.close();
                        }
                        // Example: a match with _ID 42 gives EXTERNAL_CONTENT_URI with 42
                        // appended, and that becomes the default ringtone. If setting it throws,
                        // the error toast appears here and the error message appears again from
                        // the toast below.
                        if(mid!=0) {
                            try {
                                Uri uriRingtone = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, mid);
                                RingtoneManager.setActualDefaultRingtoneUri(listener.activity.getApplicationContext(), RingtoneManager.TYPE_RINGTONE, uriRingtone);
                                message = "Sucessfully Set Ringtone.";
                            }catch (Exception e){
                                e.printStackTrace();
                                Toast.makeText(listener.activity.getApplicationContext(), "Error Set Ringtone please !", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (Exception e) {}
                    // Shown on every path past the permission check. It carries the success text
                    // only when setActualDefaultRingtoneUri returned normally, and the error text
                    // otherwise, including when no row matched.
                    Toast.makeText(listener.activity.getApplicationContext(), message, Toast.LENGTH_SHORT).show();

                }

                return true;
            // Ids not handled above are still reported as consumed.
            default:
                return true;
        }
    }
}
