/*
 * Handles the response to a login call by scanning the members for "token" and passing its string
 * to the listener. It reports onError when no token member is present or the call fails.
 */
package com.allafen.gallery.opensubtitlelibrary.Callbacks;

import android.util.Log;

import com.allafen.gallery.opensubtitlelibrary.Models.Network.Member;
import com.allafen.gallery.opensubtitlelibrary.Models.Network.MethodResponse;
import com.allafen.gallery.opensubtitlelibrary.Module.Models.downloadSubtitles.Helpers.ApiCaller;

import java.util.List;

import api.BaseApiCallback;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Handles the response of a login request
 *
 **/
public class LoginCallback extends BaseApiCallback {

    public OnLogin listener;

    public interface OnLogin extends CallbackError {
        /**
         * Called when token is received from response.
         *
         * @param token from response
         * */
        void onTokenReceived(String token);
    }

    /**
     *
     * @param listener to listen for result events
     */
    public LoginCallback(ApiCaller listener) {
        this.listener = listener;
    }

    @Override
    public void onResponse(Call<MethodResponse> call, Response<MethodResponse> response) {
        List<Member> members = BaseApiCallback.extractMembers(response);
        // The first "token" member wins and returns at once. The onError below therefore runs only
        // when the loop finds none, which includes an empty member list.
        for (int i = 0; i < members.size(); i++) {
            if (members.get(i).getName().equals("token")) {
                listener.onTokenReceived(members.get(i).getValue().getString());
                return;
            }
        }

        Log.e(toString(), "No token found on response");
        listener.onError();
    }

    @Override
    public void onFailure(Call<MethodResponse> call, Throwable t) {
        // Starts as the empty string so the log call always gets a message, even when the
        // throwable or its message is null.
        String message = "";
        if (t != null && t.getMessage() != null) {
            message = t.getMessage();
        }
        Log.e(toString(), message);
        listener.onError();
    }
}
