// Stand-in for ML Kit's com.google.mlkit.common.internal.MlKitInitProvider (ML Kit is not served):
// the content provider that Android creates when the app starts, before the Application, and that
// sets up the app's MlKitContext with the registered components (the app Context, the shared
// components and the face library's). It answers no queries.
package com.google.mlkit.common.internal;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRuntime;
import com.google.mlkit.vision.face.internal.FaceRegistrar;

import java.util.Arrays;

import mlkit.common.MlKitContext;

public class MlKitInitProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        Context context = getContext();
        if (context == null) {
            return false;
        }
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        synchronized (MlKitContext.LOCK) {
            // Once per process on a phone; a host that starts the app again in one process gets a new context.
            if (MlKitContext.instance == null || MlKitContext.instance.getApplicationContext() != appContext) {
                MlKitContext mlKitContext = new MlKitContext();
                mlKitContext.componentRegistrar = new ComponentRuntime(Runnable::run,
                        Arrays.asList(new CommonComponentRegistrar(), new FaceRegistrar()),
                        Component.of(appContext, Context.class), Component.of(mlKitContext, MlKitContext.class));
                MlKitContext.instance = mlKitContext;
            }
        }
        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        throw new IllegalStateException("Not allowed to query the MlKitInitProvider.");
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new IllegalStateException("Not allowed to insert using the MlKitInitProvider.");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new IllegalStateException("Not allowed to delete using the MlKitInitProvider.");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new IllegalStateException("Not allowed to update using the MlKitInitProvider.");
    }
}
