/*
 * Runs the subtitle screen's exchange with the subtitle service as XML method calls
 * (GetSubLanguages, LogIn, SearchSubtitles, DownloadSubtitles). executeTask picks a step by number
 * and enqueues a retrofit request, and each request's callback object reports back through the
 * callback interfaces this class implements. A login's token arrives in onTokenReceived, which
 * starts the search at once. Found subtitles fill the presenter's list. The subtitle picked into
 * the field subtitle is fetched by step 3 and written to the device in onSubtitleDownloaded. The
 * presenter's views, accessToken, subtitle and taskNumber are the state these steps share, and
 * onError dismisses any open download dialog.
 */
package com.allafen.gallery.opensubtitlelibrary.Module.Models.downloadSubtitles.Helpers;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.allafen.gallery.R;
import com.allafen.gallery.opensubtitlelibrary.Callbacks.DownloadSubtitleCallback;
import com.allafen.gallery.opensubtitlelibrary.Callbacks.LoginCallback;
import com.allafen.gallery.opensubtitlelibrary.Callbacks.SearchSubtitleCallback;
import com.allafen.gallery.opensubtitlelibrary.Callbacks.SubtitleLanguagesCallback;
import com.allafen.gallery.opensubtitlelibrary.Models.Network.Array;
import com.allafen.gallery.opensubtitlelibrary.Models.Network.Data;
import com.allafen.gallery.opensubtitlelibrary.Models.Network.LoginProfile;
import com.allafen.gallery.opensubtitlelibrary.Models.Network.Member;
import com.allafen.gallery.opensubtitlelibrary.Models.Network.MethodCall;
import com.allafen.gallery.opensubtitlelibrary.Models.Network.MethodResponse;
import com.allafen.gallery.opensubtitlelibrary.Models.Network.Param;
import com.allafen.gallery.opensubtitlelibrary.Models.Network.Params;
import com.allafen.gallery.opensubtitlelibrary.Models.Network.Struct;
import com.allafen.gallery.opensubtitlelibrary.Models.Network.Value;
import com.allafen.gallery.opensubtitlelibrary.Models.UserResult.DownloadedSubtitle;
import com.allafen.gallery.opensubtitlelibrary.Models.UserResult.Subtitle;
import com.allafen.gallery.opensubtitlelibrary.Models.UserResult.SubtitleLanguage;
import com.allafen.gallery.opensubtitlelibrary.Module.Models.CurrentMovie;
import com.allafen.gallery.opensubtitlelibrary.Module.Models.downloadSubtitles.DownloadSubtitlePresenter;
import com.allafen.gallery.opensubtitlelibrary.Module.Models.downloadSubtitles.Helpers.downloadSubtitle.NameGenerator;
import com.allafen.gallery.opensubtitlelibrary.Module.Models.downloadSubtitles.Helpers.downloadSubtitle.SubtitleDeviceSaver;
import com.allafen.gallery.opensubtitlelibrary.Module.Models.downloadSubtitles.database.DatabaseFacade;
import com.allafen.gallery.opensubtitlelibrary.Network.NetworkApiManager;
import com.allafen.gallery.opensubtitlelibrary.Network.OpenSubtitleService;

import app.dialog.SubtitleDownloadDialogFragment;
import app.subtitle.SubtitleMatchTask;
import app.subtitle.ui.SubtitleLanguageView;
import app.subtitle.ui.SubtitlePresenterCallback;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.convert.AnnotationStrategy;
import org.simpleframework.xml.core.Persister;

import retrofit2.Call;

public class ApiCaller implements SearchSubtitleCallback.OnSearchSubtitle,
        LoginCallback.OnLogin, DownloadSubtitleCallback.OnDownload,
        InternetChecker.OnInternetChecked,
        SubtitleLanguagesCallback.OnLanguagesExtract {

    public final CurrentMovie movie;
    public final DownloadSubtitlePresenter presenter;
    public final Context context;
    /**
     * Session token from the LogIn response, sent as the first parameter of the search and
     * download requests; while it is null or empty, searchSubtitles reports an error instead of
     * searching.
     */
    public String accessToken;
    public String languageCode;
    public boolean downloadComplete = false;
    /**
     * Step codes used by executeTask: 0 fetches languages, 1 logs in, 2 searches, 3 downloads;
     * each step sets it to the code it starts, and a missing token resets it to 1.
     */
    public int taskNumber = 0;
    public final InternetChecker internetChecker;
    /**
     * Only the pending download request is kept here; the other requests live in locals.
     */
    public Call<MethodResponse> call;
    public String fileName;
    /**
     * Subtitle to fetch in step 3, so it must be non-null before executeTask(3);
     * onSubtitleDownloaded marks it downloaded and stores its final file name.
     */
    public Subtitle subtitle;

    public ApiCaller(View view, DownloadSubtitlePresenter presenter, CurrentMovie movie, String languageCode) {
        this.presenter = presenter;
        this.movie = movie;
        this.languageCode = languageCode;
        this.context = view.getContext();
        view.getContext();
        this.internetChecker = new InternetChecker(view, this);
    }

    /**
     * Any argument outside 0..3 starts nothing. Steps 0 to 2 show the progress bar and hide the
     * empty-list text before their request goes out.
     */
    public final void executeTask(int i) {
        Log.i(this.toString(), "Execute task number: " + i);
        this.taskNumber = i;
        // The task runs on the listener registered with the internet checker
        ApiCaller caller = (ApiCaller) internetChecker.listener;
        switch (caller.taskNumber) {
            case 0:
                caller.presenter.subtitleView.progressBar.setVisibility(View.VISIBLE);
                caller.presenter.subtitleView.noSubtitlesText.setVisibility(View.INVISIBLE);
                Log.i(caller.toString(), "Send request for extracting languages");
                caller.taskNumber = 0;
                OpenSubtitleService openSubtitleService = NetworkApiManager.getOpenSubtitleService();
                // The default locale's language code, for example "en", is the single parameter of
                // GetSubLanguages.
                String language = Locale.getDefault().getLanguage();
                ArrayList<Param> params = new ArrayList<>();
                params.add(new Param(new Value(language)));
                Call<MethodResponse> methodCall = openSubtitleService.sendRequest(new MethodCall(
                        "GetSubLanguages", new Params(params)));
                methodCall.enqueue(new SubtitleLanguagesCallback(caller));
                break;
            case 1:
                caller.presenter.subtitleView.progressBar.setVisibility(View.VISIBLE);
                caller.presenter.subtitleView.noSubtitlesText.setVisibility(View.INVISIBLE);
                Log.i(caller.toString(), "Send request for login");
                caller.taskNumber = 1;
                // The four login values are sent in this order (name, password, UI language,
                // client name) because the call's parameters are positional.
                LoginProfile profile = new LoginProfile(java.util.Locale.getDefault().getLanguage());
                OpenSubtitleService openSubtitleService1 = NetworkApiManager.getOpenSubtitleService();
                ArrayList<Param> params1 = new ArrayList<>();

                params1.add(new Param(new Value(profile.getName())));
                params1.add(new Param(new Value(profile.getPassword())));
                params1.add(new Param(new Value(profile.getUiLanguage())));
                params1.add(new Param(new Value(profile.getClientName())));
                Call<MethodResponse> methodCall1 = openSubtitleService1.sendRequest(
                        new MethodCall("LogIn",
                                new Params(params1)));
                methodCall1.enqueue(new LoginCallback(caller));
                break;
            case 2:
                caller.presenter.subtitleView.progressBar.setVisibility(View.VISIBLE);
                caller.presenter.subtitleView.noSubtitlesText.setVisibility(View.INVISIBLE);
                caller.searchSubtitles();
                break;
            case 3:
                // The dialog is opened before the request so that onError and onSubtitleDownloaded
                // can both close it through presenter.downloadDialog.
                caller.presenter.downloadDialog = new SubtitleDownloadDialogFragment(
                        new SubtitlePresenterCallback(caller.presenter));
                caller.presenter.downloadDialog.show(caller.presenter.activity.getFragmentManager(), "");
                Log.i(caller.toString(), "Start downloading subtitle");
                caller.taskNumber = 3;
                DownloadSubtitleCallback downloadSubtitleCallback = new DownloadSubtitleCallback(caller);
                ArrayList<Integer> ids = new ArrayList<>();
                // downloadUrl is parsed as an integer subtitle id; a non-numeric value throws
                // NumberFormatException before any request is built.
                ids.add(Integer.valueOf(caller.subtitle.downloadUrl));
                OpenSubtitleService openSubtitleService2 = NetworkApiManager.getOpenSubtitleService();
                ArrayList<Param> params2 = new ArrayList<>();
                params2.add(new Param(new Value(caller.accessToken)));
                ArrayList<Value> idsArray = new ArrayList<>(ids.size());
                for (Integer id : ids) {
                    idsArray.add(new Value(id.intValue()));
                }

                // After the token, the ids go as one array parameter: each id becomes a Value
                // inside Data inside Array.
                params2.add(new Param(new Value(
                        new Array(
                                new Data(idsArray)))));
                caller.call = openSubtitleService2.sendRequest(
                        new MethodCall("DownloadSubtitles", new Params(params2)));
                caller.call.enqueue(downloadSubtitleCallback);
                break;
        }
    }

    /**
     * Sorts by Subtitle's own ordering, starts SubtitleMatchTask with the movie hash, swaps in a
     * fresh adapter whose row clicks go to the presenter, and keeps the same list on the
     * presenter.
     */
    @Override
    public void onSubtitlesFound(ArrayList<Subtitle> subtitles) {
        Log.i(this.toString(), "Show found subtitles");
        Collections.sort(subtitles);
        new SubtitleMatchTask(presenter, subtitles, movie.movieHash).execute();
        SubtitleLanguageView subtitleView = presenter.subtitleView;
        SubtitlesAdapter adapter = new SubtitlesAdapter(subtitles, presenter);
        subtitleView.subtitleList.setAdapter(adapter);
        subtitleView.updateVisibility();
        presenter.subtitles = subtitles;
        // Resets the spinner to index 0, the combined entry that onLanguagesExtracted puts first.
        presenter.subtitleView.languageSpinner.setSelection(0);
    }

    /**
     * Sends one search struct holding sublanguageid, moviehash and moviebytesize, wrapped as a
     * one-element array after the token. Unlike the other steps, it serializes the MethodCall
     * itself with Simple XML's Persister into a text/plain body and uses the
     * sendRequest(RequestBody) overload. With no token, it makes no network call: it sets step 1
     * and calls onError.
     */
    public final void searchSubtitles() {
        Log.i(this.toString(), "Try to send request for searching subtitles");
        if (this.accessToken != null && !this.accessToken.isEmpty()) {
            Log.i(this.toString(), "Start searching subtitles");
            taskNumber = 2;
            String token = accessToken;
            String language = presenter.subtitleView.getSelectedLanguage();
            String md5String = movie.movieHash;
            double fileSize = movie.duration;
            OpenSubtitleService call = NetworkApiManager.getOpenSubtitleService();

            ArrayList<Param> params = new ArrayList<>();
            params.add(new Param(new Value(token)));
            // The member names are the exact keys of the search struct, so renaming one changes
            // the request.
            ArrayList<Member> members = new ArrayList<>(3);
            members.add(new Member("sublanguageid", new Value(language)));
            members.add(new Member("moviehash", new Value(md5String)));
            members.add(new Member("moviebytesize", new Value(fileSize)));
            Value value = new Value(new Struct(members));
            ArrayList<Value> arrayList = new ArrayList<>(1);
            arrayList.add(value);
            Param param = new Param(new Value(
                    new Array(
                            new Data(arrayList))));
            params.add(param);
            RequestBody body = null;
            try {
                MediaType type = MediaType.parse("text/plain");
                MethodCall methodCall = new MethodCall("SearchSubtitles", new Params(params));
                Serializer serializer = new Persister(new AnnotationStrategy());
                StringWriter writer = new StringWriter();
                serializer.write(methodCall, writer);
                body = RequestBody.create(type, writer.getBuffer().toString());
            } catch (Exception e) {
                Log.e("MethodGenerator", e.getMessage());
            }
            // The response comes back through SearchSubtitleCallback to onSubtitlesFound.
            Call<MethodResponse> call1 = call.sendRequest(body);
            call1.enqueue(new SearchSubtitleCallback(this));
        } else {
            Log.e(this.toString(), "No access token");
            taskNumber = 1;
            onError();
        }
    }

    /**
     * Login only leads into a search: the token is stored first so that the check in
     * searchSubtitles passes.
     */
    @Override
    public void onTokenReceived(String token) {
        Log.i(this.toString(), "Log in with success");
        accessToken = token;
        searchSubtitles();
    }

    @Override
    public void onError() {
        Log.e(this.toString(), "Error in api call");
        DialogFragment downloadDialog = presenter.downloadDialog;
        if (downloadDialog != null) {
            downloadDialog.dismiss();
        }
        // Refreshes the list view's visibility so the progress state does not stay shown after a
        // failure.
        presenter.subtitleView.updateVisibility();
    }

    @Override
    public void onSubtitleDownloaded(DownloadedSubtitle subtitle) {
        // Only a first download gets a unique name; a repeat reuses the name stored on the
        // subtitle. A name without it gets the suffix "[" + languageCode + "].srt", languageCode
        // being the movie's file name, so "clip" gives "...[clip].srt".
        fileName = this.subtitle.fileName;
        if (!this.subtitle.downloaded) {
            fileName = NameGenerator.uniqueFileName(context, fileName);
        }
        if (!fileName.endsWith("[" + languageCode + "].srt")) {
            fileName = fileName + "[" + languageCode + "].srt";
        }
        // decodeAndSave returns the name it actually wrote, and that name replaces fileName, which
        // is then stored on the subtitle.
        SubtitleDeviceSaver saver = new SubtitleDeviceSaver(context);
        try {
            fileName = saver.decodeAndSave(subtitle.path, fileName);
            // Only a first download marks the subtitle, stores its name, refreshes the list so the
            // row icon switches to selected, and saves it in the database under the movie hash; a
            // repeat save changes none of these.
            if (!this.subtitle.downloaded) {
                this.subtitle.downloaded = true;
                this.subtitle.fileName = fileName;
                presenter.subtitleView.subtitleList.getAdapter().notifyDataSetChanged();
                new DatabaseFacade().saveSubtitle(this.subtitle, movie.movieHash);
            }
            downloadComplete = true;
            Toast.makeText(context, R.string.text_subtitle_downloaded_success, Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            Toast.makeText(context, R.string.text_error_saving_subtitle, Toast.LENGTH_SHORT).show();
            if (e.getMessage() == null) {
                Log.e(this.toString(), "Exception at saving subtitle, and null error");
            } else {
                Log.e(this.toString(), e.getMessage());
            }
        } finally {
            DialogFragment downloadDialog = presenter.downloadDialog;
            if (downloadDialog != null) {
                downloadDialog.dismiss();
            }
        }
    }

    /**
     * Sorts the passed list in place and adds to it, so the caller's list also gets the new first
     * entry.
     */
    @Override
    public void onLanguagesExtracted(ArrayList<SubtitleLanguage> languages) {
        Collections.sort(languages);
        StringBuilder builder = new StringBuilder();
        // Joins the codes with commas, e.g. "en" and "fr" give "en,fr".
        for (int i = 0; i < languages.size(); i++) {
            if (i != 0) {
                builder.append(",");
            }
            builder.append(languages.get(i).code);
        }
        String allLanguageIds = builder.toString();
        // First entry covers every extracted language at once
        Activity activity = presenter.activity;
        // The codes are joined before this insert, so the combined entry's ids cover only the real
        // languages and not the entry itself.
        languages.add(0, new SubtitleLanguage(activity, allLanguageIds));
        ArrayAdapter<SubtitleLanguage> adapter = new ArrayAdapter<>(presenter.activity,
                android.R.layout.simple_spinner_item, languages);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        presenter.subtitleView.languageSpinner.setAdapter(adapter);
    }
}
