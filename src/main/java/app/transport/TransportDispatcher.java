/*
 * One object implements several single-method interfaces, and the kind code picks the branch in
 * apply and readValue. In apply, kind 1 takes an SQLiteDatabase and returns the transport contexts
 * that still have events. Any other kind encodes an EventRecord to a byte array. readValue uses
 * the lenient JSON reader for kind 7 and the strict one otherwise. The other methods ignore kind
 * and pass the call straight on.
 */
package app.transport;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.JsonReader;

import app.client.ClientCallbacks;
import app.database.CursorReader;
import app.encoder.DataEncoder;
import app.events.EventRecord;
import app.interceptors.InterceptorContext;
import app.interceptors.Interceptors;
import app.json.JsonCodec;
import app.modules.ServiceFactory;
import app.persistence.TransportQueries;
import app.resources.ResourceReleaser;
import app.runtime.ConfigRegistrant;
import app.runtime.StoreConfig;
import app.serialization.EncoderRegistry;
import app.services.RequestInterceptor;
import app.services.ServiceModule;
import app.upload.Uploader;

import com.google.firebase.FirebaseCommonRegistrar;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

import okhttp3.Authenticator;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

/**
 * Shared implementation of several single-method interfaces. The {@code kind}
 * code given at construction selects the behaviour where the methods differ.
 */
public final class TransportDispatcher implements TransportQueries.Mapper,
        Uploader.Callback, RequestInterceptor,
        ClientCallbacks.Listener,
        Interceptors.Consumer, JsonCodec.ValueReader,
        ConfigRegistrant,
        Authenticator {
    /**
     * Only apply and readValue read this value.
     */
    public final int kind;

    public TransportDispatcher(int kind) {
        this.kind = kind;
    }

    @Override
    public Object apply(Object input) {
        switch (kind) {
            case 1: {
                SQLiteDatabase db = (SQLiteDatabase) input;
                StoreConfig defaultConfig = TransportQueries.DEFAULT_CONFIG;
                // distinct transport contexts that still hold events
                String sql = "SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, "
                        + "events AS e WHERE e.context_id = t._id";
                // The query has no placeholders, so the argument array is empty; rows are turned
                // into objects by CursorReader with code 1.
                return (List) TransportQueries.readCursor(db.rawQuery(sql, new String[0]), new CursorReader(1));
            }
            default: {
                EventRecord eventRecord = (EventRecord) input;
                // Calling getClass() throws a NullPointerException at once if the record or the
                // registry encoder is null.
                eventRecord.getClass();
                DataEncoder dataEncoder = EncoderRegistry.encoder;
                dataEncoder.getClass();
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                // An IOException is swallowed, so the result holds only the bytes written before
                // the failure, or none.
                try {
                    dataEncoder.encode(eventRecord, byteArrayOutputStream);
                } catch (IOException e) {
                }
                return byteArrayOutputStream.toByteArray();
            }
        }
    }

    @Override
    public Object readValue(JsonReader input) throws IOException {
        switch (kind) {
            case 7:
                return JsonCodec.readLenient(input);
            default:
                return JsonCodec.readStrict(input);
        }
    }

    @Override
    public String getLibraryName(Context context) {
        // This delegates to FirebaseCommonRegistrar.do__5 with the given context.
        return FirebaseCommonRegistrar.do__5(context);
    }

    @Override
    public ServiceModule[] createServices() {
        // Each call returns a new one-element array with a fresh ServiceFactory.
        return new ServiceModule[]{new ServiceFactory()};
    }

    @Override
    public Request authenticate(Route route, Response response) throws IOException {
        // OkHttp retries with the returned request, and a null return makes it give up.
        return okhttp3.do__2.do__5(route, response);
    }

    @Override
    public void release(Object input) {
        ((ResourceReleaser) input).release();
    }

    @Override
    public void consume(InterceptorContext context) {
    }
}
