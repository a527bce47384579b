/*
 * Opens the audio screen's more menu as a popup anchored at its more button. It inflates
 * menu_audio_more and sends item clicks to a MenuItemClickListener built around this listener,
 * whose activity field that handler reads. Before showing the menu, it tries to make the item
 * icons visible.
 */
package com.allafen.gallery.Activity;

import android.os.Build;
import android.view.View;
import android.widget.PopupMenu;

import com.allafen.gallery.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;


public final class MoreButtonClickListener implements View.OnClickListener {
    public final AudioPlayScreenActivity activity;

    public MoreButtonClickListener(AudioPlayScreenActivity audioPlayScreenActivity) {
        this.activity = audioPlayScreenActivity;
    }

    @Override
    public void onClick(View v) {
        PopupMenu popupMenu = new PopupMenu(this.activity, this.activity.moreBTn);

        popupMenu.getMenuInflater().inflate(R.menu.menu_audio_more, popupMenu.getMenu());

        // Forces the popup menu to show item icons via its internal helper.
        try {
            // The declared fields are searched for mPopup, and setForceShowIcon(true) is called on
            // the helper object it holds. If no field has that name the loop just ends. A missing
            // method or refused access throws, the error is printed, and the menu is still shown.
            for (Field field : popupMenu.getClass().getDeclaredFields()) {
                if ("mPopup".equals(field.getName())) {
                    field.setAccessible(true);
                    Object menuPopupHelper = field.get(popupMenu);
                    Class<?> classPopupHelper = Class.forName(menuPopupHelper.getClass().getName());
                    Method setForceIcons = classPopupHelper.getMethod("setForceShowIcon", new Class[]{Boolean.TYPE});
                    setForceIcons.invoke(menuPopupHelper, new Object[]{Boolean.valueOf(true)});
                    break;
                }
            }

        }catch (Exception e){e.printStackTrace();}
        // From Android Q the public setForceShowIcon does the same job, so icons appear there even
        // when the reflective call failed.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            popupMenu.setForceShowIcon(true);
        }
        popupMenu.setOnMenuItemClickListener(new MenuItemClickListener(this));
        popupMenu.show();
    }
}
