package app.backend;

import com.google.auto.value.AutoValue;

import com.google.android.datatransport.runtime.EventInternal;

/**
 * Abstract value type for a send request: the events to transmit and an extras byte array.
 */
@AutoValue
public abstract class BackendRequest {
  public abstract Iterable<EventInternal> events();

  public abstract byte[] extras();

}
