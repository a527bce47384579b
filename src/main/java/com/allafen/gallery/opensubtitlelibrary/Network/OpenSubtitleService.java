/*
 * A Retrofit interface whose two overloads POST to /xml-rpc and return a MethodResponse call.
 */
package com.allafen.gallery.opensubtitlelibrary.Network;

import com.allafen.gallery.opensubtitlelibrary.Models.Network.MethodCall;
import com.allafen.gallery.opensubtitlelibrary.Models.Network.MethodResponse;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface OpenSubtitleService {
    @POST("/xml-rpc")
    Call<MethodResponse> sendRequest(@Body MethodCall methodCall);

    /**
     * A RequestBody is sent as given and does not pass through a converter.
     */
    @POST("/xml-rpc")
    Call<MethodResponse> sendRequest(@Body RequestBody methodCall);
}
