/*
 * Static helpers used around the gallery: color-space math and blending, system-property parsing,
 * binary searches, hashing, date and duration formatting, reflective View tweaks, and building
 * lists of theme objects. Most methods are stateless. The exceptions are the per-thread scratch
 * array read by isLightColor and the static reflection caches that setViewVisibility and
 * setFrameCompat fill on first use and then reuse. The class also acts as a Gson object
 * constructor that yields concurrent maps, a download progress callback and a failure listener.
 * Several shared instances, attribute id arrays and color tables are built once in the static
 * initializer when the class loads.
 */
package androidx.lifecycle;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Trace;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;


import com.allafen.gallery.R;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.material.resources.MaterialAttributes;
import com.google.android.material.shape.CornerTreatment;
import com.google.android.material.shape.CutCornerTreatment;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.RoundedCornerTreatment;
import com.google.gson.internal.ObjectConstructor;

import callbacks.DownloadProgressCallback;

import app.util2.AppHelpers;
import app.layout.StyleableAttrs;

import straight.ThemeTwo;
import straight.ThemeEight;
import straight.ThemeFive;
import straight.ThemeFour;
import straight.ThemeNine;
import straight.ThemeOne;
import straight.ThemeSeven;
import straight.ThemeSix;
import straight.ThemeThree;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntRange;

import util.FileTypeUtils;

import androidx.core.graphics.ColorUtils;
import androidx.core.view.ViewCompat;

public class GalleryUtils implements ObjectConstructor, DownloadProgressCallback, OnFailureListener {

    public static final Object[] emptyObjectArray;
    public static final GalleryUtils utilsInstance4;
    public static final GalleryUtils utilsInstance3;
    public static final int[] coordinatorLayoutChildAttrs;
    public static final float[][] linearToLmsMatrix;
    public static final GalleryUtils utilsInstance;
    public static final int[] coordinatorAttrs;
    public static final int[] aspectRatioAttrs;
    public static final int[] elevationAttrs;
    public static final float[][] lmsToLinearMatrix;
    public static final float[] whitePointD65;
    public static final float[][] srgbToXyzMatrix;
    public static final GalleryUtils utilsInstance2;
    public static final int[] shadowAttrs;
    public static final int[] recyclerViewAttrs;
    public static final int[] viewAttrsNameIdTag;
    public static final int[] viewAttrsNameTag;
    public static final int[] emptyIntArray;
    public static final long[] emptyLongArray;
    /**
     * Lazy reflection caches. Each Fetched flag records that a lookup was attempted. A failed
     * lookup is therefore never retried, and its Field or Method stays null.
     */
    public static boolean setFrameMethodFetched;
    public static Field viewFlagsField;
    public static boolean viewFlagsFieldFetched;
    public static Method setFrameMethod;
    // Per-thread scratch array for isLightColor.
    public static final ThreadLocal<double[]> TEMP_ARRAY = new ThreadLocal<>();

    static {
        elevationAttrs = new int[]{R.attr.elevation};
        utilsInstance2 = new GalleryUtils();
        utilsInstance3 = new GalleryUtils();
        viewAttrsNameIdTag = new int[]{android.R.attr.name, android.R.attr.id, android.R.attr.tag};
        viewAttrsNameTag = new int[]{android.R.attr.name, android.R.attr.tag};
        utilsInstance4 = new GalleryUtils();
        linearToLmsMatrix = new float[][]{{0.401288F, 0.650173F, -0.051461F}, {-0.250268F, 1.204414F, 0.045854F}, {-0.002079F, 0.048952F, 0.953127F}};
        lmsToLinearMatrix = new float[][]{{1.8620678F, -1.0112547F, 0.14918678F}, {0.38752654F, 0.62144744F, -0.00897398F}, {-0.0158415F, -0.03412294F, 1.0499644F}};
        // D65 reference white in XYZ, scaled so that Y is 100.
        whitePointD65 = new float[]{95.047F, 100.0F, 108.883F};
        // Its middle row holds the same luminance weights that isLightColor applies, so Y from
        // this matrix agrees with that method's test.
        srgbToXyzMatrix = new float[][]{{0.41233894F, 0.35762063F, 0.18051042F}, {0.2126F, 0.7152F, 0.0722F}, {0.01932141F, 0.11916382F, 0.9503448F}};
        shadowAttrs = new int[]{R.attr.add_shadow, R.attr.border_color, R.attr.border_width, R.attr.shadow_color, R.attr.shadow_radius};
        recyclerViewAttrs = new int[]{android.R.attr.orientation, android.R.attr.clipToPadding, android.R.attr.descendantFocusability, R.attr.fastScrollEnabled, R.attr.fastScrollHorizontalThumbDrawable, R.attr.fastScrollHorizontalTrackDrawable, R.attr.fastScrollVerticalThumbDrawable, R.attr.fastScrollVerticalTrackDrawable, R.attr.layoutManager, R.attr.reverseLayout, R.attr.spanCount, R.attr.stackFromEnd};
        coordinatorAttrs = new int[]{R.attr.keylines, R.attr.statusBarBackground};
        coordinatorLayoutChildAttrs = new int[]{16842931, R.attr.layout_anchor, R.attr.layout_anchorGravity, R.attr.layout_behavior, R.attr.layout_dodgeInsetEdges, R.attr.layout_insetEdge, R.attr.layout_keyline};
        aspectRatioAttrs = new int[]{R.attr.aspectRatioX, R.attr.aspectRatioY, R.attr.fixAspectRatio, R.attr.guidelines};
        emptyIntArray = new int[0];
        emptyLongArray = new long[0];
        emptyObjectArray = new Object[0];
        utilsInstance = new GalleryUtils();
    }

    /**
     * Only 1 selects CutCornerTreatment; 0 and every other value, negatives included, give
     * RoundedCornerTreatment.
     */
    public static CornerTreatment createFactory(int i) {
        if (i != 0) {
            return i != 1 ? new RoundedCornerTreatment() : new CutCornerTreatment();
        }
        return new RoundedCornerTreatment();
    }

    // Reads a decimal long system property; unset keeps the default, bad or out-of-range values throw.
    public static final long getSystemPropertyLong(String name, long defaultValue, long min, long max) {
        // Stays null when reading the property throws SecurityException, so the default is
        // returned just as for an unset property.
        String property = null;

        try {
            property = System.getProperty(name);
        } catch (SecurityException e) {
        }

        if (property != null) {
            if (!(10 <= new IntRange(2, 36).getLast())) {
                throw new IllegalArgumentException(FileTypeUtils.concat("radix ", 10, " was not in valid range ").append(new IntRange(2, 36)).toString());
            }

            Long result = null;
            int length = property.length();
            // The block is left with result still null for empty text, a lone sign, any non-digit
            // or an overflow. That null becomes the "unrecognized value" exception below.
            parse:
            if (length != 0) {
                char firstChar = property.charAt(0);
                // limit is the most negative value the accumulator may reach: -Long.MAX_VALUE for
                // unsigned or '+' input, and Long.MIN_VALUE once a '-' is seen.
                long limit = -Long.MAX_VALUE;
                boolean negative;
                int firstDigitIndex;

                // A character below '0' is accepted only as a leading '+' or '-' followed by at
                // least one more character, so "+" or "-" alone is rejected.
                if (firstChar < '0') {
                    if (length == 1) {
                        break parse;
                    }
                    if (firstChar == '-') {
                        limit = Long.MIN_VALUE;
                        negative = true;
                    } else if (firstChar == '+') {
                        negative = false;
                    } else {
                        break parse;
                    }
                    firstDigitIndex = 1;
                } else {
                    negative = false;
                    firstDigitIndex = 0;
                }

                // Digits are accumulated as a negative number to cover Long.MIN_VALUE.
                long result1 = 0;
                // multmin starts at a fixed value. The first time the accumulator drops below it,
                // multmin is replaced by limit / 10, and falling below that bound means the next
                // multiply by ten would overflow.
                long multmin = -256204778801521550L;

                while (firstDigitIndex < length) {
                    int digit = Character.digit(property.charAt(firstDigitIndex), 10);
                    if (digit < 0) {
                        break parse;
                    }
                    if (result1 < multmin) {
                        if (multmin != -256204778801521550L) {
                            break parse;
                        }
                        multmin = limit / 10;
                        if (result1 < multmin) {
                            break parse;
                        }
                    }
                    long result2 = result1 * 10;
                    // Keeps result2 - digit at or above limit. Tracing "-12": 0 becomes -1, then
                    // -10 - 2 = -12, and the sign flip below is skipped.
                    if (result2 < limit + digit) {
                        break parse;
                    }
                    result1 = result2 - digit;
                    firstDigitIndex++;
                }

                if (negative) {
                    result = result1;
                } else {
                    // Positive input is negated back at the end. Tracing "42": -4, then -42, which
                    // returns 42.
                    result = -result1;
                }
            }

            if (result == null) {
                throw new IllegalStateException(("System property '" + name + "' has unrecognized value '" + property + "'").toString());
            }
            defaultValue = result;
            // The range applies only to a parsed value. An unset property returns the default
            // without this check.
            if (!(min <= defaultValue && defaultValue <= max)) {
                throw new IllegalStateException(("System property '" + name + "' should be in range " + min + ".." + max + ", but is '" + defaultValue + "'").toString());
            }
        }
        return defaultValue;
    }

    /**
     * Sums the elevation of every ancestor that is a View; the walk ends at the first parent that
     * is not a View. Nothing happens when the drawable's elevation overlay is not enabled.
     */
    public static void updateScaleFromParents(View view, MaterialShapeDrawable shadowDrawableWrapper) {
        boolean overlayEnabled = shadowDrawableWrapper.isElevationOverlayEnabled();

        if (overlayEnabled) {
            float scale = 0;
            ViewParent parent = view.getParent();
            // Example: parents with elevations 4 and 2 above a view give 6.
            for (; parent instanceof View; parent = parent.getParent()) {
                scale += ViewCompat.getElevation((View) parent);
            }
            // The drawable updates only when the sum changed, so repeated calls on an unchanged
            // hierarchy trigger no update.
            shadowDrawableWrapper.setParentAbsoluteElevation(scale);
        }
    }

    /**
     * Null or empty input gives "". Algorithm 2 asks for SHA-256 and falls back to SHA-1, and
     * every other value reaching the switch uses SHA-1. Null is returned when no digest is
     * available.
     */
    public static String hashString(String input, int hashingAlgorithm) {
        if (TextUtils.isEmpty(input)) {

            return "";
        }
        if (hashingAlgorithm == 0) {
            throw null;
        }
        MessageDigest messageDigest = null;
        switch (hashingAlgorithm) {
            case 2: {
                // Both the try and the catch of case 2 end in break, so this case never falls
                // through into default.
                try {
                    messageDigest = MessageDigest.getInstance("SHA-256");
                    break;
                } catch (Exception e) {
                    try {
                        messageDigest = MessageDigest.getInstance("SHA-1");
                    } catch (Exception e2) {
                        messageDigest = null;
                    }
                    break;
                }
            }
            default: {
                try {
                    messageDigest = MessageDigest.getInstance("SHA-1");
                } catch (Exception e) {
                    messageDigest = null;
                }
                break;
            }
        }

        if (messageDigest != null) {
            StringBuilder sb = new StringBuilder();
            byte[] digestBytes = null;
            // getBytes uses the platform default charset, so the digest of non-ASCII text depends
            // on that encoding.
            byte[] inputBytes = input.getBytes();
            messageDigest.update(inputBytes, 0, inputBytes.length);
            digestBytes = messageDigest.digest();
            for (int i = 0; i < digestBytes.length; i++) {
                // Masking makes the byte unsigned. A byte of 0x0a yields "a", which is padded to
                // "0a", so each byte becomes exactly two characters: 64 for SHA-256 and 40 for
                // SHA-1.
                String hex = Integer.toHexString(digestBytes[i] & 0xFF);
                if (hex.length() == 1) {
                    sb.append("0");
                    sb.append(hex);
                } else {
                    sb.append(hex);
                }
            }
            return sb.toString().toLowerCase(Locale.ENGLISH);

        } else {

            return null;
        }
    }

    /**
     * Searches only the first size entries, which must be sorted ascending. A match returns its
     * index; otherwise the result is the bitwise complement of the insertion point and is always
     * negative. Example: {1,3,5}, size 3, value 4 ends with lo 2 and returns -3.
     */
    public static int binarySearchLong(long[] longArray, int size, long value) {
        int lo = 0;
        int hi = size - 1;
        while (lo <= hi) {
            // The unsigned shift keeps the midpoint correct even if lo + hi overflows int.
            int mid = (lo + hi) >>> 1;
            long midVal = longArray[mid];
            if (midVal < value) {
                lo = mid + 1;
            } else if (midVal > value) {
                hi = mid - 1;
            } else {
                return mid; // value found
            }
        }
        return ~lo; // value not present
    }

    /**
     * Pairs with beginTraceSection on the same thread. Both do nothing below API 18, so the calls
     * stay balanced there.
     */
    public static void endTraceSection() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            Trace.endSection();
        }
    }

    /**
     * Builds fixed US-English patterns regardless of device locale, and any other style throws
     * IllegalArgumentException. Example: MEDIUM date with SHORT time gives "MMM d, yyyy h:mm a".
     */
    public static SimpleDateFormat createDateTimeFormat(int dateStyle, int timeStyle) {
        StringBuilder format = new StringBuilder();
        switch (dateStyle) {
            case DateFormat.FULL:
                format.append("EEEE, MMMM d, yyyy");
                break;
            case DateFormat.LONG:
                format.append("MMMM d, yyyy");
                break;
            case DateFormat.MEDIUM:
                format.append("MMM d, yyyy");
                break;
            case DateFormat.SHORT:
                format.append("M/d/yy");
                break;
            default:
                throw new IllegalArgumentException("Unknown DateFormat style: " + dateStyle);
        }
        format.append(" ");
        switch (timeStyle) {
            case DateFormat.FULL:
            // FULL and LONG share one time pattern, the only one that includes the zone.
            case DateFormat.LONG:
                format.append("h:mm:ss a z");
                break;
            case DateFormat.MEDIUM:
                format.append("h:mm:ss a");
                break;
            case DateFormat.SHORT:
                format.append("h:mm a");
                break;
            default:
                throw new IllegalArgumentException("Unknown DateFormat style: " + timeStyle);
        }
        return new SimpleDateFormat(format.toString(), Locale.US);
    }

    /**
     * Converts an 8-bit sRGB channel to linear light on a 0..100 scale: 255 gives 100 and 0 gives
     * 0. Values at or below 0.04045 use the linear segment instead of the power curve.
     */
    public static float channelToLinearPercent(int colorChannel) {
        float linearChannel = colorChannel / 255f;
        return (linearChannel <= 0.04045f ? linearChannel / 12.92f : (float) Math.pow((linearChannel + 0.055f) / 1.055f, 2.4f)) * 100f;
    }

    /**
     * Works on 0..1 values and is the inverse of srgbToLinear. blendColors relies on this pair to
     * mix colors in linear light.
     */
    public static float linearToSrgb(float colorChannel) {
        return (colorChannel <= 0.0031308f ? colorChannel * 12.92f : (float) (1.055f * Math.pow(colorChannel, 1.0f / 2.4f) - 0.055f));
    }

    public static float srgbToLinear(float colorChannel) {
        return (colorChannel <= 0.04045f ? colorChannel / 12.92f : (float) Math.pow((colorChannel + 0.055f) / 1.055f, 2.4f));
    }

    // A color counts as light when its relative luminance (Y) is above one half.
    public static boolean isLightColor(int i) {
        // 0 returns false at once. Alpha is never read, so translucent colors are judged by RGB
        // only. Example: white gives Y = 100 and returns true, while #808080 gives about 21.6 and
        // returns false.
        if (i != 0) {
            ThreadLocal tempArray = TEMP_ARRAY;
            double[] xyz = (double[]) tempArray.get();
            if (xyz == null) {
                xyz = new double[3];
                tempArray.set(xyz);
            }
            int red = Color.red(i);
            int green = Color.green(i);
            int blue = Color.blue(i);
            if (xyz.length != 3) {
                throw new IllegalArgumentException("outXyz must have a length of 3.");
            }
            double sr = red / 255.0;
            double linearRed;
            if (sr < 0.04045) {
                linearRed = sr / 12.92;
            } else {
                linearRed = Math.pow((sr + 0.055) / 1.055, 2.4);
            }
            double sg = green / 255.0;
            double linearGreen;
            if (sg < 0.04045) {
                linearGreen = sg / 12.92;
            } else {
                linearGreen = Math.pow((sg + 0.055) / 1.055, 2.4);
            }
            double sb = blue / 255.0;
            double linearBlue;
            if (sb < 0.04045) {
                linearBlue = sb / 12.92;
            } else {
                linearBlue = Math.pow((sb + 0.055) / 1.055, 2.4);
            }
            // X and Z are written into the scratch array, but only Y decides the result.
            xyz[0] = (0.1805 * linearBlue + (0.3576 * linearGreen + 0.4124 * linearRed)) * 100.0;
            double luminance = xyz[1] = (0.0722 * linearBlue + (0.7152 * linearGreen + 0.2126 * linearRed)) * 100.0;
            xyz[2] = (linearBlue * 0.9505 + (linearGreen * 0.1192 + linearRed * 0.0193)) * 100.0;
            if (luminance / 100.0 > 0.5) {
                return true;
            }
        }
        return false;
    }

    /**
     * Equal colors come back unchanged. Otherwise each RGB channel of both colors is decoded to
     * linear light and passed to AppHelpers.shiftScaleOffset as the i2 channel, the i channel, f
     * and the i channel again. The result is re-encoded to sRGB and rounded to 0..255, while alpha
     * goes through the same call without gamma conversion.
     */
    public static int blendColors(float f, int i, int i2) {
        if (i == i2) {
            return i;
        }
        float f2 = ((float) ((i >> 24) & 255)) / 255.0f;
        float srgbToLinear = srgbToLinear(((float) ((i >> 16) & 255)) / 255.0f);
        float srgbToLinear2 = srgbToLinear(((float) ((i >> 8) & 255)) / 255.0f);
        float srgbToLinear3 = srgbToLinear(((float) (i & 255)) / 255.0f);
        float srgbToLinear4 = srgbToLinear(((float) ((i2 >> 16) & 255)) / 255.0f);
        float srgbToLinear5 = srgbToLinear(((float) ((i2 >> 8) & 255)) / 255.0f);
        float srgbToLinear6 = srgbToLinear(((float) (i2 & 255)) / 255.0f);
        // Reassembles the channels as alpha << 24 | red << 16 | green << 8 | blue.
        return (Math.round(linearToSrgb(AppHelpers.shiftScaleOffset(srgbToLinear6, srgbToLinear3, f, srgbToLinear3)) * 255.0f)) | (Math.round(AppHelpers.shiftScaleOffset(((float) ((i2 >> 24) & 255)) / 255.0f, f2, f, f2) * 255.0f) << 24) | (Math.round(linearToSrgb(AppHelpers.shiftScaleOffset(srgbToLinear4, srgbToLinear, f, srgbToLinear)) * 255.0f) << 16) | (Math.round(linearToSrgb(AppHelpers.shiftScaleOffset(srgbToLinear5, srgbToLinear2, f, srgbToLinear2)) * 255.0f) << 8);
    }

    /**
     * The order of additions fixes the list order: StyleableAttrs items for 2 and 3 come first,
     * then theme objects of types 2 through 9. Those types give 6+6+8+17+12+9+11+8 = 77 objects.
     */
    public static ArrayList buildAllItemLists() {
        ArrayList result = new ArrayList();

        result.addAll(StyleableAttrs.createItems(2));
        result.addAll(StyleableAttrs.createItems(3));
        result.addAll(createItemsOfType(2));
        result.addAll(createItemsOfType(3));
        result.addAll(createItemsOfType(4));
        result.addAll(createItemsOfType(5));
        result.addAll(createItemsOfType(6));
        result.addAll(createItemsOfType(7));
        result.addAll(createItemsOfType(8));
        result.addAll(createItemsOfType(9));

        return result;
    }

    /**
     * Each case constructs its theme class with indices 0..n-1, using a count fixed per type. A
     * type outside 1..9 yields an empty list.
     */
    public static ArrayList createItemsOfType(int type) {
        ArrayList result = new ArrayList();

        switch (type) {
            case 1:
                for (int i = 0; i < 6; i++) {
                    result.add(new ThemeOne(i));
                }
                break;
            case 2:
                for (int i2 = 0; i2 < 6; i2++) {
                    result.add(new ThemeTwo(i2));
                }
                break;
            case 3:
                for (int i3 = 0; i3 < 6; i3++) {
                    result.add(new ThemeThree(i3));
                }
                break;
            case 4:
                for (int i4 = 0; i4 < 8; i4++) {
                    result.add(new ThemeFour(i4));
                }
                break;
            case 5:
                for (int i5 = 0; i5 < 17; i5++) {
                    result.add(new ThemeFive(i5));
                }
                break;
            case 6:
                for (int i6 = 0; i6 < 12; i6++) {
                    result.add(new ThemeSix(i6));
                }
                break;
            case 7:
                for (int i7 = 0; i7 < 9; i7++) {
                    result.add(new ThemeSeven(i7));
                }
                break;
            case 8:
                for (int i8 = 0; i8 < 11; i8++) {
                    result.add(new ThemeEight(i8));
                }
                break;
            case 9:
                for (int i9 = 0; i9 < 8; i9++) {
                    result.add(new ThemeNine(i9));
                }
                break;
        }

        return result;
    }

    /**
     * Scales the alpha of i2 by f and then composites i2 over i. Example: f = 0.5 on an opaque i2
     * gives 127.5, which rounds to alpha 128.
     */
    public static int modifyAlpha(float f, int i, int i2) {
        return ColorUtils.compositeColors(ColorUtils.setAlphaComponent(i2, Math.round(f * ((float) Color.alpha(i2)))), i);
    }

    public static void checkArgument(String str, boolean z) {
        if (!z) {
            throw new IllegalArgumentException(str);
        }
    }

    public static void checkNotNull(Object value) {
        if (value == null) {
            throw new NullPointerException("Argument must not be null");
        }
    }

    /**
     * Null is ignored. Only IOException is caught and printed, so runtime exceptions from close
     * still propagate.
     */
    public static void closeQuietly(Closeable c) {
        if (c == null) return;
        try {
            c.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Inverts the CIE lightness curve for L* = 50: ((50 + 16) / 116)^3 * 100 gives Y of about
     * 18.42.
     */
    public static float getMidGrayLuminance() {
        return (float) Math.pow((50.0f + 16.0) / 116.0, 3.0) * 100.0f;
    }

    /**
     * For a ContinuationImpl, returns its intercepted continuation when that is non-null; any
     * other continuation is returned as is. A null argument fails in checkNotNullParameter.
     */
    public static final Continuation getInterceptedContinuation(Continuation continuation) {
        ContinuationImpl ft;

        Intrinsics.checkNotNullParameter(continuation, "<this>");
        if (continuation instanceof ContinuationImpl) {
            ft = (ContinuationImpl) continuation;
        } else {
            ft = null;
        }
        if (ft != null) {
            Continuation ic = (Continuation) ft.intercepted();
            if (ic != null) {
                return ic;
            }
        }
        return continuation;
    }

    /**
     * Bit 4 of i4 forces the minimum to 1, and bit 8 forces the maximum to Integer.MAX_VALUE;
     * otherwise i2 and i3 are used. Example: i4 = 12 allows 1..Integer.MAX_VALUE, and the parsed
     * long is then cast to int.
     */
    public static int getSystemPropertyLongWithDefaults(String str, int i, int i2, int i3, int i4) {
        return (int) getSystemPropertyLong(str, (long) i, ((i4 & 4) != 0) ? 1 : (long) i2, ((i4 & 8) != 0) ? Integer.MAX_VALUE : (long) i3);
    }

    /**
     * Only 0..9 gain a leading zero: 7 gives "07", 10 gives "10" and -3 gives "-3".
     */
    public static String padTwoDigits(int value) {
        StringBuilder builder;
        if (value >= 0 && value < 10) {
            builder = new StringBuilder();
            builder.append("0");
            builder.append(Integer.toString(value));
        } else {
            builder = new StringBuilder();
            builder.append("");
            builder.append(value);
        }
        return builder.toString();
    }

    /**
     * Treats j as seconds. Under an hour the result is MM:SS, and from an hour up it is HH:MM:SS,
     * capped at "99:59:59" beyond 99 hours. Examples: 125 gives "02:05" and 3725 gives "01:02:05";
     * zero or less gives "00:00".
     */
    public static String formatDuration(long j) {
        String format;

        if (j <= 0) {
            return "00:00";
        }
        int i = (int) j;
        int i2 = i / 60;
        StringBuilder builder;

        if (i2 < 60) {
            int seconds = i % 60;
            builder = new StringBuilder();
            builder.append(padTwoDigits(i2));
            builder.append(":");
            format = padTwoDigits(seconds);
        } else {
            int hours = i2 / 60;
            if (hours > 99) {
                return "99:59:59";
            }
            int minutes = i2 % 60;
            builder = new StringBuilder();
            builder.append(padTwoDigits(hours));
            builder.append(":");
            builder.append(padTwoDigits(minutes));
            builder.append(":");
            // Seconds are what remains of j after removing whole hours and minutes. For 3725 that
            // is 3725 - 3600 - 120 = 5.
            format = padTwoDigits((int) (j - hours * 3600 - minutes * 60));
        }

        return builder.append(format).toString();
    }

    /**
     * True only when every bit of i is also set in the event source, so an i of 0 always returns
     * true.
     */
    public static boolean hasSource(MotionEvent motionEvent, int i) {
        return (motionEvent.getSource() & i) == i;
    }

    /**
     * Same contract as binarySearchLong, with the array passed last.
     */
    public static int binarySearchInt(int size, int value, int[] array) {
        int i = 0;

        int j = size - 1;

        while (i <= j) {
            int k = i + j >>> 1;
            int l = array[k];


            if (l < value) {
                i = k + 1;
            } else if (l <= value) {
                return k;
            } else {
                j = k - 1;
            }
        }

        return ~i;
    }

    /**
     * Returns the raw data of the resolved TypedValue, without converting it by type.
     */
    public static int getThemeAttrValue(Context context, int attr, int defaultValue) {
        TypedValue value = MaterialAttributes.resolve(context, attr);
        return value != null ? value.data : defaultValue;
    }

    /**
     * Must be matched by endTraceSection on the same thread.
     */
    public static void beginTraceSection(String name) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            Trace.beginSection(name);
        }
    }

    /**
     * resolveOrThrow fails when the theme lacks the attribute, and the view's canonical class name
     * is passed for the error message.
     */
    public static int getAttrForView(View view, int attr) {
        return MaterialAttributes.resolveOrThrow(view.getContext(), attr, view.getClass().getCanonicalName());
    }

    /**
     * Creates the app files directory if needed, then a "Deleted" folder inside it, and returns
     * that folder's absolute path.
     */
    public static String getDeletedDirPath(Activity activity) {
        File deletedDir = new File(activity.getFilesDir().getAbsolutePath());
        if (!deletedDir.exists()) {
            deletedDir.mkdirs();
            deletedDir.mkdir();
        }
        File deletedDirFinal = new File(deletedDir, "Deleted");
        if (!deletedDirFinal.exists()) {
            deletedDirFinal.mkdirs();
            deletedDirFinal.mkdir();
        }
        return deletedDirFinal.getAbsolutePath();
    }

    /**
     * The first call looks up the View field mViewFlags by reflection and caches it. The mask -13
     * is ~12, so bits 4 and 8 are cleared before the new visibility is ORed in. Example: passing 4
     * leaves only bit 4 of that pair set.
     */
    public void setViewVisibility(View view, int visibility) {
        if (!viewFlagsFieldFetched) {
            try {
                viewFlagsField = android.view.View.class.getDeclaredField("mViewFlags");
                viewFlagsField.setAccessible(true);
            } catch (NoSuchFieldException e) {
                Log.i("ViewUtilsBase", "fetchViewFlagsField: ");
            }
            // Set even when the lookup failed. In that case the field stays null and this method
            // does nothing on every later call.
            viewFlagsFieldFetched = true;
        }
        if (viewFlagsField != null) {
            try {
                int fieldValue = viewFlagsField.getInt(view);
                viewFlagsField.setInt(view, (fieldValue & -13) | visibility);
            } catch (IllegalAccessException e) {
                // Do nothing
            }
        }
    }

    /**
     * Uses the same lazy, once-only lookup for View's setFrame(int, int, int, int). An exception
     * thrown inside setFrame is rethrown as a RuntimeException wrapping its cause, while access
     * errors are ignored.
     */
    public void setFrameCompat(View view, int left, int top, int right, int bottom) {
        if (!setFrameMethodFetched) {
            try {
                setFrameMethod = android.view.View.class.getDeclaredMethod("setFrame", new Class[]{int.class, int.class, int.class, int.class});
                setFrameMethod.setAccessible(true);
            } catch (NoSuchMethodException e) {
                Log.i("ViewUtilsBase", "Failed to retrieve setFrame method", e);
            }
            setFrameMethodFetched = true;
        }
        if (setFrameMethod != null) {
            try {
                setFrameMethod.invoke(view, left, top, right, bottom);
            } catch (IllegalAccessException e) {
                // Do nothing
            } catch (InvocationTargetException e2) {
                throw new RuntimeException(e2.getCause());
            }
        }
    }


    @Override
    public void onProgress(long downloaded, long total) {
        // Integer percent, multiplied before dividing to keep precision. Example: 50 of 200 gives
        // 25.
        System.out.println(" =======>>>> onProgress ===>> " + (int) ((downloaded * 100L) / total));

    }

    @Override
    public void onFailure(Exception exc) {
        // Logs the exception and rethrows nothing.
        Log.e("MobileVisionBase", "Error preloading model resource", exc);
    }

    @Override
    public Object construct() {
        return new ConcurrentHashMap();
    }
}
