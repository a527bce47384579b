package api;

import h4.AppsResponse;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The apps/update feed of the app's content server, asked with the app's package name.
 */
public interface AppsApi {

    /** The other apps to list in the drawer feed and the apps screen. */
    @GET("apps.json")
    Call<AppsResponse> fetchApps(@Query("package") String packageName);

    /**
     * The update notice as a JSON object: Message, New_App_Url, New_App_Logo, New_App_Title,
     * Status, Version_Code and optionally Ads_Count.
     */
    @GET("update.json")
    Call<ResponseBody> fetchUpdate(@Query("package") String packageName);
}
