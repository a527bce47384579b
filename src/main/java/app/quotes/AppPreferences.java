/*
 * Wraps the app's private SharedPreferences file, named after the package; action_pref defaults to
 * 1, and setAction writes it synchronously through commit().
 */
package app.quotes;

import android.content.Context;
import android.content.SharedPreferences;

public final class AppPreferences {
    public SharedPreferences prefs;

    public final int getAction() {
        return this.prefs.getInt("action_pref", 1);
    }

    public AppPreferences(Context context) {
        this.prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public final void setAction(int i) {
        this.prefs.edit().putInt("action_pref", i).commit();
    }
}
