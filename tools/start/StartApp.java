import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import host.MediaStoreProvider;
import server.StubServer;

/**
 * The start command (README): the host's part of starting the app under Robolectric. Starts the
 * stand-in content server, registers the manifest's content providers and the MediaStore
 * stand-in as Android would, launches the launcher activity (or the one named by -Dstart.activity
 * with -Dstart.extras=key=value,...), follows each activity it starts, and prints each screen:
 * the activity's name and its visible texts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        StubServer.start(Integer.getInteger("start.port", 8765));
        // On a phone Retrofit hands its answers to the main thread; it knows a phone by this name.
        System.setProperty("java.vm.name", "Dalvik");
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        // The phone's shared storage volume, which Environment.isExternalStorageManager() asks for.
        ShadowEnvironment.addExternalDir(Environment.getExternalStorageDirectory().getAbsolutePath());
        // The phone's installer says where the app's native libraries go.
        RuntimeEnvironment.getApplication().getApplicationInfo().nativeLibraryDir =
                new java.io.File(RuntimeEnvironment.getApplication().getDataDir(), "lib/arm64").getPath();
        // The user grants what the app asks for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                pm.getPackageInfo("com.allafen.gallery", PackageManager.GET_PERMISSIONS).requestedPermissions);
        for (ProviderInfo info : pm.getPackageInfo("com.allafen.gallery", PackageManager.GET_PROVIDERS).providers) {
            if (!info.name.startsWith("androidx.core.content.FileProvider")) {
                Robolectric.setupContentProvider(Class.forName(info.name).asSubclass(ContentProvider.class), info.authority);
            }
        }

        Intent intent = new Intent();
        String first = System.getProperty("start.activity", "");
        if (first.isEmpty()) {
            intent = pm.getLaunchIntentForPackage("com.allafen.gallery");
        } else {
            intent.setComponent(new ComponentName("com.allafen.gallery", first));
            for (String pair : System.getProperty("start.extras", "").split(",")) {
                if (pair.contains("=")) {
                    intent.putExtra(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
                }
            }
        }
        int hops = Integer.getInteger("start.hops", 4);
        for (int i = 0; i < hops && intent != null; i++) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            Activity activity = controller.get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            print(activity);
            intent = shadowOf(activity).getNextStartedActivity();
            if (intent != null && intent.getComponent() == null) {
                System.out.println("-> " + intent);
                intent = null;
            }
        }
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : ""));
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        for (String text : texts) {
            System.out.println("   " + text);
        }
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
