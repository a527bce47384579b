package pinlock;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.allafen.gallery.LockLib.views.KeyboardView;
import com.allafen.gallery.R;

import keyboard.KeyboardListener;

/**
 * The 4-digit PIN screen. The intent's "type" is the step: 0 sets a new PIN (then 3 confirms it),
 * 1 removes the PIN, 2 changes it (the old PIN first), 4 unlocks the app. The keyboard's buttons
 * check the typed PIN when their ripple ends (KeyboardButtonView).
 */
public abstract class PinActivity extends AppCompatActivity implements KeyboardListener {

    public static final int PIN_LENGTH = 4;

    public String pinInput = "";
    public String firstPin = "";
    public int step;
    /** Set once the right PIN is given. */
    public boolean pinDone;
    /** The attempt being made, from 1. */
    public int pinState = 1;

    public TextView stepText;
    public View[] dots;
    public KeyboardView keyboardView;

    public abstract void onForgotPinClicked();

    public abstract void onPinEntered();

    public abstract void onPinShown();

    public abstract void onPinHidden();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (PinPrefs.pinManager == null) {
            PinPrefs.enableAppLock(this, getClass());
        }
        setContentView(R.layout.activity_pin_code);
        step = getIntent().getIntExtra("type", PinManager.UNLOCK_PIN);
        stepText = findViewById(R.id.pin_code_step_text);
        dots = new View[]{findViewById(R.id.pin_code_dot_1), findViewById(R.id.pin_code_dot_2),
                findViewById(R.id.pin_code_dot_3), findViewById(R.id.pin_code_dot_4)};
        keyboardView = findViewById(R.id.pin_code_keyboard_view);
        keyboardView.setKeyboardButtonClickedListener(this);
        int logoId = PinPrefs.pinManager.getLogoId();
        if (logoId != 0) {
            ((ImageView) findViewById(R.id.pin_code_logo_imageview)).setImageResource(logoId);
        }
        refreshIndicators();
        setMessage("");
    }

    /** Sets the PIN typed so far and fills that many dots. */
    public void setMessage(String pin) {
        pinInput = pin;
        for (int i = 0; i < dots.length; i++) {
            dots[i].setBackgroundResource(i < pin.length() ? R.drawable.pin_code_dot_filled : R.drawable.pin_code_dot_empty);
        }
    }

    /** Shows what the current step asks for, and "forgot" only where the PIN is asked to go on. */
    public void refreshIndicators() {
        int text;
        switch (step) {
            case 0:
                text = R.string.pin_step_enable;
                break;
            case 2:
                text = R.string.pin_step_change;
                break;
            case 3:
                text = R.string.pin_step_confirm;
                break;
            default:
                text = R.string.pin_step_unlock;
                break;
        }
        stepText.setText(text);
        boolean forgot = (step == 1 || step == PinManager.UNLOCK_PIN) && PinPrefs.pinManager.shouldShowForgot();
        findViewById(R.id.pin_code_button_forget).setVisibility(forgot ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onKeyPressed(int key) {
        if (key == 12) {
            onForgotPinClicked();
            return;
        }
        if (pinInput.length() >= PIN_LENGTH) {
            return;
        }
        if (key == 11) {
            setMessage(pinInput.isEmpty() ? "" : pinInput.substring(0, pinInput.length() - 1));
        } else {
            setMessage(pinInput + (key - 1));
        }
    }

    /** The right PIN counts as use of the app, so the screen below opens without asking again. */
    @Override
    public void onPause() {
        super.onPause();
        if (pinDone && PinPrefs.pinManager != null) {
            PinPrefs.pinManager.setLastActiveMillis();
        }
    }

    /** Backing out of the unlock screen closes the app's screens, so none shows without the PIN. */
    @Override
    public void onBackPressed() {
        if (step == PinManager.UNLOCK_PIN && !pinDone) {
            finishAffinity();
            return;
        }
        super.onBackPressed();
    }
}
