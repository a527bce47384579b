/*
 * Customises the PIN screen's forgot-PIN path. A confirmation dialog either just closes, or wipes
 * the stored lock settings, marks the PIN as forgotten, drops the shared PinManager and reopens
 * SafeActivity. The PIN hook methods that KeyboardButtonView calls are left empty here.
 */
package com.allafen.gallery.LockLib.uses;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.dialog.ForgetPinDialog2;

import pinlock.PinActivity;
import pinlock.PinManager;
import pinlock.PinPrefs;

public class CustomPinActivity extends PinActivity {

    /**
     * Same value that SafeActivity puts in the "type" extra when it starts this screen to enable
     * the lock.
     */
    public static final int typeEnable = 0;

    @Override
    public void onForgotPinClicked() {
        ForgetPinDialog2 dialogFragment = new ForgetPinDialog2(new ForgetPinDialog2.ForgetPinCallback() {
            @Override
            public void onResult(Dialog dialog1, boolean z) {
                // z is true when the user confirmed the reset; false only closes the dialog and
                // leaves the PIN in place.
                if (z) {
                    SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(CustomPinActivity.this.getApplicationContext()).edit();
                    edit.putBoolean("firstTime", false);
                    edit.remove("PASSCODE");
                    edit.remove("LAST_ACTIVE_MILLIS");
                    edit.remove("ALGORITHM");
                    edit.remove("TIMEOUT_MILLIS_PREFERENCE_KEY");
                    edit.remove("LOGO_ID_PREFERENCE_KEY");
                    edit.remove("SHOW_FORGOT_PREFERENCE_KEY");
                    edit.remove("FINGERPRINT_AUTH_ENABLED_PREFERENCE_KEY");
                    edit.remove("ONLY_BACKGROUND_TIMEOUT_PREFERENCE_KEY");
                    edit.apply();
                    // Written after the removals. SafeActivity reads "passwordForgeted" to offer
                    // only the enable option in its menu, and clears it when the enable flow
                    // returns with request code 11.
                    edit.putBoolean("pinEnable", false);
                    edit.putBoolean("passwordForgeted", true);
                    edit.apply();
                    dialog1.dismiss();
                    PinPrefs.pinManager.setPasscode(null);
                    PinPrefs.pinManager.disable();
                    PinManager pinManager = PinPrefs.pinManager;
                    if (pinManager != null) {
                        pinManager.disable();
                    }
                    // Clearing the static reference makes SafeActivity treat the lock as off,
                    // because it requires PinPrefs.pinManager to be non-null.
                    PinPrefs.pinManager = null;
                    Intent intent = new Intent(CustomPinActivity.this, SafeActivity.class);
                    CustomPinActivity.this.startActivity(intent);
                    CustomPinActivity.this.finish();
                } else {
                    dialog1.dismiss();
                }
            }
        });
        dialogFragment.show(getSupportFragmentManager(), "");
    }

    @Override
    public void onPinEntered() {

    }

    @Override
    public void onPinShown() {

    }

    @Override
    public void onPinHidden() {

    }
}
