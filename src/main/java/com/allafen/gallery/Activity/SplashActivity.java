package com.allafen.gallery.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import app.gallery.support.SplashNavigationCallback;
import base.BaseActivity;
import com.allafen.gallery.MainActivity;
import com.allafen.gallery.MyApplication;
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

		// The delayed task runs after 4000 ms. mainIntent is already set when it is posted. A loaded
		// app-open ad shows first; either way SplashNavigationCallback then starts mainIntent and
		// finishes the splash.
		new Handler().postDelayed(() -> ((MyApplication) getApplication()).appOpenAdManager
				.showAdIfAvailable(this, new SplashNavigationCallback(this)), 4000);
	}
}
