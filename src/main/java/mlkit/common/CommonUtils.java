package mlkit.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.google.android.gms.common.internal.GmsLogger;
import com.google.android.gms.common.util.PlatformVersion;

import java.util.Locale;

/**
 * Contains utility methods for Mlkit internal classes.
 */
public final class CommonUtils {

    public static final GmsLogger logger = new GmsLogger("CommonUtils", "");

    /**
     * Gets app version
     *
     * @param context       Android context
     * @return              The app version code, or an empty string if it can't be read
     */
    public static String getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // versionCode is returned as a decimal string, e.g. 42 becomes "42".
            return String.valueOf(packageInfo.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            logger.e("CommonUtils", "Exception thrown when trying to get app version ".concat(e.toString()));
            // Callers get an empty string rather than an exception when the package lookup fails.
            return "";
        }
    }

    /**
     * Formats a locale as a language tag, building it by hand before Lollipop.
     *
     * @param locale the locale to format
     * @return the language tag
     */
    public static String getLanguageTag(Locale locale) {
        // toLanguageTag exists from API 21 onward. Older versions build the tag by hand below.
        if (PlatformVersion.isAtLeastLollipop()) {
            return locale.toLanguageTag();
        }
        // Joins language, country and variant with hyphens and skips empty parts. E.g. "en" and
        // "US" with no variant give "en-US".
        StringBuilder builder = new StringBuilder();
        builder.append(locale.getLanguage());

        if (!TextUtils.isEmpty(locale.getCountry())) {
            builder.append("-").append(locale.getCountry());
        }

        if (!TextUtils.isEmpty(locale.getVariant())) {
            builder.append("-").append(locale.getVariant());
        }

        return builder.toString();
    }
}
