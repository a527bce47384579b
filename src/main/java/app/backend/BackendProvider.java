package app.backend;

import android.content.Context;

import com.google.android.datatransport.runtime.dagger.internal.Factory;
import com.google.android.datatransport.runtime.dagger.internal.InstanceFactory;

import javax.inject.Provider;

/**
 * Dagger-style factory that builds a new TransportBackend on every get. It reads the Android
 * context and a CreationContext from its two providers at call time.
 */
public final class BackendProvider implements Factory {
  public final Provider<Context> context;
  public final Provider<CreationContext> creationContextProvider;

  public BackendProvider(
      InstanceFactory<Context> context, CreationContextProvider creationContextProvider) {
    this.context = context;
    this.creationContextProvider = creationContextProvider;
  }

  @Override
  public final Object get() {
    // Each call resolves both providers again, and CreationContextProvider builds a new
    // CreationContext each time, so nothing is cached here.
    return new TransportBackend(context.get(), creationContextProvider.get());
  }

}
