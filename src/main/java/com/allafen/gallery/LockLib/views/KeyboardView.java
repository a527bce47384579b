/*
 * Inflates the twelve-key PIN pad and registers itself as the click listener on every key. Each
 * click becomes a numeric code passed to the owning PinActivity's onKeyPressed.
 * setKeyboardButtonClickedListener must be called after construction: it stores the listener used
 * for clicks and hands the same listener to every key for its ripple-end handling.
 */
package com.allafen.gallery.LockLib.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.allafen.gallery.R;

import java.util.ArrayList;
import java.util.Iterator;

import keyboard.KeyboardListener;

import pinlock.PinActivity;

public class KeyboardView extends LinearLayout implements View.OnClickListener {

    public Context context;
    public KeyboardListener keyboardListener;
    /**
     * Holds the twelve keys in the order digits 0 to 9, clear, forget; it stays null in the layout
     * editor.
     */
    public ArrayList<KeyboardButtonView> buttons;

    public KeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        this.context = context;
        if (!isInEditMode()) {
            LinearLayout linearLayout = (LinearLayout) ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_keyboard, this);
            // Each lookup is cast to KeyboardButtonView, so the layout must declare these ids as
            // that class.
            this.buttons = new ArrayList();
            this.buttons.add((KeyboardButtonView) linearLayout.findViewById(R.id.pin_code_button_0));
            this.buttons.add((KeyboardButtonView) linearLayout.findViewById(R.id.pin_code_button_1));
            this.buttons.add((KeyboardButtonView) linearLayout.findViewById(R.id.pin_code_button_2));
            this.buttons.add((KeyboardButtonView) linearLayout.findViewById(R.id.pin_code_button_3));
            this.buttons.add((KeyboardButtonView) linearLayout.findViewById(R.id.pin_code_button_4));
            this.buttons.add((KeyboardButtonView) linearLayout.findViewById(R.id.pin_code_button_5));
            this.buttons.add((KeyboardButtonView) linearLayout.findViewById(R.id.pin_code_button_6));
            this.buttons.add((KeyboardButtonView) linearLayout.findViewById(R.id.pin_code_button_7));
            this.buttons.add((KeyboardButtonView) linearLayout.findViewById(R.id.pin_code_button_8));
            this.buttons.add((KeyboardButtonView) linearLayout.findViewById(R.id.pin_code_button_9));
            this.buttons.add((KeyboardButtonView) linearLayout.findViewById(R.id.pin_code_button_clear));
            this.buttons.add((KeyboardButtonView) linearLayout.findViewById(R.id.pin_code_button_forget));
            Iterator it = this.buttons.iterator();
            while (it.hasNext()) {
                ((KeyboardButtonView) it.next()).setOnClickListener(this);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored until a listener has been set.
        if (this.keyboardListener != null) {
            int keyPressed = 0;
            int vId = v.getId();
            // Each digit key gives one more than its digit, so button 0 sends 1 and button 9 sends
            // 10. Clear sends 11 and forget sends 12. Any other view id returns without a call.
            if (vId == R.id.pin_code_button_0) {
                keyPressed = 1;
            } else if (vId == R.id.pin_code_button_1) {
                keyPressed = 2;
            } else if (vId == R.id.pin_code_button_2) {
                keyPressed = 3;
            } else if (vId == R.id.pin_code_button_3) {
                keyPressed = 4;
            } else if (vId == R.id.pin_code_button_4) {
                keyPressed = 5;
            } else if (vId == R.id.pin_code_button_5) {
                keyPressed = 6;
            } else if (vId == R.id.pin_code_button_6) {
                keyPressed = 7;
            } else if (vId == R.id.pin_code_button_7) {
                keyPressed = 8;
            } else if (vId == R.id.pin_code_button_8) {
                keyPressed = 9;
            } else if (vId == R.id.pin_code_button_9) {
                keyPressed = 10;
            } else if (vId == R.id.pin_code_button_clear) {
                keyPressed = 11;
            } else if (vId == R.id.pin_code_button_forget) {
                keyPressed = 12;
            } else {
                return;
            }
            ((PinActivity) this.keyboardListener).onKeyPressed(keyPressed);
        }
    }

    /**
     * Must follow a construction outside edit mode, because buttons is only filled there. The
     * listener must be a PinActivity, because onClick and each key's ripple handler cast it to
     * one.
     */
    public void setKeyboardButtonClickedListener(KeyboardListener keyboardListener) {
        this.keyboardListener = keyboardListener;
        Iterator it = this.buttons.iterator();
        while (it.hasNext()) {
            ((KeyboardButtonView) it.next()).setOnRippleAnimationEndListener(this.keyboardListener);
        }
    }
}
