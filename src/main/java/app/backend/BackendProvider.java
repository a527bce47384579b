package app.backend;

import android.content.Context;

import app.di.ApplicationModule;
import app.di.Factory;
import app.inject.Provider;

/**
 * Each get() builds a new TransportBackend from the context and a freshly created CreationContext.
 */
public final class BackendProvider implements Factory {
  public final Provider<Context> context;
  public final Provider<CreationContext> creationContextProvider;

  public BackendProvider(
      ApplicationModule context, CreationContextProvider creationContextProvider) {
    this.context = context;
    this.creationContextProvider = creationContextProvider;
  }

  @Override
  public final Object get() {
    return new TransportBackend(context.get(), creationContextProvider.get());
  }

}
