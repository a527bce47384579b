package com.allafen.gallery.opensubtitlelibrary.Network;

import android.os.Handler;
import android.os.Looper;

import org.simpleframework.xml.convert.AnnotationStrategy;
import org.simpleframework.xml.core.Persister;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

/**
 * One Retrofit for the subtitle XML-RPC server; the system property "gallery.server" points it
 * at another server. Answers are handed to the callbacks on the main thread, as they touch views.
 */
public class NetworkApiManager {
    public static OpenSubtitleService openSubtitleService;

    public static synchronized OpenSubtitleService getOpenSubtitleService() {
        if (openSubtitleService == null) {
            final Handler mainHandler = new Handler(Looper.getMainLooper());
            openSubtitleService = new Retrofit.Builder()
                    .baseUrl(System.getProperty("gallery.server", "https://api.opensubtitles.org") + "/")
                    // Value's double goes through DoubleConverter, which needs the annotation strategy
                    .addConverterFactory(SimpleXmlConverterFactory.create(new Persister(new AnnotationStrategy())))
                    .callbackExecutor(new Executor() {
                        @Override
                        public void execute(Runnable command) {
                            mainHandler.post(command);
                        }
                    })
                    .build()
                    .create(OpenSubtitleService.class);
        }
        return openSubtitleService;
    }
}
