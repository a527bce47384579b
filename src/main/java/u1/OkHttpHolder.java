package u1;

import okhttp3.OkHttpClient;

/**
 * The app's shared HTTP client; MyApplication replaces it at start with one that has a disk cache
 * and longer timeouts.
 */
public final class OkHttpHolder {
    public static OkHttpClient client = new OkHttpClient();

    private OkHttpHolder() {}
}
