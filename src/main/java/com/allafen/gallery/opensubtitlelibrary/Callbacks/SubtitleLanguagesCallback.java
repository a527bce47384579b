/*
 * Turns a languages response into SubtitleLanguage objects. Each value's struct yields one entry,
 * with its display name from "LanguageName" and its code from "ISO639", and the full list goes to
 * the listener. A missing value list or a failed call ends in onError.
 */
package com.allafen.gallery.opensubtitlelibrary.Callbacks;

import android.util.Log;

import com.allafen.gallery.opensubtitlelibrary.Models.Network.Member;
import com.allafen.gallery.opensubtitlelibrary.Models.Network.MethodResponse;
import com.allafen.gallery.opensubtitlelibrary.Models.Network.Value;
import com.allafen.gallery.opensubtitlelibrary.Models.UserResult.SubtitleLanguage;
import com.allafen.gallery.opensubtitlelibrary.Module.Models.downloadSubtitles.Helpers.ApiCaller;

import java.util.ArrayList;
import java.util.List;

import api.BaseApiCallback;

import retrofit2.Call;
import retrofit2.Response;

public class SubtitleLanguagesCallback extends BaseApiCallback {
    public OnLanguagesExtract listener;

    /**
     * The ApiCaller passed in serves as the OnLanguagesExtract listener that receives results.
     */
    public SubtitleLanguagesCallback(ApiCaller listener) {
        this.listener = listener;
    }

    public interface OnLanguagesExtract extends CallbackError {
        /**
         * Called when all languages are extracted from response.
         *
         * @param subtitlesLanguages languages extracted
         * */
        void onLanguagesExtracted(ArrayList<SubtitleLanguage> subtitlesLanguages);
    }

    @Override
    public void onResponse(Call<MethodResponse> call, Response<MethodResponse> response) {
        List<Member> members;
        List<Value> values = BaseApiCallback.extractValues(response);

        if (values != null) {
            // Every value adds one entry even when neither name matches, in which case both fields
            // stay unset. An empty value list delivers an empty list rather than an error.
            ArrayList<SubtitleLanguage> languages = new ArrayList<>();

            for (int i = 0; i < values.size(); i++) {
                members = values.get(i).getStruct().getMembers();

                SubtitleLanguage language = new SubtitleLanguage();

                // A later member with the same name overwrites the earlier value.
                for (int j = 0; j < members.size(); j++) {
                    String value = members.get(j).getValue().getString();
                    switch (members.get(j).getName()) {
                        case "LanguageName":
                            language.displayName = value;
                            break;

                        case "ISO639":
                            language.code = value;
                            break;

                    }
                }
                languages.add(language);
            }
            listener.onLanguagesExtracted(languages);
        } else {
            Log.e("SubtitleLanguagesCallback", "Not found values in response");
            listener.onError();
        }
    }

    @Override
    public void onFailure(Call<MethodResponse> call, Throwable t) {
        // Logs the throwable's description first, then its message when there is one. onError is
        // sent only if a listener is set.
        Log.i("SubtitleLanguagesCallback", "Error extracting languages    --  " + t.toString());
        if (t.getMessage() != null) {
            Log.e("SubtitleLanguagesCallback", t.getMessage());
        }
        if (listener != null) {
            listener.onError();
        }
    }

}
