/*
 * Stream helpers that open the first entry of a zip stream, copy a stream into a file and then
 * close both, and split a semicolon-separated line while keeping quoted sections whole.
 */
package app.quotes;

import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class StreamUtils {
    public static final String TAG = StreamUtils.class.getSimpleName();

    public static ZipInputStream openZipEntry(InputStream inputStream) throws IOException {
        ZipInputStream zipInputStream = new ZipInputStream(inputStream);

        // Reading the entry moves the stream to its data, so later reads return that entry's
        // bytes. An archive with no entries returns null instead of a stream, and callers must
        // check for it.
        ZipEntry zipEntry = zipInputStream.getNextEntry();

        if (zipEntry != null) {
            Log.w(TAG, "extracting file: '" + zipEntry.getName() + "'...");
        } else {
            zipInputStream = null;
        }

        return zipInputStream;
    }

    public static void copyStream(InputStream from, FileOutputStream to) throws IOException {
        byte[] buffer = new byte[1024];
        int count = -1;
        // Copies in 1024-byte chunks until read reports the end. Both streams are closed
        // afterwards, so the caller must not reuse them.
        while ((count = from.read(buffer)) > 0) {
            to.write(buffer, 0, count);
        }
        to.flush();
        to.close();
        from.close();
    }

    public static ArrayList splitOutsideQuotes(String str) {
        ArrayList arrayList = new ArrayList();
        StringBuilder token = new StringBuilder();
        boolean inQuotes = false;
        char chars[] = str.toCharArray();
        // Semicolons inside double quotes stay in the token, and the quote marks are kept. For
        // example, a;"b;c"; d gives [a, "b;c", d]. Directly repeated semicolons add no empty
        // tokens.
        for (int i = 0; i < str.length(); i++) {
            char c = chars[i];
            // Change quoting status
            if (c == '\"') inQuotes = !inQuotes;
            // Process token
            if (c == ';' && !inQuotes) {
                // Token ends.
                if (token.length() > 0) {
                    arrayList.add(token.toString().trim());
                    token = new StringBuilder();
                }
            } else {
                token.append(c);
            }
        }
        // Do not forget last token.
        if (token.length() > 0) {
            arrayList.add(token.toString().trim());
        }
        return arrayList;
    }
}
