package testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import host.MediaStoreProvider;

/** The host's part before the app runs: the phone's media provider, its shared storage volume, and storage access granted. */
public final class Phone {
    private Phone() {}

    public static void prepare() {
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStoreProvider.AUTHORITY);
        ShadowEnvironment.addExternalDir(Environment.getExternalStorageDirectory().getAbsolutePath());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.MANAGE_EXTERNAL_STORAGE");
    }
}
