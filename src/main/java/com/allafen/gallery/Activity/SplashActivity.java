package com.allafen.gallery.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import base.BaseActivity;
import com.allafen.gallery.MainActivity;
import com.allafen.gallery.R;

public class SplashActivity extends BaseActivity {

    // Contract
    public static final int DEFAULT_FLAG = 0;

    public Intent mainIntent;


	// Lifecycle methods
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_splash);
		TextView ver = findViewById(R.id.tv_version_code);
		// The version label is fixed text here and is not read from the package.
		ver.setText("Version 1.0.32");

		mainIntent = new Intent(this.getApplicationContext(), MainActivity.class);

		// The delayed task runs after 4000 ms. mainIntent is already set when it is posted.
		new Handler().postDelayed(new androidx.emoji2.text.const__2(this, 2), 4000);
	}
}
