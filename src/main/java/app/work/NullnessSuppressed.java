/*
 * Empty interface carrying a lint suppression for the UnknownNullness check.
 */
package app.work;

import android.annotation.SuppressLint;

@SuppressLint({"UnknownNullness"})
public interface NullnessSuppressed {
}
