package com.allafen.gallery.opensubtitlelibrary.Module.Models.downloadSubtitles.Helpers.downloadSubtitle;

import android.content.Context;

import java.io.File;

public class NameGenerator {

    // prefixes the original name with a counter until no such file exists in the app's files dir
    public static String uniqueFileName(Context context, String fileName) {
        String uniqueName = fileName;
        File file = new File(context.getFilesDir(), uniqueName);
        int i = 1;
        while(file.exists()){
            // The counter goes in front of the whole name: a taken "a.srt" is tried as "1.a.srt",
            // then "2.a.srt".
            uniqueName = String.valueOf(i) + "." + fileName;
            file = new File(context.getFilesDir(), uniqueName);
            i++;
        }

        return uniqueName;
    }
}
