package com.allafen.gallery.Activity;

import android.os.Environment;

import app.data.RecycleDatabase;
import app.decor.UriPathResolver;
import com.allafen.gallery.Models.ItemData;

import java.io.File;
import java.util.ArrayList;

/**
 * The recycle bin from Android 11 on: the items listed in RecycleDatabase (trashed through the
 * media store) whose files still exist; rows of vanished files are dropped. Item type true is an
 * image here.
 */
public class RecycleListActivity30 extends RecycleListActivity {

    @Override
    public ArrayList<ItemData> readItems() {
        File dir = new File(Environment.getExternalStorageDirectory(), "Android/Media/com.allafen.gallery/.Database");
        if (!dir.exists()) dir.mkdirs();
        RecycleDatabase database = new RecycleDatabase(getApplicationContext());
        database.openDatabase();
        ArrayList<ItemData> list = new ArrayList<>();
        for (ItemData item : database.getRecycleItems()) {
            try {
                String path = UriPathResolver.getFilePathFromUri(getApplication(), item.getUri());
                File file = path == null ? null : new File(path);
                if (file != null && file.exists()) {
                    item.setItempath(file.getAbsolutePath());
                    list.add(item);
                } else {
                    database.deleteRecycleItem(item.getId());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        database.close();
        return list;
    }

    @Override
    public boolean isVideo(ItemData item) {
        return !item.isItemtype();
    }

    @Override
    public Class<?> viewerClass() {
        return RecycleViewrActivity30.class;
    }
}
