package app.backend;

import android.content.Context;

import app.di.ApplicationModule;
import app.di.Factory;
import app.inject.Provider;
import app.time.Clock;
import app.time.UptimeClock;
import app.time.WallClock;

/**
 * Only the context comes from the module. Both clocks are fixed singletons, and each get() builds
 * a new CreationContext.
 */
public final class CreationContextProvider implements Factory {
  public final Provider<Context> context;
  public final Provider<Clock> wallClock;
  public final Provider<Clock> uptimeClock;

  public CreationContextProvider(ApplicationModule context) {
    WallClock wallClock = WallClock.InstanceHolder.INSTANCE;
    UptimeClock uptimeClock = UptimeClock.InstanceHolder.INSTANCE;
    this.context = context;
    this.wallClock = wallClock;
    this.uptimeClock = uptimeClock;
  }

  @Override
  public final Object get() {
    return new CreationContext(context.get(), wallClock.get(), uptimeClock.get());
  }

}
