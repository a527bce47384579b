/*
 * Builds one PIN keypad key from XML attributes (label, second label, icon, ripple on/off). When
 * the key's ripple animation finishes, it drives the PIN flow of the owning PinActivity. The
 * listener set through setOnRippleAnimationEndListener is cast to PinActivity. Once its input
 * reaches four characters, the current step decides whether to store a first PIN, confirm it,
 * verify it against PinPrefs.pinManager, or restart entry; the activity then either finishes or
 * counts a failed attempt.
 */
package com.allafen.gallery.LockLib.views;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.allafen.gallery.R;

import keyboard.KeyboardListener;

import pinlock.PinActivity;
import pinlock.PinPrefs;
import pinlock.PinRunnable;

import app.ripple.Tappable;

import styleable.StyleableAttrs;

public class KeyboardButtonView extends RelativeLayout implements Tappable {

    public Context context;
    public RippleView rippleView;
    public KeyboardListener rippleEndListener;

    public KeyboardButtonView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        this.context = context;
        if (attrs != null && !isInEditMode()) {
            // Attribute indices are 0 icon, 1 ripple flag (default true), 2 main text and 3 second
            // text; the array is recycled once all four are read.
            TypedArray theme = this.context.getTheme().obtainStyledAttributes(attrs, StyleableAttrs.keyboardButton, 0, 0);
            String text = theme.getString(2);
            String secondText = theme.getString(3);
            Drawable image = theme.getDrawable(0);
            boolean rippleEnabled = theme.getBoolean(1, true);
            theme.recycle();
            // Inflated with this view as root, so the returned view is this button and the child
            // lookups search its own children.
            KeyboardButtonView keyboardButtonView = (KeyboardButtonView) ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_keyboard_button, this);
            if (text != null) {
                TextView textView = (TextView) keyboardButtonView.findViewById(R.id.keyboard_button_textview);
                if (textView != null) {
                    textView.setText(text);
                    textView.setVisibility(View.VISIBLE);
                }
            }
            if (image != null) {
                ImageView imageView = (ImageView) keyboardButtonView.findViewById(R.id.keyboard_button_imageview);
                if (imageView != null) {
                    imageView.setImageDrawable(image);
                    imageView.setVisibility(View.VISIBLE);
                }
            }
            if (secondText != null) {
                TextView textView1 = (TextView) keyboardButtonView.findViewById(R.id.keyboard_button_textview1);
                if (textView1 != null) {
                    textView1.setText(secondText);
                    textView1.setVisibility(View.VISIBLE);
                }
            }
            this.rippleView = (RippleView) keyboardButtonView.findViewById(R.id.pin_code_keyboard_button_ripple);
            this.rippleView.setOnRippleCompleteListener(this);
            // A disabled ripple only hides the RippleView; its completion listener is still set.
            if (!(this.rippleView == null || rippleEnabled)) {
                this.rippleView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Nothing happens without a listener. onPinEntered is called on every ripple end, whatever the
     * length, but the steps run only at exactly four characters.
     */
    public void onRippleAnimationEnd() {
        if (this.rippleEndListener != null) {
            PinActivity pinActivity = (PinActivity) this.rippleEndListener;
            int enteredPinLen = pinActivity.pinInput.length();
            pinActivity.onPinEntered();
            if (enteredPinLen == 4) {
                boolean pinEntered = false;
                switch (pinActivity.step) {
                    // Step 0 keeps the first entry and moves to step 3 to ask for it again; the
                    // activity stays open.
                    case 0:
                        pinActivity.firstPin = pinActivity.pinInput;
                        pinActivity.setMessage("");
                        pinActivity.step = 3;
                        pinActivity.refreshIndicators();
                        return;
                    // Step 1 turns the lock off after a correct PIN by clearing the stored
                    // passcode and disabling the manager.
                    case 1:
                        pinEntered = PinPrefs.pinManager.checkPasscode(pinActivity.pinInput);
                        if (pinEntered) {
                            pinActivity.setResult(Activity.RESULT_OK);
                            PinPrefs.pinManager.setPasscode(null);
                            PinPrefs.pinManager.disable();
                            break;
                        }
                        break;
                    // Step 2 accepts the current PIN and then restarts at step 0 so a new PIN can
                    // be set, without finishing the activity.
                    case 2:
                        pinEntered = PinPrefs.pinManager.checkPasscode(pinActivity.pinInput);
                        if (pinEntered) {
                            pinActivity.step = 0;
                            pinActivity.refreshIndicators();
                            pinActivity.setMessage("");
                            pinActivity.pinDone = true;
                            pinActivity.onPinHidden();
                            pinActivity.pinState = 1;
                            return;
                        }
                        break;
                    // Step 3 compares with the first entry. For example, 1234 then 1234 saves
                    // 1234. 1234 then 1243 clears the first entry and goes back to step 0, and
                    // that also counts as a failed attempt below.
                    case 3:
                        if (pinActivity.pinInput.equals(pinActivity.firstPin)) {
                            pinActivity.setResult(Activity.RESULT_OK);
                            PinPrefs.pinManager.setPasscode(pinActivity.pinInput);
                            pinEntered = true;
                            break;
                        } else {
                            pinActivity.firstPin = "";
                            pinActivity.setMessage("");
                            pinActivity.step = 0;
                            pinActivity.refreshIndicators();
                            break;
                        }
                    // Step 4 only verifies, returning RESULT_OK on a match.
                    case 4:
                        pinEntered = PinPrefs.pinManager.checkPasscode(pinActivity.pinInput);
                        if (pinEntered) {
                            pinActivity.setResult(Activity.RESULT_OK);
                            break;
                        }
                        break;
                    default:
                        return;
                }
                // Success marks the PIN done, resets pinState to 1 and closes the screen.
                if (pinEntered) {
                    pinActivity.pinDone = true;
                    pinActivity.onPinHidden();
                    pinActivity.pinState = 1;
                    pinActivity.finish();
                    return;
                }
                PinActivity pinActivity2 = pinActivity;
                // Failure increments pinState, calls onPinShown and posts a PinRunnable to the UI
                // thread.
                pinActivity2.pinState = pinActivity2.pinState + 1;
                pinActivity.onPinShown();
                pinActivity.runOnUiThread(new PinRunnable(pinActivity));
                return;
            }
            return;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        onTouchEvent(motionEvent);
        return false;
    }

    public void setOnRippleAnimationEndListener(KeyboardListener keyboardListener) {
        this.rippleEndListener = keyboardListener;
    }
}
