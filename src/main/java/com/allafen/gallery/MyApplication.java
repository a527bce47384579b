/*
 * Application entry point that wires start-up services and app open ads. onCreate starts the ad
 * and analytics SDKs, replaces the shared OkHttp client, creates the cache singleton, publishes
 * static paths, the database helper and the instance, registers itself for activity callbacks and
 * process lifecycle events, and configures the PIN app lock. onActivityStarted remembers the
 * visible activity, and each process ON_START passes it to AppOpenAdManager. The manager shows a
 * fresh ad, or, when it has none, ends the flow at once and starts a load.
 */
package com.allafen.gallery;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.allafen.gallery.LockLib.uses.CustomPinActivity;
import com.allafen.gallery.Models.UpdateModel;
import com.allafen.gallery.opensubtitlelibrary.Module.Models.downloadSubtitles.database.DatabaseMoviesSqlHelper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.firebase.analytics.FirebaseAnalytics;

import e9.AdsInitializer;
import h4.AppsResponse;
import u1.CacheHolder;
import u1.OkHttpHolder;
import u1.RequestQueue;
import pinlock.PinPrefs;
import media.Album;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

public class MyApplication extends Application implements LifecycleObserver, Application.ActivityLifecycleCallbacks {
    /**
     * Absolute path of the Gallery folder under external storage; null until onCreate sets it.
     */
    public static String publicDir;
    /**
     * Created in onCreate and closed in onTerminate; null before onCreate runs.
     */
    public static DatabaseMoviesSqlHelper databaseHelper;
    /**
     * Assigned in onCreate only after the networking and database setup, so it is still null
     * during those earlier steps.
     */
    public static MyApplication instance;
    public static UpdateModel updateModel;
    public static ArrayList<String> pendingPaths = new ArrayList<>();
    public static ArrayList<Album> listeners = new ArrayList<>();
    public static int launchCount = 0;
    /**
     * Evaluated once at class load; mp3CutterDir is built from it, so it must stay declared first.
     */
    public static File externalStorageRoot = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
    public static File mp3CutterDir = new File(externalStorageRoot, "Android/Media/com.allafen.gallery/Mp3Cutter");

    public static boolean faceDetectionPending = true;
    /**
     * Built from the gallery.server system property, or from the built-in default host when that
     * property is unset, followed by a fixed ServerData path that ends in a slash.
     */
    public static String serverUrl = System.getProperty("gallery.server", "https://appdata.example") + "/app_data/gallery_main/ServerData/";
    public static int adCounter = 2;
    public static int rootTotalCount = 5;
    public static int secondCount = 2;
    public static int photoTotalCount = 5;
    public static int thirdCount = 2;
    public static int videoTotalCount = 5;
    public static int clickCount = 2;
    public static int collectionTotalCount = 5;

/**
 * Target activity for app open ads; onActivityStarted replaces it only while no ad is showing.
 */
public Activity currentActivity;

public static boolean vaultEnabled = false;
/**
 * When true, the next process ON_START clears it and skips the ad that one time.
 */
public static boolean exitRequested = false;

    /**
     * Created in onCreate; onMoveToForeground and onActivityStarted dereference it without a null
     * check.
     */
    public AppOpenAdManager appOpenAdManager;
    @Override
    public final void onCreate() {
        super.onCreate();

        // The listener ignores the result, so start-up does not wait on ad SDK initialization.
        MobileAds.initialize(this, new MobileAdsInitListener());
        AdsInitializer.initialize(this);
        FirebaseAnalytics.getInstance(this);

        // Networking setup: HTTP client with a 10 MB disk cache and 60 s timeouts.
        Context appContext = getApplicationContext().getApplicationContext();
        OkHttpClient previousClient = OkHttpHolder.client;
        OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
        File cacheDir = appContext.getCacheDir();
        File cacheFile = new File(cacheDir, "cache_an");
        // 10485760 bytes is 10 × 1024 × 1024; once the cache_an directory under the app cache dir
        // grows past that size, OkHttp evicts cached responses.
        OkHttpClient.Builder cachedBuilder = builder.cache(new Cache(cacheFile, 10485760));
        TimeUnit unit = TimeUnit.SECONDS;
        OkHttpHolder.client = cachedBuilder.connectTimeout(60L, unit).readTimeout(60L, unit).writeTimeout(60L, unit).build();
        RequestQueue.initialize();
        // Double-checked creation: the outer check skips locking once an instance exists, and the
        // inner one stops two threads that both passed it from creating two instances.
        if (CacheHolder.instance == null) {
            synchronized (CacheHolder.class) {
                if (CacheHolder.instance == null) {
                    // A non-positive maxSize aborts application start-up with
                    // IllegalArgumentException before any instance is created.
                    if (CacheHolder.maxSize <= 0) {
                        throw new IllegalArgumentException("maxSize <= 0");
                    }
                    CacheHolder.instance = new CacheHolder();
                }
            }
        }

        // Registering this object makes onActivityStarted run for every activity, which keeps
        // currentActivity current.
        registerActivityLifecycleCallbacks(this);
        publicDir = new File(Environment.getExternalStorageDirectory(),
                 "Android/Media/com.allafen.gallery/Gallery")
                .getAbsolutePath();
        databaseHelper = new DatabaseMoviesSqlHelper(this);
        instance = this;

        // Process ON_START events reach onMoveToForeground through the generated
        // MyApplication_LifecycleAdapter.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

        appOpenAdManager = new AppOpenAdManager();

        PinPrefs.getInstance();
        // Enables the PIN lock with CustomPinActivity; the steps below then write its settings
        // into the lock's SharedPreferences.
        PinPrefs.enableAppLock(this, CustomPinActivity.class);

        // Stores a 1000 ms timeout and then the icon drawable as the logo; apply updates memory at
        // once and writes to disk asynchronously.
        SharedPreferences.Editor timeoutEditor = PinPrefs.appLock.preferences.edit();
        timeoutEditor.putLong("TIMEOUT_MILLIS_PREFERENCE_KEY", 1000L);
        timeoutEditor.apply();
        SharedPreferences.Editor logoEditor = PinPrefs.appLock.preferences.edit();
        logoEditor.putInt("LOGO_ID_PREFERENCE_KEY", R.drawable.icon);
        logoEditor.apply();
    }

/**
 * Runs on each process ON_START; NoOpShowCallback is passed, so nothing waits for the ad flow to
 * end.
 */
@OnLifecycleEvent(Lifecycle.Event.ON_START)
public void onMoveToForeground() {
    // A requested exit consumes one foreground event: the flag is reset and no ad is shown that
    // time.
    if (exitRequested) {
        exitRequested = false;
        return;
    }
    // Show the ad (if available) when the app moves to foreground.
    appOpenAdManager.showAdIfAvailable(currentActivity, new NoOpShowCallback());
}

/** Interface definition for a callback to be invoked when an app open ad is complete. */
public interface OnShowAdCompleteListener {
    /**
     * Called when the ad flow ends: after dismissal, after a failure to show, or at once when no
     * ad is available.
     */
    public void onShowAdComplete();
}

/** Inner class that loads and shows app open ads. */
public final class AppOpenAdManager {

    /**
     * Kept from a successful load until AppOpenFullScreenCallback clears it after the ad closes or
     * fails.
     */
    public AppOpenAd appOpenAd = null;
    /**
     * Makes loadAd return early while a request is in flight; both load callbacks reset it.
     */
    public boolean isLoadingAd = false;
    /**
     * True from show until the full-screen callback clears it; meanwhile it blocks another show
     * and freezes currentActivity.
     */
    public boolean isShowingAd = false;
    /**
     * Epoch milliseconds of the last successful load; it is 0 before any load.
     */
    public long loadTime = 0;
    public AppOpenAdManager() {}

    public final boolean isAdAvailable() {
        // A loaded ad is only used within four hours of loading.
        boolean wasLoadTimeLessThanNHoursAgo = (new Date().getTime() - loadTime) < (1000 * 60 * 60 * 4);
        return (appOpenAd != null && wasLoadTimeLessThanNHoursAgo);
    }

    public final void showAdIfAvailable(
            final Activity activity,
            OnShowAdCompleteListener onShowAdCompleteListener) {

        // A foreground event while an ad is up does nothing, and it does not call the listener
        // either.
        if (isShowingAd) {
            return;
        }

        // With no fresh ad, the listener completes at once and a load starts for a later
        // foreground event. A stale ad is not cleared here, but onAdLoaded replaces it when the
        // new load succeeds.
        if (!isAdAvailable()) {
            onShowAdCompleteListener.onShowAdComplete();
            loadAd(activity);
            return;
        }

        // The callback is attached before show so that dismissal or failure resets the flags,
        // notifies the listener and reloads.
        appOpenAd.setFullScreenContentCallback(
                new AppOpenFullScreenCallback(activity, this, onShowAdCompleteListener));
        isShowingAd = true;
        appOpenAd.show(activity);
        }

        public final void loadAd(Context context) {
        // Do not load ad if there is an unused ad or one is already loading.
        if (isLoadingAd || isAdAvailable()) {
            return;
        }

        // Set before the asynchronous request so that repeated calls return early until a callback
        // clears it.
        isLoadingAd = true;
        AdRequest request = new AdRequest.Builder().build();
        // The ad unit id comes from the appopen string resource, and only portrait orientation is
        // requested.
        AppOpenAd.load(
        context, context.getResources().getString(R.string.appopen), request,
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
            new AppOpenAd.AppOpenAdLoadCallback() {
                @Override
                public void onAdLoaded(AppOpenAd ad) {
                    // Storing the ad together with its load time makes isAdAvailable true for the
                    // next four hours.
                    appOpenAd = ad;
                    isLoadingAd = false;
                    loadTime = (new Date()).getTime();

                    Log.d("AppOpenAdManager", "onAdLoaded.");
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    // Only the loading flag is reset, so any earlier ad stays in place and the
                    // next foreground event without a fresh ad retries the load.
                    isLoadingAd = false;

                    Log.d("AppOpenAdManager", "onAdFailedToLoad: " + loadAdError.getMessage());
                    }
                });
        }
    }
@Override
public final void onTerminate() {
// The platform calls onTerminate only in emulated process environments, so on devices this close
// normally does not run.
DatabaseMoviesSqlHelper databaseMoviesSqlHelper = databaseHelper;
if (databaseMoviesSqlHelper != null) {
databaseMoviesSqlHelper.close();
}
super.onTerminate();
}

/**
 * Reads SelectId from the objectdatabaseId preferences file, or 0 when nothing has been stored.
 */
public static int getObjectDatabaseId(Context context) {
return context.getSharedPreferences("objectdatabaseId", Context.MODE_PRIVATE).getInt("SelectId", 0);
}

/**
 * Same SelectId key but in the separate databaseId file, with a default of 1.
 */
public static int getDatabaseId(Context context) {
return context.getSharedPreferences("databaseId", Context.MODE_PRIVATE).getInt("SelectId", 1);
}

/**
 * Sorting choice from the Sortby file, or 3 when no choice has been saved.
 */
public static int getSortingOption(Activity activity) {
return activity.getSharedPreferences("Sortby", Context.MODE_PRIVATE).getInt("Sorting", 3);
}

public static boolean objectDetectionPending = true;
public static boolean adsEnabled = true;
public static boolean notificationsEnabled = true;
public static boolean analyticsEnabled = true;

public static AppsResponse settingsHolder = null;
@Override
public final void onActivityCreated(Activity activity, Bundle bundle) {}
@Override
public final void onActivityStarted(Activity activity) {
// While an ad is showing, newly started activities are ignored, so the activity recorded before
// the ad stays the target of the next showAdIfAvailable.
if (!appOpenAdManager.isShowingAd) {
currentActivity = activity;
}
}
@Override
public final void onActivityDestroyed(Activity activity) {}
@Override
public final void onActivityPaused(Activity activity) {}
@Override
public final void onActivityStopped(Activity activity) {}
@Override
public final void onActivityResumed(Activity activity) {}

@Override
public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
}
