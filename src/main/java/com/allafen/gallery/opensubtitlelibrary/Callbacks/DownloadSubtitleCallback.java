/*
 * Handles the response to a subtitle download call. It takes the first returned value's struct,
 * finds the member named "data" and wraps its string in a DownloadedSubtitle for the listener. A
 * response without values, or a failed call, ends in onError instead.
 */
package com.allafen.gallery.opensubtitlelibrary.Callbacks;

import android.util.Log;

import com.allafen.gallery.opensubtitlelibrary.Models.Network.Member;
import com.allafen.gallery.opensubtitlelibrary.Models.Network.MethodResponse;
import com.allafen.gallery.opensubtitlelibrary.Models.Network.Value;
import com.allafen.gallery.opensubtitlelibrary.Models.UserResult.DownloadedSubtitle;
import com.allafen.gallery.opensubtitlelibrary.Module.Models.downloadSubtitles.Helpers.ApiCaller;

import java.util.List;

import api.BaseApiCallback;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Invoked when subtitle is downloaded
 *
 **/
public class DownloadSubtitleCallback extends BaseApiCallback {

    /**
     * Set from the ApiCaller passed in, which must therefore implement OnDownload.
     */
    public final OnDownload listener;

    /**
     *
     * @param listener to listen for result events
     */
    public DownloadSubtitleCallback(ApiCaller listener) {
        this.listener = listener;
    }

    @Override
    public void onResponse(Call<MethodResponse> call, Response<MethodResponse> response) {
        DownloadedSubtitle downloadedSubtitle = null;
        List<Value> values = BaseApiCallback.extractValues(response);

        // Only the first value is examined; any later values are ignored.
        if (values != null && values.size() != 0) {
            List<Member> members = values.get(0).getStruct().getMembers();

            // The scan stops at the first member named "data". If none matches, the listener still
            // gets onSubtitleDownloaded, with null, rather than onError.
            for (int i = 0; i < members.size(); i++) {
                if (members.get(i).getName().equals("data")) {
                    downloadedSubtitle = new DownloadedSubtitle(members.get(i).getValue().getString());
                    break;
                }
            }
            listener.onSubtitleDownloaded(downloadedSubtitle);
        } else {
            Log.e(toString(), "Not found values in response");
            listener.onError();
        }
    }

    @Override
    public void onFailure(Call<MethodResponse> call, Throwable t) {
        // The message is logged only when one exists, but onError fires on every failure.
        if (t != null && t.getMessage() != null) {
            Log.e(toString(), t.getMessage());
        }
        listener.onError();
    }

    public interface OnDownload extends CallbackError {

        /**
         * Called when a subtitle is downloaded.
         *
         * @param subtitle downloaded data
         * */
        void onSubtitleDownloaded(DownloadedSubtitle subtitle);
    }
}
