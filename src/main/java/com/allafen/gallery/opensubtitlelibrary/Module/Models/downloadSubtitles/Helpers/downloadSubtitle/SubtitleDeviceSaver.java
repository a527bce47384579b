/*
 * Decodes a base64 string that holds gzip data and stores the inflated bytes as an app-private
 * file. decodeAndSave decodes and inflates in 32-byte steps, keeps the result in decodedBytes,
 * then asks NameGenerator for a name no file in the files dir uses yet, writes there and returns
 * that name.
 */
package com.allafen.gallery.opensubtitlelibrary.Module.Models.downloadSubtitles.Helpers.downloadSubtitle;

import android.content.Context;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

public class SubtitleDeviceSaver {
    public final Context context;

    /**
     * Holds the inflated bytes of the last call that got past inflation; null before that.
     */
    public byte[] decodedBytes;

    public SubtitleDeviceSaver(Context context) {
        this.context = context;
    }

    // decodes a base64 gzip payload and writes it to the app's private files under a free name,
    // which it returns
    public final String decodeAndSave(String base64GzipString, String desiredFileName) throws IOException {
        final int BUFFER_SIZE = 32;
        byte[] base64Bytes = Base64.decode(base64GzipString, Base64.DEFAULT);
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(base64Bytes);
        // The gzip header is read at construction, so non-gzip input fails here with an
        // IOException before any file is created.
        GZIPInputStream gzipInputStream = new GZIPInputStream(byteArrayInputStream, BUFFER_SIZE);

        // The compressed length is only the starting capacity; the buffer grows when the inflated
        // data is larger.
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(base64Bytes.length);

        int bytesRead;
        byte[] data = new byte[BUFFER_SIZE];

        try {
            while ((bytesRead = gzipInputStream.read(data)) != -1) {
                byteArrayOutputStream.write(data, 0, bytesRead);
            }
        } finally {
            gzipInputStream.close();
            byteArrayInputStream.close();
        }

        decodedBytes = byteArrayOutputStream.toByteArray();

        String uniqueFileName = NameGenerator.uniqueFileName(context, desiredFileName);
        FileOutputStream fileOutputStream = context.openFileOutput(uniqueFileName, Context.MODE_PRIVATE);
        try {
            fileOutputStream.write(decodedBytes);
        } finally {
            fileOutputStream.close();
        }
        return uniqueFileName;
    }
}
