/*
 * Handles the response to a subtitle search. Each returned value's struct becomes one Subtitle,
 * with fields filled from the member names it recognizes, and the whole list goes to the listener
 * in response order. A response with no value list, or a failed call, ends in onError.
 */
package com.allafen.gallery.opensubtitlelibrary.Callbacks;

import android.util.Log;

import com.allafen.gallery.opensubtitlelibrary.Models.Network.Member;
import com.allafen.gallery.opensubtitlelibrary.Models.Network.MethodResponse;
import com.allafen.gallery.opensubtitlelibrary.Models.Network.Value;
import com.allafen.gallery.opensubtitlelibrary.Models.UserResult.Subtitle;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import api.BaseApiCallback;

import retrofit2.Call;
import retrofit2.Response;

 public class SearchSubtitleCallback extends BaseApiCallback {

    public OnSearchSubtitle listener;

    public interface OnSearchSubtitle extends CallbackError {
        void onSubtitlesFound(ArrayList<Subtitle> subtitles);
    }

    /**
     * A null listener is rejected here, so the methods below call it without checking.
     */
    public SearchSubtitleCallback(OnSearchSubtitle listener) {
        if (listener == null) throw new IllegalArgumentException("on search listener can't be null");
        this.listener = listener;
    }

    @Override
    public void onResponse(Call<MethodResponse> call, Response<MethodResponse> response) {
        List<Member> members;
        Log.i(toString(), "Get a response for searching subtitles, parsing it");
        List<Value> values = BaseApiCallback.extractValues(response);

        if (values != null) {
            // Sized to the value count because each value yields exactly one Subtitle.
            ArrayList<Subtitle> subtitles = new ArrayList<>(values.size());

            for (int i = 0; i < values.size(); i++) {
                members = values.get(i).getStruct().getMembers();

                Subtitle subtitle = new Subtitle();

                for (int j = 0; j < members.size(); j++) {
                    // Every member's value is read as a string before its name is checked, so
                    // members with other names are read and then skipped.
                    String value = members.get(j).getValue().getString();
                    // Each recognized name sets one Subtitle field. Names that don't match leave
                    // fields unset, and a repeated name keeps its last value.
                    switch (members.get(j).getName()) {
                        case "SubFileName":
                            subtitle.fileName = value;
                            break;

                        case "LanguageName":
                            subtitle.title = value;
                            break;

                        case "ISO639":
                            subtitle.languageName = value;
                            break;

                        case "SubEncoding":
                            subtitle.subtitleId = value;
                            break;

                        case "IDSubtitleFile":
                            subtitle.downloadUrl = value;
                            break;
                    }
                }
                subtitles.add(subtitle);
            }
            // An empty value list is not an error; the listener receives an empty list.
            listener.onSubtitlesFound(subtitles);
        } else {
            Log.e(toString(), "Not found values in response");
            listener.onError();
        }
    }

    @Override
    public void onFailure(Call<MethodResponse> call, Throwable t) {
        t.printStackTrace();

        // A timeout is detected from the throwable's cause, not the throwable itself, and only a
        // short note is logged. Any other failure logs its message, or "Unknown error" if it has
        // none. onError runs in both cases.
        if (t.getCause() instanceof SocketTimeoutException)
            Log.e(toString(), "Slow network connection");
        else {
            Log.i(toString(), "Error on searching subtitles");
            String message = "Unknown error";
            if (t.getMessage() != null) {
                message = t.getMessage();
            }

            Log.e(toString(), message);
        }
        listener.onError();
    }
}
