package app.backend;

import android.content.Context;

import com.google.auto.value.AutoValue;

import com.google.android.datatransport.runtime.time.Clock;

/**
 * Abstract value type for where events go: the application context, the wall and uptime clocks,
 * and the backend name, all passed together to a BackendFactory.
 */
@AutoValue
public abstract class TransportContext {

  public abstract Context applicationContext();

  public abstract Clock wallClock();

  public abstract Clock uptimeClock();

  public abstract String backendName();

}
