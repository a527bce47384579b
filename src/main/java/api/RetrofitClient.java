package api;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One Retrofit for the apps/update feed. Its base is the app's content server (the address of
 * MyApplication.serverUrl); the system property "gallery.server" points it at another server.
 */
public final class RetrofitClient {
    public static Retrofit retrofit;

    public static synchronized Retrofit getClient() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(System.getProperty("gallery.server", "https://appdata.example") + "/app_data/gallery_main/ServerData/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
