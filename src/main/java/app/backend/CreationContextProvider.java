package app.backend;

import android.content.Context;

import com.google.android.datatransport.runtime.dagger.internal.Factory;
import com.google.android.datatransport.runtime.dagger.internal.InstanceFactory;
import com.google.android.datatransport.runtime.time.Clock;
import com.google.android.datatransport.runtime.time.TimeModule_EventClockFactory;
import com.google.android.datatransport.runtime.time.TimeModule_UptimeClockFactory;

import javax.inject.Provider;

/**
 * Factory that returns a fresh CreationContext on each get. The constructor takes only the context
 * provider and creates the two clock factories itself. The wall clock comes from the event-clock
 * factory and the uptime clock from the uptime-clock factory. Each get reads all three providers
 * at call time.
 */
public final class CreationContextProvider implements Factory {
  public final Provider<Context> context;
  public final Provider<Clock> wallClock;
  public final Provider<Clock> uptimeClock;

  public CreationContextProvider(InstanceFactory<Context> context) {
    // The event clock factory supplies the clock that CreationContext stores as its wall clock.
    TimeModule_EventClockFactory wallClock = TimeModule_EventClockFactory.create();
    TimeModule_UptimeClockFactory uptimeClock = TimeModule_UptimeClockFactory.create();
    this.context = context;
    this.wallClock = wallClock;
    this.uptimeClock = uptimeClock;
  }

  @Override
  public final Object get() {
    return new CreationContext(context.get(), wallClock.get(), uptimeClock.get());
  }

}
