/*
 * Shows a full-screen notice about an update or a new app. The "getNotificationType" extra picks
 * the title, button text and button target, and the message, title, logo and link come from the
 * static MyApplication.updateModel. Back presses do nothing, so the screen is left only through
 * the button's link.
 */
package com.allafen.gallery.Activity;

import android.view.WindowManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import base.BaseActivity;
import com.bumptech.glide.Glide;
import com.allafen.gallery.MyApplication;
import com.allafen.gallery.R;

public class UpdateActivity extends BaseActivity {
    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_update);
        // Defaults to false, which picks the new-app texts and the updateModel link.
        boolean isNotification = getIntent().getBooleanExtra("getNotificationType", false);
        TextView textView = findViewById(R.id.tv_subtext);
        TextView textView2 = findViewById(R.id.tv_title);
        TextView textView3 = findViewById(R.id.tv_subtitlemain);
        TextView textView4 = findViewById(R.id.tv_updatebtn);
        if (isNotification) {
            textView2.setText("New Update Available");
            textView4.setText("Update Now");
            findViewById(R.id.iv_new_app_logo).setVisibility(View.VISIBLE);
            textView3.setVisibility(View.GONE);
        } else {
            textView2.setText("Important Notification");
            textView4.setText("Download New App");
            textView3.setText(MyApplication.updateModel.getNew_app_title());
            findViewById(R.id.iv_new_app_logo).setVisibility(View.VISIBLE);
            textView3.setVisibility(View.VISIBLE);
        }
        // If updateModel is null, reading its logo throws, and the catch only logs it.
        try {
            Glide.with(getApplicationContext()).load(MyApplication.updateModel.getNew_app_logo()).into((ImageView) findViewById(R.id.iv_new_app_logo));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The message is set only when updateModel is present; otherwise the layout's own text
        // stays.
        if (MyApplication.updateModel != null) {
            textView.setText(MyApplication.updateModel.getMessage());
        }
        // The notification case opens the app's store listing; otherwise the button opens the URL
        // from updateModel.
        textView4.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (isNotification)
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=com.allafen.gallery")));
                else
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse(MyApplication.updateModel.getUrl())));

            }
        });
    }

    /**
     * The empty body swallows the back press, so it does not close this screen.
     */
    @Override
    public final void onBackPressed() {
    }
}
