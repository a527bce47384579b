package app.backend;

import android.content.Context;

import com.google.auto.value.AutoValue;

import app.time.Clock;

/**
 * Everything a backend factory needs: app context, both clocks and backend name.
 */
@AutoValue
public abstract class TransportContext {

  public abstract Context applicationContext();

  public abstract Clock wallClock();

  public abstract Clock uptimeClock();

  public abstract String backendName();

}
