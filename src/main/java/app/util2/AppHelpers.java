/*
 * Static helpers with no shared state, so calls can come in any order. They cover string joining,
 * tagged logging, starting a fragment transaction, read-only map snapshots, RecyclerView item
 * spacing, small integer and float formulas, and lookups from ints to names.
 */
package app.util2;

import android.util.Log;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import app.decor.SpacingItemDecoration;

public final class AppHelpers {
    public static String concat(String message, String statusCode) {
        return message + statusCode;
    }

    public static String concatThree(String values, String keys, String path) {
        return values + keys + path;
    }

    /**
     * Appends to the caller's builder and returns its whole contents, so text already in the
     * builder and earlier calls stay in the result.
     */
    public static String getPointerAndType(StringBuilder builder, int Pointer, String Type) {
        builder.append(Pointer);
        builder.append(Type);
        return builder.toString();
    }

    public static StringBuilder join(String p1t, String Type, String Code, String status, String suffix) {
        return new StringBuilder().append(p1t).append(Type).append(Code).append(status).append(suffix);
    }

    // The first argument is only the builder's initial capacity.
    public static String buildWithCapacity(int capacity, String text, int value) {
        return new StringBuilder(capacity).append(text).append(value).toString();
    }

    /**
     * Like getPointerAndType, this mutates the passed builder, so the returned string includes
     * anything it already held.
     */
    public static String appendFilePath(File file, StringBuilder builder, String suffix) {
        builder.append(file.getAbsolutePath());
        builder.append(suffix);
        return builder.toString();
    }

    public static void logWarning(String message, int value, String tag) {
        Log.w(tag, message + value);
    }

    public static void logInfo(String message, String detail, String tag) {
        Log.i(tag, message + detail);
    }

    /**
     * Calling getClass on owner throws NullPointerException for a null owner before any
     * transaction starts; the transaction itself comes from source.
     */
    public static FragmentTransaction createFragment(FragmentManager owner, FragmentManager source) {
        owner.getClass();
        return source.beginTransaction();
    }

    /**
     * The map is copied before wrapping, so later changes to the argument do not show through the
     * returned view.
     */
    public static Map immutableCopy(HashMap map) {
        Map unmodifiableMap = Collections.unmodifiableMap(new HashMap<>(map));
        return unmodifiableMap;
    }

    public static String appendLong(String checkable, long folder) {
        return checkable + folder;
    }

    /**
     * Each call adds another decoration, so calling it twice on one view adds the spacing twice.
     */
    public static void bindRecyclerItem(int spacing, RecyclerView view) {
        view.addItemDecoration(new SpacingItemDecoration(spacing));
    }

    // Maps an ordinal in 1..11 to its index; any other value throws.
    public static int mapOrdinal(int convert) {
        int resourceId = convert;
        if (resourceId < 1 || resourceId > 11) {
            // Throwing null raises a NullPointerException.
            throw null;
        }
        // Inputs 1 to 4 give 0 to 3, then 5 gives 7 and 11 gives 13, so 4, 5 and 6 are never
        // returned.
        return resourceId == 1 ? 0 : resourceId == 2 ? 1 : resourceId == 3 ? 2 : resourceId == 4 ? 3 : resourceId == 5 ? 7 : resourceId == 6 ? 8 : resourceId == 7 ? 9 : resourceId == 8 ? 10 : resourceId == 9 ? 11 : resourceId == 10 ? 12 : 13;
    }

    public static int attemptCheck(int moveVel, int offset, int luxURL, int maxLen) {
        // Multiplication comes before integer division, for example 7*3/2+1 gives 21/2+1, which is
        // 11; luxURL of 0 throws ArithmeticException.
        return moveVel * offset / luxURL + maxLen;
    }

    public static float shiftScaleOffset(float p0, float max, float y1, float item) {
        // For example (5-2)*0.5+1 gives 2.5.
        return (p0 - max) * y1 + item;
    }

    public static String getLibNameWithOverride(int code) {
        int i = code;
        // Codes outside 1 to 11 return the four-letter text "null", not a null reference; the next
        // two lookups fall back the same way.
        return i == 1 ? "NO_ERROR" : i == 2 ? "PROTOCOL_ERROR" : i == 3 ? "INTERNAL_ERROR" : i == 4 ? "FLOW_CONTROL_ERROR" : i == 5 ? "REFUSED_STREAM" : i == 6 ? "CANCEL" : i == 7 ? "COMPRESSION_ERROR" : i == 8 ? "CONNECT_ERROR" : i == 9 ? "ENHANCE_YOUR_CALM" : i == 10 ? "INADEQUATE_SECURITY" : i == 11 ? "HTTP_1_1_REQUIRED" : "null";
    }

    public static String toStringCompat(int string) {
        return string == 1 ? "OK" : string == 2 ? "BAD_CONFIG" : string == 3 ? "AUTH_ERROR" : "null";
    }

    public static String tokenName(int value) {
        return value == 1 ? "BEGIN_ARRAY" : value == 2 ? "END_ARRAY" : value == 3 ? "BEGIN_OBJECT" : value == 4 ? "END_OBJECT" : value == 5 ? "NAME" : value == 6 ? "STRING" : value == 7 ? "NUMBER" : value == 8 ? "BOOLEAN" : value == 9 ? "NULL" : value == 10 ? "END_DOCUMENT" : "null";
    }
}
