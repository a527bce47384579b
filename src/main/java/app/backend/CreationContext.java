package app.backend;

import android.content.Context;

import com.google.android.datatransport.runtime.time.Clock;

/**
 * Immutable holder for an Android context and two clocks, one for wall time and one for uptime.
 * CreationContextProvider builds it, and BackendProvider passes it to a TransportBackend.
 */
public final class CreationContext {

  public final Context context;

  public final Clock wallClock;

  public final Clock uptimeClock;

  public CreationContext(Context context, Clock wallClock, Clock uptimeClock) {
    this.context = context;
    this.wallClock = wallClock;
    this.uptimeClock = uptimeClock;
  }

}
