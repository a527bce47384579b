package app.backend;

import com.google.auto.value.AutoValue;

import app.log.LogEvent;

/**
 * A batch of log events sent together with raw extra bytes.
 */
@AutoValue
public abstract class BackendRequest {
  public abstract Iterable<LogEvent> events();

  public abstract byte[] extras();

}
